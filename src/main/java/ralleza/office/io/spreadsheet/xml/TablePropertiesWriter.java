/*
 * Maps the alignment format element to and from a StyleProperties object. Parsing turns on text
 * collection for seven known child elements. At each one's end tag, the text is converted through
 * AlignmentTool, Integer.valueOf or Boolean.valueOf into the matching property. Writing always
 * emits horizontal alignment, vertical alignment and text direction. Indent, rotation, wrap and
 * shrink-to-fit are emitted only when their numbered keys are present in the properties.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.dom.spreadsheet.StyleProperties;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.spreadsheet.ElementIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 表:对齐格式_E7A8
 * 
 */
public class TablePropertiesWriter extends XmlNodeHandler implements ElementIo {
    /**
     * Properties filled while parsing and read while writing; both paths dereference them without
     * a null check.
     */
    private StyleProperties properties;

    public TablePropertiesWriter(StyleProperties properties) {
        this.properties = properties;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Collection is reset on every start tag, so text is gathered only inside the seven leaf
        // elements matched below.
        super.setCollecting(false);
        if (getElementName().equalsIgnoreCase(qName)) {
            if (getStrict()) {
                System.out.println(getClass().getSimpleName() + "开始解析");
            }
        } else if ("表:水平对齐方式_E700".equalsIgnoreCase(qName)) {
            super.setCollecting(true);
        } else if ("表:垂直对齐方式_E701".equalsIgnoreCase(qName)) {
            super.setCollecting(true);
        } else if ("表:缩进_E702".equalsIgnoreCase(qName)) {
            super.setCollecting(true);
        } else if ("表:文字排列方向_E703".equalsIgnoreCase(qName)) {
            super.setCollecting(true);
        } else if ("表:文字旋转角度_E704".equalsIgnoreCase(qName)) {
            super.setCollecting(true);
        } else if ("表:是否自动换行_E705".equalsIgnoreCase(qName)) {
            super.setCollecting(true);
        } else if ("表:是否缩小字体填充_E706".equalsIgnoreCase(qName)) {
            super.setCollecting(true);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if ("表:水平对齐方式_E700".equalsIgnoreCase(qName)) {
            properties.setHorizontalAlignment(AlignmentTool.parseHAlign(getCollectedText()));
        } else if ("表:垂直对齐方式_E701".equalsIgnoreCase(qName)) {
            properties.setVerticalAlignment(AlignmentTool.parseVAlign(getCollectedText()));
        } else if ("表:缩进_E702".equalsIgnoreCase(qName)) {
            // Indent and rotation use Integer.valueOf, so blank or non-numeric text throws
            // NumberFormatException.
            properties.setIndent(Integer.valueOf(getCollectedText()));
        } else if ("表:文字排列方向_E703".equalsIgnoreCase(qName)) {
            properties.setTextDirection((int) AlignmentTool.parseTextDirection(getCollectedText()));
        } else if ("表:文字旋转角度_E704".equalsIgnoreCase(qName)) {
            properties.setRotation(Integer.valueOf(getCollectedText()));
        } else if ("表:是否自动换行_E705".equalsIgnoreCase(qName)) {
            // Boolean.valueOf returns true only for "true" in any case; any other text, including
            // empty text, gives false.
            properties.setWrapText(Boolean.valueOf(getCollectedText()));
        } else if ("表:是否缩小字体填充_E706".equalsIgnoreCase(qName)) {
            properties.setShrinkToFit(Boolean.valueOf(getCollectedText()));
        }
    }

    /**
     * 主体输出
     * 
     * @param in
     * @param indentNum
     */
    @Override
    public void writeContent(final Writer in, final int indentNum) throws IOException {
        writeElementStart(in, indentNum, "表:对齐格式_E7A8");
        closeOpenTagWithNewline(in, indentNum);

        writeElementStart(in, indentNum + 1, "表:水平对齐方式_E700");
        // Horizontal alignment is cast to int before formatting, while vertical alignment is
        // passed to its formatter as is.
        writeText(in, AlignmentTool.formatHAlign((int) properties.getHorizontalAlignment()));
        writeElementEnd(in, indentNum + 1);

        writeElementStart(in, indentNum + 1, "表:垂直对齐方式_E701");
        writeText(in, AlignmentTool.formatVAlign(properties.getVerticalAlignment()));
        writeElementEnd(in, indentNum + 1);
           

        // Indent is optional and is written only when its key is present in the properties, so an
        // unset indent is left out.
        if (properties.containsKey(Integer.valueOf(1610809359))) {
            writeElementStart(in, indentNum + 1, "表:缩进_E702");
            writeText(in, String.valueOf(properties.getIndent()));
            writeElementEnd(in, indentNum + 1);
        }
        
        // Text direction is always written, unlike rotation and the two flags that follow.
        writeElementStart(in, indentNum + 1, "表:文字排列方向_E703");
        writeText(in, AlignmentTool.formatTextDirection(properties.getTextDirection()));
        writeElementEnd(in, indentNum + 1);

        if (properties.containsKey(Integer.valueOf(1610809361))) {
            writeElementStart(in, indentNum + 1, "表:文字旋转角度_E704");
            writeText(in, String.valueOf(properties.getRotation()));
            writeElementEnd(in, indentNum + 1);
        }
        
        // Wrap and shrink-to-fit are written as the text true or false, which the parse side reads
        // back with Boolean.valueOf.
        if (properties.containsKey(Integer.valueOf(1610809356))) {
            writeElementStart(in, indentNum + 1, "表:是否自动换行_E705");
            writeText(in, String.valueOf(properties.isWrapText()));
            writeElementEnd(in, indentNum + 1);
        }
        
        if (properties.containsKey(Integer.valueOf(1610809357))) {
            writeElementStart(in, indentNum + 1, "表:是否缩小字体填充_E706");
            writeText(in, String.valueOf(properties.isShrinkToFit()));
            writeElementEnd(in, indentNum + 1);
        }
        writeElementEnd(in, indentNum);
    }
}
