/*
 * Parses and writes one spreadsheet cell element inside a row. On parse, the cell's own start tag
 * finds or creates the cell in the sheet from the row index and a one-based column attribute, then
 * applies the style and hyperlink references. Merge and span tags are handled inline, while data,
 * comment and anchor tags go to pushed child handlers. Comments return through onChildEnd.
 * writeContent reverses the process: it converts the column back to one-based, writes merge spans
 * minus one, and writes data, comment and anchor children only when the cell has them.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.dom.spreadsheet.Merge;
import ralleza.office.dom.spreadsheet.Row;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.spreadsheet.CellFormat;
import ralleza.office.dom.spreadsheet.Comment;
import ralleza.office.dom.uof.Anchor;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.io.uof2.AnchorHandler;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.spreadsheet.ElementIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 单元格writer
 * 
 */
public class CellWriter extends XmlPart implements ElementIo {
    /**
     * Cell being parsed or written; during parsing it is replaced by the sheet's cell at the
     * parsed position.
     */
    private SSCell cell;
    /**
     * Row whose index is used to locate the cell in the sheet.
     */
    private Row row;
    /**
     * Sheet that owns the cell; used for cell lookup, merges, document access and id allocation.
     */
    private SSSheet sheet;

    public CellWriter(SSCell cell, Row row, SSSheet sheet) {
        this.cell = cell;
        this.row = row;
        this.sheet = sheet;
    }

    /**
     * 对应COLUMN_INDEX
     */
    public static final String COLUMN_INDEX_ATTR = "列号_E7BC";

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.setCollecting(false);
        String attrValue  = null;
        
        if (getElementName().equalsIgnoreCase(qName)) {
            if (getStrict()) {
                System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
            }
            // The column attribute is one-based, so 5 becomes index 4. When it is absent, -1 is
            // passed on, and non-numeric text throws NumberFormatException.
            int columnLocation = -1;
            if ((attrValue = attributes.getValue(COLUMN_INDEX_ATTR)) != null) {
                columnLocation = Integer.valueOf(attrValue) - 1;
            }
            // The merge, data, comment and anchor branches all use the cell obtained here, so the
            // cell's own start tag must be processed first.
            cell = sheet.getOrCreateCell(row.getIndex(), columnLocation, null);
            CellFormat cellFormat = cell.getCellFormat();
            if ((attrValue = attributes.getValue("式样引用_E7BD")) != null) {
                cellFormat.setParentProps(cell.getDocument().getStyleByRef(attrValue));
            }

            if ((attrValue = attributes.getValue("超链接引用_E7BE")) != null) {
                cellFormat.setFillRef(cell.getDocument().getHyperLink(attrValue));
            }
        } else if (qName.equalsIgnoreCase("表:合并_E7AF")) {
            // File spans count extra rows and columns beyond the first. For example, a row count
            // of 1 with no column count calls createMerge(cell, 2, 1); zero or missing values for
            // both skip the merge.
            int columnSpan = 0;
            int rowSpan = 0;
            if ((attrValue  = attributes.getValue("行数_E7B1")) != null) {
                rowSpan = Integer.valueOf(attrValue);
            }
            if ((attrValue  = attributes.getValue("列数_E7B0")) != null) {
                columnSpan = Integer.valueOf(attrValue);
            }
            if (rowSpan > 0 || columnSpan > 0) {
                sheet.createMerge(cell, rowSpan + 1, columnSpan + 1);
            }
        } else if (qName.equalsIgnoreCase("跨度_E7B2")) {
            // This element's text is collected here and read back as an integer in endElement.
            super.setCollecting(true);
        } else if (qName.equalsIgnoreCase("表:数据_E7B3")) {
            // Cell data is parsed into the current cell through a handler that gets the sheet's
            // document.
            CellDataHandler cellDataHandler = new CellDataHandler(cell, sheet.getDocument());
            cellDataHandler.setParent(this);
            cellDataHandler.setElementName(qName);
            getManager().pushHandler(cellDataHandler);
            cellDataHandler.startElement(uri, localName, qName, attributes);
        } else if (qName.equalsIgnoreCase("表:批注_E7B7")) {
            // The comment handler starts without a comment; the parsed one is collected in
            // onChildEnd.
            CommentHandler commentHandler = new CommentHandler(cell, null);
            commentHandler.setParent(this);
            commentHandler.setElementName(qName);
            getManager().pushHandler(commentHandler);
            commentHandler.startElement(uri, localName, qName, attributes);
        } else if (qName.equalsIgnoreCase("uof:锚点_C644")) {
            // The anchor is attached to the cell before its handler runs, so the handler fills in
            // an object the cell already holds.
            Anchor graphic = new Anchor();
            cell.addAnnotation(graphic, null);
            AnchorHandler anchorHandler = new AnchorHandler(graphic, cell.getDocument());
            anchorHandler.setParent(this);
            anchorHandler.setElementName(qName);
            getManager().pushHandler(anchorHandler);
            anchorHandler.startElement(uri, localName, qName, attributes);
        } 
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (qName.equalsIgnoreCase("跨度_E7B2")) {
            // The collected span text is stored as the format's indent; empty or non-numeric text
            // throws NumberFormatException.
            int colspan = Integer.valueOf(getCollectedText());
            cell.getCellFormat().setIndent(colspan);
        }
        super.endElement(uri, localName, qName);
    }    

    @Override
    public void onChildEnd(final XmlNodeHandler child) {
        if (child instanceof CommentHandler) {
            Comment comment = ((CommentHandler)child).getComment();
            if (comment != null) {
                // Each parsed comment takes the sheet's next id as the z-index of its content
                // before it is stored on the cell.
                comment.getContent().setZIndex(sheet.nextId());
                cell.setValidation(comment, null);
            }
        }
        super.onChildEnd(child);
    }

    /**
     * 主体输出
     * 
     * @param in
     * @param indentNum
     */
    @Override
    public void writeContent(final Writer in, final int indentNum) throws IOException {
        writeElementStart(in, indentNum, "表:单元格_E7F2");
        // Stored column indices are zero-based, so index 4 is written as 5, mirroring the parse.
        writeStringAttribute(in, COLUMN_INDEX_ATTR, String.valueOf(cell.getIndex() + 1));
        CellFormat cellFormat = cell.getCellFormat();
        // The style reference prefers the resolved style's name and falls back to its alias; if
        // both are null, the attribute is left out.
        if (cellFormat.getResolvedStyle() != null) {
            String styleRef = cellFormat.getResolvedStyle().getName();
            if (styleRef == null) {
                styleRef = cellFormat.getResolvedStyle().getAlias();
            }
            if (styleRef != null) {
                writeStringAttribute(in, "式样引用_E7BD", styleRef);
            }
        }
        if (cellFormat.getFillRef() != null) {
            String linkRef = cellFormat.getFillRef().getUrl();
            if (linkRef != null) {
                writeStringAttribute(in, "超链接引用_E7BE", linkRef);
            }
        }
        closeOpenTagWithNewline(in, indentNum);

        Merge merge = cell.getMerge();
        // Only the merge's origin cell writes the merge element. Spans are written minus one, so a
        // 3-row by 1-column merge writes a row count of 2 and no column count.
        if (merge != null && merge.isOrigin(cell)) {
            writeElementStart(in, indentNum, "表:合并_E7AF");
            int columnSpan = merge.getColumnSpan() - 1;
            if (columnSpan > 0) {
                writeLongAttribute(in, "列数_E7B0", columnSpan);
            }
            int rowSpan = merge.getRowSpan() - 1;
            if (rowSpan > 0) {
                writeLongAttribute(in, "行数_E7B1", rowSpan);
            }
            writeSelfClose(in, indentNum);
        }
        
        // Span is written only when the indent is positive, so an indent of zero produces no
        // element.
        if (cellFormat.getIndent() > 0) {
            writeElementStart(in, indentNum, "跨度_E7B2");
            writeInt(in, cellFormat.getIndent());
            writeElementEnd(in, indentNum);
        }

        // 输出子链
        if (!cell.getRuns().isEmpty() || cell.isFormula()) {
            // A data element is written only when the cell has text runs or is a formula; an empty
            // non-formula cell gets none.
            new CellDataHandler(cell, sheet.getDocument()).writeContent(in, indentNum + 1);
        }
        
        if (cell.getValidation() != null) {
            new CommentHandler(cell, cell.getValidation()).writeContent(in, indentNum + 1);
        }
        if (!cell.getAnnotations().isEmpty()) {
            // Each annotation becomes its own anchor element, in the order the cell returns them.
            for (GraphicObject gh : cell.getAnnotations()) {
                new AnchorHandler(gh, cell.getDocument()).writeContent(in, indentNum + 1);
            }
        }
        writeElementEnd(in, indentNum);
    }
    
}
