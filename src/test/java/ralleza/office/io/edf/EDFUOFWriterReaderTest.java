/*
 * Round-trip tests for the two UOF formats. twoPages builds a two-page document. EDFUOFWriter
 * saves it as one .uof file, read back by EDFUOFReader with DocFormatDetector.UOF_EDF, and
 * EDFUOF2Writer saves it as a .uoa, read back by EDFUOF2Reader. Each reader's read() returns 0 on
 * success and -1 on failure, and getErrorMsg is passed to several asserts so a failure shows it.
 * assertTwoPagesBack holds the checks most tests share, and some tests read the saved .uof as
 * UTF-8 text to check or rewrite its XML directly.
 */
package ralleza.office.io.edf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfShape;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.PageSetupElement;
import office.dom.edf.TextElement;
import ralleza.office.UOFFont;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Shape3;
import ralleza.office.dom.uof.AbstractUofNode;
import ralleza.office.dom.uof.Author;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.Reference2;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.dom.wordprocessing.Annotation;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.graphics.Color2;
import ralleza.office.io.DocFormatDetector;
import ralleza.office.io.EmptyDataPackage;

/** The UOF jobs: EDF written as UOF (EDFUOFWriter) and UOF2 (EDFUOF2Writer), read back by their readers. */
public class EDFUOFWriterReaderTest {

	/**
	 * Each test gets a fresh folder. newFile fails on a name that already exists, and twoPages
	 * creates in.png there, so each test builds the two pages only once.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private EDFDocument twoPages() throws Exception {
		// An EmptyDataPackage over a new empty temp file backs the document.
		EDFDocument doc = new EDFDocument(new EmptyDataPackage(tmp.newFile()));
		for (int i = 0; i < 2; i++) {
			EDFPage page = new EDFPage();
			doc.add(page);
			page.getPageAttributes().setWidth(210);
			page.getPageAttributes().setHeight(297);
			// addText returns a group holding the text at (20, 30) in the font SimSun, which
			// assertTwoPagesBack expects to find on page 2.
			EdfContainer2 text = EDFPage.addText(page, "page " + (i + 1), "SimSun", 5f, 0, Color2.BLACK, 0, 0, 0,
					new float[] { 20, 30 });
			// UOF layers hold text, shapes and images; the group that addText returns is not written.
			TextElement paragraph = (TextElement) text.getChildAt(0);
			// The paragraph is removed from the group before it is added to the layer block, so it
			// ends up with a single parent.
			text.removeChildNode(paragraph);
			EDFPage.getOrCreateBlockOfType1(page).addShape(paragraph);
		}
		File png = tmp.newFile("in.png");
		// This is a 30 x 15 pixel png, and its pixel width 30 is what the read-back check
		// compares.
		ImageIO.write(new BufferedImage(30, 15, BufferedImage.TYPE_INT_RGB), "png", png);
		EdfContainer2 image = EDFPage.addImage((EDFPage) doc.getChildAt(0), doc.getEmbedImageByPath(png),
				new float[] { 30, 15 }, 0, 0, 0, new float[] { 50, 60 }, false);
		// The image shape is taken out of its group the same way and added straight to page 1's
		// layer block.
		EdfShape shape = (EdfShape) image.getChildAt(0);
		image.removeChildNode(shape);
		EDFPage.getOrCreateBlockOfType1((EDFPage) doc.getChildAt(0)).addShape(shape);
		return doc;
	}

	/** The pages' texts in the font they were written with, and page 1's image. */
	private static void assertTwoPagesBack(EDFDocument back) {
		assertEquals(2, back.getChildrenCount());
		assertTrue(textOf(back.getChildAt(0)).contains("page 1"));
		assertTrue(textOf(back.getChildAt(1)).contains("page 2"));
		// find walks depth-first, so this is the first text of page 2, and its Asian font must
		// still name SimSun.
		TextElement text = (TextElement) find(back.getChildAt(1), TextElement.class);
		assertEquals("SimSun", text.getFontAttr().getAsianFont().getFontName());
		EmbeddedImageShape image = (EmbeddedImageShape) find(back.getChildAt(0), EmbeddedImageShape.class);
		// getImage().getImage() reaches the decoded pixels, so a width of 30 means the png itself
		// came back.
		assertEquals(30, image.getImage().getImage().getWidth());
	}

	@Test
	public void uofRoundTrip() throws Exception {
		File uof = new File(tmp.getRoot(), "out.uof");
		new EDFUOFWriter(twoPages()).save(new FileOutputStream(uof));
		EDFUOFReader reader = new EDFUOFReader(uof, DocFormatDetector.UOF_EDF);
		assertEquals(0, reader.read());
		assertTwoPagesBack(reader.getDocument());
	}

	/** UOF2 keeps the document's metadata part beside the pages. */
	@Test
	public void uof2RoundTrip() throws Exception {
		EDFDocument doc = twoPages();
		// The title set here is the check that the metadata part reaches the .uoa and is read
		// back.
		doc.getDocumentAttribute().setTitle("two pages");
		File uoa = new File(tmp.getRoot(), "out.uoa");
		new EDFUOF2Writer(doc).save(new FileOutputStream(uoa));
		EDFUOF2Reader reader = new EDFUOF2Reader(uoa);
		assertEquals(0, reader.read());
		assertEquals("two pages", reader.getDocument().getDocumentAttribute().getTitle());
		assertTwoPagesBack(reader.getDocument());
	}

	@Test
	public void uofKeepsANamedPageSetup() throws Exception {
		EDFDocument doc = twoPages();
		// The page setup gets id ps1 and name letter, and the read document's NamedNode resource
		// list must begin with it.
		PageSetupElement setup = new PageSetupElement("ps1", null);
		setup.setId("ps1");
		setup.setName("letter");
		doc.createResourceContainer().addElement(setup);
		File uof = new File(tmp.getRoot(), "out.uof");
		new EDFUOFWriter(doc).save(new FileOutputStream(uof));
		EDFUOFReader reader = new EDFUOFReader(uof, DocFormatDetector.UOF_EDF);
		assertEquals(0, reader.read());
		assertEquals("letter", reader.getDocument().getResourceContainer(NamedNode.class).getElementList().get(0).getName());
	}

	@Test
	public void uofWithUsersIsReadBack() throws Exception {
		EDFDocument doc = twoPages();
		// Two users are added; the test only asserts that the document still reads back whole.
		doc.addUser(new Author("u1", "Zhang", "ACME"));
		doc.addUser(new Author("u2", "Li", "ACME"));
		File uof = new File(tmp.getRoot(), "out.uof");
		new EDFUOFWriter(doc).save(new FileOutputStream(uof));
		EDFUOFReader reader = new EDFUOFReader(uof, DocFormatDetector.UOF_EDF);
		assertEquals(reader.getErrorMsg(), 0, reader.read());
		assertTwoPagesBack(reader.getDocument());
	}

	@Test
	public void uof2KeepsCharacterSpacing() throws Exception {
		EDFDocument doc = twoPages();
		((TextElement) find(doc.getChildAt(1), TextElement.class)).getStyleAttr().setSpacingAfter(1.5f);
		File uoa = new File(tmp.getRoot(), "out.uoa");
		new EDFUOF2Writer(doc).save(new FileOutputStream(uoa));
		EDFUOF2Reader reader = new EDFUOF2Reader(uoa);
		assertEquals(0, reader.read());
		TextElement text = (TextElement) find(reader.getDocument().getChildAt(1), TextElement.class);
		assertEquals(1.5f, text.getStyleAttr().getSpacingAfter(), 0.01f);
	}

	@Test
	public void uofThatIsNoXmlIsRefused() throws Exception {
		// The file is only an unclosed XML fragment, so read must fail with -1, and the error
		// message must start with the fixed prefix the assert names.
		File bad = tmp.newFile("bad.uof");
		try (FileOutputStream out = new FileOutputStream(bad)) {
			out.write("<uof:UOF><unclosed>".getBytes("UTF-8"));
		}
		EDFUOFReader reader = new EDFUOFReader(bad, DocFormatDetector.UOF_EDF);
		assertEquals(-1, reader.read());
		assertTrue(reader.getErrorMsg().startsWith("该文档的主入口文件不是一个有效的XML"));
	}

	/** The two pages as UOF with an extra font whose file the document names by the path given, read back. */
	private EDFUOFReader readWithFontPath(String path) throws Exception {
		EDFDocument doc = twoPages();
		// A three-byte stream is added as a font, so the written XML names a font file.
		doc.getResourceContainer(UOFFont.class).addFontStream(new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		File uof = new File(tmp.getRoot(), "out.uof");
		new EDFUOFWriter(doc).save(new FileOutputStream(uof));
		String xml = new String(Files.readAllBytes(uof.toPath()), "UTF-8");
		// Every res/FontN.ttf reference in the saved XML is replaced by the given path, and the
		// file is rewritten before reading; the reader must still return 0.
		Files.write(uof.toPath(), xml.replaceAll("res/Font[0-9]+\\.ttf", path).getBytes("UTF-8"));
		EDFUOFReader reader = new EDFUOFReader(uof, DocFormatDetector.UOF_EDF);
		assertEquals(0, reader.read());
		return reader;
	}

	/** A font file outside the document's folder is not taken into the document. */
	@Test
	public void uofFontFileOutsideTheDocumentIsNotTaken() throws Exception {
		// The font file exists in the temp folder, outside the document, and is named by its
		// absolute path; no font read back may carry an embedded file path.
		File font = tmp.newFile("font.ttf");
		EDFUOFReader reader = readWithFontPath(font.getAbsolutePath());
		for (UOFFont f : reader.getDocument().getResourceContainer(UOFFont.class).getFonts()) {
			assertNull(f.getEmbedFilePath());
		}
	}

	/** A font path without an extension leaves the rest of the document readable. */
	@Test
	public void uofFontPathWithoutExtensionIsRead() throws Exception {
		// With res/font, a name with no extension, the pages and the image must still come back.
		assertTwoPagesBack(readWithFontPath("res/font").getDocument());
	}

	/**
	 * This is the same pre-order search as in the OFD test, typed to DocumentNode, so callers cast
	 * the result.
	 */
	private static DocumentNode find(DocumentNode node, Class<?> type) {
		if (type.isInstance(node)) {
			return node;
		}
		for (int i = 0; i < node.getChildrenCount(); i++) {
			DocumentNode found = find(node.getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String textOf(DocumentNode node) {
		if (node instanceof TextElement) {
			return ((TextElement) node).getText();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < node.getChildrenCount(); i++) {
			sb.append(textOf(node.getChildAt(i)));
		}
		return sb.toString();
	}

	/** Each annotation is read back into the document, holding its own paragraph. */
	@Test
	public void uofAnnotationsAreReadBack() throws Exception {
		EDFDocument doc = twoPages();
		// Each annotation gets its default text and one empty paragraph in its settings, and
		// getAnnotionByObj is called for each before saving.
		for (String range : new String[] { "l0000", "l0001" }) {
			Annotation note = new Annotation();
			note.setDefaultText(range);
			note.getSettings().appendChild(new Paragraph());
			doc.getAnnotionByObj(note);
		}
		File uof = new File(tmp.getRoot(), "out.uof");
		new EDFUOFWriter(doc).save(new FileOutputStream(uof));
		EDFUOFReader reader = new EDFUOFReader(uof, DocFormatDetector.UOF_EDF);
		assertEquals(0, reader.read());
		// The two annotations come back in the order they were added, so index 1 carries l0001 and
		// its single paragraph.
		List<AbstractUofNode> notes = reader.getDocument().getAnnotationContainer().getItems();
		assertEquals(2, notes.size());
		assertEquals("l0001", ((Annotation) notes.get(1)).getText());
		assertEquals(1, notes.get(1).getSettings().getChildrenCount());
	}

	/** An annotation names its author by the user's id, and one without a date is written without it. */
	@Test
	public void uofAnnotationNamesItsAuthorById() throws Exception {
		EDFDocument doc = twoPages();
		// The annotation's source is the user with id u1, and no date is set; the raw XML must
		// name the author as u1.
		Author user = new Author("u1", "Zhang", "ACME");
		doc.addUser(user);
		Annotation note = new Annotation();
		note.setSource(user);
		doc.getAnnotionByObj(note);
		File uof = new File(tmp.getRoot(), "out.uof");
		new EDFUOFWriter(doc).save(new FileOutputStream(uof));
		String xml = new String(Files.readAllBytes(uof.toPath()), "UTF-8");
		assertTrue(xml.contains("字:作者=\"u1\""));
	}

	/** A signature names the appearance shape that carries it, and the saved document is read back with it. */
	@Test
	public void uofSignatureNamesItsAppearance() throws Exception {
		EDFDocument doc = twoPages();
		// The seal image is named seal1 and placed in page 1's block of type 5, and the value
		// getSignatureByObj returns becomes the seal's definition.
		EmbeddedImageShape seal = new EmbeddedImageShape();
		seal.setName("seal1");
		EDFPage.getOrCreateBlockOfType5((EDFPage) doc.getChildAt(0)).addShape(seal);
		Signature2 signature = new Signature2();
		signature.setCertificateId("VALUE");
		signature.addReference(new Reference2());
		seal.getProperties().setDefinition(doc.getSignatureByObj(signature));
		File uof = new File(tmp.getRoot(), "out.uof");
		new EDFUOFWriter(doc).save(new FileOutputStream(uof));
		String xml = new String(Files.readAllBytes(uof.toPath()), "UTF-8");
		// The raw XML must reference seal1, and the certificate id VALUE must come back on the
		// first signature read.
		assertTrue(xml, xml.contains("uof:对象引用=\"seal1\""));
		EDFUOFReader reader = new EDFUOFReader(uof, DocFormatDetector.UOF_EDF);
		assertEquals(reader.getErrorMsg(), 0, reader.read());
		assertEquals("VALUE", reader.getDocument().getSignInfoContainer().getSignatures().get(0).getCertificateId());
	}

	/** An embedded graph of two shapes is read back with both. */
	@Test
	public void uofGraphOfTwoShapesIsReadBack() throws Exception {
		EDFDocument doc = twoPages();
		// A line and a rounded rectangle are added in that order, so the read graph must hold two
		// shapes with the rounded rectangle second.
		EmbedGraph graph = new EmbedGraph();
		graph.addShape(new Shape3.LineShape());
		graph.addShape(new Shape3.RoundRectShape());
		doc.getResourceContainer(DrawingContext.class).addChart(graph);
		File uof = new File(tmp.getRoot(), "out.uof");
		new EDFUOFWriter(doc).save(new FileOutputStream(uof));
		EDFUOFReader reader = new EDFUOFReader(uof, DocFormatDetector.UOF_EDF);
		assertEquals(reader.getErrorMsg(), 0, reader.read());
		EmbedGraph back = (EmbedGraph) reader.getDocument().getResourceContainer(DrawingContext.class).getCharts().get(0);
		assertEquals(2, back.getShapeCount());
		assertTrue(back.getShape(1) instanceof Shape3.RoundRectShape);
	}
}
