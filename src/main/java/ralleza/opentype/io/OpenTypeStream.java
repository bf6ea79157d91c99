/*
 * Backs FontDataReader with a RandomAccessFile opened in the given mode, so reads, writes, seeks
 * and the position all go through that one file pointer. openInputStream differs: it opens a new
 * FileInputStream on the same File, reading from its start with a position of its own, which the
 * caller must close.
 */
package ralleza.opentype.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class OpenTypeStream extends FontDataReader {
	
	private RandomAccessFile randomAccessFile = null;
	private File file = null;
		
	public OpenTypeStream(String file, String mode) throws FileNotFoundException {
		this(new File(file), mode);
	}
	
	public OpenTypeStream(File file, String mode) throws FileNotFoundException {
		// The mode goes straight to RandomAccessFile, e.g. "r" or "rw"; write needs a writable
		// mode.
		this.randomAccessFile = new RandomAccessFile(file,mode);
		this.file = file;
	}

	@Override
	public void close() throws IOException {
		randomAccessFile.close();
	}

	@Override
	public long getPosition() throws IOException {	
		return randomAccessFile.getFilePointer();
	}

	@Override
	public InputStream openInputStream() throws IOException {
		return new FileInputStream(this.file);
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		return randomAccessFile.read(buffer, offset, length);
	}

	@Override
	public void seek(long offset) throws IOException {
		randomAccessFile.seek(offset);
	}

	@Override
	public void write(byte[] data, int offset, int length) throws IOException {
		this.randomAccessFile.write(data,offset,length);
	}

	@Override
	public long length() throws IOException {
		return randomAccessFile.length();
	}

}
