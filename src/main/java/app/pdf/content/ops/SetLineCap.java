/*
 * Stores the first operand, converted with intValue, as the line cap style in the graphics state.
 */
package app.pdf.content.ops;

import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;

import java.util.List;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

public class SetLineCap implements ContentOperator {

  @Override
  public void process(final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) {
    // A fractional operand is truncated by intValue, so 1.7 becomes 1.
    int val = ((PdfNumber)operands.get(0)).intValue();
    processor.graphicsState().setLineCap(val);
  }
}
