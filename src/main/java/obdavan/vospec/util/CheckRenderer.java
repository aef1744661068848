package obdavan.vospec.util;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws each CheckNode as a check box that shows the node's text and its check mark.
 */
public class CheckRenderer extends JCheckBox implements TreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		setText(value.toString());
		setSelected(((CheckNode)value).isSelected());
		setBackground(UIManager.getColor(isSelected ? "Tree.selectionBackground" : "Tree.textBackground"));
		return this;
	}
}
