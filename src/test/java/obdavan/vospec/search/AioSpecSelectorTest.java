/*
 * Drives the search selector against the RMI server's lists and the spectra services that its urls
 * point at. The tests build the server tree, check and clear nodes, build the selected list, press
 * GO and New Search, and fill in the TSA parameter dialog. Most tests share one selector setup
 * that is joined to a tool, as the program's start joins them.
 */
package obdavan.vospec.search;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.rmi.RemoteException;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import obdavan.vospec.rmi.RmiServer;
import obdavan.vospec.rmi.SsaRequest;
import obdavan.vospec.rmi.SsaServer;
import obdavan.vospec.rmi.SsaServerList;
import obdavan.vospec.rmi.TsaServerParser;
import obdavan.vospec.util.CheckNode;
import obdavan.vospec.util.EnvironmentDefs;
import obdavan.vospec.util.Utils;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.RmiServerStandIn;

public class AioSpecSelectorTest {

	/**
	 * The tests expect every listed url to start with this; dump removes it so that expected trees
	 * hold only paths.
	 */
	static final String BASE = "http://localhost:8089";
	static final String UV_LOW = BASE + "/ssa/uv-low?REQUEST=queryData";
	static final String MODELS = BASE + "/tsa/models?REQUEST=queryData";

	/**
	 * This must run before EnvironmentDefs is first used, because RMISERVER is looked up once when
	 * that class loads and stays null if the lookup fails; start ignores any later call.
	 */
	@BeforeClass
	public static void startStandIns() throws Exception {
		RmiServerStandIn.start();
	}

	/**
	 * Searches depth-first through nested containers and returns the first button whose text
	 * matches exactly, or null, in which case the caller's doClick throws.
	 */
	static AbstractButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText()))
				return (AbstractButton)c;
			AbstractButton found = c instanceof Container ? button((Container)c, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Renders a subtree as name (child, child), so a node A with leaves a1 and a2 gives A (a1,
	 * a2), and a leaf gives only its name.
	 */
	static String dump(TreeNode node) {
		String text = node.toString();
		for (int i = 0; i < node.getChildCount(); i++)
			text += (i == 0 ? " (" : ", ") + dump(node.getChildAt(i)) + (i == node.getChildCount() - 1 ? ")" : "");
		return text.replace(BASE, "");
	}

	static CheckNode node(AioSpecSelector selector, String... names) {
		// findByName returns null for a name it cannot match, so a wrong name here ends in a
		// NullPointerException.
		return (CheckNode)selector.findByName(selector.serverListTree, names).getLastPathComponent();
	}

	/** A selector that the program's start joins to a tool, as main does. */
	static AioSpecSelector selector(String ra) {
		AioSpecSelector selector = new AioSpecSelector();
		selector.setSsaRequest(new SsaRequest("M31", ra, "41.27", "0.1"));
		selector.setAioSpecToolDetached(new AioSpecToolDetached());
		// This sets the back link that the tool's New Search button uses to reach the selector.
		selector.aioSpecToolDetached.aioSpecSelector = selector;
		return selector;
	}

	/** A selector built from these lists; a null SSA list makes the RMI server's call fail. */
	static AioSpecSelector selectorOn(final SsaServerList ssa, final SsaServerList tsa) {
		// RMISERVER is swapped only while the constructor runs, where the tests expect the lists
		// to be read; the finally block puts the shared server back even if construction throws.
		RmiServer rmiServer = EnvironmentDefs.RMISERVER;
		EnvironmentDefs.RMISERVER = new RmiServer() {
			public SsaServerList getSsaServerList() throws RemoteException {
				if (ssa == null)
					throw new RemoteException("RMI server down");
				return ssa;
			}
			public SsaServerList getTsaServerList() {
				return tsa;
			}
		};
		try {
			return new AioSpecSelector();
		} finally {
			EnvironmentDefs.RMISERVER = rmiServer;
		}
	}

	static SsaServer server(String name, String url, boolean tsa) {
		SsaServer server = new SsaServer();
		server.setSsaName(name);
		server.setSsaUrl(url);
		server.setTsa(tsa);
		return server;
	}

	static void click(AioSpecSelector selector, int x, int y) {
		selector.serverListTree.dispatchEvent(new MouseEvent(selector.serverListTree, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
	}

	@Test
	public void startGoAndNewSearch() {
		// main keeps no reference to its selector, so the test finds it among the open windows by
		// the target it was given.
		AioSpecToolDetached.main(new String[] {"Start-target", "10.68", "41.27", "0.1"});
		AioSpecSelector selector = null;
		for (Window w : Window.getWindows())
			if (w instanceof AioSpecSelector && "Start-target".equals(((AioSpecSelector)w).target))
				selector = (AioSpecSelector)w;
		assertTrue(selector.isVisible());
		assertSame(selector, selector.aioSpecToolDetached.aioSpecSelector);

		// Only the low-resolution ultraviolet leaf is checked, so GO is expected to list that
		// entry's rows alone, hide the selector and show the math bar.
		node(selector, "Server Selector", "SSA Services", "Ultraviolet Archive", UV_LOW).setSelected(true);
		button(selector, "GO").doClick();
		String results = selector.aioSpecToolDetached.resultsArea.getText();
		assertTrue(results, results.contains("M31-nucleus-low"));
		assertFalse(results, results.contains("M31-outer-low") || results.contains("Orion-low") || results.contains("optical"));
		assertTrue(selector.aioSpecToolDetached.mathBar.isVisible());
		assertFalse(selector.isVisible());

		// A leftover local file checks that New Search clears it as well as showing the selector
		// again.
		selector.localFile = new File[] {new File("x.xml")};
		button(selector.aioSpecToolDetached, "New Search").doClick();
		assertTrue(selector.isVisible());
		assertNull(selector.localFile);
	}

	@Test
	public void treeHoldsTheRmiServersLists() {
		// The expected tree keeps the lists' order: each title becomes a group under its service
		// node, with each url as a leaf under that group.
		assertEquals("Server Selector (SSA Services (Ultraviolet Archive (/ssa/uv-low?REQUEST=queryData, "
			+ "/ssa/uv-high?REQUEST=queryData), Optical Archive (/ssa/optical?REQUEST=queryData)), "
			+ "Theoretical Spectra Services (Stellar Models (/tsa/models?REQUEST=queryData)))",
			dump(new AioSpecSelector().rootNode));
	}

	@Test
	public void eachUrlJoinsItsTitleInItsGroupAndAFailedListGivesAnEmptyTree() {
		SsaServerList ssa = new SsaServerList();
		SsaServerList tsa = new SsaServerList();
		// Both A entries share one group even with B between them, while the TSA entry named A
		// gets its own group under the theoretical node.
		ssa.addSsaServer(0, server("A", "a1", false));
		ssa.addSsaServer(1, server("B", "b1", false));
		ssa.addSsaServer(2, server("A", "a2", false));
		tsa.addSsaServer(0, server("A", "ta", true));
		assertEquals("Server Selector (SSA Services (A (a1, a2), B (b1)), Theoretical Spectra Services (A (ta)))",
			dump(selectorOn(ssa, tsa).rootNode));
		// When the SSA call fails, the selector is still built, but both service nodes stay empty,
		// including the theoretical one.
		assertEquals("Server Selector (SSA Services, Theoretical Spectra Services)", dump(selectorOn(null, tsa).rootNode));
	}

	@Test(timeout = 20000)
	public void modalSelectorIsJoinedBeforeGo() {
		// The modal selector is never shown; GO must still work after setAioSpecToolDetached
		// alone, without the back link that selector sets, and the timeout ends the test if
		// anything blocks.
		AioSpecSelector selector = new AioSpecSelector(new JFrame(), true);
		selector.setSsaRequest(new SsaRequest("M31", "10.68", "41.27", "0.1"));
		selector.setAioSpecToolDetached(new AioSpecToolDetached());
		node(selector, "Server Selector", "SSA Services", "Ultraviolet Archive", UV_LOW).setSelected(true);
		button(selector, "GO").doClick();
		assertTrue(selector.aioSpecToolDetached.resultsArea.getText().contains("M31-nucleus-low"));
	}

	@Test
	public void clickOnARowChecksAndClearsItsSubtree() {
		AioSpecSelector selector = selector("10.68");
		TreePath title = selector.findByName(selector.serverListTree, new String[] {"Server Selector", "SSA Services", "Ultraviolet Archive"});
		selector.serverListTree.makeVisible(title);
		Rectangle r = selector.serverListTree.getPathBounds(title);
		CheckNode leaf = node(selector, "Server Selector", "SSA Services", "Ultraviolet Archive", UV_LOW);

		// This first click lands 5 pixels left of the title row's bounds and must change nothing;
		// the next click, inside the row, checks the title and both of its leaves, and the one
		// after that clears them.
		click(selector, r.x - 5, r.y + r.height / 2);
		assertFalse(leaf.isSelected());
		click(selector, r.x + 10, r.y + r.height / 2);
		assertTrue(leaf.isSelected() && ((CheckNode)leaf.getNextSibling()).isSelected());
		click(selector, r.x + 10, r.y + r.height / 2);
		assertFalse(leaf.isSelected() || ((CheckNode)leaf.getNextSibling()).isSelected());
	}

	@Test
	public void selectAllTouchesTheSsaSubtreeOnly() {
		AioSpecSelector selector = selector("10.68");
		CheckNode tsaLeaf = node(selector, "Server Selector", "Theoretical Spectra Services", "Stellar Models", MODELS);
		// The checked TSA leaf must survive both buttons, which are expected to touch only nodes
		// under ssaNode; the theoretical group node itself stays clear.
		tsaLeaf.setSelected(true);

		button(selector, "Select All").doClick();
		for (java.util.Enumeration e = selector.ssaNode.breadthFirstEnumeration(); e.hasMoreElements(); )
			assertTrue(((CheckNode)e.nextElement()).isSelected());
		assertFalse(selector.tsaNode.isSelected());
		assertTrue(tsaLeaf.isSelected());

		button(selector, "DeSelect All").doClick();
		for (java.util.Enumeration e = selector.ssaNode.breadthFirstEnumeration(); e.hasMoreElements(); )
			assertFalse(((CheckNode)e.nextElement()).isSelected());
		assertTrue(tsaLeaf.isSelected());
	}

	@Test
	public void selectedListHoldsQueriesThenLocalFilesThenTsa() {
		AioSpecSelector selector = selector("10.68");
		node(selector, "Server Selector", "SSA Services", "Ultraviolet Archive", UV_LOW).setSelected(true);
		node(selector, "Server Selector", "Theoretical Spectra Services", "Stellar Models", MODELS).setSelected(true);
		selector.localFile = new File[] {new File("/data/a.xml")};
		// The expected order is the checked SSA leaves with POS=ra,dec and SIZE appended, so
		// 10.68, 41.27 and 0.1 give &POS=10.68,41.27&SIZE=0.1; then each local file as a file url
		// marked local; then the checked TSA leaf, its url unchanged and marked TSA.
		selector.setServerSelectedList();

		SsaServerList list = selector.getServerSelectedList();
		assertEquals(3, list.getSsaServerList().size());
		assertEquals("Ultraviolet Archive", list.getSsaServer(0).getSsaName());
		assertEquals(UV_LOW + "&POS=10.68,41.27&SIZE=0.1", list.getSsaServer(0).getSsaUrl());
		assertEquals("Local File", list.getSsaServer(1).getSsaName());
		assertEquals("file:///data/a.xml", list.getSsaServer(1).getSsaUrl());
		assertTrue(list.getSsaServer(1).getLocal());
		assertEquals(MODELS, list.getSsaServer(2).getSsaUrl());
		assertTrue(list.getSsaServer(2).getTsa());
	}

	@Test
	public void findByNameGivesThePathOrNull() {
		AioSpecSelector selector = selector("10.68");
		TreePath path = selector.findByName(selector.serverListTree, new String[] {"Server Selector", "Theoretical Spectra Services", "Stellar Models", MODELS});
		// Four names give a four-element path from the root down to the leaf.
		assertEquals(4, path.getPathCount());
		assertEquals(MODELS, path.getLastPathComponent().toString());
		assertNull(selector.findByName(selector.serverListTree, new String[] {"Server Selector", "Nothing"}));
	}

	@Test(expected = NumberFormatException.class)
	public void voidCoordinateThrows() {
		// Utils trims the value and parses it, so an empty coordinate throws instead of reading as
		// zero.
		Utils.getCoordinateValue("");
	}

	@Test
	public void localDataIsShownOnlyWithTheBoxTicked() throws Exception {
		File file = File.createTempFile("local", ".xml");
		file.deleteOnExit();
		// A VOTable with one row is written to a temporary file, so the result can be traced from
		// the file to the results area.
		Files.write(file.toPath(), "<VOTABLE><RESOURCE><TABLE><DATA><TABLEDATA><TR><TD>my-local-row</TD></TR></TABLEDATA></DATA></TABLE></RESOURCE></VOTABLE>".getBytes());
		AioSpecSelector selector = selector("10.68");
		AioSpecToolDetached tool = selector.aioSpecToolDetached;
		selector.localFile = new File[] {file};

		// With the box ticked, GO prints the file's row under its url and lists that url, ticked,
		// in the local data dialog, which opens; once the box is unticked, the rewritten results
		// must drop the row.
		selector.localFileCheckBox.setSelected(true);
		button(selector, "GO").doClick();
		assertTrue(tool.resultsArea.getText().contains("Local File  file://" + file + "\n     my-local-row"));
		JCheckBox listed = (JCheckBox)tool.localDataDialog.filePanel.getComponent(0);
		assertEquals("file://" + file, listed.getText());
		assertTrue(listed.isSelected() && tool.localDataDialog.isVisible());

		selector.localFileCheckBox.setSelected(false);
		button(selector, "GO").doClick();
		assertFalse(tool.resultsArea.getText().contains("my-local-row"));
	}

	@Test
	public void tsaParserAddsFilledFieldsOrGivesNull() throws Exception {
		SsaServer server = new SsaServer();
		server.setSsaUrl(MODELS);
		TsaServerParser parser = new TsaServerParser(server, false, false);
		// The metadata for MODELS is expected to give three INPUT fields, the first set to 5000;
		// with the other two emptied, OK appends only &TEFF=6000. The second parser reads the url
		// that OK has already changed, because the server object is shared.
		assertEquals("5000", ((JTextField)parser.paramFields.elementAt(0)).getText());
		((JTextField)parser.paramFields.elementAt(0)).setText("6000");
		((JTextField)parser.paramFields.elementAt(1)).setText("");
		((JTextField)parser.paramFields.elementAt(2)).setText("");
		parser.okButton.doClick();
		assertEquals(MODELS + "&TEFF=6000", parser.getTsa().getSsaUrl());

		parser = new TsaServerParser(server, false, false);
		parser.cancelButton.doClick();
		assertNull(parser.getTsa());
	}
}
