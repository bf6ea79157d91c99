/*
 * Handles the chart title element as a no-op. Both constructors ignore their argument, writeIndent
 * writes nothing and startElement ignores every event, so this class reads and writes no title
 * data.
 */
package ralleza.office.io.chart;

import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.spreadsheet.ElementIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 表: 标题
 * 
 * 
 */
public class ChartTitle extends XmlNodeHandler implements ElementIo {

    /** 表：标题 */
    public static final String TITLE_TAG = "表:标题";

    public static final String STYLE_ID = "s0097";

    public static final String ATTRIBUTE_NAMES = "名称 位置 x坐标 y坐标 宽度 高度";

    /**
     * Keeps no reference to the model passed in.
     */
    public ChartTitle(ChartModel chartModel) {
    }

    public ChartTitle(ralleza.office.dom.ss.chart.ChartTitle chartTitle) {
    }

    @Override
    public void writeIndent(Writer out, int ident) throws IOException {
    }

    @Override
    public void startElement(String nsUri, String localName, String qName, Attributes attributes)
            throws SAXException {

    }
}
