/*
 * Reads and writes a chart's legend element, keeping all legend data in the chart's
 * ChartFontFormat. Position and size attributes are parsed directly, and the legend-position text
 * is collected between its start and end tags. Border, fill, font and legend-entry children go to
 * their own handlers on the handler stack, and the border and fill results come back through
 * onChildEnd. writeIndent emits position, legend position, size, font, border and fill in that
 * order.
 */
package ralleza.office.io.chart;

import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.spreadsheet.ChartValues;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartFontFormat;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.spreadsheet.ElementIo;
import ralleza.office.io.uof2.BorderLine;
import ralleza.office.io.uof2.FillStyleHandler;
import ralleza.office.io.uof2.ParagraphWriter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * UOF标签名：图表:图例，节点
 * 
 * 
 */
public class ChartLegend extends XmlPart implements ElementIo {
    public static final String legendTag = "图表:图例_E794";

    public static final String positionTag = "图表:位置_E70A";

    public static final String sizeTag = "图表:大小_E748";

    public static final String fontTag = "图表:字体_E70B";

    public static final String borderTag = "图表:边框线_4226";

    public static final String fillTag = "图表:填充_E746";

    public static final String legendPositionTag = "图表:图例位置_E795";

    public static final String legendEntryTag = "图表:图例项_E765";

    public static final String seriesIdTag = "系列标识符_E79A";

    private ChartModel chart;

    private SSDocument document;

    /**
     * 创建一个ChartLegend对象。
     * 
     * @param chart
     * @param document
     */
    public ChartLegend(ChartModel chart, SSDocument document) {
        super();
        this.chart = chart;
        this.document = document;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // The legend element itself only logs; everything else is handled as a child.
        if (getTagName().equalsIgnoreCase(qName)) {
            if (isDebug()) {
                System.out.println(this.getClass().getSimpleName() + "开始节点" + qName);
            }
        }
        else if (positionTag.equalsIgnoreCase(qName)) {
            String val = null;
            // x is kept in the top margin and y in the bottom margin, and writeIndent reads them
            // back from the same fields. For example, "12.5" stores 12.5, while non-numeric text
            // makes Float.parseFloat throw NumberFormatException out of startElement.
            if ((val = attributes.getValue("x_C606")) != null) {
                chart.getFont().setTopMargin(Float.parseFloat(val));
            }
            if ((val = attributes.getValue("y_C607")) != null) {
                chart.getFont().setBottomMargin(Float.parseFloat(val));
            }
        }
        else if (legendPositionTag.equalsIgnoreCase(qName)) {
            // Turns on text collection so that endElement can read the position text between the
            // tags.
            super.setCollectText(true);
        }
        else if (sizeTag.equalsIgnoreCase(qName)) {
            String val = null;
            // Width goes to the left margin and length to the right margin, matching the fields
            // writeIndent reads for the size element.
            if ((val = attributes.getValue("宽_C605")) != null) {
                chart.getFont().setLeftMargin(Float.parseFloat(val));
            }
            if ((val = attributes.getValue("长_C604")) != null) {
                chart.getFont().setRightMargin(Float.parseFloat(val));
            }
        }
        else if (fontTag.equalsIgnoreCase(qName)) {
            CharFormat format = new CharFormat(new DefaultAttributeMap());
            ParagraphWriter paragraphWriter = new ParagraphWriter(format, document);
            paragraphWriter.setParent(this);
            paragraphWriter.setTagName(qName);
            getHandlerStack().push(paragraphWriter);
            paragraphWriter.startElement(uri, localName, qName, attributes);

            // The values are copied right after the font handler's start event, so only what it
            // took from the start tag reaches the chart.
            ChartFontFormat chartFont = chart.getFont();
            FontAttributes fontAttributes = format.createContext();
            // Missing fonts become the document's Times New Roman and 宋体 entries, the same
            // fallback writeIndent uses, so a legend with no font is written with those fonts.
            if (fontAttributes.getFont() != null) {
                chartFont.setFont(fontAttributes.getFont());
            }
            else {
                chartFont.setFont(document.getFontByName("Times New Roman"));
            }
            if (fontAttributes.getAsianFont() != null) {
                chartFont.setAsianFont(fontAttributes.getAsianFont());
            }
            else {
                chartFont.setAsianFont(document.getFontByName("宋体"));
            }
            chartFont.setColor(fontAttributes.getColor());
            chartFont.setFontSize(fontAttributes.getFontSize());
            chartFont.setBold(format.isBold());
            chartFont.setItalic(format.isItalic());
        }
        else if (borderTag.equalsIgnoreCase(qName)) {
            BorderLine borderLine = new BorderLine(null);
            borderLine.setParent(this);
            borderLine.setTagName(borderTag);
            getHandlerStack().push(borderLine);
            borderLine.startElement(uri, localName, qName, attributes);
        }
        else if (fillTag.equalsIgnoreCase(qName)) {
            FillStyleHandler fillHandler = new FillStyleHandler(null, document);
            fillHandler.setParent(this);
            fillHandler.setTagName(fillTag);
            getHandlerStack().push(fillHandler);
            fillHandler.startElement(uri, localName, qName, attributes);
        }
        else if (legendEntryTag.equalsIgnoreCase(qName)) {
            // Each entry gets its own handler; onChildEnd has no branch for it, so nothing from an
            // entry is copied into the chart here.
            ChartLegendEntry legendEntry = new ChartLegendEntry();
            legendEntry.setParent(this);
            legendEntry.setTagName(qName);
            getHandlerStack().push(legendEntry);
            legendEntry.startElement(uri, localName, qName, attributes);
        }
        else {
            System.out.println(this.getClass() + ":" + qName);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Parses the collected text as a legend position and stores it in the underline-type
        // field, which writeIndent formats back into text.
        if (legendPositionTag.equalsIgnoreCase(qName)) {
            String txt = getCollectedText();
            chart.getFont().setUnderlineType(ChartValues.parseLegendPosition(txt));
        }
        super.endElement(uri, localName, qName);
    }

    /**
     * 处理子元素的结束事件。
     * 
     * @param node 子元素。
     */
    @Override
    public void onChildEnd(XmlNodeHandler node) {
        if (node instanceof FillStyleHandler) {
            FillStyleHandler fillHandler = (FillStyleHandler) node;
            // The fill result is stored through setBorder on the legend's font format.
            chart.getFont().setBorder(fillHandler.getFill());
        }
        else if (node instanceof BorderLine) {
            BorderLine borderLine = (BorderLine) node;
            // The border's line attribute goes into the fill field, which writeIndent passes back
            // to BorderLine.
            chart.getFont().setFill(borderLine.getLineAttribute());
        }
        super.onChildEnd(node);
    }

    @Override
    public void writeIndent(Writer writer, int indent) throws IOException {
        ChartFontFormat chartFont = chart.getFont();

        writeElementStart(writer, indent, legendTag);
        this.closeOpenTagWithNewline(writer, indent);

        writeElementStart(writer, indent + 1, positionTag);
        // Position is written from the same top and bottom margins that startElement filled from x
        // and y.
        writeDoubleAttribute(writer, "x_C606", chartFont.getTopMargin());
        writeDoubleAttribute(writer, "y_C607", chartFont.getBottomMargin());
        this.writeSelfClose(writer, indent + 1);

        // The legend position is written as element text, the form in which endElement collects
        // it.
        writeElementStart(writer, indent + 1, legendPositionTag);
        String position = ChartValues.formatLegendPosition(chartFont.getUnderlineType());
        // When no text is written here, the element is empty.
        if (position != null) {// 有可能是null
            this.writeText(writer, position);
        }
        this.writeElementEnd(writer, indent + 1);

        writeElementStart(writer, indent + 1, sizeTag);
        writeDoubleAttribute(writer, "宽_C605", chartFont.getLeftMargin());
        writeDoubleAttribute(writer, "长_C604", chartFont.getRightMargin());
        this.writeSelfClose(writer, indent + 1);

        CharFormat charFormat = new CharFormat(new DefaultAttributeMap());
        if (chartFont.getFont() == null) {
            charFormat.createContext().setFont(document.getFontByName("Times New Roman"));
        }
        else {
            charFormat.createContext().setFont(chartFont.getFont());
        }
        if (chartFont.getAsianFont() == null) {
            charFormat.createContext().setAsianFont(document.getFontByName("宋体"));
        }
        else {
            charFormat.createContext().setAsianFont(chartFont.getAsianFont());
        }
        charFormat.createContext().setColor(chartFont.getColor());
        charFormat.createContext().setFontSize(chartFont.getFontSize());
        charFormat.setBold(chartFont.isBold());
        charFormat.setItalic(chartFont.isItalic());
        ParagraphWriter paragraphWriter = new ParagraphWriter(charFormat, document);
        paragraphWriter.setTagName(fontTag);
        paragraphWriter.writeIndent(writer, indent + 1);

        BorderLine borderLine = new BorderLine(chartFont.getFill());
        borderLine.setTagName(borderTag);
        borderLine.writeIndent(writer, indent + 1);

        // The fill element is opened and closed here around the handler's output, and the handler
        // is given no tag name of its own.
        writeElementStart(writer, indent + 1, fillTag);
        closeOpenTagWithNewline(writer, indent + 1);
        FillStyleHandler fillHandler = new FillStyleHandler(chartFont.getBorder3(), document);
        fillHandler.writeIndent(writer, indent + 1);
        this.writeElementEnd(writer, indent + 1);

        this.writeElementEnd(writer, indent);
    }
}
