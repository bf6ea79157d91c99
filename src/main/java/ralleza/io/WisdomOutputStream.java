/*
 * Buffers written bytes in memory. Once the total would pass the threshold, it moves them to a
 * temp file that takes all later writes. count tracks every byte written, and memory becomes null
 * after the move, so only one of memory and fileOut is in use at a time. Content is read back
 * through toInputStream or toFile.
 */
package ralleza.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 先写入内存、超过阈值后转存临时文件的输出流；写完后可用 {@link #toInputStream()} 读回
 */
public class WisdomOutputStream extends OutputStream {
	private final long threshold;
	private final boolean deleteOnClose;
	private ByteArrayOutputStream memory = new ByteArrayOutputStream();
	private File tempFile;
	private OutputStream fileOut;
	/**
	 * Total bytes written, whether they sit in memory or in the file.
	 */
	private long count;

	/**
	 * @param threshold 内存中最多保存的字节数
	 * @param deleteOnClose 读回的输入流关闭时是否删除临时文件
	 */
	public WisdomOutputStream(long threshold, boolean deleteOnClose) {
		this.threshold = threshold;
		this.deleteOnClose = deleteOnClose;
	}

	/** 将内存中的内容转存到临时文件，此后写入该文件 */
	private void spill() throws IOException {
		tempFile = File.createTempFile("wisdom_", ".tmp");
		fileOut = new FileOutputStream(tempFile);
		memory.writeTo(fileOut);
		// Dropped so the buffered bytes can be freed; from here on fileOut is the only target.
		memory = null;
	}

	private OutputStream target(int more) throws IOException {
		// The test counts the bytes about to be written: with threshold 10 and 8 held, a 3-byte
		// write spills first, while reaching exactly 10 stays in memory.
		if (fileOut == null && count + more > threshold)
			spill();
		return fileOut != null ? fileOut : memory;
	}

	@Override
	public void write(int b) throws IOException {
		target(1).write(b);
		count++;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		target(len).write(b, off, len);
		count += len;
	}

	@Override
	public void flush() throws IOException {
		if (fileOut != null)
			fileOut.flush();
	}

	@Override
	public void close() throws IOException {
		// Content still in memory needs no closing and stays readable through toInputStream.
		if (fileOut != null)
			fileOut.close();
	}


	/**
	 * 已写入的内容所在的文件；内容还在内存中时先写入临时文件
	 */
	public File toFile() throws IOException {
		// Forces the move to a file even under the threshold; later writes then go to that file.
		if (fileOut == null)
			spill();
		fileOut.flush();
		return tempFile;
	}

	/**
	 * 读回已写入的内容
	 */
	public InputStream toInputStream() throws IOException {
		if (fileOut == null)
			return new ByteArrayInputStream(memory.toByteArray());
		// Flushed so the new FileInputStream sees every byte written so far.
		fileOut.flush();
		final File file = tempFile;
		return new FilterInputStream(new FileInputStream(file)) {
			@Override
			public void close() throws IOException {
				super.close();
				// The temp file is deleted when the reader is closed, and only if deleteOnClose
				// was set.
				if (deleteOnClose)
					file.delete();
			}
		};
	}
}
