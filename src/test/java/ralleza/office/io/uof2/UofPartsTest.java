/*
 * Writes single UOF parts with their handlers to text and reads that text back into a second
 * document with a handler of the same kind, then compares the two. write calls writeIndent at
 * depth 0, and read feeds the string through DelegatingSaxHandler; most readers get their root
 * element name set first. Each document is a UOFDocument over an EmptyDataPackage in a directory
 * under the rule's temporary folder. Some tests read handwritten XML or splice text into the
 * written XML, to cover input the writer does not produce. The last tests tie a signature to the
 * shape that shows it and check that a made-up signature fails verification.
 */
package ralleza.office.io.uof2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EmbeddedImageShape;
import ralleza.office.UOFFont;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.ValueConverter;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.fill.Shape3;
import ralleza.office.dom.uof.Author;
import ralleza.office.dom.uof.DocumentAttribute;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.Hyperlink;
import ralleza.office.dom.uof.OleObject;
import ralleza.office.dom.uof.Reference2;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.CharStyle;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.dom.wordprocessing.TextFieldInfo;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.EmptyDataPackage;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.DocumentAttributeHandler;
import ralleza.office.io.uof.FontPropertiesHandler;
import ralleza.office.io.uof.StyleSetHandler;

/**
 * UOF parts that a document is written to and read back from: metadata (UOF 2 and UOF 1),
 * styles (UOF 1 and UOF 2), hyperlinks, bookmarks, fonts (the set and a character's), objects
 * (UOF 2, and UOF 1 graphics) and signatures.
 */
public class UofPartsTest {
	/**
	 * TemporaryFolder makes a new folder before each test and deletes it afterwards, so packages
	 * and temp files do not outlive a test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private UOFDocument newDocument() throws Exception {
		// The directory name carries System.nanoTime, so the documents that one test creates
		// normally get separate package directories.
		return new UOFDocument(new EmptyDataPackage(new File(tmp.getRoot(), "c" + System.nanoTime())));
	}

	/**
	 * Returns the part rendered at indent depth 0, including any prologue that writeIndent emits.
	 * The graphics test strips an XML declaration from this text.
	 */
	private static String write(XmlNodeHandler part) throws Exception {
		StringWriter out = new StringWriter();
		part.writeIndent(out, 0);
		return out.toString();
	}

	/**
	 * The InputSource wraps a StringReader, so the parser reads characters directly. Any encoding
	 * named in an XML declaration is not used for decoding.
	 */
	private static void read(XmlNodeHandler part, String xml) throws Exception {
		SAXParserFactory.newInstance().newSAXParser()
				.parse(new InputSource(new StringReader(xml)), new DelegatingSaxHandler(part));
	}

	@Test
	public void metadataIsWrittenAndReadBack() throws Exception {
		UOFDocument doc = newDocument();
		DocumentAttribute attr = doc.getDocumentAttribute();
		attr.setTitle("标题");
		attr.setAuthor("作者");
		attr.setCategory("公文");
		attr.setKeywords(new String[] { "甲", "乙" });
		// The writer and the reader both get METADATA_TAG as their element name.
		MetadataHandler writer = new MetadataHandler(doc);
		writer.setElementName(MetadataHandler.METADATA_TAG);
		String xml = write(writer);

		UOFDocument copy = newDocument();
		MetadataHandler reader = new MetadataHandler(copy);
		reader.setElementName(MetadataHandler.METADATA_TAG);
		read(reader, xml);
		DocumentAttribute got = copy.getDocumentAttribute();
		assertEquals("标题", got.getTitle());
		assertEquals("作者", got.getAuthor());
		// written even though no subject is set
		assertEquals("公文", got.getCategory());
		assertNull(got.getSubject());
		// The keywords come back as an array in the order they were set.
		assertArrayEquals(new String[] { "甲", "乙" }, got.getKeywords());
	}

	@Test
	public void uof1MetadataIsWrittenAndReadBack() throws Exception {
		UOFDocument doc = newDocument();
		doc.getDocumentAttribute().setTitle("一号文");
		doc.getDocumentAttribute().setKeywords(new String[] { "通知" });
		// The UOF 1 writer is used without an element name, while its reader needs METADATA_TAG
		// before parsing.
		String xml = write(new DocumentAttributeHandler(doc.getDocumentAttribute()));

		UOFDocument copy = newDocument();
		DocumentAttributeHandler reader = new DocumentAttributeHandler(copy.getDocumentAttribute());
		reader.setElementName(DocumentAttributeHandler.METADATA_TAG);
		read(reader, xml);
		assertEquals("一号文", copy.getDocumentAttribute().getTitle());
		assertArrayEquals(new String[] { "通知" }, copy.getDocumentAttribute().getKeywords());
	}

	/**
	 * A body style, a heading style based on it and a character style, all used by the body; the
	 * heading and the character style are custom styles.
	 */
	private UOFDocument styledDocument() throws Exception {
		UOFDocument doc = newDocument();
		// All three styles go into the NamedNode container. The read side is expected to sort them
		// into paragraph and character lists.
		UOFResourceCollection styles = doc.getResourceContainer(NamedNode.class);
		NormalStyle body = new NormalStyle("s1");
		body.setName("正文");
		body.getParagraphAttribute().setLeftIndent(12f);
		NormalStyle heading = new NormalStyle("s2");
		heading.setName("标题");
		heading.setBaseStyle(body);
		heading.setStyleType(ValueConverter.parseStyleType("custom"));
		CharStyle strong = new CharStyle("c1");
		strong.setName("强调");
		strong.createProperties().setBold(true);
		strong.setStyleType(ValueConverter.parseStyleType("custom"));
		styles.addElement(body);
		styles.addElement(heading);
		styles.addElement(strong);
		// only the styles that the body looks up are written
		doc.getStyleByRef("s1");
		doc.getStyleByRef("s2");
		doc.getStyleByRef("c1");
		return doc;
	}

	/**
	 * assertSame on the base style requires the reader to link the heading to the body style
	 * object it read, not to a separate copy. The list checks expect body then heading as
	 * paragraph styles and only the character style as a character style.
	 */
	private static void assertStylesRead(UOFDocument copy) {
		UOFResourceCollection styles = copy.getResourceContainer(NamedNode.class);
		NormalStyle body = (NormalStyle) copy.getStyleByRef("s1");
		NormalStyle heading = (NormalStyle) copy.getStyleByRef("s2");
		CharStyle strong = (CharStyle) copy.getStyleByRef("c1");
		assertEquals("正文", body.getName());
		assertEquals("标题", heading.getName());
		assertEquals("强调", strong.getName());
		assertSame(body, heading.getBaseStyle());
		assertEquals(12f, body.getParagraphAttribute().getLeftIndent(), 0f);
		assertTrue(strong.createProperties().isBold());
		assertEquals("custom", ValueConverter.formatStyleType(heading.getType()));
		assertEquals("custom", ValueConverter.formatStyleType(strong.getType()));
		// a style whose type is not set is written without one
		assertTrue(!body.isFlagSet((byte) 8));
		assertEquals(List.of(body, heading), styles.getParagraphStyles());
		assertEquals(List.of(strong), styles.getCharStyles());
	}

	@Test
	public void stylesAreWrittenAndReadBack() throws Exception {
		// The same styles go through the UOF 1 StyleSetHandler and then through the UOF 2
		// StylesXml. StylesXml is parsed without an element name, unlike StyleSetHandler.
		// styledDocument builds a new document for each writer, so the two rounds share no state.
		String xml = write(new StyleSetHandler(styledDocument()));
		UOFDocument copy = newDocument();
		StyleSetHandler reader = new StyleSetHandler(copy);
		reader.setElementName(StyleSetHandler.TAG_NAME);
		read(reader, xml);
		assertStylesRead(copy);

		xml = write(new StylesXml(styledDocument()));
		copy = newDocument();
		read(new StylesXml(copy), xml);
		assertStylesRead(copy);
	}

	@Test
	public void textStyleWithIdAndNameIsRead() throws Exception {
		UOFDocument doc = newDocument();
		// Handwritten XML puts a text style set before a paragraph style set, each style with its
		// identifier and name attributes. The paragraph style p1 must be found by reference and
		// carry its name.
		read(new StylesXml(doc), "<式样:式样集_990B><式样:文本式样集_9913><式样:文本式样_9914 标识符_9909='t1' 名称_990A='文本'/>"
				+ "</式样:文本式样集_9913><式样:段落式样集_9911><式样:段落式样_9912 标识符_4100='p1' 名称_4101='标题'/>"
				+ "</式样:段落式样集_9911></式样:式样集_990B>");
		assertEquals("标题", ((NormalStyle) doc.getStyleByRef("p1")).getName());
	}

	@Test
	public void documentRulesStoreTheSettings() throws Exception {
		WPDocument doc = new WPDocument("");
		DocumentRuleHandler reader = new DocumentRuleHandler(doc);
		reader.setElementName(Rules.TEXT_PROCESS_TAG);
		// A DocumentRuleHandler given the text-process tag reads the value 150 from the settings
		// element. That value ends up as the document's zoom level.
		read(reader, "<规则:文字处理_B66B><规则:文档设置_B600><字:缩放>150</字:缩放></规则:文档设置_B600></规则:文字处理_B66B>");
		assertEquals(150f, doc.getWpDocAttribute().getZoomLevel(), 0f);
	}

	@Test
	public void svgLinesAreWrittenAndReadBack() throws Exception {
		UOFDocument doc = newDocument();
		EmbedGraph group = new EmbedGraph();
		// Two lines that differ only in x, 1 and 2, go into one group. The reader starts with no
		// group and builds one, and its second line must come back with x 2, y 2 and x2 30.
		for (int i = 0; i < 2; i++) {
			Shape3.LineShape line = new Shape3.LineShape();
			line.setX(1 + i);
			line.setY(2);
			line.setX2(30);
			line.setY2(40);
			group.addShape(line);
		}
		SvgShapeIo reader = new SvgShapeIo(null, doc);
		reader.setElementName(SvgShapeIo.SVG_SHAPE_TAG);
		read(reader, write(new SvgShapeIo(group, doc)));
		EmbedGraph copy = (EmbedGraph) reader.getShapeGroup();
		assertEquals(2, copy.getShapeCount());
		Shape3.LineShape line = (Shape3.LineShape) copy.getShape(1);
		assertEquals(2.0, line.getX(), 0);
		assertEquals(2.0, line.getY(), 0);
		assertEquals(30.0, line.getX2(), 0);
	}

	@Test
	public void textBoxWrapFitAndDirectionAreWrittenAndReadBack() throws Exception {
		Shape2 shape = new Shape2();
		// The wrap, fit and vertical direction set on the text box must reappear on a fresh shape
		// read with the text content tag.
		shape.getTextBoxProps().setAutoWrap(true);
		shape.getTextBoxProps().setAutoFit(true);
		shape.getTextBoxProps().setTextDirection(AlignmentTool.parseTextDirection("vertical"));
		String xml = write(new TextBoxHandler(shape, newDocument()));

		Shape2 copy = new Shape2();
		TextBoxHandler reader = new TextBoxHandler(copy, newDocument());
		reader.setElementName(TextBoxHandler.TEXT_CONTENT_TAG);
		read(reader, xml);
		assertTrue(copy.getTextBoxProps().isAutoWrap());
		assertTrue(copy.getTextBoxProps().isAutoFit());
		assertEquals("vertical", AlignmentTool.formatTextDirection(copy.getTextBoxProps().getTextDirection()));
	}

	@Test
	public void anchorFollowModeIsReadAndWrittenBack() throws Exception {
		UOFDocument doc = newDocument();
		GraphicObject anchor = new GraphicObject();
		anchor.setEmbedGraph(doc.getEmbedGraphByObj(new Shape2()));
		AnchorHandler reader = new AnchorHandler(anchor, doc);
		reader.setElementName(AnchorHandler.anchorTag);
		// The follow mode move is first read from handwritten XML into the anchor, and the anchor
		// is then written. The written text must carry the same attribute value, so the value read
		// is the value the writer emits.
		read(reader, "<uof:锚点_C644 随动方式_C62F='move'/>");
		String xml = write(new AnchorHandler(anchor, doc));
		assertTrue(xml, xml.contains("随动方式_C62F=\"move\""));
	}

	@Test
	public void annotationSetIsWrittenWellFormed() throws Exception {
		UOFDocument doc = newDocument();
		TextFieldInfo note = new TextFieldInfo();
		note.setAuthor(new Author("u1", "张三", ""));
		note.setLastModified(new java.util.Date());
		// An annotation with an author and the current date is written and read. The checks are
		// that reading does not fail and that the text ends with the closing annotation-set tag,
		// so the set element is closed after its items.
		doc.createAnnotationContainer().appendItem(note);
		String xml = write(new AnnotationList(doc));
		AnnotationList reader = new AnnotationList(newDocument());
		reader.setElementName(AnnotationList.annotationSetTag);
		read(reader, xml);
		assertTrue(xml, xml.trim().endsWith("</" + AnnotationList.annotationSetTag + ">"));
	}

	@Test
	public void hyperlinksAreWrittenAndReadBack() throws Exception {
		UOFDocument doc = newDocument();
		Hyperlink link = new Hyperlink();
		link.setIdentifier("lnk1");
		link.setUrl("http://example.com/a");
		link.setDisplayText("提示");
		doc.createSuperLinkContainer().addElement(link);
		HyperlinkSetHandler writer = new HyperlinkSetHandler(doc);
		writer.setElementName(HyperlinkSetHandler.HYPERLINK_ROOT_TAG);
		String xml = write(writer);

		UOFDocument copy = newDocument();
		HyperlinkSetHandler reader = new HyperlinkSetHandler(copy);
		reader.setElementName(HyperlinkSetHandler.HYPERLINK_ROOT_TAG);
		// A bookmark element naming a bookmark that the new document lacks is spliced in after the
		// target element. The link must still read back with its identifier, address and display
		// text.
		read(reader, xml.replace("</超链:目标_AA01>", "</超链:目标_AA01><超链:书签_AA0D>无此书签</超链:书签_AA0D>"));
		Hyperlink got = copy.getSuperLinkContainer().getElements().get(0);
		assertEquals("lnk1", got.getIdentifier());
		assertEquals("http://example.com/a", got.getUrl());
		assertEquals("提示", got.getDisplayText());
		// a bookmark name that the document doesn't hold leaves the link without a bookmark
		assertNull(got.getBookmark());
	}

	@Test
	public void bookmarksAreWrittenAndReadBack() throws Exception {
		UOFDocument doc = newDocument();
		ralleza.office.dom.wordprocessing.Bookmark mark = new ralleza.office.dom.wordprocessing.Bookmark("书签一");
		mark.setBookmarkId("r1");
		// The bookmark carrying the identifier r1 is added to the bookmark container. It must come
		// back as the first item of the copy's container with its name and identifier.
		doc.createBMarkContainer().addItem(mark);
		BookmarkSet writer = new BookmarkSet(doc);
		writer.setElementName(BookmarkSet.BOOKMARK_SET_ELEMENT);
		String xml = write(writer);

		UOFDocument copy = newDocument();
		BookmarkSet reader = new BookmarkSet(copy);
		reader.setElementName(BookmarkSet.BOOKMARK_SET_ELEMENT);
		read(reader, xml);
		ralleza.office.dom.wordprocessing.Bookmark got = (ralleza.office.dom.wordprocessing.Bookmark) copy
				.getBMarkContainer().getItems().get(0);
		assertEquals("书签一", got.getName());
		assertEquals("r1", got.getBookmarkId());
	}

	@Test
	public void fontsAreWrittenAndReadBack() throws Exception {
		UOFDocument doc = newDocument();
		// The font is obtained through getFontByName and then changed. The copy's entry for the
		// same name must carry the family modern and the replacement font.
		UOFFont font = doc.getFontByName("仿宋");
		font.setFamily("modern");
		font.setReplaceFontName("宋体");
		FontSetHandler writer = new FontSetHandler(doc);
		writer.setElementName(FontSetHandler.FONT_SET_TAG);
		String xml = write(writer);

		UOFDocument copy = newDocument();
		FontSetHandler reader = new FontSetHandler(copy);
		reader.setElementName(FontSetHandler.FONT_SET_TAG);
		read(reader, xml);
		UOFFont got = copy.getFontByName("仿宋");
		assertEquals("modern", got.getFamily());
		assertEquals("宋体", got.getReplaceFontName());
	}

	@Test
	public void charFontIsWrittenAndReadBack() throws Exception {
		UOFDocument doc = newDocument();
		UOFFont font = doc.getFontByName("仿宋");
		FontAttributes attrs = new FontAttributes(new DefaultAttributeMap());
		attrs.setFont(font);
		attrs.setFontSize(14f);
		String xml = write(new FontPropertiesHandler(attrs, doc));

		FontAttributes got = new FontAttributes(new DefaultAttributeMap());
		// The reader works on the same document as the writer, so the read font reference must
		// resolve to the very object that getFontByName returned. The written text must not
		// contain the special font reference attribute.
		FontPropertiesHandler reader = new FontPropertiesHandler(got, doc);
		reader.setElementName(FontPropertiesHandler.FONT_ELEMENT);
		read(reader, xml);
		assertSame(font, got.getFont());
		assertEquals(14f, got.getFontSize(), 0f);
		assertTrue(!xml.contains(FontPropertiesHandler.SPECIAL_FONT_REF_ATTR));
	}

	@Test
	public void objectsAreWrittenAndReadBack() throws Exception {
		UOFDocument doc = newDocument();
		EmbedImage image = new EmbedImage();
		image.setFormat("png");
		image.setEmbedded(true);
		// The image and the OLE object are added in that order, and the lookups after reading
		// expect them under OBJ00001 and OBJ00002.
		doc.getResourceContainer(EmbedImage.class).addImage(image);
		OleObject ole = new OleObject();
		ole.setPublicType("ole");
		doc.getResourceContainer(EmbedImage.class).addOleObject(ole);
		ObjectSetHandler writer = new ObjectSetHandler(doc);
		writer.setElementName(ObjectSetHandler.objectSetTag);
		String xml = write(writer);

		UOFDocument copy = newDocument();
		// Before reading, the copy gets a temp path and a data entry data/OBJ00001.png holding
		// three bytes. The read image's path must point to a file containing exactly those bytes.
		copy.getDocumentAttribute().setTempPath(tmp.newFolder("temp").getPath() + File.separator);
		copy.getDataPackage().writeEntry(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), "data/OBJ00001.png");
		ObjectSetHandler reader = new ObjectSetHandler(copy);
		reader.setElementName(ObjectSetHandler.objectSetTag);
		read(reader, xml);
		EmbedImage got = copy.getResourceContainer(EmbedImage.class).findImageById("OBJ00001");
		assertTrue(got.isEmbedded());
		assertEquals("png", got.getFormat());
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(got.getPath()).toPath()));
		OleObject gotOle = copy.getResourceContainer(EmbedImage.class).findOleObject("OBJ00002");
		assertEquals("ole", gotOle.getPublicType());
	}

	@Test
	public void uof1GraphicsAreWrittenAndReadBack() throws Exception {
		UOFDocument doc = newDocument();
		Shape2 shape = new Shape2();
		shape.setLayer(3);
		// The UOF 1 ObjectSetHandler writes a shape registered through addChart with layer 3. The
		// copy must find that shape under the reference OBJ00001 with its layer.
		doc.getResourceContainer(DrawingContext.class).addChart(shape);
		ralleza.office.io.uof.ObjectSetHandler writer = new ralleza.office.io.uof.ObjectSetHandler(doc);
		String xml = write(writer);

		UOFDocument copy = newDocument();
		ralleza.office.io.uof.ObjectSetHandler reader = new ralleza.office.io.uof.ObjectSetHandler(copy);
		reader.setElementName(ralleza.office.io.uof.ObjectSetHandler.OBJECTS_TAG);
		read(reader, xml);
		assertEquals(3, copy.getEmbedGraphByRef("OBJ00001").getLayer());
	}

	@Test
	public void graphicsKeepTheirShapesOnceAndTheirGroups() throws Exception {
		String shape = "<图:预定义图形_8018><图:类别_8019>0</图:类别_8019></图:预定义图形_8018>";
		// Graphic g1's group list names m1, and each of the two graphics holds the same predefined
		// shape element.
		String xml = "<图形:图形集_7C00 xmlns:图形='g' xmlns:图='h'><图:图形_8062 标识符_804B='m1'>" + shape
				+ "</图:图形_8062><图:图形_8062 标识符_804B='g1' 组合列表_8064='m1'>" + shape + "</图:图形_8062></图形:图形集_7C00>";
		UOFDocument doc = null;
		// The first round reads the handwritten text and the second reads what the first round
		// wrote, with its XML declaration removed. The checks run on the second round's document:
		// exactly two graphics, and g1 with one child, so re-reading does not duplicate shapes or
		// lose the grouping.
		for (int round = 0; round < 2; round++) {
			doc = newDocument();
			GraphicsSetHandler reader = new GraphicsSetHandler(doc);
			reader.setElementName("图形:图形集_7C00");
			read(reader, xml);
			xml = write(new GraphicsSetHandler(doc)).replaceFirst("<\\?xml[^>]*>", "");
		}
		assertEquals(2, doc.getResourceContainer(DrawingContext.class).getCharts().size());
		assertEquals(1, doc.getEmbedGraphByRef("g1").getChildCount());
	}

	@Test
	public void signaturesAreWrittenAndReadBack() throws Exception {
		UOFDocument doc = newDocument();
		Signature2 sig = new Signature2();
		sig.setSignatureId("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
		sig.setSignatureType("http://www.w3.org/2000/09/xmldsig#rsa-sha1");
		sig.setCertificateId("c2lnbmF0dXJl");
		sig.setSignatureMethod("Y2VydA==");
		Reference2 ref = new Reference2();
		ref.setRefFile("/content.xml");
		ref.setDigestMethod("http://www.w3.org/2000/09/xmldsig#sha1");
		ref.setMessageDigest("ZGlnZXN0");
		sig.addReference(ref);
		DocumentSignatureElement writer = new DocumentSignatureElement(sig, doc);
		writer.setElementName(SignatureElement.documentSignatureTag);
		String xml = write(writer);

		// The reader starts with no signature and builds one. Declarations for the two prefixes
		// are added to the root element before parsing.
		DocumentSignatureElement reader = new DocumentSignatureElement(null, newDocument());
		reader.setElementName(SignatureElement.documentSignatureTag);
		read(reader, xml.replace("<安全:文档签名_F80B", "<安全:文档签名_F80B xmlns:安全='s' xmlns:ds='d'"));
		Signature2 got = reader.getSignature();
		assertEquals("http://www.w3.org/TR/2001/REC-xml-c14n-20010315", got.getSignatureId());
		assertEquals("http://www.w3.org/2000/09/xmldsig#rsa-sha1", got.getSignatureType());
		assertEquals("c2lnbmF0dXJl", got.getCertificateId());
		assertEquals("Y2VydA==", got.getSignatureMethod());
		assertEquals("/content.xml", got.getReferences().get(0).getRefFile());
		assertEquals("ZGlnZXN0", got.getReferences().get(0).getMessageDigest());
	}

	/** The signed info names the appearance shape that carries the signature, which takes the signature read back. */
	@Test
	public void signedInfoNamesItsAppearance() throws Exception {
		EDFDocument doc = new EDFDocument(new EmptyDataPackage(new File(tmp.getRoot(), "e")));
		EDFPage page = new EDFPage();
		doc.add(page);
		EmbeddedImageShape seal = new EmbeddedImageShape();
		seal.setName("seal1");
		// The shape holds sig as its definition before the write. After the read into the same
		// document, the shape's definition must be the signature the reader built.
		EDFPage.getOrCreateBlockOfType5(page).addShape(seal);
		Signature2 sig = new Signature2();
		sig.setSignatureId("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
		sig.addReference(new Reference2());
		seal.getProperties().setDefinition(sig);
		DocumentSignatureElement writer = new DocumentSignatureElement(sig, doc);
		writer.setElementName(SignatureElement.documentSignatureTag);
		String xml = write(writer);

		DocumentSignatureElement reader = new DocumentSignatureElement(null, doc);
		reader.setElementName(SignatureElement.documentSignatureTag);
		read(reader, xml.replace("<安全:文档签名_F80B", "<安全:文档签名_F80B xmlns:安全='s' xmlns:ds='d'"));
		assertSame(reader.getSignature(), seal.getProperties().getDefinition());
	}

	/** A plain UOF document holds nothing to check a signature against, so a made-up one does not verify. */
	@Test
	public void madeUpSignatureDoesNotVerify() throws Exception {
		UOFDocument doc = newDocument();
		// getDigest with MD5 returns a signature that is then given a certificate id and a method.
		// verify must return false, and the signature must report itself invalid afterwards.
		Signature2 sig = doc.getDigest("MD5");
		sig.setCertificateId("c2lnbmF0dXJl");
		sig.setSignatureMethod("Y2VydA==");
		assertFalse(doc.verify(sig));
		assertFalse(sig.isValid());
	}
}
