package ralleza.zip.archivers;

/**
 * Stand-in for the relocated copy of an outside archive library: an archive entry, handed on to
 * commons-compress.
 */
public interface ArchiveEntry extends org.apache.commons.compress.archivers.ArchiveEntry {
}
