/*
 * Reads and writes one cell style element. During SAX parsing it fills a NamedObject from the
 * element's attributes and registers it in the document's resource container. It passes the font,
 * alignment, border and fill child elements to handlers pushed onto the manager, and reads number
 * format attributes inline. Border and fill results come back through onChildEnd. For output,
 * writeContent emits the style's own attributes, then writeChildren writes font, alignment and
 * number format every time, and border and fill only when present and flagged. Both directions
 * share the cellStyle and document fields.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.StyleRank;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.spreadsheet.ChartValues;
import ralleza.office.dom.spreadsheet.NamedObject;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.spreadsheet.ElementIo;
import ralleza.office.io.uof2.Borders;
import ralleza.office.io.uof2.FillStyleHandler;
import ralleza.office.io.uof2.ParagraphWriter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 单元格格式_9916
 * 
 */
public class CellStyleWriter extends XmlPart implements ElementIo {
    /**
     * Style being parsed into or written out; if it is null when the style's start tag arrives,
     * startElement creates a new one.
     */
    private NamedObject cellStyle;
    /**
     * Owning document, used to resolve base style references, to hold the resource container, and
     * to pass to the font and fill handlers.
     */
    private UofDocument document;

    public CellStyleWriter(NamedObject cellStyle, UofDocument document) {
        this.cellStyle = cellStyle;
        this.document = document;
    }

    /**
     * 单元格格式_9916
     */
    public static final String CELL_STYLE_TAG = "式样:单元格式样_9916";
    /**
     * 对应ID
     */
    public static final String ID_ATTR = "标识符_E7AC";
    /**
     * 对应NAME
     */
    public static final String NAME_ATTR = "名称_E7AD";
    /**
     * 对应TYPE
     */
    public static final String TYPE_ATTR = "类型_E7AC";
    /**
     * 对应BASE_STYLE_REFERENCE
     */
    public static final String BASE_STYLE_REF_ATTR = "基式样引用_E827";
    /**
     * 表:字体格式_E7A7
     */
    public static final String FONT_FORMAT_TAG = "表:字体格式_E7A7";
    /**
     * 表:对齐格式_E7A8
     */
    public static final String ALIGNMENT_FORMAT_TAG = "表:对齐格式_E7A8";
    /**
     * 表:数字格式_E7A9
     */
    public static final String NUMBER_FORMAT_TAG = "表:数字格式_E7A9";
    /**
     * 表:文字排列方向_E7AB 
     */
    public static final String TEXT_DIRECTION_TAG = "表:文字排列方向_E7AB";
    /**
     * 对应CATOGORY_NAME
     */
    public static final String CATEGORY_ATTR = "分类名称_E740";
    /**
     * 对应:格式码_E73F
     */
    public static final String FORMAT_CODE_ATTR = "格式码_E73F";
    /**
     * 表:边框_4133
     */
    public static final String BORDER_TAG = "表:边框_4133";
    /**
     * 表:填充_E7A3
     */
    public static final String FILL_TAG = "表:填充_E7A3";

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Text collection is turned off for every start tag, since none of the elements handled
        // here reads character content.
        super.setCollecting(false);
        if (getElementName().equalsIgnoreCase(qName)) {
            if (getStrict()) {
                System.out.println(getClass().getSimpleName() + "开始解析");
            }
            // A null style is replaced with a new NamedObject so the setters below always have a
            // target.
            if (cellStyle == null) {
                cellStyle = new NamedObject(null);
            }
            Object attrValue;
            if ((attrValue = attributes.getValue(ID_ATTR)) != null) {
                cellStyle.setId((String)attrValue);
            }

            // 有可能为null
            if ((attrValue = attributes.getValue(NAME_ATTR)) != null) {
                cellStyle.setName((String)attrValue);
            }
            // When there is no type attribute, the rank defaults to 2 instead of being parsed.
            if ((attrValue = attributes.getValue(TYPE_ATTR)) != null) {
                cellStyle.setRank(StyleRank.parse((String)attrValue));
            } else {
                cellStyle.setRank((byte) 2);
            }
            if ((attrValue = attributes.getValue(BASE_STYLE_REF_ATTR)) != null) {
                // The base style is resolved by reference through the document and becomes the
                // style's parent.
                cellStyle.setParent(document.getStyleByRef((String)attrValue));
            }

            // The container is looked up by NamedNode; if there is none, one is created, so the
            // parsed style is always added somewhere.
            UOFResourceCollection container = document.getResourceContainer(NamedNode.class);
            if (container == null) {
                container = document.createResourceContainer();
            }
            container.addElement((NamedNode) cellStyle);
        } else if (FONT_FORMAT_TAG.equalsIgnoreCase(qName)) {
            // Font formatting is parsed straight into the style's own paragraph style. The handler
            // is pushed before its startElement is replayed, so it sees its own opening tag and
            // the nested events that follow.
            ParagraphWriter fontHandler = new ParagraphWriter(cellStyle.getStyle(), document);
            fontHandler.setParent(this);
            fontHandler.setElementName(qName);
            getManager().pushHandler(fontHandler);
            fontHandler.startElement(uri, localName, qName, attributes);
        } else if (ALIGNMENT_FORMAT_TAG.equalsIgnoreCase(qName)) {
            // Alignment is parsed straight into the style's layout properties, so nothing needs
            // copying back when this child ends.
            TablePropertiesWriter alignmentHandler = new TablePropertiesWriter(cellStyle.getLayout());
            alignmentHandler.setParent(this);
            alignmentHandler.setElementName(qName);
            getManager().pushHandler(alignmentHandler);
            alignmentHandler.startElement(uri, localName, qName, attributes);
        } else if (NUMBER_FORMAT_TAG.equalsIgnoreCase(qName)) {
            // Number format has no child handler: its category goes onto the style and its format
            // code onto the style's format object.
            Object attrValue;
            if ((attrValue = attributes.getValue(CATEGORY_ATTR)) != null) {
                cellStyle.setCategory((String)attrValue);
            }
            if ((attrValue = attributes.getValue(FORMAT_CODE_ATTR)) != null) {
                cellStyle.getFormat().setFormatCode((String)attrValue);
            }
        } else if (BORDER_TAG.equalsIgnoreCase(qName)) {
            // The border handler starts with no border set; the set it builds is copied onto the
            // style in onChildEnd.
            Borders borderHandler = new Borders(null);
            borderHandler.setParent(this);
            borderHandler.setElementName(qName);
            getManager().pushHandler(borderHandler);
            borderHandler.startElement(uri, localName, qName, attributes);
        } else if (FILL_TAG.equalsIgnoreCase(qName)) {
            // The fill handler also starts empty, and its result is collected in onChildEnd.
            FillStyleHandler fillHandler = new FillStyleHandler(null, document);
            fillHandler.setParent(this);
            fillHandler.setElementName(qName);
            getManager().pushHandler(fillHandler);
            fillHandler.startElement(uri, localName, qName, attributes);
        } else if (TEXT_DIRECTION_TAG.equalsIgnoreCase(qName)) {
            
        }
    }

    /**
     * Runs when a pushed child handler finishes. Only border and fill results are copied here,
     * because the font and alignment handlers wrote directly into objects the style owns.
     */
    @Override
    public void onChildEnd(final XmlNodeHandler child) {
        if (getStrict()) {
            System.out.println(child.getClass().getSimpleName() + "结束解析");
        }
        if (child instanceof Borders) {
            Borders borderHandler = (Borders)child;
            cellStyle.setBorder(borderHandler.getBorderSet());
        } else if (child instanceof FillStyleHandler) {
            Fill fs = ((FillStyleHandler)child).getFill();
            // A null fill leaves the style's current fill unchanged.
            if (fs != null) {
                cellStyle.setFill(fs);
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
        // The base style reference is written only when the style has an owner, and it uses that
        // owner's id.
        writeElementStart(in, indentNum, CELL_STYLE_TAG);
        writeStringAttribute(in, ID_ATTR, cellStyle.getId());
        writeStringAttribute(in, NAME_ATTR, cellStyle.getName());
        writeStringAttribute(in, TYPE_ATTR, StyleRank.toName(cellStyle.getRank()));
        if (cellStyle.getOwner() != null) {
            writeStringAttribute(in, BASE_STYLE_REF_ATTR, cellStyle.getOwner().getId());
        }
        closeOpenTagWithNewline(in, indentNum);
        writeChildren(in, indentNum);
        writeElementEnd(in, indentNum);
    }

    /**
     * Child order is fixed: font, alignment, number format, then the optional border and fill. All
     * are written one indent level deeper than the style element.
     */
    public void writeChildren(final Writer in, final int indentNum) throws IOException {
        ParagraphWriter fontWriter = new ParagraphWriter(cellStyle.getStyle(), document);
        fontWriter.setElementName(FONT_FORMAT_TAG);
        fontWriter.writeContent(in, indentNum + 1);
        new TablePropertiesWriter(cellStyle.getLayout()).writeContent(in, indentNum + 1);
        writeElementStart(in, indentNum + 1, NUMBER_FORMAT_TAG);
        writeStringAttribute(in, CATEGORY_ATTR, cellStyle.getCategory());
        writeStringAttribute(in, FORMAT_CODE_ATTR, cellStyle.getFormat().getFormatCode());
        writeSelfClose(in, indentNum + 1);
        // Border output needs both a border object and the numbered property to be set on the
        // style; either one alone writes nothing.
        if (cellStyle.getBorder() != null && cellStyle.hasProperty(Integer.valueOf(1610809351))) {
            Borders borderHandler = new Borders(cellStyle.getBorder());
            borderHandler.setElementName(BORDER_TAG);
            borderHandler.setParent(this);
            borderHandler.writeContent(in, indentNum + 1);
        }
        // Fill gets a wrapper element written here, with the fill handler's output two levels
        // deeper. Border, by contrast, writes its own element under BORDER_TAG.
        if (cellStyle.getFill() != null && cellStyle.hasProperty(Integer.valueOf(1610809352))) {
            writeElementStart(in, indentNum + 1, FILL_TAG);
            closeOpenTagWithNewline(in, indentNum + 1);
            new FillStyleHandler(cellStyle.getFill(), document).writeContent(in, indentNum + 2);
            writeElementEnd(in, indentNum + 1);
        }
    }


}
