/*
 * Six parse failure codes, numbered -101 to -106, each paired with a short Chinese summary that
 * summary() returns.
 */
package ralleza.convert;

/**
 * Result codes of a parse; ParseException reports code() and summary().
 */
public enum ParseCode {

	UNFOUND(-101, "源文件不存在"),
	PACKAGE_ERROR(-102, "源文件不是有效的数据包"),
	PARSER_ERROR(-103, "无法找到对应的解析器"),
	RESOURCE_ERROR(-104, "无法获取资源文件"),
	TEMPLATE_ERROR(-105, "模板处理失败"),
	CONVERT_ERROR(-106, "转换失败");

	private final int code;
	private final String summary;

	ParseCode(int code, String summary) {
		this.code = code;
		this.summary = summary;
	}

	public int code() {
		return code;
	}

	public String summary() {
		return summary;
	}
}
