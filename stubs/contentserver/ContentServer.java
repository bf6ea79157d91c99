/*
 * Stand-in for the content server that WebDataPackage talks to (the real one can't be had). It
 * serves the entries of the zip packages in one folder:
 * {@code GET <path>?act=contains|load|filesize&file=NAME&entry=ENTRY}. "contains" answers
 * "true"/"false", "load" sends the entry bytes with a Content-Length (404 if missing), "filesize"
 * the package's size in bytes. It binds to the host and port it is given (the caller's setting).
 */
package contentserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ContentServer {

	private final HttpServer server;
	private final File folder;

	public ContentServer(String host, int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** @return the port the server listens on (useful when it was started on port 0) */
	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String act = query.getOrDefault("act", "load");
		File pkg = new File(folder, new File(query.getOrDefault("file", "")).getName());
		String entryName = query.getOrDefault("entry", "");
		byte[] body = null;
		if (pkg.isFile()) {
			if ("filesize".equals(act)) {
				body = String.valueOf(pkg.length()).getBytes(StandardCharsets.UTF_8);
			} else {
				try (ZipFile zip = new ZipFile(pkg)) {
					ZipEntry entry = zip.getEntry(entryName);
					if ("contains".equals(act)) {
						body = String.valueOf(entry != null).getBytes(StandardCharsets.UTF_8);
					} else if (entry != null) {
						try (InputStream in = zip.getInputStream(entry)) {
							body = in.readAllBytes();
						}
					}
				}
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}
}
