package ralleza.office.io.wp;

import java.io.IOException;
import java.io.Writer;

/**
 * A piece of an HTML page that writes itself at an indent level. The writers name the one
 * method they implement write, writeElement or writeHtml; each name hands on to the next, so a
 * writer answers to all three.
 */
public interface HtmlWriter {

  /**
   * The three defaults call each other in a cycle, so an implementation must override at least one
   * of them.
   */
  default void write(Writer writer, int indent) throws IOException {
    writeElement(writer, indent);
  }

  default void writeElement(Writer writer, int indent) throws IOException {
    writeHtml(writer, indent);
  }

  default void writeHtml(Writer writer, int indent) throws IOException {
    write(writer, indent);
  }
}
