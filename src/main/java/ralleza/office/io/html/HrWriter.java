/*
 * Writes a self-closing hr tag for a line element of type code 11. The id, class and style
 * attributes come from the base class, and the alignment and size come from the element's
 * alignment data.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.LineElement;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

/**
 * <hr/>
 * 该元素没有结束标签
 */
public class HrWriter extends StyledElementWriter implements HtmlWriter {
	public HrWriter(LineElement element) {
		super(element);
	}

	@Override
	public void writeElement(Writer out, int indent) throws IOException {
		if (element == null || element.getType() != 11)
			return;
		indent(out, indent);
		out.write("<hr ");
		writeId(out);
		writeClassAttrs(out);
		writeStyle(out);
		String alignName = ValueConverter.alignName(((LineElement) element)
				.toAlignment().getAlignment());
		// The align attribute is left out when no name maps or when the name is only one character
		// long.
		if (alignName != null && alignName.length() > 1)
			out.write("align='" + alignName + "' ");
		out.write("size='" + ((LineElement) element)
				.toAlignment().getLineWidth() + "' ");
		out.write("/>");
		this.newline(out);
	}
}
