/*
 * Maps the barcode form element between SAX parse events and a FormElement model, converting
 * between attribute text and typed values. On parse, ValueConverter parses the barcode type and
 * digit display mode, and the control value is parsed as a decimal integer. On write, the
 * ValueConverter string forms and the integer are emitted for whichever keys the property set
 * holds. A missing model is created and registered with the document root during parsing.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.BarcodeControl;
import ralleza.office.dom.form.FormElement;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 代表条形码节点的元素元素。
 * 
 *
 */
public class BarcodeElement extends FormElementBase {

    /** 元素标签  */
    public static final String TAG_NAME = "表单:条形码";

    /** uof:locID属性实际取值 */
    public static final String LOC_ID = "m0001";

    /** uof:attrList属性实际取值 */
    public static final String ATTR_LIST = "属性";

    /** 条码类型属性名 */
    public static final String BARCODE_TYPE = "表单:条码类型";

    /** 数字显示方式属性名 */
    public static final String DISPLAY_MODE = "表单:数字显示方式";

    /** 控件数值 */
    public static final String VALUE = "表单:控件数值";
    
    /** 表单条形码元素对应的文档模型元素 */
    private FormElement barcode;

    /** 文档模型根 */
    private AbstractContainer document;

    /**
     * 构造器。
     * @param document 文档模型根
     * @param barcode 表单条形码元素对应的文档模型元素
     */
    public BarcodeElement(final AbstractContainer document, final FormElement barcode) {
        // barcode may be null here; startElement then creates it and reassigns the inherited model
        // to the same object.
        super(barcode);
        this.barcode = barcode;
        this.document = document;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startElement(final String uri, final String localName, final String qName,
            final Attributes attributes) throws SAXException {

        // Other tags skip the model update but are still forwarded to super.startElement.
        if (getTagName().equals(qName)) {
            if (isDebug()) {
                System.out.println(getClass().getSimpleName() + "开始节点" + qName);
            }
            if (barcode == null) {
                barcode = new FormElement();
                document.addElement(barcode);
                model = barcode;
            }
            // Type and display mode are stored as the values returned by ValueConverter rather
            // than as raw text, so writeAttributes must convert them back.
            BarcodeControl attrSet = barcode.createProperties();

            String barcodeType = attributes.getValue(BARCODE_TYPE);
            if (barcodeType != null) {
                attrSet.setBarcodeType(ValueConverter.parseBarcodeType(barcodeType));
            }
            String displayMode = attributes.getValue(DISPLAY_MODE);
            if (displayMode != null) {
                attrSet.setDigitMode(ValueConverter.parseDigitMode(displayMode));
            }
            String value = attributes.getValue(VALUE);
            if (value != null) {
                // The text is parsed as a base-10 int, so "42" gives 42. Non-numeric or
                // out-of-range text throws an unchecked NumberFormatException out of startElement
                // instead of a SAXException.
                attrSet.setControlValue(Integer.valueOf(value).intValue());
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
        BarcodeControl attrSet = barcode.createProperties();

        // 条码类型
        if (attrSet.containsKey(Integer.valueOf(BarcodeControl.BARCODE_TYPE_KEY))) {
            // The stored type is turned back into text with the matching ValueConverter method
            // before it is written.
            writeStringAttribute(writer, BARCODE_TYPE, ValueConverter.barcodeTypeToString(attrSet.getBarcodeType()));
        }

        // 数字显示模式
        if (attrSet.containsKey(Integer.valueOf(BarcodeControl.DIGIT_MODE_KEY))) {
            writeStringAttribute(writer, DISPLAY_MODE, ValueConverter.digitModeToString(attrSet.getDigitMode()));
        }

        // 控件数值
        if (attrSet.containsKey(Integer.valueOf(BarcodeControl.CONTROL_VALUE_KEY))) {
            // The int value is widened to long on this call, so 42 is passed as 42L.
            writeLongAttribute(writer, VALUE, attrSet.getControlValue());
        }
    }

}
