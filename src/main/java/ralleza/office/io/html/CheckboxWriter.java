/*
 * Renders a checkbox control as an input of type checkbox, followed by its caption as escaped text
 * after the tag. Style rules are first collected in a local buffer, so the style attribute can be
 * left out when nothing was appended.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

/**
 * 输出服务器控件
 * 
 */
public class CheckboxWriter extends StyledElementWriter implements HtmlWriter {

	
	public CheckboxWriter(CheckBoxControl element) {
		super(element);
	}

	@Override
	public void writeElement(Writer writer, int indentDepth) throws IOException {
		if (element == null || element.getType() != 4) {
			return;
		}
      
        super.indent(writer,indentDepth);
        writer.write("<input type='checkbox' ");
        super.writeId(writer);
        super.writeName(writer);
        super.writeClassAttrs(writer);
        // A buffer of one character or less counts as empty and no style attribute is written.
        StringBuffer styleBuff = new StringBuffer();
        super.appendStyle(styleBuff);
        if(styleBuff.length()>1)
        	writer.write("style='"+styleBuff.toString()+"' ");
        // The checked attribute is added only when the checkbox attributes report the box as
        // selected.
        if(((CheckBoxControl)element).getCheckBoxAttributes().isSelected()){
        	writer.write("checked='true' ");
        }
        super.writeValue(writer);
        super.writeEvents(writer);
        writer.write("/>");
        writer.write(escapeHtml(element.getProperties().getText()));
        super.newline(writer);
	}

	/**
	 * Unlike the copies in the other writers, null yields an empty string, so a control without
	 * text writes no caption.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return "";
		}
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
