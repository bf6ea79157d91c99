package app.pdf.content.ops;

import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfObject;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

import java.util.List;

/**
 * Operator ' : moves to the next line and shows the text.
 */
public class ShowTextNextLine implements ContentOperator {

  public ShowTextNextLine() {

  }

  /**
   * Delegates to T* then Tj, so the move uses the leading in effect before this operator runs.
   */
  @Override
  public void process(final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) throws Exception {

    // move to next line and advance by current leading
    processor.invokeOperator("T*", null);

    // invoke Tj operator
    processor.invokeOperator("Tj", operands);
  }

}
