/*
 * Checks the sheet rules on a fresh one-sheet SSDocument. Merges may not overlap, one page break
 * is kept per type and position, a validation rule reaches only cells inside its range, removing a
 * row moves later cells up, and a deep copy keeps the formula. Every cell comes from
 * getOrCreateCell with a null last argument.
 */
package ralleza.office.dom.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;



import org.junit.Test;

/**
 * The rules of a sheet that the jobs rest on: merges, page breaks, validity areas and row removal.
 */
public class SheetModelTest {

	@Test
	public void overlappingMergeIsRefused() throws Exception {
		SSSheet sheet = new SSDocument(1).getSheet(0);
		// The merge is anchored at cell (1,1) with span arguments 2, 2. Cell (2,2) then reports
		// this same merge.
		Merge merge = sheet.createMerge(sheet.getOrCreateCell(1, 1, null), 2, 2);
		assertNotNull(merge);
		assertSame(merge, sheet.getOrCreateCell(2, 2, null).getMerge());
		// A merge starting at (2,2), inside the first one, must be refused with null and must
		// leave nothing at (3,1).
		assertNull(sheet.createMerge(sheet.getOrCreateCell(2, 2, null), 3, 1));
		assertNull(sheet.getMerge(3, 1));
	}

	@Test
	public void samePageBreakIsAddedOnce() throws Exception {
		SSSheet sheet = new SSDocument(1).getSheet(0);
		// addLink reports whether it added the break. findLink takes the Type enum, while the
		// constructor takes the int constant.
		assertEquals(true, sheet.addLink(new PageBreak(PageBreak.COLUMN, 4)));
		assertFalse(sheet.addLink(new PageBreak(PageBreak.COLUMN, 4)));
		assertNotNull(sheet.findLink(PageBreak.Type.COLUMN, 4));
		assertNull(sheet.findLink(PageBreak.Type.ROW, 4));
	}

	@Test
	public void validityAppliesInsideItsArea() throws Exception {
		SSDocument doc = new SSDocument(1);
		SSSheet sheet = doc.getSheet(0);
		DataValidation dv = new DataValidation();
		// The range quotes the sheet name and mixes an absolute end ($B$2) with a relative one
		// (C3). Cell (2,2) is inside it and (3,2) is outside.
		dv.addRangeRef("'" + sheet.getName() + "'!$B$2:C3");
		doc.addDataValidity(dv);
		assertSame(dv, sheet.getOrCreateCell(2, 2, null).getDataValidity2());
		assertNull(sheet.getOrCreateCell(3, 2, null).getDataValidity2());
	}

	@Test
	public void removingRowMovesLaterCellsUp() throws Exception {
		SSSheet sheet = new SSDocument(1).getSheet(0);
		SSCell lower = sheet.getOrCreateCell(4, 0, null);
		sheet.getOrCreateCell(2, 0, null);
		// Row 2 is removed, so the cell that was at row 4 must now sit at row 3. It stays the same
		// object, and its own row index is updated.
		sheet.removeRow(2, null);
		assertSame(lower, sheet.getCell(3, 0));
		assertEquals(3, lower.getRowIndex());
	}

	@Test
	public void formulaCellIsCopied() throws Exception {
		SSSheet sheet = new SSDocument(1).getSheet(0);
		sheet.getOrCreateCell(0, 0, null).setFormula("=1+1", null);
		// deepCopy must keep the formula text exactly as set, leading equals sign included.
		assertEquals("=1+1", sheet.getCell(0, 0).deepCopy().getFormula());
	}
}
