package ralleza.content;

import app.pdf.content.ContentProcessor;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;

import java.io.IOException;

/**
 * An external object of a PDF page's resources. A form XObject draws by running its own content
 * stream, with its own resources, on the processor that found it: from the state at its Do, with
 * its /Matrix concatenated to the CTM. Other kinds (images) paint no text and are skipped.
 */
public class XObject {

  private final PRStream stream;

  private final ContentProcessor processor;

  public XObject(PRStream stream, ContentProcessor processor) {
    this.stream = stream;
    this.processor = processor;
  }

  public PdfName getSubtype() {
    return stream.getAsName(PdfName.SUBTYPE);
  }

  public void draw(ContentProcessor.Renderer renderer) throws IOException {
    if (PdfName.FORM.equals(getSubtype())) {
      try {
        // q and Q bracket the form so its /Matrix and any state it sets end with it; if the
        // content throws, Q is not issued.
        processor.invokeOperator("q", null);
        PdfArray matrix = stream.getAsArray(PdfName.MATRIX);
        if (matrix != null) {
          processor.invokeOperator("cm", matrix.getArrayList());
        }
        processor.processContent(PdfReader.getStreamBytes(stream),
            stream.getAsDict(PdfName.RESOURCES));
        processor.invokeOperator("Q", null);
      } catch (IOException e) {
        // IOException passes through unchanged; anything else the processor throws is wrapped, so
        // callers see only IOException.
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }
    }
  }
}
