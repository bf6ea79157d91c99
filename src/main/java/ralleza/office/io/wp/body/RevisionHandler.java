/*
 * Reads and writes the start marker of a revision. Reading acts only on its own element and only
 * when no operation is held yet. It requires the info-reference attribute, looks up the revision
 * info by it, creates an Operation owned by that info and registers it with the document. Only
 * then does it set the optional label and type. Writing emits the label, the kind and the
 * reference, which it takes from the owner's id.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.Operation;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The start of a revision in UOF 2 (字:修订开始_421F): its label, its kind and the revision
 * information it refers to. Reading registers the operation with the document; the matching
 * {@link RevisionEnd} closes it by the label.
 */
public class RevisionHandler extends XmlPart implements WpXmlConstants {

	public final static String ELEMENT_NAME = "字:修订开始_421F";
	public final static String ATTR_ID = "标识符_4220";
	public final static String ATTR_TYPE = "类型_4221";
	public final static String ATTR_INFO_REF = "修订信息引用_4222";

	private Operation operation;
	private UofDocument document;

	public RevisionHandler(Operation operation, UofDocument document) {
		this.operation = operation;
		this.document = document;
	}

	public Operation getOperation() {
		return operation;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// A handler built with an operation keeps it and ignores the attributes.
		if (getElementName().equalsIgnoreCase(qName) && operation == null) {
			String ref = attributes.getValue(ATTR_INFO_REF);
			// Without the reference no operation is created, and getOperation stays null.
			if (ref == null)
				return;
			operation = new Operation(document.getEditByRef(ref));
			document.addEditOperation(operation);
			String label = attributes.getValue(ATTR_ID);
			if (label != null)
				operation.setLabel(label);
			String type = attributes.getValue(ATTR_TYPE);
			if (type != null)
				operation.setType(AlignmentTool.parseEditType(type));
		}
	}

	@Override
	public void writeIndent(Writer w, int tabs) throws IOException {
		writeElementStart(w, tabs, ELEMENT_NAME);
		// Writing needs an operation with an owner, whether it was given to the constructor or set
		// while reading.
		writeStringAttribute(w, ATTR_ID, operation.getLabel());
		writeStringAttribute(w, ATTR_TYPE, AlignmentTool.editTypeToString(operation.getType()));
		writeStringAttribute(w, ATTR_INFO_REF, operation.getOwner().getId());
		writeElementEnd(w, tabs);
	}
}
