/*
 * Starts a new subpath on the processor's current path at a point given by two numeric operands,
 * after transforming that point.
 */
package app.pdf.content.ops;

import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

public class MoveTo implements ContentOperator {

  private static final Log log = LogFactory.getLog(MoveTo.class);

  @Override
  public void process(ContentProcessor processor, PdfLiteral operator, List<PdfObject> operands) {

    try {
      PdfNumber x = (PdfNumber) operands.get(0);
      PdfNumber y = (PdfNumber) operands.get(1);

      // The point goes through transformPoint, so the path stays in the same transformed space
      // that AppendRectangle writes to.
      Point2D p = processor.transformPoint(x.doubleValue(), y.doubleValue());

      GeneralPath path = processor.getCurrentPath();
      path.moveTo((float) p.getX(), (float) p.getY());
    } catch (Exception e) {
      // Any failure, such as fewer than two operands or an operand that is not a number, is logged
      // as a warning, and the method returns normally.
      log.warn(e, e);
    }
  }

}
