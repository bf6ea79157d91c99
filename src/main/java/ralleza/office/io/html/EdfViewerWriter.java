/*
 * Writes the markup for an element of type 31: an empty div whose id is elementId, followed by a
 * closing tag for the wrapper div that PageWriter opens with that same id before calling it. Any
 * other element, or none, writes nothing.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.Watermark;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

public class EdfViewerWriter extends StyledElementWriter implements HtmlWriter {

	public String elementId = null; // id of the generated div

	public EdfViewerWriter(Watermark element) {
		super(element);
	}

	public EdfViewerWriter(Watermark element, String eleId) {
		super(element);
		this.elementId = eleId;
	}

	@Override
	public void write(Writer baseWriter, int indent) throws IOException {
		if (element == null || element.getType() != 31) {
			return;
		}
		super.newline(baseWriter);
		super.indent(baseWriter, indent + 8);
		// With the one-argument constructor elementId stays null, and string concatenation writes
		// the text null as the id.
		baseWriter.write("<div id='" + elementId + "'>");
		baseWriter.write("</div>");
		super.newline(baseWriter);

		super.indent(baseWriter, indent + 7);
		baseWriter.write("</div>");
		super.newline(baseWriter);

	}

}
