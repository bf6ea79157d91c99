package ralleza.office.history.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import ralleza.office.dom.spreadsheet.SSAreaIndex;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.spreadsheet.SSDocPosition;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.spreadsheet.SSSheet;



import org.junit.Test;

/**
 * Job: an edit of cells is recorded in the document's undo manager and undone and redone.
 */
public class SheetUndoTest {

	@Test
	public void undoAndRedoCellEdit() throws Exception {
		SSDocument doc = new SSDocument(1);
		SSSheet sheet = doc.getSheet(0);
		SSDocPosition pos = new SSDocPosition();
		pos.setAreaIndex(SSAreaIndex.SHEET_CELL);
		// Start and end are the same cell position. Every change below is recorded into this one
		// command, so one undo reverts all of them.
		SheetRangeCommand edit = doc.getUndoManager().createCommand(pos, pos);

		SSCell cell = sheet.getOrCreateCell(2, 3, edit);
		sheet.setRowHeight(2, 30f, edit);
		// within one unit of the default height: ignored, no row is made
		sheet.setRowHeight(5, sheet.getDefaultRowHeight() + 0.5f, edit);

		// The single undo removes the created cell, restores the row height and leaves row 5
		// absent.
		doc.getUndoManager().undo();
		assertNull(sheet.getCell(2, 3));
		assertEquals(sheet.getDefaultRowHeight(), sheet.getRowHeight(2), 0f);
		assertNull(sheet.getRow(5));

		doc.getUndoManager().redo();
		// Redo brings back the same cell object, not an equal copy.
		assertSame(cell, sheet.getCell(2, 3));
		assertEquals(30f, sheet.getRowHeight(2), 0f);
		// The redone command is the newest in the history, so nothing is left to redo.
		assertFalse(doc.getUndoManager().canRedo());
	}
}
