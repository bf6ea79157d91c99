package ralleza.office.io.edf.content;

import ralleza.office.io.XmlSerializer;

import java.io.IOException;
import java.io.Writer;

/**
 * An element handler that writes itself as XML at a depth. Its writers implement either write or
 * writeIndent; each of the two hands on to the other, so both names reach the one that is
 * written.
 */
public interface XmlWritable extends XmlSerializer {

	default void write(Writer writer, int depth) throws IOException {
		writeIndent(writer, depth);
	}

	@Override
	default void writeIndent(Writer writer, int depth) throws IOException {
		write(writer, depth);
	}
}
