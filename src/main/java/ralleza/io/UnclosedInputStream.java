package ralleza.io;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * 关闭时不关闭所包装的输入流
 */
public class UnclosedInputStream extends FilterInputStream {

	public UnclosedInputStream(InputStream in) {
		super(in);
	}

	/**
	 * Reads still work after close, because nothing is released.
	 */
	@Override
	public void close() {
		// the wrapped stream stays open
	}
}
