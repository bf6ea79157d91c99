/*
 * Reads a Button form control into a FormField.ButtonField and writes it back out. On read, the
 * Button start tag creates the widget if none exists, sets its label, and passes the shared
 * attributes to FormControlBase. Each Action child is parsed by an ActionHandler, and onChildEnd
 * adds that handler's hyperlink to the widget. On write, the widget is taken from the annotation's
 * footer reference. The element then holds the shared attributes and children, followed by an
 * Actions block with one ActionHandler per stored hyperlink.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import office.dom.edf.FormField;
import office.dom.edf.Hyperlink;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Button control whose Action children are collected as hyperlinks on a ButtonField.
 */
public class ButtonField extends FormControlBase {

	public static final String BUTTON_TAG = "Button";
	public static final String LABEL_TAG = "Label";
	private static final String ACTIONS_TAG = "Actions";
	
	public ButtonField(EDFDocument document, EdfContainer2 annotation) {
		super(document, annotation);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Button and Action carry no text content, so collection is switched off at every start
		// tag.
		super.setCollecting(false);
		if(matchesName(BUTTON_TAG,qName)){
			if(widget==null){
				widget = new FormField.ButtonField();
			}
			String strValue = getAttribute(attributes, LABEL_TAG);
			if(isNotEmpty(strValue)){
				widget.getFontContext().setLabelText(strValue);
			}
			// The widget must become the manager before super.startElement runs, because that
			// method writes ID, name, bounds and font settings straight into it.
			super.setManager(widget);
			super.startElement(uri, localName, qName, attributes);
		}
		else if(matchesName("Action", qName)){
			ActionHandler handler = new ActionHandler(document,null);
			handler.setParent(this);
			handler.setElementName(qName);
			// The child handler is registered with the manager and then given this start tag
			// itself, so it also sees its own opening element.
			this.getManager().addChild(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if(child instanceof ActionHandler){
			// A cast to ButtonField, so widget must be one; the widget from the footer reference
			// is used unchecked.
			Hyperlink action = ((ActionHandler)child).getAction();
			((FormField.ButtonField)widget).addButton(action);
		}
		super.onChildEnd(child);
	}
	
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// On write, the widget is always read again from the annotation's footer reference. With
		// no footer reference, nothing at all is written.
		widget = annotation.getFooterRef();
		if(widget==null){
			return;
		}
		this.writeElementStart(writer, indent, qualifyLocal(BUTTON_TAG));
		super.writeAttributes(writer);
		// Label is written only when the font context lacks this key.
		if(!widget.getFontContext().containsKey(1074135051)){
			writeStringAttribute(writer, qualifyByMode(LABEL_TAG, 1), widget.getFontContext().getLabelText());
		}
		super.writeChildren(writer, indent);
		this.writeElementStart(writer, indent+1, qualifyLocal(ACTIONS_TAG));
		List actionList = ((FormField.ButtonField)widget).getButtons();
		// A null action list still produces an empty Actions element.
		if(actionList!=null){
			for(int i=0; i<actionList.size(); i++){
				ActionHandler actionHandler = new ActionHandler(document,(Hyperlink)actionList.get(i));
				actionHandler.setParent(this);
				actionHandler.writeIndent(writer, indent+2);
			}
		}
		this.writeElementEnd(writer, indent+1);
		this.writeElementEnd(writer, indent);
	}
	
}
