/*
 * Handles 字:区域开始, which starts a region that SectionEnd later closes by key. Parsing creates a
 * Region of the parsed 字:类型, registers it with addField, and sets its key and name from the
 * attributes; getSection returns it. Writing emits key, name and type from the Region, in the
 * order listed in SECTION_START_ATTR_LIST.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.io.form.XmlWritable;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.Region;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**   
 * 区域开始
 */
public class SectionStart extends XmlNodeHandler implements XmlWritable {
	public static final String SECTION_START_TAG = "字:区域开始";

	public static final String SECTION_START_LOC_ID = "t0121";

	public static final String SECTION_START_ATTR_LIST = "标识符 名称 类型";

	private Region section = null;

	private UofDocument registry = null;

	public SectionStart(Region section, UofDocument registry) {
		this.section = section;
		this.registry = registry;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (super.getElementName().equalsIgnoreCase(qName)) {
			if (super.getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'"
						+ super.getElementName() + "'");
			}
			// 类型
			String type = attributes.getValue("字:类型");
			if (section == null) {
				section = new Region(AlignmentTool.parseRegionType(type));
				registry.addField(section);
			}

			// 标识符
			String key = attributes.getValue("字:标识符");
			// The key is always set, and becomes null when the attribute is absent; the name is
			// set only when the attribute is present.
			section.setKey(key);
			// 名称
			String name = attributes.getValue("字:名称");
			if (name != null) {
				section.setValue(name);
			}
		}
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, SECTION_START_TAG);
		writeStringAttribute(writer, "uof:locID", SECTION_START_LOC_ID);
		writeStringAttribute(writer, "uof:attrList", SECTION_START_ATTR_LIST);

		writeStringAttribute(writer, "字:标识符", section.getKey());
		writeStringAttribute(writer, "字:名称", section.getValue());
		writeStringAttribute(writer, "字:类型", AlignmentTool.regionTypeToString(section
				.getType()));
		writeElementEnd(writer, indent);
	}

	public Region getSection() {
		return section;
	}

}
