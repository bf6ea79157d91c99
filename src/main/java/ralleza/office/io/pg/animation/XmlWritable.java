package ralleza.office.io.pg.animation;

import java.io.IOException;
import java.io.Writer;

/**
 * An element handler of the presentation part that writes its element at an indent level.
 */
public interface XmlWritable {
	void writeIndent(Writer writer, int level) throws IOException;
}
