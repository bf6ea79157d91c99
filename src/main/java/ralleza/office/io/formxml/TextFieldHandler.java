/*
 * SAX handler that fills a TextBox from a "text" element, which itself contains a nested "text"
 * element holding the field's value. A counter tracks how many "text" elements are open: the inner
 * end stores the value and the outer end reports completion to the parent handler. Between them,
 * the view elements matched by literal names set the text attributes, and other view or event tags
 * go to the base handler.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.TextBox;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TextFieldHandler  extends FormControlHandler{
	public static final String TAG="text";
	private TextBox element;
	/** Open "text" elements: the field's own and its value element. */
	private int open = 0;
	public TextFieldHandler(TextBox textField, FormDocument document) {
		super(textField, document);
		this.element = textField;
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The tag check comes first, so a "text" element inside view is counted here rather than
		// handled as a view element.
		if(getTag().equals(qName)){
			open++;
			if(isDebug()){
				System.out.println(getClass().getName()+" start ele:"+qName);
			}
			super.startElement(uri, localName, qName, attributes);
		}else if("view".equals(qName)){
			super.setCurrentSection(qName);
		}else if("event".equals(qName)){
			super.setCurrentSection(qName);
		}else if("view".equals(super.getCurrentSection())){
			super.startElement(uri, localName, qName, attributes);
		}else if("event".equals(super.getCurrentSection())){
			super.startElement(uri, localName, qName, attributes);
		}
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// the view's "text" element holds the field's text; only the outer one ends the field
		if(getTag().equals(qName)){
			// For <text><view><text>abc</text></view></text>, the inner end takes open from 2 to 1
			// and stores abc; the outer end takes it to 0 and calls onChildEnd on the parent.
			if(--open == 0){
				getParent().onChildEnd(this);
			}else if(super.getCollectedText() != null){
				this.element.getProperties().setText(super.getCollectedText());
			}
		}else if("view".equals(super.getCurrentSection())){
			String value = null;
			// These four branches set visibility, enablement, password and read-only;
			// Boolean.valueOf turns a flag on only for "true" in any letter case.
			if("是否显示".equals(qName)){
				value = super.getCollectedText();
				if(value != null){
					this.element.getTextAttributes().setVisible(Boolean.valueOf(value).booleanValue());
				}
			}else if("是否可用".equals(qName)){
				value = super.getCollectedText();
				if(value != null){
					this.element.getTextAttributes().setEnabled(Boolean.valueOf(value).booleanValue());
				}
			}else if("是否密码".equals(qName)){
				value = super.getCollectedText();
				if(value != null){
					this.element.getTextAttributes().setPassword(Boolean.valueOf(value).booleanValue());
				}
			}else if("是否只读".equals(qName)){
				value = super.getCollectedText();
				if(value != null){
					this.element.getTextAttributes().setReadOnly(Boolean.valueOf(value).booleanValue());
				}
			}else {
				super.endElement(uri, localName, qName);
			}
		}else if("event".equals(super.getCurrentSection())){
			super.endElement(uri, localName, qName);
		}
	}
	/**
	 * Writes nothing for this control.
	 */
	@Override
	public void writeIndent(Writer sw, int depth) throws IOException {
	}

}
