/*
 * A renderer that draws nothing: render fetches the writer's direct content and passes it to
 * renderContent, whose body is empty, and the constructor ignores its node.
 */
package ralleza.office.io.edf.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import office.dom.edf.CanvasElement;

public class EmptyRenderer extends PageBoundBase {

  public EmptyRenderer(CanvasElement node){
  }
  
  public void render(Document document, PdfWriter writer) {
    PdfContentByte cb = writer.getDirectContent();
    this.renderContent(document, cb);
  }

  public void renderContent(Document document, PdfContentByte cb) {
  }

}
