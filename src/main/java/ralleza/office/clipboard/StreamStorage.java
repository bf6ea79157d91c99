/*
 * Stores byte streams under string ids, with clearing and closing of the whole storage.
 */
package ralleza.office.clipboard;

import java.io.IOException;
import java.io.InputStream;

public interface StreamStorage {

	
	boolean putStream(InputStream is, String id) throws IOException;

	InputStream openStream(String id) throws IOException;
	
	void clear() throws IOException;
	
	void close() throws IOException;
	
}
