/*
 * Moves to the start of the next text line by re-dispatching to the Td operator with an offset
 * derived from the current leading.
 */
package app.pdf.content.ops;

import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

import java.util.ArrayList;
import java.util.List;

public class NextLineOffset implements ContentOperator {

  /**
   * @see ContentOperator#process(ContentProcessor,
   *   PdfLiteral, List)
   */
  @Override
  public void process(ContentProcessor processor, PdfLiteral operator, List<PdfObject> operands) throws Exception {
    ArrayList<PdfObject> args = new ArrayList<>();
    args.add(new PdfNumber(0f));
    // The vertical offset is the negated leading; for example, a leading of 12 produces Td 0 -12.
    args.add(new PdfNumber(-1f * processor.graphicsState().getLeading()));
    processor.invokeOperator("Td", args);
  }
}
