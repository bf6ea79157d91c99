/*
 * Clears the renderer's fill paint whenever the operator runs, ignoring any operands.
 */
package app.pdf.content.ops;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfObject;

import java.util.List;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

public class ClearFillPattern implements ContentOperator {

  @Override
  public void process(final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) {
    // The BaseColor cast decides which setFillPaint overload receives the null.
    processor.getRenderer().setFillPaint((BaseColor)null);
  }
}
