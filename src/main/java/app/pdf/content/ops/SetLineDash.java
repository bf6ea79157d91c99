/*
 * Sets the dash pattern and phase in the graphics state from an array operand and a number
 * operand.
 */
package app.pdf.content.ops;

import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;

import java.util.List;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

public class SetLineDash implements ContentOperator {

  @Override
  public void process(final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) {
    PdfArray dArray = (PdfArray)operands.get(0);
    double dPhase = ((PdfNumber)operands.get(1)).floatValue();
    // Each array element is copied into a double array through floatValue, and an empty array
    // yields an empty dash pattern.
    double[] arrd = new double[dArray.length()];
    for (int i = 0; i < arrd.length; ++i) {
      arrd[i] = dArray.getAsNumber(i).floatValue();
    }
    processor.graphicsState().setDashArray(arrd);
    processor.graphicsState().setDashPhase(dPhase);
  }
}
