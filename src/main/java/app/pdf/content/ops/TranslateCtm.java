/*
 * Moves the text line origin by two numeric operands, then resets the text matrix to match the new
 * line matrix.
 */
package app.pdf.content.ops;

import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;

import ralleza.defs.Matrix;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

import java.util.List;

public class TranslateCtm implements ContentOperator {

  @Override
  public void process(ContentProcessor processor, PdfLiteral operator, List<PdfObject> operands) {
    PdfNumber tx = (PdfNumber)operands.get(0);
    PdfNumber ty = (PdfNumber)operands.get(1);

    Matrix translationMatrix = new Matrix();
    translationMatrix.setValue(2, 0, tx.floatValue());
    translationMatrix.setValue(2, 1, ty.floatValue());

    // Calling translationMatrix.multiply with the current line matrix puts the translation before
    // the existing line matrix in the product.
    Matrix newCtm = translationMatrix.multiply(processor.getTextLineMatrix());
    processor.setTextLineMatrix(newCtm);
    // The text matrix receives a copy of the new line matrix, not the same instance.
    processor.setTextMatrix(processor.getTextLineMatrix().copy());
  }
}
