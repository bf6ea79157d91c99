package ralleza.http;

/**
 * How HttpConnection sends a request: GET with no body, POST with a form-encoded body, UPLOAD with
 * a multipart body whose File values are sent as files.
 */
public enum HttpMethod {
	/**
	 * Any value other than GET is sent with the POST verb.
	 */
	GET, POST, UPLOAD
}
