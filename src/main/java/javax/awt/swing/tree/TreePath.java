/*
 * Holds a sequence of tree nodes from a root down to one node as an Object array. Equality and
 * hashing go element by element, so two paths built from equal nodes match. isDescendant checks
 * whether one path is a prefix of another. Because the array field is transient, writeObject and
 * readObject carry it inside a Vector tagged with "path", and drop it when any element cannot be
 * serialized.
 */
package javax.awt.swing.tree;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

public class TreePath implements Serializable {

  /**
   * Nodes from root to last component; default serialization skips it, so only the custom hooks
   * below write and restore it.
   */
  protected transient Object[] path;

  public TreePath(Object singlePath) {
    if (singlePath == null) {
      throw new IllegalArgumentException("path in TreePath must be non null.");
    }
    path = new Object[1];
    path[0] = singlePath;
  }

  public TreePath(Object[] path) {
    if (path == null) {
      throw new IllegalArgumentException("path in TreePath must be non null.");
    }
    // The caller's array is kept as is, not copied, so later changes to that array change this
    // path too.
    this.path = path;
  }

  public boolean equals(Object other) {
    if (other instanceof TreePath) {
      Object[] otherPath = ((TreePath)other).path;

      // If either paths are null, they must both be null to be equal.
      if ((otherPath == null && path != null) ||
          (otherPath != null && path == null)) {
        return false;
      }
      if (path != null) {
        // Otherwise they are equal if they have the same elements.
        int           pathLength = path.length;

        // Lengths are matched first, so the loop below never indexes past the end of otherPath.
        if (pathLength != otherPath.length) {
          return false;
        }
        for (int counter = 0; counter < pathLength; counter++) {
          // Elements are compared with their own equals, in order, so [a, b] and [b, a] are not
          // equal.
          if (!path[counter].equals(otherPath[counter])) {
            return false;
          }
        }
        return true;
      }
      // Both are null.
      return true;
    }
    return false;
  } //~ equals()

  public Object getLastPathComponent() {
    // An empty path yields null; readObject leaves an empty path when it finds no "path" entry.
    if (path.length > 0) {
      return path[path.length - 1];
    }
    return null;
  } //~ getLastPathComponent()

  /** Return a copy of this path as an array.  */
  public Object[] getPath() {
    int length = path.length;
    Object[] ret = new Object[length];

    // Handing out a copy keeps callers from altering the stored array.
    System.arraycopy(path, 0, ret, 0, length);
    return ret;
  } //~ getPath()

  public Object getPathComponent(int element) {
    if (element < 0 || element >= getPathCount()) {
      throw new IllegalArgumentException(
          "Index " + element + " is greater than path length");
    }
    return path[element];
  } //~ getPathComponent()

  public int getPathCount() {
    return path.length;
  } //~ getPathCount()

  public int hashCode() {
    // Consistent with equals(): based on the path elements.
    return Arrays.hashCode(path);
  } //~ hashCode()

  public boolean isDescendant(TreePath aTreePath) {
    if (path != null) {
      Object[] tp = aTreePath.getPath();
      int       thisLength = path.length;
  
      // This path must be a non-empty prefix of the other: for [a, b] against [a, b, c] the loop
      // checks a and b and returns true, and an equal path also returns true, while an empty path
      // always returns false.
      if (tp.length >= thisLength && thisLength > 0) {
        int i = 0;
  
        for (; i < thisLength; i++) {
          if (!path[i].equals(tp[i])) {
            return false;
          }
        }
        return true;
      }
    }
    return false;
  } //~ isDescendant()

  private void readObject(ObjectInputStream s) throws IOException,
      ClassNotFoundException {
    s.defaultReadObject();

    Vector      v = (Vector)s.readObject();
    int        indexCounter = 0;

    // Reads the Vector written by writeObject: either "path" followed by the array, or nothing, in
    // which case the path becomes an empty array.
    if (indexCounter < v.size() && v.elementAt(indexCounter).equals("path")) {
        indexCounter++;
        path = (Object[])v.elementAt(indexCounter++);
    } else {
        path = new Object[0];
    }
  } //~ readObject()
  public String toString() {
    StringBuffer tempSpot = new StringBuffer("[");

    for (int counter = 0; counter < path.length; counter++) {
      if (counter > 0) {
        tempSpot.append(", ");
      }
      tempSpot.append(path[counter]);
    }
    tempSpot.append("]");
    return tempSpot.toString();
    }
  private void writeObject(ObjectOutputStream s)
      throws IOException {
    s.defaultWriteObject();

    Vector      v = new Vector();
    boolean    shouldWritePath = true;

    for (int counter = 0, maxCounter = path.length;
        counter < maxCounter; counter++) {
      // A single non-serializable element stops the whole array from being written, so the path
      // reads back empty.
      if (!(path[counter] instanceof Serializable)) {
          shouldWritePath = false;
          break;
      }
    }
    if (shouldWritePath) {
        v.addElement("path");
        v.addElement(path);
    }
    s.writeObject(v);
  } //~ writeObject()
  
} //~ TreePath
