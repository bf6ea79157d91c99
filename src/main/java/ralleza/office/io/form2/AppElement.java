/*
 * Reads an applet's toolbar, jar list and main class from its start tag into the control's applet
 * settings, and writes them back. When no control was given, the start tag creates one under the
 * parent. Writing goes through ElementHandler's dispatch. Because this class overrides
 * writeElement, a call under another writer name writes the whole element here, and
 * super.writeElement writes the common attributes and this class's attributes, then closes the
 * start tag.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.Watermark;
import ralleza.office.dom.form.AppletSettings;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes a layout-document (版式) applet (表单:版式类型) in the second form format.
 */
public class AppElement extends ElementHandler {
	public static final String TAG_NAME = "表单:版式类型";
	public static final String TOOLBAR_TAG = "表单:工具栏_FFBF";
	public static final String JAR_LIST_TAG = "表单:JAR列表_FFC0";
	public static final String MAIN_CLASS_TAG = "表单:调用主类";

	private Watermark app;
	private AbstractContainer parent;

	/**
	 * The parent is used only when the control is null, and must then be non-null.
	 */
	public AppElement(AbstractContainer parent, Watermark app) {
		super(app);
		this.app = app;
		this.parent = parent;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}
			// The new control must be in node before super.startElement runs, since ElementHandler
			// reads the common attributes only when node is non-null.
			if (app == null) {
				app = new Watermark();
				parent.addElement(app);
				node = app;
			}
			AppletSettings attrs = app.getAppletSettings();
			// The *_TAG constants are read as attributes of the start tag, not as child elements;
			// a missing attribute leaves its setting unchanged.
			String value = atts.getValue(TOOLBAR_TAG);
			if (value != null) {
				attrs.setToolbar(value);
			}
			value = atts.getValue(JAR_LIST_TAG);
			if (value != null) {
				attrs.setJarList(value);
			}
			value = atts.getValue(MAIN_CLASS_TAG);
			if (value != null) {
				attrs.setMainClass(value);
			}
		}
		super.startElement(uri, localName, qName, atts);
	}

	@Override
	public void writeElement(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_NAME);
		super.writeElement(writer, indent);
		writeElementEnd(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {
		AppletSettings attrs = app.getAppletSettings();
		// A setting is written only when its key is present in the settings map, so settings that
		// were never read or set stay absent on output.
		if (attrs.containsKey(Integer.valueOf(AppletSettings.TOOLBAR_KEY))) {
			writeStringAttribute(writer, TOOLBAR_TAG, attrs.getToolbar());
		}
		if (attrs.containsKey(Integer.valueOf(AppletSettings.JAR_LIST_KEY))) {
			writeStringAttribute(writer, JAR_LIST_TAG, attrs.getJarList());
		}
		if (attrs.containsKey(Integer.valueOf(AppletSettings.MAIN_CLASS_KEY))) {
			writeStringAttribute(writer, MAIN_CLASS_TAG, attrs.getMainClass());
		}
	}
}
