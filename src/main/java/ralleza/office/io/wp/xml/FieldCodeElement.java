/*
 * Parses and writes a field-code element that wraps one paragraph. Writing emits the opening tag
 * with its locID, then has the UOF Paragraph handler write the field's paragraph one level deeper.
 * Reading hands a nested 字:段落 start tag to a new Paragraph handler registered with the manager.
 * When that child ends, onChildEnd stores its paragraph on the field, and the document given to
 * the constructor is passed on to these child handlers.
 */
package ralleza.office.io.wp.xml;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.XmlNames;

/**
 * 功能： 域代码
 */
public class FieldCodeElement extends XmlNodeHandler implements XmlNames {

	/** 域代码标记名 */
	public static final String FIELD_CODE_TAG = "字:域代码";
	/** 常量值加强定义 */
	public static final String FIELD_CODE_LOC_ID = "t0080";
	/** 域 */
	private FieldBase field = null;

	private UofDocument document = null;

	/**
	 * field must be non-null, because writeIndent and onChildEnd both call it without a check.
	 */
	public FieldCodeElement(FieldBase field, UofDocument doc) {
		this.field = field;
		this.document = doc;
	}

	public FieldBase getField() {
		return field;
	}

	/**
	 * 处理<域代码>标记段的输出
	 * @param writer -Java输出字符流
	 * @param indent -缩进级别
	 */
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// 输出标记段
		writeElementStart(writer, indent, FIELD_CODE_TAG);
		writeStringAttribute(writer, "uof:locID", FIELD_CODE_LOC_ID);
		// 终止标记段
		closeOpenTagWithNewline(writer, indent);

		Paragraph paragraph = field.getParagraph();
		ralleza.office.io.wp.uof.Paragraph pe = new ralleza.office.io.wp.uof.Paragraph(document,
				paragraph);
		pe.writeIndent(writer, indent + 1);
		// 标记段结束
		writeElementEnd(writer, indent);
	}

	/**
	 * 处理XML文件初始化的属性标签
	 * @param uri - 命名空间的URI
	 * @param localName - 本地名
	 * @param nodeName - TAG的NAME
	 * @param atts - 属性
	 */
	@Override
	public void startElement(String uri, String localName, String nodeName,
			Attributes atts) throws SAXException {
		super.setCollecting(false);

		// The own tag is matched ignoring case, and with strict mode on it only logs the start.
		if (getElementName().equalsIgnoreCase(nodeName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析"
						+ "'" + getElementName() + "'");
			}
		} else if ("字:段落".equalsIgnoreCase(nodeName)) {
			// The child handler starts with no paragraph; its result is read back through
			// getParagraph when the child ends.
			ralleza.office.io.wp.uof.Paragraph pe = new ralleza.office.io.wp.uof.Paragraph(this.document, null);
			// 设置父节点
			pe.setParent(this);
			// 段落节点名称
			pe.setElementName(nodeName);
			// 将子节点注册至Handler管理器
			getManager().register(pe);

			// 当前节点交由段落处理器来处理
			pe.startElement(uri, localName, nodeName, atts);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// Only Paragraph children update the field, while the superclass call still runs for every
		// child.
		if (child instanceof ralleza.office.io.wp.uof.Paragraph) {
			ralleza.office.io.wp.uof.Paragraph p = (ralleza.office.io.wp.uof.Paragraph) child;
			field.setParagraph(p.getParagraph());
		}

		super.onChildEnd(child);
	}
}
