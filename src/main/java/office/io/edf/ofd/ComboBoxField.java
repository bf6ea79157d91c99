/*
 * Reads and writes a ComboBox form control whose options are name/value pairs on a
 * FormField.ComboBoxField. Each Item start tag saves its Value attribute in itemValue and turns on
 * text collection. At the Item end tag, the collected text becomes the display name. The value is
 * itemValue, or the text itself when itemValue is empty. The Value element sets the widget's
 * current value. On write, items go inside an Options element, and their Value attribute is
 * written only when it differs from the name.
 */
package office.io.edf.ofd;

import ralleza.defs.NameValue;
import ralleza.util.StringTool;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import office.dom.edf.FormField;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ComboBoxField extends FormControlBase {

	public static final String COMBOBOX_TAG = "ComboBox";
	private static final String OPTIONS_TAG = "Options";
	public static final String ITEM_TAG = "Item";
	public static final String VALUE_TAG = "Value";
	public static final String VALUE_ATTR_TAG = "Value";
	
	public ComboBoxField(EDFDocument document, EdfContainer2 annotation) {
		super(document, annotation);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if(matchesName(COMBOBOX_TAG, qName)){
			if(widget==null){
				widget = new FormField.ComboBoxField();
				super.setManager(widget);
			}
			super.startElement(uri, localName, qName, attributes);
		}
		else if(matchesName(ITEM_TAG, qName)){
			// itemValue is overwritten at every Item start. An Item without the attribute
			// therefore gets null here rather than the previous item's value.
			itemValue = attributes.getValue(VALUE_ATTR_TAG);
			super.setCollecting(true);
		}
		else if(matchesName(VALUE_TAG, qName)){
			super.setCollecting(true);
		}
	}

	/**
	 * Holds the Value attribute of the Item currently being read, between its start and end tags.
	 */
	String itemValue = null;
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(matchesName(ITEM_TAG, qName)){
			String item = getCollectedText();
			FormField.ComboBoxField bombo = ((FormField.ComboBoxField)widget);
			// Worked example: an Item with attribute Value 2 and text Two gives the pair (Two, 2).
			// Without the attribute, or with an empty one, it gives (Two, Two).
			if(StringTool.isEmpty(itemValue)){
				bombo.addItem(new NameValue(item,item));
			}
			else{
				bombo.addItem(new NameValue(item,itemValue));
			}
		}
		if(matchesName(VALUE_TAG, qName)){
			String value = getCollectedText();
			widget.setValue(value);
		}
		super.endElement(uri, localName, qName);
	}
	
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// The widget comes from the annotation's footer reference. With none, nothing is written.
		widget = annotation.getFooterRef();
		if(widget==null){
			return;
		}
		this.writeElementStart(writer, indent, qualifyLocal(COMBOBOX_TAG));
		super.writeAttributes(writer);
		super.writeChildren(writer, indent);
		this.writeElementStart(writer, indent+1, qualifyLocal(OPTIONS_TAG));
		List itemList = ((FormField.ComboBoxField)widget).getItems();
		if(itemList!=null){
			for(int i=0; i<itemList.size(); i++){
				NameValue item = (NameValue)itemList.get(i);
				this.writeElementStart(writer, indent+1, qualifyLocal(ITEM_TAG));
				// 取值与显示文本不同时才需要写出Value属性
				if(!item.getName().equals(item.getValue())){
					writeStringAttribute(writer, VALUE_ATTR_TAG, item.getValue());
				}
				this.writeText(writer, item.getName());
				this.writeElementEnd(writer, indent+1);
			}
		}
		this.writeElementEnd(writer, indent+1);
		this.writeElementEnd(writer, indent);
	}
	
}
