package ralleza.content;

import app.pdf.content.ContentProcessor;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;

import java.io.IOException;

/**
 * An external object of a PDF page's resources. A form XObject draws by running its own content
 * stream, with its own resources, into the renderer; other kinds (images) paint no text and are
 * skipped.
 */
public class XObject {

  private final PRStream stream;

  public XObject(PRStream stream) {
    this.stream = stream;
  }

  public PdfName getSubtype() {
    return stream.getAsName(PdfName.SUBTYPE);
  }

  public void draw(ContentProcessor.Renderer renderer) throws IOException {
    if (PdfName.FORM.equals(getSubtype())) {
      try {
        new ContentProcessor(renderer).processContent(PdfReader.getStreamBytes(stream),
            stream.getAsDict(PdfName.RESOURCES));
      } catch (IOException e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }
    }
  }
}
