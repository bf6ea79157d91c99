/*
 * Sets the fill colour from a single colour component taken from the operands.
 */
package app.pdf.content.ops;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfObject;

import java.util.List;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

public class SetFillGray implements ContentOperator {

  @Override
  public void process(final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) {
    // A count of 1 tells colorFromComponents to read one value, and the list is passed as it is.
    BaseColor color = ContentProcessor.colorFromComponents(1, operands);
    processor.graphicsState().setFillColor(color);
  }
}
