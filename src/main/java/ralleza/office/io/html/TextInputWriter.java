/*
 * Writes a single-line text input for an element of type 8. The input carries an id, a name, an
 * escaped value, class attributes, a style with width and height in rounded pixels plus whatever
 * appendStyle adds, and event attributes. It then ends with a blank indented line. Other types
 * write nothing.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.CalendarField;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

public class TextInputWriter extends StyledElementWriter implements HtmlWriter {

	public TextInputWriter(CalendarField element) {
		super(element);
	}

	@Override
	public void write(Writer baseWriter, int indent) throws IOException {
		if (element == null || element.getType() != 8) {
			return;
		}
		super.indent(baseWriter, indent);

		baseWriter.write("<input type='text' ");
		super.writeId(baseWriter);
		super.writeName(baseWriter);
		// The value is escaped because it sits inside a single-quoted attribute, and an unescaped
		// quote in the value would end that attribute.
		baseWriter.write("value='" + escapeHtml(element.getProperties().getValue()) + "' ");
		super.writeClassAttrs(baseWriter);

		StringBuffer style = new StringBuffer();
		int w = Math.round(element.getLayoutWidth() * pixelScale);
		int h = Math.round(element.getLayoutHeight() * pixelScale);
		style.append("width:" + w + "px;");
		style.append("height:" + h + "px;");

		super.appendStyle(style);

		if (style.length() > 1) {
			baseWriter.write("style='" + style.toString() + "' ");
		}
		super.writeEvents(baseWriter);
		baseWriter.write("/>");
		super.newline(baseWriter);
		// The indent followed by a second newline leaves a whitespace-only line after the tag.
		super.indent(baseWriter, indent);
		super.newline(baseWriter);
	}

	private static String escapeHtml(Object value) {
		// String.valueOf turns a null value into the text null. Each of the five HTML-special
		// characters becomes an entity, so it's becomes it&#39;s, and every other character is
		// copied as is.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}
}
