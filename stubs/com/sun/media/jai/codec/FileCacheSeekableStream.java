/*
 * Stand-in for the JAI codec library (not served by any registry here): copies a plain input stream
 * into a temporary file so that it can be read with seeks; the file is removed on close.
 */
package com.sun.media.jai.codec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileCacheSeekableStream extends FileSeekableStream {

	private final File cache;

	public FileCacheSeekableStream(InputStream stream) throws IOException {
		// Copies all input at once; JAI copies as read.
		this(copy(stream));
	}

	private FileCacheSeekableStream(File cache) throws IOException {
		super(cache);
		this.cache = cache;
	}

	private static File copy(InputStream stream) throws IOException {
		File f = File.createTempFile("jai-cache", ".tmp");
		f.deleteOnExit();
		Files.copy(stream, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	@Override
	public void close() throws IOException {
		super.close();
		cache.delete();
	}
}
