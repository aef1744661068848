/*
 * Lets the user tick spectral services in a check-box tree and then runs a search over the ticked
 * ones. init fetches the observational and theoretical service lists over RMI, merges them, and
 * hangs each url leaf under a title node inside one of two group nodes. It then builds the panels
 * and shows the dialog. setSsaRequest must supply ra, dec and size, and setAioSpecToolDetached the
 * receiving tool, before GO is pressed. GO rebuilds the server list from the ticked leaves through
 * setServerSelectedList, passes each theoretical entry through a TsaServerParser and hands the
 * result to that tool for display.
 */
package obdavan.vospec.search;

import obdavan.vospec.rmi.SsaRequest;
import obdavan.vospec.rmi.SsaServer;
import obdavan.vospec.rmi.SsaServerList;
import obdavan.vospec.rmi.TsaServerParser;
import obdavan.vospec.util.CheckNode;
import obdavan.vospec.util.CheckRenderer;
import obdavan.vospec.util.EnvironmentDefs;
import obdavan.vospec.util.NodeSelectionListener;
import obdavan.vospec.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AioSpecSelector extends JDialog {

	public AioSpecToolDetached aioSpecToolDetached;

	/**
	 * Query parameters. Within this class only target, ra, dec and size are ever assigned, through
	 * setSsaRequest, and only ra, dec and size are read.
	 */
	public String target;
	public String ra;
	public String dec;
	public String size;
	public String band;
	public String format;
	public String time;
	public String aperture;
	public String specrp;
	public String spatres;
	public String timeres;
	public String snr;
	public String redshift;
	public String varampl;
	public String targetclass;
	public String fluxcalib;
	public String wavecalib;
	public String pubdid;
	public String creatordid;
	public String collection;
	public String top; 
	public String maxrec; 
	public String mtime;
	public String compress;
	public String runid;

	/**
	 * Holds the full merged list fetched in init until setServerSelectedList replaces it with the
	 * list built from the ticked leaves.
	 */
	public SsaServerList ssaServerList;
	public SsaServerList tsaServerList;

	public CheckNode rootNode = new CheckNode("Server Selector");
	public CheckNode ssaNode = new CheckNode("SSA Services");
	public CheckNode tsaNode = new CheckNode("Theoretical Spectra Services");

	/**
	 * Scratch references used while init builds the tree; after init they point at the last title
	 * and url nodes touched.
	 */
	public CheckNode titleNode;
	public CheckNode urlNode;

	public String valueSelected;
	public JFileChooser fileChooser;
	public JTree serverListTree;
	public TreePath path;

	public String logo = "../images/esa.gif";

	public int number_server;
	/**
	 * Parallel vectors: element z of each comes from server z of the merged list.
	 */
	public Vector listTitle;
	public Vector listUrl;
	public Vector listTitleSelected;
	public Vector listUrlSelected;

	public JPanel localPanel;
	public JPanel selectorPanel;
	public JPanel treePanel;
	public JPanel buttonPanel;
	public JCheckBox localFileCheckBox;

	public File file;
	/**
	 * Set only when the box is ticked and the chooser is approved; null means no local entries are
	 * added.
	 */
	public File [] localFile;

	/** Creates new form AioSpecSelector */
	public AioSpecSelector(java.awt.Frame parent, boolean modal) {
		super(parent, false);
		// init ends with setVisible(true), so every constructor shows the dialog. It is shown
		// modeless first, so the constructor returns and the setters can be called before GO; the
		// modality holds from the next show on.
		init();
		setModal(modal);
	}
	
	/** Creates new form AioSpecSelector */
	public AioSpecSelector() {
		// Uses JDialog's no-argument constructor, so no parent frame is given and the dialog is
		// modeless.
		init();
	}	
	
	public AioSpecSelector(SsaRequest advancedRequest) {
		init();
	}

	/**
	 * Copies only target, ra, dec and size. buildQuery calls size.equals, so it fails while size
	 * is still null and an SSA leaf is ticked.
	 */
	public void setSsaRequest(SsaRequest ssaRequest)	{
		target  = ssaRequest.getTarget();
		ra      = ssaRequest.getRa();
		dec     = ssaRequest.getDec();
		size    = ssaRequest.getSize();
	}

	public void init(){

		setSize(500,500);

		initComponents();

		// Retrieving SsaServer List 
		try {
			
			// The theoretical list is appended to the observational one, so theoretical servers
			// follow all observational ones in the merged list.
			ssaServerList = EnvironmentDefs.RMISERVER.getSsaServerList();
			tsaServerList  = EnvironmentDefs.RMISERVER.getTsaServerList();
			ssaServerList.addSsaServerList(tsaServerList);
			
		}catch(Exception e){
			System.out.println("Error getting SsaServerList ");
			e.printStackTrace();
			// Any failure, in either call, leaves an empty list, so the tree then holds only the
			// two group nodes.
			ssaServerList = new SsaServerList();
		}

		number_server = ssaServerList.getSsaServerList().size();

		// Get all the title nodes
		listTitle = new Vector();
		listUrl   = new Vector();

		for(int z=0; z<number_server; z++)	{

			SsaServer server = ssaServerList.getSsaServer(z);
			String urlServer = server.getSsaUrl();
			String title = server.getSsaName();
			listTitle.addElement(title);
			listUrl.addElement(urlServer);
		}

		rootNode.add(ssaNode);
		rootNode.add(tsaNode);

		// Add node root to the tree
		for(int z=0; z<number_server; z++){

			SsaServer server = ssaServerList.getSsaServer(z);
			boolean isPresent = false;
			String currentTitle = (String)listTitle.elementAt(z);
			// For the first server neither group can yet hold a title, so no search is needed.
			if (z<1){

				// First Node
				titleNode = new CheckNode(currentTitle);
				if (server.getTsa())
					tsaNode.add(titleNode);
				else
					ssaNode.add(titleNode);
				urlNode = new CheckNode(listUrl.elementAt(z));
				titleNode.add(urlNode);
			}
			else {

				// Check whether this title has already been added to the server's group
				CheckNode groupNode = server.getTsa() ? tsaNode : ssaNode;
				// Titles are unique within a group by construction, so at most one child matches
				// and titleNode ends up as that child.
				for (int j=0; j<groupNode.getChildCount(); j++){
					if (currentTitle.equals(groupNode.getChildAt(j).toString())){
						isPresent=true;
						titleNode = (CheckNode)groupNode.getChildAt(j);
					}
				}

				// A title seen earlier in the same group gets only a new url leaf, under that
				// title's node.
				if (isPresent){

					if (server.getTsa()){

						// If the title node is already present, only add the url
						urlNode = new CheckNode(listUrl.elementAt(z));
						titleNode.add(urlNode);
					}
					else {
						urlNode = new CheckNode(listUrl.elementAt(z));
						titleNode.add(urlNode);
					}
				}
				else {

					if (server.getTsa()){
						// if the title node isn't present yet,	
						// Start with Title Node, followed by the url
						titleNode = new CheckNode(listTitle.elementAt(z));
						tsaNode.add(titleNode);

						urlNode = new CheckNode(listUrl.elementAt(z));
						titleNode.add(urlNode);	
					}
					else {

						// if the title node isn't present yet,							
						// Start with Title Node, followed by the url
						titleNode = new CheckNode(listTitle.elementAt(z));
						ssaNode.add(titleNode);
						urlNode = new CheckNode(listUrl.elementAt(z));
						titleNode.add(urlNode);
					}
				}

			}

		}

		serverListTree = new JTree(rootNode);
		
		CheckRenderer cr = new CheckRenderer();

		serverListTree.setCellRenderer(cr);
		
		serverListTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		serverListTree.putClientProperty("JTree.lineStyle", "Angled");

		NodeSelectionListener listener = new NodeSelectionListener(serverListTree);
		serverListTree.addMouseListener(listener);

		selectorPanel = new JPanel();
		selectorPanel.setLayout(new BorderLayout());

		treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());

		buttonPanel = new JPanel();
		localPanel   = new JPanel();
		localPanel.setBackground(new Color(223, 222, 222));

		JButton selectButton = new JButton();
		JButton selectAll = new JButton();
		JButton deselectAll = new JButton();

		fileChooser = new JFileChooser();
		fileChooser.setMultiSelectionEnabled(true);

		localFileCheckBox = new JCheckBox();
		localFileCheckBox.setBackground(new Color(223, 222, 222));
		localFileCheckBox.addActionListener(
			new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					// Ticking the box asks for the local files that GO then includes.
					if (localFileCheckBox.isSelected() && fileChooser.showOpenDialog(AioSpecSelector.this) == JFileChooser.APPROVE_OPTION)
						localFile = fileChooser.getSelectedFiles();
				}
			}
		);

		JLabel localLabel  = new JLabel();
		localLabel.setText("Include Local Data");
		localLabel.setFont(new Font("Dialog", Font.BOLD, 10));

		JScrollPane treeView = new JScrollPane(serverListTree);

		getContentPane().setLayout(new BorderLayout());

		treeView.setPreferredSize(new Dimension(500, 260));

		localPanel.setBorder(new EtchedBorder());
		localPanel.setPreferredSize(new Dimension(500, 40));
		localPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBorder(new EtchedBorder());
		buttonPanel.setPreferredSize(new Dimension(500, 40));

		selectButton.setText("GO");
		selectAll.setText("Select All");
		deselectAll.setText("DeSelect All");

		// Sized slightly wider than the 500-pixel tree view and panels it contains.
		selectorPanel.setPreferredSize(new Dimension(520, 360));

		selectButton.addActionListener(
			new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e) {

					// The server list is rebuilt from the current ticks here, so ticks changed
					// since the last Select All or DeSelect All are included.
					setServerSelectedList();	
					
					SsaServerList thisSsaServerList = new SsaServerList();
					// Counts only the servers that are kept, so the indices passed to addSsaServer
					// stay consecutive when a theoretical server is dropped.
					int ctReal = 0;
					
					aioSpecToolDetached.ssaServerList = getServerSelectedList();
					// Each theoretical entry opens its own TsaServerParser, and the server
					// returned by getTsa replaces it; a null result drops that server.
					for (int ct=0; ct<aioSpecToolDetached.ssaServerList.getSsaServerList().size(); ct++){
						SsaServer ss = aioSpecToolDetached.ssaServerList.getSsaServer(ct);
						if (ss.getTsa()){	
							try {
								TsaServerParser tsp = new TsaServerParser(ss,false,false);
								tsp.setAioSpecToolDetached(aioSpecToolDetached);
								tsp.setVisible(true);													
								ss = tsp.getTsa();
								if (ss!=null){
									thisSsaServerList.addSsaServer(ctReal, ss);
									ctReal++;
								}
							} catch (Exception evt) {evt.printStackTrace();
								System.out.println("Url exception");
								JOptionPane.showMessageDialog(AioSpecSelector.this, "Url exception: " + ss.getSsaName() + " left out");
							}
						}
						else {
							thisSsaServerList.addSsaServer(ctReal,ss);
							ctReal++;
						}
					}
					// The two steps below need the tool's localDataDialog and mathBar to exist
					// already.
					aioSpecToolDetached.showLocalData = localFileCheckBox.isSelected();
					aioSpecToolDetached.ssaServerList = thisSsaServerList;
					aioSpecToolDetached.localDataDialog.setSelectedForAll(false);

					// The wait cursor covers showResults, and the dialog hides itself once the
					// results are shown.
					setWaitCursor();
					aioSpecToolDetached.showResults();
					aioSpecToolDetached.mathBar.setVisible(true);
					setDefaultCursor();
					setVisible(false);
				}
			}
		);

		selectAll.addActionListener(
			new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The enumeration starts at the SSA group node itself, so that node and
					// everything below it are ticked; theoretical nodes keep their state.
					Enumeration ssaNodes = ssaNode.breadthFirstEnumeration();

					while (ssaNodes.hasMoreElements()) {

						CheckNode node = (CheckNode)ssaNodes.nextElement();
						node.setSelected(true);
					}
					// Rebuilds the selected list at once so that it matches the new ticks.
					setServerSelectedList();
					serverListTree.repaint();
				}
			}
		);

		deselectAll.addActionListener(
			new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					Enumeration ssaNodes = ssaNode.breadthFirstEnumeration();

					while (ssaNodes.hasMoreElements()) {

						CheckNode node = (CheckNode)ssaNodes.nextElement();
						node.setSelected(false);
					}
					setServerSelectedList();
					serverListTree.repaint();
				}
			}
		);

		localPanel.add(localLabel);
		localPanel.add(localFileCheckBox);

		treePanel.add(treeView, BorderLayout.CENTER);
		treePanel.add(localPanel, BorderLayout.SOUTH);

		selectorPanel.add(treePanel, BorderLayout.CENTER);

		buttonPanel.add(deselectAll);
		buttonPanel.add(selectAll);
		buttonPanel.add(selectButton);
		selectorPanel.add(buttonPanel, BorderLayout.SOUTH);

		getContentPane().add(selectorPanel);

		pack();
		setVisible(true);
	}

	/* ************************************************
	 *
	 * Find the tree path whose node names match the given names
	 *
	 * ************************************************/
	public TreePath findByName(JTree tree, String[] names) {
		TreeNode root = (TreeNode)tree.getModel().getRoot();
		// The first name must equal the root's text, so a call passes e.g. {"Server Selector",
		// "SSA Services", title}, which returns the path to that title node, or null if there is
		// none.
		return find2(tree, new TreePath(root), names, 0, true);
	}

	/* ************************************************
	 *
	 * Recursively match nodes (or their names) from the given depth on
	 *
	 * ************************************************/
	public TreePath find2(JTree tree, TreePath parent, Object[] nodes, int depth, boolean byName) {
		TreeNode node = (TreeNode)parent.getLastPathComponent();
		Object o = node;

		// When byName is true, nodes are compared through their toString, which for CheckNode is
		// the label shown in the tree.
		if (byName)
			o = o.toString();

		// A mismatch at this depth prunes the whole subtree, and the first path whose last name
		// matches is returned, searching depth first in child order.
		if (o.equals(nodes[depth])) {

			if (depth == nodes.length-1)
				return parent;

			if (node.getChildCount() >= 0) {
				Enumeration e = node.children();
				while (e.hasMoreElements()) {
					TreeNode n = (TreeNode)e.nextElement();
					TreePath path = parent.pathByAddingChild(n);
					TreePath result = find2(tree, path, nodes, depth+1, byName);
					if (result != null)
						return result;
				}
			}
		}

		return null;
	}

	/* ************************************************
	 *
	 * Turn on the wait cursor over this Tool
	 *
	 * ************************************************/
	public void setWaitCursor() {
		Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
		this.setCursor(hourglassCursor);
	}

	/* ************************************************
	 *
	 * Turn off the wait cursor over this Tool
	 *
	 * ************************************************/
	public void setDefaultCursor() {
		Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		this.setCursor(normalCursor);
	}


	/**
	 * Builds a new list in the order: ticked SSA leaves with a query appended, then ticked
	 * theoretical leaves with their url unchanged, then the chosen local files.
	 */
	public void setServerSelectedList(){

		int q = 0;
		int g = 0;

		Enumeration ssaNodes = ssaNode.breadthFirstEnumeration();
		Enumeration tsaNodes = tsaNode.breadthFirstEnumeration();

		SsaServerList ssaServerList = new SsaServerList();
		SsaServerList ssaServerListTmp = new SsaServerList();

		while (ssaNodes.hasMoreElements()) {

			CheckNode node = (CheckNode)ssaNodes.nextElement();

			// Only url leaves become servers; ticked title or group nodes are skipped.
			if (node.isSelected() && node.isLeaf()){

				double rightAscension = 0.0;
				double declination = 0.0;

				try {

					rightAscension = Utils.getCoordinateValue(ra);
					declination = Utils.getCoordinateValue(dec);

				}catch(Exception e) {

					JOptionPane.showMessageDialog(this, "SSA Server can not be selected for void Ra/Dec");
					// An unreadable ra or dec stops the SSA scan after a single message;
					// theoretical leaves and local files are still added.
					break;

				}

				SsaServer serverTemp = new SsaServer();

				serverTemp.setSelected(true);
				// The server takes the title of its parent node as its name.
				serverTemp.setSsaName(node.getParent().toString());

				String urlString = buildQuery(node, rightAscension, declination);

				System.out.println("URL " + urlString);
				serverTemp.setSsaUrl(urlString);
				serverTemp.setLocal(false);
				serverTemp.setTsa(false);
				ssaServerList.addSsaServer(q,serverTemp);
				q++;

			}
		}
		
		while (tsaNodes.hasMoreElements()) {

			CheckNode node = (CheckNode)tsaNodes.nextElement();

			if (node.isSelected() && node.isLeaf()){


				System.out.println(node.getParent().toString());

				SsaServer serverTemp = new SsaServer();

				serverTemp.setSelected(true);
				serverTemp.setSsaName(node.getParent().toString());

				String urlString = node.toString();

				serverTemp.setSsaUrl(urlString);
				serverTemp.setLocal(false);
				serverTemp.setTsa(true);
				ssaServerListTmp.addSsaServer(g,serverTemp);
				g++;

			}
		}
		
		// The theoretical entries collected with their own counter are appended after the SSA
		// entries.
		ssaServerList.addSsaServerList(ssaServerListTmp);
		
		if (localFile != null){

			for (int i=0; i<localFile.length; i++){
				SsaServer serverTemp = new SsaServer();
				serverTemp.setSelected(true);
				serverTemp.setSsaName("Local File");
				String urlString = "file://" + localFile[i];
				serverTemp.setSsaUrl(urlString);
				serverTemp.setLocal(true);
				ssaServerList.addSsaServer(q, serverTemp);
				q++;
			}
		}

		// Replaces the field, so the full list fetched in init is no longer held after the first
		// call.
		this.ssaServerList = ssaServerList;
	}

	/**
	 * Appends position and size to the leaf's url. For example, a leaf text of "S?A=1" with ra
	 * 10.5, dec -3.2 and size "0.1" gives "S?A=1&POS=10.5,-3.2&SIZE=0.1".
	 */
	public String buildQuery(CheckNode node,double rightAscension, double declination){

		String urlString = node.toString();

		urlString = urlString + "&POS=" + rightAscension + "," + declination;

		// An empty size leaves out the SIZE parameter, but a null size throws.
		if (!size.equals(""))
			urlString = urlString + "&SIZE=" + size;

		return urlString;
	}


	public void setAioSpecToolDetached(AioSpecToolDetached aioSpecToolDetached){
		this.aioSpecToolDetached = aioSpecToolDetached;
	}

	/**
	 * Returns the full fetched list until setServerSelectedList has run, and the selected list
	 * after it.
	 */
	public SsaServerList getServerSelectedList(){
		return ssaServerList;
	}

	/**
	 * Forgets the files chosen before, so a reopened dialog adds no local entries until files are
	 * picked again.
	 */
	public void resetAndShow(){
		localFile = null;
		this.setVisible(true);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// exitForm does nothing, so closing the window falls back to JDialog's default close
		// operation, which hides the dialog.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		pack();
	}

	/** Called when the window is closing; does nothing */
	private void exitForm(java.awt.event.WindowEvent evt) {
	}

}
