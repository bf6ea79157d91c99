package ralleza.office.io.html;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.junit.Test;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.RepeatTable;
import ralleza.office.dom.form.TableCell;
import ralleza.office.dom.form.TableRow;
import ralleza.office.dom.form.TextBox;
import ralleza.office.io.formtowp.FormToWordConverterTest;

/** Job of io.html: a form document read from a form body is written as an HTML page. */
public class FormDocumentWriterTest {

	@Test
	public void writesFormAsHtml() throws Exception {
		FormDocument form = FormToWordConverterTest.readForm();
		// a radio and a list in the table's second cell
		RepeatTable table = (RepeatTable) ((FormRoot) form.getChildAt(0)).getChildAt(0);
		TableCell cell = (TableCell) ((TableRow) table.getChildAt(0)).getChildAt(1);
		RadioControl radio = new RadioControl();
		radio.setId("r1");
		cell.addElement(radio);
		ListControl list = new ListControl();
		list.addItem("甲");
		cell.addElement(list);
		// a circle shape
		GraphShape circle = new GraphShape();
		circle.setId("c1");
		cell.addElement(circle);
		StringWriter out = new StringWriter();
		FormDocumentWriter writer = new FormDocumentWriter(form);
		writer.setFullPage(true);
		writer.write(out, 0);
		String html = out.toString();
		assertTrue(html, html.toLowerCase().contains("<html") && html.contains("<input type='text'"));
		assertTrue(html, html.contains("<input type='radio' id='r1'") && html.contains(">甲</li>"));
		assertTrue(html, html.contains("<div id='c1'") && html.contains("circle("));
		// the page margins stay on their sides: left 90, top 72 by default
		assertTrue(html, html.contains("topmargin='72.0'") && html.contains("leftmargin='90.0'"));
	}

	@Test
	public void writesMouseMoveBesideMouseOver() throws Exception {
		FormDocument form = FormToWordConverterTest.readForm();
		RepeatTable table = (RepeatTable) ((FormRoot) form.getChildAt(0)).getChildAt(0);
		TextBox box = (TextBox) ((TableCell) ((TableRow) table.getChildAt(0)).getChildAt(0)).getChildAt(0);
		box.getStyleProperties().setOnMouseOver("over()");
		box.getStyleProperties().setOnMouseMove("move()");
		StringWriter out = new StringWriter();
		new FormDocumentWriter(form).write(out, 0);
		String html = out.toString();
		assertTrue(html, html.contains("onmouseover = 'over()'") && html.contains("onmousemove = 'move()'"));
	}
}
