/*
 * Reads and writes the chart plot area: its position and size, border, fill, row-or-column mode,
 * data range, chart type group set and axes. Position and size attributes are parsed straight into
 * the model's marker area. Border and fill arrive through child handlers and onChildEnd, and the
 * two text elements are collected and stored when they end. Chart types and axes go to
 * ChartTypeGroupSet and AxisHandler, which share the same ChartModel and SSDocument. Writing emits
 * the same parts in a fixed order and skips position, border or fill when the marker area gives no
 * reason to write them.
 */
package ralleza.office.io.chart;

import ralleza.office.dom.spreadsheet.ChartValues;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.dom.ss.chart.ChartArea;
import ralleza.office.io.spreadsheet.ElementIo;
import ralleza.office.io.uof2.BorderLine;
import ralleza.office.io.uof2.FillStyleHandler;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 图表:绘图区 Chart Plot Area
 * 
 * 包括如下:
 * <ul>
 * <li>图表:大小</li>
 * <li>图表:边框线</li>
 * <li>图表:填充</li>
 * <li>图表:按行按列</li>
 * <li>图表:数据区域</li>
 * <li>图表:图表类型组集</li>
 * <li>图表:坐标轴集</li>
 * </ul>
 * 
 * 
 */
public class ChartPlotArea extends ralleza.office.io.XmlPart implements ElementIo {

    /**
     * Tag of the plot area element itself. The outer Chart handler uses it both to recognise the
     * element and to name this handler.
     */
    public static final String GRAPH_AREA_TAG = "图表:绘图区_E747";

    /** 大小 */
    public static final String SIZE_TAG = "图表:大小_E748";

    /** 边框线 */
    public static final String BORDER_TAG = "图表:边框线_4226";

    /** 填充 */
    public static final String FILL_TAG = "图表:填充_E746";

    /** 按行按列 */
    public static final String BY_ROW_COL_TAG = "图表:按行按列_E74A";

    /** 数据区域 */
    public static final String DATA_RANGE_TAG = "图表:数据区域_E74B";

    /** 图表类型组集 */
    public static final String CHART_TYPE_GROUP_SET_TAG = "图表:图表类型组集_E74C";

    public static final String AXIS_SET_TAG = "图表:坐标轴集_E790";
    public static final String AXIS_TAG = "图表:坐标轴_E791";

    /**
     * Model shared with the outer chart handler. getMarker() and getName() must return non-null
     * objects while parsing and writing, since both are used unchecked.
     */
    private ChartModel chart;

    private SSDocument document;

    public ChartPlotArea(ChartModel chart, SSDocument document) {
        this.chart = chart;
        this.document = document;
    }

    @Override
    public void startElement(String nsUri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (getTagName().equalsIgnoreCase(qName)) {
            if (isDebug()) {
                System.out.println(getClass().getSimpleName() + "开始节点" + qName);
            }
        } else if (qName.equalsIgnoreCase("表:位置_E70A")) {
            // 位置
            ChartArea area = chart.getMarker();

            double value;
            String match = null;
            // Each coordinate is optional, and an absent attribute leaves the stored offset
            // unchanged. Text that is not a number makes Float.parseFloat throw
            // NumberFormatException, which is not caught here. For example, x_C606="12.5" stores
            // 12.5f as the X offset.
            if ((match = attributes.getValue("x_C606")) != null) {
                value = Float.parseFloat(match);
                area.setOffsetX((float) value);
            }
            if ((match = attributes.getValue("y_C607")) != null) {
                value = Float.parseFloat(match);
                area.setOffsetY((float) value);
            }
        } else if (qName.equalsIgnoreCase(SIZE_TAG)) {
            // 大小
            ChartArea area = chart.getMarker();

            // Width comes from 宽_C605 and height from 长_C604, and each is applied only when
            // present.
            double d;
            String match = null;
            if ((match = attributes.getValue("宽_C605")) != null) {
                d = Float.parseFloat(match);
                area.setWidth((float) d);
            }

            if ((match = attributes.getValue("长_C604")) != null) {
                d = Float.parseFloat(match);
                area.setHeight((float) d);
            }
        } else if (qName.equalsIgnoreCase(BORDER_TAG)) {
            // 边框
            ralleza.office.io.uof2.BorderLine b = new ralleza.office.io.uof2.BorderLine();
            b.setParent(this);
            b.setTagName(qName);
            getHandlerStack().push(b);
            b.startElement(nsUri, localName, qName, attributes);
        } else if (qName.equalsIgnoreCase(FILL_TAG)) {
            // 填充
            FillStyleHandler dr = new FillStyleHandler(null, document);
            dr.setParent(this);
            dr.setTagName(qName);
            getHandlerStack().push(dr);
            dr.startElement(nsUri, localName, qName, attributes);
        } else if (qName.equalsIgnoreCase(BY_ROW_COL_TAG)) {
            // 按行按列
            super.setCollectText(true);
        } else if (qName.equalsIgnoreCase(DATA_RANGE_TAG)) {
            // 数据区域
            super.setCollectText(true);
        } else if (qName.equalsIgnoreCase(CHART_TYPE_GROUP_SET_TAG)) {
            // 图表类型
            ChartTypeGroupSet ctg = new ChartTypeGroupSet(chart, document);
            ctg.setParent(this);
            ctg.setTagName(qName);

            getHandlerStack().push(ctg);
            ctg.startElement(nsUri, localName, qName, attributes);
        } else if (qName.equalsIgnoreCase(AXIS_TAG)) {
            // 坐标轴信息
            AxisHandler axisHandler = new AxisHandler(chart, document);
            axisHandler.setParent(this);
            axisHandler.setTagName(qName);
            getHandlerStack().push(axisHandler);
            axisHandler.startElement(nsUri, localName, qName, attributes);

        }
    }

    @Override
    public void endElement(String nsUri, String localName, String qName) throws SAXException {
        // The collected text is read here, before super.endElement is called. The row-or-column
        // text is turned into a byte by ChartValues.parseRowColMode and stored as the kind of
        // getName(). The data range text is stored unchanged as its name.
        if (qName.equalsIgnoreCase(BY_ROW_COL_TAG)) {
            // 按行按列
            String content = getText();
            byte brand = ChartValues.parseRowColMode(content);
            chart.getName().setKind(brand);
        } else if (qName.equalsIgnoreCase(DATA_RANGE_TAG)) {
            // 数据区域
            String dataRange = getText();
            chart.getName().setName(dataRange);
        }
        super.endElement(nsUri, localName, qName);
    }

    @Override
    public void onChildEnd(XmlNodeHandler child) {
        // Fill and border from finished child handlers go onto the marker area, replacing any
        // earlier value.
        if (child instanceof FillStyleHandler) {
            FillStyleHandler dr = (FillStyleHandler) child;
            chart.getMarker().setFill(dr.getFill());
        } else if (child instanceof ralleza.office.io.uof2.BorderLine) {
            ralleza.office.io.uof2.BorderLine b = (ralleza.office.io.uof2.BorderLine) child;
            chart.getMarker().setBorder(b.getLineAttribute());
        }
        super.onChildEnd(child);
    }

    @Override
    public void writeIndent(Writer out, int ident) throws IOException {
        writeStartTag( out, ident, GRAPH_AREA_TAG);
        closeStartTag(out, ident);

        // 位置
        ChartArea markerArea = chart.getMarker();
        // The position element is written only when at least one of its two keys is in the marker
        // area. Each coordinate attribute is written only for its own key, so a read-then-write
        // keeps an absent coordinate absent.
        if (markerArea.containsKey(Integer.valueOf(806354960))
                || markerArea.containsKey(Integer.valueOf(806354961))) {
            writeStartTag(out, ident + 1, "表:位置_E70A");
            if (markerArea.containsKey(Integer.valueOf(806354960))) {
                writeAttribute(out, "x_C606", String.valueOf(markerArea.getOffsetX()));
            }
            if (markerArea.containsKey(Integer.valueOf(806354961))) {
                writeAttribute(out, "y_C607", String.valueOf(markerArea.getOffsetY()));
            }
            closeEmptyTag(out, ident + 1);
        }

        // 大小
        writeStartTag(out, ident + 1, SIZE_TAG);
        if (markerArea.containsKey(Integer.valueOf(806354958))) {
            writeAttribute(out, "宽_C605", String.valueOf(markerArea.getWidth()));
        }
        if (markerArea.containsKey(Integer.valueOf(806354959))) {
            writeAttribute(out, "长_C604", String.valueOf(markerArea.getHeight()));
        }
        closeEmptyTag(out, ident + 1);

        // 边框和填充, 仅当非默认的情况下才写出
        if (markerArea != null) {
            if (markerArea.getBorderLine() != null) {
                if (!markerArea.validateValue(Integer.valueOf(806354956),
                        markerArea.getBorderLine())) {
                    // 边框信息
                    closeStartTag(out, ident + 1);
                    BorderLine b = new BorderLine(markerArea.getBorderLine());
                    b.setTagName(BORDER_TAG);
                    b.writeIndent(out, ident + 1);
                }
            }

            if (markerArea.getFill() != null) {
                if (!markerArea.validateValue(Integer.valueOf(806354957),
                        markerArea.getFill())) {
                    // 填充
                    writeStartTag(out, ident + 1, FILL_TAG);
                    closeStartTag(out, ident + 1);
                    FillStyleHandler f = new FillStyleHandler(markerArea.getFill(),
                            document);
                    f.writeIndent(out, ident + 2);
                    writeEndTag(out, ident + 1);
                }
            }
        }

        // 按行按列
        writeStartTag(out, ident + 1, BY_ROW_COL_TAG);
        // The kind byte is turned back into text by ChartValues.formatRowColMode, the counterpart
        // of the parse in endElement.
        writeText(out, ChartValues.formatRowColMode(chart.getName().getKind()));
        writeEndTag(out, ident + 1);

        // 数据区域
        writeStartTag(out, ident + 1, DATA_RANGE_TAG);
        writeText(out, chart.getName().getName());
        writeEndTag(out, ident + 1);
        
        //图表类型
        ChartTypeGroupSet ctg = new ChartTypeGroupSet(chart, document);
        ctg.setTagName(CHART_TYPE_GROUP_SET_TAG);
        ctg.writeIndent(out, ident+1);
        
        //坐标轴
        writeStartTag(out, ident+1, AXIS_SET_TAG);
        closeStartTag(out, ident+1);
        
        // A single AxisHandler writes the axis content inside the axis set wrapper opened just
        // above.
        AxisHandler ah = new AxisHandler(chart, document);
        ah.setTagName(AXIS_TAG);
        ah.writeIndent(out, ident+1);
        
        writeEndTag(out, ident+1);

        writeEndTag(out, ident);
    }
}
