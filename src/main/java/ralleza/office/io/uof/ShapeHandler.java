/*
 * Reads and writes a UOF predefined shape held in a Shape2. startElement creates the shape on its
 * own tag, and on 图:属性 it pushes a Style handler that parses into the shape's properties object.
 * endElement copies the gathered text of the category, name and creator children into the shape.
 * writeIndent writes the element with its locID, then these children with their own locIDs, then
 * the properties through a Style writer.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * UOF预定义图形
 * </p>
 * 
 * 
 */
public class ShapeHandler extends XmlNodeHandler implements FillHolder {
	/**
     * 预定义图形
     */
    public static final String SHAPE_TAG = "图:预定义图形";

    /**
     * g0005
     */
    public static final String SHAPE_LOC_ID = "g0005";

	/**
	 * Stays null until the shape's own start tag if the constructor got null; the child handling
	 * in startElement and endElement assumes it has been created by then.
	 */
	private Shape2 shape;
	private UofDocument resources;

	/**
	 * UOF预定义图形
	 * 
	 * @param shape
	 *            UOF预定义图形
	 * @param resources
	 *            外部资源文档
	 * 
	 */
	public ShapeHandler(Shape2 shape, UofDocument resources) {
		this.shape = shape;
		this.resources = resources;
	}

	public DrawingContext getShape() {
		return shape;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// 不收集文本
		super.setCollecting(false);

		// 取文本
		super.setCollecting(true);
		// The net effect of the two calls above is that text collection stays on, so endElement
		// can read the text of child elements such as 图:类别.
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析"
						+ "预定义图形");
			}
			if (shape == null) {
				shape = new Shape2();
			}
		} else if ("图:属性".equalsIgnoreCase(qName)) {
			// Style is given the shape's own properties object, so parsed attributes land directly
			// in the shape.
			Style styleReader = new Style(shape.getProperties(),
					this.resources);
			styleReader.setParent(this);
			styleReader.setElementName(qName);
			this.getManager().addHandler(styleReader);
			// The Style handler is added after this event fired, so the start event is passed to
			// it directly.
			styleReader.startElement(uri, localName, qName, attributes);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The superclass runs first, before the gathered text is read below.
		super.endElement(uri, localName, qName);
		// 预定义形状类别
		if ("图:类别".equalsIgnoreCase(qName)) {
			// Parsed with Integer.parseInt: "11" gives 11, while empty or non-integer text throws
			// NumberFormatException.
			shape.setCategory(Integer.parseInt(getCollectedText()));
		}

		// 形状的名称
		else if ("图:名称".equalsIgnoreCase(qName)) {
			shape.setName(getCollectedText());
		}

		// 图形生成软件
		else if ("图:生成软件".equalsIgnoreCase(qName)) {
			shape.setCreator(getCollectedText());
		}

		// 关键点坐标
		else if ("图:关键点坐标".equalsIgnoreCase(qName)) {
			// TODO 先不处理
		}
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {

		// g0005
		writeElementStart(out, indent, SHAPE_TAG);
		writeStringAttribute(out, "uof:locID", SHAPE_LOC_ID);

		// g0006
		if (!"".equals(shape.getCategory())) {
			writeElementStart(out, indent + 1, "图:类别");
			writeStringAttribute(out, "uof:locID", "g0006");
			writeText(out, String.valueOf(shape.getCategory()));
			writeElementEnd(out, indent + 1);
		}

		// g0007
		if (!"".equals(shape.getName())) {
			writeElementStart(out, indent + 1, "图:名称");
			writeStringAttribute(out, "uof:locID", "g0007");
			writeText(out, shape.getName());
			writeElementEnd(out, indent + 1);
		}

		// g0008
		if (!"".equals(shape.getCreator())) {
			writeElementStart(out, indent + 1, "图:生成软件");
			writeStringAttribute(out, "uof:locID", "g0008");
			// The text written is a fixed literal, not the creator value read during parsing.
			writeText(out, "SampleOffice");
			writeElementEnd(out, indent + 1);
		}

		// 属性图形
		if (shape.getProperties() != null) {
			// The writer gets null resources; it only writes the shape's properties.
			Style styleWriter = new Style(
					shape.getProperties(), null);
			styleWriter.writeIndent(out, indent + 1);
		}

		// Closes the shape element after all children, so the properties nest inside it.
		writeElementEnd(out, indent);

	}
}
