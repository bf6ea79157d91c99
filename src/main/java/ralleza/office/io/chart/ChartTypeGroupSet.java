/*
 * Reads and writes the chart type group set of a chart. Writing always emits the set with exactly
 * one group, and that group's data series set is written by ChartDataSeries from the shared
 * ChartModel. Reading hands only the data series set element to ChartDataSeries. Any other nested
 * element, the group element included, is only printed.
 */
package ralleza.office.io.chart;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartModel;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 图表:图表类型组集
 * 
 */
public class ChartTypeGroupSet extends ralleza.office.io.XmlPart {

    /** 图表类型组 */
    private static final String GROUP_TAG = "图表:组_E74D";

    /** 图表数据系列集 */
    private static final String SERIES_SET_TAG = "图表:数据系列集_E74E";

    private ralleza.office.dom.ss.chart.ChartModel chartModel;

    private SSDocument document;

    public ChartTypeGroupSet(ChartModel model, SSDocument document) {
        this.chartModel = model;
        this.document = document;
    }

    @Override
    public void writeIndent(Writer out, int ident) throws IOException {
        // 写图表类型组集合
        writeStartTag(out, ident, "图表:图表类型组集_E74C");
        closeStartTag(out, ident);

        writeStartTag(out, ident + 1, "图表:组_E74D");
        closeStartTag(out, ident + 1);

        // 写数据系列信息
        ChartDataSeries ct = new ChartDataSeries(chartModel, document);
        ct.setTagName(SERIES_SET_TAG);
        ct.writeIndent(out, ident + 2);

        writeEndTag(out, ident + 1);

        writeEndTag(out, ident);
    }

    @Override
    public void startElement(String nsUri, String localName, String qName, Attributes attributes)
            throws SAXException {

        if (getTagName().equalsIgnoreCase(qName)) {
            if (isDebug()) {
                System.out.println(getClass().getSimpleName() + "开始节点" + qName);
            }
        } else if (SERIES_SET_TAG.equalsIgnoreCase(qName)) {
            ChartDataSeries ct = new ChartDataSeries(chartModel, document);

            // Parent, tag name and stack position are set before the start event is forwarded, the
            // same order used for every child handler in these files.
            ct.setParent(this);
            ct.setTagName(qName);

            getHandlerStack().push(ct);

            ct.startElement(nsUri, localName, qName, attributes);
        } else {
            System.out.println(getClass() + ":" + qName);
        }
    }

}
