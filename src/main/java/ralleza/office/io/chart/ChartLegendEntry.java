/*
 * Handles a legend-entry element that ChartLegend pushes onto the handler stack. Its start event
 * is recognised by the tag name ChartLegend sets, and only then does it print a debug line when
 * debugging is on. Start events for nested elements do nothing, and no values reach the chart
 * model.
 */
package ralleza.office.io.chart;

import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * UOF标签名：图表:图例项，节点
 * 
 * 
 */
public class ChartLegendEntry extends XmlPart {
    public static final String legendEntryTag = "图表:图例项_E765";

    private static final String seriesIdTag = "系列标识符_E79A";

    private static final String fontTag = "图表:字体_E70B";

    private static final String borderTag = "图表:边框线_4226";

    private static final String fillTag = "图表:填充_E746";

    private static final String dataMarkerTag = "图表:数据标记_E70E";

    @Override
    public void writeIndent(Writer writer, int indent) throws IOException {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {

        // This compares against getTagName(), so it matches only after the creator has set the tag
        // name to the legend-entry element.
        if (getTagName().equalsIgnoreCase(qName)) {
            if (isDebug()) {
                System.out.println(this.getClass().getSimpleName() + "开始节点" + qName);
            }
            if (attributes.getValue(seriesIdTag) != null) {
            }
        }
    }
}
