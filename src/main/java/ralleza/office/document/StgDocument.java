package ralleza.office.document;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The structured storage (OLE2 compound file) of a binary document, opened from its path or a
 * stream through POI's POIFSFileSystem; an RTF file ("{\rtf") is kept as its text instead. A file
 * that is neither fails in the constructor.
 */
public class StgDocument {
	private final String path;
	private final POIFSFileSystem fileSystem;
	private final String rtf;

	public StgDocument(String path) throws IOException {
		this(path, Files.readAllBytes(Paths.get(path)));
	}

	public StgDocument(InputStream in) throws IOException {
		// The whole stream is read into memory and is not closed here; path stays null.
		this(null, in.readAllBytes());
	}

	private StgDocument(String path, byte[] bytes) throws IOException {
		this.path = path;
		// The kind comes from the leading bytes. Anything that is not RTF goes to POIFSFileSystem,
		// which throws when the bytes are not a compound file.
		boolean isRtf = FileMagic.valueOf(bytes) == FileMagic.RTF;
		// new String(bytes) decodes with the platform default charset.
		this.rtf = isRtf ? new String(bytes) : null;
		this.fileSystem = isRtf ? null : new POIFSFileSystem(new ByteArrayInputStream(bytes));
	}

	String getPath() {
		return path;
	}

	/** The text of an RTF file, null for a compound file. */
	String getRtf() {
		return rtf;
	}

	/**
	 * For an RTF file, fileSystem is null and this throws NullPointerException.
	 */
	DirectoryNode getRoot() {
		return fileSystem.getRoot();
	}

	public void close() throws IOException {
		if (fileSystem != null) {
			fileSystem.close();
		}
	}
}
