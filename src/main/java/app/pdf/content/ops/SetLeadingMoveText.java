/*
 * Sets the leading and moves to the next line by dispatching TL and then Td with the same
 * operands.
 */
package app.pdf.content.ops;

import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

import java.util.ArrayList;
import java.util.List;

public class SetLeadingMoveText implements ContentOperator {

  @Override
  public void process(final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) throws Exception {
    PdfNumber ty = (PdfNumber)operands.get(1);
    ArrayList args = new ArrayList();
    // The leading is the negated second operand; for example, operands 0 -14 give TL 14 followed
    // by Td 0 -14.
    args.add(new PdfNumber(-1f * ty.floatValue()));
    processor.invokeOperator("TL", args);
    processor.invokeOperator("Td", operands);
  }
}
