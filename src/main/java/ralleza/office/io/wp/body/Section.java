/*
 * Parses and writes a document section element. startElement copies the name and identifier
 * attributes onto the section's properties, and passes the section-properties element and revision
 * start/end elements to child handlers. writeIndent writes the section element, then the current
 * section properties. For each tracked operation on those properties it then writes a revision
 * start, the properties rebuilt from the operation's target, and a revision end. editMode only
 * changes which element name is written.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.Operation;
import ralleza.office.dom.uof.OperationList;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.SectionProperties;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 节解析器
 */
public class Section extends XmlPart implements WpXmlConstants {

	/**
	 * 分节元素名
	 */
	public static final String SECTION_ELEMENT = "字:分节_416A";

	/**
	 * 名称属性名
	 */
	public static final String NAME_ATTRIBUTE = "名称_4166";

	/**
	 * 标识符属性名
	 */
	public static final String ID_ATTRIBUTE = "标识符_4169";

	/**
	 * 节对象
	 */
	private ralleza.office.dom.wordprocessing.Section sectionProps;

	/**
	 * UOF文档对象
	 */
	private UofDocument document;

	/**
	 * 构造节对象实例
	 */
	public Section(ralleza.office.dom.wordprocessing.Section sectionProps, UofDocument uofDocument) {
		super();
		this.sectionProps = sectionProps;
		this.document = uofDocument;
	}

	/**
	 * 解析开始元素
	 * @param uri 名字空间
	 * @param localName 元素本地名称
	 * @param qName 元素限定名
	 * @param attributes 元素属性
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Character data is not collected here; section content comes only through the child
		// handlers.
		super.setCollecting(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
			}
			// Name and identifier are both optional and only set when present, so earlier values
			// on the section properties survive when an attribute is absent.
			String name = attributes.getValue(NAME_ATTRIBUTE);
			if (name != null) {
				sectionProps.getSectionProperties().setName(name);
			}
			String id = attributes.getValue(ID_ATTRIBUTE);
			if (id != null) {
				sectionProps.getSectionProperties().setIdentifier(id);
			}
		} else if ("字:节属性_421B".equalsIgnoreCase(qName)) {
			// Each child handler is linked to this parser and registered with the manager, then
			// given this same opening tag so it can read its own attributes.
			ralleza.office.io.wp.uof.SectionPropertiesElement spHandler = new ralleza.office.io.wp.uof.SectionPropertiesElement(sectionProps, document);
			spHandler.setParent(this);
			spHandler.setElementName(qName);
			getManager().addChild(spHandler);
			spHandler.startElement(uri, localName, qName, attributes);
		} else if ("字:修订开始_421F".equalsIgnoreCase(qName)) {
			// Revision markers are created with no operation; the handlers fill it in from the
			// element being parsed.
			RevisionHandler revisionHandler = new RevisionHandler(null, document);
			revisionHandler.setParent(this);
			revisionHandler.setElementName(qName);
			getManager().addChild(revisionHandler);
			revisionHandler.startElement(uri, localName, qName, attributes);
		} else if ("字:修订结束_4223".equalsIgnoreCase(qName)) {
			RevisionEnd revisionEnd = new RevisionEnd(null, document);
			revisionEnd.setParent(this);
			revisionEnd.setElementName(qName);
			getManager().addChild(revisionEnd);
			revisionEnd.startElement(uri, localName, qName, attributes);
		}
	}

	/**
	 * 解析节元素后写入输出流
	 * @param writer 输出流
	 * @param ident 缩进深度
	 */
	@Override
	public void writeIndent(java.io.Writer writer, int ident) throws java.io.IOException {
		// In edit mode the element is written under the name this handler was given; otherwise the
		// standard section element name is used.
		if (editMode) {
			writeElementStart(writer, ident, getElementName());
		} else {
			writeElementStart(writer, ident, SECTION_ELEMENT);
		}
		closeOpenTagWithNewline(writer, ident);
		// The current section properties are always written first, under the UOF2 element name,
		// before any revision blocks.
		ralleza.office.io.wp.uof.SectionPropertiesElement sp = new ralleza.office.io.wp.uof.SectionPropertiesElement(sectionProps, document);
		sp.setParent(this);
		sp.setElementName(ralleza.office.io.wp.uof.SectionPropertiesElement.UOF2_ELEMENT_NAME);
		sp.writeIndent(writer, ident + 1);

		// 获取节属性的OperationList
		SectionProperties propsClone = sectionProps.getSectionProperties();
		// Revision blocks are written only when the properties hold a non-empty operation list; a
		// null or empty list writes nothing more.
		if (propsClone.getOperationList() != null && propsClone.getOperationList().count() > 0) {
			OperationList ol = propsClone.getOperationList();
			for (int i = 0; i < ol.count(); i++) {
				Operation operation = ol.getOperation(i);
				RevisionHandler revisionHandler = new RevisionHandler(operation, document);
				revisionHandler.setParent(this);
				revisionHandler.writeIndent(writer, ident + 1);
				// Each operation's target is wrapped as separate section properties and written
				// between its own revision start and end. With two operations, this gives two
				// start, properties, end triples in list order.
				SectionProperties sp1 = new SectionProperties(operation.getTarget());
				ralleza.office.io.wp.uof.SectionPropertiesElement sp2 = new ralleza.office.io.wp.uof.SectionPropertiesElement(sp1, sectionProps, document);
				sp2.setParent(this);
				sp2.writeIndent(writer, ident + 1);
				RevisionEnd revisionEnd = new RevisionEnd(operation, document);
				revisionEnd.setParent(this);
				revisionEnd.writeIndent(writer, ident + 1);
			}
		}

		writeElementEnd(writer, ident);
	}

	private boolean editMode = false;

	/**
	 * 设置是否为编辑模式
	 * @param b 是否为编辑模式
	 */
	public void setEditMode(boolean b) {
		editMode = b;
	}
}
