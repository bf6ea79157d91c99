/*
 * Stores the first operand as the character spacing in the processor's graphics state.
 */
package app.pdf.content.ops;

import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;

import java.util.List;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

public class SetCharSpacing implements ContentOperator {

  /**
   * @see ContentOperator#process(ContentProcessor,
   *   PdfLiteral, List)
   */
  @Override
  public void process(final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) {
    // Only operand 0 is read: extra operands are ignored, and a missing operand or one that is not
    // a number throws.
    final PdfNumber spacing = (PdfNumber)operands.get(0);
    processor.graphicsState().setCharSpacing(spacing.floatValue());
  }
}
