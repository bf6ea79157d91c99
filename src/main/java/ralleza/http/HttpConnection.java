/*
 * Builds one HTTP request through chained setters that only store values, then execute opens an
 * HttpURLConnection and applies the timeout and headers. Every method but GET writes a body. The
 * response body goes to the cache file or into a byte array, and the stream and connection are
 * closed before the HttpResponse is returned. The settings stay on the object, so the same
 * instance can be executed again.
 */
package ralleza.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A small HTTP client over HttpURLConnection, set up by chained calls and run by execute().
 */
public class HttpConnection {

	private final String url;
	/**
	 * Used as both connect and read timeout, in milliseconds; 10 seconds unless changed.
	 */
	private int timeout = 10000;
	private HttpMethod method = HttpMethod.GET;
	/**
	 * Form fields or multipart parts; values become text through String.valueOf, except File
	 * values in an upload.
	 */
	private Map<String, ?> data;
	private File cache;
	/**
	 * Keeps headers in insertion order; a repeated name replaces the earlier value.
	 */
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	private HttpConnection(String url) {
		this.url = url;
	}

	public static HttpConnection connect(String url) {
		return new HttpConnection(url);
	}

	public HttpConnection timeout(int millis) {
		this.timeout = millis;
		return this;
	}

	public HttpConnection method(HttpMethod method) {
		this.method = method;
		return this;
	}

	public HttpConnection data(Map<String, ?> data) {
		this.data = data;
		return this;
	}

	/**
	 * The file that receives the body; null keeps the body in memory.
	 */
	public HttpConnection cache(File cache) {
		this.cache = cache;
		return this;
	}

	public HttpConnection header(String name, String value) {
		headers.put(name, value);
		return this;
	}

	/**
	 * Sends the request; null when there is no URL.
	 */
	public HttpResponse execute() throws IOException {
		if (url == null)
			return null;
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(timeout);
		con.setReadTimeout(timeout);
		for (Map.Entry<String, String> h : headers.entrySet())
			con.setRequestProperty(h.getKey(), h.getValue());
		// Headers are set before this, so the Content-Type written by writeForm or writeMultipart
		// overrides one given through header().
		if (method == HttpMethod.GET) {
			con.setRequestMethod("GET");
		} else {
			// POST and UPLOAD both go out as POST; only the body encoding differs.
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			if (method == HttpMethod.UPLOAD)
				writeMultipart(con);
			else
				writeForm(con);
		}
		// getResponseCode sends the request and waits. A status of 400 or more is read from the
		// error stream, which may be null; copy then writes nothing, giving an empty body.
		int status = con.getResponseCode();
		InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
		try {
			if (cache != null) {
				// Creates missing parent folders before the file is opened for writing.
				if (cache.getParentFile() != null)
					cache.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(cache);
				try {
					copy(in, out);
				} finally {
					out.close();
				}
				return new HttpResponse(status, null, cache);
			}
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			copy(in, bo);
			return new HttpResponse(status, bo.toByteArray(), null);
		} finally {
			if (in != null)
				in.close();
			con.disconnect();
		}
	}

	private void writeForm(HttpURLConnection con) throws IOException {
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		StringBuilder sb = new StringBuilder();
		if (data != null) {
			for (Map.Entry<String, ?> e : data.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				// Keys and values are form-encoded as UTF-8, e.g. key q with value "a b" gives
				// "q=a+b"; a null value is sent as the text "null".
				sb.append(encode(e.getKey())).append('=').append(encode(String.valueOf(e.getValue())));
			}
		}
		OutputStream out = con.getOutputStream();
		try {
			out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}

	private void writeMultipart(HttpURLConnection con) throws IOException {
		// A random UUID serves as the boundary that separates the parts.
		String boundary = UUID.randomUUID().toString();
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = con.getOutputStream();
		try {
			if (data != null) {
				for (Map.Entry<String, ?> e : data.entrySet()) {
					Object v = e.getValue();
					StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
							.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append('"');
					// File values get a filename and an octet-stream type, and their bytes are
					// copied straight from disk.
					if (v instanceof File)
						head.append("; filename=\"").append(((File) v).getName()).append("\"\r\n")
								.append("Content-Type: application/octet-stream");
					head.append("\r\n\r\n");
					out.write(head.toString().getBytes(StandardCharsets.UTF_8));
					if (v instanceof File)
						Files.copy(((File) v).toPath(), out);
					else
						out.write(String.valueOf(v).getBytes(StandardCharsets.UTF_8));
					// CRLF ends each part before the next boundary line; the closing boundary
					// carries the trailing "--".
					out.write("\r\n".getBytes(StandardCharsets.UTF_8));
				}
			}
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}

	private static String encode(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s, "UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// With a null stream nothing is copied, which leaves an empty body.
		if (in == null)
			return;
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1)
			out.write(buf, 0, n);
	}
}
