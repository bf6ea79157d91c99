package ralleza.office.document;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.File;
import java.io.IOException;

/**
 * The structured storage (OLE2 compound file) of a binary document, opened from its path through
 * POI's POIFSFileSystem. A file that is no compound file fails in the constructor.
 */
public class StgDocument {
	private final String path;
	private final POIFSFileSystem fileSystem;

	public StgDocument(String path) throws IOException {
		this.path = path;
		this.fileSystem = new POIFSFileSystem(new File(path), true);
	}

	String getPath() {
		return path;
	}

	DirectoryNode getRoot() {
		return fileSystem.getRoot();
	}

	public void close() throws IOException {
		fileSystem.close();
	}
}
