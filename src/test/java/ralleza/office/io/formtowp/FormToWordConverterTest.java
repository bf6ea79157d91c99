/*
 * Converts form content into word-processing content. FormToWordConverter turns a repeat table
 * read from a form body into text in a WPDocument section, FormPageConverter moves a form page's
 * margins onto section properties, and FormTemplateExporter saves a form with a gradient page
 * background. The converter needs setDocument before convert. The tests then read the document's
 * text, or the shape under the first anchor character, to see what each control became.
 */
package ralleza.office.io.formtowp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.fill.ShapeProperties;
import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.form.RepeatTable;
import ralleza.office.dom.form.TableCell;
import ralleza.office.dom.form.TableRow;
import ralleza.office.dom.form.TextBox;
import ralleza.office.dom.form.TextLabel;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.wordprocessing.ControlChar;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.SectionProperties;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.form.FormBody;

/** Job of io.formtowp: a form table read from a form body becomes a table of a word document. */
public class FormToWordConverterTest {

	/**
	 * One repeat table with one row of two cells, each 100 wide and 20 high; the tests put their
	 * controls into these cells.
	 */
	static final String BODY = "<表单:主体><表单:表单内容>"
			+ "<表单:重复表 表单:标识='rt1' 表单:宽度='200' 表单:高度='40'><表单:表格行>"
			+ "<表单:单元格 表单:宽度='100' 表单:高度='20'/>"
			+ "<表单:单元格 表单:宽度='100' 表单:高度='20'/>"
			+ "</表单:表格行></表单:重复表></表单:表单内容></表单:主体>";

	/** The form with a text box holding 张三 in the first cell of its repeat table. */
	public static FormDocument readForm() throws Exception {
		FormDocument document = new FormDocument();
		FormBody body = new FormBody(document);
		body.setElementName(FormBody.BODY_TAG);
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(BODY.getBytes(StandardCharsets.UTF_8)), new DelegatingSaxHandler(body));
		// The text box is added after parsing, into the first cell of the first row, so every test
		// that calls readForm starts with 张三 in the table.
		TextBox box = new TextBox();
		box.getTextAttributes().setText("张三");
		((TableCell) ((TableRow) table(document).getChildAt(0)).getChildAt(0)).addElement(box);
		return document;
	}

	/**
	 * Returns the first child of the first FormRoot, cast to RepeatTable, or null when the form
	 * has no FormRoot.
	 */
	static RepeatTable table(FormDocument form) {
		for (int i = 0; i < form.getChildrenCount(); i++) {
			if (form.getChildAt(i) instanceof FormRoot) {
				return (RepeatTable) ((FormRoot) form.getChildAt(i)).getChildAt(0);
			}
		}
		return null;
	}

	@Test
	public void pageWithGradientBackgroundIsExported() throws Exception {
		FormDocument form = new FormDocument();
		FormRoot page = new FormRoot();
		page.getProperties().setBackground(Fill.createGradient());
		form.addChild(page, null);
		// saveToStream reports success with true; the bytes it writes are not examined.
		assertTrue(new FormTemplateExporter(form).saveToStream(new ByteArrayOutputStream()));
	}

	@Test
	public void formTableBecomesWordTable() throws Exception {
		FormDocument form = readForm();
		RepeatTable table = table(form);
		WPDocument doc = new WPDocument("");
		Section section = doc.getSectElementAt(0);
		FormToWordConverter converter = new FormToWordConverter(section, table);
		converter.setDocument(doc);
		converter.convert();
		String text = doc.getText(0, doc.getLength());
		assertTrue(text, text.contains("张三"));
	}

	@Test
	public void cellsBeforeAWordControlAreKept() throws Exception {
		FormDocument form = readForm();
		RepeatTable table = table(form);
		// A label with its own text goes into the second cell, after the text box's cell, and both
		// texts must appear in the result.
		TextLabel word = new TextLabel();
		word.createPropertySet().setText("正文");
		((TableCell) ((TableRow) table.getChildAt(0)).getChildAt(1)).addElement(word);
		WPDocument doc = new WPDocument("");
		FormToWordConverter converter = new FormToWordConverter(doc.getSectElementAt(0), table);
		converter.setDocument(doc);
		converter.convert();
		String text = doc.getText(0, doc.getLength());
		assertTrue(text, text.contains("正文") && text.contains("张三"));
	}

	@Test
	public void pageMarginsKeepTheirSides() throws Exception {
		FormDocument form = new FormDocument();
		form.getFormDocumentAttribute().setLeftMargin(10);
		form.getFormDocumentAttribute().setTopMargin(30);
		FormRoot page = new FormRoot();
		form.addChild(page, null);
		Section section = new WPDocument("").getSectElementAt(0);
		new FormPageConverter(section, page).convert();
		// Left and top were set but bottom was not, and the bottom is expected as 72. All three
		// are scaled by the same ratio into the section's unit.
		float ratio = PageUnit.getTransformRatio(3, 3);
		SectionProperties props = section.getSectionProperties();
		assertEquals(10 * ratio, props.getLeftMargin(), 0.01f);
		assertEquals(30 * ratio, props.getTopMargin(), 0.01f);
		assertEquals(72 * ratio, props.getBottomMargin(), 0.01f);
	}

	@Test
	public void browseControlGivesItsText() throws Exception {
		RepeatTable table = table(readForm());
		BrowseControl browse = new BrowseControl();
		browse.setId("b1");
		// The browse control has both an id and a text, and only its text is to reach the
		// document.
		browse.getUploadProperties().setText("附件");
		((TableCell) ((TableRow) table.getChildAt(0)).getChildAt(1)).addElement(browse);
		WPDocument doc = new WPDocument("");
		FormToWordConverter converter = new FormToWordConverter(doc.getSectElementAt(0), table);
		converter.setDocument(doc);
		converter.convert();
		String text = doc.getText(0, doc.getLength());
		assertTrue(text, text.contains("附件") && !text.contains("b1"));
	}

	/**
	 * Searches depth first, in child order, for the first AnchorChar below node. A found node's
	 * own children are not searched, and null means none was found.
	 */
	static ControlChar.AnchorChar anchorIn(DocumentNode node) {
		for (int i = 0; i < node.getChildrenCount(); i++) {
			DocumentNode child = node.getChildAt(i);
			ControlChar.AnchorChar found = child instanceof ControlChar.AnchorChar ? (ControlChar.AnchorChar) child : anchorIn(child);
			if (found != null)
				return found;
		}
		return null;
	}

	/** A rectangle control gives a shape sized (not placed) by the control's scaled width less 2 and height. */
	@Test
	public void rectangleShapeGetsTheControlSize() throws Exception {
		RepeatTable table = table(readForm());
		GraphShape rect = new GraphShape();
		rect.setGraphType(12);
		rect.setWidth(100f);
		rect.setHeight(50f);
		((TableCell) ((TableRow) table.getChildAt(0)).getChildAt(1)).addElement(rect);
		WPDocument doc = new WPDocument("");
		FormToWordConverter converter = new FormToWordConverter(doc.getSectElementAt(0), table);
		converter.setDocument(doc);
		converter.convert();
		// anchorIn finds the anchor the converter placed for the shape, and its embedded graph is
		// cast to Shape2 to read the size.
		ShapeProperties props = ((Shape2) anchorIn(doc).getAnchor().getEmbedGraph()).getShapeAttributes();
		float ratio = PageUnit.getTransformRatio(3, 3);
		// Width and height are compared as one string, so both floats must match exactly as Java
		// prints them. With a ratio r, the width is 100r - 2 and the height is 50r.
		assertEquals((100 * ratio - 2) + " " + 50 * ratio, props.getWidth() + " " + props.getHeight());
	}
}
