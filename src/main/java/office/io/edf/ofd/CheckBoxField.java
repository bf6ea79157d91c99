/*
 * Reads and writes a CheckBox form control backed by a FormField.CheckBoxField. The CheckBox start
 * tag creates the widget if needed and lets FormControlBase fill in the shared attributes. Label,
 * Value and Style child elements switch on text collection. endElement then stores the collected
 * text as the label, as the value, or as a mark shape parsed by EdfValueConverter. writeIndent
 * emits the shared attributes and children, then always writes Label and Style, and writes Value
 * only when the widget has one.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.FormField;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CheckBoxField extends FormControlBase {

	public static final String CHECKBOX_TAG = "CheckBox";
	private static final String LABEL_TAG = "Label";
	private static final String VALUE_TAG = "Value";
	private static final String STYLE_TAG = "Style";
	
	public CheckBoxField(EDFDocument document, EdfContainer2 annotation) {
		super(document, annotation);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Collection is reset at each start tag, so only Label, Value and Style gather text.
		super.setCollecting(false);
		if(matchesName(CHECKBOX_TAG, qName)){
			if(widget==null){
				widget = new FormField.CheckBoxField();
				// A widget taken from the annotation was already stored by the constructor, so
				// setManager is only needed for a newly created one.
				super.setManager(widget);
			}
			super.startElement(uri, localName, qName, attributes);
		}
		else if(matchesName(LABEL_TAG, qName)){
			this.setCollecting(true);
		}
		else if(matchesName(VALUE_TAG, qName)){
			this.setCollecting(true);
		}
		else if(matchesName(STYLE_TAG, qName)){
			this.setCollecting(true);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(matchesName(LABEL_TAG, qName)){
			String label = getCollectedText();
			widget.getFontContext().setLabelText(label);
		}
		if(matchesName(STYLE_TAG, qName)){
			String style = getCollectedText();
			// Style text becomes a shape code through parseMarkShape, and writeIndent turns that
			// code back into text with toMarkShape.
			widget.getFontContext().setStyle(EdfValueConverter.parseMarkShape(style));
		}
		if(matchesName(VALUE_TAG, qName)){
			String value = getCollectedText();
			widget.setValue(value);
		}
		super.endElement(uri, localName, qName);
	}
	
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// The widget is read again from the footer reference. When there is none, nothing is
		// written.
		widget = annotation.getFooterRef();
		if(widget==null){
			return;
		}
		this.writeElementStart(writer, indent, qualifyLocal(CHECKBOX_TAG));
		super.writeAttributes(writer);
		super.writeChildren(writer, indent);
		String label = widget.getFontContext().getLabelText();
		this.writeElementStart(writer, indent+1, qualifyLocal(LABEL_TAG));
		this.writeText(writer, label);
		this.writeElementEnd(writer, indent+1);
		int style = widget.getFontContext().getStyle();
		this.writeElementStart(writer, indent+1, qualifyLocal(STYLE_TAG));
		this.writeText(writer, EdfValueConverter.toMarkShape(style));
		this.writeElementEnd(writer, indent+1);
		// A null value leaves out the Value element, so reading the output back does not call
		// setValue.
		Object value = widget.getValue();
		if(value!=null){
			String strValue = value.toString();
			this.writeElementStart(writer, indent+1, qualifyLocal(VALUE_TAG));
			this.writeText(writer, strValue);
			this.writeElementEnd(writer, indent+1);
		}
		this.writeElementEnd(writer, indent);
	}
	
}
