/*
 * Declares read-only navigation of a node: parent, indexed children, child count, index lookup and
 * leaf tests.
 */
package javax.awt.swing.tree;

import java.util.Enumeration;

public interface TreeNode {

  Enumeration children();
  boolean getAllowsChildren();
  TreeNode getChildAt(int childIndex);
  int getChildCount();
  int getIndex(TreeNode node);
  TreeNode getParent();
  boolean isLeaf();
} //~ TreeNode
