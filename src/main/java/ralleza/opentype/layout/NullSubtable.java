/*
 * Placeholder subtable whose read consumes no bytes and whose write emits nothing, so the reader
 * position stays unchanged.
 */
package ralleza.opentype.layout;

import ralleza.opentype.io.FontDataReader;
import java.io.IOException;

public class NullSubtable extends Subtable {

	@Override
	public void read(FontDataReader reader) throws IOException {
		// skip
	}

	@Override
	public void write(FontDataReader reader) throws IOException {
	}

}
