package ralleza.http;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The status and the body of a response; the body is in memory, or in the cache file that the
 * request named.
 */
public class HttpResponse {

	/**
	 * HttpConnection sets exactly one of data and file: file when a cache was named, otherwise
	 * data.
	 */
	private final int statusCode;
	private final byte[] data;
	private final File file;

	HttpResponse(int statusCode, byte[] data, File file) {
		this.statusCode = statusCode;
		this.data = data;
		this.file = file;
	}

	public int statusCode() {
		return statusCode;
	}

	/**
	 * The cache file when the request named one, else the bytes.
	 */
	public Object body() {
		return file != null ? file : data;
	}

	public String bodyAsText() throws IOException {
		// Always decoded as UTF-8, whatever charset the server declared.
		byte[] bs = file != null ? Files.readAllBytes(file.toPath()) : data;
		return bs == null ? null : new String(bs, StandardCharsets.UTF_8);
	}

	/**
	 * The cache file, or a temp file holding the body.
	 */
	public File bodyAsFile() throws IOException {
		if (file != null)
			return file;
		// Each call with an in-memory body makes a new temp file, and the caller is left to delete
		// it. An empty body gives an empty file.
		File tmp = File.createTempFile("http_", ".dat");
		Files.write(tmp.toPath(), data == null ? new byte[0] : data);
		return tmp;
	}
}
