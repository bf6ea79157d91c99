package ralleza.convert;

import java.util.Map;

/**
 * Handles the meta of a generated file; a request's FileHandler names it and hands it parameters.
 */
public interface IFileMetaHandler {

	/**
	 * Parameters that the request's FileHandler hands to this handler.
	 */
	void addParameters(Map<String, String> parameters);
}
