/*
 * Reads and writes a layout-document applet control: the common control attributes plus its
 * toolbar, JAR list and main class, held in its AppletSettings. A missing control is created at
 * its own start tag, added to the parent container and made the model. The three applet values are
 * read before the base class reads the common attributes. On writing, each applet value appears
 * only if its key is set.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.Watermark;
import ralleza.office.dom.form.AppletSettings;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes a layout-document (版式) applet (表单:版式).
 */
public class PluginElement extends FormElementBase {
	public static final String TAG_NAME = "表单:版式";
	public static final String LOC_ID = "m0001";
	public static final String ATTR_LIST = "属性";
	public static final String TOOLBAR = "表单:工具栏";
	public static final String JAR_LIST = "表单:JAR列表";
	public static final String MAIN_CLASS = "表单:调用主类";

	private Watermark plugin;
	private AbstractContainer parent;

	/**
	 * The parent is used only when the control is null, and must then be non-null.
	 */
	public PluginElement(AbstractContainer parent, Watermark plugin) {
		super(plugin);
		this.plugin = plugin;
		this.parent = parent;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}
			if (plugin == null) {
				plugin = new Watermark();
				parent.addElement(plugin);
				model = plugin;
			}
			// Each of the three values is copied as raw text, with no parsing, and only when it is
			// present on the tag.
			AppletSettings attrs = plugin.getAppletSettings();
			String value = atts.getValue(TOOLBAR);
			if (value != null) {
				attrs.setToolbar(value);
			}
			value = atts.getValue(JAR_LIST);
			if (value != null) {
				attrs.setJarList(value);
			}
			value = atts.getValue(MAIN_CLASS);
			if (value != null) {
				attrs.setMainClass(value);
			}
		}
		super.startElement(uri, localName, qName, atts);
	}

	@Override
	public void writeXml(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_NAME);
		writeStringAttribute(writer, "uof:locID", LOC_ID);
		writeStringAttribute(writer, "uof:attrList", ATTR_LIST);
		super.writeXml(writer, indent);
		writeElementEnd(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {
		AppletSettings attrs = plugin.getAppletSettings();
		// Each value is written only when its key is in the settings map, so a control that had,
		// say, only a main class is written back with that one attribute.
		if (attrs.containsKey(Integer.valueOf(AppletSettings.TOOLBAR_KEY))) {
			writeStringAttribute(writer, TOOLBAR, attrs.getToolbar());
		}
		if (attrs.containsKey(Integer.valueOf(AppletSettings.JAR_LIST_KEY))) {
			writeStringAttribute(writer, JAR_LIST, attrs.getJarList());
		}
		if (attrs.containsKey(Integer.valueOf(AppletSettings.MAIN_CLASS_KEY))) {
			writeStringAttribute(writer, MAIN_CLASS, attrs.getMainClass());
		}
	}
}
