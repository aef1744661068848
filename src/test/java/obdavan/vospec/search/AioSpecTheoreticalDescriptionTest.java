/*
 * Checks the description dialog and lineWrapper. lineWrapper is expected to escape angle brackets,
 * break lines at separators, end every line with a newline and cut a word too long to fit.
 * isSeparator is expected to rank comma, space and other characters differently.
 */
package obdavan.vospec.search;

import static obdavan.vospec.search.AioSpecTheoreticalDescription.lineWrapper;
import static org.junit.Assert.*;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.Test;

public class AioSpecTheoreticalDescriptionTest {

	@Test
	public void dialogShowsTheWrappedText() {
		String text = "Effective temperature <Teff> of the model atmosphere, in Kelvin, used to compute the flux";
		AioSpecTheoreticalDescription dialog = new AioSpecTheoreticalDescription(text);
		JTextArea area = (JTextArea)((JScrollPane)dialog.getContentPane().getComponent(0)).getViewport().getView();
		assertEquals(lineWrapper(text), area.getText());
		assertTrue(area.getText().startsWith("Effective temperature &lt;Teff&gt; of the model atmosphere,\n"));

		JScrollPane longPane = (JScrollPane)new AioSpecTheoreticalDescription(text + text + text + text).getContentPane().getComponent(0);
		// Four copies of the text must need more height than the pane shows, so the dialog scrolls
		// instead of growing.
		assertTrue(longPane.getViewport().getView().getPreferredSize().height > longPane.getHeight());
	}

	@Test
	public void lastLoneCharacterIsKept() {
		assertEquals("", lineWrapper(""));
		// A lone last character still gets its own line, and empty input gives an empty string.
		assertEquals("a\n", lineWrapper("a"));
		assertEquals("abc\nd\n", lineWrapper("abc\nd"));
		assertEquals("&lt;a&gt;\n", lineWrapper("<a>"));
	}

	@Test(timeout = 5000)
	public void longWordAfterTheFirstLineIsCut() {
		// The address has no separator for more than sixty characters, so it must be cut; the
		// timeout fails the test if wrapping loops instead.
		String address = "http://example.org/a/very/long/address/that/goes/on/and/on/for/more/than/sixty/characters/index.html";
		String wrapped = lineWrapper("First line is short.\n" + address + " end");
		assertTrue(wrapped.startsWith("First line is short.\n"));
		for (String line : wrapped.split("\n"))
			assertTrue(line, line.length() <= 61);
		assertEquals("First line is short." + address + " end", wrapped.replace("\n", ""));
	}

	@Test
	public void separatorsAreSorted() {
		assertEquals(1, AioSpecTheoreticalDescription.isSeparator(','));
		assertEquals(2, AioSpecTheoreticalDescription.isSeparator(' '));
		assertEquals(0, AioSpecTheoreticalDescription.isSeparator('/'));
	}
}
