package ralleza.office.io.edf.drawing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import office.dom.edf.PageSetupElement;
import org.junit.rules.TemporaryFolder;

import office.dom.edf.DefinitionElement;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfNode3;
import office.dom.edf.ObjectProperties;
import office.dom.edf.TextElement;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Shape3;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.graphics.Color2;
import ralleza.office.io.EmptyDataPackage;
import ralleza.office.io.edf.EDFUOF2Reader;
import ralleza.office.io.edf.EDFUOF2Writer;

/**
 * The UOF2 content part (content.xml): pages of text, the outline and the draw parameters, written by
 * EDFUOF2Writer and read back by EDFUOF2Reader through the handlers of this package.
 */
public class Uof2ContentTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pagesAndDrawParametersRoundTrip() throws Exception {
		EDFDocument doc = new EDFDocument(new EmptyDataPackage(tmp.newFile()));
		for (int i = 0; i < 2; i++) {
			EDFPage page = new EDFPage();
			doc.add(page);
			page.getPageAttributes().setWidth(210);
			page.getPageAttributes().setHeight(297);
			// The text is blue. After reading, that colour is expected as the element's back
			// colour.
			EdfContainer2 text = EDFPage.addText(page, "page " + (i + 1), "SimSun", 5f, 0, Color2.fromRgb(0, 0, 255),
					0, 0, 0, new float[] { 20, 30 });
			TextElement paragraph = (TextElement) text.getChildAt(0);
			text.removeChildNode(paragraph);
			EDFPage.getOrCreateBlockOfType1(page).addShape(paragraph);
		}
		EdfNode3 chapter = new EdfNode3();
		chapter.setText("chapter");
		chapter.setFont(doc.getFontByName("SimSun"));
		doc.addOutline(chapter);
		DefinitionElement param = new DefinitionElement("dp1", null);
		// The document may have no resource container yet, in which case one is created here.
		UOFResourceCollection c = doc.getResourceContainer(NamedNode.class);
		if (c == null) {
			c = doc.createResourceContainer();
		}
		c.addElement(param);
		// a page setup goes to rules.xml, in the fixed-layout section
		c.addElement(new PageSetupElement("ps1", null));
		// Checked after the round trip: red foreground, line width 2 and the dash array {3, 1}.
		ObjectProperties p = param.getProperties();
		p.setForeColor(Color2.fromRgb(255, 0, 0));
		p.setLineWidth(2f);
		p.setDashStyle(new float[] { 3, 1 });
		// only parameters in use are written: a shape that uses one looks it up by its reference
		doc.getStyleByRef("dp1");
		// a path goes to graphics.xml, as PathShape.updateRef hands it to the document
		EmbedGraph path = (EmbedGraph) doc.getEmbedGraphByObj(new EmbedGraph(new GeneralPath(new Rectangle(0, 0, 10, 10))));

		File uoa = new File(tmp.getRoot(), "out.uoa");
		new EDFUOF2Writer(doc).save(new FileOutputStream(uoa));
		EDFUOF2Reader reader = new EDFUOF2Reader(uoa);
		assertEquals(0, reader.read());
		EDFDocument back = reader.getDocument();

		assertEquals(2, back.getChildrenCount());
		TextElement first = firstText(back.getChildAt(0));
		assertEquals("page 1", first.getText());
		// the object's own draw parameters (its colour) come back
		assertEquals("#0000FF", first.getProperties().getBackColor().toHexString());
		assertEquals("page 2", firstText(back.getChildAt(1)).getText());

		assertEquals(1, back.getOutlineCount());
		assertEquals("chapter", back.getOutline(0).getText());

		// the writer gives the parameter a fresh identifier
		NamedNode dp = back.getStyleByRef(param.getReference());
		assertTrue(dp instanceof DefinitionElement);
		ObjectProperties q = ((DefinitionElement) dp).getProperties();
		assertEquals("#FF0000", q.getForeColor().toHexString());
		assertEquals(2f, q.getLineWidth(), 0.01);
		assertArrayEquals(new float[] { 3, 1 }, q.getDashStyle(), 0.001f);

		assertTrue(back.getResourceContainer(NamedNode.class).getElementList().stream()
				.anyMatch(e -> e instanceof PageSetupElement && "ps1".equals(((PageSetupElement) e).getName())));
		// A 10 x 10 rectangle given as a general path must come back as a path shape.
		assertEquals(Shape3.TYPE_PATH, ((EmbedGraph) back.getEmbedGraphByRef(path.getIdentifier())).getShape(0).getType());
	}

	/**
	 * The first TextElement in depth-first order, or null.
	 */
	private static TextElement firstText(DocumentNode node) {
		if (node instanceof TextElement) {
			return (TextElement) node;
		}
		for (int i = 0; i < node.getChildrenCount(); i++) {
			TextElement t = firstText(node.getChildAt(i));
			if (t != null) {
				return t;
			}
		}
		return null;
	}
}
