/*
 * Draws a named external object by looking up its name in the processor's XObject map and
 * rendering it with the processor's renderer.
 */
package app.pdf.content.ops;

import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;

import java.io.IOException;
import java.util.List;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;
import ralleza.content.XObject;

public class PaintXObject implements ContentOperator {

  @Override
  public void process(final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) throws IOException {
    final PdfName obj = (PdfName) operands.get(0);
    // The map entry must be an XObject instance, or the cast throws ClassCastException.
    final XObject xObject = (XObject)processor.getXObjects().get(obj);

    xObject.draw(processor.getRenderer());
  }
}
