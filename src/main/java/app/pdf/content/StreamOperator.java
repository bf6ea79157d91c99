/*
 * Callback that handles a stream object together with its indirect reference.
 */
package app.pdf.content;

import com.itextpdf.text.pdf.PdfIndirectReference;
import com.itextpdf.text.pdf.PdfStream;

public interface StreamOperator {

  void processStream(ContentProcessor contentProcessor, PdfStream s, PdfIndirectReference ref);

}
