/*
 * Sets the fill colour from three colour components, the same as the other RGB fill operators.
 */
package app.pdf.content.ops;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfObject;

import java.util.List;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

public class SetFillRgbDefault implements ContentOperator {

  @Override
  public void process(ContentProcessor processor, PdfLiteral operator, List<PdfObject> operands) {
    // The component count of 3 is passed with the unchanged operand list.
    BaseColor color = ContentProcessor.colorFromComponents(3, operands);
    processor.graphicsState().setFillColor(color);
  }
}
