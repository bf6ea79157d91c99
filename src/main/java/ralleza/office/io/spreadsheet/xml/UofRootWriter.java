/*
 * Writes the XML declaration and root element of the main UOF file. The mimetype attribute is
 * chosen from the document's runtime type. For spreadsheets, a nested overview lists each sheet's
 * identifier and name. Parsing only recognises the root and overview tags and logs the root in
 * strict mode.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.util.XmlUtils;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 主文件节点writer
 * 
 */
public class UofRootWriter extends XmlPart {
    /**
     * Document whose runtime type decides the mimetype and whether the sheet overview is written.
     */
    private UofDocument document;

    public UofRootWriter(UofDocument document) {
        this.document = document;
    }

    /**
     * Root element name and the fixed attribute values written on every root element.
     */
    public static final String ROOT_ELEMENT_TAG = "uof:UOF_0000";
    public static final String MIMETYPE_ATTR = "mimetype_0001";
    public static final String SPREADSHEET_MIME_TYPE = "vnd.uof.spreadsheet";
    public static final String DOCUMENT_MIME_TYPE = "vnd.uof.text";
    public static final String LANGUAGE_ATTR = "language_0002";
    public static final String LANGUAGE_CN = "cn";
    public static final String VERSION_ATTR = "version_0003";
    public static final String VERSION_VALUE = "2.0";
    public static final String XMLNS_UOF_ATTR = "xmlns:uof";
    public static final String UOF_NAMESPACE = "http://schemas.uof.org/cn/2009/uof";
    public static final String XMLNS_XSI_ATTR = "xmlns:xsi";
    public static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String SCHEMA_LOCATION_ATTR = "xsi:schemaLocation";
    public static final String SCHEMA_LOCATION_VALUE = "http://schemas.uof.org/cn/2009/uof D:/UOF/uof2_schema/uof.xsd";

    /**
     * Tags of the overview block that is written only for spreadsheet documents.
     */
    public static final String OVERVIEW_TAG = "uof:概览_0006";
    public static final String STATISTICS_TAG = "uof:工作表统计_0007";
    public static final String SUMMARY_TAG = "uof:工作表摘要_0010 ";
    public static final String IDENTIFIER_TAG = "标识符_0008";
    public static final String NAME_TAG = "名称_0009";

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Text collection is switched off for every start tag this handler sees.
        super.setCollecting(false);
        if (getElementName().equalsIgnoreCase(qName)) {
            if (getStrict()) {
                System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
            }
        }
        if (qName.equalsIgnoreCase(OVERVIEW_TAG)) {

        } else if (qName.equalsIgnoreCase(STATISTICS_TAG)) {

        } else if (qName.equalsIgnoreCase(SUMMARY_TAG)) {

        }
    }

    

    /**
     * 主体输出
     * 
     * @param in
     * @param indentNum
     */
    @Override
    public void writeContent(final Writer in, final int indentNum) throws IOException {
        // The declaration is written straight to the writer before any element, since an XML
        // declaration is only valid at the very start of a document.
        in.write(XmlUtils.createDefaultXmlDeclaration());

        writeElementStart(in, indentNum, ROOT_ELEMENT_TAG);
        writeStringAttribute(in, XMLNS_UOF_ATTR, UOF_NAMESPACE);
        writeStringAttribute(in, XMLNS_XSI_ATTR, XSI_NAMESPACE);
        // Mimetype is chosen by runtime type; a document that is neither an SSDocument nor a
        // WPDocument gets no mimetype attribute.
        if (document instanceof SSDocument) {
            writeStringAttribute(in, MIMETYPE_ATTR, SPREADSHEET_MIME_TYPE);
        }
        if (document instanceof WPDocument) {
            writeStringAttribute(in, MIMETYPE_ATTR, DOCUMENT_MIME_TYPE);
        }
        writeStringAttribute(in, LANGUAGE_ATTR, LANGUAGE_CN);
        writeStringAttribute(in, VERSION_ATTR, VERSION_VALUE);
        writeStringAttribute(in, SCHEMA_LOCATION_ATTR, SCHEMA_LOCATION_VALUE);
        closeOpenTagWithNewline(in, indentNum);
        // 输出子节点
        if (document instanceof SSDocument) {
            writeElementStart(in, indentNum + 1, OVERVIEW_TAG);
            closeOpenTagWithNewline(in, indentNum + 1);
            writeElementStart(in, indentNum + 2, STATISTICS_TAG);
            closeOpenTagWithNewline(in, indentNum + 2);
            for (SSSheet sheet :  ((SSDocument)document).getSheets()) {
                writeElementStart(in, indentNum + 3, SUMMARY_TAG);
                // Each sheet summary carries the sheet's id and name as attributes.
                writeStringAttribute(in, IDENTIFIER_TAG, sheet.getId());
                writeStringAttribute(in, NAME_TAG, sheet.getName());
                writeElementEnd(in, indentNum + 3);
            }
            writeElementEnd(in, indentNum + 2);
            writeElementEnd(in, indentNum + 1);
        }
        // The root is closed after the overview, so for a non-spreadsheet document it has no child
        // elements.
        writeElementEnd(in, indentNum);
    }
}
