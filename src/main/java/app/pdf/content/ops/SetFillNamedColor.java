/*
 * Selects the colour space named by the first operand, then sets the fill colour by converting the
 * operands in that space.
 */
package app.pdf.content.ops;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;

import java.util.ArrayList;
import java.util.List;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

public class SetFillNamedColor implements ContentOperator {

  private static final float[] EMPTY_FLOATS = new float[0];

  @Override
  public void process(final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) {
    PdfName colorSpaceName = (PdfName)operands.get(0);
    // The name is stored before the conversion, so later SetFillColorSpace and SetStrokeColorSpace
    // calls also convert in this space.
    processor.graphicsState().setColorSpace(colorSpaceName);

    List<PdfNumber> initColor = new ArrayList<PdfNumber>();

    for (int i = 0; i < 3; i++) {
      initColor.add(new PdfNumber(0.0f));
    }
    initColor.add(new PdfNumber(1.0f));

    // The full operand list is passed to colorFromSpace, with the name still at index 0.
    BaseColor newColor = ContentProcessor.colorFromSpace(colorSpaceName, operands);
    processor.graphicsState().setFillColor(newColor);
  }
}
