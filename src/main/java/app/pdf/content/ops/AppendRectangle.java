/*
 * Appends a closed four-sided subpath to the processor's current path, built from the x, y, width
 * and height operands.
 */
package app.pdf.content.ops;

import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.List;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

public class AppendRectangle implements ContentOperator {

  @Override
  public void process(final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) {
    PdfNumber x = (PdfNumber)operands.get(0);
    PdfNumber y = (PdfNumber)operands.get(1);
    PdfNumber width = (PdfNumber)operands.get(2);
    PdfNumber height = (PdfNumber)operands.get(3);

    double x0 = x.doubleValue();
    double y0 = y.doubleValue();
    // The opposite corner is computed in user space before any transform; for example, x 10 with
    // width 5 gives x1 15.
    double x1 = x0 + width.doubleValue();
    double y1 = y0 + height.doubleValue();

    // Both corners go through the processor's transformPoint, so the path is stored in transformed
    // coordinates.
    Point2D p0 = processor.transformPoint(x0, y0);
    Point2D p1 = processor.transformPoint(x1, y1);

    // Width and height are recomputed from the transformed corners and can be negative, which
    // reverses the direction in which the edges are drawn.
    float w = (float)(p1.getX() - p0.getX());
    float h = (float)(p1.getY() - p0.getY());
    float x03 = (float)p0.getX();
    float y03 = (float)p0.getY();
    GeneralPath path = processor.getCurrentPath();
    path.moveTo(x03, y03);
    path.lineTo(x03 + w, y03);
    path.lineTo(x03 + w, y03 + h);
    path.lineTo(x03, y03 + h);
    path.closePath();
  }
}
