package ralleza.office.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 输出到自定Zip的数据处理类
 */
public class PackageZipWriter implements FileSink {
	/** 已写入的项目名称 */
	private List<String> entryNames = new ArrayList<String>();
	/** Zip输出流 */
	private ZipOutputStream zipStream = null;
	/** 尚未写入的不压缩项目 */
	private ZipEntry storedEntry = null;
	/** 不压缩项目的内容 */
	private ByteArrayOutputStream storedData = null;

	/**
	 * 使用指定文件地址进行构造
	 * 
	 * @param filePath
	 *            文件地址
	 */
	public PackageZipWriter(String filePath) {
		this(new File(filePath));
	}
	public PackageZipWriter(File lfile) {
		// A bare file name has no parent directory, so no directory is created for it.
		if (lfile.getParentFile() != null && !lfile.getParentFile().exists()) {
			lfile.getParentFile().mkdirs();
		}
		try {
			zipStream = new ZipOutputStream(new FileOutputStream(lfile));
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	public PackageZipWriter(OutputStream outputStream) {
		zipStream = new ZipOutputStream(outputStream);
	}

	/**
	 * 取得zipStream
	 * 
	 * @return 返回Zip输出流
	 */
	public ZipOutputStream getZipStream() {
		return zipStream;
	}

	/**
	 * @param entry
	 *            项目名称
	 * @return 是否包含对应的项目
	 */
	public boolean hasEntry(String entry) {
		return entryNames.contains(entry);
	}

	/**
	 * {@inheritDoc}
	 */
	public OutputStream createOutputStream(String entry) throws IOException {
		return createOutputStreamMode(entry, true);
	}

	/**
	 * {@inheritDoc}
	 */
	public OutputStream createOutputStreamMode(String entry, boolean shouldZip)
			throws IOException {
		// Each entry name may be used once; a repeat throws before anything is written.
		if (hasEntry(entry)) {
			throw new IOException("entry已经存在" + entry);
		}
		putStoredEntry();
		ZipEntry zipEntry = new ZipEntry(entry);
		// Entry times are fixed at zero so repeated writes of the same content produce identical
		// archives.
		zipEntry.setTime(0);
		if (shouldZip)
			zipEntry.setMethod(ZipEntry.DEFLATED);
		else {
			// A stored entry needs its size and checksum before it is opened, so its bytes are
			// kept and it is written when the next entry is created or the archive is finished.
			zipEntry.setMethod(ZipEntry.STORED);
			entryNames.add(entry);
			storedEntry = zipEntry;
			storedData = new ByteArrayOutputStream();
			return storedData;
		}
		zipStream.putNextEntry(zipEntry);
		entryNames.add(entry);
		// The shared zip stream is returned for the new entry; it stays valid only until the next
		// entry is created, and closing it closes the whole archive.
		return zipStream;
	}

	/**
	 * {@inheritDoc}
	 */
	public Writer createWriter(String entry) throws IOException {
		return createWriterWithEncoding(entry, "UTF-8");
	}

	/**
	 * {@inheritDoc}
	 */
	public Writer createWriterWithEncoding(String entry, String encoding)
			throws IOException {
		OutputStream o = createOutputStream(entry);
		// The writer wraps the shared zip stream; flush it before starting the next entry, and do
		// not close it, because that would close the archive.
		return new OutputStreamWriter(o, encoding);
	}

	/**
	 * {@inheritDoc}
	 */
	public void flush() throws IOException {
		zipStream.flush();
	}

	/**
	 * {@inheritDoc}
	 */
	public void finish() throws IOException {
		putStoredEntry();
		// Closing writes the zip central directory; without this call the archive is incomplete.
		zipStream.close();
	}

	/**
	 * 写入尚未写入的不压缩项目
	 */
	private void putStoredEntry() throws IOException {
		if (storedEntry == null)
			return;
		CRC32 crc = new CRC32();
		crc.update(storedData.toByteArray());
		storedEntry.setSize(storedData.size());
		storedEntry.setCrc(crc.getValue());
		zipStream.putNextEntry(storedEntry);
		storedData.writeTo(zipStream);
		storedEntry = null;
	}

}
