/*
 * Renders a symbol-box form control as an HTML textarea. Its row count comes from the control's
 * font attributes and its column count is fixed at 20. After these come the id, a name based on
 * the id, classes, style, events, readonly and an optional onblur handler, with the escaped value
 * as the body. A null element, or a control type other than 3, writes nothing.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.SymbolBox;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

public class TextAreaWriter extends StyledElementWriter implements HtmlWriter {

  public TextAreaWriter(SymbolBox el) {
    super(el);
  }

  @Override
  public void writeHtml(Writer writer, int indent) throws IOException {
    if (this.element == null || this.element.getControlType() != 3) {
      return;
    }
      
    super.indent(writer, indent);

    writer.write("<textarea rows='" + ((SymbolBox)element).getFontAttributes().getRows() + "' ");
    writer.write("cols='20' ");
    super.writeId(writer);
    writeName(writer);
    super.writeClassAttrs(writer);
    super.writeStyle(writer);
    super.writeEvents(writer);
    
    if(((SymbolBox)element).getFontAttributes().isReadOnly()){
    	writer.write("readonly ");
    }

    String onBlurStr = element.getStyleProperties().getOnBlur();
    if (onBlurStr != null && onBlurStr.length() > 1) {
      // The script is escaped for script and then for HTML, because it is nested in a
      // double-quoted script string inside a single-quoted attribute.
      writer.write("onblur='sameControlOnBlurFun(this,\"" + escapeHtml(escapeScript(onBlurStr)) + "\")' ");
    }
    
    writer.write(">");

    // The value must not be null, because escapeHtml calls length on it. Escaping keeps text such
    // as "</textarea>" from closing the element early.
    writer.write(escapeHtml(element.getProperties().getValue()));

    writer.write("</textarea>");

    super.newline(writer);
  }

  /**
   * Writes the element's id, not its name, as the name attribute, and only when the name is longer
   * than one character. A name such as "a" writes no attribute.
   */
  @Override
  public void writeName(Writer writer) throws IOException {
    if (element.getName() != null && element.getName().length() > 1) {
      writer.write("name='" + element.getId() + "' ");
    }
  }

  /**
   * Replaces &, <, >, double quote and single quote with entities, for example <b> becomes
   * &lt;b&gt;.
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
