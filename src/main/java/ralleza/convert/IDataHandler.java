package ralleza.convert;

import ralleza.defs.DataValue;

import java.io.InputStream;
import java.util.Map;

/**
 * Feeds template data page by page: each page names its template and fills the values of its
 * fields.
 */
public interface IDataHandler {

	void setRawData(InputStream is);

	boolean hasNextPage();

	/**
	 * Fills the values of the next page and returns the name of its template.
	 */
	String nextData(Map<String, DataValue> values);

	/**
	 * The template stream for a name that nextData returned.
	 */
	InputStream getTemplate(String name);
}
