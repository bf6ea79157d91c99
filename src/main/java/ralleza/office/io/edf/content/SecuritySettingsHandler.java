/*
 * Reads and writes the security-settings element against a DocSettings object. During parsing, six
 * child flags carry a boolean as text, which is collected and applied in endElement. The
 * change-settings child instead carries its value in the 版:值 attribute and may contain an
 * authentication-policy element, which is handed to AuthPolicyHandler. On writing, the whole
 * element is emitted only if the settings hold at least one of seven numeric keys, and each child
 * appears only when its own key is present.
 */
package ralleza.office.io.edf.content;

import office.dom.edf.DocSettings;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SecuritySettingsHandler extends XmlNodeHandler implements
		ElementNames {
	public static final String ELEMENT_NAME = "版:安全设置";
	public static final String LOC_ID = "f0023";
	private static final String ELEMENT_PROTECT_DOCUMENT = "版:保护文档";
	private static final String LOC_ID_PROTECT_DOCUMENT = "f0012";
	private static final String ELEMENT_PRINT = "版:是否允许打印";
	private static final String LOC_ID_PRINT = "f0013";
	private static final String ELEMENT_CHANGE_SETTINGS = "版:是否允许更改设置";
	private static final String LOC_ID_CHANGE_SETTINGS = "f0014";
	private static final String ELEMENT_ANNOTATE = "版:是否允许批注";
	private static final String LOC_ID_ANNOTATE = "f0017";
	private static final String ELEMENT_SIGN = "版:是否允许签名";
	private static final String LOC_ID_SIGN = "f0018";
	private static final String ELEMENT_COPY = "版:是否允许复制";
	private static final String LOC_ID_COPY = "f0019";
	private static final String ELEMENT_RESTORE = "版:是否允许还原";
	private static final String LOC_ID_RESTORE = "f0020";

	private DocSettings settings;

	public SecuritySettingsHandler(DocSettings settings) {
		this.settings = settings;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		// Collecting is reset on each start tag and turned on only for the six text-valued flag
		// elements.
		setCollecting(false);
		if (getElementName().equals(qName)) {
			if (getStrict())
				System.out.println(getClass().getSimpleName() + "开始解析--"
						+ qName);
		} else if (ELEMENT_PROTECT_DOCUMENT.equals(qName))
			setCollecting(true);
		else if (ELEMENT_PRINT.equals(qName))
			setCollecting(true);
		else if (ELEMENT_COPY.equals(qName))
			setCollecting(true);
		else if (ELEMENT_RESTORE.equals(qName))
			setCollecting(true);
		else if (ELEMENT_ANNOTATE.equals(qName))
			setCollecting(true);
		else if (ELEMENT_SIGN.equals(qName))
			setCollecting(true);
		else if (ELEMENT_CHANGE_SETTINGS
				.equals(qName)) {
			// This flag comes from an attribute rather than from element text.
			// Boolean.parseBoolean gives false for a missing attribute and for any value other
			// than a case-insensitive "true".
			String str = atts.getValue("版:值");
			settings.setCanModifyAnnot(Boolean.parseBoolean(str));
		} else if (AuthPolicyHandler.ELEMENT_NAME.equals(qName)) {
			// A fresh EdfRecord is stored first, so the child handler fills the same record that
			// the settings hold.
			settings.setPolicy(new office.dom.edf.EdfRecord());
			AuthPolicyHandler set = new AuthPolicyHandler(settings.getPolicy());
			set.setParent(this);
			set.setElementName(qName);
			this.getManager().pushHandler(set);
			set.startElement(uri, localName, qName, atts);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Each flag below reads getCollectedText after the base end handling. Boolean.valueOf
		// treats anything other than a case-insensitive "true", including null, as false. The
		// restore element's value is stored through setCanExport.
		super.endElement(uri, localName, qName);
		// The stored value is inverted: "true" in the file gives canEdit false, and "false" gives
		// canEdit true.
		if (ELEMENT_PROTECT_DOCUMENT.equals(qName)) {
			// 文档标志为不可编辑
			settings.setCanEdit(!Boolean.valueOf(getCollectedText()));
		} else if (ELEMENT_PRINT.equals(qName))
			settings.setCanPrint(Boolean.valueOf(getCollectedText()));
		else if (ELEMENT_COPY.equals(qName))
			settings.setCanCopy(Boolean.valueOf(getCollectedText()));
		else if (ELEMENT_RESTORE.equals(qName))
			settings.setCanExport(Boolean.valueOf(getCollectedText()));
		else if (ELEMENT_ANNOTATE.equals(qName))
			settings.setCanAnnotate(Boolean.valueOf(getCollectedText()));
		else if (ELEMENT_SIGN.equals(qName))
			settings.setCanSign(Boolean.valueOf(getCollectedText()));
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		// With none of the seven keys present nothing at all is written, not even an empty
		// element.
		if (settings.containsKey(1073807386)
				|| settings.containsKey(1073807388)
				|| settings.containsKey(1073807379)
				|| settings.containsKey(1073807382)
				|| settings.containsKey(1073807383)
				|| settings.containsKey(1073807381)
				|| settings.containsKey(1073807378)) {
			writeElementStart(out, indent, ELEMENT_NAME);
			writeStringAttribute(out, "uof:locID", LOC_ID);
			if (settings.containsKey(1073807378)) {
				// 文档保护
				writeElementStart(out, indent + 1,
						ELEMENT_PROTECT_DOCUMENT);
				writeStringAttribute(out, "uof:locID", LOC_ID_PROTECT_DOCUMENT);
				// Written inverted to match parsing, so canEdit false comes out as true.
				writeBoolean(out, !settings.canEdit());
				writeElementEnd(out, indent + 1);
			}
			if (settings.containsKey(1073807386)) {
				// 是否允许打印
				writeElementStart(out, indent + 1,
						ELEMENT_PRINT);
				writeStringAttribute(out, "uof:locID", LOC_ID_PRINT);
				// Print and annotate are written by appending the boolean to an empty string,
				// giving "true" or "false", while the other flags go through writeBoolean.
				writeText(out, settings.canPrint() + "");
				writeElementEnd(out, indent + 1);
			}
			if (settings.containsKey(1073807388)) {
				// 允许更改设置
				writeElementStart(out, indent + 1,
						ELEMENT_CHANGE_SETTINGS);
				writeStringAttribute(out, "uof:locID", LOC_ID_CHANGE_SETTINGS);
				writeStringAttribute(out, "uof:attrList", "值");
				writeBooleanAttribute(out, "版:值", settings.canModifyAnnot());
				// The nested policy is written one level deeper, and only when a policy is
				// present.
				if (settings.getPolicy() != null) {
					AuthPolicyHandler set = new AuthPolicyHandler(
							settings.getPolicy());
					set.setParent(this);
					set.writeIndent(out, indent + 2);
				}
				writeElementEnd(out, indent + 1);
			}
			if (settings.containsKey(1073807381)) {
				// 是否允许批注
				writeElementStart(out, indent + 1,
						ELEMENT_ANNOTATE);
				writeStringAttribute(out, "uof:locID", LOC_ID_ANNOTATE);
				writeText(out, settings.canAnnotate() + "");
				writeElementEnd(out, indent + 1);
			}
			if (settings.containsKey(1073807383)) {
				// 是否允许签名
				writeElementStart(out, indent + 1,
						ELEMENT_SIGN);
				writeStringAttribute(out, "uof:locID", LOC_ID_SIGN);
				writeBoolean(out, settings.canSign());
				writeElementEnd(out, indent + 1);
			}
			if (settings.containsKey(1073807379)) {
				// 是否允许复制
				writeElementStart(out, indent + 1,
						ELEMENT_COPY);
				writeStringAttribute(out, "uof:locID", LOC_ID_COPY);
				writeBoolean(out, settings.canCopy());
				writeElementEnd(out, indent + 1);
			}
			if (settings.containsKey(1073807382)) {
				// 是否允许还原
				writeElementStart(out, indent + 1,
						ELEMENT_RESTORE);
				writeStringAttribute(out, "uof:locID", LOC_ID_RESTORE);
				writeBoolean(out, settings.canExport());
				writeElementEnd(out, indent + 1);
			}
			writeElementEnd(out, indent);
		}
	}
}
