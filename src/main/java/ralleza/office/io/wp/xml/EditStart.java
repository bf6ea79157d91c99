/*
 * Handles 字:修订开始, which opens a revision. Parsing builds an Operation from the revision info
 * referenced by 字:修订信息引用, adds it to the registry, and fills in its label and type;
 * getEditOperation exposes the result. Writing emits the label, the type and the owner's id, the
 * reverse of what parsing reads.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.io.form.XmlWritable;
import ralleza.office.dom.uof.Operation;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**   
 * 修订开始
 */
public class EditStart extends XmlNodeHandler implements XmlWritable {
	public static final String EDIT_START_TAG = "字:修订开始";

	public static final String EDIT_START_LOC_ID = "t0206";

	public static final String EDIT_START_ATTR_LIST = "标识符 类型 修订信息引用";

	public static final String EDIT_REF_TAG = "字:修订信息引用";

	private Operation editOperation;

	private UofDocument editRegistry;

	public EditStart(Operation editOperation, UofDocument editRegistry) {
		this.editOperation = editOperation;
		this.editRegistry = editRegistry;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (super.getElementName().equalsIgnoreCase(qName)) {
			if (super.getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'"
						+ super.getElementName());
			}
			// A handler given an existing Operation skips all attribute reading; only one built
			// with null is filled from the parsed element.
			if (editOperation == null) {
				// 修订信息引用
				String ref = attributes.getValue("字:修订信息引用");
				if (ref != null) {
					// The Operation is added to the registry before its label and type attributes
					// are read.
					editOperation = new Operation(editRegistry.getEditByRef(ref));
					editRegistry.addEditOperation(editOperation);
				} else {
					// When the reference is missing, editOperation stays null and the label and type
					// attributes are skipped.
					System.err.println("错误！不存在修订标识");
					return;
				}

				// 标识符
				String label = attributes.getValue("字:标识符");
				// Label and type are optional; when an attribute is absent, the Operation keeps
				// whatever value it already had.
				if (label != null) {
					editOperation.setLabel(label);
				}

				// 类型
				String type = attributes.getValue("字:类型");
				if (type != null) {
					editOperation.setType(AlignmentTool.parseEditType(type));
				}
			}
		}
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, EDIT_START_TAG);
		writeStringAttribute(writer, "uof:locID", EDIT_START_LOC_ID);
		writeStringAttribute(writer, "uof:attrList", EDIT_START_ATTR_LIST);

		writeStringAttribute(writer, "字:标识符", editOperation.getLabel());
		writeStringAttribute(writer, "字:类型", AlignmentTool
				.editTypeToString(editOperation.getType()));
		// The 字:修订信息引用 value is taken from the owner's id, not from a separately stored reference.
		writeStringAttribute(writer, "字:修订信息引用", editOperation.getOwner()
				.getId());

		writeElementEnd(writer, indent);
	}

	public Operation getEditOperation() {
		return editOperation;
	}

}
