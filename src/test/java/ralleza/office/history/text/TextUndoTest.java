package ralleza.office.history.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import ralleza.office.dom.wordprocessing.WPDocument;

/** Job of history.text: an edit of text is undone and redone through the document's undo manager. */
public class TextUndoTest {

	@Test
	public void undoAndRedoInsertedText() throws Exception {
		WPDocument doc = new WPDocument("");
		doc.insertString(0, "abc");
		doc.insertString(3, "XYZ");
		assertEquals("abcXYZ", doc.getText(0, 6));
		TextDocumentCommand history = doc.getUndoManager();
		assertTrue(history.canUndo());
		history.undo();
		// This only checks that XYZ is gone. It holds whether the undo removed the second insert
		// alone or both inserts.
		assertFalse(doc.getText(0, doc.getLength()).contains("XYZ"));
		assertTrue(history.canRedo());
		history.redo();
		assertTrue(doc.getText(0, doc.getLength()).contains("abcXYZ"));
	}

	/** Each paragraph ends with its mark: text typed at a paragraph's end stays in it; deletes and breaks, inserted at once, undo in one step. */
	@Test
	public void editsAcrossParagraphsUndo() throws Exception {
		WPDocument doc = new WPDocument("");
		doc.insertString(0, "第一段文字 first line\nsecond line");
		String text = doc.getText(0, doc.getLength());
		// Line feeds are stored as '\r', and the last paragraph also gets a closing '\r'.
		assertEquals("第一段文字 first line\rsecond line\r", text);
		TextDocumentCommand history = doc.getUndoManager();
		// The first paragraph is 16 characters, so its mark is at index 16. Deleting 19 characters
		// from index 1 crosses that mark.
		doc.delete(1, 19);
		history.undo();
		assertEquals(text, doc.getText(0, doc.getLength()));
		// The X goes in front of the first paragraph's mark, so it stays in the first paragraph.
		doc.insertString(16, "X");
		assertEquals("第一段文字 first lineX\rsecond line\r", doc.getText(0, doc.getLength()));
		history.undo();
		// Two breaks and their text are one insert, so the undo below removes all of it in one
		// step.
		doc.insertString(16, "\ntwo\nthree");
		assertEquals("第一段文字 first line\rtwo\rthree\rsecond line\r", doc.getText(0, doc.getLength()));
		history.undo();
		assertEquals(text, doc.getText(0, doc.getLength()));
	}
}
