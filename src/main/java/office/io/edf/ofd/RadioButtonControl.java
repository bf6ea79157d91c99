/*
 * Reads a RadioButton element into a FormField.RadioField and writes one back from an annotation's
 * footer reference. Parsing makes the widget this handler's manager and passes Action children to
 * ActionHandler; when such a child ends, its hyperlink is given to the widget's addButton. Writing
 * emits the element's attributes and base children, followed by Label, Style and an optional Value
 * child.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.FormField;
import office.dom.edf.Hyperlink;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RadioButtonControl extends FormControlBase {
	public final static String radioButtonTag = "RadioButton";
	private static final String labelTag = "Label";
	private static final String valueTag = "Value";
	private static final String styleTag = "Style";

	public RadioButtonControl(EDFDocument document, EdfContainer2 annotation) {
		super(document, annotation);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (matchesName(radioButtonTag, qName)) {
			// An existing widget is kept, so repeated RadioButton elements fill the same field;
			// setManager is called only when the widget is created here.
			if (widget == null) {
				widget = new FormField.RadioField();
				super.setManager(widget);
			}
			super.startElement(uri, localName, qName, attributes);
		} else if (matchesName("Action", qName)) {
			ActionHandler action = new ActionHandler(document, null);
			action.setParent(this);
			action.setElementName(qName);
			getManager().registerChild(action);
			action.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof ActionHandler) {
			Hyperlink ref = ((ActionHandler) child).getAction();
			((FormField.ButtonField) widget).addButton(ref);
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer stream, int indent) throws IOException {
		// While writing, the widget always comes from the annotation and replaces any parsed one;
		// a missing footer reference writes nothing.
		widget = annotation.getFooterRef();
		if (widget == null)
			return;
		writeElementStart(stream, indent, qualifyLocal(radioButtonTag));
		super.writeAttributes(stream);
		super.writeChildren(stream, indent);

		String text = widget.getFontContext().getLabelText();
		writeElementStart(stream, indent + 1, qualifyLocal(labelTag));
		writeText(stream, text);
		writeElementEnd(stream, indent + 1);

		// The integer style is turned into its mark-shape text by EdfValueConverter before being
		// written as the Style child.
		int caption = widget.getFontContext().getStyle();
		writeElementStart(stream, indent + 1, qualifyLocal(styleTag));
		writeText(stream, EdfValueConverter.toMarkShape(caption));
		writeElementEnd(stream, indent + 1);

		// value
		Object value = widget.getValue();
		// Value is optional: a null value leaves the element out, and any other object is written
		// through toString.
		if (value != null) {
			String tempChars = value.toString();
			writeElementStart(stream, indent + 1, qualifyLocal(valueTag));
			writeText(stream, tempChars);
			writeElementEnd(stream, indent + 1);
		}

		writeElementEnd(stream, indent);
	}

}
