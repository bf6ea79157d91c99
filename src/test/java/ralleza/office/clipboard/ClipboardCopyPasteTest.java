/*
 * Both tests drive the shared CesClipboard instance against the real system clipboard, so each is
 * skipped when there is no display. The first puts an HTML page together with its plain text on
 * the system clipboard and pastes into an empty document with the mode set to MODE_OFF. It then
 * puts MODE_SHARED back, because the instance outlives the test. The second copies ranges of a
 * source document into a TransferData, hands it to the clipboard, checks the plain text the system
 * clipboard receives, and pastes it into fresh target documents.
 */
package ralleza.office.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import org.junit.Assume;
import org.junit.Test;

import ralleza.office.dom.wordprocessing.WPDocument;

/** Job of clipboard: a range is copied through the system clipboard and pasted into another document (run under Xvfb). */
public class ClipboardCopyPasteTest {

	/** A browser gives a page together with its text: the text is pasted. */
	@Test
	public void pastesTheTextThatComesWithCopiedHtml() throws Exception {
		// Skipped rather than failed without a display, because the system clipboard cannot be
		// reached then.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		DataFlavor html = new DataFlavor("text/html; class=java.lang.String; charset=UTF-8", "text/html");
		// The anonymous Transferable offers both an HTML flavour and the string flavour, as a
		// browser does; only the plain "Hello web" is expected to reach the document.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { html, DataFlavor.stringFlavor }; }
			public boolean isDataFlavorSupported(DataFlavor f) { return f.equals(html) || f.equals(DataFlavor.stringFlavor); }
			public Object getTransferData(DataFlavor f) { return f.equals(html) ? "<html><body><b>Hello</b> web</body></html>" : "Hello web"; }
		}, null);
		CesClipboard clipboard = CesClipboard.getInstance();
		// off: what the other case copied inside stays aside, the system clipboard is read
		clipboard.setMode(CesClipboard.MODE_OFF);
		try {
			WPDocument target = new WPDocument("");
			target.paste(0, 0, clipboard.copyFromDocument(null), null);
			String text = target.getText(0, target.getLength());
			assertTrue(text, text.contains("Hello web"));
		} finally {
			// Restored in finally so that the other test still finds MODE_SHARED when the
			// assertion fails.
			clipboard.setMode(CesClipboard.MODE_SHARED);
		}
	}

	@Test
	public void copyAndPasteRange() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		WPDocument source = new WPDocument("");
		source.insertString(0, "abcdef\nghi");
		TransferData data = new TransferData();
		// Offsets 2 to 2 make an empty range, so the TransferData keeps no user data.
		source.copy(2, 2, data);
		assertNull("an empty range copies nothing", data.getUserData());
		source.copy(1, 4, data);

		CesClipboard clipboard = CesClipboard.getInstance();
		clipboard.setContents(data, null);
		// Offsets 1 to 4 of "abcdef" give "bcd", which is also what the system clipboard holds as
		// a plain string.
		assertEquals("bcd", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		WPDocument target = new WPDocument("");
		target.paste(0, 0, clipboard.getClipboardContents(), null);
		String text = target.getText(0, target.getLength());
		// The absence of "a" shows that only the copied range was pasted, not the whole source.
		assertTrue(text, text.contains("bcd") && !text.contains("a"));

		// Offsets 4 to 9 of "abcdef\nghi" are "ef\ngh"; pasting them at offset 1 of "XY" gives
		// "Xef\rghY\r".
		source.copy(4, 9, data);
		clipboard.setContents(data, null);
		target = new WPDocument("");
		target.insertString(0, "XY");
		target.paste(1, 1, clipboard.getClipboardContents(), null);
		assertEquals("a range across a paragraph break keeps the break", "Xef\rghY\r", target.getText(0, target.getLength()));
		// The copied break splits the target's single paragraph in two.
		assertEquals(2, target.getSectElementAt(0).getChildrenCount());
	}
}
