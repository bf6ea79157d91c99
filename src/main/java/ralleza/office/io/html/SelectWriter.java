/*
 * Renders a combo box as a select element whose options come from the box's list of flagged
 * name/value pairs. The opening tag takes id, name, class, style and events from the inherited
 * helpers, and each option is written on its own indented line with its value and name escaped.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.ComboBox;
import ralleza.office.dom.form.FlaggedNameValue;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * 输出服务器控件
 * 
 */
public class SelectWriter extends StyledElementWriter implements HtmlWriter {

	
	public SelectWriter(ComboBox element) {
		super(element);
	}

	@Override
	public void writeElement(Writer writer, int indentDepth) throws IOException {
		// Only type code 7 is written; anything else writes nothing.
		if (element == null || element.getType() != 7) {
			return;
		}
      
        super.indent(writer,indentDepth);
        writer.write("<select ");
        super.writeId(writer);
        super.writeName(writer);
        super.writeClassAttrs(writer);
        super.writeStyle(writer);
        super.writeEvents(writer);
        writer.write(">");
        // A null option list yields an empty select; every entry is cast to FlaggedNameValue, so
        // the list must hold only that type.
        List options = ((ComboBox)element).getOptions();
        if(options != null){
	        for(int i=0;i<options.size();i++){
	            super.indent(writer,indentDepth+1);
	            // Only entries flagged as selected get the selected attribute.
	            String selected = "";
	            if(((FlaggedNameValue)options.get(i)).isSelected()){
	                selected = " selected";
	            }
	            writer.write( "<option value='"+escapeHtml(((FlaggedNameValue)options.get(i)).getValue())+"'" +
	                        selected +
	                        ">" +
	                        escapeHtml(((FlaggedNameValue)options.get(i)).getName())+
	                        "</Option>");
	            super.newline(writer);
	        }
        }
        // The closing tag follows the last option without an indent.
        writer.write("</select>");
        super.newline(writer);
	}

	/**
	 * Escapes the five HTML-special characters; null input returns null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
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
