/*
 * Carries a form button between SAX parsing and XML output. startElement reads the text-direction
 * attribute of the handler's own element into the button's attribute set, and creates and
 * registers a ButtonControl in the container when none was supplied. writeElement and
 * writeAttributes write the element back out, and text direction is included only if it was set.
 */
package ralleza.office.io.form2;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
*   按钮
*
*   属性:
*   - 表单:文字方向
 */
public class ButtonHandler extends ElementHandler {
	public static final String BUTTON_KEY  = "表单:按钮_FF59";
	public static final String SAVE_TEMPLATE_KEY  = "表单:是否保存模板_FF61";
	public static final String REQUIRED_KEY  = "表单:是否为必输项_FF3C";
	public static final String TEXT_DIRECTION_KEY  = "表单:文字方向";
	private ralleza.office.dom.form.ButtonControl button;
	private ralleza.office.dom.form.AbstractContainer form ;

	public ButtonHandler(ralleza.office.dom.form.AbstractContainer form,ralleza.office.dom.form.ButtonControl  button){
		super(button);
		this.button = button;
		this.form     = form;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (getElementName().equals(qName)){
			if ( this.getStrict() ) System.out.println(getClass().getSimpleName()+"开始节点"+qName);
			// A null button means a new control is needed. It is added to the container and also
			// stored in the inherited node field, because the constructor passed null to super.
			if ( button==null ) {
				button = new ralleza.office.dom.form.ButtonControl();
			form.addElement(button);	this.node = button;
			}
			ralleza.office.dom.form.ButtonAttributes buttonAttributes = button.getButtonAttributes();
			String temp;
			temp = attributes.getValue(ButtonHandler.TEXT_DIRECTION_KEY);
			if(temp != null){
				// Boolean.valueOf is true only for "true" in any letter case: "TRUE" gives true,
				// while "1" or "yes" give false. A missing attribute leaves the stored value
				// unchanged.
				buttonAttributes.setTextDirection(Boolean.valueOf(temp).booleanValue());
			}
		}
		// Runs for every element, not only the button's own, so the base handler also sees nested
		// elements.
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void writeElement(Writer writer, int indent) throws IOException {
		this.writeElementStart(writer, indent, BUTTON_KEY);
		super.writeElement(writer, indent);
		this.writeElementEnd(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {
		// Text direction is written only when the attribute set reports it present. An element
		// parsed without it is therefore written back without it.
		ralleza.office.dom.form.ButtonAttributes buttonAttributes = button.getButtonAttributes();
		// text direction
		if(buttonAttributes.hasAttribute(Integer.valueOf(ralleza.office.dom.form.ButtonAttributes.textDirectionKey)))
			this.writeStringAttribute(writer, TEXT_DIRECTION_KEY, buttonAttributes.getTextDirection());
	}
}
