/*
 * Reads and writes a text field tag whose model is a TextBox. The required-input flag is the
 * attribute this handler parses and writes, through the box's PasswordField attribute set. When no
 * model is given, startElement creates one and attaches it to the parent container.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.PasswordField;
import ralleza.office.dom.form.TextBox;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TextFieldHandler extends ElementHandler {
	public static final String TEXT_FIELD_TAG = "表单:文本框_FF36";

	public static final String passwordAttr = "表单:是否密码_FF39";
	public static final String readOnlyAttr = "表单:是否只读_FF3A";
	public static final String hiddenFieldAttr = "表单:是否隐藏域_FF3B";
	public static final String requiredAttr = "表单:是否为必输项_FF3C";
	public static final String autoAdjustAttr = "表单:是否自动调整_FF3E";
	public static final String minFontSizeAttr = "表单:最小字体大小_FF3F";
	private TextBox textField;

	/**
	 * Container that receives a TextBox created in startElement; nothing else uses it.
	 */
	private AbstractContainer parent;

	public TextFieldHandler(AbstractContainer parent, TextBox textField) {
		super(textField);
		this.textField = textField;
		this.parent = parent;
	}

	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		if(getElementName().equals(qName)) {
			// A null model is created and attached to the parent here. A model passed in is
			// expected to be attached already by the caller, as CellHandler does after forwarding
			// the event.
			if(textField == null){
				textField = new TextBox();
				 parent.addElement(textField);
				 node = textField;
			}
			PasswordField attr = textField.getTextAttributes();

			String requiredValue = attributes.getValue(requiredAttr);
			if( requiredValue != null ){
				// Boolean.valueOf yields true only for "true" in any letter case; "1", "yes" or an
				// empty value all give false rather than failing.
				attr.setMustInput(Boolean.valueOf(requiredValue).booleanValue());
			}
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void writeElement(Writer w, int level) throws IOException {
		// The text field has no child elements, so its output is just the start tag, the
		// base-class content and the end tag.
		writeElementStart(w, level, TEXT_FIELD_TAG);
		super.writeElement(w, level);
		writeElementEnd(w, level);
	}

	@Override
	public void writeAttributes(Writer w) throws IOException {
		PasswordField attr = textField.getTextAttributes();
		// attribute id of the required-input flag
		if( attr.containsKey(Integer.valueOf(PasswordField.MUST_INPUT_KEY)) ){
			// The flag is written only when its key is present, so it is left out unless it has
			// been set.
			writeBooleanAttribute(w, requiredAttr, attr.isMustInput());
		}
	}
}
