package ralleza.office.io.wp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.hwpf.HWPFDocument;
import org.junit.Test;
import org.xml.sax.InputSource;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.attr.DefaultAttributeMap;
import ralleza.office.dom.uof.Author;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.uof.NodeGroup;
import ralleza.office.dom.uof.SettingItem;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.AuthorField;
import ralleza.office.dom.wordprocessing.Cell;
import ralleza.office.dom.wordprocessing.CellProperties;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.dom.wordprocessing.CharProperties;
import ralleza.office.dom.wordprocessing.ControlChar;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.FootnoteContainer;
import ralleza.office.dom.wordprocessing.PageRefField;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Region;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.SectionProperties;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.dom.wordprocessing.WPBlockNode;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.DocFormatDetector;
import ralleza.office.io.EmptyDataPackage;
import ralleza.office.io.edf.EDFUOFReader;
import ralleza.office.io.edf.EDFUOFWriter;
import ralleza.office.io.uof.NumberLevelIo;
import ralleza.office.io.uof.PositionHandler;
import ralleza.office.io.wp.docx.FootnotesHandler;
import ralleza.office.io.wp.docx.TableElement;
import ralleza.util.StringTool;

/** Jobs of io.wp: a document made here is written and read back through each reader/writer pair. */
public class WPReadersWritersTest {

	private static WPDocument newDocument() throws Exception {
		return new WPDocument("");
	}

	/** A header, a left margin, two paragraphs (a bold word set over part of the first one's run) and a 2x2 table. */
	private static WPDocument makeDocument() throws Exception {
		WPDocument doc = newDocument();
		doc.insertString(0, "页眉文字");
		doc.addHeaderOrFooter(0, doc.getLength() - 1, 2, (Paragraph) doc.getSectElementAt(0).getChildAt(0));
		doc.delete(0, doc.getLength() - 1);
		doc.insertString(0, "第一段 BOLD 一\n第二段 Hello");
		DefaultAttributeMap bold = new DefaultAttributeMap();
		new CharFormat(bold).setBold(true);
		doc.appSentenceAttribute(4, 8, bold);
		doc.getSectElementAt(0).getSectionProperties().setLeftMargin(100f);
		Table table = new Table(2, 2);
		((Cell) table.getChildAt(0).getChildAt(0)).getCellProperties().setWidth(120f);
		doc.tableInsertTable(doc.getLength() - 1, table);
		return doc;
	}

	/** What makeDocument made, read back: paragraphs in order with their marks, only the word bold, header, margin, table. */
	private static void assertMadeDocument(WPDocument back) {
		Section section = back.getSectElementAt(0);
		assertEquals("第一段 BOLD 一\r", ((Paragraph) section.getChildAt(0)).getText());
		assertEquals("第二段 Hello\r", ((Paragraph) section.getChildAt(1)).getText());
		StringBuilder bold = new StringBuilder();
		for (int i = 0; i < section.getChildAt(0).getChildrenCount(); i++) {
			Run run = (Run) section.getChildAt(0).getChildAt(i);
			if (run.getParagraphProperties().isBold())
				bold.append(run.getText());
		}
		assertEquals("BOLD", bold.toString());
		assertEquals("页眉文字", section.getOddHeader().getText().trim());
		assertEquals(100f, section.getSectionProperties().getLeftMargin(), 0.01f);
		assertTableShape(firstTable(back), 2, 2);
		assertEquals(120f, ((Cell) firstTable(back).getChildAt(0).getChildAt(0)).getCellProperties().getWidth(), 0.01f);
	}

	private static int tableCount(WPDocument doc) {
		Section section = doc.getSectElementAt(0);
		int n = 0;
		for (int i = 0; i < section.getChildrenCount(); i++) {
			if (section.getChildAt(i) instanceof Table) {
				n++;
			}
		}
		return n;
	}

	private static Table firstTable(WPDocument doc) {
		for (int s = 0; s < doc.getChildrenCount(); s++) {
			Section section = doc.getSectElementAt(s);
			for (int i = 0; i < section.getChildrenCount(); i++) {
				if (section.getChildAt(i) instanceof Table) {
					return (Table) section.getChildAt(i);
				}
			}
		}
		return null;
	}

	private static String textOf(WPDocument doc) {
		return doc.getText(0, doc.getLength());
	}

	@Test
	public void textRoundTrip() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new TextWPWriter(makeDocument()).writeToStream(out);
		assertTrue(out.toString("UTF-8"), out.toString("UTF-8").startsWith("第一段 BOLD 一\r\n第二段 Hello\r\n"));
		WPDocument back = newDocument();
		new TextWPReader(new ByteArrayInputStream(out.toByteArray()), back).read();
		assertTrue(textOf(back), textOf(back).startsWith("第一段 BOLD 一\r第二段 Hello\r"));
	}

	@Test
	public void uof1XmlRoundTrip() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XmlWPWriter(makeDocument()).writeToStream(out);
		WPDocument back = newDocument();
		WPUOFReader reader = new WPUOFReader(new ByteArrayInputStream(out.toByteArray()), "", back);
		assertEquals(reader.getLastError(), 0, reader.read());
		assertEquals(1, tableCount(back));
		assertMadeDocument(back);
	}

	private static String uof1Of(WPDocument doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XmlWPWriter(doc).writeToStream(out);
		return out.toString("UTF-8");
	}

	private static WPDocument readUof1(String xml) throws Exception {
		WPDocument back = newDocument();
		WPUOFReader reader = new WPUOFReader(new ByteArrayInputStream(xml.getBytes("UTF-8")), "", back);
		assertEquals(reader.getLastError(), 0, reader.read());
		return back;
	}

	/** One paragraph "aaa bbb ccc" in three runs (the middle word bold). */
	private static Paragraph threeRuns(WPDocument doc) throws Exception {
		doc.insertString(0, "aaa bbb ccc");
		DefaultAttributeMap bold = new DefaultAttributeMap();
		new CharFormat(bold).setBold(true);
		doc.appSentenceAttribute(4, 7, bold);
		return (Paragraph) doc.getSectElementAt(0).getChildAt(0);
	}

	/** A zoom of 1.0 (written as an empty element) and the character spacing setting read back. */
	@Test
	public void uof1SettingsReadBack() throws Exception {
		WPDocument doc = makeDocument();
		doc.getWpDocAttribute().setZoomLevel(1.0f);
		doc.getWpDocAttribute().setShowTextBoundary(false);
		WPDocument back = readUof1(uof1Of(doc));
		assertEquals(1.0f, back.getWpDocAttribute().getZoomLevel(), 0f);
		assertFalse(back.getWpDocAttribute().isShowTextBoundary());
	}

	/** A revision start that names no revision information is skipped, and the text is read. */
	@Test
	public void uof1RevisionStartWithoutReference() throws Exception {
		WPDocument doc = newDocument();
		doc.insertString(0, "Hello revision");
		WPDocument back = readUof1(uof1Of(doc).replaceFirst("<字:文本串",
				"<字:修订开始 字:标识符=\"r1\" 字:类型=\"insert\"/><字:文本串"));
		assertTrue(textOf(back), textOf(back).startsWith("Hello revision"));
	}

	/** Two regions that end at the same run both end before its text. */
	@Test
	public void uof1RegionsEndingTogether() throws Exception {
		WPDocument doc = newDocument();
		Run first = (Run) threeRuns(doc).getChildAt(0);
		for (String key : new String[] { "r1", "r2" }) {
			Region region = new Region(1);
			region.setKey(key);
			first.getParagraphProperties().addEntry(region);
		}
		String xml = uof1Of(doc);
		int end = xml.indexOf("字:标识符引用=\"r2\"");
		assertTrue(xml, end > 0 && end < xml.indexOf(">bbb<"));
	}

	/** A run in a top-level field after one in a nested field closes both and opens its own field. */
	@Test
	public void uof1TopLevelFieldAfterANestedOne() throws Exception {
		WPDocument doc = newDocument();
		Paragraph paragraph = threeRuns(doc);
		AuthorField a = new AuthorField(1, "A"), b = new AuthorField(1, "B"), c = new AuthorField(1, "C");
		a.addChild(b);
		FieldBase[] fields = { a, b, c };
		for (int i = 0; i < fields.length; i++) {
			Run run = (Run) paragraph.getChildAt(i);
			run.getParagraphProperties().setField(fields[i]);
			fields[i].attachToRun(run);
		}
		String xml = uof1Of(doc);
		assertTrue(xml, xml.contains("&quot;C&quot;"));
	}

	/** A list level's picture bullet, an image or a reference that named none, is written with its reference. */
	@Test
	public void uof1LevelWritesItsImageBulletReference() throws Exception {
		EmbedImage image = new EmbedImage();
		image.setName("OBJ00001");
		CharProperties embedded = new CharProperties(null, null);
		embedded.setImageBullet(image);
		CharProperties unresolved = new CharProperties(null, null);
		unresolved.setImageBulletRef("OBJ00002");
		StringWriter out = new StringWriter();
		new NumberLevelIo(embedded).writeIndent(out, 0);
		new NumberLevelIo(unresolved).writeIndent(out, 0);
		assertTrue(out.toString(), out.toString().contains(">OBJ00001</字:图片符号引用>"));
		assertTrue(out.toString(), out.toString().contains(">OBJ00002</字:图片符号引用>"));
	}

	@Test
	public void floatVerticalReferenceIsWrittenAsRead() throws Exception {
		FloatObjectAttributes position = new FloatObjectAttributes(new DefaultAttributeMap());
		position.setVerticalDistance(12f);
		position.setVerticalReference(AlignmentTool.parseVerticalReference("paragraph"));
		StringWriter out = new StringWriter();
		new PositionHandler(position).writeIndent(out, 0);
		assertTrue(out.toString(), out.toString().contains("字:参考点=\"paragraph\""));
	}

	@Test
	public void uofReaderReportsMissingFile() throws Exception {
		WPUOFReader reader = new WPUOFReader(new File("/nonexistent/x.uof"), "", newDocument());
		assertEquals(-1, reader.read());
		assertNotNull(reader.getLastError());
	}

	/** UOF 2 names for the cell properties; a table without alignment or column widths writes none. */
	@Test
	public void uof2PackageRoundTrip() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new WPUOF2Writer(makeDocument()).writeToStream(out);
		WPDocument back = newDocument();
		new UofWPReader(new ByteArrayInputStream(out.toByteArray()), back).read();
		assertEquals(1, tableCount(back));
		assertMadeDocument(back);
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()));
		while (!zip.getNextEntry().getName().equals("content.xml")) {
		}
		String content = new String(zip.readAllBytes(), "UTF-8");
		assertTrue(content.contains("<字:单元格属性_41B7>") && !content.contains("<字:单元格属性 "));
		assertFalse(content.contains("对齐_421D=\"\"") || content.contains("\"0.0 0.0\""));
	}

	/** A cell after one that spans two columns takes the third column's width. */
	@Test
	public void htmlCellAfterColumnSpan() throws Exception {
		WPDocument doc = newDocument();
		doc.insertString(0, "x");
		Table table = new Table(1, 2);
		table.getTableAttributes().setColumnWidths(new float[] { 30f, 60f, 120f });
		((Cell) table.getChildAt(0).getChildAt(0)).getCellProperties().setColSpan(2);
		doc.tableInsertTable(doc.getLength() - 1, table);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new HtmlDocumentWriter(doc).writeToStream(out);
		String html = out.toString("UTF-8");
		assertTrue(html, html.contains("<TD width='" + StringTool.getStrValue(120f * PageUnit.point2pixelRatio) + "pt' "));
	}

	@Test
	public void xmlDocWithSectionAndHeader() throws Exception {
		String xml = "<doc><body><sect><pghd><p><r><t>页眉</t></r></p></pghd><dcbdy>"
				+ "<p><r><t>正文一</t></r></p><tbl><tr><tc><p><r><t>格一</t></r></p></tc><tc><p><r><t>格二</t></r></p></tc></tr></tbl>"
				+ "<p><r><t>正文二</t></r></p></dcbdy></sect></body></doc>";
		WPDocument back = newDocument();
		new XmlWPReader(new ByteArrayInputStream(xml.getBytes("UTF-8")), "xml", back).read();
		String text = textOf(back);
		assertTrue(text, text.contains("正文一") && text.contains("正文二") && text.contains("格一") && text.contains("格二"));
		assertTableShape(firstTable(back), 1, 2);
	}

	@Test
	public void htmlWriter() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new HtmlDocumentWriter(makeDocument()).writeToStream(out);
		String html = out.toString("UTF-8");
		assertTrue(html, html.contains("第二段 Hello") && html.toLowerCase().contains("<html") && html.toLowerCase().contains("<table"));
	}

	/**
	 * sample.doc (Word 97): a paragraph "第一段 Hello", a 2x2 table (甲一, B1, A2, B2), a paragraph "End";
	 * a line break is put before the first paragraph's text here. Each paragraph keeps one mark, each cell one paragraph.
	 */
	@Test
	public void binaryDocReader() throws Exception {
		File file = File.createTempFile("sample", ".doc");
		file.deleteOnExit();
		try (InputStream in = getClass().getResourceAsStream("sample.doc"); OutputStream out = Files.newOutputStream(file.toPath())) {
			HWPFDocument doc = new HWPFDocument(in);
			doc.getRange().getParagraph(0).insertBefore("行一\u000b");
			doc.write(out);
		}
		WPDocument back = newDocument();
		new WPBinaryReader(file, back).read();
		String text = textOf(back);
		// the line break doesn't end the paragraph: both lines are in the first one
		assertTrue(text, text.startsWith("行一") && text.indexOf("第一段 Hello") < text.indexOf('\r') && text.contains("甲一")
				&& text.contains("B2") && text.contains("End\r"));
		Table table = firstTable(back);
		assertNotNull(text, table);
		assertTableShape(table, 2, 2);
	}

	/** A file that DocFormatDetector calls "rtf" is handed to WPBinaryReader as a stream (WPDocumentMaker). */
	@Test
	public void binaryReaderOnRtfStream() throws Exception {
		String rtf = "{\\rtf1{\\fonttbl{\\f0 Arial;}}\\f0 Plain {\\b bold} text\\par Second\\par}";
		WPDocument back = newDocument();
		new WPBinaryReader(new ByteArrayInputStream(rtf.getBytes("US-ASCII")), back).read();
		String text = textOf(back);
		assertTrue(text, text.startsWith("Plain bold text\rSecond\r"));
	}

	/** RTF margins (twips) reach the section in points, as a .doc file's do. */
	@Test
	public void binaryReaderKeepsRtfMargins() throws Exception {
		String rtf = "{\\rtf1\\margl1440\\margr1800\\margt720\\margb1080 Text\\par}";
		WPDocument back = newDocument();
		new WPBinaryReader(new ByteArrayInputStream(rtf.getBytes("US-ASCII")), back).read();
		SectionProperties props = back.getSectElementAt(0).getSectionProperties();
		assertEquals("72.0 90.0 36.0 54.0", props.getLeftMargin() + " " + props.getRightMargin() + " "
				+ props.getTopMargin() + " " + props.getBottomMargin());
	}

	@Test
	public void binaryReaderOnFileThatIsNoDoc() throws Exception {
		File file = File.createTempFile("plain", ".doc");
		file.deleteOnExit();
		Files.write(file.toPath(), "no word file".getBytes("UTF-8"));
		WPDocument back = newDocument();
		assertEquals(0, new WPBinaryReader(file, back).read());
		back.insertString(0, "still usable");
		assertTrue(textOf(back).contains("still usable"));
	}

	@Test
	public void docxReader() throws Exception {
		String w = "xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"";
		String[][] parts = {
				{ "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
						+ "<Default Extension=\"xml\" ContentType=\"application/xml\"/><Override PartName=\"/word/document.xml\" "
						+ "ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>" },
				{ "word/_rels/document.xml.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\"/>" },
				{ "word/document.xml", "<w:document " + w + "><w:body><w:p><w:r><w:t>段落 Docx</w:t></w:r></w:p>"
						+ "<w:tbl><w:tblGrid><w:gridCol w:w=\"2000\"/><w:gridCol w:w=\"2000\"/></w:tblGrid><w:tr>"
						+ "<w:tc><w:p><w:r><w:t>格甲</w:t></w:r></w:p></w:tc><w:tc><w:p><w:r><w:t>格乙</w:t></w:r></w:p></w:tc>"
						+ "</w:tr></w:tbl><w:p/><w:sectPr/></w:body></w:document>" } };
		File file = File.createTempFile("sample", ".docx");
		file.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(file.toPath()))) {
			for (String[] part : parts) {
				zip.putNextEntry(new ZipEntry(part[0]));
				zip.write(part[1].getBytes("UTF-8"));
			}
		}
		WPDocument back = newDocument();
		assertEquals(0, new DocxReader(file, back).read());
		String text = textOf(back);
		assertTrue(text, text.startsWith("段落 Docx\r") && text.contains("格甲") && text.contains("格乙"));
		assertTableShape(firstTable(back), 1, 2);
	}

	/** A .docx holding only a main document part with the given body, read back. */
	private static WPDocument readDocx(String body) throws Exception {
		File file = File.createTempFile("body", ".docx");
		file.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(file.toPath()))) {
			zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
			zip.write(("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\"><Override PartName="
					+ "\"/word/document.xml\" ContentType=\"application/xml\"/></Types>").getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry("word/_rels/document.xml.rels"));
			zip.write("<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\"/>".getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry("word/document.xml"));
			zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>" + body
					+ "</w:body></w:document>").getBytes("UTF-8"));
		}
		WPDocument back = newDocument();
		assertEquals(0, new DocxReader(file, back).read());
		return back;
	}

	/** w:val="0" switches bold off; w:i without w:val switches italic on. */
	@Test
	public void docxBoldSwitchedOff() throws Exception {
		WPDocument back = readDocx("<w:p><w:r><w:rPr><w:b w:val=\"0\"/><w:i/></w:rPr><w:t>x</w:t></w:r></w:p>");
		Run run = (Run) back.getSectElementAt(0).getChildAt(0).getChildAt(0);
		assertFalse(run.getParagraphProperties().isBold());
		assertTrue(run.getParagraphProperties().isItalic());
	}

	/** The header and footer distances (twips) each reach their own margin in points. */
	@Test
	public void docxHeaderAndFooterDistances() throws Exception {
		SectionProperties props = readDocx("<w:p/><w:sectPr><w:pgMar w:header=\"720\" w:footer=\"1000\"/></w:sectPr>")
				.getSectElementAt(0).getSectionProperties();
		assertEquals("36.0 50.0", props.getHeaderMargin() + " " + props.getFooterMargin());
	}

	/** A page-reference field writes its code with the bookmark it names. */
	@Test
	public void uof1PageRefFieldCode() throws Exception {
		WPDocument doc = newDocument();
		Run run = (Run) threeRuns(doc).getChildAt(0);
		PageRefField field = new PageRefField();
		field.setBookmark("bk1");
		run.getParagraphProperties().setField(field);
		field.attachToRun(run);
		String xml = uof1Of(doc);
		assertTrue(xml, xml.contains(">PageRef bk1 \\h<"));
	}

	/** rows x columns, and one paragraph in each cell. */
	private static void assertTableShape(Table table, int rows, int columns) {
		assertEquals(rows, table.getChildrenCount());
		for (int r = 0; r < rows; r++) {
			assertEquals(columns, table.getChildAt(r).getChildrenCount());
			for (int c = 0; c < columns; c++) {
				assertEquals(1, table.getChildAt(r).getChildAt(c).getChildrenCount());
			}
		}
	}

	/** A cell's spans, wrap, fit-text and display mode written by the DOCX table handler are read back by DocxReader. */
	@Test
	public void docxCellPropertiesRoundTrip() throws Exception {
		Table table = new Table(1, 1);
		CellProperties props = ((Cell) table.getChildAt(0).getChildAt(0)).getCellProperties();
		props.setRowSpan(2);
		props.setColSpan(3);
		props.setAutoWrap(false);
		props.setFitText(true);
		props.setDisplayMode(1);
		StringWriter out = new StringWriter();
		new TableElement(newDocument(), table).writeXml(out, 0);
		props = ((Cell) firstTable(readDocx(out + "<w:p/>")).getChildAt(0).getChildAt(0)).getCellProperties();
		assertEquals("2 3 false true 1", props.getRowSpan() + " " + props.getColSpan() + " " + props.isAutoWrap() + " "
				+ props.isFitText() + " " + props.getDisplayMode());
	}

	/** A user of the user set is read into the document. */
	@Test
	public void uof1UsersReadBack() throws Exception {
		WPDocument doc = newDocument();
		doc.insertString(0, "x");
		doc.addUser(new Author("u1", "Zhang San", "ACME"));
		WPDocument back = readUof1(uof1Of(doc));
		assertEquals("[Zhang San]", String.valueOf(back.getUsers()));
	}

	/** The same for a user set of the UOF 1 fixed-layout format. */
	@Test
	public void edfUofUsersReadBack() throws Exception {
		File uof = File.createTempFile("users", ".uof");
		uof.deleteOnExit();
		EDFDocument doc = new EDFDocument(new EmptyDataPackage());
		doc.addUser(new Author("u1", "Zhang", "ACME"));
		doc.addUser(new Author("u2", "Li", "ACME"));
		new EDFUOFWriter(doc).save(new FileOutputStream(uof));
		EDFUOFReader reader = new EDFUOFReader(uof, DocFormatDetector.UOF_EDF);
		assertEquals(0, reader.read());
		assertEquals("[Zhang, Li]", String.valueOf(reader.getDocument().getUsers()));
	}

	/** A row's display mode is written inside its row properties and read back. */
	@Test
	public void uof1RowDisplayModeRoundTrip() throws Exception {
		WPDocument doc = newDocument();
		doc.insertString(0, "x");
		Table table = new Table(1, 1);
		((TableRow) table.getChildAt(0)).getRowAttributes().setSpacing(1);
		doc.tableInsertTable(doc.getLength() - 1, table);
		assertEquals(1, ((TableRow) firstTable(readUof1(uof1Of(doc))).getChildAt(0)).getRowAttributes().getSpacing());
	}

	/** A header row, written with its value attribute, is read back as one. */
	@Test
	public void uof1HeaderRowRoundTrip() throws Exception {
		WPDocument doc = newDocument();
		doc.insertString(0, "x");
		Table table = new Table(1, 1);
		((TableRow) table.getChildAt(0)).getRowAttributes().setRepeatHeader(true);
		doc.tableInsertTable(doc.getLength() - 1, table);
		assertTrue(((TableRow) firstTable(readUof1(uof1Of(doc))).getChildAt(0)).getRowAttributes().getRepeatHeader());
	}

	/** A UOF element of the user data set reaches the document as a content setting under its identifier, with its text. */
	@Test
	public void uof1CustomContentReadBack() throws Exception {
		WPDocument doc = newDocument();
		doc.insertString(0, "x");
		String xml = uof1Of(doc);
		int end = xml.lastIndexOf("</");
		WPDocument back = readUof1(xml.substring(0, end) + "<uof:用户数据集><uof:用户数据><uof:UOF uof:标识符=\"a1\">内容</uof:UOF>"
				+ "</uof:用户数据></uof:用户数据集>" + xml.substring(end));
		NodeGroup group = back.getCustomDataContainer();
		assertNotNull(group);
		Element2[] words = ((SettingItem.ContentSetting) group.findChild("a1")).getWords();
		assertEquals("内容", words[0].getText());
	}

	/** RTF underline without italic stays underlined and upright; italic without underline stays without a line. */
	@Test
	public void binaryReaderKeepsUnderlineApartFromItalic() throws Exception {
		String rtf = "{\\rtf1{\\ul under}{\\i ital}\\par}";
		WPDocument back = newDocument();
		new WPBinaryReader(new ByteArrayInputStream(rtf.getBytes("US-ASCII")), back).read();
		Paragraph p = (Paragraph) back.getSectElementAt(0).getChildAt(0);
		CharFormat under = ((Run) p.getChildAt(0)).getParagraphProperties();
		CharFormat ital = ((Run) p.getChildAt(1)).getParagraphProperties();
		assertEquals("under false 2 ital true 1", ((Run) p.getChildAt(0)).getText() + " " + under.isItalic() + " "
				+ under.getUnderlineType() + " " + ((Run) p.getChildAt(1)).getText() + " " + ital.isItalic() + " " + ital.getUnderlineType());
	}

	/** The footnotes part holds the note of a body footnote mark, as well-formed XML, and not an endnote's content. */
	@Test
	public void docxFootnotesPartHoldsFootnotes() throws Exception {
		WPDocument doc = newDocument();
		doc.insertString(0, "正文");
		Run run = (Run) doc.getSectElementAt(0).getChildAt(0).getChildAt(0);
		FootnoteContainer footnote = new FootnoteContainer();
		footnote.addParagraph(new Paragraph());
		((Run) footnote.getChildAt(0).getChildAt(0)).appendText("脚注文字");
		ControlChar.FootnoteMarkChar mark = new ControlChar.FootnoteMarkChar();
		mark.setNote(footnote);
		run.appendChild(mark);
		WPBlockNode endnote = new WPBlockNode();
		endnote.appendNote(new Paragraph());
		((Run) endnote.getChildAt(0).getChildAt(0)).appendText("尾注文字");
		ControlChar.EndnoteMarkChar endMark = new ControlChar.EndnoteMarkChar();
		endMark.setNote(endnote);
		run.appendChild(endMark);
		StringWriter out = new StringWriter();
		new FootnotesHandler(doc).writeXml(out, 0);
		String xml = out.toString();
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		assertTrue(xml, xml.contains("脚注文字") && !xml.contains("尾注文字"));
	}
}
