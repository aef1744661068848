package obdavan.vospec.search;

import obdavan.vospec.rmi.SsaRequest;
import obdavan.vospec.rmi.SsaServer;
import obdavan.vospec.rmi.SsaServerList;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The tool's main window and the program's start. showResults queries each server of
 * ssaServerList, which the selector's GO button fills, and lists the rows of the VOTable that
 * each one answered. The New Search button shows the selector again.
 */
public class AioSpecToolDetached extends JFrame {

	public AioSpecSelector aioSpecSelector;
	public SsaServerList ssaServerList = new SsaServerList();
	public boolean showLocalData;
	public LocalDataDialog localDataDialog = new LocalDataDialog(this);
	public JToolBar mathBar = new JToolBar();
	public JTextArea resultsArea = new JTextArea();

	public AioSpecToolDetached() {
		super("Spectra Search");
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		JButton newSearchButton = new JButton("New Search");
		newSearchButton.addActionListener(
			new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					aioSpecSelector.resetAndShow();
				}
			}
		);

		// The math bar is shown once there are results.
		mathBar.setVisible(false);
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(newSearchButton, BorderLayout.WEST);
		topPanel.add(mathBar, BorderLayout.CENTER);

		resultsArea.setEditable(false);
		getContentPane().add(topPanel, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(resultsArea), BorderLayout.CENTER);
		setSize(700, 400);
	}

	/* ************************************************
	 *
	 * Query every server and list what each answered, in place of the last results.
	 * Local entries are read only while showLocalData is true.
	 *
	 * ************************************************/
	public void showResults() {
		StringBuffer results = new StringBuffer();

		for (int i=0; i<ssaServerList.getSsaServerList().size(); i++) {
			SsaServer server = ssaServerList.getSsaServer(i);
			if (server.getLocal() && !showLocalData)
				continue;

			results.append(server.getSsaName() + "  " + server.getSsaUrl() + "\n");
			try {
				NodeList rows = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(server.getSsaUrl()).getElementsByTagName("TR");
				for (int r=0; r<rows.getLength(); r++) {
					NodeList cells = ((Element)rows.item(r)).getElementsByTagName("TD");
					results.append("   ");
					for (int c=0; c<cells.getLength(); c++)
						results.append("  " + cells.item(c).getTextContent());
					results.append("\n");
				}
			} catch (Exception e) {
				results.append("     error: " + e + "\n");
			}

			if (server.getLocal())
				localDataDialog.addLocalData(server.getSsaUrl());
		}
		resultsArea.setText(results.toString());
	}

	/**
	 * Starts the program: args are the target, RA, DEC (decimal degrees) and SIZE (degrees).
	 */
	public static void main(String[] args) {
		SsaRequest ssaRequest = new SsaRequest(args[0], args[1], args[2], args[3]);
		AioSpecToolDetached aioSpecToolDetached = new AioSpecToolDetached();
		aioSpecToolDetached.setVisible(true);

		aioSpecToolDetached.aioSpecSelector = new AioSpecSelector();
		aioSpecToolDetached.aioSpecSelector.setSsaRequest(ssaRequest);
		aioSpecToolDetached.aioSpecSelector.setAioSpecToolDetached(aioSpecToolDetached);
	}
}
