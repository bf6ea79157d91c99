package ralleza.office.io.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ralleza.office.dom.spreadsheet.Merge;
import ralleza.office.dom.spreadsheet.PageBreak;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.util.RallezaPaths;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job: a workbook is written as a UOF spreadsheet element and read back.
 */
public class SpreadsheetIoTest {

	@BeforeClass
	public static void createTempFolder() {
		new File(RallezaPaths.ssDir).mkdirs();
	}

	@Test
	public void writeAndReadBack() throws Exception {
		SSDocument doc = new SSDocument(2);
		SSSheet first = doc.getSheet(0);
		first.getOrCreateCell(0, 0, null).insertText(0, "21", null);
		first.getOrCreateCell(0, 1, null).setFormula("=A1*2", null);
		first.createMerge(first.getOrCreateCell(2, 0, null), 2, 3);
		first.addLink(new PageBreak(PageBreak.ROW, 10));
		doc.getSheet(1).getOrCreateCell(1, 1, null).insertText(0, "second", null);

		StringWriter out = new StringWriter();
		new SpreadsheetIo(doc).write(out, 0);
		// a page break that names neither a row nor a column is skipped on reading
		String xml = out.toString().replace("</表:分页符集>", "<表:分页符/></表:分页符集>");

		SSDocument read = new SSDocument(false);
		SpreadsheetIo io = new SpreadsheetIo(read);
		io.setElementName(SpreadsheetIo.ELEMENT_NAME);
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), new DelegatingSaxHandler(io));

		assertEquals(2, read.getSheets().size());
		SSSheet sheet = read.getSheet(0);
		assertEquals("21", sheet.getCell(0, 0).getRawText());
		SSCell formula = sheet.getCell(0, 1);
		assertEquals("=A1*2", formula.getFormula());
		assertEquals(42, Double.parseDouble(formula.evaluate(null)), 1e-9);
		Merge merge = sheet.getMerge(3, 2);
		assertEquals(2, merge.getRowSpan());
		assertEquals(3, merge.getColumnSpan());
		assertEquals(1, sheet.getLinks().size());
		assertTrue(sheet.getLinks().contains(new PageBreak(PageBreak.ROW, 10)));
		assertEquals("second", read.getSheet(1).getCell(1, 1).getRawText());
	}
}
