/*
 * Stand-in for the relocated copy of an outside zip library: a zip entry, handed on to
 * commons-compress.
 */
package ralleza.zip.archivers.zip;

import java.util.zip.ZipException;

import ralleza.zip.archivers.ArchiveEntry;

public class ZipArchiveEntry extends org.apache.commons.compress.archivers.zip.ZipArchiveEntry
		implements ArchiveEntry {

	/**
	 * Package-private here, while the library's copy constructor is public.
	 */
	ZipArchiveEntry(org.apache.commons.compress.archivers.zip.ZipArchiveEntry entry) throws ZipException {
		super(entry);
	}
}
