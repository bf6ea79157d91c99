/*
 * Writes SSDocument workbooks as one UOF XML text through UofRootHandler.writeIndent. It parses
 * that text with a SAX parser whose events DelegatingSaxHandler passes to a second UofRootHandler
 * bound to an empty SSDocument. Several tests splice extra elements into the written XML before
 * parsing, to check how the reader treats input the writer does not produce. The largest test
 * covers cells, a formula, a merge, page breaks, row and column sizes, a cell style, a comment
 * showing a shape, and a chart shown through an embedded object.
 */
package ralleza.office.io.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.spreadsheet.Comment;
import ralleza.office.dom.spreadsheet.Merge;
import ralleza.office.dom.spreadsheet.NamedObject;
import ralleza.office.dom.spreadsheet.PageBreak;
import ralleza.office.dom.spreadsheet.PageSetup;
import ralleza.office.dom.spreadsheet.PageSetupConstants;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.ss.chart.ChartFontFormat;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.dom.ss.chart.ChartSeriesRef;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.OleObject;
import ralleza.office.graphics.Color2;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.uof.UofRootHandler;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

/**
 * Job: a workbook is written as a UOF spreadsheet document and read back.
 */
public class SpreadsheetIoTest {

	@Test
	public void unsetMarginsAreWrittenAsMargins() throws Exception {
		// The one-sheet workbook never has its margins set. After the round trip, the top and
		// bottom margins must equal the PageSetupConstants values within 0.01, so the written text
		// must carry margins that read back as those values.
		StringWriter out = new StringWriter();
		new UofRootHandler(new SSDocument(1)).writeIndent(out, 0);
		SSDocument read = new SSDocument(false);
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(out.toString().getBytes(StandardCharsets.UTF_8)),
				new DelegatingSaxHandler(new UofRootHandler(read)));
		PageSetup setup = read.getSheet(0).getSheetAttributes().getPageSetup();
		assertEquals(PageSetupConstants.MARGIN_TOP, setup.getTopMargin(), 0.01f);
		assertEquals(PageSetupConstants.MARGIN_BOTTOM, setup.getBottomMargin(), 0.01f);
	}

	@Test
	public void printFlagIsNotReadAsEnabled() throws Exception {
		StringWriter out = new StringWriter();
		new UofRootHandler(new SSDocument(1)).writeIndent(out, 0);
		// An extra element with the value false is spliced in just before the common rules element
		// closes. The asserts below expect the document to stay enabled and to read as not
		// printable.
		String xml = out.toString().replace("</表:公用处理规则>",
				"<表:是否显示工作表标签 uof:locID=\"s0133\" 表:值=\"false\"/></表:公用处理规则>");
		SSDocument read = new SSDocument(false);
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				new DelegatingSaxHandler(new UofRootHandler(read)));
		assertTrue(read.getCommonDemand().isEnabled());
		assertFalse(read.getCommonDemand().isPrintable());
	}

	@Test
	public void spreadsheetWithSignatureSetIsRead() throws Exception {
		SSDocument doc = new SSDocument(1);
		doc.getSheet(0).getOrCreateCell(0, 0, null).insertText(0, "签", null);
		StringWriter out = new StringWriter();
		new UofRootHandler(doc).writeIndent(out, 0);
		// An empty signature-set element is added just before the root closes. Reading must pass
		// over it and still give the cell text back.
		String xml = out.toString().replace("</uof:UOF>", "<uof:签名集/></uof:UOF>");
		SSDocument read = new SSDocument(false);
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				new DelegatingSaxHandler(new UofRootHandler(read)));
		assertEquals("签", read.getSheet(0).getCell(0, 0).getRawText());
	}

	@Test
	public void writeAndReadBack() throws Exception {
		SSDocument doc = new SSDocument(2);
		SSSheet first = doc.getSheet(0);
		SSCell value = first.getOrCreateCell(0, 0, null);
		// A1 holds the text 21 and B1 holds the formula =A1*2, so evaluating B1 after reading
		// gives 21 times 2, which is 42.
		value.insertText(0, "21", null);
		first.getOrCreateCell(0, 1, null).setFormula("=A1*2", null);
		// The merge is created from the cell at (2, 0) with the arguments 2 and 3. After reading,
		// it is looked up with getMerge(3, 2) and must span 2 rows and 3 columns.
		first.createMerge(first.getOrCreateCell(2, 0, null), 2, 3);
		first.addLink(new PageBreak(PageBreak.ROW, 10));
		// a row and a column with a size and a span
		first.setRowHeight(4, 30f, null);
		// The offsets 2 and 3 go on the layouts of row 4 and column 4 after their sizes of 30 and
		// 80 are set. Both the sizes and the offsets must come back unchanged.
		first.getRow(4).getLayout().setOffset(2);
		first.setColumnWidth(4, 80f, null);
		first.getCol(4).getLayout().setOffset(3);
		doc.getSheet(1).getOrCreateCell(1, 1, null).insertText(0, "second", null);
		// a cell style: font, fill and number format
		NamedObject style = new NamedObject("CELLSTYLE1");
		style.setName("money");
		style.getStyle().setBold(true);
		style.setFill(Fill.createSolid(Color2.fromRgb(255, 0, 0)));
		style.setCategory("0.00");
		// The style is added to the document's resource container before the cell format takes it
		// as parent. After reading, the cell's resolved style must carry bold, a solid red fill
		// and the category 0.00.
		doc.getResourceContainer(style).addElement(style);
		value.getCellFormat().setParentProps(style);
		// a comment shows an embedded shape
		GraphicObject box = new GraphicObject();
		EmbedGraph shape = new EmbedGraph(new GeneralPath(new Rectangle2D.Float(0, 0, 90, 40)));
		box.setEmbedGraph(doc.getEmbedGraphByObj(shape));
		box.getFrameAttributes().setWidth(90f);
		box.getFrameAttributes().setHeight(40f);
		Comment comment = new Comment();
		comment.setFlagged(true);
		comment.addChild(box, null);
		// The comment is attached through setValidation and read back through getValidation. It
		// must keep its flag, the 40 height of its box and an EmbedGraph as its graphic.
		value.setValidation(comment, null);
		// a chart of two series, shown by an embedded object named after it
		ChartModel chart = new ChartModel();
		for (int i = 1; i <= 2; i++) {
			// Series i is built from ='sheet1'!Ai and ='sheet1'!Bi:Ci. For i equal to 2,
			// getValuesRef after reading is expected to give ='sheet1'!B2:C2.
			chart.getSeries().add(new ChartSeriesRef("='sheet1'!A" + i, "='sheet1'!B" + i + ":C" + i, "", "column", i));
		}
		// a copy of the chart's font is a format of its own
		((ChartFontFormat) chart.getFont().duplicate()).setBold(true);
		assertFalse(chart.getFont().isBold());
		OleObject ole = new OleObject();
		// addChart returns a name that the OLE object takes. After reading, the name on the
		// sheet's first drawing must equal the read chart's title, which ties the drawing to the
		// chart.
		ole.setName(doc.addChart(chart));
		Shape2 chartShape = new Shape2();
		chartShape.setContent(ole);
		GraphicObject chartBox = new GraphicObject();
		chartBox.setEmbedGraph(chartShape);
		first.addDrawing(chartBox, null);

		StringWriter out = new StringWriter();
		// The whole document, with every sheet, style and chart, is written as one XML text at
		// indent depth 0.
		new UofRootHandler(doc).writeIndent(out, 0);
		// a page break that names neither a row nor a column is skipped on reading
		String xml = out.toString().replace("</表:分页符集>", "<表:分页符/></表:分页符集>");

		SSDocument read = new SSDocument(false);
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				new DelegatingSaxHandler(new UofRootHandler(read)));

		assertEquals(2, read.getSheets().size());
		SSSheet sheet = read.getSheet(0);
		SSCell valueRead = sheet.getCell(0, 0);
		assertEquals("21", valueRead.getRawText());
		SSCell formula = sheet.getCell(0, 1);
		assertEquals("=A1*2", formula.getFormula());
		assertEquals(42, Double.parseDouble(formula.evaluate(null)), 1e-9);
		Merge merge = sheet.getMerge(3, 2);
		assertEquals(2, merge.getRowSpan());
		assertEquals(3, merge.getColumnSpan());
		// Exactly one link must remain, the row break at 10, because the spliced break names
		// neither a row nor a column.
		assertEquals(1, sheet.getLinks().size());
		assertTrue(sheet.getLinks().contains(new PageBreak(PageBreak.ROW, 10)));
		assertEquals(30f, sheet.getRowHeight(4), 0f);
		assertEquals(2, sheet.getRow(4).getLayout().getOffset());
		assertEquals(80f, sheet.getColumnWidth(4), 0f);
		assertEquals(3, sheet.getCol(4).getLayout().getOffset());
		// Neither the default row height nor the default column width was set, so 14.25 and 54 are
		// the values the read sheet ends up with by default.
		assertEquals(14.25f, sheet.getDefaultRowHeight(), 0.01f);
		assertEquals(54f, sheet.getDefaultColumnWidth(), 0.01f);
		assertEquals("second", read.getSheet(1).getCell(1, 1).getRawText());
		NamedObject styleRead = valueRead.getCellFormat().getResolvedStyle();
		assertTrue(styleRead.getStyle().isBold());
		assertEquals(Color2.fromRgb(255, 0, 0), ((Fill.SolidFill) styleRead.getFill()).getColor());
		assertEquals("0.00", styleRead.getCategory());
		Comment commentRead = valueRead.getValidation();
		assertTrue(commentRead.isFlagged());
		assertEquals(40f, commentRead.getContent().getFrameAttributes().getHeight(), 0f);
		assertTrue(commentRead.getContent().getEmbedGraph() instanceof EmbedGraph);
		ChartModel chartRead = read.listCharts().get(0);
		assertEquals(2, chartRead.getSeries().size());
		assertEquals("='sheet1'!B2:C2", chartRead.getSeries().get(1).getValuesRef());
		assertEquals(chartRead.getTitle(), sheet.getDrawings().get(0).getEmbedGraph().getContent().getName());
	}

	@Test
	public void sheetStyleIsReadBack() throws Exception {
		// The sheet's attributes take style S1, which is looked up by reference from the document.
		// Reading must resolve that reference to a style of the same name.
		SSDocument doc = new SSDocument(1);
		NamedObject style = new NamedObject("S1");
		style.setName("sheet look");
		doc.getResourceContainer(style).addElement(style);
		doc.getSheet(0).getSheetAttributes().setParentProps(doc.getStyleByRef("S1"));
		StringWriter out = new StringWriter();
		new UofRootHandler(doc).writeIndent(out, 0);
		SSDocument read = new SSDocument(false);
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(out.toString().getBytes(StandardCharsets.UTF_8)),
				new DelegatingSaxHandler(new UofRootHandler(read)));
		assertEquals("sheet look", read.getSheet(0).getSheetAttributes().getParentProps().getName());
	}
}
