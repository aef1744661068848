package obdavan.vospec.rmi;

import obdavan.vospec.search.AioSpecTheoreticalDescription;
import obdavan.vospec.search.AioSpecToolDetached;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Modal dialog that asks for the input parameters of a theoretical (TSA) spectra server. It reads
 * the server's url with FORMAT=METADATA and shows one field for each PARAM named INPUT:..., its
 * value as the default. OK adds &NAME=value to the server's url for each filled field, and getTsa
 * returns the server; Cancel or closing the dialog leaves getTsa null.
 */
public class TsaServerParser extends JDialog {

	public SsaServer tsa;
	public Vector paramNames = new Vector();
	public Vector paramFields = new Vector();
	public JButton okButton = new JButton("OK");
	public JButton cancelButton = new JButton("Cancel");

	/** The two flags are taken as the selector passes them; nothing here reads them. */
	public TsaServerParser(final SsaServer server, boolean flag1, boolean flag2) throws Exception {
		super((java.awt.Frame)null, server.getSsaName(), true);

		NodeList params = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(server.getSsaUrl() + "&FORMAT=METADATA").getElementsByTagName("PARAM");
		JPanel paramPanel = new JPanel(new GridLayout(0, 3));

		for (int i=0; i<params.getLength(); i++) {
			Element param = (Element)params.item(i);
			String name = param.getAttribute("name");
			if (!name.startsWith("INPUT:"))
				continue;
			JTextField field = new JTextField(param.getAttribute("value"), 12);
			paramNames.addElement(name.substring(6));
			paramFields.addElement(field);
			paramPanel.add(new JLabel(name.substring(6)));
			paramPanel.add(field);

			NodeList description = param.getElementsByTagName("DESCRIPTION");
			if (description.getLength() == 0) {
				paramPanel.add(new JLabel());
				continue;
			}
			final String text = description.item(0).getTextContent();
			JButton descriptionButton = new JButton("Description");
			descriptionButton.addActionListener(
				new java.awt.event.ActionListener()
				{
					public void actionPerformed(ActionEvent e) {
						new AioSpecTheoreticalDescription(text).setVisible(true);
					}
				}
			);
			paramPanel.add(descriptionButton);
		}

		okButton.addActionListener(
			new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					String url = server.getSsaUrl();
					for (int i=0; i<paramFields.size(); i++) {
						String value = ((JTextField)paramFields.elementAt(i)).getText().trim();
						if (!value.equals(""))
							url = url + "&" + paramNames.elementAt(i) + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
					}
					server.setSsaUrl(url);
					tsa = server;
					setVisible(false);
				}
			}
		);
		cancelButton.addActionListener(
			new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					tsa = null;
					setVisible(false);
				}
			}
		);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);
		getContentPane().add(paramPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}

	/** The dialog opens over the tool's window. */
	public void setAioSpecToolDetached(AioSpecToolDetached aioSpecToolDetached) {
		setLocationRelativeTo(aioSpecToolDetached);
	}

	public SsaServer getTsa() {
		return tsa;
	}
}
