package obdavan.vospec.search;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lists the local files that searches brought in, one check box each.
 */
public class LocalDataDialog extends JDialog {

	public JPanel filePanel = new JPanel(new GridLayout(0, 1));

	public LocalDataDialog(Frame owner) {
		super(owner, "Local Data");
		getContentPane().add(new JScrollPane(filePanel));
	}

	/** Lists the file, once, ticks it and shows the dialog. */
	public void addLocalData(String url) {
		JCheckBox fileBox = null;
		for (Component c : filePanel.getComponents())
			if (((JCheckBox)c).getText().equals(url))
				fileBox = (JCheckBox)c;
		if (fileBox == null) {
			fileBox = new JCheckBox(url);
			filePanel.add(fileBox);
		}
		fileBox.setSelected(true);
		pack();
		setVisible(true);
	}

	public void setSelectedForAll(boolean selected) {
		for (Component c : filePanel.getComponents())
			((JCheckBox)c).setSelected(selected);
	}
}
