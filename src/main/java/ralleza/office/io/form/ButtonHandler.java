/*
 * Reads and writes a button control, which adds nothing to the common control attributes. Its own
 * start tag creates the button when none was given and registers it as the model before the base
 * class reads the id, name, bounds, text, value and data-field id. Writing emits the tag with its
 * fixed locID and attribute-list values, then the common part.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.ButtonControl;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes a button (表单:按钮).
 */
public class ButtonHandler extends FormElementBase {
	public static final String TAG_NAME = "表单:按钮";
	public static final String LOC_ID = "m0001";
	public static final String ATTR_LIST = "属性";

	private ButtonControl button;
	private AbstractContainer parent;

	/**
	 * The parent is used only when the control is null, and must then be non-null.
	 */
	public ButtonHandler(AbstractContainer parent, ButtonControl button) {
		super(button);
		this.button = button;
		this.parent = parent;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}
			if (button == null) {
				button = new ButtonControl();
				parent.addElement(button);
				// The base startElement returns early while model is null, so this assignment must
				// come before the super call below.
				model = button;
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
	}
}
