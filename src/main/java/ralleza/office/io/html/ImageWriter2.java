/*
 * Writes a self-closing img tag for an image shape of type code 10. The source and the alt text
 * come from the shape's image attributes, and each is escaped. A source that is null, or only zero
 * or one characters long, is replaced by blank.gif, so the tag always carries a src. Alt text is
 * left out under the same length rule.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.ImageShape;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

/**
 * HTML图像输出
 * 
 *
 */
public class ImageWriter2 extends StyledElementWriter implements HtmlWriter {
	public ImageWriter2(ImageShape element) {
		super(element);
	}

	@Override
	public void writeElement(Writer out, int indent) throws IOException {
		if (element == null || element.getType() != 10) {
			return;
		}
		ImageShape img = (ImageShape)(element);
		indent(out, indent);
		out.write("<img ");
		writeId(out);
		writeName(out);
		if (img.getImageAttributes().getSource() != null
				&& img.getImageAttributes().getSource()
						.length() > 1)
			out.write("src='" + escapeHtml(img.getImageAttributes().getSource())
					+ "' ");
		else
			out.write("src='blank.gif' ");
		if (img.getImageAttributes().getAltText() != null && img.getImageAttributes().getAltText().length() > 1)
			out
					.write("alt='" + escapeHtml(img.getImageAttributes().getAltText())
							+ "' ");
		writeClassAttrs(out);
		writeStyle(out);
		writeEvents(out);
		out.write("/>");
		this.newline(out);
	}

	/**
	 * Replaces &, <, >, " and ' with entities, so a source such as a'b.png becomes a&#39;b.png and
	 * cannot end the quoted attribute early.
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
