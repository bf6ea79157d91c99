package ralleza.office.io.form;

import ralleza.office.dom.form.DataField;
import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlSerializer;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base of the handlers that read and write one form control of a form content. It reads and
 * writes what every control has: its id, name, bounds, text, value and the data field it is bound
 * to; each subclass adds the attributes of its own control in writeAttributes and startElement.
 * <p>
 * A subclass writes its whole element in writeXml, writeElement or write and calls the same
 * method of this class for the common part; callers may call any of these names for the whole
 * element.
 */
public abstract class FormElementBase extends XmlNodeHandler implements XmlWritable, FormControlAttributes {
	public static final String X = "表单:X坐标";
	public static final String Y = "表单:Y坐标";
	public static final String WIDTH = "表单:宽度";
	public static final String HEIGHT = "表单:高度";
	public static final String TEXT = "表单:文本";
	public static final String VALUE = "表单:值";
	public static final String ITEM_CODE = "表单:栏目代码";

	/** The control read or written; a handler made for reading may create it on its start tag. */
	protected FormControl model;

	/** Id of the data field named on the start tag, bound once the control is in its document. */
	private String itemCodeId;

	public FormElementBase(FormControl model) {
		this.model = model;
	}

	/**
	 * Reads the common attributes of this handler's own start tag into the control.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Nothing is read while the model is null or for nested start tags. A subclass that
		// creates its control must set the model before calling this.
		if (model == null || !qName.equals(getElementName())) {
			return;
		}
		readCommon(model, attributes);
		// Only the id is kept here; the field is looked up at the end tag.
		itemCodeId = attributes.getValue(ITEM_CODE);
	}

	/**
	 * Reads the attributes every control has from a control's start tag.
	 */
	public static void readCommon(FormControl model, Attributes attributes) {
		String value = attributes.getValue(IDENTIFIER);
		if (value != null) {
			model.setId(value);
		}
		value = attributes.getValue(NAME);
		if (value != null) {
			model.setName(value);
		}
		value = attributes.getValue(X);
		if (value != null) {
			// A bound that is not a number throws NumberFormatException.
			model.setX(Float.parseFloat(value));
		}
		value = attributes.getValue(Y);
		if (value != null) {
			model.setY(Float.parseFloat(value));
		}
		value = attributes.getValue(WIDTH);
		if (value != null) {
			model.setWidth(Float.parseFloat(value));
		}
		value = attributes.getValue(HEIGHT);
		if (value != null) {
			model.setHeight(Float.parseFloat(value));
		}
		value = attributes.getValue(TEXT);
		if (value != null) {
			model.getOwnProperties().setText(value);
		}
		value = attributes.getValue(VALUE);
		if (value != null) {
			model.getOwnProperties().setValue(value);
		}
	}

	/**
	 * Writes the attributes every control has on the open start tag of a control.
	 */
	public static void writeCommonAttributes(XmlSerializer out, Writer writer, FormControl model) throws IOException {
		if (model == null) {
			return;
		}
		// Id, name and bounds are always written. Text and value are written only when not empty,
		// and the data field only when one with an id is bound.
		out.writeStringAttribute(writer, IDENTIFIER, model.getId());
		out.writeStringAttribute(writer, NAME, model.getName());
		out.writeDoubleAttribute(writer, X, model.getX());
		out.writeDoubleAttribute(writer, Y, model.getY());
		out.writeDoubleAttribute(writer, WIDTH, model.getWidth());
		out.writeDoubleAttribute(writer, HEIGHT, model.getHeight());
		String text = model.getOwnProperties().getText();
		if (text != null && text.length() > 0) {
			out.writeStringAttribute(writer, TEXT, text);
		}
		String value = model.getOwnProperties().getValue();
		if (value != null && value.length() > 0) {
			out.writeStringAttribute(writer, VALUE, value);
		}
		DataField field = model.getItemCode();
		if (field != null && field.getId() != null) {
			out.writeStringAttribute(writer, ITEM_CODE, field.getId());
		}
	}

	/**
	 * At the end of its own element the control is in its document, so the data field it names is
	 * looked up among the document's data sets and bound to it.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (model != null && itemCodeId != null && qName.equals(getElementName())) {
			bindItemCode(model, itemCodeId);
			// The id is cleared, so each start tag binds at most once.
			itemCodeId = null;
		}
		super.endElement(uri, localName, qName);
	}

	public static void bindItemCode(FormControl model, String itemCodeId) {
		FormDocument document = model.getFormDocument();
		// A control outside any document, or an id no data set holds, keeps the data field it had,
		// with no error.
		DataField field = document == null ? null : document.getDataItemCodeById(itemCodeId);
		if (field != null) {
			model.setItemCode(field);
		}
	}

	/** The attributes of the subclass's own control; none here. */
	public void writeAttributes(Writer writer) throws IOException {
	}

	public void writeElement(Writer writer, int indent) throws IOException {
		dispatch("writeElement", writer, indent);
	}

	public void writeXml(Writer writer, int indent) throws IOException {
		dispatch("writeXml", writer, indent);
	}

	public void write(Writer writer, int indent) throws IOException {
		dispatch("write", writer, indent);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// writeIndent is never a writer's name, so a call to it writes the whole element through
		// the subclass's writer.
		dispatch("writeIndent", writer, indent);
	}

	/**
	 * A call that reaches this class under the name the subclass writes its element with comes
	 * from that subclass (super.name) and writes the common part; a call under another name is a
	 * call for the whole element and goes to the subclass's writer.
	 */
	private void dispatch(String called, Writer writer, int indent) throws IOException {
		String full = null;
		// The subclass's writer is the first of these three names that it overrides.
		for (String name : new String[] { "writeXml", "writeElement", "write" }) {
			try {
				// All three are public methods of this class, so getMethod always finds them,
				// inherited or overridden.
				if (getClass().getMethod(name, Writer.class, int.class).getDeclaringClass() != FormElementBase.class) {
					full = name;
					break;
				}
			} catch (NoSuchMethodException e) {
				throw new IllegalStateException(e);
			}
		}
		// For example, GraphicHandler overrides writeXml. A caller's writeElement goes to its
		// writeXml, which opens the tag and calls super.writeXml, and that call lands here as
		// "writeXml" and writes the common part. A subclass that overrides none of the three gets
		// only the common part from every call.
		if (full == null || full.equals(called)) {
			writeCommon(writer, indent);
		} else if (full.equals("writeXml")) {
			writeXml(writer, indent);
		} else if (full.equals("writeElement")) {
			writeElement(writer, indent);
		} else {
			write(writer, indent);
		}
	}

	/**
	 * Writes the common attributes and the subclass's attributes on the open start tag and closes
	 * it, so that child elements can follow.
	 */
	protected void writeCommon(Writer writer, int indent) throws IOException {
		// All attributes must come before the start tag is closed: the common ones first, then the
		// subclass's.
		writeCommonAttributes(this, writer, model);
		writeAttributes(writer);
		closeOpenTagWithNewline(writer, indent);
	}
}
