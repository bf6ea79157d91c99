/*
 * Reads and writes a verification-policy element against an EdfRecord. While parsing, the start
 * tag's verify-type attribute sets the record's kind, and the text of the nested data element
 * becomes the record's text. While writing, the same two values come out as that attribute and as
 * the nested element's text. The record is shared with the caller, which reads the result back
 * through getPolicy.
 */
package ralleza.office.io.edf.content;

import ralleza.office.dom.ValueConverter;
import office.dom.edf.EdfRecord;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AuthPolicyHandler extends XmlNodeHandler implements ElementNames {
	public static final String ELEMENT_NAME = "版:认证策略";
	private static final String LOC_ID = "f0015";
	private static final String ATTR_LIST_VERIFY_TYPE = "验证种类";
	private static final String ATTR_VERIFY_TYPE = "版:验证种类";
	private static final String ELEMENT_VERIFY_DATA = "版:验证所需的数据";
	private static final String LOC_ID_VERIFY_DATA = "f0016";

	private EdfRecord policy;

	public AuthPolicyHandler(EdfRecord policy) {
		this.policy = policy;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		setCollecting(false);
		if (getElementName().equals(qName)) {
			if (getStrict())
				System.out.println(getClass().getSimpleName() + "开始解析--"
						+ qName);
			// A null record is replaced here, so a caller that passed null must take the result
			// from getPolicy.
			if (policy == null)
				policy = new EdfRecord();
			// A missing attribute yields null, which is passed to parseVerifyKind unchanged.
			String str = atts.getValue(ATTR_VERIFY_TYPE);
			policy.setKind(ValueConverter.parseVerifyKind(str));
		} else if (ELEMENT_VERIFY_DATA.equals(qName))
			setCollecting(true);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (ELEMENT_VERIFY_DATA.equals(qName))
			policy.setText(getCollectedText());
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		writeElementStart(out, indent, ELEMENT_NAME);
		writeStringAttribute(out, "uof:locID", LOC_ID);
		writeStringAttribute(out, "uof:attrList", ATTR_LIST_VERIFY_TYPE);
		writeStringAttribute(out, ATTR_VERIFY_TYPE, ValueConverter.verifyKindToString(policy.getKind()));
		writeElementStart(out, indent + 1, ELEMENT_VERIFY_DATA);
		writeStringAttribute(out, "uof:locID", LOC_ID_VERIFY_DATA);
		writeText(out, policy.getText());
		writeElementEnd(out, indent + 1);
		writeElementEnd(out, indent);
	}

	public EdfRecord getPolicy() {
		return policy;
	}
}
