/*
 * Writes a file-chooser input for a browse control, with its size attribute derived from the
 * scaled layout width.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.BrowseControl;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

/**
 * 输出服务器控件
 * 
 */
public class FileInputWriter extends StyledElementWriter implements HtmlWriter {

	
	public FileInputWriter(BrowseControl element) {
		super(element);
	}

	@Override
	public void writeElement(Writer writer, int indentDepth) throws IOException {
		if (element == null || element.getType() != 16) {
			return;
		}
        super.indent(writer,indentDepth);
        writer.write("<input type='file' ");
        super.writeId(writer);
        super.writeName(writer);
        // Size is the rounded scaled width divided by ten with integer division, minus one: width
        // 200 at scale 1 gives 200/10-1 = 19, written as size='19px'.
        int w = Math.round(element.getLayoutWidth() * pixelScale);
        writer.write("size='"+(w/10-1)+"px' ");
        super.writeClassAttrs(writer);
        super.writeStyle(writer);
        super.writeEvents(writer);
        writer.write("/>");
        super.newline(writer);
	}
}
