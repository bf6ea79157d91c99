package xda.archive;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * 归档文件：按名称存取条目
 */
public interface Archive {
	Enumeration<ArchiveEntry2> getEntries();

	InputStream getEntryStream(String name);

	void addEntry(String path, InputStream in);

	void save() throws IOException, ArchiveException;

	void close() throws IOException;

	int size();
}
