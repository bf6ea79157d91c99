/*
 * Builds a matrix from six numeric operands and installs it as both the processor's text matrix
 * and its text line matrix.
 */
package app.pdf.content.ops;

import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;

import ralleza.defs.Matrix;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

import java.util.List;

public class ConcatMatrix implements ContentOperator {

  @Override
  public void process(final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) {
    PdfNumber a = (PdfNumber)operands.get(0);
    PdfNumber b = (PdfNumber)operands.get(1);
    PdfNumber c = (PdfNumber)operands.get(2);
    PdfNumber d = (PdfNumber)operands.get(3);
    PdfNumber e = (PdfNumber)operands.get(4);
    PdfNumber f = (PdfNumber)operands.get(5);

    // Operands a to f fill the first two columns of rows 0 to 2: row 0 holds a and b, row 1 holds
    // c and d, and row 2 holds e and f.
    Matrix matrix = new Matrix();
    matrix.setValue(0,0,a.floatValue());
    matrix.setValue(0,1,b.floatValue());

    matrix.setValue(1,0,c.floatValue());
    matrix.setValue(1,1,d.floatValue());

    matrix.setValue(2,0,e.floatValue());
    matrix.setValue(2,1,f.floatValue());

    processor.setTextMatrix(matrix);
    // The line matrix receives the result of copy() rather than the same instance that was passed
    // to setTextMatrix.
    processor.setTextLineMatrix(matrix.copy());
  }
}
