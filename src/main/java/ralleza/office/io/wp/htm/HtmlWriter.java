package ralleza.office.io.wp.htm;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes a word-processing document as one HTML page: the head (title, styles), the body with
 * the document's content, and the closing comment.
 */
public class HtmlWriter implements ralleza.office.io.wp.HtmlWriter {

  private final WPDocument document;

  /** Whether the content is wrapped in the body and the page's container elements. */
  private final boolean enabled;

  /** The prefix of the links that the page makes to its resources. */
  private String pathPrefix = "";

  /**
   * Only the body writer is given enabled; the head and closing parts are written the same either
   * way.
   */
  public HtmlWriter(WPDocument document, boolean enabled) {
    this.document = document;
    this.enabled = enabled;
  }

  public void setPathPrefix(String pathPrefix) {
    this.pathPrefix = pathPrefix;
  }

  /**
   * The html element sits at the given indent and its three parts one level deeper. The head must
   * come before the body, and the closing writer runs after the body so its comment ends up last.
   */
  @Override
  public void write(Writer writer, int indent) throws IOException {
    FileTool.padBlank(writer, indent);
    writer.write("<html>");
    FileTool.padEnter(writer);
    new HeadWriter(document).write(writer, indent + 1);
    HtmlDocumentWriter body = new HtmlDocumentWriter(document, enabled);
    // The prefix is passed to the body when the page is written, so a setPathPrefix call made
    // after construction still applies. The head and closing writers never see it.
    body.setBaseUrl(pathPrefix);
    body.write(writer, indent + 1);
    new DocumentEndWriter(document).write(writer, indent + 1);
    FileTool.padBlank(writer, indent);
    writer.write("</html>");
    FileTool.padEnter(writer);
  }
}
