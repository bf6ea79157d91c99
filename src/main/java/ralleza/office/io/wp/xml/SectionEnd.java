/*
 * Handles 字:区域结束, which ends a region that SectionStart opened under the same key. Parsing removes
 * the field with the key in 字:标识符引用 from the registry. Writing emits that reference from the
 * Region's key and closes the element with writeSelfClose.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.io.form.XmlWritable;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Region;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**   
 * 区域结束
 */
public class SectionEnd extends XmlNodeHandler implements XmlWritable {
	public static final String SECTION_END_TAG = "字:区域结束";

	public static final String SECTION_END_LOC_ID = "t0122";

	public static final String FIELD_REF_ATTR_LIST = "标识符引用";

	public static final String FIELD_REF_TAG = "字:标识符引用";

	private Region section = null;

	private UofDocument registry = null;

	public SectionEnd(Region section, UofDocument registry) {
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

			// The removal runs only on the handler's own tag; if the attribute is missing, null is
			// passed to removeField.
			String key = attributes.getValue("字:标识符引用");

			registry.removeField(key);
		}
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, SECTION_END_TAG);
		writeStringAttribute(writer, "uof:locID", SECTION_END_LOC_ID);
		writeStringAttribute(writer, "uof:attrList", FIELD_REF_ATTR_LIST);
		writeStringAttribute(writer, "字:标识符引用", section.getKey());

		// writeSelfClose ends the element directly, because it carries nothing beyond its
		// attributes.
		writeSelfClose(writer, indent);
	}

}
