package obdavan.vospec.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Checks or clears a CheckNode and every node below it when its row is clicked. A click outside
 * the row's bounds, such as on the expand handle, changes no mark.
 */
public class NodeSelectionListener extends MouseAdapter {

	private JTree tree;

	public NodeSelectionListener(JTree tree) {
		this.tree = tree;
	}

	public void mouseClicked(MouseEvent e) {
		int row = tree.getRowForLocation(e.getX(), e.getY());
		TreePath path = tree.getPathForRow(row);
		if (path == null)
			return;
		CheckNode node = (CheckNode)path.getLastPathComponent();
		boolean isSelected = !node.isSelected();
		Enumeration nodes = node.breadthFirstEnumeration();
		while (nodes.hasMoreElements())
			((CheckNode)nodes.nextElement()).setSelected(isSelected);
		tree.repaint();
	}
}
