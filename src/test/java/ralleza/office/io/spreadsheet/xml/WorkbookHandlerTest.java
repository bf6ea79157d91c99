/*
 * Writes SSDocument workbooks with ZipPackageWriter into an in-memory zip and reads chosen entries
 * back, each with the handler for that part. StylesXml reads styles.xml, WorkbookHandler reads
 * content.xml, ChartSetHandler reads chart.xml, GraphicsSetHandler reads graphics.xml and Rules
 * reads rules.xml. The parse helper feeds a string through DelegatingSaxHandler to one root
 * handler. readBack repeats the styles and content reading for the tests that need nothing else.
 * Some chart tests write ChartSetHandler on its own and splice extra elements into its text before
 * reading it.
 */
package ralleza.office.io.spreadsheet.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.spreadsheet.ChartValues;
import ralleza.office.dom.spreadsheet.Comment;
import ralleza.office.dom.spreadsheet.Merge;
import ralleza.office.dom.spreadsheet.NamedObject;
import ralleza.office.dom.spreadsheet.PageBreak;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.spreadsheet.SheetProperties;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.dom.ss.chart.ChartSeriesRef;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.OleObject;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.archive.ZipPackageWriter;
import ralleza.office.io.chart.Chart;
import ralleza.office.io.chart.ChartSetHandler;
import ralleza.office.io.uof2.GraphicsSetHandler;
import ralleza.office.io.uof2.Rules;
import ralleza.office.io.uof2.StylesXml;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

/**
 * Job: a workbook and its chart are written as a package in the second UOF format and read back.
 */
public class WorkbookHandlerTest {

	/**
	 * Encodes the string as UTF-8 and parses it with a new SAX parser, which hands every element
	 * event to root through DelegatingSaxHandler. Callers set the element name on handlers such as
	 * WorkbookHandler before calling this.
	 */
	private static void parse(String xml, XmlNodeHandler root) throws Exception {
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), new DelegatingSaxHandler(root));
	}

	@Test
	public void pageSetupRoundTrip() throws Exception {
		SSDocument doc = new SSDocument(1);
		// The orientation, scale and left margin set here must come back from content.xml alone as
		// landscape, 80 and 30.
		doc.getSheet(0).getSheetAttributes().getPageSetup().setOrientation("landscape");
		doc.getSheet(0).getSheetAttributes().getPageSetup().setScale(80);
		doc.getSheet(0).getSheetAttributes().getPageSetup().setLeftMargin(30f);
		ByteArrayOutputStream pkg = new ByteArrayOutputStream();
		new ZipPackageWriter(doc).writePackage(pkg);
		SSDocument read = new SSDocument(false);
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(pkg.toByteArray()));
		// Only content.xml is read. getNextEntry skips the unread data of each other entry.
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
			if ("content.xml".equals(entry.getName())) {
				WorkbookHandler workbook = new WorkbookHandler(read);
				// WorkbookHandler is given the workbook root tag before it parses content.xml. The
				// same two steps appear wherever content is read in this class.
				workbook.setElementName(WorkbookHandler.WORKBOOK_TAG);
				parse(new String(zip.readAllBytes(), StandardCharsets.UTF_8), workbook);
			}
		}
		assertTrue(read.getSheet(0).getSheetAttributes().getPageSetup().isLandscape());
		assertEquals(80, read.getSheet(0).getSheetAttributes().getPageSetup().getScale());
		assertEquals(30f, read.getSheet(0).getSheetAttributes().getPageSetup().getLeftMargin(), 0f);
	}

	@Test
	public void workbookAndChartRoundTrip() throws Exception {
		SSDocument doc = new SSDocument(2);
		SSSheet sheet = doc.getSheet(0);
		sheet.getOrCreateCell(0, 0, null).insertText(0, "21", null);
		sheet.getOrCreateCell(0, 1, null).setFormula("=A1*2", null);
		// The merge is created from the cell at (2, 0) with the arguments 1 and 2. After reading,
		// it is looked up with getMerge(2, 1) and must span 1 row and 2 columns.
		sheet.createMerge(sheet.getOrCreateCell(2, 0, null), 1, 2);
		sheet.addLink(new PageBreak(PageBreak.COLUMN, 3));
		NamedObject style = new NamedObject("CELLSTYLE1");
		style.setName("money");
		style.getStyle().setBold(true);
		style.setCategory("0.00");
		doc.getResourceContainer(style).addElement(style);
		sheet.getCell(0, 0).getCellFormat().setParentProps(style);
		// a comment shows an embedded shape
		GraphicObject box = new GraphicObject();
		box.setEmbedGraph(doc.getEmbedGraphByObj(new EmbedGraph(new GeneralPath(new Rectangle2D.Float(0, 0, 90, 40)))));
		box.getFrameAttributes().setHeight(40f);
		Comment comment = new Comment();
		comment.setFlagged(true);
		comment.addChild(box, null);
		sheet.getCell(0, 0).setValidation(comment, null);
		ChartModel chart = new ChartModel();
		// The chart font's underline type holds a parsed legend position. After reading, it must
		// again equal parseLegendPosition("right").
		chart.getFont().setUnderlineType(ChartValues.parseLegendPosition("right"));
		for (int i = 1; i <= 2; i++) {
			chart.getSeries().add(new ChartSeriesRef("='sheet1'!A" + i, "='sheet1'!B" + i + ":C" + i, "", "line", i));
		}
		// The chart is stored under the name chart1. The OLE object below takes the same name, and
		// read.getChart("chart1") must find the chart after reading.
		doc.setChart("chart1", chart);
		// the chart is placed on the sheet by an anchor in a cell
		Shape2 frame = new Shape2();
		// The OLE object wraps a chart renderer made for this document and chart. It must read
		// back with isChart true and the name chart1.
		OleObject chartObject = new OleObject(OleObject.createChartRenderer(doc, chart));
		chartObject.setName("chart1");
		frame.setContent(chartObject);
		GraphicObject placed = new GraphicObject();
		placed.setEmbedGraph(doc.getEmbedGraphByObj(frame));
		// The frame is anchored as an annotation of the cell at (2, 1). After reading, it is
		// looked for in that cell's annotations, not in the sheet's drawings.
		sheet.getOrCreateCell(2, 1, null).addAnnotation(placed, null);

		// the package as ZipPackageWriter writes it, each part read by its handler
		ByteArrayOutputStream pkg = new ByteArrayOutputStream();
		new ZipPackageWriter(doc).writePackage(pkg);
		SSDocument read = new SSDocument(false);
		String charts = null;
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(pkg.toByteArray()));
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
			// Each entry is read whole before a handler is chosen, so parts that no branch takes
			// are consumed too.
			String part = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
			if ("styles.xml".equals(entry.getName())) {
				parse(part, new StylesXml(read));
			} else if ("content.xml".equals(entry.getName())) {
				WorkbookHandler workbook = new WorkbookHandler(read);
				workbook.setElementName(WorkbookHandler.WORKBOOK_TAG);
				parse(part, workbook);
			} else if ("chart.xml".equals(entry.getName())) {
				parse(part, new ChartSetHandler(read));
				// The chart part's text is kept for the check at the end, where it is parsed again
				// without its identifier. charts stays null if the package holds no chart.xml, and
				// then the later replace would throw.
				charts = part;
			} else if ("graphics.xml".equals(entry.getName())) {
				parse(part, new GraphicsSetHandler(read));
			}
		}

		assertEquals(2, read.getSheets().size());
		SSSheet back = read.getSheet(0);
		assertEquals("21", back.getCell(0, 0).getRawText());
		assertEquals("=A1*2", back.getCell(0, 1).getFormula());
		Merge merge = back.getMerge(2, 1);
		assertEquals(1, merge.getRowSpan());
		assertEquals(2, merge.getColumnSpan());
		assertTrue(back.getLinks().contains(new PageBreak(PageBreak.COLUMN, 3)));
		NamedObject styleRead = back.getCell(0, 0).getCellFormat().getResolvedStyle();
		assertTrue(styleRead.getStyle().isBold());
		assertEquals("0.00", styleRead.getCategory());
		Comment commentRead = back.getCell(0, 0).getValidation();
		assertTrue(commentRead.isFlagged());
		assertEquals(40f, commentRead.getContent().getFrameAttributes().getHeight(), 0f);
		ChartModel chartRead = read.getChart("chart1");
		assertEquals(ChartValues.parseLegendPosition("right"), chartRead.getFont().getUnderlineType());
		assertEquals(2, chartRead.getSeries().size());
		assertEquals("='sheet1'!B2:C2", chartRead.getSeries().get(1).getValuesRef());
		// The second series keeps the type line that was passed to its constructor.
		assertEquals("line", chartRead.getSeries().get(1).getFormat().getType());
		OleObject placedRead = (OleObject) back.getCell(2, 1).getAnnotations().get(0).getEmbedGraph().getContent();
		assertTrue(placedRead.isChart());
		assertEquals("chart1", placedRead.getName());

		// a chart without its identifier is not registered
		SSDocument other = new SSDocument(false);
		// Chart is given null as its first argument and a fresh document. It is then set to the
		// chart tag and parses the saved chart part with the attribute chart1 removed.
		Chart anonymous = new Chart(null, other);
		anonymous.setTagName(Chart.CHART_TAG);
		parse(charts.replace("标识符_E828=\"chart1\"", ""), anonymous);
		assertNull(other.getChart("chart1"));
		assertTrue(other.listCharts().isEmpty());
	}

	@Test
	public void aDataLabelWithATextSeparatorIsRead() throws Exception {
		SSDocument doc = new SSDocument(1);
		ChartModel chart = new ChartModel();
		chart.getSeries().add(new ChartSeriesRef("='sheet1'!A1", "='sheet1'!B1", "", "line", 1));
		doc.setChart("chart1", chart);
		StringWriter out = new StringWriter();
		new ChartSetHandler(doc).writeIndent(out, 0);
		SSDocument read = new SSDocument(false);
		parse(out.toString().replace("</图表:数据系列_E74F>",
				"<图表:数据标签_E752 分隔符_E71A=\",\"/></图表:数据系列_E74F>"), new ChartSetHandler(read));
		assertEquals(1, read.getChart("chart1").getSeries().size());
	}

	@Test
	public void calcSettingsRoundTrip() throws Exception {
		SSDocument doc = new SSDocument(1);
		SheetProperties.Dimension2 calc = new SheetProperties.Dimension2();
		// A Dimension2 with a count of 50 and a scale of 0.01 becomes the document's page size,
		// and it is read back from rules.xml through Rules.
		calc.setCount(50);
		calc.setScale(0.01);
		doc.getCommonDemand().setPageSize(calc);
		ByteArrayOutputStream pkg = new ByteArrayOutputStream();
		new ZipPackageWriter(doc).writePackage(pkg);
		SSDocument read = new SSDocument(false);
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(pkg.toByteArray()));
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
			if ("rules.xml".equals(entry.getName())) {
				parse(new String(zip.readAllBytes(), StandardCharsets.UTF_8), new Rules(read));
			}
		}
		assertEquals(50, read.getCommonDemand().getPageSize().getCount());
		assertEquals(0.01, read.getCommonDemand().getPageSize().getScale(), 0);
		// the shared default stays as it was
		assertEquals(100, SheetProperties.DEFAULT_PAGE_SIZE.getCount());
	}

	@Test
	public void aShownDisplayUnitIsReadBackAsShown() throws Exception {
		SSDocument doc = new SSDocument(1);
		ChartModel chart = new ChartModel();
		// The tick's vertical alignment holds a parsed minor tick type, and strikethrough is set
		// to true. Only the strikethrough is checked after reading.
		chart.getTick().setVerticalAlignment(ChartValues.parseMinorTickType("inside"));
		chart.getTick().setStrikethrough(true);
		// and a category label count of 0
		chart.getData().setCount(0);
		doc.setChart("chart1", chart);
		StringWriter out = new StringWriter();
		new ChartSetHandler(doc).writeIndent(out, 0);
		SSDocument read = new SSDocument(false);
		parse(out.toString(), new ChartSetHandler(read));
		assertTrue(read.getChart("chart1").getTick().isStrikethrough());
		// The label count that was set to 0 must come back as 0.
		assertEquals(0, read.getChart("chart1").getData().getCount());
	}

	@Test
	public void sheetStyleIsReadBack() throws Exception {
		// One style, S1, becomes the parent of the sheet attributes, of row 0's layout and of
		// column 1's layout. All three must resolve to it by name after styles.xml and content.xml
		// are read.
		SSDocument doc = new SSDocument(1);
		NamedObject style = new NamedObject("S1");
		style.setName("sheet look");
		doc.getResourceContainer(style).addElement(style);
		doc.getSheet(0).getSheetAttributes().setParentProps(doc.getStyleByRef("S1"));
		// Row 0 and column 1 get the sizes 20 and 50 before their layouts take the style.
		doc.getSheet(0).setRowHeight(0, 20, null);
		doc.getSheet(0).getRow(0).getLayout().setParentProps(style);
		doc.getSheet(0).setColumnWidth(1, 50, null);
		doc.getSheet(0).getCol(1).getLayout().setParentProps(style);
		SSDocument read = readBack(doc);
		assertEquals("sheet look", read.getSheet(0).getSheetAttributes().getParentProps().getName());
		assertEquals("sheet look", read.getSheet(0).getRow(0).getLayout().getParentProps().getName());
		assertEquals("sheet look", read.getSheet(0).getCol(1).getLayout().getParentProps().getName());
	}

	@Test
	public void hiddenSheetStaysHidden() throws Exception {
		SSDocument doc = new SSDocument(2);
		// the flag that the first format reads 表:隐藏 into, and that a sheet copy keeps
		doc.getSheet(0).setSelected(true);
		SSDocument read = readBack(doc);
		assertTrue(read.getSheet(0).isSelected());
		assertSame(read.getSheet(1), read.getActiveSheet());
	}

	/**
	 * Writes the package and reads only styles.xml and content.xml into a new document, in the
	 * order the zip holds them. Charts, graphics and rules are left unread.
	 */
	private static SSDocument readBack(SSDocument doc) throws Exception {
		ByteArrayOutputStream pkg = new ByteArrayOutputStream();
		new ZipPackageWriter(doc).writePackage(pkg);
		SSDocument read = new SSDocument(false);
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(pkg.toByteArray()));
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
			String part = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
			if ("styles.xml".equals(entry.getName())) {
				parse(part, new StylesXml(read));
			} else if ("content.xml".equals(entry.getName())) {
				WorkbookHandler workbook = new WorkbookHandler(read);
				workbook.setElementName(WorkbookHandler.WORKBOOK_TAG);
				parse(part, workbook);
			}
		}
		return read;
	}
}
