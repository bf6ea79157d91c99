package ralleza.office.dom.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;



import org.junit.Test;

/**
 * Job: a cell's formula computes through the formula engine, reading the cells it names.
 */
public class CellFormulaTest {

	@Test
	public void formulaReadsOtherCells() throws Exception {
		SSDocument doc = new SSDocument(1);
		SSSheet sheet = doc.getSheet(0);
		sheet.getOrCreateCell(0, 0, null).insertText(0, "21", null);
		sheet.getOrCreateCell(1, 0, null).insertText(0, "4", null);

		SSCell product = sheet.getOrCreateCell(0, 1, null);
		product.setFormula("=A1*2", null);
		assertEquals(42, Double.parseDouble(product.evaluate(null)), 1e-9);

		SSCell sum = sheet.getOrCreateCell(0, 2, null);
		sum.setFormula("=$A$1+A2", null);
		assertEquals(25, Double.parseDouble(sum.evaluate(null)), 1e-9);

		// without the leading "=" the text is no formula and is not computed
		SSCell text = sheet.getOrCreateCell(0, 3, null);
		text.setFormula("A1*2", null);
		assertFalse(text.isFormula());
		assertEquals("", text.evaluate(null));
	}
}
