package obdavan.vospec.util;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node with a check mark. setSelected marks this node alone, not the nodes below it.
 */
public class CheckNode extends DefaultMutableTreeNode {

	protected boolean isSelected;

	public CheckNode(Object userObject) {
		super(userObject);
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isSelected() {
		return isSelected;
	}
}
