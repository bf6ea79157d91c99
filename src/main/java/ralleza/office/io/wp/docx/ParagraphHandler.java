/*
 * Parses a paragraph element into a Paragraph and writes a Paragraph back out. While parsing, the
 * root tag creates the paragraph when none was supplied, seeds its format with the document's
 * current operations and adds it to the container. pPr and run tags are then delegated to
 * ParagraphPropertiesHandler and RunHandler, which are pushed on the handler manager. Writing
 * emits the start tag with the paragraph's label, then the paragraph properties, then one
 * RunHandler output per run child, in child order.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.uof.Operation;
import ralleza.office.dom.uof.OperationList;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ChildVisitor;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParagraphHandler extends XmlPart implements WpXmlConstants {

	public final static String PARAGRAPH_TAG = "w:p";
	public final static String RSID_R_ATTR = "w:rsidR";
	public final static String RSID_R_DEFAULT_ATTR = "w:rsidRDefault";
	public final static String RUN_TAG = "w:r";
	public final static String BDO_TAG = "w:bdo";
	public final static String BOOKMARK_END_TAG = "w:bookmarEnd";
	public final static String BOOKMARK_START_TAG = "w:bookmarStart";
	public final static String COMMENT_RANGE_END_TAG = "w:commentRangedEnd";
	public final static String COMMENT_RANGE_START_TAG = "w:commentRangedStart";
	public final static String CUSTOM_XML_TAG = "w:customXml";
	public final static String CUSTOM_XML_DEL_RANGE_END_TAG = "w:customXmlDelRangedEnd";
	public final static String CUSTOM_XML_DEL_RANGE_START_TAG = "w:customXmlDelRangedStart";
	public final static String CUSTOM_XML_INS_RANGE_END_TAG = "w:customXmlInsRangedEnd";
	public final static String CUSTOM_XML_INS_RANGE_START_TAG = "w:customXmlInsRangedStart";
	public final static String CUSTOM_XML_MOVE_FROM_RANGE_END_TAG = "w:customXmlMoveFromRangedEnd";
	public final static String CUSTOM_XML_MOVE_FROM_RANGE_START_TAG = "w:customXmlMoveFromRangedStart";
	public final static String CUSTOM_XML_MOVE_TO_RANGE_END_TAG = "w:customXmlMoveToRangedEnd";
	public final static String CUSTOM_XML_MOVE_TO_RANGE_START_TAG = "w:customXmlMoveTORangedStart";
	public final static String DEL_TAG = "w:del";
	public final static String DIR_TAG = "w:dir";
	public final static String FLD_SIMPLE_TAG = "w:fldSimple";
	public final static String HYPERLINK_TAG = "w:hypeylink";
	public final static String INS_TAG = "w:ins";
	public final static String MOVE_FROM_TAG = "w:moveFrom";
	public final static String MOVE_FROM_RANGE_END_TAG = "w:moveFromRangedEnd";
	public final static String MOVE_FROM_RANGE_START_TAG = "w:moveFromRangedStart";
	public final static String MOVE_TO_TAG = "w:moveTo";
	public final static String MOVE_TO_RANGE_END_TAG = "w:moveToRangedEnd";
	public final static String MOVE_TO_RANGE_START_TAG = "w:moveToRangedStart";
	public final static String O_MATH_TAG = "w:oMath";
	public final static String O_MATH_PARA_TAG = "w:oMathPara";
	public final static String PERM_END_TAG = "w:permEnd";
	public final static String PERM_START_TAG = "w:permStart";
	public final static String PROOF_ERR_TAG = "w:proofErr";
	public final static String R_TAG = "w:r";
	public final static String SDT_TAG = "w:sdt";
	public final static String SMART_TAG_TAG = "w:smartTag";
	public final static String SUB_DOC_TAG = "w:subDoc";

	/**
	 * Used for parsing: the paragraph is created on the root tag and added to this container.
	 */
	public ParagraphHandler(ChildVisitor container, UofDocument doc) {
		this.container = container;
		this.dataPackage = doc;
	}

	/**
	 * Used with an existing paragraph, e.g. when writing; parsing into it skips the operation copy
	 * and the container add, which happen only when the paragraph is null.
	 */
	public ParagraphHandler(UofDocument doc, Paragraph paragraph) {
		super();
		this.paragraph = paragraph;
		this.dataPackage = doc;
	}

	private Paragraph paragraph;
	private ChildVisitor container = null;

	private UofDocument dataPackage = null;

	public Paragraph getParagraph() {
		return paragraph;
	}

	/**
	 * Shared by all instances and advanced only when the strict trace prints, so it counts traced
	 * paragraphs across all handlers.
	 */
	static int parseCount = 0;
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		super.setCollecting(false);
		if (getElementName().equalsIgnoreCase(qName)) {

			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'"  + " id = " + parseCount++);
				
			}

			if (this.paragraph == null) {
				paragraph = new Paragraph();
				
				// 将文档操作集中的操作加入段落格式
				if (this.dataPackage != null) {
					// Operations are copied only when the document's operation set is non-empty;
					// an existing list on the format is extended, otherwise a new one is made. The
					// loop casts the document to WPDocument, so a non-empty set on any other
					// document type throws ClassCastException.
					if (this.dataPackage.getOperationSet().count() > 0){
						OperationList ols = paragraph.getParagraphFormat().getOperationList();
						if (ols == null){
							ols = new OperationList();
						}
			        	for (Operation op : ((WPDocument)this.dataPackage).getOperationSet().getOperations()){
							ols.addOperation(op );
						}
						paragraph.getParagraphFormat().setOperationList(ols);
					}
				}
				// Without a container, the paragraph is reachable only through getParagraph.
				if (container != null){
					this.container.addChild(paragraph);
				}
			}

			
		
			String rsidR = attributes.getValue(RSID_R_ATTR);
			if (rsidR != null) {
				paragraph.setLabel(rsidR);
				
			}
		} else if ("w:pPr".equalsIgnoreCase(qName)) {
			// The pushed handler fills this paragraph's own format object, so pPr and run tags
			// assume the root tag has already created the paragraph.
			ParagraphPropertiesHandler handler = new ParagraphPropertiesHandler(paragraph.getParagraphFormat(),this.dataPackage);
			handler.setParent(this);
			handler.setInStyle(false);
			handler.setElementName(qName);
			getManager().pushHandler(handler);

			handler.startElement(uri, localName, qName, attributes);

		} else if (RUN_TAG.equalsIgnoreCase(qName)) {

			// Each run tag gets a new RunHandler bound to this paragraph; it is pushed before
			// receiving the start tag so that it handles the tags inside the run.
			RunHandler handler = new RunHandler(this.paragraph,this.dataPackage);
			handler.setParent(this);
			handler.setElementName(qName);
			getManager().pushHandler(handler);
			handler.startElement(uri, localName, qName, attributes);

		}

	}

	@Override
	public void finishChild(XmlNodeHandler node) {
		super.finishChild(node);
	}

	@Override
	public void writeXml(Writer writer, int indent) throws IOException {

		writeStartTag(writer, indent, PARAGRAPH_TAG);

		// The label is written as the rsidR attribute, whatever value parsing or the caller left
		// in it.
		writeAttribute(writer, RSID_R_ATTR, paragraph.getLabel());

		
		closeStartTag(writer, indent);

		// Properties are written with no document, right after the start tag and before any run.
		ParagraphPropertiesHandler ppHandler = new ParagraphPropertiesHandler(paragraph.getParagraphFormat(),null);
		ppHandler.setParent(this);
		ppHandler.writeXml(writer, indent + 1);

		for (int i = 0; i < paragraph.getChildrenCount(); i++) {
			ralleza.office.dom.uof.DocumentNode child = paragraph.getChildAt(i);
			// Children that are not runs are not written.
			if (child instanceof Run) {
				Run run = (Run) child;
				FieldBase field = run.getParagraphProperties().getField();
				this.dataPackage.getTempArea();
				if (field != null) {
					ArrayList locations = new ArrayList();

				}

				run.getParagraphProperties().getOperationList();
				this.dataPackage.getOperationSet();

				if (child instanceof Run) {
					// Unlike parsing, the writer is given the run itself rather than the
					// paragraph.
					RunHandler handler = new ralleza.office.io.wp.docx.RunHandler(run,this.dataPackage);
					handler.setParent(this);
					handler.writeXml(writer, indent + 1);
				}

			}
		}
		writeEndTag(writer, indent);
	}
}
