/*
 * Handles the chart area element, which holds a font, a border line and a fill. Parsing copies the
 * font settings into the model's plot format as soon as the font element starts. Border and fill
 * are copied when their child handlers finish, through onChildEnd. Writing does the reverse: it
 * rebuilds a CharFormat from the plot format and emits the font, border line and fill in that
 * order. Both directions fall back to the fonts named Times New Roman and 宋体 when no western or
 * East Asian font is set.
 */
package ralleza.office.io.chart;

import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.dom.ss.chart.ChartPlotFormat;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.io.spreadsheet.ElementIo;
import ralleza.office.io.uof2.BorderLine;
import ralleza.office.io.uof2.ParagraphWriter;
import ralleza.office.io.uof2.FillStyleHandler;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 图表区 Chart Area
 * 
 * 包含：
 * <ul>
 * <li>图表:字体</li>
 * <li>图表:边框线</li>
 * <li>图表:填充</li>
 * </ul>
 * 
 * 
 */
public class ChartArea extends ralleza.office.io.XmlPart implements ElementIo {

    /** 图表区 */
    public static final String CHART_AREA_TAG = "图表:图表区_E743";

    /** 边框线 */
    public static final String BORDER_LINE_TAG = "图表:边框线_4226";
    public static final String FILL_TAG = "图表:填充_E746";

    /** 字体 */
    public static final String FONT_TAG = "图表:字体_E70B";

    /**
     * Shared with the enclosing Chart handler. Its plot format must be non-null while the font
     * element is parsed, since startElement writes into it without a check.
     */
    private ChartModel chartModel;

    private SSDocument document = null;

    public ChartArea(ChartModel chartModel, SSDocument document) {
        this.chartModel = chartModel;
        this.document = document;
    }

    @Override
    public void startElement(String nsUri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (getTagName().equalsIgnoreCase(qName)) {
            if (isDebug()) {
                System.out.println(getClass().getSimpleName() + "开始节点" + qName);
            }
        } else if (qName.equalsIgnoreCase(FILL_TAG)) {
            // 填充
            FillStyleHandler dr = new FillStyleHandler(null, document);
            dr.setParent(this);
            dr.setTagName(qName);
            getHandlerStack().push(dr);
            dr.startElement(nsUri, localName, qName, attributes);
        } else if (qName.equalsIgnoreCase(BORDER_LINE_TAG)) {
            ralleza.office.io.uof2.BorderLine b = new ralleza.office.io.uof2.BorderLine();
            b.setParent(this);
            b.setTagName(qName);
            getHandlerStack().push(b);
            b.startElement(nsUri, localName, qName, attributes);
        } else if (qName.equalsIgnoreCase(FONT_TAG)) {
            // 字体
            CharFormat cf = new CharFormat(new DefaultAttributeMap());
            ParagraphWriter pw = new ParagraphWriter(cf, document);
            pw.setParent(this);
            pw.setTagName(qName);
            getHandlerStack().push(pw);
            pw.startElement(nsUri, localName, qName, attributes);

            // 设置图表的字体信息
            ChartPlotFormat plotFormat = chartModel.getPlot();

            FontAttributes fontAttrs = cf.createContext();
            if (fontAttrs.getFont() != null) {
                plotFormat.setWesternFont(fontAttrs.getFont());
            } else {
                plotFormat.setWesternFont(document.getFontByName("Times New Roman"));
            }

            if (fontAttrs.getEastAsianFont() != null) {
                plotFormat.setEastAsianFont(fontAttrs.getEastAsianFont());
            } else {
                plotFormat.setEastAsianFont(document.getFontByName("宋体"));
            }

            // Color and size are copied as they are, with no fallback, unlike the two fonts.
            plotFormat.setColor(fontAttrs.getColor());
            plotFormat.setFontSize(fontAttrs.getFontSize());
            plotFormat.setBold(cf.isBold());
            plotFormat.setItalic(cf.isItalic());
        }
    }

    @Override
    public void onChildEnd(XmlNodeHandler child) {
        // Runs when a pushed child finishes. The fill and border replace any earlier value on the
        // plot format before super.onChildEnd is called.
        if (child instanceof FillStyleHandler) {
            FillStyleHandler dr = (FillStyleHandler) child;
            chartModel.getPlot().setFill(dr.getFill());
        } else if (child instanceof ralleza.office.io.uof2.BorderLine) {
            ralleza.office.io.uof2.BorderLine b = (ralleza.office.io.uof2.BorderLine) child;
            chartModel.getPlot().setBorder(b.getLineAttribute());
        }
        super.onChildEnd(child);
    }

    @Override
    public void writeIndent(Writer out, int ident) throws IOException {
        writeStartTag(out, ident, CHART_AREA_TAG);
        closeStartTag(out, ident);

        ChartPlotFormat plotFormat = chartModel.getPlot();
        // With no plot format, only the empty chart area wrapper is written.
        if (plotFormat != null) {
            // 字体
            CharFormat cf = new CharFormat(new DefaultAttributeMap());
            if (plotFormat.getWesternFont() == null) {
                cf.createContext().setFont(document.getFontByName("Times New Roman"));
            } else {
                cf.createContext().setFont(plotFormat.getWesternFont());
            }
            if (plotFormat.getEastAsianFont() == null) {
                cf.createContext().setEastAsianFont(document.getFontByName("宋体"));
            } else {
                cf.createContext().setEastAsianFont(plotFormat.getEastAsianFont());
            }
            cf.createContext().setColor(plotFormat.getColor());
            cf.createContext().setFontSize(plotFormat.getFontSize());
            // Bold and italic are set on CharFormat itself rather than on its context, matching
            // how they are read back with isBold and isItalic.
            cf.setBold(plotFormat.isBold());
            cf.setItalic(plotFormat.isItalic());
            ParagraphWriter pw = new ParagraphWriter(cf, document);
            pw.setTagName("图表:字体_E70B");
            pw.writeIndent(out, ident + 1);

            // 边框
            closeStartTag(out, ident);
            BorderLine bl = new BorderLine(plotFormat.getBorderLine());
            bl.setTagName("图表:边框线_4226");
            bl.writeIndent(out, ident + 1);

            // 填充
            writeStartTag(out, ident + 1, "图表:填充_E746");
            closeStartTag(out, ident + 1);

            // FillStyleHandler writes only the fill content, so the surrounding fill element is
            // opened and closed here, with the content one level deeper.
            FillStyleHandler f = new FillStyleHandler(plotFormat.getFill(), document);
            f.writeIndent(out, ident + 2);
            writeEndTag(out, ident + 1);
        }

        writeEndTag(out, ident);
    }

}
