/*
 * Handles parsing for the document-rules element of a word-processing document. Its own start tag
 * only logs in strict mode. A nested document-settings element is handed to a new
 * DocumentSettingsHandler that works on the same WPDocument, and revision-info elements are
 * ignored here.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.wordprocessing.SectionProperties;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.body.DocumentSettingsHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 文档规则, 包括文档设置和修订信息.
 */
public class DocumentRuleHandler extends XmlPart {
	public static final String DOC_SETTINGS_TAG = "规则:文档设置_B600";
	public static final String EDIT_INFO_TAG = "规则:修订信息_B60F";
	public static final String identifierTag = "标识符_B610";
	public static final String authorTag = "作者_B611";
	public static final String dateTag = "日期_B612";

	private SectionProperties docSettings = null;
	private WPDocument document;

	public DocumentRuleHandler(WPDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);
		// The handler's own tag is matched case-sensitively, while the child tags below are
		// matched ignoring case.
		if (this.getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析"
						+ qName);
			}

		} else if (DOC_SETTINGS_TAG.equalsIgnoreCase(qName)) {
		  //文档设置
			DocumentSettingsHandler handler = new DocumentSettingsHandler(document);
			// The parent and element name are set before registering with the manager. The current
			// start event is then forwarded by hand, because the child handler only joins the
			// chain after this event has already reached this handler.
			handler.setParent(this);
			handler.setElementName(qName);
			getManager().addChildHandler(handler);
			handler.startElement(uri, localName, qName, attributes);

		} else if (EDIT_INFO_TAG.equalsIgnoreCase(qName)) {
		}
	}
	
	@Override
	public void writeIndent(Writer writer, int spaceNumber) throws IOException {
	}
}
