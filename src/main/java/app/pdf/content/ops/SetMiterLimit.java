/*
 * Stores the first numeric operand as the miter limit in the graphics state.
 */
package app.pdf.content.ops;

import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;

import java.util.List;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

public class SetMiterLimit implements ContentOperator {

  @Override
  public void process(final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) {
    PdfNumber limit = (PdfNumber)operands.get(0);
    // The value is read with doubleValue, so a fractional limit is kept as it is.
    processor.graphicsState().setMiterLimit(limit.doubleValue());
  }
}
