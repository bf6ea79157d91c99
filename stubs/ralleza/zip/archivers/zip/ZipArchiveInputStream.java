/*
 * Stand-in for the relocated copy of an outside zip library: reads a zip stream entry by entry,
 * handed on to commons-compress.
 */
package ralleza.zip.archivers.zip;

import java.io.IOException;
import java.io.InputStream;

public class ZipArchiveInputStream extends org.apache.commons.compress.archivers.zip.ZipArchiveInputStream {

	public ZipArchiveInputStream(InputStream in) {
		super(in);
	}

	@Override
	public ZipArchiveEntry getNextZipEntry() throws IOException {
		org.apache.commons.compress.archivers.zip.ZipArchiveEntry e = super.getNextZipEntry();
		// Returns a copy, not the library's own entry.
		return e == null ? null : new ZipArchiveEntry(e);
	}

	@Override
	public ZipArchiveEntry getNextEntry() throws IOException {
		return getNextZipEntry();
	}
}
