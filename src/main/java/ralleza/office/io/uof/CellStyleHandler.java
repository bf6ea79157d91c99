/*
 * Reads and writes a UOF cell style element. When its own start tag arrives, startElement copies
 * the id, name, rank and base-style reference from the attributes into the style object, registers
 * that object in the document's resource container, and passes the same element to a
 * CellFormatSerializer pushed onto the handler manager to parse the nested formatting. onChildEnd
 * pops that serializer when it finishes. writeIndent does the reverse: it writes the tag with
 * fixed locID and attrList values and the style attributes, then lets a new CellFormatSerializer
 * write the body.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.UofConverter;
import ralleza.office.dom.spreadsheet.NamedObject;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.spreadsheet.CellFormatSerializer;
import ralleza.office.io.spreadsheet.ElementIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * UOF 单元格样式
 * </p>
 * 
 */
public class CellStyleHandler extends XmlNodeHandler implements
		ElementIo {
	/**
	 * 单元格样式
	 */
	public static final String CELL_STYLE_TAG = "uof:单元格式样";

	/**
	 * u0046
	 */
	public static final String CELL_STYLE_LOC_ID = "u0046";

	/**
	 * Written verbatim as uof:attrList; it lists the same four attributes that readStyleAttributes
	 * reads.
	 */
	public static final String CELL_STYLE_ATTR_LIST = "标识符 名称 类型 基式样引用";

	public static final String TABLE_STYLE_REF_ATTR = "表:基式样引用";

	/**
	 * 外部文档组件
	 */
	private UofDocument resources = null;

	/**
	 * The style being filled or written; it may be null when constructed, in which case
	 * startElement creates it, but writeIndent assumes it is set.
	 */
	private NamedObject table;

	/**
	 * 构造函数
	 * 
	 * @param table
	 *            式样
	 * @param resources
	 *            外部文档
	 */
	public CellStyleHandler(NamedObject table, UofDocument resources) {
		super();
		this.table = table;
		this.resources = resources;

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析");
			}
			if (table == null) {
				table = new NamedObject(null);
			}

			// Attributes are read before registration, so the resource container receives a style
			// whose id and name are already set.
			readStyleAttributes(attributes);

			// 取得资源集
			UOFResourceCollection resourceContainer = resources
					.getResourceContainer(NamedNode.class);
			// The container is created the first time a cell style needs it, so later styles are
			// added to the same one.
			if (resourceContainer == null) {
				resourceContainer = resources.createResourceContainer();
			}

			// 将式样加入资源集
			resourceContainer.addElement((NamedNode) table);

			// 格式处理类
			CellFormatSerializer formatReader = new CellFormatSerializer(
					table, resources);
			// The serializer gets this element's name and is fed the current start event directly,
			// because it is added to the manager only after that event has fired.
			formatReader.setParent(this);
			formatReader.setElementName(this.getElementName());
			this.getManager().addHandler(formatReader);
			formatReader.startElement(uri, localName, qName, attributes);
		}

	}

	// 获取表格的式样属性
	private void readStyleAttributes(Attributes attributes) {
		String id, name, type, baseStyleIndex = null;

		// /////// 标识符 ////////////
		if ((id = attributes.getValue("表:标识符")) != null) {
			table.setId(id);
		}

		// /////// 名称 ////////
		if ((name = attributes.getValue("表:名称")) != null) {
			table.setName(name);
		}

		// /////// 类型 ////////
		if ((type = attributes.getValue("表:类型")) != null) {
			table.setRank(UofConverter.parseStyleType(type));
		} else {
			// With no 表:类型 attribute the rank falls back to 2, which writeIndent later turns back
			// into text through formatStyleType.
			table.setRank((byte) 2);
		}

		// /////// 基式样引用 ////////
		if ((baseStyleIndex = attributes
				.getValue(TABLE_STYLE_REF_ATTR)) != null) {
			// The base reference is resolved at once, so the parent is whatever getStyleByRef
			// returns at the moment this element starts.
			table.setParent(resources
					.getStyleByRef(baseStyleIndex));
		}
	}

	/**
	 * 子节点处理类解析完毕，移除管理器中的最后一个处理类
	 */
	@Override
	public void onChildEnd(XmlNodeHandler node) {
		// Only the format serializer was pushed by this handler, so only its end pops the
		// manager's last handler; other children go straight to the superclass.
		if (node instanceof CellFormatSerializer) {
			this.getManager().removeLast();
			if (getStrict()) {
				System.out
						.println(node.getClass().getSimpleName() + "结束解析");
			}

		}
		super.onChildEnd(node);
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		// 单元格式样
		writeElementStart(out, indent, CELL_STYLE_TAG);
		writeStringAttribute(out, "uof:locID", CELL_STYLE_LOC_ID);
		writeStringAttribute(out, "uof:attrList", CELL_STYLE_ATTR_LIST);
		writeStringAttribute(out, "表:标识符", table.getId());
		writeStringAttribute(out, "表:名称", table.getName());
		writeStringAttribute(out, "表:类型", UofConverter.formatStyleType(table.getRank()));
		// Matches reading: when no base style was set, the reference attribute is left out rather
		// than written empty.
		if (table.getParent() != null) {
			writeStringAttribute(out, TABLE_STYLE_REF_ATTR, table
					.getParent().getId());
		}
		closeOpenTagWithNewline(out, indent);

		// Output uses a new serializer that reads from the style and resources, independent of the
		// one used while parsing.
		CellFormatSerializer serialzer = new CellFormatSerializer(
				table, resources);
		serialzer.writeContent(out, indent);

		// The end tag comes after the serializer's output, so the format content nests inside the
		// cell style element.
		writeElementEnd(out, indent);

	}
}
