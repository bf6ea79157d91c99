/*
 * Sets the stroke colour by converting the operands in the graphics state's current colour space,
 * which an earlier operator must have set.
 */
package app.pdf.content.ops;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

/**
 * Sets the stroke color in the current color space.
 */
public class SetStrokeColorSpace implements ContentOperator {

  private static final Log log = LogFactory.getLog(SetStrokeColorSpace.class);

  @Override
  public void process(final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) {
    // The same single colour space is read here and by SetFillColorSpace, and both named-colour
    // operators overwrite it.
    PdfName colorSpaceName = processor.graphicsState().getColorSpace();
    if (colorSpaceName != null) {
      BaseColor color = ContentProcessor.colorFromSpace(colorSpaceName, operands);
      processor.graphicsState().setStrokeColor(color);
    } else {
      // When no colour space is set, only a warning is logged and the previous stroke colour stays
      // in place.
      log.warn("Colorspace not found in " + getClass().getName() + ".process!!");
    }
  }

}
