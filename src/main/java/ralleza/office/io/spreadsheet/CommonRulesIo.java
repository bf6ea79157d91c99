/*
 * Reads and writes the spreadsheet's shared-rules element, mapping its children onto the
 * document's SheetProperties (commonDemand) in both directions. On reading, startElement sends
 * each child tag to a setter by its name, and the repeated "表:是否显示工作表标签" tag also by its
 * uof:locID. The measure-unit text is gathered between start and end tags and turned into a code
 * in endElement. Data-validity children go to a pushed DataValidityIo that shares the same
 * document. On writing, the children are emitted in a fixed order, and all but "表:是否RC引用" only
 * when a condition on commonDemand or the document holds.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.spreadsheet.SheetProperties;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>标题:uof电子表格支持工具包----公用规则</p>
 * <p/>
 * <p>描述:此类提供了UOF电子表格文档公用规则的序列化支持.
 * </p>
 */
public class CommonRulesIo extends
        ralleza.office.io.XmlNodeHandler implements ElementIo {
    /**
     * 度量单位名称索引的数组。
     */
    private String[] unitNames = new String[]{"cm", "mm", "inch", "pt"};
    /**
     * 度量单位代码的数组。
     */
    private byte[] unitCodes = {4, 3, 5, 2};
    /**
     * sheet文档的引用
     */
    private SSDocument document = null;

    /**
     * 公用规则
     */
    private SheetProperties commonDemand;

    /**
     * 公用规则的构造函数。
     */
    public CommonRulesIo(SSDocument doc) {
        // The document is kept because DataValidityIo is created from it, both while reading and
        // while writing.
        this.document = doc;
        // commonDemand is fetched once here, so every setter in startElement and endElement and
        // every getter in write works on the same SheetProperties object of the document.
        commonDemand = document.getCommonDemand();
    }

    /**
     * 接收元素的开始标签的事件通知。
     * 参数分别为元素的命名空间，标签名称，加上命名空间限定的标签名称，和元素的属性。
     *
     * @param ns
     * @param localName
     * @param rawName
     * @param atts
     */
    @Override
    public void startElement(String ns, String localName, String rawName,
                             Attributes atts) throws SAXException {
        // Collecting is switched off at every start tag and back on only for the measure-unit tag,
        // so getCollectedText in endElement sees just that element's text.
        setCollecting(false);
        if ( //自已这层
                getElementName().equalsIgnoreCase(rawName)) {
            // For its own tag the handler only logs, and only in strict mode; no attribute of the
            // element itself is read.
            if (getStrict()) {
                System.out.println(getClass().getSimpleName() +
                        "开始一个节点" + rawName);
            }
        } else if (
                //度量单位
                "表:度量单位".equalsIgnoreCase(rawName)) {
            // The unit name arrives as element text, so it is gathered here and translated to a
            // code in endElement.
            setCollecting(true);
        } else if (
                //精确度
                "表:精确度以显示值为准".equalsIgnoreCase(rawName)) {
            // Boolean.valueOf gives true only for "true" in any case; a missing or any other value
            // stores false.
            String value = atts.getValue("表:值");
            // The flag is stored through setShowGridlines and written back from isShowGridlines,
            // so reading and writing must keep using this same pair.
            commonDemand.setShowGridlines(
                    Boolean.valueOf(value).booleanValue());
        } else if (//日期系统
                "表:日期系统-1904".equalsIgnoreCase(rawName)) {
            String value = atts.getValue("表:值");
            // Stored through setShowHeaders and written back from isShowHeaders.
            commonDemand.setShowHeaders(
                    Boolean.valueOf(value).booleanValue());
        } else if (
                //计算设置
                "表:计算设置".equalsIgnoreCase(rawName)) {
            // Both attributes are needed: a missing or non-numeric value makes Integer.valueOf or
            // Double.valueOf throw before anything is stored.
            int count = Integer.valueOf(atts.getValue("表:迭代次数")).intValue();
            double scale = Double.valueOf(atts.getValue("表:偏差值")).
                    doubleValue();
            // The iteration count and the deviation travel together in one Dimension2 stored as
            // the page size; write reads the same object back through getPageSize.
            SheetProperties.Dimension2 vo
                    = new SheetProperties.Dimension2();
            vo.setCount(count);
            vo.setScale(scale);
            commonDemand.setPageSize(vo);
        } else if ("表:数据有效性集".equalsIgnoreCase(rawName)) {

            // The child handler gets the shared document, is linked to this handler as parent and
            // pushed onto the manager, and the start tag is then forwarded so the child also
            // handles the tag that created it.
            DataValidityIo vt = new DataValidityIo(document);
            vt.setParent(this);
            vt.setElementName(rawName);
            getManager().pushHandler(vt);
            vt.startElement(ns, localName, rawName, atts);

        } else if (
                //是否RC引用
                "表:是否RC引用".equalsIgnoreCase(rawName)) {
            String value = atts.getValue("表:值");
            // Stored through setProtected; write emits this element from isProtected every time,
            // even if it was never read.
            commonDemand.setProtected(Boolean.valueOf(value).booleanValue());
        } else if ("表:是否显示工作表标签".equalsIgnoreCase(rawName)
                && !"s0133".equals(atts.getValue("uof:locID"))
                && !"s0134".equals(atts.getValue("uof:locID"))
                && !"s0174".equals(atts.getValue("uof:locID"))) {
            // All four "表:是否显示工作表标签" branches test the same name and are told apart by
            // uof:locID; any locID other than the print, select or sort ones is read as enabled.
            String value = atts.getValue("表:值");
            commonDemand.setEnabled(Boolean.valueOf(value).booleanValue());
        } else if ("表:是否显示工作表标签".equalsIgnoreCase(rawName)
                && "s0133".equals(atts.getValue("uof:locID"))) {
            String value = atts.getValue("表:值");
            // locID s0133 selects the printable flag, the same locID write uses for it.
            commonDemand.setPrintable(Boolean.valueOf(value).booleanValue());
        } else if ("表:是否显示工作表标签".equalsIgnoreCase(rawName)
                && "s0134".equals(atts.getValue("uof:locID"))) {
            String value = atts.getValue("表:值");
            // locID s0134 selects the selectable flag, matching write.
            commonDemand.setSelectable(Boolean.valueOf(value).booleanValue());
        } else if ("表:是否显示工作表标签".equalsIgnoreCase(rawName)
                && "s0174".equals(atts.getValue("uof:locID"))) {
            String value = atts.getValue("表:值");
            // locID s0174 selects the sortable flag, matching write.
            commonDemand.setSortable(Boolean.valueOf(value).booleanValue());
        }

    }

    /**
     * 接收元素的结束标签的事件通知。
     * 参数分别为元素的命名空间，标签名称，加上命名空间限定的标签名称。
     *
     * @param ns
     * @param localName
     * @param rawName
     */
    @Override
    public void endElement(String ns, String localName, String rawName) throws
            SAXException {
        if ("表:度量单位".equalsIgnoreCase(rawName)) {
            // The text was gathered only since the matching start tag turned collecting on.
            String unitName = getCollectedText();

            if (unitName != null) {
                // unitNames and unitCodes are parallel arrays, so they must keep the same length
                // and order. The index is advanced before each comparison: "cm" leaves it at 0 and
                // gives code 4, while "mm" gives index 1 and code 3.
                int unitIndex = -1;
                for (String v : unitNames) {
                    ++unitIndex;
                    if (v.equalsIgnoreCase(unitName)) {
                        break;
                    }
                }
                if (unitIndex != -1) {
                    commonDemand.setMeasureUnit(unitCodes[unitIndex]);
                }
            }
        }
        // The base handler's end handling runs for every end tag, including this handler's own.
        super.endElement(ns, localName, rawName);
    }

    /**
     * 向一个流中写入xml
     */
    @Override
    public void write(Writer writer, int indent) throws IOException {
        //输出自己这层
        writeElementStart(writer, indent, "表:公用处理规则");
        writeStringAttribute(writer, "uof:locID", "s0000"); //"locID"
        closeOpenTagWithNewline(writer, indent);
        //写入度量单位内容
        if (commonDemand.hasAttribute(
                Integer.valueOf(1610940417))) {
            writeElementStart(writer, indent + 1, "表:度量单位");
            writeStringAttribute(writer, "uof:locID", "s0001"); //"locID"
            // Reverse lookup: the stored code is searched in unitCodes, and the name at the same
            // position is written, so code 3 writes "mm".
            int unitIndex = -1;
            for (byte v : unitCodes) {
                ++unitIndex;
                if (v == commonDemand.getMeasureUnit()) {
                    break;
                }
            }
            writeText(writer, unitNames[unitIndex]);
            writeElementEnd(writer, indent + 1);
        }
        //写入精确度以显示值为准内容
        if (commonDemand.hasAttribute(
                Integer.valueOf(1610940418))) {
            writeElementStart(writer, indent + 1, "表:精确度以显示值为准");
            writeStringAttribute(writer, "uof:locID", "s0002"); //"locID"
            writeStringAttribute(writer,
                    "uof:attrList", "值"); //"attrList"
            writeStringAttribute(writer, "表:值",
                    String.valueOf(commonDemand.isShowGridlines()));
            writeElementEnd(writer, indent + 1);
        }
        //写入日期系统
        if (commonDemand.hasAttribute(
                Integer.valueOf(1610940419))) {
            writeElementStart(writer, indent + 1, "表:日期系统-1904");
            writeStringAttribute(writer, "uof:locID", "s0003"); //"locID"
            writeStringAttribute(writer,
                    "uof:attrList", "值"); //"attrList"
            writeStringAttribute(writer, "表:值",
                    String.valueOf(commonDemand.isShowHeaders()));
            writeElementEnd(writer, indent + 1);
        }
        //写入计算设置内容
        if (commonDemand.hasAttribute(
                Integer.valueOf(1610940420))) {
            // When the attribute key is set but no Dimension2 is stored, the whole element is
            // skipped.
            SheetProperties.Dimension2
                    vo = commonDemand.getPageSize();
            if (vo != null) {
                writeElementStart(writer, indent + 1, "表:计算设置");
                writeStringAttribute(writer, "uof:locID", "s0004"); //"locID"
                writeStringAttribute(writer,
                        "uof:attrList", "迭代次数 偏差值"); //"attrList"
                // The count is written as a long and the deviation as a double, the forms that
                // Integer.valueOf and Double.valueOf read back.
                writeLongAttribute(writer, "表:迭代次数", vo.getCount());
                writeDoubleAttribute(writer, "表:偏差值", vo.getScale());
                writeElementEnd(writer, indent + 1);
            }
        }
        //写入数据有效性集内容
        if (document.getDataValiditys() != null) {
            new DataValidityIo(document).write(writer, indent + 1);
        }
        //写入是否RC引用内容
        writeElementStart(writer, indent + 1, "表:是否RC引用");
        // Unlike its siblings, this element is written unconditionally.
        writeStringAttribute(writer, "uof:locID", "s0124"); //"locID"
        writeStringAttribute(writer,
                "uof:attrList", "值"); //"attrList"
        writeStringAttribute(writer, "表:值",
                String.valueOf(commonDemand.isProtected()));
        writeElementEnd(writer, indent + 1);
        //写入是否显示工作表标签
        if (commonDemand.hasAttribute(
                Integer.valueOf(1610940423))) {
            // The four display/print/select/sort flags are written under the same element name but
            // with different locIDs; on reading, the locID tells them apart.
            writeElementStart(writer, indent + 1, "表:是否显示工作表标签");
            writeStringAttribute(writer, "uof:locID", "s0132"); //"locID"
            writeStringAttribute(writer,
                    "uof:attrList", "值"); //"attrList"
            writeStringAttribute(writer, "表:值",
                    String.valueOf(commonDemand.isEnabled()));
            writeElementEnd(writer, indent + 1);
        }
        //写入是否显示工作表标签
        if (commonDemand.hasAttribute(
                Integer.valueOf(1610940424))) {
            writeElementStart(writer, indent + 1, "表:是否显示工作表标签");
            writeStringAttribute(writer, "uof:locID", "s0133"); //"locID"
            writeStringAttribute(writer,
                    "uof:attrList", "值"); //"attrList"
            writeStringAttribute(writer, "表:值",
                    String.valueOf(commonDemand.isPrintable()));
            writeElementEnd(writer, indent + 1);
        }
        //写入是否显示工作表标签
        if (commonDemand.hasAttribute(
                Integer.valueOf(1610940425))) {
            writeElementStart(writer, indent + 1, "表:是否显示工作表标签");
            writeStringAttribute(writer, "uof:locID", "s0134"); //"locID"
            writeStringAttribute(writer,
                    "uof:attrList", "值"); //"attrList"
            writeStringAttribute(writer, "表:值",
                    String.valueOf(commonDemand.isSelectable()));
            writeElementEnd(writer, indent + 1);
        }
        //写入是否显示工作表标签
        if (commonDemand.hasAttribute(
                Integer.valueOf(1610940426))) {
            writeElementStart(writer, indent + 1, "表:是否显示工作表标签");
            writeStringAttribute(writer, "uof:locID", "s0174"); //"locID"
            writeStringAttribute(writer,
                    "uof:attrList", "值"); //"attrList"
            writeStringAttribute(writer, "表:值",
                    String.valueOf(commonDemand.isSortable()));
            writeElementEnd(writer, indent + 1);
        }
        // Closes "表:公用处理规则" at the same indent it was opened with.
        writeElementEnd(writer, indent);
    }
}
