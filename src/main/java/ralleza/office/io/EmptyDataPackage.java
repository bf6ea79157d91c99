/*
 * Provides an OpcPackage whose content is held in a StreamStore over a single cache file; entries
 * are written, removed, listed and saved through the inherited package methods. The no-argument
 * constructor creates that file under OfficePaths.tempDir and marks it as owned, and close deletes
 * only owned files, after the inherited close.
 */
package ralleza.office.io;

import ralleza.office.clipboard.StreamStore;
import ralleza.office.util.OfficePaths;
import ralleza.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 以缓存文件为存储的空数据包。
 * 使用无参构造时创建临时缓存文件，并在关闭时删除。
 */
public class EmptyDataPackage extends ZipPackage {
	/**
	 * The StreamStore's backing file, kept so close can delete it.
	 */
	private File cacheFile;
	/**
	 * True only for files this class created; caller-supplied cache files are left on disk.
	 */
	private boolean ownsTempFile;

	/**
	 * Creates the temp directory on demand, then a uniquely named EmptyDataPackage_*.tmp file
	 * inside it.
	 */
	private static File createTempCacheFile() throws IOException {
		File tempFolder = new File(OfficePaths.tempDir);
		if (!tempFolder.exists()) {
			tempFolder.mkdirs();
		}
		return File.createTempFile(EmptyDataPackage.class.getSimpleName() + "_", ".tmp", tempFolder);
	}

	public EmptyDataPackage() throws IOException {
		this(createTempCacheFile());
		// Set after delegation, because the File constructor leaves it false.
		ownsTempFile = true;
	}

	public EmptyDataPackage(File cacheFile) throws IOException {
		super(false);
		this.cacheFile = cacheFile;
		super.setStorage(new StreamStore(cacheFile));
	}

	public EmptyDataPackage(String cacheFile) throws IOException {
		this(new File(cacheFile));
	}

	@Override
	protected InputStream openEntry(String name) throws IOException {
		return null;
	}

	@Override
	public void close() throws IOException {
		// Deletion follows the inherited close; failing to delete an owned file is reported as an
		// IOException.
		super.close();
		if (ownsTempFile) {
			if (!FileUtils.deleteQuietly(cacheFile))
				throw new IOException("Delete cache file failed");
		}
	}

	public static void main(String[] args) {
		OpcPackage dp;
		try {
			dp = new EmptyDataPackage();
			InputStream in;
			// Demonstration: lists entries with their available() byte counts, writes and removes
			// entries, falls back to a second name when a write returns false, then saves to a
			// fixed path.
			for (String name : dp.entries()) {
				System.out.print(name);
				in = dp.readEntry(name);
				if (in != null) {
					int size = in.available();
					System.out.println(" size = " + size);
				} else
					System.out.println(" in = null");
			}
			byte[] buf = "你好!".getBytes();
			dp.writeEntry(new ByteArrayInputStream(buf), "Test/test.txt");
			System.out.println("###########");
			dp.removeEntry("Doc_0/Tag_OfficeDoc.xml");
			buf = ("Doc_0/Tag_OfficeDoc.xml,Doc_0/Tag_OfficeDoc.xml,Doc_0/Tag_OfficeDoc.xml")
					.getBytes();
			if (!dp.writeEntry(new ByteArrayInputStream(buf),
					"Doc_0/Tag_OfficeDoc.xml")) {
				dp.writeEntry(new ByteArrayInputStream(buf),
						"Doc_0/Tag_OfficeDoc_1.xml");
			}
			String path = "Doc_0/Tag_OfficeDoc.xml";
			buf = path.getBytes();
			dp.writeEntry(new ByteArrayInputStream(buf),
					"Doc_0/Tag_OfficeDoc_1.xml");
			for (String name : dp.entries()) {
				System.out.print(name);
				in = dp.readEntry(name);
				if (in != null) {
					int size = in.available();
					System.out.println(" size = " + size);
				} else
					System.out.println(" in = null");
			}
			dp.save(new FileOutputStream("D:/ofd/test-new.zip"));
			dp.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
