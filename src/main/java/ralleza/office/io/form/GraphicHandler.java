/*
 * Reads and writes a graphic control, a rectangle or ellipse, whose only attribute of its own is
 * its graph type. A handler without a control creates one at its own start tag, adds it to the
 * parent and makes it the model. The type is then read, and the base class reads the common
 * attributes. Writing always includes the type.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes a rectangle or ellipse (表单:图形).
 */
public class GraphicHandler extends FormElementBase {
	public static final String TAG_NAME = "表单:图形";
	public static final String LOC_ID = "m0001";
	public static final String ATTR_LIST = "属性";
	public static final String ATTR_GRAPH_TYPE = "表单:图形类型";

	private GraphShape graph;
	private AbstractContainer parent;

	/**
	 * The parent is used only when the control is null, and must then be non-null.
	 */
	public GraphicHandler(AbstractContainer parent, GraphShape graph) {
		super(graph);
		this.graph = graph;
		this.parent = parent;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}
			if (graph == null) {
				graph = new GraphShape();
				parent.addElement(graph);
				model = graph;
			}
			String value = atts.getValue(ATTR_GRAPH_TYPE);
			if (value != null) {
				// ValueConverter.parseGraphType turns the text into the model's type, and
				// formatGraphType turns it back into text when writing.
				graph.setGraphType(ValueConverter.parseGraphType(value));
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
		// This is written without a presence check, so the element always carries a graph type.
		writeStringAttribute(writer, ATTR_GRAPH_TYPE, ValueConverter.formatGraphType(graph.getGraphType()));
	}
}
