/*
 * Writes an anchor for a text element of type code 17. It first writes the shared id, class, style
 * and event attributes, then the href and target taken from the element's link attribute, and
 * finally the escaped element text as the link body.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.TextElement;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

/**
 * <a/>
 */
public class LinkWriter extends StyledElementWriter implements HtmlWriter {
	public LinkWriter(TextElement element) {
		super(element);
	}

	@Override
	public void writeElement(Writer out, int indent) throws IOException {
		if (element == null || element.getType() != 17)
			return;
		TextElement linkElement = (TextElement) element;
		indent(out, indent);
		out.write("<a ");
		writeId(out);
		writeClassAttrs(out);
		writeStyle(out);
		writeEvents(out);
		// An href that is null or only one character long is left out, which leaves an anchor with
		// no href.
		if (linkElement.getLinkAttribute().getHref() != null
				&& linkElement.getLinkAttribute().getHref().length() > 1)
			out.write("href='" + escapeHtml(linkElement.getLinkAttribute().getHref())
					+ "' ");
		// The converter maps the target value to a name, which is dropped under the same length
		// rule as href.
		String targetName = ValueConverter.targetName(linkElement.getLinkAttribute()
				.getTargetValue());
		if (targetName != null && targetName.length() > 1)
			out.write("target='" + targetName + "' ");
		out.write(">");
		// The text is escaped, so any markup in it shows literally; a null text prints as the word
		// null.
		out.write(escapeHtml(element.getProperties().getText()));
		out.write("</a>");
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
