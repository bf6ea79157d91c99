/*
 * Maps the multi-line text box form element between SAX parse events and a SymbolBox model, whose
 * attributes live in the MultiLineTextField returned by getFontAttributes. Parsing reads the row
 * count, multi-line and auto-wrap attributes into that set, and creates and registers the model
 * with the document root when none was given. Writing emits the tag, two fixed attributes and the
 * base class output, and writeAttributes emits each of those three properties only when its key is
 * present.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.MultiLineTextField;
import ralleza.office.dom.form.SymbolBox;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 代表表单多行文本框节点的元素元素。
 * 
 *
 */
public class MultiLineTextBoxElement extends FormElementBase {

    /** 元素标签  */
    public static final String TAG_NAME = "表单:多行文本框";

    /** uof:locID属性实际取值 */
    public static final String LOC_ID = "m0001";

    /** uof:attrList属性实际取值 */
    public static final String ATTR_LIST = "属性";

    /** 显示长度元素名 */
    public static final String SHOW_LENGTH = "表单:显示长度";

    /** 是否只读元素的元素名 */
    public static final String READ_ONLY = "表单:是否只读";

    /** 是否自动换行的元素名 */
    public static final String AUTO_WRAP = "表单:是否自动换行";

    /** 多行 */
    public static final String MULTI_LINE = "表单:多行";

    /** 行数 */
    public static final String ROW_COUNT = "表单:行数";

    /** 表单多行文本框元素对应的文档模型元素 */
    private SymbolBox textArea;

    /** 文档模型根 */
    private AbstractContainer document;

    /**
     * 构造器。
     * @param document 文档模型根
     * @param textArea 表单多行文本框元素对应的文档模型元素
     */
    public MultiLineTextBoxElement(final AbstractContainer document, final SymbolBox textArea) {
        // textArea may be null; startElement then creates it and reassigns the inherited model to
        // match.
        super(textArea);
        this.textArea = textArea;
        this.document = document;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startElement(final String uri, final String localName, final String qName,
            final Attributes attributes) throws SAXException {

        if (getTagName().equals(qName)) {
            if (isDebug()) {
                System.out.println(getClass().getSimpleName() + "开始节点" + qName);
            }
            // The created box is added to the document root so it becomes part of the model tree.
            if (textArea == null) {
                textArea = new SymbolBox();
                document.addElement(textArea);
                model = textArea;
            }
            // The three attributes below are each optional, and each is stored only when present.
            MultiLineTextField attrSet = textArea.getFontAttributes();

            // The row count comes from the ROW_COUNT attribute and is parsed as a base-10 int, so
            // "5" gives 5. Non-numeric text throws an unchecked NumberFormatException out of
            // startElement.
            String showLength = attributes.getValue(ROW_COUNT);
            if (showLength != null) {
                attrSet.setRowCount(Integer.valueOf(showLength).intValue());
            }

            String multiLine = attributes.getValue(MULTI_LINE);
            if (multiLine != null) {
                // Boolean.valueOf yields true only for "true" in any letter case; other text, such
                // as "1" or "yes", stores false rather than failing.
                attrSet.setMultiLine(Boolean.valueOf(multiLine).booleanValue());
            }

            String autoWrap = attributes.getValue(AUTO_WRAP);
            if (autoWrap != null) {
                attrSet.setAutoNewLine(Boolean.valueOf(autoWrap).booleanValue());
            }
        }
        super.startElement(uri, localName, qName, attributes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeElement(final Writer writer, final int indent) throws IOException {
        writeElementStart(writer, indent, TAG_NAME);
        writeStringAttribute(writer, "uof:locID", LOC_ID);
        writeStringAttribute(writer, "uof:attrList", ATTR_LIST);
        super.writeElement(writer, indent);
        writeElementEnd(writer, indent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeAttributes(final Writer writer) throws IOException {
        MultiLineTextField attrSet = textArea.getFontAttributes();

        // 是否多行
        if (attrSet.containsKey(Integer.valueOf(MultiLineTextField.MULTI_LINE_KEY))) {
            // Output order is multi-line, row count, then auto-wrap, and each is written only when
            // its key is present in the set.
            writeBooleanAttribute(writer, MULTI_LINE, attrSet.isMultiLine());
        }

        // 行数
        if (attrSet.containsKey(Integer.valueOf(MultiLineTextField.ROW_COUNT_KEY))) {
            // The int row count is widened to long on this call.
            writeLongAttribute(writer, ROW_COUNT, attrSet.getRowCount());
        }

        // 是否自动换行
        if (attrSet.containsKey(Integer.valueOf(MultiLineTextField.AUTO_NEW_LINE_KEY))) {
            writeBooleanAttribute(writer, AUTO_WRAP, attrSet.isAutoNewLine());
        }
    }
}
