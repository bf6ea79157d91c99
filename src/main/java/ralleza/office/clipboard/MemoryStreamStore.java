/*
 * Keeps several byte streams back to back in one growable array, indexed by key. putStream appends
 * at writePos and records the range; openStream wraps that range of the shared array; clear
 * forgets all keys and rewinds writePos, so later puts overwrite the old bytes.
 */
package ralleza.office.clipboard;

import ralleza.io.ByteArraySegmentInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class MemoryStreamStore implements StreamStorage {

	/**
	 * Cap on the whole array's length, not per stream.
	 */
	public static final int MAX_SIZE = 134217728;

	private Map<String, Segment> segments = new HashMap<String, Segment>();

	private byte[] data;

	int writePos = 0;

	public MemoryStreamStore(int initSize) throws IOException {

		data = new byte[initSize];
	}

	@Override
	public boolean putStream(InputStream rawstream, String key)
			throws IOException {
		Segment segment = new Segment();
		segment.key = key;
		segment.start = this.writePos;
		int readsize = 0;

		byte[] cache = new byte[1048576];

		// A read is at most 1 MB and writePos never passes data.length, so one growth step always
		// fits it: with initSize 0, a 1000-byte read grows data to 1048576.
		while ((readsize = rawstream.read(cache)) > -1) {
			// grow the buffer in 1 MB steps, up to MAX_SIZE
			if (writePos + readsize > data.length) {
				if (data.length + 1048576 > MAX_SIZE) {
					throw new IOException("byte array out of limit");
				}
				byte[] newdata = new byte[data.length + 1048576];
				System.arraycopy(data, 0, newdata, 0, writePos);
				data = null;
				data = newdata;
			}

			System.arraycopy(cache, 0, data, writePos, readsize);
			writePos += readsize;
		}

		segment.end = this.writePos;
		// A repeated key replaces its range; the old bytes stay in the array.
		segments.put(key, segment);
		return true;
	}

	@Override
	public InputStream openStream(String key) throws IOException {
		Segment segment = segments.get(key);
		if (segment != null) {
			return new ByteArraySegmentInputStream(data, segment.start,
					segment.end);
		} else {
			return null;
		}
	}

	@Override
	public void clear() throws IOException {
		segments.clear();
		this.writePos = 0;
	}

	@Override
	public void close() throws IOException {
		this.data = null;
	}

	static class Segment {
		String key;
		long start;
		long end;
	}

}
