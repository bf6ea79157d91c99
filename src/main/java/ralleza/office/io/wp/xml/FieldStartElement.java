/*
 * Parses and writes a field-start element that carries the field's type and locked flag as
 * attributes. Reading creates the FieldBase from the type attribute when none was passed in, then
 * sets the lock flag if present. Writing emits both attributes back, with the type formatted by
 * AlignmentTool. getRegion exposes the field so a caller can collect one created while parsing.
 */
package ralleza.office.io.wp.xml;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.io.XmlNodeHandler;

/**
 * 功能： 域开始
 */
public class FieldStartElement extends XmlNodeHandler implements WpXmlConstants {
	/** 域开始标记名 */
	public static final String FIELD_START_TAG = "字:域开始";
	/** 常量值加强定义 */
	public static final String FIELD_START_LOC_ID = "t0079";
	/**
	 * Value of uof:attrList on output, naming the two attributes written after it.
	 */
	public static final String LOCK_ATTR_LIST = "类型 锁定";
	/** 锁定 */
	public static final String LOCK_TAG = "字:锁定";
	/** 域 */
	private FieldBase region = null;

	public FieldStartElement(FieldBase region, UofDocument uofDocument) {
		this.region = region;
	}

	/**
	 * 处理XML文件初始化的属性标签
	 * 
	 * @param uri
	 *            -命名空间的URI
	 * @param localName
	 *            -本地名
	 * @param nodeName
	 *            -TAG的NAME
	 * @param atts
	 *            -属性
	 */
	@Override
	public void startElement(String uri, String localName, String nodeName,
			Attributes atts) throws SAXException {
		String attrValue;

		super.setCollecting(false);

		if (getElementName().equalsIgnoreCase(nodeName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析"
						+ "'" + getElementName() + "'");
			}

			attrValue = atts.getValue(TYPE_TAG);
			// A field given to the constructor keeps its type; only a null field is created from
			// the type attribute.
			if (this.region == null) {
				this.region = FieldBase.createField(AlignmentTool
						.parseFieldType(attrValue));
			}
			attrValue = atts.getValue(LOCK_TAG);
			if (attrValue != null) {
				// Boolean.valueOf is true only for "true" in any letter case, so a value such as
				// "1" sets the field unlocked.
				this.region.setLocked(Boolean.valueOf(attrValue));
			}
		}
	}

	/**
	 * 处理<域开始>标记段
	 * 
	 * @param writer
	 *            -Java输出字符流
	 * @param indent
	 *            -缩进级别
	 */
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, FIELD_START_TAG);
		writeStringAttribute(writer, "uof:locID", FIELD_START_LOC_ID);

		writeStringAttribute(writer, "uof:attrList", LOCK_ATTR_LIST);
		// writeIndent needs a non-null region, so it must follow a constructor given a field or a
		// parsed start tag.
		writeStringAttribute(writer, TYPE_TAG, AlignmentTool
				.formatFieldType(region.getFieldType()));
		writeBooleanAttribute(writer, LOCK_TAG, region.isLocked());
		writeElementEnd(writer, indent);
	}
	public FieldBase getRegion() {
		return region;
	}

}
