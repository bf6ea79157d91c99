/*
 * Maps the form element tagged TAG_NAME between SAX parse events and a TextLabel in the document
 * model, and back to XML text. startElement fills the model's property set from up to three
 * optional attributes, and creates and registers the model first if none was given. writeElement
 * emits the tag with two fixed attributes and hands over to the base class before closing it.
 * writeAttributes emits only the properties whose keys the set holds.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.AppletProperties;
import ralleza.office.dom.form.TextLabel;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 代表表单字处理节点的元素元素。
 * 
 *
 */
public class AppletElement extends FormElementBase {

    /** 元素标签  */
    public static final String TAG_NAME = "表单:字处理";

    /** uof:locID属性实际取值 */
    public static final String LOC_ID = "m0001";

    /** uof:attrList属性实际取值 */
    public static final String ATTR_LIST = "属性";

    /** 工具栏属性名 */
    public static final String TOOLBAR = "表单:工具栏";

    /** JAR列表属性名 */
    public static final String JAR_LIST = "表单:JAR列表";

    /** 调用主类属性名 */
    public static final String MAIN_CLASS = "表单:调用主类";

    /** 表单字处理元素对应的文档模型元素 */
    private TextLabel applet;

    /** 文档模型根 */
    private AbstractContainer document;

    /**
     * 构造器。
     * @param document 文档模型根
     * @param applet 表单字处理元素对应的文档模型元素
     */
    public AppletElement(final AbstractContainer document, final TextLabel applet) {
        // The same object is held both here and by the base class; applet may be null, and then
        // startElement creates it later.
        super(applet);
        this.applet = applet;
        this.document = document;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startElement(final String uri, final String localName, final String qName,
            final Attributes attributes) throws SAXException {

        // Only the event for this element's own tag updates the model; every event, matching or
        // not, still reaches the base handler below.
        if (getTagName().equals(qName)) {
            if (isDebug()) {
                System.out.println(getClass().getSimpleName() + "开始节点" + qName);
            }
            // With no model supplied, one is created on the first matching event, added to the
            // document root, and assigned to the inherited model field so that this class and the
            // base class point at the same object.
            if (applet == null) {
                applet = new TextLabel();
                document.addElement(applet);
                model = applet;
            }
            AppletProperties attrSet = applet.createPropertySet();

            // Each attribute is optional; a missing one leaves its property untouched rather than
            // storing null.
            String toolbar = attributes.getValue(TOOLBAR);
            if (toolbar != null) {
                attrSet.setToolbar(toolbar);
            }

            String jarList = attributes.getValue(JAR_LIST);
            if (jarList != null) {
                attrSet.setJarList(jarList);
            }

            String mainClass = attributes.getValue(MAIN_CLASS);
            if (mainClass != null) {
                attrSet.setMainClass(mainClass);
            }
        }
        super.startElement(uri, localName, qName, attributes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeElement(final Writer writer, final int indent) throws IOException {
        // The fixed attributes follow the start tag and come before the base class output; the end
        // tag is written last.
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

        // Each property is written only if its key is present in the set, so a property that was
        // never set produces no attribute.
        AppletProperties attrSet = applet.createPropertySet();

        // 工具栏
        if (attrSet.containsKey(Integer.valueOf(AppletProperties.TOOLBAR_KEY))) {
            writeStringAttribute(writer, TOOLBAR, attrSet.getToolbar());
        }

        // JAR列表
        if (attrSet.containsKey(Integer.valueOf(AppletProperties.JAR_LIST_KEY))) {
            writeStringAttribute(writer, JAR_LIST, attrSet.getJarList());
        }
        
        // 调用主类
        if (attrSet.containsKey(Integer.valueOf(AppletProperties.MAIN_CLASS_KEY))) {
            writeStringAttribute(writer, MAIN_CLASS, attrSet.getMainClass());
        }
    }
}
