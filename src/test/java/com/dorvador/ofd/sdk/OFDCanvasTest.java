/*
 * Draws with Java 2D on an OFDCanvas from a page and checks what lands in the page's layer: a
 * filled rectangle becomes a PathShape, a string a TextElement, and a BufferedImage an
 * EmbeddedImageShape. The first test also saves with EDFOFDWriter, reads the result back with
 * EDFOFDReader and checks positions converted from screen pixels to millimetres. The other two
 * check that an underline is added as a path inside its text's box, and that a rotation set before
 * create carries into the child Graphics2D's text transform.
 */
package com.dorvador.ofd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.Layer;
import office.dom.edf.PathShape;
import office.dom.edf.TextElement;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.io.ZipFileDataPackage;
import ralleza.office.io.edf.EDFOFDReader;
import ralleza.office.io.edf.EDFOFDWriter;

/** The OFD canvas job: Java 2D drawing (a path, text, a BufferedImage) on a page's canvas lands on the OFD page. */
public class OFDCanvasTest {

	/**
	 * Gives each test a fresh directory, so the OFD files the tests write never collide.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void drawingOnTheCanvasIsWrittenAsAnOfdPage() throws Exception {
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(tmp.getRoot(), "work.ofd")));
		doc.setEntryName("Doc_0/Document.xml");
		EDFPage page = new EDFPage();
		doc.add(page);
		page.getPageAttributes().setWidth(210);
		page.getPageAttributes().setHeight(297);

		OFDCanvas canvas = new Page(page).createCanvas();
		// The layer is taken as the page's last child after createCanvas, and drawn shapes are
		// counted there.
		Layer layer = (Layer) page.getChildAt(page.getChildrenCount() - 1);
		canvas.setColor(Color.RED);
		canvas.fill(new Rectangle(100, 200, 50, 40));
		canvas.draw(null); // a null shape is ignored, nothing is added
		canvas.setFont(new Font(Font.SERIF, Font.PLAIN, 20));
		canvas.drawString("Hello OFD", 100, 400);
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		canvas.drawImage(img, 300, 100, null);
		// Three children: the rectangle, the string and the image; the null draw adds none.
		assertEquals(3, layer.getChildrenCount());

		doc.setModified(true);
		File out = new File(tmp.getRoot(), "canvas.ofd");
		new EDFOFDWriter(doc).save(new FileOutputStream(out));
		EDFOFDReader reader = new EDFOFDReader(out);
		// The test expects 0 from read before it looks at the document.
		assertEquals(0, reader.read());
		List<DocumentNode> nodes = new ArrayList<>();
		collect(reader.getDocument().getChildAt(0), nodes);

		// the canvas draws in pixels at the screen's resolution, the OFD holds millimetres
		float mm = 25.4f / ralleza.office.display.SystemEnv.screenResolution;
		PathShape path = first(nodes, PathShape.class);
		assertNotNull(path);
		assertEquals(100 * mm, path.getX(), 0.01);
		assertEquals(200 * mm, path.getY(), 0.01);
		assertEquals(50 * mm, path.getWidth(), 0.01);
		assertEquals(40 * mm, path.getHeight(), 0.01);
		TextElement text = first(nodes, TextElement.class);
		assertNotNull(text);
		assertTrue(text.getText().contains("Hello OFD"));
		assertEquals(100 * mm, text.getX(), 0.01);
		// The y given to drawString is the baseline, so the text box's top sits above 400 px but
		// within 30 px for a 20-point font.
		assertTrue(text.getY() < 400 * mm && text.getY() > 370 * mm);
		// the glyphs run left to right on one baseline
		float[] xs = text.getLastRun().getXPositions();
		float[] ys = text.getLastRun().getYPositions();
		// Nine glyphs at 20 points span more than 20 px, so the last x lies well right of the
		// first.
		assertTrue(xs[xs.length - 1] > xs[0] + 20 * mm);
		assertEquals(ys[0], ys[ys.length - 1], 0.001);
		EmbeddedImageShape image = first(nodes, EmbeddedImageShape.class);
		assertNotNull(image);
		assertEquals(300 * mm, image.getX(), 0.01);
		assertEquals(8 * mm, image.getWidth(), 0.01);
	}

	@Test
	public void anUnderlineRunsUnderItsText() throws Exception {
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(tmp.getRoot(), "u.ofd")));
		EDFPage page = new EDFPage();
		doc.add(page);
		OFDCanvas canvas = new Page(page).createCanvas();
		Layer layer = (Layer) page.getChildAt(0);
		AttributedString s = new AttributedString("Hello");
		s.addAttribute(TextAttribute.FONT, new Font(Font.SERIF, Font.PLAIN, 20));
		s.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		canvas.drawString(s.getIterator(), 100, 400);
		TextElement text = (TextElement) layer.getChildAt(0);
		PathShape line = (PathShape) layer.getChildAt(1);
		// The underline starts at the text's x, within a quarter of the text height.
		assertEquals(text.getX(), line.getX(), text.getHeight() / 4);
		assertTrue(line.getY() > text.getY() && line.getY() < text.getY() + text.getHeight());
	}

	@Test
	public void aChildCanvasDrawsTextTurnedByFortyFiveDegrees() throws Exception {
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(tmp.getRoot(), "r.ofd")));
		EDFPage page = new EDFPage();
		doc.add(page);
		OFDCanvas canvas = new Page(page).createCanvas();
		Layer layer = (Layer) page.getChildAt(0);
		canvas.setFont(new Font(Font.SERIF, Font.PLAIN, 20));
		// The rotation is set on the parent before create, so the child starts with it.
		canvas.rotate(Math.PI / 4);
		Graphics2D child = (Graphics2D) canvas.create();
		child.drawString("Hello", 100, 100);
		TextElement text = (TextElement) layer.getChildAt(0);
		AffineTransform at = text.getProperties().getTransform();
		// atan2(shearY, scaleX) recovers a rotation's angle; at 45 degrees both are about 0.7071,
		// giving pi/4.
		assertEquals(Math.PI / 4, Math.atan2(at.getShearY(), at.getScaleX()), 1e-6);
		// the text's origin lies on the top edge of its box
		assertTrue(at.getTranslateX() > 0 && at.getTranslateX() < text.getWidth());
		assertEquals(0, at.getTranslateY(), 1e-6);
	}

	/**
	 * Collects in depth-first preorder, so first finds the earliest node of a type in document
	 * order.
	 */
	private static void collect(DocumentNode node, List<DocumentNode> into) {
		into.add(node);
		for (int i = 0; i < node.getChildrenCount(); i++) {
			collect(node.getChildAt(i), into);
		}
	}

	private static <T> T first(List<DocumentNode> nodes, Class<T> type) {
		for (DocumentNode n : nodes) {
			if (type.isInstance(n)) {
				return type.cast(n);
			}
		}
		// null when no node matches, which the callers' assertNotNull then reports.
		return null;
	}
}
