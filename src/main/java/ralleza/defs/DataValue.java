/*
 * One value string, paired with the raw XPath of the source XML it came from.
 */
package ralleza.defs;

/**
 * 数据值及其在源XML中的路径
 */
public class DataValue {
	/**
	 * Value type codes: 0 for plain text, 1 for Base64 text.
	 */
	public static final int VALUETYPE_TEXT = 0;
	public static final int VALUETYPE_BASE64 = 1;

	private String rawXPath;
	private String value;

	public DataValue(String rawXPath, String value) {
		this(rawXPath, VALUETYPE_TEXT, value);
	}

	public DataValue(String rawXPath, int valueType, String value) {
		this.rawXPath = rawXPath;
		this.value = value;
	}

	public String getRawXPath() {
		return rawXPath;
	}

	public String getValue() {
		return value;
	}
}
