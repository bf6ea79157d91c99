/*
 * Writes a span for a text shape of type code 1, with the shared id, class, style and event
 * attributes and its escaped text as the body.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.TextShape;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

/**
 * Writer for span element
 */
public class SpanWriter extends StyledElementWriter implements HtmlWriter {
	public SpanWriter(TextShape element) {
		super(element);
	}

	@Override
	public void writeElement(Writer out, int indent) throws IOException {
		if (element == null || element.getType() != 1)
			return;
		indent(out, indent);
		out.write("<span ");
		writeId(out);
		writeClassAttrs(out);
		writeStyle(out);
		writeEvents(out);
		out.write(">");
		// Escaping stops text such as "x < y" from being read as markup; a null text is written as
		// the word null.
		out.write(escapeHtml(element.getProperties().getText()));
		out.write("</span>");
		this.newline(out);
	}

	private static String escapeHtml(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
