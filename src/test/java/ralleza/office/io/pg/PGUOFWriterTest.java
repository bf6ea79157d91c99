/*
 * Builds presentation documents in memory, writes them with PGUOFWriter to a byte array and parses
 * the bytes back with PGUOFReader into a fresh PGDocument, then compares what came back. The
 * helpers shape and slide add content to a document that the caller has already created and passes
 * in. slide registers each page with the document before setting its format and children, so pages
 * keep the order in which slide is called. One test only searches the written text without reading
 * it, and another parses a path that does not exist.
 */
package ralleza.office.io.pg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;

import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.page.BorderStyle;
import ralleza.office.dom.page.BoundedShape;
import ralleza.office.dom.page.ElementGroup;
import ralleza.office.dom.page.ElementTypes;
import ralleza.office.dom.page.Fill;
import ralleza.office.dom.page.LineStyle;
import ralleza.office.dom.page.PGDocument;
import ralleza.office.dom.page.Page;
import ralleza.office.dom.page.PageFormat2;
import ralleza.office.dom.page.PageInfo;
import ralleza.office.dom.page.PageTemplate;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.wordprocessing.Paragraph;

public class PGUOFWriterTest {

	/**
	 * Builds a 200 by 80 rectangle graphic anchored at horizontal distance x and vertical distance
	 * 50. When text is non-null, the graphic's text container gets one paragraph holding that
	 * text. The anchor holds the object that getEmbedGraphByObj returns for the graphic, not the
	 * new graphic itself, so the anchor is tied to the document's own entry.
	 */
	private static GraphicObject shape(PGDocument document, String text, float x) {
		EmbedGraph graph = new EmbedGraph(new GeneralPath(new Rectangle2D.Float(0, 0, 200, 80)));
		if (text != null) {
			// The text box joins the document's text content, as the UOF reader joins it.
			document.createTextContentContainer().addChild(graph.getTextContainer());
			Paragraph para = new Paragraph();
			para.appendText(text, null);
			graph.getTextContainer().addChild(para, null);
		}
		GraphicObject anchor = new GraphicObject();
		anchor.setEmbedGraph(document.getEmbedGraphByObj(graph));
		anchor.getFrameAttributes().setHorizontalDistance(x);
		anchor.getFrameAttributes().setVerticalDistance(50f);
		anchor.getFrameAttributes().setWidth(200f);
		anchor.getFrameAttributes().setHeight(80f);
		return anchor;
	}

	/**
	 * Adds a page to the document, names it and ties its format to the given master. It then
	 * places two shapes: a text box at x 20 whose text starts with the page name, and a box with
	 * no text at x 300. The read-back checks index the children by this order, child 0 for the
	 * text and child 1 for the box at 300.
	 */
	private static Page slide(PGDocument document, String name, BorderStyle master) {
		Page page = new Page();
		document.add(page);
		page.getPageFormat().setName(name);
		page.getPageFormat().setBorderStyle(master);
		page.addChild(new BoundedShape(shape(document, name + "的文字", 20f)), null);
		page.addChild(new BoundedShape(shape(document, null, 300f)), null);
		return page;
	}

	/**
	 * Two slides share the first master, and only the first also carries a transition and an
	 * animation sequence. One write and one read must keep the names, master, layout reference,
	 * shapes, transition values and the whole animation tree.
	 */
	@Test
	public void presentationWithMasterSlidesTransitionAndAnimationReadsBack() throws Exception {
		PGDocument document = new PGDocument();
		BorderStyle master = document.getMasters().get(0);
		// The layout reference is set on the master that both slides use. It is expected back on
		// the single master that the reader creates.
		master.setPageLayoutRef("ID00001");
		Page first = slide(document, "封面", master);
		slide(document, "内容", master);

		PageFormat2 format = first.getPageFormat();
		// The first-page and column-count fields of the format hold a parsed effect and a parsed
		// speed. After reading, the column count is expected to be 2 for the speed fast.
		format.setFirstPage(ElementTypes.parseEffect("dissolve"));
		format.setColumnCount(ElementTypes.parseSpeed("fast"));
		format.setPrintable(false);

		// The group is keyed obj1. Its child 0 is a named line and its child 1 is a sequence
		// holding one kind-3 path fill with one point. The read-back checks cast and index the
		// children in exactly this order, so changing the order breaks them.
		ElementGroup sequence = new ElementGroup("obj1");
		sequence.addChild(LineStyle.ofName("on_click"));
		LineStyle.SequenceLine effect = (LineStyle.SequenceLine) LineStyle.createSequence();
		Fill.PathFill enter = (Fill.PathFill) Fill.create((byte) 3);
		PageInfo flyIn = new PageInfo(ElementTypes.toKind("演:飞入"), "p0080", "速度 方向");
		flyIn.setName("fast");
		flyIn.setLabel("from-left");
		enter.addPoint(flyIn);
		effect.addChild(enter);
		sequence.addChild(effect);
		first.addDrawing(sequence);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new PGUOFWriter(document).save(out);

		PGDocument read = new PGDocument();
		// The reader fills the document it is given rather than returning a new one, so read
		// starts empty and is examined only after parse.
		new PGUOFReader(new ByteArrayInputStream(out.toByteArray()), read).parse();

		assertEquals(2, read.getChildrenCount());
		Page firstRead = (Page) read.getChildAt(0);
		Page secondRead = (Page) read.getChildAt(1);
		PageFormat2 formatRead = firstRead.getPageFormat();
		assertEquals("封面", formatRead.getName());
		assertEquals("内容", secondRead.getPageFormat().getName());
		// The expected identifier follows the slide's position, so the second slide comes back as
		// slideId00002.
		assertEquals("slideId00002", secondRead.getPageFormat().getIdentifier());
		assertEquals("默认设计模板", formatRead.getBorderStyle().getName());
		assertEquals(1, read.getMasters().size());
		assertEquals("ID00001", read.getMasters().get(0).getPageLayoutRef());

		assertEquals(2, firstRead.getChildrenCount());
		GraphicObject text = ((BoundedShape) firstRead.getChildAt(0)).getData();
		assertEquals(20f, text.getFrameAttributes().getHorizontalDistance(), 0f);
		assertTrue(text.getEmbedGraph().getTextBox().getText().contains("封面的文字"));
		// The box with no text is checked through the BoundedShape's own x. That value is expected
		// to equal the horizontal distance 300 given to its anchor.
		assertEquals(300f, ((BoundedShape) firstRead.getChildAt(1)).getX(), 0f);

		assertEquals("dissolve", ElementTypes.formatEffect(formatRead.getFirstPage()));
		assertEquals(2, formatRead.getColumnCount());
		assertFalse(formatRead.isPrintable());

		assertEquals(1, firstRead.getDrawings().size());
		ElementGroup sequenceRead = firstRead.getDrawings().get(0);
		assertEquals("obj1", sequenceRead.getValue());
		assertEquals("on_click", ((LineStyle.NamedLine) sequenceRead.getChildren().get(0)).getLabel());
		LineStyle.SequenceLine effectRead = (LineStyle.SequenceLine) sequenceRead.getChildren().get(1);
		Fill.PathFill enterRead = (Fill.PathFill) effectRead.getChildren().get(0);
		assertEquals(3, enterRead.getKind());
		PageInfo flyInRead = enterRead.getPoints().get(0);
		assertEquals("演:飞入", ElementTypes.toTagName(flyInRead.getKind()));
		assertEquals("fast", flyInRead.getName());
		assertEquals("from-left", flyInRead.getLabel());
		// Only the first slide was given a drawing, so the second must read back with an empty
		// drawing list.
		assertTrue(secondRead.getDrawings().isEmpty());
	}

	@Test
	public void layoutTemplateWithoutGraphicsReadsBack() throws Exception {
		PGDocument document = new PGDocument();
		Page page = slide(document, "封面", document.getMasters().get(0));
		// A template with a name and no graphics is registered with the document before the page's
		// format refers to it. After reading, it must come back with its name and with ID00001 as
		// its description.
		PageTemplate layout = new PageTemplate();
		layout.setName("title");
		document.addPageFormat(layout);
		page.getPageFormat().setTemplate(layout);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new PGUOFWriter(document).save(out);
		PGDocument read = new PGDocument();
		new PGUOFReader(new ByteArrayInputStream(out.toByteArray()), read).parse();

		PageTemplate layoutRead = ((Page) read.getChildAt(0)).getPageFormat().getTemplate();
		// the document named the template when it was added
		assertEquals("ID00001", layoutRead.getDescription());
		assertEquals("title", layoutRead.getName());
	}

	/**
	 * Parsing a path that does not exist is expected to return 0 and to add no pages. The document
	 * must still offer a default master.
	 */
	@Test
	public void aMissingFileLeavesTheDocumentEmpty() throws Exception {
		PGDocument read = new PGDocument();
		// The file name sits in the system temp directory and the test never creates it, so the
		// file is absent unless something else made it.
		File missing = new File(System.getProperty("java.io.tmpdir"), "no-such-presentation.uop");
		assertEquals(0, new PGUOFReader(missing.getPath(), read).parse());
		assertEquals(0, read.getChildrenCount());
		assertNotNull(read.getDefaultMaster());
	}

	@Test
	public void aSequenceHoldingASimpleLineIsWritten() throws Exception {
		PGDocument document = new PGDocument();
		Page page = slide(document, "封面", document.getMasters().get(0));
		ElementGroup sequence = new ElementGroup("obj1");
		sequence.addChild(LineStyle.createSimple());
		page.addDrawing(sequence);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new PGUOFWriter(document).save(out);
		assertTrue(out.toString("UTF-8").contains("演:动画对象=\"obj1\""));
	}
}
