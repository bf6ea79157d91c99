/*
 * Sets the line width in the graphics state from the last operand rather than the first.
 */
package app.pdf.content.ops;

import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;

import java.util.List;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

public class SetLineWidth implements ContentOperator {

  @Override
  public void process(final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) {
    // An empty operand list, or a last operand that is not a number, leaves the width unchanged
    // without raising an error.
    if (operands.size() > 0) {
      PdfObject object = operands.get(operands.size()-1);
      if (object instanceof PdfNumber) {
        PdfNumber width = (PdfNumber)object;
        processor.graphicsState().setLineWidth(width.floatValue());
      }
    }
  }
}
