/*
 * Formulas set on cells of an SSDocument are computed with evaluate, which returns the result as a
 * string. getOrCreateCell takes the row first, so (0,0) is A1, (1,0) is A2 and (0,1) is B1. The
 * tests cover arithmetic, absolute references, references to another sheet, text functions, and an
 * out-of-range argument.
 */
package ralleza.office.dom.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import net.sf.renrovik.error.value.ValueException;



import org.junit.Test;

/**
 * Job: a cell's formula computes through the formula engine, reading the cells it names.
 */
public class CellFormulaTest {

	@Test
	public void formulaReadsOtherCells() throws Exception {
		SSDocument doc = new SSDocument(2);
		SSSheet sheet = doc.getSheet(0);
		sheet.getOrCreateCell(0, 0, null).insertText(0, "21", null);
		sheet.getOrCreateCell(1, 0, null).insertText(0, "4", null);

		SSCell product = sheet.getOrCreateCell(0, 1, null);
		product.setFormula("=A1*2", null);
		// A1 holds 21, so 21*2 gives 42.
		assertEquals(42, Double.parseDouble(product.evaluate(null)), 1e-9);

		SSCell sum = sheet.getOrCreateCell(0, 2, null);
		sum.setFormula("=$A$1+A2", null);
		// The $ forms read the same cells: 21 + 4 = 25.
		assertEquals(25, Double.parseDouble(sum.evaluate(null)), 1e-9);

		// cells of another sheet, whose name is not quoted
		sheet.setName("工作表1");
		SSCell other = doc.getSheet(1).getOrCreateCell(0, 0, null);
		other.setFormula("=工作表1!A1+SUM(工作表1!A1:A2)", null);
		// 21 + SUM(21, 4) = 46, read from the first sheet by its unquoted name.
		assertEquals(46, Double.parseDouble(other.evaluate(null)), 1e-9);

		// without the leading "=" the text is no formula and is not computed
		SSCell text = sheet.getOrCreateCell(0, 3, null);
		text.setFormula("A1*2", null);
		assertFalse(text.isFormula());
		// A cell that is not a formula evaluates to the empty string.
		assertEquals("", text.evaluate(null));
	}

	@Test
	public void textFunctionsReadCells() throws Exception {
		SSDocument doc = new SSDocument(1);
		SSSheet sheet = doc.getSheet(0);
		sheet.getOrCreateCell(0, 0, null).insertText(0, " east  side ", null);
		sheet.getOrCreateCell(0, 1, null).insertText(0, "12.5", null);
		// Numeric results come back as doubles: LEN of " east  side " is 12.0, and LEFT(B1,2) is
		// "12", times 2 gives 24.0. MID is 1-based, so from position 2 it takes "east". RIGHT
		// takes one character by default. The range A1:B1 adds both cells to the join.
		String[][] cases = { { "=UPPER(TRIM(A1))", "EAST SIDE" }, { "=LEN(A1)", "12.0" },
				{ "=LEFT(B1,2)*2", "24.0" }, { "=MID(A1,2,4)", "east" }, { "=RIGHT(LOWER(\"AB\"))", "b" },
				{ "=CONCATENATE(B1,\"-\",A1:B1)", "12.5- east  side 12.5" } };
		for (int i = 0; i < cases.length; i++) {
			SSCell cell = sheet.getOrCreateCell(1, i, null);
			cell.setFormula(cases[i][0], null);
			assertEquals(cases[i][0], cases[i][1], cell.evaluate(null));
		}
		SSCell wrong = sheet.getOrCreateCell(2, 0, null);
		// Start position 0 is below the 1-based minimum, so evaluate throws ValueException.
		wrong.setFormula("=MID(A1,0,1)", null);
		try {
			wrong.evaluate(null);
			fail();
		} catch (ValueException expected) {
		}
	}
}
