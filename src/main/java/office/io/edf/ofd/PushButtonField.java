/*
 * Handles a Button form control much as ButtonField does: Action children are collected as
 * hyperlinks on a FormField.ButtonField, and getControl exposes the annotation. The read path
 * creates the widget at the Button start tag, sets its label and delegates the shared attributes
 * to FormControlBase. The write path emits the shared attributes, a Label attribute when its key
 * is absent, the shared children and an Actions block. After Actions it writes an Appearance
 * element through its own AppearanceHandler, in addition to the one writeChildren emits.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfShape;
import office.dom.edf.FormField;
import office.dom.edf.Hyperlink;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PushButtonField extends FormControlBase {

	public static final String BUTTON_TAG = "Button";
	public static final String LABEL_TAG = "Label";
	private static final String ACTIONS_TAG = "Actions";
	
	public PushButtonField(EDFDocument document, EdfContainer2 annotation) {
		super(document, annotation);
	}
	
	/**
	 * Returns the annotation. After a parse that reached an Appearance child, this is the
	 * appearance stored by FormControlBase.onChildEnd.
	 */
	public EdfShape getControl(){
		return annotation;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if(matchesName(BUTTON_TAG,qName)){
			if(widget==null){
				// A ButtonField is created here, as onChildEnd and writeIndent cast widget to
				// ButtonField.
				widget = new FormField.ButtonField();
			}
			String strValue = getAttribute(attributes, LABEL_TAG);
			if(isNotEmpty(strValue)){
				widget.getFontContext().setLabelText(strValue);
			}
			// setManager is called at every Button start, including when widget came from the
			// annotation.
			super.setManager(widget);
			super.startElement(uri, localName, qName, attributes);
		}
		else if(matchesName("Action", qName)){
			ActionHandler handler = new ActionHandler(document,null);
			handler.setParent(this);
			handler.setElementName(qName);
			this.getManager().addChild(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if(child instanceof ActionHandler){
			// Each ended Action adds its hyperlink to the widget's button list, in the order the
			// Actions end.
			Hyperlink action = ((ActionHandler)child).getAction();
			((FormField.ButtonField)widget).addButton(action);
		}
		super.onChildEnd(child);
	}
	
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// The widget is taken from the footer reference. With none, nothing is written.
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
		// getButtons must return a list here, because it is iterated without a null check.
		for(int i=0; i<actionList.size(); i++){
			ActionHandler actionHandler = new ActionHandler(document,(Hyperlink)actionList.get(i));
			actionHandler.setParent(this);
			actionHandler.writeIndent(writer, indent+2);
		}
		this.writeElementEnd(writer, indent+1);
		// The annotation is written again through an AppearanceHandler after Actions, here without
		// calling setElementName.
		AppearanceHandler appearanceHandler = new AppearanceHandler(document,annotation);
		appearanceHandler.setParent(this);
		appearanceHandler.writeIndent(writer, indent+1);
		this.writeElementEnd(writer, indent);
	}
	
}
