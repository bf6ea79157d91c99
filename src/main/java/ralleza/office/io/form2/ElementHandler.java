package ralleza.office.io.form2;

import ralleza.office.dom.form.FormControl;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.form.FormElementBase;
import ralleza.office.io.form.XmlWritable;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base of the handlers that read and write one form control in the second form format. It reads
 * and writes what every control has (id, name, bounds, text, value, bound data field) as the
 * first format does; each subclass adds the attributes of its own control.
 * <p>
 * A subclass writes its whole element in writeContent, writeElement or write and calls the same
 * method of this class for the common part; callers may call any of these names for the whole
 * element.
 */
public abstract class ElementHandler extends XmlNodeHandler implements XmlWritable, ElementAttributes {

	/** The control read or written; a handler made for reading may create it on its start tag. */
	protected FormControl node;

	private String itemCodeId;

	public ElementHandler(FormControl node) {
		this.node = node;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// A handler that has no control, or a start tag of a child element, gets no common reading
		// here.
		if (node == null || !qName.equals(getElementName())) {
			return;
		}
		FormElementBase.readCommon(node, attributes);
		// The bound data item is only recorded here and is bound at the element's end tag.
		// Clearing it afterwards means a later element cannot reuse a stale id.
		itemCodeId = attributes.getValue(FormElementBase.ITEM_CODE);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (node != null && itemCodeId != null && qName.equals(getElementName())) {
			FormElementBase.bindItemCode(node, itemCodeId);
			itemCodeId = null;
		}
		super.endElement(uri, localName, qName);
	}

	/** The attributes of the subclass's own control; none here. */
	public void writeAttributes(Writer writer) throws IOException {
	}

	/**
	 * All five writer names route through dispatch, so the overridden writer is found whichever
	 * name a caller uses.
	 */
	public void writeContent(Writer writer, int indent) throws IOException {
		dispatch("writeContent", writer, indent);
	}

	@Override
	public void writeElement(Writer writer, int indent) throws IOException {
		dispatch("writeElement", writer, indent);
	}

	public void write(Writer writer, int indent) throws IOException {
		dispatch("write", writer, indent);
	}

	@Override
	public void writeXml(Writer writer, int indent) throws IOException {
		dispatch("writeXml", writer, indent);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		dispatch("writeIndent", writer, indent);
	}

	/**
	 * A call that reaches this class under the name the subclass writes its element with comes
	 * from that subclass (super.name) and writes the common part; a call under another name is a
	 * call for the whole element and goes to the subclass's writer.
	 */
	private void dispatch(String called, Writer writer, int indent) throws IOException {
		String full = null;
		// The search order decides which writer counts as the whole-element writer when a subclass
		// overrides more than one of them: writeContent, then writeElement, then write.
		// NoSuchMethodException cannot occur, because this class declares all three as public.
		for (String name : new String[] { "writeContent", "writeElement", "write" }) {
			try {
				if (getClass().getMethod(name, Writer.class, int.class).getDeclaringClass() != ElementHandler.class) {
					full = name;
					break;
				}
			} catch (NoSuchMethodException e) {
				throw new IllegalStateException(e);
			}
		}
		// With no override, any name writes only the common part. Example: HyperlinkHandler
		// overrides writeElement. A call to writeXml goes to its writeElement, whose
		// super.writeElement call comes back here and writes the common attributes.
		if (full == null || full.equals(called)) {
			FormElementBase.writeCommonAttributes(this, writer, node);
			writeAttributes(writer);
			// The start tag is closed here, so subclasses write child elements only after their
			// super call.
			closeOpenTagWithNewline(writer, indent);
		} else if (full.equals("writeContent")) {
			writeContent(writer, indent);
		} else if (full.equals("writeElement")) {
			writeElement(writer, indent);
		} else {
			write(writer, indent);
		}
	}
}
