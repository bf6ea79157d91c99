/*
 * Reads and writes the list of data series in a chart. When reading, each data-series start
 * element creates a ChartSeriesRef, adds it to the chart and makes it the current series. Border,
 * fill and data-label children are then pushed on the handler stack, and their results land in the
 * current series' format. When writing, writeIndent wraps one element per chart series in this
 * handler's tag. It takes each series' references, type and name from the series, and the border
 * and fill from the chart's marker.
 */
package ralleza.office.io.chart;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.dom.ss.chart.ChartSeriesRef;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof2.BorderLine;
import ralleza.office.io.uof2.FillStyleHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * UOF标签名：图表:数据系列，节点
 * 
 * 
 */
public class ChartDataSeries extends XmlPart {
    /**
     * This is the per-series element; the name of the surrounding element comes from getTagName(),
     * which whoever creates this handler sets.
     */
    public static final String dataSeriesTag = "图表:数据系列_E74F";

    private static final String nameTag = "名称_E774";

    private static final String valueTag = "值_E775";

    private static final String categoryNameTag = "分类名_E776";

    private static final String typeTag = "类型_E75D";

    private static final String subTypeTag = "子类型_E777";

    private static final String idTag = "标识符_E778";

    private static final String seriesCoordinateTag = "系列坐标系_E779";

    private static final String borderTag = "图表:边框线_4226";

    private static final String fillTag = "图表:填充_E746";

    private ChartModel chart;

    private SSDocument document;
    /**
     * Holds the series opened by the latest data-series element. It is null until the first one,
     * so border, fill or label elements that come before it reach a null series in onChildEnd or
     * ChartDataLabel.
     */
    private ChartSeriesRef series;

    /**
     * Constructor.
     * 
     * @param chart
     * @param document
     */
    public ChartDataSeries(ChartModel chart, SSDocument document) {
        this.chart = chart;
        this.document = document;
    }

    /**
     * Write the data series to the Writer.
     * 
     * @param writer the writer for writing data.
     * @throws IOException
     */
    @Override
    public void writeIndent(Writer writer, int indent) throws IOException {
        // This is a raw list cast per element in the loop below, so any entry that is not a
        // ChartSeriesRef fails there with ClassCastException.
        List dataPoints = chart.getSeries();
        writeElementStart(writer, indent, getTagName());
        closeOpenTagWithNewline(writer, indent);

        for (ChartSeriesRef dp : (List<ChartSeriesRef>) dataPoints) {
            writeElementStart(writer, indent + 1, dataSeriesTag);
            // The name, value and category references are written as the strings startElement
            // stored, so these three attributes of a parsed series round-trip.
            writeStringAttribute(writer, nameTag, dp.getSeriesNameRef());
            writeStringAttribute(writer, valueTag, dp.getValuesRef());
            writeStringAttribute(writer, categoryNameTag, dp.getCategoriesRef());
            // Type and subtype map to the format's type and name, the same pair that startElement
            // fills from these attributes.
            writeStringAttribute(writer, typeTag, dp.getFormat().getType());
            writeStringAttribute(writer, subTypeTag, dp.getFormat().getName());

            closeOpenTagWithNewline(writer, indent + 1);

            // Border and fill come from the chart's marker rather than from the series, so every
            // series is written with the same border and fill.
            BorderLine borderLine = new BorderLine(chart.getMarker().getBorderLine());
            borderLine.setTagName(borderTag);
            borderLine.writeIndent(writer, indent + 2);

            // The fill element is opened here and closed after the handler's output, so that
            // output nests inside it.
            writeElementStart(writer, indent + 2, fillTag);
            closeOpenTagWithNewline(writer, indent + 2);
            FillStyleHandler fillHandler = new FillStyleHandler(chart.getMarker().getFill(), document);
            fillHandler.setTagName(borderTag);
            fillHandler.writeIndent(writer, indent + 2);
            this.writeElementEnd(writer, indent + 2);

            ChartDataLabel label = new ChartDataLabel(series, document);
            label.setTagName(ChartDataLabel.dataLabelTag);
            label.writeIndent(writer, indent + 2);

            writeElementEnd(writer, indent + 1);
        }
        writeElementEnd(writer, indent);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // The outer element only logs; each series begins at the data-series branch below.
        if (getTagName().equalsIgnoreCase(qName)) {
            if (isDebug()) {
                System.out.println(this.getClass().getSimpleName() + "开始节点" + qName);
            }
        }
        else if (dataSeriesTag.equalsIgnoreCase(qName)) {
            // The series is created and added to the chart before its attributes are read, so it
            // is in the chart even when it carries no attributes.
            series = new ChartSeriesRef();
            this.chart.addSeries(series);
            String val = null;
            if ((val = attributes.getValue(nameTag)) != null) {
                series.setSeriesNameRef(val);
            }
            if ((val = attributes.getValue(valueTag)) != null) {
                series.setValuesRef(val);
            }
            if ((val = attributes.getValue(categoryNameTag)) != null) {
                series.setCategoriesRef(val);
            }
            if ((val = attributes.getValue(typeTag)) != null) {
                series.getFormat().setType(val);
            }
            if ((val = attributes.getValue(subTypeTag)) != null) {
                series.getFormat().setName(val);
            }
            if ((val = attributes.getValue(idTag)) != null) {
            }
            if ((val = attributes.getValue(seriesCoordinateTag)) != null) {
            }
        }
        else if (borderTag.equalsIgnoreCase(qName)) {
            // Each child handler gets this handler as its parent and is pushed, then is sent its
            // own start tag so it sees the element that opened it. Its result comes back through
            // onChildEnd.
            BorderLine borderLine = new BorderLine();
            borderLine.setParent(this);
            borderLine.setTagName(qName);
            getHandlerStack().push(borderLine);
            borderLine.startElement(uri, localName, qName, attributes);
        }
        else if (fillTag.equalsIgnoreCase(qName)) {
            // The handler starts with a null fill; the parsed fill is fetched from it in
            // onChildEnd once it ends.
            FillStyleHandler fillHandler = new FillStyleHandler(null, document);
            fillHandler.setParent(this);
            fillHandler.setTagName(qName);
            getHandlerStack().push(fillHandler);
            fillHandler.startElement(uri, localName, qName, attributes);
        }
        else if (ChartDataLabel.dataLabelTag.equalsIgnoreCase(qName)) {
            // The label receives the current series and writes its flags straight into that
            // series' format, without passing through onChildEnd.
            ChartDataLabel label = new ChartDataLabel(series, document);
            label.setParent(this);
            label.setTagName(qName);
            getHandlerStack().push(label);
            label.startElement(uri, localName, qName, attributes);
        }
        else {
            System.out.println(this.getClass() + ":" + qName);
        }
    }

    /**
     * 处理子元素的结束事件。
     * 
     * @param node 子元素。
     */
    @Override
    public void onChildEnd(XmlNodeHandler node) {
        // Copies each finished child's result onto the current series' format before the base
        // class handles the end event.
        if (node instanceof FillStyleHandler) {
            FillStyleHandler fillHandler = (FillStyleHandler) node;
            series.getFormat().setFill(fillHandler.getFill());
        }
        else if (node instanceof BorderLine) {
            BorderLine borderLine = (BorderLine) node;
            // The border's line attribute is stored on the format through setParent.
            series.getFormat().setParent(borderLine.getLineAttribute());
        }
        super.onChildEnd(node);
    }
}
