/*
 * Parses a PageForm element into a FieldLayer and writes a layer back as PageForm XML. While
 * parsing, each control element gets its own handler, which is registered with the manager and
 * given the start event. When that handler ends, onChildEnd appends its annotation to the layer,
 * or an ElementNode for a Field, so the layer's child order follows the order in which controls
 * end. Group elements are the exception: their TextBlock goes into the layer's field list at
 * start. Writing walks the layer's children, picks a handler by the type of each annotation's
 * footer reference, and then emits the groups.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import office.dom.edf.FieldLayer;
import office.dom.edf.FormField;
import ralleza.office.dom.edf.v2.Element2;
import ralleza.office.dom.edf.v2.ElementNode;
import ralleza.office.dom.edf.v2.TextBlock;
import ralleza.office.io.edf.ofd.v2.OFDFormField;
import ralleza.office.io.edf.ofd.v2.OFDFormGroup;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageFormBuilder extends BaseOfdHandler {
	private final static String pageFormTag = "PageForm";
	private static final String pageTag = "Page";

	private EDFDocument document;
	/**
	 * Shared with the caller: when a FieldLayer is passed in, parsed controls are added to that
	 * same object.
	 */
	private FieldLayer pageForm = null;

	public PageFormBuilder(EDFDocument document, FieldLayer pageForm) {
		setCurrentPrefix("http://www.ofdspec.org");
		this.document = document;
		this.pageForm = pageForm;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.setCollecting(false);
		// The root element only makes sure a layer exists. The checks below form a separate chain
		// that is evaluated for every element, including this one.
		if (matchesName(pageFormTag, qName)) {
			logger.trace("开始解析'" + qName + "'");
			if (pageForm == null) {
				pageForm = new FieldLayer();
			}

		}
		// In this chain the first matching name wins, so each element starts at most one child
		// handler. Each handler is built with a null annotation, since none exists yet while
		// reading.
		if (matchesName(pageTag, qName)) {
			logger.trace("开始解析" + qName);
		} else if (matchesName("Button", qName)) {
			ButtonField button = new ButtonField(document, null);
			button.setParent(this);
			button.setElementName(qName);
			getManager().registerChild(button);
			button.startElement(uri, localName, qName, attributes);
		} else if (matchesName(TextBoxControl.textBoxTag, qName)) {
			TextBoxControl text = new TextBoxControl(document, null);
			text.setParent(this);
			text.setElementName(qName);
			getManager().registerChild(text);
			text.startElement(uri, localName, qName, attributes);
		} else if (matchesName(ImageBoxControl.imageBoxTag, qName)) {
			ImageBoxControl image = new ImageBoxControl(document, null);
			image.setParent(this);
			image.setElementName(qName);
			getManager().registerChild(image);
			image.startElement(uri, localName, qName, attributes);
		} else if (matchesName(RadioButtonControl.radioButtonTag, qName)) {
			RadioButtonControl radio = new RadioButtonControl(document, null);
			radio.setParent(this);
			radio.setElementName(qName);
			getManager().registerChild(radio);
			radio.startElement(uri, localName, qName, attributes);
		} else if (matchesName("CheckBox", qName)) {
			CheckBoxField check = new CheckBoxField(document, null);
			check.setParent(this);
			check.setElementName(qName);
			getManager().registerChild(check);
			check.startElement(uri, localName, qName, attributes);
		} else if (matchesName("ComboBox", qName)) {
			ComboBoxField combo = new ComboBoxField(document, null);
			combo.setParent(this);
			combo.setElementName(qName);
			getManager().registerChild(combo);
			combo.startElement(uri, localName, qName, attributes);
		} else if (matchesName("Button", qName)) {
			PushButtonField push = new PushButtonField(document, null);
			push.setParent(this);
			push.setElementName(qName);
			getManager().registerChild(push);
			push.startElement(uri, localName, qName, attributes);
		} else if (matchesName("Field", qName)) {
			OFDFormField field = new OFDFormField(document, null);
			field.setParent(this);
			field.setElementName(qName);
			getManager().registerChild(field);
			field.startElement(uri, localName, qName, attributes);
		} else if (matchesName("Group", qName)) {
			// A group's TextBlock is added to the layer's field list before its content is parsed,
			// and the OFDFormGroup handler fills that same block; no onChildEnd branch handles
			// groups.
			TextBlock dd = new TextBlock();
			pageForm.getFields().add(dd);

			OFDFormGroup group = new OFDFormGroup(dd);
			group.setParent(this);
			group.setElementName(qName);
			getManager().registerChild(group);
			group.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof ButtonField) {
			EdfContainer2 pushAnnot = ((ButtonField) child).getAnnotation();
			pageForm.appendChild(pushAnnot);
		} else if (child instanceof TextBoxControl) {
			EdfContainer2 textAnnot = ((TextBoxControl) child).getAnnotation();
			pageForm.appendChild(textAnnot);
		} else if (child instanceof ImageBoxControl) {
			EdfContainer2 imageAnnot = ((ImageBoxControl) child).getAnnotation();
			pageForm.appendChild(imageAnnot);
		} else if (child instanceof RadioButtonControl) {
			EdfContainer2 radioAnnot = ((RadioButtonControl) child).getAnnotation();
			pageForm.appendChild(radioAnnot);
		} else if (child instanceof CheckBoxField) {
			EdfContainer2 checkAnnot = ((CheckBoxField) child).getAnnotation();
			pageForm.appendChild(checkAnnot);
		} else if (child instanceof ComboBoxField) {
			EdfContainer2 comboxAnnot = ((ComboBoxField) child).getAnnotation();
			pageForm.appendChild(comboxAnnot);
		} else if (child instanceof PushButtonField) {
			EdfContainer2 pushButtonAnnot = ((PushButtonField) child).getAnnotation();
			pageForm.appendChild(pushButtonAnnot);
		} else if (child instanceof SignatureFieldControl) {
			EdfContainer2 signatureAnnot = ((SignatureFieldControl) child).getAnnotation();
			pageForm.appendChild(signatureAnnot);
		} else if (child instanceof OFDFormField) {
			// A Field yields a bare Element2, so it is wrapped in a new ElementNode linked in both
			// directions and parented to this layer; writeIndent recognises it by that ElementNode
			// type.
			Element2 de = ((OFDFormField) child).getElement();
			ElementNode pnote = new ElementNode();
			de.setNode(pnote);
			pnote.setElement(de);

			pnote.setParent(pageForm);
			pageForm.appendChild(pnote);
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer stream, int indent) throws IOException {
		// Nothing is written, not even the XML declaration, when no layer was parsed or supplied.
		if (pageForm == null)
			return;
		writeElementStart(stream, indent, "?xml version=\"1.0\" encoding=\"UTF-8\"?");
		super.closeOpenTagWithNewline(stream, indent);

		writeElementStart(stream, indent, qualifyLocal(pageFormTag));
		writeStringAttribute(stream, "xmlns:ofd", "http://www.ofdspec.org");
		super.closeOpenTagWithNewline(stream, indent);

		// Children are visited by index in layer order; a child that is neither an EdfContainer2
		// nor an ElementNode produces no output.
		for (int i = 0; i < pageForm.getChildrenCount(); i++) {
			DocumentNode dnt = pageForm.getChildAt(i);
			if (dnt instanceof EdfContainer2) {
				EdfContainer2 pushAnnot = (EdfContainer2) pageForm.getChildAt(i);
				// The footer reference's FormField subtype picks the writer, and the first
				// matching check wins. An annotation whose reference matches none of the types
				// below is skipped. Each writer receives the existing annotation, so its
				// writeIndent reads the widget from it.
				FormField annotRef = pushAnnot.getFooterRef();

				if (annotRef instanceof FormField.ButtonField) {
					ButtonField button = new ButtonField(document, pushAnnot);
					button.setElementName(qualifyLocal("Button"));
					button.setParent(this);
					button.writeIndent(stream, indent + 1);
				} else if (annotRef instanceof FormField.RadioField) {
					RadioButtonControl radio = new RadioButtonControl(document, pushAnnot);
					radio.setElementName(qualifyLocal(RadioButtonControl.radioButtonTag));
					radio.setParent(this);
					radio.writeIndent(stream, indent + 1);
				} else if (annotRef instanceof FormField.CheckBoxField) {
					CheckBoxField check = new CheckBoxField(document, pushAnnot);
					check.setElementName(qualifyLocal("CheckBox"));
					check.setParent(this);
					check.writeIndent(stream, indent + 1);
				} else if (annotRef instanceof FormField.ComboBoxField) {
					ComboBoxField combo = new ComboBoxField(document, pushAnnot);
					combo.setElementName(qualifyLocal("ComboBox"));
					combo.setParent(this);
					combo.writeIndent(stream, indent + 1);
				} else if (annotRef instanceof FormField.TextField) {
					TextBoxControl text = new TextBoxControl(document, pushAnnot);
					text.setElementName(qualifyLocal(TextBoxControl.textBoxTag));
					text.setParent(this);
					text.writeIndent(stream, indent + 1);
				} else if (annotRef instanceof FormField.ImageField) {
					ImageBoxControl image = new ImageBoxControl(document, pushAnnot);
					image.setElementName(qualifyLocal(ImageBoxControl.imageBoxTag));
					image.setParent(this);
					image.writeIndent(stream, indent + 1);
				} else if (annotRef instanceof FormField.FieldGroup) {
					// FieldGroup references are written through PushButtonField under the Button
					// element name.
					PushButtonField push = new PushButtonField(document, pushAnnot);
					push.setElementName(qualifyLocal("Button"));
					push.setParent(this);
					push.writeIndent(stream, indent + 1);
				}
			} else if (dnt instanceof ElementNode) {
				ElementNode pnote = (ElementNode) dnt;
				OFDFormField field = new OFDFormField(document, pnote.getElement());
				field.setElementName(qualifyLocal("Field"));
				field.setParent(this);
				field.writeIndent(stream, indent + 1);
			}
		}

		// Groups come from the separate field list and are always written after every child
		// control, whatever their position in the source; a null list writes no groups.
		List<TextBlock> ffs = pageForm.getFields();
		if (ffs != null) {
			for (TextBlock ff : ffs) {
				OFDFormGroup group = new OFDFormGroup(ff);
				group.setElementName(qualifyLocal("Group"));
				group.setParent(this);
				group.writeIndent(stream, indent + 1);
			}
		}
		writeElementEnd(stream, indent);
	}

	/**
	 * Returns the layer that parsing filled: the one passed to the constructor or, when that was
	 * null, the one created on the PageForm element.
	 */
	public FieldLayer getPageForm() {
		return pageForm;
	}

}
