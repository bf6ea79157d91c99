/*
 * Backs StreamCodec with a RandomAccessFile, forwarding each primitive read, write, seek and
 * length call straight to the file. The little-endian helpers inherited from StreamCodec therefore
 * work at the file's own pointer. close releases the file, so the object is unusable afterwards.
 */
package xda.archive;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 以文件为载体的 {@link StreamCodec}
 */
public class ArchiveFile extends StreamCodec {
	private final RandomAccessFile raf;

	/**
	 * @param mode "r" 或 "rw"
	 */
	public ArchiveFile(File file, String mode) throws FileNotFoundException {
		// RandomAccessFile creates a missing file under "rw" and throws FileNotFoundException
		// under "r".
		this.raf = new RandomAccessFile(file, mode);
	}

	public int read() throws IOException {
		// Returns -1 at end of file, which StreamCodec.readByte turns into EOFException.
		return raf.read();
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return raf.read(b, off, len);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		raf.write(b, off, len);
	}

	public void seek(long pos) throws IOException {
		raf.seek(pos);
	}

	public long getFilePointer() throws IOException {
		return raf.getFilePointer();
	}

	public long length() throws IOException {
		return raf.length();
	}

	public void close() throws IOException {
		raf.close();
	}
}
