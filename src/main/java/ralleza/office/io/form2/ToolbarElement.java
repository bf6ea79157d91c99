/*
 * Reads and writes a toolbar-style form control backed by a TextLabel, whose AppletProperties hold
 * three plain string attributes: toolbar, JAR list and main class. On its own start tag the
 * handler creates and registers the TextLabel if none was given, then copies each attribute
 * present without any conversion. Writing wraps the base output in the
 * ELEMENT_WORD_PROCESSING_TYPE element and emits each attribute only when its key is set.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.AppletProperties;
import ralleza.office.dom.form.TextLabel;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ToolbarElement extends ElementHandler {
	public static final String ELEMENT_WORD_PROCESSING_TYPE = "表单:字处理类型";
	public static final String ATTR_TOOLBAR = "表单:工具栏_FFBF";
	public static final String ATTR_JAR_LIST = "表单:JAR列表_FFC0";
	public static final String ATTR_MAIN_CLASS = "表单:调用主类";

	private TextLabel toolbar;
	private AbstractContainer document;

	public ToolbarElement(AbstractContainer document, TextLabel toolbar) {
		super(toolbar);
		this.toolbar = toolbar;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (getElementName().equals(qName)) {

			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}

			if (toolbar == null) {
				toolbar = new TextLabel();
				document.addElement(toolbar);
				this.node = toolbar;
			}

			// 填充属性
			AppletProperties appletProperties = toolbar.createPropertySet();
			String value = attributes.getValue(ATTR_TOOLBAR);
			if (value != null) {
				// Stored verbatim, so an empty attribute is kept as an empty string rather than
				// treated as absent.
				appletProperties.setToolbar(value);
			}

			value = attributes.getValue(ATTR_JAR_LIST);
			if (value != null) {
				appletProperties.setJarList(value);
			}

			value = attributes.getValue(ATTR_MAIN_CLASS);
			if (value != null) {
				appletProperties.setMainClass(value);
			}

		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		// Output uses ELEMENT_WORD_PROCESSING_TYPE, while startElement reads attributes only when
		// qName equals getElementName(), so the two names must agree for a written control to be
		// read back.
		writeStartElement(writer, indent, ELEMENT_WORD_PROCESSING_TYPE);
		super.write(writer, indent);
		writeEndElement(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {
		// Unlike startElement, nothing here creates the control, so toolbar must already be set.
		AppletProperties appletProperties = toolbar.createPropertySet();

		if (appletProperties.containsKey(AppletProperties.TOOLBAR_KEY)) { // 表单:工具栏_FFBF
			writeAttribute(writer, ATTR_TOOLBAR, appletProperties.getToolbar());
		}

		if (appletProperties.containsKey(AppletProperties.JAR_LIST_KEY)) { // 表单:JAR列表_FFC0
			writeAttribute(writer, ATTR_JAR_LIST, appletProperties.getJarList());
		}

		if (appletProperties.containsKey(AppletProperties.MAIN_CLASS_KEY)) { // 表单:调用主类
			writeAttribute(writer, ATTR_MAIN_CLASS, appletProperties.getMainClass());
		}

	}

}
