/*
 * Serialises a key/value pair as an empty Field element, with the key in ID and the value in
 * AutoDataRef, and fills the same pair's key and value back from those attributes when parsing.
 */
package ralleza.office.io.edf.ofd.v2;

import ralleza.office.dom.edf.v2.TextBlock.NameValue2;
import office.io.edf.ofd.BaseOfdHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FieldElement extends BaseOfdHandler {

	protected static final String fieldTag = "Field";

	// 属性
	private static final String idAttr = "ID"; 
	private static final String autoDataRefAttr = "AutoDataRef"; 

	private NameValue2 field;

	public FieldElement(NameValue2 field) {
		this.field = field;
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		if (field == null)
			return;
		writeStartTag(writer, indent, qualifiedName(fieldTag));
		if (field.getKey() != null)
			writeAttribute(writer, idAttr, field.getKey());
		// Each attribute is emitted only when its field is non-null, so a pair with both fields
		// null still produces an empty Field tag.
		if (field.getValue() != null)
			writeAttribute(writer, autoDataRefAttr, field.getValue());
		super.closeEmptyElement(writer, indent);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		setCollectText(false);
		if (isElement(fieldTag, qName)) {
			String id = getAttribute(attributes, idAttr);
			// The key is set even when ID is absent, so a missing attribute overwrites the key
			// with whatever getAttribute returns; the value is changed only when AutoDataRef has a
			// value.
			field.setKey(id);
			String autoDataRef = getAttribute(attributes, autoDataRefAttr);
			if (hasValue(autoDataRef)) {
				field.setValue(autoDataRef);
			}
		}
	}

}
