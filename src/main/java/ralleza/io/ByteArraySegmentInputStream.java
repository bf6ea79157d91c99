/*
 * Reads the bytes from start up to end of the array in place, without copying; both long bounds
 * are cast to int.
 */
package ralleza.io;

import java.io.ByteArrayInputStream;

/**
 * 读取字节数组中 [start, end) 一段的输入流
 */
public class ByteArraySegmentInputStream extends ByteArrayInputStream {

	public ByteArraySegmentInputStream(byte[] data, long start, long end) {
		super(data, (int) start, (int) (end - start));
	}
}
