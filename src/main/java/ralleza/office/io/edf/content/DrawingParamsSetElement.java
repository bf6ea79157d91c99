/*
 * Handles the 版:绘制参数集 wrapper that groups drawing definitions. During parsing, each 版:绘制参数 child
 * gets a fresh DrawingParamsElement with no definition. That handler is registered with the
 * manager and receives the current start event directly, so it creates and registers its own
 * DefinitionElement. During writing, every DefinitionElement found in the document's resource
 * containers is written back as a 版:绘制参数 child.
 */
package ralleza.office.io.edf.content;

import ralleza.office.dom.NamedNode;
import office.dom.edf.DefinitionElement;
import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DrawingParamsSetElement extends XmlNodeHandler implements
		ElementNames {
	public static final String ELEMENT_NAME = "版:绘制参数集";

	public static final String LOC_ID = "f0035";

	private EDFDocument document;

	public DrawingParamsSetElement(EDFDocument edf) {
		this.document = edf;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Collection is switched off on every start event, so no text is gathered for the wrapper
		// or for children this class does not handle.
		super.setCollecting(false);
		if (getElementName().equals(qName)) {
			if (this.getStrict())
				System.out
						.println(this.getClass().getSimpleName() + "开始解析" + qName);
		} else if (DrawingParamsElement.ELEMENT_NAME.equals(qName)) {
			// A null definition makes the child build and register a new DefinitionElement from
			// the 版:标识符 attribute.
			DrawingParamsElement child = new DrawingParamsElement(null,
					document);
			child.setParent(this);
			child.setElementName(qName);
			// Registering the child lets the manager route later events, such as 版:端点 and 版:虚线, to
			// it. The current event is already here, so it is forwarded by hand on the next line.
			this.getManager().addHandler(child);
			child.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException {
		this.writeElementStart(writer, level, DrawingParamsSetElement.ELEMENT_NAME);
		this.writeStringAttribute(writer, "uof:locID",
				DrawingParamsSetElement.LOC_ID);
		// The opening tag is closed before the loop so child elements can be nested inside it.
		this.closeOpenTagWithNewline(writer, level);
		for (UOFResourceCollection container : this.document
				.getResourceContainers())
			for (int i = 0; i < container.getSecondaryElements()
					.size(); i++) {
				// The cast to NamedNode throws ClassCastException for any other element type.
				// Named nodes that are not DefinitionElement are skipped.
				NamedNode node = (NamedNode) container.getSecondaryElements().get(i);
				if (node instanceof DefinitionElement) {
					DrawingParamsElement defElement = new DrawingParamsElement(
							(DefinitionElement) node, this.document);
					defElement.writeIndent(writer, level + 1);
				}
			}
		this.writeElementEnd(writer, level);
	}

}
