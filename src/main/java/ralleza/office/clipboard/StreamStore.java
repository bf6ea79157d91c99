/*
 * Implements StreamStorage by appending every stream to the end of one random-access file and
 * indexing each id by its start and end offsets, in insertion order.
 */
package ralleza.office.clipboard;

import ralleza.io.RAFSegmentInputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.Map;

public class StreamStore implements StreamStorage {
	
	private Map<String, StreamEntry> entries;
	private File file;
	private RandomAccessFile raf;
	
	/**
	 * A missing file is created. An existing file is opened with its old bytes kept, and new
	 * streams are written after them.
	 */
	public StreamStore(File file) throws IOException {
		if (!file.exists()) {
			file.createNewFile();
		}
		this.file = file;
		this.raf = new RandomAccessFile(this.file, "rw");
		this.entries = new LinkedHashMap<String, StreamEntry>();
	}
	
	public StreamStore(String file) throws IOException {
		this(new File(file));
	}

	/**
	 * Reads the stream to its end in 1 MiB chunks. For example, a 3000-byte stream in an empty
	 * file spans offsets 0 to 3000, and the next stream starts at 3000.
	 */
	public boolean putStream(InputStream stream, String id) throws IOException {
		StreamEntry entry = new StreamEntry();
		entry.name = id;
		entry.startOffset = this.raf.length();
		this.raf.seek(entry.startOffset);
		byte[] data = new byte[1024 * 1024];
		int n = -1;
		while ((n = stream.read(data)) != -1) {
			this.raf.write(data, 0, n);
		}
		entry.endOffset = this.raf.length();
		entries.put(id, entry);
		return true;
	}

	/**
	 * An id that was never put returns null.
	 */
	public InputStream openStream(String id) throws IOException {
		StreamEntry entry = entries.get(id);
		if (entry != null) {
			return new RAFSegmentInputStream(raf, entry.startOffset, entry.endOffset);
		}
		return null;
	}

	/**
	 * Only the index is emptied; the file keeps its length, and later puts still append.
	 */
	public void clear() throws IOException {
		entries.clear();

	}

	public void close() throws IOException {
		raf.close();

	}
	
	static class StreamEntry {
		String name;
		long startOffset;
		long endOffset;
	}

}
