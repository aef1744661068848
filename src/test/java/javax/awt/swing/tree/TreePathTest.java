/*
 * Checks the tree path type of this package: that a path reports its components and text, compares
 * and hashes by its elements, counts as its own descendant and as the ancestor of its extensions,
 * rejects an index past its end, and survives Java serialization only when every element is
 * serializable.
 */
package javax.awt.swing.tree;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class TreePathTest {

  /**
   * Varargs let each test write a path inline, and path() with no arguments gives the empty path.
   */
  private static TreePath path(Object... nodes) {
    return new TreePath(nodes);
  }

  /**
   * Writes the path to an in-memory object stream and reads it back, so the test sees what
   * deserialization rebuilds.
   */
  private static TreePath roundTrip(TreePath p) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(p);
    out.close();
    return (TreePath)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
  }

  @Test
  public void pathAnswersItsComponents() {
    TreePath p = path("root", "a", "b");
    assertArrayEquals(new Object[] {"root", "a", "b"}, p.getPath());
    assertEquals(3, p.getPathCount());
    assertEquals("a", p.getPathComponent(1));
    assertEquals("b", p.getLastPathComponent());
    assertEquals("[root, a, b]", p.toString());
  }

  @Test
  public void equalsAndHashCodeFollowTheElements() {
    assertEquals(path("root", "a"), path("root", "a"));
    assertEquals(path("root", "a").hashCode(), path("root", "a").hashCode());
    assertNotEquals(path("root", "a"), path("root", "b"));
    assertNotEquals(path("root", "a"), path("root"));
    assertNotEquals(path("root"), "root");
  }

  @Test
  public void isDescendantTakesPrefixesAndEqualPathsOnly() {
    assertTrue(path("root", "a").isDescendant(path("root", "a", "b")));
    assertTrue(path("root", "a").isDescendant(path("root", "a")));
    assertFalse(path("root", "a", "b").isDescendant(path("root", "a")));
    assertFalse(path("root", "a").isDescendant(path("root", "c", "b")));
    // An empty path is not expected to be the ancestor of any path.
    assertFalse(path().isDescendant(path("root")));
  }

  @Test(expected = IllegalArgumentException.class)
  public void getPathComponentOutOfRangeThrows() {
    // Index 1 of a one-element path is one past its end.
    path("root").getPathComponent(1);
  }

  @Test
  public void serializationKeepsSerializablePathsAndEmptiesOthers() throws Exception {
    assertEquals(path("root", "a"), roundTrip(path("root", "a")));
    // A plain Object cannot be serialized, so the round trip is expected to give an empty path
    // rather than to fail.
    TreePath lost = roundTrip(path("root", new Object()));
    assertEquals(0, lost.getPathCount());
    assertNull(lost.getLastPathComponent());
  }
} //~ TreePathTest
