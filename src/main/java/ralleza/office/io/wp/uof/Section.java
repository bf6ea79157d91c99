/*
 * Reads and writes the UOF <字:分节> element for a word-processing section. When reading, the opening
 * tag sets the section name from 字:名称 and 字:节属性 is passed to a pushed SectionPropertiesElement.
 * Revision tags are matched but get no handler. When writing, it emits the section properties and
 * then, for each recorded operation, a revision start, the properties built from that operation's
 * target, and a revision end.
 */
package ralleza.office.io.wp.uof;

import ralleza.office.io.wp.xml.EditStart;
import ralleza.office.io.wp.xml.EditEnd;
import ralleza.office.io.wp.xml.WpXmlConstants;

import ralleza.office.dom.uof.Operation;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.SectionProperties;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * UOF规范中<字:分节>节点的实现。
 * 
 */
public class Section extends XmlNodeHandler implements WpXmlConstants {
	// 字:分节
	public static final String TAG_SECTION = "字:分节";

	/**
	 * Written as the uof:locID attribute of 字:分节.
	 */
	public static final String LOC_ID = "t0017";

	/**
	 * Written as the uof:attrList value.
	 */
	public static final String NAME_ATTR = "名称";

	/**
	 * 实际的分节
	 */
	private ralleza.office.dom.wordprocessing.Section sectionProps;

	/**
	 * Shared document passed on to every child handler.
	 */
	private UofDocument document;

	public Section(ralleza.office.dom.wordprocessing.Section sectionProps,
			UofDocument uofDoc) {
		this.sectionProps = sectionProps;
		this.document = uofDoc;
	}

	/**
	 * UOF元素开始解析的处理
	 */
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (this.getElementName().equalsIgnoreCase(name)) {
			if (this.getStrict())
				System.out.println(this.getClass().getSimpleName() + "开始解析"
						+ "'" + this.getElementName() + "'");

			// The name is only changed when the attribute is present; otherwise the existing name
			// stays.
			String tmpName = attributes.getValue("字:名称");
			if (tmpName != null) {
				this.sectionProps.getSectionProperties().setName(tmpName);
			}
			// 字:节属性
		} else if ("字:节属性".equalsIgnoreCase(name)) {
			SectionPropertiesElement spe = new SectionPropertiesElement(
					this.sectionProps, this.document);
			spe.setParent(this);
			spe.setElementName(name);
			// The handler is pushed before it is given this opening tag, so it handles its own
			// start element.
			this.getManager().pushHandler(spe);
			spe.startElement(uri, localName, name, attributes);
		}
		// 字:修订开始 / 字:修订结束
		else if ("字:修订开始".equalsIgnoreCase(name)
				|| "字:修订结束".equalsIgnoreCase(name)) {
		}
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_SECTION);
		writeStringAttribute(writer, "uof:locID", LOC_ID);
		writeStringAttribute(writer, "uof:attrList", NAME_ATTR);
		closeOpenTagWithNewline(writer, indent);

		SectionPropertiesElement se = new SectionPropertiesElement(
				this.sectionProps, this.document);
		se.setParent(this);
		// The current section properties are always written first, before any revision blocks.
		se.writeIndent(writer, indent + 1);

		SectionProperties sp = sectionProps.getSectionProperties();
		// Revision blocks are skipped when the operation list is null or empty.
		if (sp.getOperations() != null && sp.getOperations().count() > 0) {

			for (int i = 0; i < sp.getOperations().count(); i++) {
				Operation op = sp.getOperations().getOperation(i);
				EditStart es = new EditStart(op, this.document);
				es.setParent(this);
				es.writeIndent(writer, indent + 1);
				// Each operation's target is wrapped in new SectionProperties and written together
				// with the section, between the matching 字:修订开始 and 字:修订结束.
				SectionProperties tmpSp = new SectionProperties(op.getTarget());
				SectionPropertiesElement tmpSe = new SectionPropertiesElement(tmpSp, sectionProps, this.document);
				tmpSe.setParent(this);
				tmpSe.writeIndent(writer, indent + 1);
				EditEnd ee = new EditEnd(op, this.document);
				ee.setParent(this);
				ee.writeIndent(writer, indent + 1);
			}

		}

		writeElementEnd(writer, indent);
	}
}
