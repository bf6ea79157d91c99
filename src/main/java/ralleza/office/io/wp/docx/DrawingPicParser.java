/*
 * Reads a DrawingML picture element into a Shape2 and writes that shape back out as a UOF
 * predefined-shape element. During SAX parsing, startElement takes the image reference from the
 * picture fill and hands the shape-properties subtree to a PicShapeProperties handler pushed on
 * the shared handler stack. Name and generator text is collected between a start event and its end
 * event, then stored on the shape in endElement. The shape and the UofDocument given to the
 * constructor are shared state: the document resolves embedded images and receives any shape
 * created here. writeXml reads the shape's category, name, generator and properties.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof.FillHolder;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 预定义图形（嵌入图形）元素解析
 */
public class DrawingPicParser extends XmlPart implements FillHolder {
	public static final String picRoot = "pic:pic";

	/**
	 * 根节点中需要的名字空间
	 */
	public static final String xmlnsPic = "xmlns:pic";// xmlns:pic

	public static final String picNvPicPr = "pic:nvPicPr";
	// 属性
	public static final String picCNvPr = "pic:cNvPr";

	// 属性
	public static final String picCNvPicPr = "pic:cNvPicPr";
	// 子级--可选
	public static final String aPicLocks = "a:picLocks";
	// 属性--可选
	public static final String noChangeArrowheadsAttr = "noChangeArrowheads";

	/**
	 * 图片填充
	 */
	public static final String picBlipFill = "pic:blipFill";
	public static final String aBlip = "a:blip";
	public static final String rEmbedAttr = "r:embed";
	public static final String aSrcRect = "a:srcRect";
	public static final String aStretch = "a:stretch";
	public static final String aFillRect = "a:fillRect";

	public static final String picSpPr = "pic:spPr";
	public static final String bwModeAttr = "bwMode";

	// 位置及大小
	public static final String aXfrm = "a:xfrm";
	public static final String aOff = "a:off";
	public static final String xAttr = "x";
	public static final String yAttr = "y";
	public static final String aExt = "a:ext";

	// 图形样式
	public static final String aPrstGeom = "a:prstGeom";
	public static final String prstAttr = "prst";
	public static final String aAvLst = "a:avLst";

	// 无 填充
	public static final String aNoFill = "a:noFill";

	public static final String aMiter = "a:miter";
	public static final String limAttr = "lim";

	// 起始及末端样式
	public static final String aHeadEnd = "a:headEnd";
	public static final String aTailEnd = "a:tailEnd";

	public static final String aLn = "a:ln";
	public static final String wAttr = "w";

	// 预定义图形--8018
	public static final String predefinedShapeTag = "图:预定义图形_8018";
	// 类别--8019
	public static final String categoryTag = "图:类别_8019";
	// 名称--801A
	public static final String nameTag = "图:名称_801A";
	// 生成软件--801B
	public static final String generatorTag = "图:生成软件_801B";
	// 路径--801C
	public static final String pathTag = "图:路径_801C";
	// 连接线规则--8027
	public static final String connectorRuleTag = "图:连接线规则_8027";

	/**
	 * The shape being filled. It may be null at construction, in which case it is created when the
	 * handler's own start tag arrives.
	 */
	private Shape2 embedGraph;
	/**
	 * Resolves image and shape references while parsing and supplies the application name while
	 * writing. It is not null-checked, so any path that reaches those calls requires it.
	 */
	private UofDocument documentContext;

	public DrawingPicParser(Shape2 shape, UofDocument document) {
		this.embedGraph = shape;
		this.documentContext = document;
	}

	public DrawingContext getEmbedGraph() {
		return embedGraph;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Text collection is switched off on every start event. It is turned back on only by the
		// text-bearing tags below, so text is gathered only inside them.
		super.setCollectText(false);
		if (getTagName().equalsIgnoreCase(name)) {
			if (isDebug()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析预定义图形");
			}
			// A shape supplied through the constructor is kept. Otherwise a new one is created
			// here and passed to getEmbedGraphByObj on the document.
			if (this.embedGraph == null) {
				embedGraph = new Shape2();
				documentContext.getEmbedGraphByObj(embedGraph);
			}

		}// end 预定义图形
		else if (picSpPr.equalsIgnoreCase(name)) {// 图形属性
			// Shape properties are parsed by a child handler. It is pushed on the handler stack so
			// that the following events reach it, and it is also handed this same start event so
			// that it sees its own root tag.
			PicShapeProperties subPart = new PicShapeProperties(embedGraph.getShapeProperties(),
					this.documentContext);
			subPart.setParent(this);
			subPart.setTagName(name);
			getHandlerStack().push(subPart);
			subPart.startElement(uri, localName, name, attributes);
		}// end 图形属性
		else if (aBlip.equalsIgnoreCase(name)) {
			// r:embed holds a relationship id. If the document has no image for that id, the
			// shape's current image is left unchanged.
			String embedId = attributes.getValue(rEmbedAttr);
			EmbedImage embedImage = documentContext.getEmbedImageByRef(embedId);
			if (embedImage != null) {
				embedGraph.setEmbedImage(embedImage);
			}
		}// end 图片填充
		else if (generatorTag.equalsIgnoreCase(name)) {
			setCollectText(true);
		}// end 生成软件类
		else if (categoryTag.equalsIgnoreCase(name)) {
			setCollectText(true);
		}// end 类别
		else if (connectorRuleTag.equalsIgnoreCase(name)) { // 连接线规则
			setCollectText(true);
		} // end 连接线规则
		else if (nameTag.equalsIgnoreCase(name)) {
			setCollectText(true);
		} // end 名称属性
		else if (pathTag.equalsIgnoreCase(name)) {
			setCollectText(true);
		} // end 自定义图形路径
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		if (generatorTag.equalsIgnoreCase(name)) {
			// Generator and name are taken from the text collected since the matching start event,
			// after the base class has handled the end event.
			this.embedGraph.setGenerator(this.getText());
		}
		// 连接线规则
		else if (connectorRuleTag.equalsIgnoreCase(name)) {
			System.err.println(this.getClass().getSimpleName()
					+ " 连接线规则属性待做处理.....");
		}
		// 名称属性
		else if (nameTag.equalsIgnoreCase(name)) {
			this.embedGraph.setName(this.getText());
		} // end 名称属性
			// 自定义图形路径
		else if (pathTag.equalsIgnoreCase(name)) {
			System.err.println(this.getClass().getSimpleName()
					+ " 自定义图表的‘路径’节点待处理.....");
		} // end 自定义图形路径
		else if ("图:关键点坐标".equalsIgnoreCase(name)) {

		} // end 关键点坐标
	}

	@Override
	public void writeXml(Writer streamWriter, int tabCount) throws IOException {
		// 开始图形--预定义图形
		writeStartTag(streamWriter, tabCount, predefinedShapeTag);

		// Each optional child is written one tab deeper, and only when the shape's value differs
		// from the empty string.
		if (!"".equals(embedGraph.getCategory())) {
			// 类别
			writeStartTag(streamWriter, tabCount + 1, categoryTag);
			writeText(streamWriter, String.valueOf(embedGraph.getCategory()));
			writeEndTag(streamWriter, tabCount + 1);
		}

		if (!"".equals(embedGraph.getName())) {
			// 名称
			writeStartTag(streamWriter, tabCount + 1, nameTag);
			writeText(streamWriter, embedGraph.getName());
			writeEndTag(streamWriter, tabCount + 1);
		}

		if (!"".equals(embedGraph.getGenerator())) {
			// 生成软件
			writeStartTag(streamWriter, tabCount + 1, generatorTag);
			// The generator element carries the document's application name, not the generator
			// text stored on the shape. The stored value only decides whether the element appears.
			writeText(streamWriter, documentContext.getDocumentAttribute().getApplicationName());
			writeEndTag(streamWriter, tabCount + 1);
		}

		// 图形填充属性
		if (embedGraph.getShapeProperties() != null) {
			// Properties are written through a fresh PicShapeProperties built without a document,
			// one level deeper. This happens only when the shape has a properties object.
			PicShapeProperties shapeGraph = new PicShapeProperties(
					embedGraph.getShapeProperties(), null);
			shapeGraph.writeXml(streamWriter, tabCount + 1);
		}

		writeEndTag(streamWriter, tabCount);
	}
}
