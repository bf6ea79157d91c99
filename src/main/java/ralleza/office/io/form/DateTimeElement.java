/*
 * Maps the time form element between SAX parse events and a TextBox2 model, carrying a single
 * format attribute. Parsing converts the format text with ValueConverter.parseTimeFormat into the
 * property set, and creates and registers the model with the document root if none was given.
 * Writing emits the tag, two fixed attributes and the base class output, and emits the format,
 * converted back with timeFormatToString, only when its key is present.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.TextBox2;
import ralleza.office.dom.form.TimeFormatField;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 代表表单时间节点的元素元素。
 * 
 *
 */
public class DateTimeElement extends FormElementBase {

    /** 元素标签  */
    public static final String TAG_NAME = "表单:时间";

    /** uof:locID属性实际取值 */
    public static final String LOC_ID = "m0001";

    /** uof:attrList属性实际取值 */
    public static final String ATTR_LIST = "属性";

    /** 格式属性名 */
    public static final String FORMAT = "表单:格式";

    /** 表单时间元素对应的文档模型元素 */
    private TextBox2 dateTime;

    /** 文档模型根 */
    private AbstractContainer document;

    /**
     * 构造器。
     * @param document 文档模型根
     * @param dateTime 表单时间元素对应的文档模型元素
     */
    public DateTimeElement(final AbstractContainer document, final TextBox2 dateTime) {
        // dateTime may be null; it is then created on the first matching start event.
        super(dateTime);
        this.dateTime = dateTime;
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
            // The new model is added to the document root and assigned to the inherited model
            // field, so both references stay on the same object.
            if (dateTime == null) {
                dateTime = new TextBox2();
                document.addElement(dateTime);
                model = dateTime;
            }
            TimeFormatField attrSet = dateTime.createPropertySet();

            String format = attributes.getValue(FORMAT);
            if (format != null) {
                // A missing format attribute leaves the time format untouched.
                attrSet.setTimeFormat(ValueConverter.parseTimeFormat(format));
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
        TimeFormatField attrSet = dateTime.createPropertySet();
        // The format is kept in converted form, so it is turned back into text before it is
        // written.
        if (attrSet.containsKey(Integer.valueOf(TimeFormatField.TIME_FORMAT_KEY))) {
            writeStringAttribute(writer, FORMAT, ValueConverter.timeFormatToString(attrSet.getTimeFormat()));
        }
    }
}
