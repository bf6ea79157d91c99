/*
 * Round-trips EDF documents through EDFDIAWriter and EDFDIAReader. Each test builds pages in
 * memory on a zip-backed EDFDocument, saves a .dia file, reads it back and compares text,
 * positions, sizes, outlines, template pages, paths, clips and images. read returns 0 on success
 * and -1 for a file that is no archive, and getErrorMsg supplies the failure text. Two tests edit
 * the saved page content XML between write and read to see how the reader copes with changed
 * attributes. The find and textOf helpers walk the DocumentNode tree depth-first.
 */
package ralleza.office.io.edf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

import xda.archive.XdaArchive;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfNode3;
import office.dom.edf.EdfShape;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.Layer;
import office.dom.edf.PathShape;
import office.dom.edf.ShapeGroup;
import office.dom.edf.TextElement;
import office.dom.edf.Watermark;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.Fill.PictureFill;
import ralleza.office.dom.fill.shape.FreeformShape;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.graphics.Color2;
import ralleza.office.io.ZipFileDataPackage;
import ralleza.office.io.edf.element.AreaElement;

/** The DIA job: an EDF document written by EDFDIAWriter is read back by EDFDIAReader. */
public class EDFDIAWriterReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesTwoPagesOfTextAndAPathAndReadsThemBack() throws Exception {
		// The document's zip package names a work file in the temp folder, while the result is
		// saved separately to out.dia.
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(tmp.getRoot(), "work.dia")));
		for (int i = 0; i < 2; i++) {
			EDFPage page = new EDFPage();
			doc.add(page);
			page.getPageAttributes().setWidth(210);
			page.getPageAttributes().setHeight(297);
			// The last array is the position 20, 30 that the read-back asserts as x and y. The
			// other arguments are passed as they stand.
			EdfContainer2 text = EDFPage.addText(page, "page " + (i + 1), "SimSun", 5f, 0, Color2.BLACK, 0, 0, 0,
					new float[] { 20, 30 });
			// addText returns a container, and only its first child, the text shape, goes on the
			// layer. The second test adds the container itself instead.
			Layer layer = EDFPage.getOrCreateBlockOfType1(page);
			layer.addShape((EdfShape) text.getChildAt(0));
			if (i == 1) {
				// The triangle is 40 wide. That width comes back as the path bounds, independent
				// of the 60 by 50 shape size set below.
				GeneralPath gp = new GeneralPath();
				gp.moveTo(0, 0);
				gp.lineTo(40, 0);
				gp.lineTo(40, 20);
				gp.closePath();
				EmbedGraph graph = new EmbedGraph();
				graph.addShape(new FreeformShape(gp));
				PathShape path = new PathShape();
				path.setPath(graph);
				path.setHeight(50);
				path.setWidth(60);
				layer.addShape(path);
				// A 100 by 10 picture shape at (50, 60), whose 5 by 6 image must come back with a
				// height of 6 pixels.
				PathShape framed = pictureShape();
				framed.setHeight(10);
				framed.setWidth(100);
				framed.setX(50);
				framed.setY(60);
				layer.addShape(framed);
			}
		}
		// A one-level outline with a nested child, read back as chapter and section.
		EdfNode3 outline = new EdfNode3();
		outline.setTitle("chapter");
		EdfNode3 section = new EdfNode3();
		section.setTitle("section");
		outline.addChild(section);
		doc.addOutline(outline);
		// The template page is added to the document and then referenced by page 0. After reading,
		// the page's first template must equal the document's template.
		Watermark template = new Watermark();
		template.setIdentifier("tpl");
		doc.addTemplatePage(template);
		EDFPage.getOrCreateBlockOfType1(template).addShape(
				(EdfShape) EDFPage.addText(template, "header", "SimSun", 5f, 0, Color2.BLACK, 0, 0, 0, new float[] { 5, 5 }).getChildAt(0));
		((EDFPage) doc.getChildAt(0)).addTemplate(template);
		File out = new File(tmp.getRoot(), "out.dia");
		new EDFDIAWriter(doc).save(out);

		EDFDIAReader reader = new EDFDIAReader(out);
		int result = reader.read();
		// The error message serves as the failure text, so a failing read shows its reason.
		assertEquals(reader.getErrorMsg(), 0, result);
		EDFDocument back = reader.getDocument();
		assertEquals(2, back.getChildrenCount());
		assertTrue(textOf(back.getChildAt(0)).contains("page 1"));
		assertTrue(textOf(back.getChildAt(1)).contains("page 2"));
		TextElement first = find(doc.getChildAt(0), TextElement.class);
		TextElement read = find(back.getChildAt(0), TextElement.class);
		// The font size is compared with what the written element holds, not with the argument
		// given to addText.
		assertEquals(first.getFontAttr().getFontSize(), read.getFontAttr().getFontSize(), 0.01);
		// the text comes back at its place (20, 30) with its size
		assertEquals(20, read.getX(), 0.01);
		assertEquals(30, read.getY(), 0.01);
		assertEquals(first.getWidth(), read.getWidth(), 0.01);
		assertEquals(1, back.getOutlineCount());
		assertEquals("chapter", back.getOutline(0).getTitle());
		assertEquals("section", back.getOutline(0).getChild(0).getTitle());
		assertEquals(1, back.getTemplateCount());
		assertTrue(textOf(back.getTemplateAt(0)).contains("header"));
		assertEquals(back.getTemplateAt(0), ((EDFPage) back.getChildAt(0)).getTemplate(0));
		PathShape path = find(back.getChildAt(1), PathShape.class);
		// 40 is the width of the triangle built above.
		assertEquals(40, path.getPath().getShapeAt(0).getPath().getBounds().width);
		// 6 is the pixel height of the image from pictureShape.
		assertEquals(6, find(back.getChildAt(1), EmbeddedImageShape.class).getImage().getImage().getHeight());
	}

	@Test
	public void aGroupedTextAndAClippedImageComeBack() throws Exception {
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(tmp.getRoot(), "work.dia")));
		EDFPage page = new EDFPage();
		doc.add(page);
		Layer layer = EDFPage.getOrCreateBlockOfType1(page);
		// This time the whole container goes on the layer, so the text must come back inside an
		// EdfContainer2.
		layer.addShape(EDFPage.addText(page, "grouped", "SimSun", 5f, 0, Color2.BLACK, 0, 0, 0, new float[] { 20, 30 }));
		PathShape image = pictureShape();
		image.setWidth(50);
		image.setHeight(60);
		PathShape clip = new PathShape();
		// The clip rectangle at (5, 5), 20 by 30, is added as a segment of the image. The
		// read-back image's outline must have exactly these bounds, not the 50 by 60 shape size.
		clip.setPath(new EmbedGraph(new GeneralPath(new Rectangle(5, 5, 20, 30))));
		ShapeGroup segment = new ShapeGroup();
		segment.addShape(clip);
		image.addSegment(segment);
		layer.addShape(image);
		File out = new File(tmp.getRoot(), "out.dia");
		new EDFDIAWriter(doc).save(out);

		EDFDIAReader reader = new EDFDIAReader(out);
		assertEquals(reader.getErrorMsg(), 0, reader.read());
		DocumentNode back = reader.getDocument().getChildAt(0);
		// Finds the first container on the page, then the text inside it.
		TextElement text = find(find(back, EdfContainer2.class), TextElement.class);
		assertEquals("grouped", text.getText());
		assertEquals(20, text.getX(), 0.01);
		assertEquals(30, text.getY(), 0.01);
		assertEquals(new Rectangle(5, 5, 20, 30), find(back, EmbeddedImageShape.class).getShape().getBounds());
	}

	@Test
	public void aFileThatIsNoDiaIsRefused() throws Exception {
		File bad = tmp.newFile("bad.dia");
		try (FileOutputStream out = new FileOutputStream(bad)) {
			out.write("no archive".getBytes("UTF-8"));
		}
		EDFDIAReader reader = new EDFDIAReader(bad);
		// read gives -1 for a file that is not an archive, and the message is then something other
		// than success.
		assertEquals(-1, reader.read());
		assertNotEquals("success", reader.getErrorMsg());
	}

	/** A shape filled with a 5 x 6 picture, which the DIA writer writes as an image. */
	private static PathShape pictureShape() throws Exception {
		// A blank 5 by 6 RGB image. The tile mode is set to 0 as it stands.
		PictureFill fill = (PictureFill) Fill.createPicture(new EmbedImage(new BufferedImage(5, 6, BufferedImage.TYPE_INT_RGB)));
		fill.setTileMode(0);
		PathShape shape = new PathShape();
		shape.setFillStyle(fill);
		return shape;
	}

	private static String textOf(DocumentNode node) {
		// Joins the text of each TextElement under node in depth-first order with no separator.
		// The children of a TextElement are not visited.
		if (node instanceof TextElement) {
			return ((TextElement) node).getText();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < node.getChildrenCount(); i++) {
			sb.append(textOf(node.getChildAt(i)));
		}
		return sb.toString();
	}

	/**
	 * Pre-order depth-first search that tests the node itself first and returns the first match,
	 * or null if there is none.
	 */
	private static <T> T find(DocumentNode node, Class<T> type) {
		if (type.isInstance(node)) {
			return type.cast(node);
		}
		for (int i = 0; i < node.getChildrenCount(); i++) {
			T found = find(node.getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aBracketedBoundaryKeepsTheWholeHeight() throws Exception {
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(tmp.getRoot(), "work.dia")));
		EDFPage page = new EDFPage();
		doc.add(page);
		PathShape image = pictureShape();
		image.setWidth(100);
		image.setHeight(40);
		EDFPage.getOrCreateBlockOfType1(page).addShape(image);
		// Every Boundary value in the first page content gets square brackets around it. The image
		// must still read back with its height of 40.
		EDFDIAReader reader = new EDFDIAReader(writeWithPageContent(doc, "Boundary=\"([^\"]*)\"", "Boundary=\"[$1]\""));
		assertEquals(reader.getErrorMsg(), 0, reader.read());
		assertEquals(40, find(reader.getDocument().getChildAt(0), EmbeddedImageShape.class).getHeight(), 0.01);
	}

	@Test
	public void anObjectWhoseDrawParamIsNotFoundIsStillRead() throws Exception {
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(tmp.getRoot(), "work.dia")));
		EDFPage page = new EDFPage();
		doc.add(page);
		EDFPage.getOrCreateBlockOfType1(page).addShape(
				(EdfShape) EDFPage.addText(page, "kept", "SimSun", 5f, 0, Color2.BLACK, 0, 0, 0, new float[] { 20, 30 }).getChildAt(0));
		// Every DrawParam is pointed at none, a name the file does not define, and the text must
		// still be read.
		EDFDIAReader reader = new EDFDIAReader(writeWithPageContent(doc, "DrawParam=\"[^\"]*\"", "DrawParam=\"none\""));
		assertEquals(reader.getErrorMsg(), 0, reader.read());
		assertEquals("kept", textOf(reader.getDocument().getChildAt(0)));
	}

	/** Writes the document and gives a copy whose first page content has the replacement made. */
	private File writeWithPageContent(EDFDocument doc, String regex, String replacement) throws Exception {
		File out = new File(tmp.getRoot(), "out.dia");
		new EDFDIAWriter(doc).save(out);
		File dir = tmp.newFolder("x");
		// Extracts the saved archive into a fresh folder, edits Page_0/Content.xml as UTF-8 text,
		// then packs the folder into edited.dia.
		XdaArchive archive = new XdaArchive(out);
		archive.extractTo(dir);
		archive.close();
		Path content = new File(dir, "Page_0/Content.xml").toPath();
		// replaceAll treats regex as a regular expression, and $1 in the replacement stands for
		// the first captured group.
		Files.write(content, new String(Files.readAllBytes(content), "UTF-8").replaceAll(regex, replacement).getBytes("UTF-8"));
		File edited = new File(tmp.getRoot(), "edited.dia");
		archive = new XdaArchive(edited, 2);
		archive.addPath(dir);
		archive.save();
		archive.close();
		return edited;
	}

	@Test
	public void anAreaOfTwoSubpathsReadsBackAsWritten() throws Exception {
		// Two 10 by 10 squares side by side, the second appended unconnected, so the area holds
		// two closed subpaths.
		GeneralPath path = new GeneralPath(new Rectangle(0, 0, 10, 10));
		path.append(new Rectangle(20, 0, 10, 10), false);
		org.w3c.dom.Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element area = new AreaElement(path).writeArea(xml);
		GeneralPath read = new GeneralPath();
		// readArea fills the path it was given. Writing that path again must give XML equal, node
		// for node, to the first write.
		new AreaElement(read).readArea(area);
		assertTrue(area.isEqualNode(new AreaElement(read).writeArea(xml)));
	}
}
