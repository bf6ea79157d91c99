/*
 * Renders a text-box form control as one self-closing HTML input element. The type is hidden,
 * password or text, chosen from the control's text attributes. After it come the id, name,
 * classes, style, an escaped value, readonly, events and an optional onblur handler, all from
 * StyledElementWriter helpers or the control's properties. A null element, or a control type other
 * than 2, writes nothing.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.TextBox;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

public class InputWriter extends StyledElementWriter implements HtmlWriter {
  public InputWriter(TextBox el) {
    super(el);
  }

  @Override
  public void writeHtml(Writer writer, int indent) throws IOException {
    if (this.element == null || this.element.getControlType() != 2) {
      return;
    }
      
    super.indent(writer, indent);
    writer.write("<input ");
    // Visibility is tested first, so an invisible password box is written as type='hidden'.
    if(!((TextBox)element).getTextAttributes().isVisible()){
    	writer.write("type='hidden' ");
    }else if(((TextBox)element).getTextAttributes().isPassword()){
    	writer.write("type='password' ");
    }else{
    	writer.write("type='text' ");
    }
    
    super.writeId(writer);
    super.writeName(writer);
    super.writeClassAttrs(writer);
    super.writeStyle(writer);
    
    // The value is written only when it is longer than one character, so an empty value or a
    // one-character value such as "5" produces no value attribute.
    if (element.getProperties().getValue() != null
    		&& element.getProperties().getValue().length() > 1) {
      writer.write("value='" + escapeHtml(element.getProperties().getValue()) + "' ");
    }
    
    if(((TextBox)element).getTextAttributes().isReadOnly()){
    	writer.write("readonly ");
    }
    
    super.writeEvents(writer);

    String onBlurStr = element.getStyleProperties().getOnBlur();
    if (onBlurStr != null && onBlurStr.length() > 1) {
      // The script is escaped for script first and then for HTML, because it sits inside a
      // double-quoted script string within a single-quoted attribute.
      writer.write("onblur='sameControlOnBlurFun(this,\"" + escapeHtml(escapeScript(onBlurStr)) + "\")'");
    }

    writer.write("/>");
    super.newline(writer);
  }

  /**
   * Replaces the five HTML-special characters with entities, for example a'b&c becomes
   * a&#39;b&amp;c. A null text throws NullPointerException at text.length().
   */
  private static String escapeHtml(String text) {
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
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
