/*
 * Exposes a tree through plain Object nodes: root, indexed children, child counts and positions,
 * leaf tests, listeners and path value changes.
 */
package javax.awt.swing.tree;

import javax.awt.swing.event.TreeModelListener;

public interface TreeModel {
  void addTreeModelListener(TreeModelListener l);
  Object getChild(Object parent, int index);
  int getChildCount(Object parent);
  int getIndexOfChild(Object parent, Object child);
  Object getRoot();
  boolean isLeaf(Object node);
  void removeTreeModelListener(TreeModelListener l);
  void valueForPathChanged(TreePath path, Object newValue);
} //~ TreeModel
