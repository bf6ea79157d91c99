/*
 * Splits three operands into word spacing, character spacing and a next-line text show by
 * dispatching Tw, Tc and ' in that order.
 */
package app.pdf.content.ops;

import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfObject;

import java.util.List;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

/**
 * This is equivalent to:
 * aw Tw ac Tc string '.
 */
public class SetSpacingsAndNextLine implements ContentOperator {

  @Override
  public void process(final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) throws Exception {

    List<PdfObject> args;

    // Each subList view passes exactly one operand, and fewer than three operands make one of
    // these calls throw IndexOutOfBoundsException.
    args = operands.subList(0, 1);
    processor.invokeOperator("Tw", args);

    args = operands.subList(1, 2);
    processor.invokeOperator("Tc", args);

    args = operands.subList(2, 3);
    processor.invokeOperator("'", args);
  }

}
