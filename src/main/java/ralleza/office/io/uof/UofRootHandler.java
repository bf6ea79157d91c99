/*
 * Top-level handler for the root element. Writing outputs the XML declaration and the root tag
 * with its namespace declarations, language, version and a mimetype chosen from the document's
 * class. Then sections follow in fixed order: metadata, styles, bookmarks, hyperlinks, objects,
 * custom data, the body for the document's type, attachments and signatures. Each section is
 * written only when its container exists. Parsing turns each recognised child start tag into the
 * matching handler, which is parented, named, registered and given the tag. The document's
 * edit-track list is cleared after every write and at the end of the word-processing body.
 */
package ralleza.office.io.uof;

import ralleza.office.UOFFont;
import ralleza.office.dom.NamedNode;
import office.dom.edf.EDFDocument;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.page.PGDocument;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.EmbedAudio;
import ralleza.office.dom.uof.EmbedFormula;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.OleObject;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.edf.content.FormatDocumentHandler;
import ralleza.office.io.form.ElectronicFormElement;
import ralleza.office.io.pg.animation.PresentationHandler;
import ralleza.office.io.spreadsheet.SpreadsheetIo;
import ralleza.office.io.wp.xml.TextProcessing;
import ralleza.office.util.DebugConfig;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UofRootHandler extends XmlNodeHandler implements XmlNames {

	/**
	 * The constructor sets this as the element name; startElement compares incoming tags against
	 * this same constant.
	 */
	public static final String ROOT_ELEMENT = "uof:UOF";

	public static final String LOC_ID_VALUE = "u0000";

	public static final String XMLNS_UOF = "xmlns:uof";

	public static final String XMLNS_WORDPROC = "xmlns:字";

	public static final String XMLNS_GRAPH = "xmlns:图";

	public static final String XMLNS_SPREADSHEET = "xmlns:表";

	public static final String XMLNS_SLIDESHOW = "xmlns:演";

	public static final String XMLNS_EDF = "xmlns:版";

	public static final String XMLNS_FORMS = "xmlns:表单";

	public static final String XMLNS_DS = "xmlns:ds";

	/**
	 * The NS_ values are only written as xmlns attribute values; parsing compares qualified names
	 * with fixed prefixes, never namespace URIs.
	 */
	public static final String NS_UOF = "http://schemas.uof.org/cn/2003/uof";

	public static final String NS_WORDPROC = "http://schemas.uof.org/cn/2003/uof-wordproc";

	public static final String NS_GRAPH = "http://schemas.uof.org/cn/2003/graph";

	public static final String NS_DSIG = "http://www.w3.org/2000/09/xmldsig#";

	public static final String NS_SPREADSHEET = "http://schemas.uof.org/cn/2003/uof-spreadsheet";

	public static final String NS_SLIDESHOW = "http://schemas.uof.org/cn/2003/uof-slideshow";

	public static final String NS_EDF = "http://schemas.uof.org/cn/2009/edf";

	public static final String NS_FORMS = "http://schemas.uof.org/cn/2003/uof-forms";

	public static final String LANGUAGE_ATTR = "uof:language";

	public static final String VERSION_ATTR = "uof:version";

	public static final String LANGUAGE_VALUE = "cn";

	public static final String VERSION_VALUE = "1.1";

	public static final String XMLNS_XSI = "xmlns:xsi";

	public static final String SCHEMA_LOCATION_ATTR = "xsi:schemaLocation";

	public static final String NS_UOF_DEFAULT = NS_UOF;

	public static final String MIMETYPE_ATTR = "uof:mimetype";

	public static final String EXTENSION_AREA_NAME = "uof:扩展区";

	private UofDocument document = null;

	public UofRootHandler(UofDocument document) {
		this.document = document;
		// The element name is fixed here, unlike child handlers, which get theirs from
		// setElementName during parsing.
		this.setElementName(ROOT_ELEMENT);
	}

	@Override
	public void writeIndent(Writer writer, int indentLevel) throws IOException {
		// The XML declaration is produced by passing the whole declaration text as the element
		// name, at the same indent level as the root.
		writeElementStart(writer, indentLevel,
				"?xml version=\"1.0\" encoding=\"UTF-8\"?");
		writeElementStart(writer, indentLevel, ROOT_ELEMENT);
		writeStringAttribute(writer, "uof:locID", LOC_ID_VALUE);
		writeStringAttribute(writer, XMLNS_UOF, NS_UOF);
		writeStringAttribute(writer, XMLNS_WORDPROC, NS_WORDPROC);
		writeStringAttribute(writer, XMLNS_GRAPH, NS_GRAPH);
		writeStringAttribute(writer, XMLNS_DS, NS_DSIG);
		writeStringAttribute(writer, XMLNS_SPREADSHEET, NS_SPREADSHEET);
		writeStringAttribute(writer, XMLNS_SLIDESHOW, NS_SLIDESHOW);
		writeStringAttribute(writer, XMLNS_EDF, NS_EDF);
		writeStringAttribute(writer, XMLNS_FORMS, NS_FORMS);
		writeStringAttribute(writer, LANGUAGE_ATTR, LANGUAGE_VALUE);
		writeStringAttribute(writer, VERSION_ATTR, VERSION_VALUE);

		// The first matching type wins: SSDocument, then PGDocument, then EDFDocument; any other
		// class, e.g. a FormDocument that is none of these three, gets the text mimetype.
		if (document instanceof SSDocument) {
			writeStringAttribute(writer, MIMETYPE_ATTR,
					"vnd.uof.spreadsheet");
		} else if (document instanceof PGDocument) {
			writeStringAttribute(writer, MIMETYPE_ATTR,
					"vnd.uof.presentation");
		} else if (document instanceof EDFDocument) {
			writeStringAttribute(writer, MIMETYPE_ATTR,
					"vnd.uof.fixedlayout");
		} else // 默认为WP
		{
			writeStringAttribute(writer, MIMETYPE_ATTR,
					"vnd.uof.text");
		}
		closeOpenTagWithNewline(writer, indentLevel);

		// 元数据
		if (document.getDocumentAttribute() != null) {
			DocumentAttributeHandler dah = new DocumentAttributeHandler(
					document.getDocumentAttribute());
			dah.setParent(this);
			dah.writeIndent(writer, indentLevel + 1);
		}

		// 式样集
		UOFResourceCollection styleContainer = document
				.getResourceContainer(NamedNode.class);
		UOFResourceCollection fontContainer = document
				.getResourceContainer(UOFFont.class);
		// A style set is written if either the style or the font container exists; StyleSetHandler
		// gets the whole document.
		if (styleContainer != null || fontContainer != null) {
			StyleSetHandler ssh = new StyleSetHandler(document);
			ssh.setParent(this);
			ssh.writeIndent(writer, indentLevel + 1);
		}

		// 书签集
		if (document.getBMarkContainer() != null) {
			BookmarkSetIo bmh = new BookmarkSetIo(document);
			bmh.setParent(this);
			bmh.writeIndent(writer, indentLevel + 1);
		}

		// 超链接集
		if (document.getSuperLinkContainer() != null) {
			// This handler receives the hyperlink container itself rather than the document.
			SuperLinkSetHandler slh = new SuperLinkSetHandler(document
					.getSuperLinkContainer());
			slh.setParent(this);
			slh.writeIndent(writer, indentLevel + 1);
		}

		// 对象集
		UOFResourceCollection chartContainer = document
				.getResourceContainer(DrawingContext.class);
		UOFResourceCollection imageContainer = document
				.getResourceContainer(EmbedImage.class);
		UOFResourceCollection audioContainer = document
				.getResourceContainer(EmbedAudio.class);
		UOFResourceCollection oleObjectContainer = document
				.getResourceContainer(OleObject.class);
		UOFResourceCollection formulaContainer = document
				.getResourceContainer(EmbedFormula.class);
		// An object set is written if any of the five containers exists. ObjectSetHandler fetches
		// them again and skips null ones, and it writes nothing for audio. So a document with only
		// an audio container gets an object set with no children.
		if (chartContainer != null || imageContainer != null
				|| audioContainer != null || oleObjectContainer != null
				|| formulaContainer != null) {
			ObjectSetHandler osh = new ObjectSetHandler(document);
			osh.setParent(this);
			osh.writeIndent(writer, indentLevel + 1);
		}

		// 用户数据集
		if (document.getCustomDataContainer() != null) {
			CustomDataSetHandler udsh = new CustomDataSetHandler(document);
			udsh.setParent(this);
			udsh.writeIndent(writer, indentLevel + 1);
		}

		// 输出特定应用元素
		if (document instanceof WPDocument) {
			TextProcessing tp = new TextProcessing((WPDocument) document);
			tp.setParent(this);
			tp.writeIndent(writer, indentLevel + 1);
		}

		if (document instanceof SSDocument) {
			SpreadsheetIo ssi = new SpreadsheetIo((SSDocument) document);

			ssi.setParent(this);
			ssi.writeIndent(writer, indentLevel + 1);
		}

		if (document instanceof PGDocument) {
			PresentationHandler ph = new PresentationHandler(
					(PGDocument) document);
			ph.setParent(this);
			ph.writeIndent(writer, indentLevel + 1);
		}

		if (document instanceof EDFDocument) {

			FormatDocumentHandler fdh = new FormatDocumentHandler(
					(EDFDocument) document);

			fdh.setParent(this);
			fdh.writeIndent(writer, indentLevel + 1);
		}

		if (document instanceof FormDocument) {
			ElectronicFormElement fih = new ElectronicFormElement(
					(FormDocument) document);

			fih.setParent(this);
			fih.writeIndent(writer, indentLevel + 1);
		}

		// 附件集
		if (document.getAttachInfoContainer() != null) {
			AttachmentSetIo ash = new AttachmentSetIo(document);
			ash.setParent(this);
			ash.writeIndent(writer, indentLevel + 1);
		}

		// 签名集
		if (document.getSignInfoContainer() != null && !getCompact()) {
			SignatureSetHandler ssh = new SignatureSetHandler(document);
			ssh.setParent(this);
			ssh.writeIndent(writer, indentLevel + 1);
		}

		writeElementEnd(writer, indentLevel);
		// Flushes but does not close the writer; closing stays with the caller.
		writer.flush();

		// 清空列表
		document.clearEditTracks();
	}

	@Override
	public void startElement(String arg0, String arg1, String arg2,
			Attributes attrs) throws SAXException {

		// The root's own attributes are not read; it only logs in strict mode.
		if (ROOT_ELEMENT.equalsIgnoreCase(arg2)) {
			// 处理根元素属性
			if (getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析'"
						+ getElementName() + "'");
			}
		} else if ("uof:元数据".equalsIgnoreCase(arg2)) {
			// 元数据
			DocumentAttributeHandler dah = new DocumentAttributeHandler(document
					.getDocumentAttribute());
			dah.setParent(this);
			dah.setElementName(arg2);
			getManager().registerHandler(dah);
			dah.startElement(arg0, arg1, arg2, attrs);
		} else if ("uof:书签集".equalsIgnoreCase(arg2)) {
			// 书签集
			BookmarkSetIo bmh = new BookmarkSetIo(document);
			bmh.setParent(this);
			bmh.setElementName(arg2);
			getManager().registerHandler(bmh);
			bmh.startElement(arg0, arg1, arg2, attrs);
		} else if (SuperLinkSetHandler.SUPER_LINK_SET_TAG
				.equalsIgnoreCase(arg2)) {
			// 超链接集
			ElementContainer slContainer = document.getSuperLinkContainer();
			if (slContainer == null) {
				slContainer = document.createSuperLinkContainer();
			}
			SuperLinkSetHandler slh = new SuperLinkSetHandler(slContainer);
			slh.setParent(this);
			slh.setElementName(arg2);
			getManager().registerHandler(slh);
			slh.startElement(arg0, arg1, arg2, attrs);
		} else if (ObjectSetHandler.OBJECTS_TAG.equalsIgnoreCase(arg2)) {
			ObjectSetHandler osh = new ObjectSetHandler(document);
			osh.setParent(this);
			osh.setElementName(arg2);
			getManager().registerHandler(osh);
			osh.startElement(arg0, arg1, arg2, attrs);
		} else if ("uof:用户数据集"
				.equalsIgnoreCase(arg2)) {
			CustomDataSetHandler udsh = new CustomDataSetHandler(document);

			udsh.setParent(this);
			udsh.setElementName(arg2);
			getManager().registerHandler(udsh);
			udsh.startElement(arg0, arg1, arg2, attrs);
		} else if ("uof:式样集".equalsIgnoreCase(arg2)) {
			StyleSetHandler ssh = new StyleSetHandler(document);

			ssh.setParent(this);
			ssh.setElementName(arg2);
			getManager().registerHandler(ssh);
			ssh.startElement(arg0, arg1, arg2, attrs);
		} else if ("uof:签名集".equalsIgnoreCase(arg2)) {
			SignatureSetHandler ssh = new SignatureSetHandler(document);
			ssh.setParent(this);
			ssh.setElementName(arg2);
			getManager().registerHandler(ssh);
			ssh.startElement(arg0, arg1, arg2, attrs);
			// The rule-reader step runs only for a WPDocument. This branch comes before the second
			// uof:签名集 branch, so that later branch is never reached.
			if (document instanceof WPDocument) {
				getManager().getRuleReader().headEnd("处理规则读取完成",
						(WPDocument) document);
			}
		} else if ("uof:文字处理".equalsIgnoreCase(arg2)) {
			if (DebugConfig.enabled) {
				DebugConfig.log("开始文字处理主体内容：");
			}

			// Each body branch casts the document to the matching type; a body tag in a document
			// of another class throws ClassCastException.
			TextProcessing textProcessing = new TextProcessing(
					(WPDocument) document);
			textProcessing.setParent(this);
			textProcessing.setElementName(arg2);
			getManager().registerHandler(textProcessing);
			textProcessing.startElement(arg0, arg1, arg2, attrs);
			if (DebugConfig.enabled) {
				DebugConfig.log("完成读取文字处理主体内容：");
			}
		}
		else if ("uof:电子表格".equalsIgnoreCase(arg2)) {

			SpreadsheetIo spreadsheetIo = new SpreadsheetIo(
					(SSDocument) document);
			spreadsheetIo.setParent(this);
			spreadsheetIo.setElementName(arg2);
			getManager().registerHandler(spreadsheetIo);
			spreadsheetIo.startElement(arg0, arg1, arg2, attrs);
		} else if ("uof:演示文稿".equalsIgnoreCase(arg2)) {
			PresentationHandler spreadsheetIo = new PresentationHandler(
					(PGDocument) document);
			spreadsheetIo.setParent(this);
			spreadsheetIo.setElementName(arg2);
			getManager().registerHandler(spreadsheetIo);
			spreadsheetIo.startElement(arg0, arg1, arg2, attrs);
		} else if ("uof:版式文档".equalsIgnoreCase(arg2)) {

			FormatDocumentHandler presentationIo = new FormatDocumentHandler(
					(EDFDocument) document);
			presentationIo.setParent(this);
			presentationIo.setElementName(arg2);
			getManager().registerHandler(presentationIo);
			presentationIo.startElement(arg0, arg1, arg2, attrs);
		} else if ("uof:电子表单".equalsIgnoreCase(arg2)) {
			ElectronicFormElement formIo = new ElectronicFormElement(
					(FormDocument) document);
			formIo.setParent(this);
			formIo.setElementName(arg2);
			getManager().registerHandler(formIo);
			formIo.startElement(arg0, arg1, arg2, attrs);
		}
		else if (EXTENSION_AREA_NAME.equalsIgnoreCase(arg2)) {
			// The extension area is only handled during parsing; writeIndent writes no extension
			// area.
			ExtensionAreaHandler eah = new ExtensionAreaHandler(document);
			eah.setParent(this);
			eah.setElementName(arg2);
			getManager().registerHandler(eah);
			eah.startElement(arg0, arg1, arg2, attrs);
		} else if ("uof:附件集".equalsIgnoreCase(arg2)) {
			AttachmentSetIo ash = new AttachmentSetIo(document);
			ash.setParent(this);
			ash.setElementName(arg2);
			getManager().registerHandler(ash);
			ash.startElement(arg0, arg1, arg2, attrs);
		} else if ("uof:签名集"
				.equalsIgnoreCase(arg2)) {
			SignatureSetHandler ssh = new SignatureSetHandler(document);
			ssh.setParent(this);
			ssh.setElementName(arg2);
			getManager().registerHandler(ssh);
			ssh.startElement(arg0, arg1, arg2, attrs);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Edit tracks added while the word-processing body was read are dropped when that body
		// ends.
		if ("uof:文字处理".equalsIgnoreCase(qName)) {
			document.clearEditTracks();
		} else if ("uof:电子表格".equalsIgnoreCase(qName)) {

		} else if ("uof:版式文档".equalsIgnoreCase(qName)) {

		} else if ("uof:演示文稿".equalsIgnoreCase(qName)) {

		}
		// Runs for every tag, after any clearing above.
		super.endElement(uri, localName, qName);
	}

}
