/*
 * Extends the text box handler with three extra attributes on a HolderBox tag: Rule, Condition and
 * SelectValue map to the holder's text, value and hint. Parsing lets the text box logic read the
 * shared attributes first, then applies the three on top; other tags pass straight to the parent.
 * Writing reuses the parent's attribute and child output but opens and names the element
 * HolderBox.
 */
package ralleza.office.io.edf.ofd.v2;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.edf.v2.HolderBox;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HolderBoxElement extends TextBoxElement {

	protected static final String holderBoxTag = "HolderBox";
	// 属性
	private static final String ruleAttr = "Rule";
	private static final String conditionAttr = "Condition";
	private static final String selectValueAttr = "SelectValue";

	/**
	 * The same object the parent holds as its text box, kept here with its narrower type.
	 */
	private HolderBox holderBox;

	public HolderBoxElement(EDFDocument doc, HolderBox holderBox) {
		super(doc, holderBox);
		this.holderBox = holderBox;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		setCollectText(false);
		if (isElement(holderBoxTag, qName)) {
			// The parent's startElement reads the shared text box attributes; the three holder
			// attributes are applied afterwards.
			super.startElement(uri, localName, qName, attributes);
			String rule = getAttribute(attributes, ruleAttr);
			if (hasValue(rule))
				holderBox.setHolderText(rule);
			String condition = getAttribute(attributes, conditionAttr);
			if (hasValue(condition))
				holderBox.setHolderValue(condition);
			String selectValue = getAttribute(attributes, selectValueAttr);
			if (hasValue(selectValue))
				holderBox.setHolderHint(selectValue);
		} else {
			super.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		if (holderBox == null)
			return;
		writeStartTag(writer, indent, qualifiedName(holderBoxTag));
		// The text box attributes go first, and the holder attributes follow them; all must be
		// written before closeStartTag ends the opening tag.
		super.writeAttributes(writer, indent);
		if (holderBox.getHolderText() != null)
			writeAttribute(writer, ruleAttr, holderBox.getHolderText());
		if (holderBox.getHolderValue() != null)
			writeAttribute(writer, conditionAttr, holderBox.getHolderValue());
		if (holderBox.getHolderHint() != null)
			writeAttribute(writer, selectValueAttr, holderBox.getHolderHint());
		super.closeStartTag(writer, indent);
		// Children (Format, Layout, Value) come from the parent, so the holder adds no child
		// elements of its own.
		super.writeChildren(writer, indent);
		super.writeEndTag(writer, indent);
	}

}
