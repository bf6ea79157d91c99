/*
 * Handles 字:修订结束, which closes a revision. Parsing removes the operation named by 字:开始标识引用 from
 * the registry. Writing emits that attribute from the held Operation's label, which EditStart
 * writes as 字:标识符.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.io.form.XmlWritable;
import ralleza.office.dom.uof.Operation;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**   
 * 修订结束
 */
public class EditEnd extends XmlNodeHandler implements XmlWritable {

	public static final String EDIT_END_TAG = "字:修订结束";

	public static final String EDIT_END_LOC_ID = "t0207";

	public static final String START_REF_ATTR_LIST = "开始标识引用";

	public static final String START_REF_TAG = "字:开始标识引用";

	private Operation editOperation;

	private UofDocument editRegistry;

	public EditEnd(Operation editOperation, UofDocument editRegistry) {
		this.editOperation = editOperation;
		this.editRegistry = editRegistry;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// This startElement does not check the tag name, so every start event it receives triggers
		// a removal using that event's attribute, which may be null.
		String ref = attributes.getValue("字:开始标识引用");

		editRegistry.removeOperation(ref);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, EDIT_END_TAG);
		writeStringAttribute(writer, "uof:locID", EDIT_END_LOC_ID);
		writeStringAttribute(writer, "uof:attrList", START_REF_ATTR_LIST);

		writeStringAttribute(writer, "字:开始标识引用", editOperation.getLabel());

		writeElementEnd(writer, indent);
	}
}
