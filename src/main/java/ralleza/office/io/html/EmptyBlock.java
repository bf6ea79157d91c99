/*
 * For a type-18 label element, writes only a line break and a closing div tag indented seven
 * levels past the requested depth; no opening tag is produced here.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.TextLabel;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

/**
 * 输出div
 * 
 */
public class EmptyBlock extends StyledElementWriter implements HtmlWriter {

	public String text=null;
	
	public EmptyBlock(TextLabel element) {
		super(element);
	}
	/**
	 * This constructor also stores the given text in the public text field.
	 */
	public EmptyBlock(TextLabel element,String text) {
		super(element);
		this.text=text;
	}

	@Override
	public void writeElement(Writer writer, int indentDepth) throws IOException {
		if (element == null || element.getType() != 18) {
			return;
		}
    
	        newline(writer);
	        
	        indent(writer,indentDepth+7);
	        writer.write("</div>");
	        super.newline(writer);
	}
}
