/*
 * Reads a chart series' data-label element into that series' ColumnStyle. ChartDataSeries creates
 * this handler with the series opened most recently, sets its tag name and forwards the start
 * event. startElement then copies each flag attribute that is present into one boolean of the
 * format, and the separator into the width. Attributes that are absent leave the format's current
 * values as they were.
 */
package ralleza.office.io.chart;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartSeriesRef;
import ralleza.office.dom.ss.chart.ColumnStyle;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * UOF标签名：图表:数据标签，节点
 * 
 * 
 */
public class ChartDataLabel extends XmlPart {
    /**
     * ChartDataSeries uses this constant both to choose this handler and as its tag name, and it
     * is matched case-insensitively.
     */
    public static final String dataLabelTag = "图表:数据标签_E752";

    public static final String showSeriesNameFlag = "是否显示系列名_E715";

    public static final String showCategoryNameFlag = "是否显示类别名_E716";

    public static final String showValueFlag = "是否显示数值_E717";

    public static final String showPercentFlag = "是否百分数图表_E718";

    public static final String showLegendKeyFlag = "是否显示图例标志_E719";

    public static final String separatorTag = "分隔符_E71A";

    public static final String bubbleSizeTag = "气泡尺寸_E71B";

    /**
     * startElement writes the parsed flags into this series' format and dereferences it, so it
     * must be non-null by the time the data-label element starts.
     */
    private ChartSeriesRef series;

    /**
     * 创建一个ChartDataLabel对象。
     * 
     * @param series
     * @param document
     */
    public ChartDataLabel(ChartSeriesRef series, SSDocument document) {
        super();
        this.series = series;
    }

    @Override
    public void writeIndent(Writer writer, int indent) throws IOException {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // Only the data-label element itself is handled; any nested element is printed to standard
        // output and otherwise ignored.
        if (dataLabelTag.equalsIgnoreCase(qName)) {
            if (isDebug()) {
                System.out.println(this.getClass().getSimpleName() + "开始节点" + qName);
            }
            String val = null;
            // Fetched once, so every flag below writes into the same ColumnStyle object.
            ColumnStyle format = series.getFormat();
            // Boolean.valueOf gives true only for "true" in any letter case, so "1" or "yes" store
            // false. The series-name flag is kept in the hidden field.
            if ((val = attributes.getValue(showSeriesNameFlag)) != null) {
                format.setHidden(Boolean.valueOf(val));
            }
            // The category, value, percent and legend-key flags go to the locked, wrapped,
            // protected and selected fields; any code that reads them back has to use these same
            // fields.
            if ((val = attributes.getValue(showCategoryNameFlag)) != null) {
                format.setLocked(Boolean.valueOf(val));
            }
            if ((val = attributes.getValue(showValueFlag)) != null) {
                format.setWrapped(Boolean.valueOf(val));
            }
            if ((val = attributes.getValue(showPercentFlag)) != null) {
                format.setProtected(Boolean.valueOf(val));
            }
            if ((val = attributes.getValue(showLegendKeyFlag)) != null) {
                format.setSelected(Boolean.valueOf(val));
            }
            if ((val = attributes.getValue(separatorTag)) != null) {
                // The separator is parsed as an integer; text that is not a number is not
                // stored.
                try {
                    // For example, "3" stores width 3, while "," throws and leaves the width
                    // unchanged.
                    format.setWidth(Integer.valueOf(val));
                }
                catch (NumberFormatException e) {
                    // not a numeric separator; no field holds text
                }
            }
            if ((val = attributes.getValue(bubbleSizeTag)) != null) {
            }
        }
        else {
            System.out.println(this.getClass() + ":" + qName);
        }
    }
}
