/*
 * Reads and writes the UOF chart element of a spreadsheet chart. While parsing, it binds a
 * ChartModel to the SSDocument under the element's identifier. It hands the chart area, plot area,
 * legend and data table sub-elements to their own handlers, which all share the same model and
 * document. When writing, it emits the chart start tag and then asks fresh instances of those four
 * handlers to write their parts one level deeper, in that fixed order.
 */
package ralleza.office.io.chart;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.io.spreadsheet.ElementIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * uof图表对象
 * 
 * 
 */
public class Chart extends ralleza.office.io.XmlPart implements ElementIo {

    /** 图表 */
    public static final String CHART_TAG = "图表:图表_E837";

    /** 标识符 */
    public static final String ID_TAG = "标识符_E828";

    public static final String LEGEND_TAG = "表:图例_E794";

    public static final String DATA_TABLE_TAG = "表:数据表_E79B";

    /** 表:标题 */
    public static final String TITLE_TAG = "表:标题_E7A0";

    public static final String BACKGROUND_WALL_TAG = "表:背景墙_E7A1";

    /** 表:基底 */
    public static final String BASE_TAG = "表:基底_E7A4";

    /** 空白单元格绘制方式 */
    public static final String BLANK_CELL_MODE_TAG = "空白单元格绘制方式_E7A5";

    /** 是否显示隐藏单元格 */
    public static final String SHOW_HIDDEN_TAG = "是否显示隐藏单元格_E7A6";

    /**
     * Model filled while parsing and read while writing. It may be null when the object is built
     * for parsing, in which case startElement creates one.
     */
    private ChartModel chartModel;

    private SSDocument document = null;

    /**
     * 构建图表
     * 
     * @param chart
     * @param document
     */
    public Chart(ChartModel chart, SSDocument document) {
        this.chartModel = chart;
        this.document = document;
    }

    @Override
    public void startElement(String nsUri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // Own start tag: make sure a model exists, then register it with the document under the
        // identifier attribute. Without the identifier the model is only reported on stderr and
        // never registered, though the child handlers still fill it.
        if (getTagName().equalsIgnoreCase(qName)) {
            if (isDebug()) {
                System.out.println(getClass().getSimpleName() + "开始节点" + qName);
            }
            if (chartModel == null) {
                chartModel = new ChartModel();
            }
            String value = null;
            if ((value = attributes.getValue(ID_TAG)) != null) {
                document.setChart(value, chartModel);
            } else {
                System.err.println(getClass() + ":图表id为null!!!");
            }
        } else if (ChartArea.CHART_AREA_TAG.equalsIgnoreCase(qName)) {
            // 有startElement,需要设置父亲
            // 图表区
            ChartArea ca = new ChartArea(chartModel,  document);
            // The parent is set so the child can report back. The tag name must be set before the
            // start event is forwarded, because a child such as ChartArea treats qName as its own
            // opening tag only when it equals getTagName().
            ca.setParent(this);
            ca.setTagName(ChartArea.CHART_AREA_TAG);
            getHandlerStack().push(ca);

            ca.startElement(nsUri, localName, qName, attributes);
         

        } else if (ChartPlotArea.GRAPH_AREA_TAG.equalsIgnoreCase(qName)) {
            // 绘图区. 包含:大小, 边框线, 填充, 按行按列,数据区域, 图表类型组集. 坐标轴集

            ChartPlotArea ca = new ChartPlotArea(chartModel,  document);
            ca.setParent(this);
            ca.setTagName(ChartPlotArea.GRAPH_AREA_TAG);
            getHandlerStack().push(ca);

            ca.startElement(nsUri, localName, qName, attributes);
        } else if ("图表:图例_E794".equalsIgnoreCase(qName)) {
            // 图例
            ChartLegend cl = new ChartLegend(chartModel,  document);
            cl.setParent(this);
            cl.setTagName("图表:图例_E794");

            getHandlerStack().push(cl);
            cl.startElement(nsUri, localName, qName, attributes);
        } else if ("图表:数据表_E79B".equalsIgnoreCase(qName)) {
            // 数据表
            ChartDataTable dt = new ChartDataTable(chartModel,  document);
            dt.setParent(this);
            dt.setTagName("图表:数据表_E79B");

            getHandlerStack().push(dt);
            dt.startElement(nsUri, localName, qName, attributes);
        } else {
            // Any other nested element is only printed and otherwise ignored.
            System.out.println(getClass() + ":" + qName);
        }

    }

    /**
     * Writing needs a non-null chartModel, and the identifier attribute is taken from
     * chartModel.getTitle(). Each child writer gets the same model and document, so the output
     * reflects whatever was parsed into or set on the model.
     */
    @Override
    public void writeIndent(Writer out, int indent) throws IOException {
        //图表
        writeStartTag( out,indent,CHART_TAG );
        //标识符
        writeAttribute(out, ID_TAG, chartModel.getTitle());
        
        closeStartTag(out, indent);
        
        //图表区
        ChartArea ca = new ChartArea(chartModel,   document);
        ca.writeIndent(out, indent+1);
        
        //绘图区
        ChartPlotArea cpa = new ChartPlotArea(chartModel, document);
        cpa.writeIndent(out, indent+1);
        
        
        //图例
        ChartLegend cl = new ChartLegend(chartModel, document);
        cl.writeIndent(out, indent+1);
        
        //数据表
       ChartDataTable dt = new ChartDataTable(chartModel, document);
        dt.writeIndent(out, indent+1);
        
        writeEndTag(out ,indent );
        
    }
}
