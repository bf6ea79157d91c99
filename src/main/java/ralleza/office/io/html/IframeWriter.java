/*
 * Writes an empty iframe element for a form control whose type code is 29, taking every
 * frame-specific value from its IFrame attribute object. Alignment and both margins are always
 * written. The longdesc, scrolling, title and src attributes appear only when the attribute object
 * reports the matching key as set, so optional values that were never set are left out instead of
 * being written as defaults. Free-text values go through escapeHtml before they are placed inside
 * single-quoted attributes.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.IFrameElement;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes an iframe element.
 */
public class IframeWriter extends StyledElementWriter implements HtmlWriter {
	public IframeWriter(FormControl element) {
		super(element);
	}

	@Override
	public void writeElement(Writer out, int indent) throws IOException {
		if (element == null || element.getType() != 29)
			return;
		IFrameElement iframe = (IFrameElement) element;
		indent(out, indent);
		out.write("<iframe ");
		writeId(out);
		writeName(out);
		writeClassAttrs(out);
		writeStyle(out);
		out.write("align='"
				+ ValueConverter.iframeAlign(iframe.getIFrameAttribute()
						.getAlignValue()) + "' ");
		if (iframe.getIFrameAttribute().isTransparent())
			out.write("allowtransparency='true' ");
		// A null frame setting turns the border off explicitly with frameborder='0'.
		if (iframe.getIFrameAttribute().getFrame() == null)
			out.write("frameborder='0' ");
		if (iframe.getIFrameAttribute().isSet(807403676))
			out.write("longdesc='" + escapeHtml(iframe.getIFrameAttribute().getLongDesc())
					+ "' ");
		// A px suffix is appended to whatever the margin getters return.
		out.write("marginwidth='"
				+ iframe.getIFrameAttribute().getMarginWidth() + "px' ");
		out.write("marginheight='"
				+ iframe.getIFrameAttribute().getMarginHeight() + "px' ");
		if (iframe.getIFrameAttribute().isSet(807403679))
			out.write("scrolling='"
					+ ValueConverter.scrollingName(iframe.getIFrameAttribute()
							.getScrolling()) + "' ");
		if (iframe.getIFrameAttribute().isSet(807403523))
			out.write("title='" + escapeHtml(iframe.getIFrameAttribute().getTooltip()) + "' ");
		if (iframe.getIFrameAttribute().isSet(807403680))
			out.write("src='" + escapeHtml(iframe.getIFrameAttribute().getSource()) + "' ");
		writeEvents(out);
		out.write(">");
		out.write("</iframe>");
	}

	/**
	 * Uses the same entity escaping as the other writers; a null value becomes the text null.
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
