/*
 * Callback each operator handler implements, given the processor, the operator literal and its
 * operand list.
 */
package app.pdf.content;

import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfObject;

import java.util.List;

public interface ContentOperator {

  void process(ContentProcessor contentProcessor, PdfLiteral operator, List<PdfObject> operands)
      throws Exception;

}
