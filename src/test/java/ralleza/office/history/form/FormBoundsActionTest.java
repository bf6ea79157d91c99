package ralleza.office.history.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.form.TextBox;


import org.junit.Test;

/**
 * An edit of a control's position in the property table is undone and redone through the form
 * document's history.
 */
public class FormBoundsActionTest {

	@Test
	public void undoAndRedoAPositionEdit() throws Exception {
		FormDocument document = new FormDocument();
		FormRoot form = new FormRoot();
		document.addChild(form, null);
		TextBox text = new TextBox();
		form.addElement(text);
		// setX is not recorded: after the one undo below, nothing is left to undo.
		text.setX(10f);

		// The value comes as text, as it does from the property table, and is parsed to a float.
		text.setBasicValue(FormControl.xKey, "50");
		assertEquals(50f, text.getX(), 0f);
		document.getUndoManager().undo();
		assertEquals(10f, text.getX(), 0f);
		document.getUndoManager().redo();
		assertEquals(50f, text.getX(), 0f);
		// This undo empties the history, so canUndo below shows whether the refused edit recorded
		// anything.
		document.getUndoManager().undo();

		// text that is not a number is refused before anything is recorded
		try {
			text.setBasicValue(FormControl.xKey, "abc");
			fail();
		} catch (NumberFormatException e) {
			assertEquals(10f, text.getX(), 0f);
			assertFalse(document.getUndoManager().canUndo());
		}
	}
}
