/*
 * Applies a named extended graphics state by passing the operand name to the processor's
 * applyExtGState.
 */
package app.pdf.content.ops;

import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

public class SetExtGState implements ContentOperator {

  private static final Log log = LogFactory.getLog(SetExtGState.class);

  @Override
  public void process(final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) {
    try {
      PdfName name = (PdfName)operands.get(0);
      processor.applyExtGState(name);
    } catch (Exception e) {
      // Any exception is logged as a warning and the method returns normally, including one caused
      // by a missing operand or one that is not a name.
      log.warn(e, e);
    }

  }
}
