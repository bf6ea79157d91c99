/*
 * Talks to a conversion server over HTTP through static methods that share one host, timeout,
 * client id, priority and local flag. Each public call builds a path with buildUrl, adds
 * parameters through Pairs, and sends it with get, getToFile, post or upload, all of which put the
 * client id in an "id" header. The setters change these static fields for every later request in
 * the JVM. Worker methods take tickets from fetch or batch, then pass them to down, start, inform
 * and finish; most of them return null or false and log when an IOException occurs.
 */
package ralleza.office.parser.util;

import ralleza.http.HttpConnection;
import ralleza.http.HttpMethod;
import ralleza.http.HttpResponse;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebClient {

	private static Log log = LogFactory.getLog(WebClient.class);

	private static int timeout = 10000;

	private static String host;

	private static boolean local = false;

	/**
	 * Sent as the "id" header on every request; it stays -1 until setID is called.
	 */
	private static int clientId = -1;

	private static String priority;

	static {
		// Read once when the class loads; a null host makes buildUrl return null, so the methods
		// that check for it return null or false without sending anything.
		host = System.getProperty("convert.server.url");
	}

	private WebClient() {
	}

	public static void setHost(String host) {
		WebClient.host = host;
	}

	public static void setTimeout(int timeout) {
		WebClient.timeout = timeout;
	}

	public static void setID(int clientId) {
		WebClient.clientId = clientId;
	}

	public static void setLocal(boolean local) {
		WebClient.local = local;
	}

	public static void setPriority(String priority) {
		WebClient.priority = priority;
	}

	public static boolean license(String code) {
		try {
			// The body text is parsed with Boolean.valueOf, so any body other than a
			// case-insensitive "true" gives false, as does an IOException.
			return Boolean.valueOf(get(buildUrl("touch?" + Pairs.create().put("code", code).toQueryString())).bodyAsText());
		} catch (IOException e) {
		}
		return false;
	}

	public static String touch(Map<String, String> info) {
		if (host == null) {
			return null;
		}
		try {
			HttpResponse response = post(buildUrl("touch"), info, null);
			return response.bodyAsText();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * True as soon as any response object comes back, whatever its status code.
	 */
	public static boolean heartbeat() {
		if (host == null) {
			return false;
		}
		String url = buildUrl("clasp");
		boolean status = false;
		try {
			status = get(url) != null;
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		return status;
	}

	public static String fetch() {
		try {
			// Pairs drops a null priority, so with no priority set the query string is just
			// "action=fetch".
			HttpResponse response = get(buildUrl("worker?" + Pairs.create().put("action", "fetch").put("priority", priority).toQueryString()));
			if (response == null) {
				return null;
			}
			return response.bodyAsText();
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		return null;
	}

	public static String[] fetch(int count) {
		// A count of 0 or 1 goes through the single fetch and wraps its one ticket in an array.
		if (count <= 1) {
			String ticket = fetch();
			return ticket == null ? null : new String[] { ticket };
		}
		try {
			HttpResponse response = get(buildUrl("worker?" + Pairs.create().put("action", "fetch").put("priority", priority)
					.put("count", count).toQueryString()));
			if (response == null) {
				return null;
			}
			String text = response.bodyAsText();
			if (text == null) {
				return null;
			}
			// The server returns tickets separated by commas, so a body of "a,b,c" gives three
			// tickets.
			return text.split(",");
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		return null;
	}

	public static Object down(String ticket) {
		if (ticket == null) {
			return null;
		}
		// The local flag travels as the "joint" parameter, and the raw body object is returned
		// rather than text.
		String url = buildUrl("worker?" + Pairs.create().put("action", "down").put("joint", local).put("ticket", ticket).toQueryString());
		try {
			HttpResponse response = get(url);
			if (response == null) {
				return null;
			}
			return response.body();
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		return null;
	}

	public static Object batch(int count) throws IOException {
		// Counts of 1 or less become 10, so batch(0) asks for ten. Unlike the other worker calls,
		// IOException reaches the caller here.
		if (count <= 1) {
			count = 10;
		}
		HttpResponse response = get(buildUrl("worker?" + Pairs.create().put("action", "batch").put("priority", priority).put("joint", local)
				.put("count", count).toQueryString()));
		if (response == null) {
			return null;
		}
		return response.body();
	}

	public static File fileOnServer(String source, File cache) {
		if (source == null) {
			return null;
		}
		// 如果是本地连接的话
		if (local) {
			// In local mode the source is read as a path on this machine; a "file:" URL goes
			// through URL.toURI, and only a file that exists is returned.
			if (log.isTraceEnabled()) {
				log.trace("---本地处理");
			}
			File file = null;
			if (source.startsWith("file:")) {
				try {
					URL url = new URL(source);
					file = new File(url.toURI());
				} catch (Exception e) {
					log.warn(e.getMessage());
				}
			} else {
				file = new File(source);
			}
			if (file != null && file.exists()) {
				return file;
			}
			return null;
		}
		HttpResponse response = null;
		try {
			// Otherwise the path is encrypted with RSAUtil before it is posted to "clasp", and the
			// response body is written through the given cache file.
			response = post(buildUrl("clasp"), Pairs.create().put("path", RSAUtil.encrypt(source)).toMap(), cache);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		if (response == null) {
			return null;
		}
		if (log.isTraceEnabled()) {
			log.trace("得到返回值 : " + response.statusCode());
		}
		// Only status 200 gives a file; any other status, and any failure reading the body, gives
		// null.
		if (response.statusCode() == 200) {
			try {
				return response.bodyAsFile();
			} catch (IOException e) {
				log.error(e.getMessage(), e);
			}
		}
		return null;
	}

	public static void start(String ticket) {
		if (ticket == null) {
			return;
		}
		try {
			get(buildUrl("worker?" + Pairs.create().put("action", "start").put("ticket", ticket).toQueryString()));
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
	}

	public static boolean inform(String ticket, boolean success, String error, String message, int pages) {
		if (ticket == null) {
			return false;
		}
		try {
			return post(buildUrl("worker"),
					Pairs.create().put("action", "inform").put("ticket", ticket).put("result", success).put("code", error).put("msg", message)
							.put("pages", pages).toMap(), null) != null;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			return false;
		}
	}

	public static boolean finish(String ticket, String fileName, Object content) {
		if (ticket == null || content == null) {
			return false;
		}
		// A File in local mode is posted with action "upload"; any other content, or a remote
		// client, goes through the UPLOAD method with no action parameter.
		if (content instanceof File && local) {
			try {
				return post(buildUrl("worker"),
						Pairs.create().put("action", "upload").put("ticket", ticket).put("fileName", fileName).put("file", content).toMap(),
						null) != null;
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		} else {
			try {
				return upload(buildUrl("worker"), (Pairs.create().put("ticket", ticket).put("fileName", fileName).put("file", content)).toMap());
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
		return false;
	}

	public static File template(String name, File cache) {
		if (name == null) {
			return null;
		}
		String url = buildUrl("template?name=" + name);
		try {
			HttpResponse response = getToFile(url, cache);
			if (response == null) {
				return null;
			}
			return response.bodyAsFile();
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		return null;
	}

	public static void snapshot(String pds) {
		String url = buildUrl("snapshot");
		try {
			post(url, Pairs.create().put("pds", pds).toMap(), null);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Adds a slash only when the host lacks one, so host "srv" and path "touch" become
	 * "srv/touch".
	 */
	private static String buildUrl(String url) {
		String host = WebClient.host;
		if (host == null) {
			return null;
		}
		if (!host.endsWith("/")) {
			host += "/";
		}
		return host + url;
	}

	/**
	 * True for any response object, whatever its status code.
	 */
	private static boolean upload(String url, Map<String, Object> data) throws IOException {
		return HttpConnection.connect(url).data(data).timeout(timeout).method(HttpMethod.UPLOAD).header("id", String.valueOf(clientId)).execute() != null;
	}

	private static HttpResponse get(String url) throws IOException {
		if (url == null) {
			return null;
		}
		return HttpConnection.connect(url).timeout(timeout).method(HttpMethod.GET).header("id", String.valueOf(clientId)).execute();
	}

	private static HttpResponse getToFile(String url, File cache) throws IOException {
		if (url == null) {
			return null;
		}
		return HttpConnection.connect(url).timeout(timeout).method(HttpMethod.GET).header("id", String.valueOf(clientId)).cache(cache).execute();
	}

	/**
	 * Unlike get and getToFile, this does not check for a null url before connecting.
	 */
	private static HttpResponse post(String url, Map<String, ?> data, File cache) throws IOException {
		return HttpConnection.connect(url).timeout(timeout).method(HttpMethod.POST).data(data).cache(cache).header("id", String.valueOf(clientId)).execute();
	}

	/**
	 * Collects request parameters in insertion order for both query strings and form bodies.
	 */
	private static class Pairs {

		Map<String, Object> params;

		static Pairs create() {
			return new Pairs();
		}

		/**
		 * Null keys and null values are skipped, so optional parameters simply drop out of the
		 * request. The map is created only on the first accepted put.
		 */
		Pairs put(String key, Object value) {
			if (key == null || value == null) {
				return this;
			}
			if (params == null) {
				params = new LinkedHashMap<String, Object>();
			}
			params.put(key, value);
			return this;
		}

		Map<String, Object> toMap() {
			return params;
		}

		/**
		 * Joins entries as key=value with "&" in the order they were put, so put("a",1).put("b",2)
		 * gives "a=1&b=2". Values are appended with their toString form.
		 */
		String toQueryString() {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(entry.getKey()).append("=").append(entry.getValue());
			}
			return sb.toString();
		}

	}

}
