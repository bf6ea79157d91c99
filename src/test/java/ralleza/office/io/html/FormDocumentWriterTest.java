package ralleza.office.io.html;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.junit.Test;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.io.formtowp.FormToWordConverterTest;

/** Job of io.html: a form document read from a form body is written as an HTML page. */
public class FormDocumentWriterTest {

	@Test
	public void writesFormAsHtml() throws Exception {
		FormDocument form = FormToWordConverterTest.readForm();
		StringWriter out = new StringWriter();
		FormDocumentWriter writer = new FormDocumentWriter(form);
		writer.setFullPage(true);
		writer.write(out, 0);
		String html = out.toString();
		assertTrue(html, html.toLowerCase().contains("<html") && html.contains("<input type='text'"));
	}
}
