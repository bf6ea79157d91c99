/*
 * Reads and writes a chart's data-table element, keeping its values in the chart's
 * ChartTextFormat. startElement reads the visibility flag from the element's own attributes. It
 * sends a border child to BorderLine and a font child to ParagraphWriter, copying the font values
 * at once; onChildEnd stores the finished border. writeIndent emits the same structure from the
 * text format and uses Times New Roman and 宋体 when no font is set.
 */
package ralleza.office.io.chart;

import ralleza.office.UOFFont;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.dom.ss.chart.ChartTextFormat;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.spreadsheet.ElementIo;
import ralleza.office.io.uof2.BorderLine;
import ralleza.office.io.uof2.ParagraphWriter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * UOF标签名：图表:数据表，节点
 * 
 * 
 */
public class ChartDataTable extends XmlPart implements ElementIo {
    public static final String dataTableTag = "图表:数据表_E79B";
    public static final String showLegendFlag = "是否显示图例_E79C";

    public static final String showOutlineFlag = "是否显示外边框_E79D";

    public static final String verticalDisplayFlag = "是否垂直显示_E79E";

    public static final String horizontalDisplayFlag = "是否水平显示_E79F";

    public static final String fontTag = "图表:字体_E70B";

    public static final String borderTag = "图表:边框线_4226";

    private ChartModel chart;

    private SSDocument document;

    /**
     * The text format is captured from the chart at construction; startElement, onChildEnd and the
     * border output all use this reference.
     */
    private ChartTextFormat dataTable;

    public ChartDataTable(ChartModel chart, SSDocument document) {
        super();
        this.chart = chart;
        this.document = document;
        this.dataTable = this.chart.getText();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // This matches the name given through setTagName, while writeIndent always writes
        // dataTableTag; reading and writing agree only when the creator sets that tag.
        if (getTagName().equalsIgnoreCase(qName)) {
            if (isDebug()) {
                System.out.println(this.getClass().getSimpleName() + "开始节点" + qName);
            }
            String val = null;
            if ((val = attributes.getValue(showLegendFlag)) != null) {
                // The show-legend flag is stored as visibility: "TRUE" gives true, and any other
                // text gives false.
                dataTable.setVisible(Boolean.valueOf(val));
            }
            if ((val = attributes.getValue(showOutlineFlag)) != null) {
            }
            if ((val = attributes.getValue(verticalDisplayFlag)) != null) {
            }
            if ((val = attributes.getValue(horizontalDisplayFlag)) != null) {
            }
        }
        else if (borderTag.equalsIgnoreCase(qName)) {
            // The border handler is pushed so the border element's nested content reaches it; its
            // line attribute is collected in onChildEnd.
            BorderLine borderLine = new BorderLine(null);
            borderLine.setParent(this);
            borderLine.setTagName(qName);
            getHandlerStack().push(borderLine);
            borderLine.startElement(uri, localName, qName, attributes);
        }
        else if (fontTag.equalsIgnoreCase(qName)) {
            CharFormat format = new CharFormat(new DefaultAttributeMap());
            ParagraphWriter paragraphWriter = new ParagraphWriter(format, document);
            paragraphWriter.setParent(this);
            paragraphWriter.setTagName(qName);
            getHandlerStack().push(paragraphWriter);
            paragraphWriter.startElement(uri, localName, qName, attributes);
            // The font values are copied right after the child's start event, so only what it took
            // from this start tag is seen. Anything the nested content changes later is not
            // copied.
            FontAttributes fontAttributes = format.createContext();

            UOFFont font = fontAttributes.getFont();
            // A missing Latin font falls back to the document's Times New Roman entry and a
            // missing Asian font to 宋体, the same defaults that writeIndent applies.
            if (font == null) {
                font = document.getFontByName("Times New Roman");
            }
            dataTable.setFont(font);

            font = fontAttributes.getAsianFont();
            if (font == null) {
                font = document.getFontByName("宋体");
            }
            dataTable.setEastAsiaFont(font);

            dataTable.setColor(fontAttributes.getColor());
            dataTable.setFontSize(fontAttributes.getFontSize());
            dataTable.setBold(format.isBold());
            dataTable.setItalic(format.isItalic());
        }
    }

    /**
     * 处理子元素的结束事件。
     * 
     * @param node 子元素。
     */
    @Override
    public void onChildEnd(XmlNodeHandler node) {
        if (node instanceof BorderLine) {
            BorderLine borderLine = (BorderLine) node;
            // The border's line attribute is kept in the fill field; writeIndent passes getFill()
            // back to BorderLine, so both sides use that field.
            dataTable.setFill(borderLine.getLineAttribute());
        }
        super.onChildEnd(node);
    }

    @Override
    public void writeIndent(Writer writer, int indent) throws IOException {
        // This local variable shadows the field and rereads chart.getText(); only the border line
        // below uses the field.
        ChartTextFormat dataTable = chart.getText();
        writeElementStart(writer, indent, dataTableTag);
        this.writeBooleanAttribute(writer, showLegendFlag, dataTable.isVisible());
        this.closeOpenTagWithNewline(writer, indent);

        BorderLine borderLine = new BorderLine(this.dataTable.getFill());
        borderLine.setTagName(borderTag);
        borderLine.writeIndent(writer, indent + 1);

        // Builds a separate CharFormat from the text format so that ParagraphWriter can emit the
        // font element.
        CharFormat format = new CharFormat(new DefaultAttributeMap());
        if (dataTable.getFont() == null) {
            format.createContext().setFont(document.getFontByName("Times New Roman"));
        }
        else {
            format.createContext().setFont(dataTable.getFont());
        }
        if (dataTable.getEastAsiaFont() == null) {
            format.createContext().setAsianFont(document.getFontByName("宋体"));
        }
        else {
            format.createContext().setAsianFont(dataTable.getEastAsiaFont());
        }
        format.createContext().setColor(dataTable.getColor());
        format.createContext().setFontSize(dataTable.getFontSize());
        format.setBold(dataTable.isBold());
        format.setItalic(dataTable.isItalic());
        ParagraphWriter paragraphWriter = new ParagraphWriter(format, document);
        paragraphWriter.setTagName(fontTag);
        paragraphWriter.writeIndent(writer, indent + 1);

        // Closes the data-table element after the font element, which is the last child written.
        this.writeElementEnd(writer, indent);
    }
}
