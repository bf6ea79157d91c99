/*
 * Writes a radio input for a control of type code 5, followed directly by its escaped label text.
 * The label is therefore a sibling of the input, not inside it. The writer builds the style string
 * itself so that it can escape that string before writing it.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.RadioControl;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

/**
 *<input type='radio'/>
 */
public class RadioWriter extends StyledElementWriter implements HtmlWriter {
	public RadioWriter(RadioControl element) {
		super(element);
	}

	@Override
	public void writeElement(Writer out, int indent) throws IOException {
		if (element == null || element.getType() != 5)
			return;
		indent(out, indent);
		out.write("<input type='radio' ");
		writeId(out);
		writeName(out);
		writeClassAttrs(out);
		StringBuffer style = new StringBuffer();
		appendStyle(style);
		// The style attribute is skipped when appendStyle produced at most one character.
		if (style.length() > 1)
			out.write("style='" + escapeHtml(style.toString()) + "' ");
		// The checked attribute is written only when the radio attributes report checked;
		// otherwise it is omitted entirely.
		if (((RadioControl) element).getRadioAttributes().isChecked())
			out.write("checked='true' ");
		writeValue(out);
		writeEvents(out);
		out.write("/>");
		out.write(escapeHtml(element.getProperties().getText()));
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
