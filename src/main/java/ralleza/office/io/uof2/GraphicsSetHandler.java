/*
 * Reads and writes the graphics-set part of a UOF package for a UofDocument. While parsing, the
 * root element only produces debug output. Each graph-shape element starts a new
 * GraphShapeHandler, which is pushed onto the manager's handler stack and given the same start
 * event, so it handles that element from its opening tag on. While writing, it emits an XML
 * declaration and the root element with its namespace and schema-location attributes. It then
 * writes one GraphShapeHandler per DrawingContext from the document's drawing resource container
 * and closes the root.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.util.XmlUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GraphicsSetHandler extends XmlPart {

	private UofDocument document;

	public static final String GRAPHICS_ROOT_TAG = "图形:图形集_7C00";
	public static final String SCHEMA_LOCATION_ATTR = "xsi:schemaLocation=";
	public static final String SCHEMA_LOCATION_VALUE = "http://schemas.uof.org/cn/2009/graphics D:/uof/uof2_schema/图形集.xsd";

	public GraphicsSetHandler(UofDocument document) {
		this.document = document;
		this.setOpcPackage(this.document.getDataPackage());
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attrs) throws SAXException {
		//
		// 	第一个标签
		//
		if (GRAPHICS_ROOT_TAG.equals(qName)) {
			if (this.isDebugEnabled())
				System.out.println(this.getClass().getSimpleName() + "开始解析");
		//
		// 	绘图对象
		//
		} else if ("图:图形_8062".equals(qName)) {

			// Reading passes a null context, whereas writing passes an existing DrawingContext;
			// the child's root tag is set to the same qualified name it was matched on.
			GraphShapeHandler handler = new GraphShapeHandler(null, document);
			handler.setParent(this);
			handler.setRootTag("图:图形_8062");
			this.getManager().pushHandler(handler);
			// Forwarding the event after the push lets the new handler process the opening tag and
			// its attributes, which the manager has already delivered here.
			handler.startElement(namespaceURI, localName, qName, attrs);

		}
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {

		writer.write(XmlUtils.createDefaultXmlDeclaration());

		super.writeElementStart(writer, indent, "图形:图形集_7C00");

		super.writeStringAttribute(writer, "xmlns:图形",
				"http://schemas.uof.org/cn/2009/graphics");
		super.writeStringAttribute(writer, "xmlns:图",
				"http://schemas.uof.org/cn/2009/graph");
		super.writeStringAttribute(writer, "xmlns:uof",
				"http://schemas.uof.org/cn/2009/uof");
		super.writeStringAttribute(writer, "xmlns:字",
				"http://schemas.uof.org/cn/2009/wordproc");
		super.writeStringAttribute(writer, "xmlns:式样",
				"http://schemas.uof.org/cn/2009/styles");
		super.writeStringAttribute(writer, "xmlns:xsi",
				"http://www.w3.org/2001/XMLSchema-instance");
		super.writeStringAttribute(writer, "xsi:schemaLocation",
				"http://schemas.uof.org/cn/2009/graphics D:\\uof\\uof2_schema\\图形集.xsd");

		super.closeOpenTag(writer, indent);

		// 导出图形对象
		List contextList = document
				.getResourceContainer(DrawingContext.class).getCharts();
		// When the container returns no list, the output is an empty root element.
		if (contextList != null) {
			for (int i = 0; i < contextList.size(); i++) {
				DrawingContext context = (DrawingContext) contextList.get(i);
				GraphShapeHandler handler = new GraphShapeHandler(context,
						document);
				handler.writeIndent(writer, indent + 1);
			}
		}

		super.writeElementEnd(writer, indent);
	}

}
