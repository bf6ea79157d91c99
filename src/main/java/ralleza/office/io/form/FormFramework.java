/*
 * Reads and writes a frame control: the common control attributes plus its source address and
 * scrolling mode, both held in the frame's IFrameAttribute. A missing frame is created at its own
 * start tag, added to the parent and made the model. Those two values, and then the common
 * attributes, are read. On writing, both values are always emitted, with the scrolling mode turned
 * into text by ValueConverter.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.IFrameElement;
import ralleza.office.dom.form.IFrameAttribute;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes a frame (表单:框架).
 */
public class FormFramework extends FormElementBase {
	public static final String TAG_NAME = "表单:框架";
	public static final String LOC_ID = "m0001";
	public static final String ATTR_LIST = "属性";
	public static final String ATTR_ADDRESS = "表单:连接地址";
	public static final String ATTR_SCROLLING = "表单:显示滚动条";

	private IFrameElement frame;
	private AbstractContainer parent;

	/**
	 * The parent is used only when the control is null, and must then be non-null.
	 */
	public FormFramework(AbstractContainer parent, IFrameElement frame) {
		super(frame);
		this.frame = frame;
		this.parent = parent;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}
			if (frame == null) {
				frame = new IFrameElement();
				parent.addElement(frame);
				model = frame;
			}
			// Each value is set only when present, so values already on a passed-in frame survive
			// a start tag that lacks them.
			IFrameAttribute attrs = frame.getIFrameAttribute();
			String value = atts.getValue(ATTR_ADDRESS);
			if (value != null) {
				attrs.setSrc(value);
			}
			value = atts.getValue(ATTR_SCROLLING);
			if (value != null) {
				attrs.setScrolling(ValueConverter.parseScrolling(value));
			}
		}
		super.startElement(uri, localName, qName, atts);
	}

	@Override
	public void writeXml(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_NAME);
		writeStringAttribute(writer, "uof:locID", LOC_ID);
		writeStringAttribute(writer, "uof:attrList", ATTR_LIST);
		super.writeXml(writer, indent);
		writeElementEnd(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {
		IFrameAttribute attrs = frame.getIFrameAttribute();
		// No presence check is made here, so both attributes go out even if they were never read.
		writeStringAttribute(writer, ATTR_ADDRESS, attrs.getSrc());
		writeStringAttribute(writer, ATTR_SCROLLING, ValueConverter.formatScrolling(attrs.getScrolling()));
	}
}
