/*
 * Reads an OFD Annot element into a DocProperties object and writes one back. startElement fills
 * the DocProperties from the Annot attributes, collects Remark and Parameter text for endElement,
 * and hands Appearance to an AppearanceHandler registered with the manager. onChildEnd then links
 * the parsed appearance and the annotation both ways and attaches any signature found through
 * SignRef. writeIndent writes the attributes, a Remark, a Parameters block and finally the
 * Appearance, delegating that last part to a new AppearanceHandler.
 */
package office.io.edf.ofd;

import office.dom.edf.DocProperties;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import ralleza.office.dom.uof.Author;
import ralleza.office.dom.uof.Ecm;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parsing state lives in fields: paramName carries a Parameter's Name from its start tag to its
 * end tag, and signature carries a SignRef match until the Appearance has been parsed.
 */
public class AnnotHandler extends BaseOfdHandler {

	/** 元素名。 */
	protected static final String ANNOT_TAG = "Annot";

	private static final String CREATOR_ATTR = "Creator";

	private static final String LAST_MOD_DATE_ATTR = "LastModDate";

	private static final String VISIBLE_ATTR = "Visible";

	private static final String PRINT_ATTR = "Print";

	private static final String NO_ZOOM_ATTR = "NoZoom";

	private static final String NO_ROTATE_ATTR = "NoRotate";

	private static final String READ_ONLY_ATTR = "ReadOnly";

	private static final String SUBTYPE_ATTR = "Subtype";

	private static final String REMARK_TAG = "Remark";

	private static final String PARAMETERS_TAG = "Parameters";

	private static final String PARAMETER_TAG = "Parameter";

	private static final String NAME_ATTR = "Name";

	private static final String MARK_ATTR = "Mark";

	private static final String WEB_URL_ATTR = "WebURL";

	private static final String VERTICES_ATTR = "Vertices";

	private EDFDocument document = null;

	/**
	 * Set from the parsed Appearance in onChildEnd, and from the annotation's owner in
	 * writeIndent.
	 */
	private EdfContainer2 appearance = null;

	private DocProperties annot = null;

	// for parameter
	private String paramName = null;

	private Signature2 signature = null;

	/**
	 * Constructor.
	 * 
	 * @param document
	 * @param annot
	 */
	public AnnotHandler(EDFDocument document, DocProperties annot) {
		super();
		setCurrentPrefix("http://www.ofdspec.org"); // OFD Namespace
		this.document = document;
		// The given annot is what writeIndent writes; parsing an Annot element replaces it with a
		// new DocProperties.
		this.annot = annot;
	}

	/**
	 * @return the appearance
	 */
	public EdfContainer2 getAppearance() {
		return appearance;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Collection is switched off at every start tag, so only Remark and Parameter, which
		// switch it back on, have text gathered for endElement.
		setCollecting(false);
		if (matchesName(ANNOT_TAG, qName)) {
			logger.trace("开始解析'" + getElementName() + "'");
			annot = new DocProperties();
			String idString = getAttribute(attributes, "ID");
			// ID is stored even when absent or empty, unlike the optional attributes that follow.
			annot.setIdentifier(idString);
			String typeString = getAttribute(attributes, "Type");
			if (isNotEmpty(typeString)) {
				annot.setTypeName(typeString);
			}
			String subtypeString = getAttribute(attributes, SUBTYPE_ATTR);
			if (isNotEmpty(subtypeString)) {
				annot.setSubtype(subtypeString);
			}
			String authorString = getAttribute(attributes, CREATOR_ATTR);
			if (isNotEmpty(authorString)) {
				Author user = document.getUserByRef(authorString);
				if (user == null) {// 不存在，由于没有NickName，利用原来的creator的值填充
					user = new Ecm(authorString, authorString, authorString);
					// The new Ecm also becomes the document's active editor, so each Creator not
					// found in the document replaces the previous active editor.
					document.setActiveEditor(user);
				}
				annot.setAuthor(user);
			}
			String lastDateString = getAttribute(attributes, LAST_MOD_DATE_ATTR);
			if (isNotEmpty(lastDateString)) {
				// A LastModDate that StringTool cannot parse is logged and skipped, leaving the
				// date unset.
				try {
					java.util.Date date = StringTool.getDateFromString(lastDateString);
					annot.setLastModified(date);
				}
				catch (Exception e) {
					logger.warn("LastModDate日期格式错误");
				}
			}
			String signRef = getAttribute(attributes, "SignRef");// SignRef
			if (isNotEmpty(signRef)) {
				Signature2 sign = document.getSignatureByRef(signRef);
				// An unknown SignRef is ignored and no signature is attached later.
				if (sign != null) {
					signature = sign;// 待Appearance解析完后再设置
				}
			}
			String flag = getAttribute(attributes, "Flag");
			if (isNotEmpty(flag)) {
				// Flag must be an integer; other text makes Integer.valueOf throw
				// NumberFormatException, which is not caught here.
				annot.setFlags(Integer.valueOf(flag).intValue());
			}
			String visibleString = getAttribute(attributes, VISIBLE_ATTR);
			if (isNotEmpty(visibleString)) {
				// For these flags any text other than true, ignoring case, gives false.
				annot.setVisible(Boolean.valueOf(visibleString).booleanValue());
			}
			String printString = getAttribute(attributes, PRINT_ATTR);
			if (isNotEmpty(printString)) {
				annot.setPrint(Boolean.valueOf(printString).booleanValue());
			}
			String noZoomString = getAttribute(attributes, NO_ZOOM_ATTR);
			if (isNotEmpty(noZoomString)) {
				annot.setNoZoom(Boolean.valueOf(noZoomString).booleanValue());
			}
			String noRotateString = getAttribute(attributes, NO_ROTATE_ATTR);
			if (isNotEmpty(noRotateString)) {
				annot.setNoRotate(Boolean.valueOf(noRotateString).booleanValue());
			}
			String readOnlyString = getAttribute(attributes, READ_ONLY_ATTR);
			if (isNotEmpty(readOnlyString)) {
				annot.setReadOnly(Boolean.valueOf(readOnlyString).booleanValue());
			}
		}
		else if (matchesName(REMARK_TAG, qName)) {// Remark
			setCollecting(true);// 启动收集字符串
		}
		else if (matchesName(PARAMETERS_TAG, qName)) {// Parameters，其子元素Parameter单独处理
		}
		else if (matchesName(PARAMETER_TAG, qName)) {// Parameter
			// The Name is kept in paramName until endElement stores the collected text under it.
			paramName = getAttribute(attributes, NAME_ATTR);// Name
			setCollecting(true);// start to collect char data
		}
		else if (matchesName("Appearance", qName)) {// Appearance
			// ---------AppearanceHandler---------
			EdfContainer2 container = new EdfContainer2();
			// A fresh EdfContainer2 is filled by the child handler; its start tag is forwarded by
			// hand because it arrived before the handler was registered.
			AppearanceHandler handler = new AppearanceHandler(document, container);
			handler.setParent(this);
			handler.setElementName(qName);
			getManager().addChild(handler);// 注册一个待接收子节点
			handler.startElement(uri, localName, qName, attributes);
		}
	}

	/**
	 * 在元素结束标签处调用，保存收集到的文字。
	 */
	@Override
	public void endElement(String uri, String localname, String qName) throws SAXException {
		if (matchesName(REMARK_TAG, qName)) {
			annot.setContents(getCollectedText());// 保存该批注的说明文字
		}
		else if (matchesName(PARAMETER_TAG, qName)) {
			// Every Parameter, including Mark, WebURL and Vertices, is stored as a generic
			// property under its Name attribute.
			annot.setPropertyValue(paramName, getCollectedText()); // Parameter
		}
		super.endElement(uri, localname, qName);// call super
	}

	/**
	 * 子元素解析完毕时调用；Appearance解析完后将其与Annot相互关联。
	 */
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof AppearanceHandler) {
			// A null appearance from the child leaves the annotation unlinked and the signature
			// unused.
			appearance = ((AppearanceHandler) child).getAppearance();
			if (appearance != null) {// pair the appearance with the annot.
				appearance.setAnnotation(annot);
				annot.setOwner(appearance);
				annot.setOwner(appearance);// 设置所有者
				if (signature != null) {
					// The signature goes onto the appearance's properties, which is why it had to
					// wait for the Appearance to finish.
					appearance.getProperties().setDefinition(signature);
				}
			}
		}
		super.onChildEnd(child);
	}

	/**
	 * 
	 * <pre>
	 * 	&lt;Annot ID="" Type="8" SignRef="175" Flag="">
	 *   &lt;Appearance BoundaryRef="106"/>
	 * &lt;/Annot>
	 * </pre>
	 */
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// Nothing is written when there is no annotation.
		if (annot == null)
			return;
		appearance = annot.getOwner();// note:appearance may be <b>null</b>

		writeElementStart(writer, indent, qualifyLocal(ANNOT_TAG));
		Object value = null;
		if (annot.getAuthor() != null) {
			value = annot.getAuthor().getUserName();
			writeStringAttribute(writer, qualifyByMode(CREATOR_ATTR, 1), (String) value);
		}
		String idText = annot.getIdentifier();
		writeStringAttribute(writer, qualifyByMode("ID", 1), idText);
		java.util.Date lastModitied = annot.getLastModified();
		if (lastModitied != null) {
			String lastModString = StringTool.getStringFromDateWithout(lastModitied);
			writeStringAttribute(writer, qualifyByMode(LAST_MOD_DATE_ATTR, 1), lastModString);
		}
		// NoRotate and NoZoom are written only when true, ReadOnly only when false, while Print,
		// Visible, ID and Type are always written.
		if (annot.isNoRotate()) {
			writeBooleanAttribute(writer, qualifyByMode(NO_ROTATE_ATTR, 1), annot.isNoRotate());
		}
		if (annot.isNoZoom()) {
			writeBooleanAttribute(writer, qualifyByMode(NO_ZOOM_ATTR, 1), annot.isNoZoom());
		}
		writeBooleanAttribute(writer, qualifyByMode(PRINT_ATTR, 1), annot.isPrint());
		if (!annot.isReadOnly()) {
			writeBooleanAttribute(writer, qualifyByMode(READ_ONLY_ATTR, 1), annot.isReadOnly());
		}
		String type = annot.getTypeName();
		writeStringAttribute(writer, qualifyByMode("Type", 1), type);
		writeBooleanAttribute(writer, qualifyByMode(VISIBLE_ATTR, 1), annot.isVisible());
		if (annot.getSubtype() != null) {
			writeStringAttribute(writer, qualifyByMode(SUBTYPE_ATTR, 1), annot.getSubtype());
		}
		closeOpenTagWithNewline(writer, indent);

		// <Remark>...</Remark>
		String remark = annot.getContents();
		if (remark != null && remark.length() > 0) {
			writeElementStart(writer, indent + 1, qualifyLocal(REMARK_TAG));
			// 以回车换行结尾时，删除其中所有回车换行
			if (remark.endsWith("\r") || remark.endsWith("\n") || remark.endsWith("\r\n")) {
				// For example "line1\nline2\n" becomes "line1line2", while a remark with a line
				// break only in the middle is written unchanged.
				remark = remark.replaceAll("\r", "").replaceAll("\n", "");
			}
			writeTextWithSpaces(writer, remark, true);
			writeElementEnd(writer, indent + 1);
		}

		// make mark
		String mark = annot.getMark();
		// Vertices is read from the generic properties where endElement put it, while Mark and
		// WebURL come from their own getters.
		String vertices = annot.getPropertyValue("Vertices");
		// 添加新的Parameters/Parameter元素
		writeElementStart(writer, indent + 1, qualifyLocal(PARAMETERS_TAG));
		writeElementStart(writer, indent + 2, qualifyLocal(PARAMETER_TAG));
		writeStringAttribute(writer, qualifyByMode(NAME_ATTR, 1), MARK_ATTR);
		writeTextWithSpaces(writer, mark, true);
		writeElementEnd(writer, indent + 2);
		if (annot.getWebURL() != null && !"".equals(annot.getWebURL().trim())) {
			writeElementStart(writer, indent + 2, qualifyLocal(PARAMETER_TAG));
			writeStringAttribute(writer, qualifyByMode(NAME_ATTR, 1), WEB_URL_ATTR);
			writeTextWithSpaces(writer, annot.getWebURL(), true);
			writeElementEnd(writer, indent + 2);
		}
		if (vertices != null && !"".equals(vertices.trim())) {
			writeElementStart(writer, indent + 2, qualifyLocal(PARAMETER_TAG));
			writeStringAttribute(writer, qualifyByMode(NAME_ATTR, 1), VERTICES_ATTR);
			writeTextWithSpaces(writer, vertices, true);
			writeElementEnd(writer, indent + 2);
		}
		// A non-printable annotation also gets an sw_printable parameter set to false, next to the
		// Print attribute written above.
		if (!annot.isPrint()) {
			writeElementStart(writer, indent + 2, qualifyLocal(PARAMETER_TAG));
			writeStringAttribute(writer, qualifyByMode(NAME_ATTR, 1), "sw_printable");
			writeTextWithSpaces(writer, "false", true);
			writeElementEnd(writer, indent + 2);
		}
		writeElementEnd(writer, indent + 1);// Parameters元素结束

		// <Appearance>...</Appearance>
		AppearanceHandler writer2 = new AppearanceHandler(document, appearance);
		writer2.setParent(this);
		writer2.writeIndent(writer, indent + 1);
		writeElementEnd(writer, indent);// over!
	}

	/**
	 * @return the annot
	 */
	public DocProperties getAnnot() {
		// After parsing, this is the DocProperties built from the Annot element.
		return annot;
	}

}
