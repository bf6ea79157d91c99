/*
 * Round-trip tests for the OFD format. Each test builds an EDFDocument in memory, saves it with
 * EDFOFDWriter to a file in a per-test temporary folder, and reads that file back with
 * EDFOFDReader. The reader's read() returns 0 on success and -1 on a package it refuses. The
 * read-back tree is searched with find and textOf, while idsOf and contentBoxOf open the saved zip
 * directly to check the raw XML. pageDoc, rectPath and formLayer set up the shared document, page,
 * path and form layer. saveAndRead marks the document modified before saving, and the tests that
 * save by hand do the same.
 */
package ralleza.office.io.edf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.Hyperlink;
import office.dom.edf.PageSetup;
import javax.imageio.ImageIO;

import office.dom.edf.CanvasElement;
import office.dom.edf.DocProperties;
import office.dom.edf.DocSettings;
import office.dom.edf.EdfContainer;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfNode3;
import office.dom.edf.EdfRoot;
import office.dom.edf.EdfShape;
import office.dom.edf.EdfShape2;
import office.dom.edf.EdfTextShape;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.EntryList;
import office.dom.edf.FieldLayer;
import office.dom.edf.FormField;
import office.dom.edf.PathShape;
import office.dom.edf.TextElement;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.shape.RectShape;
import ralleza.office.dom.uof.Attachment;
import ralleza.office.dom.uof.AttachmentList;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.graphics.Color2;
import ralleza.office.io.ZipFileDataPackage;
import ralleza.util.IOUtils;

/** The OFD job: an EDF document written by EDFOFDWriter is read back by EDFOFDReader. */
public class EDFOFDWriterReaderTest {

	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards, so the fixed names work.ofd
	 * and back.ofd never meet across tests; within one test, each saveAndRead call overwrites
	 * back.ofd.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesTwoPagesOfTextAndReadsThemBack() throws Exception {
		// The document is backed by a zip package on work.ofd, and the attachment bytes are
		// written into that package further down, before the save.
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(tmp.getRoot(), "work.ofd")));
		// contentBoxOf later looks for the document part under this same entry name.
		doc.setEntryName("Doc_0/Document.xml");
		// Unit code 5 is the one pageDoc also uses, and every size below is given in it.
		doc.getEDFDocAttribute().setUnit((byte) 5);
		for (int i = 0; i < 2; i++) {
			EDFPage page = new EDFPage();
			doc.add(page);
			page.getPageAttributes().setWidth(210);
			page.getPageAttributes().setHeight(297);
			// addText places the text at (20, 30), which the read-back check on the first
			// TextElement expects exactly; the returned group is cast to EdfShape so it can go
			// into the page's block.
			EdfContainer2 text = EDFPage.addText(page, "page " + (i + 1), "SimSun", 5f, 0, Color2.BLACK, 0, 0, 0,
					new float[] { 20, 30 });
			EDFPage.getOrCreateBlockOfType1(page).addShape((EdfShape) text);
		}
		// Pages are the document's children in the order they were added, so index 0 is page 1.
		EDFPage first = (EDFPage) doc.getChildAt(0);
		// a path (a rectangle) and a 12 x 8 pixel jpg on page 1
		PathShape path = new PathShape();
		// The path gets a document-unique name before it is added.
		path.setName(doc.getUniqueId(path));
		path.setX(60);
		path.setY(80);
		path.setWidth(40);
		path.setHeight(20);
		EmbedGraph graph = new EmbedGraph();
		// The rectangle matches the shape's 40 x 20 size, so the geometry starts at the shape's
		// own origin.
		graph.setShape(new RectShape(0, 0, 40, 20));
		path.setPath(graph);
		EDFPage.getOrCreateBlockOfType1(first).addShape(path);
		File jpg = new File(tmp.getRoot(), "img.jpg");
		ImageIO.write(new BufferedImage(12, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		// The image is loaded from the jpg just written, and its 12-pixel width is checked after
		// reading back.
		EmbedImage image = doc.getEmbedImageByPath(jpg);
		// Size (30, 20) and position (100, 150) are given here, so the read-back image must report
		// X 100 and width 30.
		EdfContainer2 pic = EDFPage.addImage(first, image, new float[] { 30, 20 }, 255, 0, 0, new float[] { 100, 150 },
				false);
		EDFPage.getOrCreateBlockOfType1(first).addShape((EdfShape) pic);
		// an outline, an annotation on page 2 and an attachment
		EdfNode3 outline = new EdfNode3();
		outline.setText("Chapter 1");
		doc.addOutline(outline);
		// The annotation container is flagged modified, and so are the attachment list and the
		// document further down, before saving.
		EdfContainer annots = doc.createAnnotPageContainer();
		annots.setModified(true);
		EDFPage second = (EDFPage) doc.getChildAt(1);
		// getOrCreateItem binds the layer to page 2; the read-back check compares its reference
		// with the second page of the read document.
		EdfRoot annot = annots.getOrCreateItem(second);
		annot.setEntryName(second.getLabel() + "/Annotation.xml");
		EdfContainer2 note = new EdfContainer2();
		DocProperties props = new DocProperties();
		// The properties point back to the note and take an id from the document before they are
		// set as its annotation.
		props.setOwner(note);
		props.setId(doc.getUniqueId(props));
		props.setSubtype("Highlight");
		note.setAnnotation(props);
		note.setX(20);
		note.setY(60);
		note.setWidth(30);
		note.setHeight(10);
		// A 30 x 10 path gives the highlight its shape, and its width is checked in the read
		// annotation.
		PathShape mark = new PathShape();
		EmbedGraph markGraph = new EmbedGraph();
		markGraph.setShape(new RectShape(0, 0, 30, 10));
		mark.setPath(markGraph);
		mark.setWidth(30);
		mark.setHeight(10);
		note.appendChild(mark);
		annot.appendChild(note);
		AttachmentList atts = doc.createAttachInfoContainer();
		// The bytes go into the package under the attachment directory first, and the Attachment
		// only names that entry; the read-back compares the entry's content with the string
		// attached.
		String entry = atts.getDirName() + "/0.txt";
		doc.getDataPackage().writeEntry(new ByteArrayInputStream("attached".getBytes("UTF-8")), entry);
		Attachment att = new Attachment();
		att.setName("readme");
		att.setFormat("txt");
		att.setEntryName(entry);
		atts.addAttachment(att);
		atts.setModified(true);
		doc.setModified(true);
		File out = new File(tmp.getRoot(), "out.ofd");
		// The output is a file separate from work.ofd, the package the document is written from.
		new EDFOFDWriter(doc).save(new FileOutputStream(out));
		// each ID is given once in the package: the annotation is not written into its page content too
		List<String> ids = idsOf(out);
		assertEquals(ids.toString(), ids.size(), new HashSet<>(ids).size());

		EDFOFDReader reader = new EDFOFDReader(out);
		// 0 means the reader accepted the package.
		assertEquals(0, reader.read());
		EDFDocument back = reader.getDocument();
		// the saved MaxUnitID covers the ids that layers and objects took while their parts were written
		assertTrue(back.getEDFDocAttribute().getMaxUnitID() >= doc.getEDFDocAttribute().getMaxUnitID());
		assertEquals(2, back.getChildrenCount());
		assertTrue(textOf(back.getChildAt(0)).contains("page 1"));
		assertTrue(textOf(back.getChildAt(1)).contains("page 2"));
		// find searches depth-first, so this is the first text of page 1, the one placed at (20,
		// 30).
		TextElement text = find(back.getChildAt(0), TextElement.class);
		assertEquals(20, text.getX(), 0.01);
		assertEquals(30, text.getY(), 0.01);
		PathShape pathBack = find(back.getChildAt(0), PathShape.class);
		assertNotNull(pathBack);
		assertEquals(60, pathBack.getX(), 0.01);
		assertEquals(40, pathBack.getWidth(), 0.01);
		// Width 30 is the size given to addImage, while getImageWidth returns 12, the pixel width
		// of the jpg.
		EmbeddedImageShape picBack = find(back.getChildAt(0), EmbeddedImageShape.class);
		assertEquals(100, picBack.getX(), 0.01);
		assertEquals(30, picBack.getWidth(), 0.01);
		assertEquals(12, picBack.getImage().getImageWidth());
		assertEquals(1, back.getOutlineCount());
		assertEquals("Chapter 1", back.getOutline(0).getText());
		// The first annotation layer read must be the one bound to page 2, the only page that was
		// given one.
		EdfRoot annotBack = back.getAnnotPageContainer().getItems().get(0);
		assertEquals(back.getChildAt(1), annotBack.getReference());
		assertEquals("Highlight", find(annotBack, EdfContainer2.class).getDocProperties().getSubtype());
		assertEquals(30, find(annotBack, PathShape.class).getWidth(), 0.01);
		List<Attachment> attsBack = back.getAttachInfoContainer().getAttachments();
		assertEquals("readme", attsBack.get(0).getName());
		// The attachment's entry is read from the read document's own package, which shows the
		// bytes were copied into out.ofd.
		assertEquals("attached", new String(IOUtils.toByteArray(back.getDataPackage().readEntry(attsBack.get(0).getEntryName())), "UTF-8"));
	}

	@Test
	public void anAnnotationLayerFlattenedIntoItsPageTakesItsOwnId() throws Exception {
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(tmp.getRoot(), "work.ofd")));
		doc.setEntryName("Doc_0/Document.xml");
		EDFPage page = new EDFPage();
		doc.add(page);
		EdfContainer annots = doc.createAnnotPageContainer();
		EdfRoot annot = annots.getOrCreateItem(page);
		annot.setEntryName(page.getLabel() + "/Annotation.xml");
		annot.appendChild(new EdfContainer2());
		doc.getEDFDocAttribute().putValue("AnnotEnabled", Boolean.TRUE);
		doc.setModified(true);
		File out = new File(tmp.getRoot(), "flat.ofd");
		new EDFOFDWriter(doc).save(new FileOutputStream(out));
		List<String> ids = idsOf(out);
		assertEquals(ids.toString(), ids.size(), new HashSet<>(ids).size());
	}

	@Test
	public void aReadDocumentKeepsItsContentBoxWhenSavedAgain() throws Exception {
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(tmp.getRoot(), "work.ofd")));
		doc.setEntryName("Doc_0/Document.xml");
		doc.add(new EDFPage());
		PageSetup area = doc.getPageAttribute();
		area.setLeftExtent(10);
		area.setTopExtent(20);
		area.setInnerHeight(190);
		area.setInnerWidth(257);
		doc.setModified(true);
		File out = new File(tmp.getRoot(), "box.ofd");
		new EDFOFDWriter(doc).save(new FileOutputStream(out));
		EDFOFDReader reader = new EDFOFDReader(out);
		assertEquals(0, reader.read());
		reader.getDocument().setModified(true);
		File again = new File(tmp.getRoot(), "again.ofd");
		new EDFOFDWriter(reader.getDocument()).save(new FileOutputStream(again));
		// This compares the raw ContentBox text of both packages rather than read-back values, so
		// any change in the written numbers shows.
		assertEquals(contentBoxOf(out), contentBoxOf(again));
	}

	@Test
	public void pageActionsWithRegionsAndALaunchReadBack() throws Exception {
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(tmp.getRoot(), "work.ofd")));
		doc.setEntryName("Doc_0/Document.xml");
		EDFPage page = new EDFPage();
		doc.add(page);
		Hyperlink launch = new Hyperlink();
		launch.setTypeCode(5);
		launch.putAttribute("File", "run.txt");
		page.addLink(launch);
		Hyperlink uri = new Hyperlink();
		uri.setTypeCode(2);
		uri.setUrl("http://localhost/");
		GeneralPath area = new GeneralPath();
		area.moveTo(0, 0);
		area.lineTo(10, 0);
		area.quadTo(20, 5, 10, 10);
		area.curveTo(5, 12, 2, 12, 0, 10);
		uri.addPath(area);
		page.addLink(uri);
		doc.setModified(true);
		File out = new File(tmp.getRoot(), "links.ofd");
		new EDFOFDWriter(doc).save(new FileOutputStream(out));
		EDFOFDReader reader = new EDFOFDReader(out);
		assertEquals(0, reader.read());
		// Links come back in the order they were added, so index 1 is the one with the region.
		List<Hyperlink> links = ((EDFPage) reader.getDocument().getChildAt(0)).getLinks();
		assertEquals(2, links.size());
		int segments = 0;
		// A null transform walks the region as stored, counting each segment once.
		for (PathIterator it = links.get(1).getPaths().get(0).getPathIterator(null); !it.isDone(); it.next())
			segments++;
		// move, line, quadratic, cubic and the close the reader adds
		assertEquals(5, segments);
	}

	@Test
	public void aCompositeObjectIsWrittenWithItsBoundary() throws Exception {
		// A canvas element at x 10 with size 50 x 40 must come back with the same position and
		// width.
		EDFDocument doc = pageDoc();
		CanvasElement comp = new CanvasElement();
		comp.setX(10);
		comp.setWidth(50);
		comp.setHeight(40);
		EDFPage.getOrCreateBlockOfType1((EDFPage) doc.getChildAt(0)).addShape(comp);
		CanvasElement back = find(saveAndRead(doc).getChildAt(0), CanvasElement.class);
		assertEquals(10, back.getX(), 0.01);
		assertEquals(50, back.getWidth(), 0.01);
	}

	@Test
	public void aCompositeObjectKeepsItsMiterLimitInAnyUnit() throws Exception {
		EDFDocument doc = pageDoc();
		doc.getEDFDocAttribute().setUnit((byte) 9);
		CanvasElement comp = new CanvasElement();
		comp.setWidth(50);
		comp.getProperties().setFontSize(4);
		EDFPage.getOrCreateBlockOfType1((EDFPage) doc.getChildAt(0)).addShape(comp);
		assertEquals(4, find(saveAndRead(doc).getChildAt(0), CanvasElement.class).getProperties().getFontSize(), 0.001);
	}

	@Test
	public void aPathAndATextKeepTheirMiterLimitInAnyUnit() throws Exception {
		// This is the same check as for the canvas element, applied to a path and to a text
		// holding one run.
		EDFDocument doc = pageDoc();
		doc.getEDFDocAttribute().setUnit((byte) 9);
		PathShape path = rectPath(doc);
		path.getProperties().setFontSize(4);
		TextElement text = new TextElement();
		text.setWidth(40);
		text.getProperties().setFontSize(4);
		EdfTextShape run = new EdfTextShape();
		run.setText("A");
		text.addRun(run);
		EDFPage.getOrCreateBlockOfType1((EDFPage) doc.getChildAt(0)).addShape(text);
		DocumentNode page = saveAndRead(doc).getChildAt(0);
		assertEquals(4, find(page, PathShape.class).getProperties().getFontSize(), 0.001);
		assertEquals(4, find(page, TextElement.class).getProperties().getFontSize(), 0.001);
	}

	@Test
	public void savingLeavesTheStoredDashPatternsAsTheyWere() throws Exception {
		EDFDocument doc = pageDoc();
		doc.getEDFDocAttribute().setUnit((byte) 9);
		PathShape path = rectPath(doc);
		path.getProperties().setDashStyle(new float[] { 10, 5 });
		CanvasElement comp = new CanvasElement();
		comp.setWidth(50);
		comp.getProperties().setDashStyle(new float[] { 10, 5 });
		EDFPage.getOrCreateBlockOfType1((EDFPage) doc.getChildAt(0)).addShape(comp);
		saveAndRead(doc);
		assertEquals(10, path.getProperties().getDashStyle()[0], 0.001);
		assertEquals(10, comp.getProperties().getDashStyle()[0], 0.001);
	}

	/** The form layer of the first page, in the document's form container. */
	private static FieldLayer formLayer(EDFDocument doc) {
		// The form layer is tied to page 0, so the document needs at least one page, which pageDoc
		// provides.
		EntryList forms = doc.createFormPageContainer();
		FieldLayer layer = new FieldLayer();
		layer.setLayout((EDFPage) doc.getChildAt(0));
		layer.setFileLoc("Pages/Page_0/Form.xml");
		forms.addEntry(layer);
		forms.setModified(true);
		return layer;
	}

	@Test
	public void anImageBoxKeepsItsValue() throws Exception {
		EDFDocument doc = pageDoc();
		FieldLayer layer = formLayer(doc);
		FormField.ImageField field = new FormField.ImageField();
		field.setName("photo");
		field.setValue("photo.png");
		EdfContainer2 box = new EdfContainer2();
		box.setFooterRef(field);
		layer.appendChild(box);
		FieldLayer back = saveAndRead(doc).getFormPageContainer().getEntries().get(0);
		assertEquals("photo.png", ((EdfContainer2) back.getChildAt(0)).getFooterRef().getValue());
	}

	/**
	 * Each call gets a fresh package in the test's own folder, with unit code 5 and one blank page
	 * at index 0.
	 */
	private EDFDocument pageDoc() throws Exception {
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(tmp.getRoot(), "work.ofd")));
		doc.setEntryName("Doc_0/Document.xml");
		doc.getEDFDocAttribute().setUnit((byte) 5);
		doc.add(new EDFPage());
		return doc;
	}

	/**
	 * Adds a 40 x 20 rectangle path to page 0 and returns it, so callers can still set its
	 * properties before the document is saved.
	 */
	private static PathShape rectPath(EDFDocument doc) {
		PathShape path = new PathShape();
		path.setWidth(40);
		path.setHeight(20);
		EmbedGraph graph = new EmbedGraph();
		graph.setShape(new RectShape(0, 0, 40, 20));
		path.setPath(graph);
		EDFPage.getOrCreateBlockOfType1((EDFPage) doc.getChildAt(0)).addShape(path);
		return path;
	}

	/**
	 * Marks the document modified, saves it to back.ofd, asserts the read succeeded and returns
	 * the read document, which is a tree separate from doc.
	 */
	private EDFDocument saveAndRead(EDFDocument doc) throws Exception {
		doc.setModified(true);
		File out = new File(tmp.getRoot(), "back.ofd");
		new EDFOFDWriter(doc).save(new FileOutputStream(out));
		EDFOFDReader reader = new EDFOFDReader(out);
		assertEquals(0, reader.read());
		return reader.getDocument();
	}

	/**
	 * The (?s) flag lets .* cross line ends, and the greedy leading .* makes the group the text of
	 * the last ofd:ContentBox, up to the next tag. With no such tag nothing matches and the whole
	 * XML is returned, so both files are then compared whole.
	 */
	private static String contentBoxOf(File ofd) throws Exception {
		try (ZipFile zip = new ZipFile(ofd)) {
			String xml = new String(zip.getInputStream(zip.getEntry("Doc_0/Document.xml")).readAllBytes(), "UTF-8");
			return xml.replaceAll("(?s).*<ofd:ContentBox>([^<]*)<.*", "$1");
		}
	}

	@Test
	public void aPackageWithoutOfdEntryIsRefused() throws Exception {
		// A zip that holds a document part but no OFD.xml entry must be refused with -1.
		File bad = tmp.newFile("bad.ofd");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(bad))) {
			zip.putNextEntry(new ZipEntry("Doc_0/Document.xml"));
			zip.write("<Document/>".getBytes("UTF-8"));
			zip.closeEntry();
		}
		assertEquals(-1, new EDFOFDReader(bad).read());
	}

	@Test
	public void aPackageWithABrokenOfdEntryIsRefused() throws Exception {
		// An OFD.xml that is not well-formed XML must be refused the same way.
		File bad = tmp.newFile("broken.ofd");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(bad))) {
			zip.putNextEntry(new ZipEntry("OFD.xml"));
			zip.write("<ofd:OFD><unclosed>".getBytes("UTF-8"));
			zip.closeEntry();
		}
		assertEquals(-1, new EDFOFDReader(bad).read());
	}

	// A settings copy, a form text field scaled to a new unit, and a rotation set twice.

	@Test
	public void aCopyOfTheSettingsKeepsTheirValues() throws Exception {
		// duplicate on the read settings must keep unit code 5 from pageDoc and the edit flag that
		// was cleared before saving.
		EDFDocument doc = pageDoc();
		doc.getEDFDocAttribute().setCanEdit(false);
		DocSettings copy = (DocSettings) saveAndRead(doc).getEDFDocAttribute().duplicate();
		assertEquals(5, copy.getUnit());
		assertFalse(copy.canEdit());
	}

	@Test
	public void aTextFieldFontScalesWithTheUnit() throws Exception {
		EDFDocument doc = pageDoc();
		// Both fields sit on page 0's form layer, and only the first gets a font and a size, so
		// the second keeps its default.
		FieldLayer layer = formLayer(doc);
		// the first field has a 10 mm font, the second none (12 by default)
		for (int i = 0; i < 2; i++) {
			FormField.TextField field = new FormField.TextField();
			field.setName("name" + i);
			if (i == 0) {
				field.getFontContext().setFont(doc.getFontByName("SimSun"));
				field.getFontContext().setFontSize(10);
			}
			EdfContainer2 box = new EdfContainer2();
			box.setFooterRef(field);
			layer.appendChild(box);
		}
		EDFDocument back = saveAndRead(doc);
		// to points, as a merge into a document of another unit does
		back.switchMatrixUnit((byte) 3);
		FieldLayer backLayer = back.getFormPageContainer().getEntries().get(0);
		assertEquals(10 * 72 / 25.4, ((EdfContainer2) backLayer.getChildAt(0)).getFooterRef().getFontContext().getFontSize(), 0.01);
		assertEquals(12 * 72 / 25.4, ((EdfContainer2) backLayer.getChildAt(1)).getFooterRef().getFontContext().getFontSize(), 0.01);
	}

	@Test
	public void settingARotationTwiceKeepsIt() throws Exception {
		// The same rotation is set twice, and 30 must be read back, not a doubled or reset value.
		EDFDocument doc = pageDoc();
		PathShape path = rectPath(doc);
		path.getProperties().setRotation(30);
		path.getProperties().setRotation(30);
		assertEquals(30, find(saveAndRead(doc).getChildAt(0), PathShape.class).getProperties().getRotation(), 0.01);
	}

	/**
	 * Pre-order depth-first search: the node itself is tested first, then each child subtree from
	 * left to right, and the first match is returned. The result is null when nothing in the
	 * subtree matches.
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

	/**
	 * The pattern needs whitespace right before ID=, so attribute names that merely end in ID,
	 * such as RefID, are not collected. Each match adds its quoted value, duplicates included.
	 */
	private static List<String> idsOf(File ofd) throws Exception {
		List<String> ids = new ArrayList<>();
		try (ZipFile zip = new ZipFile(ofd)) {
			for (ZipEntry e : Collections.list(zip.entries())) {
				Matcher m = Pattern.compile("\\sID=\"([^\"]*)\"").matcher(new String(IOUtils.toByteArray(zip.getInputStream(e)), "UTF-8"));
				while (m.find()) {
					ids.add(m.group(1));
				}
			}
		}
		return ids;
	}

	/**
	 * Concatenates the text of every TextElement in pre-order without descending into them; any
	 * other node adds only its children's text, so a subtree with no text gives an empty string.
	 */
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

	@Test
	public void savingLeavesTheStoredDashPatternsOfAnImageAndATextAsTheyWere() throws Exception {
		EDFDocument doc = pageDoc();
		doc.getEDFDocAttribute().setUnit((byte) 9);
		EDFPage page = (EDFPage) doc.getChildAt(0);
		File jpg = tmp.newFile("dash.jpg");
		ImageIO.write(new BufferedImage(12, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		EDFPage.getOrCreateBlockOfType1(page).addShape((EdfShape) EDFPage.addImage(page, doc.getEmbedImageByPath(jpg),
				new float[] { 30, 20 }, 255, 0, 0, new float[] { 10, 10 }, false));
		// The image shape is looked up in the page, because addImage returns the group that holds
		// it.
		EmbeddedImageShape pic = find(page, EmbeddedImageShape.class);
		pic.getProperties().setDashStyle(new float[] { 10, 5 });
		TextElement text = new TextElement();
		text.setWidth(40);
		text.getProperties().setDashStyle(new float[] { 10, 5 });
		EdfTextShape run = new EdfTextShape();
		run.setText("A");
		text.addRun(run);
		EDFPage.getOrCreateBlockOfType1(page).addShape(text);
		saveAndRead(doc);
		assertEquals(10, pic.getProperties().getDashStyle()[0], 0.001);
		assertEquals(10, text.getProperties().getDashStyle()[0], 0.001);
	}
}
