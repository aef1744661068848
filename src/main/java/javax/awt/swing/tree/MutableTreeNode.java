/*
 * Extends TreeNode with the calls that change a node: child insertion and removal, reparenting and
 * setting a user object.
 */
package javax.awt.swing.tree;

public interface MutableTreeNode extends TreeNode {
  void insert(MutableTreeNode child, int index);
  void remove(int index);
  void remove(MutableTreeNode node);
  void removeFromParent();
  void setParent(MutableTreeNode node);
  void setUserObject(Object object);
} //~ MutableTreeNode
