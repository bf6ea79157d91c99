/*
 * Writes an empty div carrying the caller-supplied id, then a closing div tag, for a text control
 * whose type code is 32; any other element writes nothing. The id is escaped before it is placed
 * in the single-quoted attribute.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.TextControl;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

public class DivIdWriter extends StyledElementWriter implements HtmlWriter {
	public DivIdWriter(TextControl element) {
		super(element);
	}

	/**
	 * The one-argument constructor leaves this null, and writeElement then writes id='null',
	 * because escapeHtml turns null into that text through String.valueOf.
	 */
	public String elementId = null;

	/**
	 * @param element
	 *            标注元素
	 * @param elementId
	 *            标注id
	 */
	public DivIdWriter(TextControl element, String elementId) {
		super(element);
		this.elementId = elementId;
	}

	/**
	 * 写标注信息
	 */
	@Override
	public void writeElement(Writer out, int indent) throws IOException {
		if (element == null || element.getType() != 32)
			return;
		newline(out);
		indent(out, indent + 8);
		out.write("<div id='" + escapeHtml(elementId) + "'>");
		out.write("</div>");
		newline(out);
		indent(out, indent + 7);
		out.write("</div>");
		newline(out);
	}

	/**
	 * Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b" and
	 * "it's" becomes "it&#39;s"; every other character passes through unchanged.
	 */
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
