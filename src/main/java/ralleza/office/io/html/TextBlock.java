/*
 * Renders a type-9 text box as a div carrying the inherited id, class, style and event attributes,
 * with the element's text, entity-escaped, as its content.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.TextBox2;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

/**
 * 输出服务器控件
 * 
 */
public class TextBlock extends StyledElementWriter implements HtmlWriter {

	
	public TextBlock(TextBox2 element) {
		super(element);
	}

	@Override
	public void writeElement(Writer writer, int indentDepth) throws IOException {
		// Only type code 9 is written; a missing element or any other type writes nothing.
		if (element == null || element.getType() != 9) {
			return;
		}
		
		 super.indent(writer, indentDepth);
	        writer.write("<div ");
	    super.writeId(writer);
	    super.writeClassAttrs(writer);
	    super.writeStyle(writer);
	    super.writeEvents(writer);
	        writer.write(">");
	        // The text is escaped so markup characters in it display as literal text instead of
	        // forming tags.
	        writer.write(escapeHtml(element.getProperties().getText()));
	        writer.write("</div>");
	        super.newline(writer);
	}

	/**
	 * Escapes the same five characters as the other writers; null is returned unchanged.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
