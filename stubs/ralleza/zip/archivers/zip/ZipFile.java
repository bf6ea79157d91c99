/*
 * Stand-in for the relocated copy of an outside zip library: random access to a zip file, handed
 * on to commons-compress.
 */
package ralleza.zip.archivers.zip;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipException;

public class ZipFile implements Closeable {
	private final org.apache.commons.compress.archivers.zip.ZipFile zip;

	public ZipFile(File file) throws IOException {
		this.zip = org.apache.commons.compress.archivers.zip.ZipFile.builder().setFile(file).get();
	}

	public ZipFile(String name) throws IOException {
		this(new File(name));
	}

	private static ZipArchiveEntry wrap(org.apache.commons.compress.archivers.zip.ZipArchiveEntry e)
			throws ZipException {
		return e == null ? null : new ZipArchiveEntry(e);
	}

	/**
	 * The entry of that name, or null
	 */
	public ZipArchiveEntry getEntry(String name) {
		try {
			return wrap(zip.getEntry(name));
		} catch (ZipException e) {
			return null;
		}
	}

	public Enumeration<ZipArchiveEntry> getEntries() {
		List<ZipArchiveEntry> list = new ArrayList<ZipArchiveEntry>();
		Enumeration<org.apache.commons.compress.archivers.zip.ZipArchiveEntry> en = zip.getEntries();
		while (en.hasMoreElements()) {
			try {
				list.add(wrap(en.nextElement()));
			} catch (ZipException e) {
				// entry with unreadable extra fields is left out
			}
		}
		return Collections.enumeration(list);
	}

	public InputStream getInputStream(ZipArchiveEntry entry) throws IOException {
		// Looks up by name, so with duplicate names this stub reads the first such entry, unlike
		// the library.
		org.apache.commons.compress.archivers.zip.ZipArchiveEntry e = zip.getEntry(entry.getName());
		return e == null ? null : zip.getInputStream(e);
	}

	/**
	 * Closes the zip file, ignoring null and any error
	 */
	public static void closeQuietly(ZipFile zip) {
		if (zip == null)
			return;
		try {
			zip.close();
		} catch (IOException e) {
			// ignored
		}
	}

	@Override
	public void close() throws IOException {
		zip.close();
	}
}
