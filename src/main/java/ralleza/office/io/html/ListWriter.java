/*
 * Renders a list control of type code 6 as a styled div. When the control has items, each item
 * becomes an li inside an ol, and every li repeats the control's id, class attributes and
 * list-style-type. When there are no items, a single li holds the control's own text, with no ol
 * around it. Item values and text are escaped before output.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

public class ListWriter extends StyledElementWriter implements HtmlWriter {
	public ListWriter(ListControl element) {
		super(element);
	}

	@Override
	public void writeElement(Writer out, int indent) throws IOException {
		if (element == null || element.getType() != 6)
			return;
		indent(out, indent);
		out.write("<div ");
		writeStyle(out);
		out.write(">");
		// Example: the items ["a","b"] give <ol><li …>a</li><li …>b</li></ol>, while an empty list
		// gives one li containing getProperties().getText().
		if (((ListControl) element).getItems().size() > 0) {
			out.write("<ol>");
			for (int i = 0; i < ((ListControl) element).getItems().size(); i++) {
				out.write("<li ");
				writeId(out);
				writeClassAttrs(out);
				String listStyleName = ValueConverter.listStyleName(((ListControl) element)
						.getItemAttribute().getStyleType());
				out.write("style='list-style-type:" + listStyleName + ";'>");
				out.write(escapeHtml(((ListControl) element).getItems().get(i)));
				out.write("</li>");
			}
			out.write("</ol>");
		} else {
			out.write("<li ");
			writeId(out);
			writeClassAttrs(out);
			String listStyleName = ValueConverter.listStyleName(((ListControl) element)
					.getItemAttribute().getStyleType());
			out.write("style='list-style-type:" + listStyleName + ";'>");
			out.write(escapeHtml(element.getProperties().getText()));
			out.write("</li>");
		}
		out.write("</div>");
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
