/*
 * Reads and writes a table row's property element: its height, whether the row may split across
 * pages, whether it repeats as a header row, and a display-mode value. All values live in the
 * RowAttributes passed in. Child tags are handled as they start, except display mode, which is
 * finished in endElement. Writing always emits the height child, and emits each of the other three
 * only when rowProperties holds its matching key.
 */
package ralleza.office.io.wp.xml;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.RowAttributes;
import ralleza.office.io.XmlNodeHandler;

/**
 * 功能： UOF读写表行属性数据
 */
public class TableRowPropertiesElement extends XmlNodeHandler implements
		WpXmlConstants {

	/** 表行属性标记名 */
	public static final String TABLE_ROW_PROPS_TAG = "字:表行属性";
	/** 常量值加强定义 */
	public static final String ROW_PROPS_LOC_ID = "t0144";
	/**
	 * Same text as DISPLAY_MODE_TAG; unlike most tags here, it is matched with case-sensitive
	 * equals.
	 */
	public static final String DISPLAY_MODE_TAG2 = "字:显示模式";
	public static final String DISPLAY_MODE_LOC_ID = "t0219";
	public static final String CROSS_PAGE_TAG = "字:跨页";
	public static final String CROSS_PAGE_LOC_ID = "t0146";
	public static final String HEADER_ROW_TAG = "字:表头行";
	public static final String HEADER_ROW_LOC_ID = "t0147";
	/**
	 * Both height attributes are listed in the attrList even though writeIndent writes only one of
	 * them.
	 */
	public static final String HEIGHT_ATTR_LIST = "固定值 最小值";
	public static final String FIXED_VALUE_TAG = "字:固定值";
	public static final String MIN_VALUE_TAG = "字:最小值";

	/** 表行数据 */
	private RowAttributes rowProperties = null;

	/**
	 * 构造函数
	 * 
	 * @param rowProperties
	 *            - 表行属性对象
	 * @param uofDocument
	 *            - UOF文档
	 */
	public TableRowPropertiesElement(RowAttributes rowProperties,
			UofDocument uofDocument) {
		this.rowProperties = rowProperties;
	}

	@Override
	public void startElement(String uri, String localName, String nodeName,
			Attributes atts) throws SAXException {
		super.setCollecting(false);
		if (getElementName().equalsIgnoreCase(nodeName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析"
						+ "'" + getElementName() + "'");
			}
		} else if (HEIGHT_TAG.equalsIgnoreCase(nodeName)) {
			// Fixed and minimum values are checked in turn; if both are present, the minimum is
			// applied last and wins, which leaves the row non-fixed.
			String attrValue = atts.getValue(FIXED_VALUE_TAG);
			if (attrValue != null) {
				rowProperties.setFixedHeight(true);
				// Float.valueOf throws NumberFormatException on non-numeric text, and nothing here
				// catches it.
				float fValue = Float.valueOf(attrValue);
				// 固定值最小为1.5
				if (fValue < 1.5) {
					fValue = 1.5f;
				}
				rowProperties.setHeight(fValue);
			}
			attrValue = atts.getValue(MIN_VALUE_TAG);
			if (attrValue != null) {
				rowProperties.setFixedHeight(false);
				float fValue = Float.valueOf(attrValue);
				rowProperties.setHeight(fValue);
			}
		}
		if (CROSS_PAGE_TAG.equalsIgnoreCase(nodeName)) {
			// A missing value attribute gives Boolean.valueOf(null), which is false.
			String attrValue = atts.getValue(VALUE_TAG);
			rowProperties.setAllowSplit(Boolean.valueOf(attrValue));
		}
		// The header row holds its value in the value attribute, as the cross-page element does;
		// display mode holds it as element text, so text collecting is enabled and the value is
		// read in endElement.
		if (HEADER_ROW_TAG.equalsIgnoreCase(nodeName)) {
			rowProperties.setRepeatHeader(Boolean.valueOf(atts.getValue(VALUE_TAG)));
		} else if (DISPLAY_MODE_TAG2.equals(nodeName)) {
			// 对于显示模式要采集内容
			super.setCollecting(true);
		}
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {

		writeElementStart(writer, indent, TABLE_ROW_PROPS_TAG);
		writeStringAttribute(writer, "uof:locID", ROW_PROPS_LOC_ID);
		// 高度
		writeElementStart(writer, indent + 1, HEIGHT_TAG);
		writeStringAttribute(writer, "uof:locID", "t0145");
		writeStringAttribute(writer, "uof:attrList", HEIGHT_ATTR_LIST);
		// The key test alone picks the fixed-value attribute; without that key, the same height is
		// written as a minimum.
		if (rowProperties.containsKey(268894209)) {
			writeDoubleAttribute(writer, FIXED_VALUE_TAG, rowProperties
					.getHeight());

		} else {
			writeDoubleAttribute(writer, MIN_VALUE_TAG, rowProperties.getHeight());

		}
		writeElementEnd(writer, indent + 1);
		// 跨页
		if (rowProperties.containsKey(268894211)) {
			writeElementStart(writer, indent + 1, CROSS_PAGE_TAG);
			writeStringAttribute(writer, "uof:locID", CROSS_PAGE_LOC_ID);
			writeStringAttribute(writer, "uof:attrList", "值");
			writeBooleanAttribute(writer, VALUE_TAG, rowProperties.isAllowSplit());
			writeElementEnd(writer, indent + 1);
		}
		// 表头行
		if (rowProperties.containsKey(268894212)) {
			writeElementStart(writer, indent + 1, HEADER_ROW_TAG);
			writeStringAttribute(writer, "uof:locID", HEADER_ROW_LOC_ID);
			writeStringAttribute(writer, "uof:attrList", "值");
			writeBooleanAttribute(writer, VALUE_TAG, rowProperties
					.getRepeatHeader());
			writeElementEnd(writer, indent + 1);

		}
		// 显示模式
		if (rowProperties.containsKey(268894214)) {
			writeElementStart(writer, indent + 1, DISPLAY_MODE_TAG2);
			writeStringAttribute(writer, "uof:locID", DISPLAY_MODE_LOC_ID);
			// getSpacing is written as element text, the same value endElement parses back with
			// Integer.valueOf.
			writeText(writer, String.valueOf(rowProperties.getSpacing()));
			writeElementEnd(writer, indent + 1);
		}
		writeElementEnd(writer, indent);
	}

	@Override
	public void endElement(String uri, String localName, String nodeName)
			throws SAXException {
		// The superclass handles the end event before the collected text is read.
		super.endElement(uri, localName, nodeName);
		// 只有可以采集文字类型节点的名称需要填充
		if (DISPLAY_MODE_TAG2.equals(nodeName)) {
			// Integer.valueOf throws on empty or non-integer text such as "1.5".
			rowProperties.setSpacing(Integer.valueOf(getCollectedText()));
		}
	}
}
