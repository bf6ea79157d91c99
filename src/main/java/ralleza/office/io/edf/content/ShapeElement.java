/*
 * Reads and writes a vector graphic page object backed by a PathShape. On its own start tag the
 * handler picks a PathShape subclass from the subtype attribute, binds it, adds it to the layer
 * and sets its path from the graph reference. A nested graphic element is handed to a
 * GraphicHandler, and if that handler's result is an EmbedGraph it replaces the path in
 * onChildEnd. Writing names the shape, emits the fixed locID and attrList and delegates to the
 * base class.
 */
package ralleza.office.io.edf.content;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape;
import office.dom.edf.Layer;
import office.dom.edf.PathShape;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.GraphicHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShapeElement extends PageObjectElement implements ElementNames{
	public static final String SHAPE_TAG = "版:图形";
	private static final String locId = "f0049";
	private static final String attrList = "标识符"+" "+"水平位置"+" "+"垂直位置"+" "+"对象宽度"+" "+"对象高度"+" "+"对象类型"+" "+"定位方式"+" "+"变换矩阵"+" "+"显示方式"+" "+"图像引用"+" "+"签名引用";
	
	private static final String subTypeAttr = "版:子类型";

	private static final String graphRefAttr = "版:图形引用";
	
	private PathShape shape;
	
	/**
	 * Only the parsing constructor sets this; when it is null, a created shape is not added to a
	 * layer.
	 */
	private Layer container;
	/**
	 * 解析图形
	 * @param container
	 * @param document
	 */
	public ShapeElement(Layer container,EDFDocument document) {
		super(document,null);
		this.container=container;
		
	}
	/**
	 * 直接构造解析
	 * @param _shape
	 * @param document
	 */
	public ShapeElement(PathShape _shape,EDFDocument document ) {
		super(document, _shape);
		this.shape = _shape;		
		
	}

	public PathShape getShape() {
		return shape;
	}
	@Override
	public void startElement(String uri, String localName, String qName,Attributes att) throws SAXException {
		super.setCollecting(false);
		if (getElementName().equals(qName)) {
			if (super.getStrict()) {
				System.out.println(getClass().getSimpleName()+ "开始解析"+ qName);
			}
			if(shape==null){
				String type=att.getValue(subTypeAttr);
				// A missing subtype means a plain path. For example, "2" builds a
				// BottomBorderShape, "7" falls to the default plain path, and a non-numeric value
				// makes Byte.valueOf throw NumberFormatException.
				if (type==null) type="0";
				byte edfType=Byte.valueOf(type);
				//0：普通路径
				//1：线框
				//2：底部边框
				//3：中间边框
				switch(edfType){
				case 0:shape=new PathShape(); break;
				case 1:shape=new PathShape.RectangleUnionShape(); break;
				case 2:shape=new PathShape.BottomBorderShape(); break;
				case 3:shape=new PathShape.MiddleBorderShape(); break;
				default:shape=new PathShape(); break;
				}
				super.bindShape(shape);
				if (container !=null) container.addShape((EdfShape)shape);
			}
			super.startElement(uri, localName, qName, att);
			String graphRef = att.getValue(graphRefAttr);
			// Set on every start of this element, even when the attribute is absent.
			shape.setPath((EmbedGraph)document.getEmbedGraphByRef(graphRef));
			
		} else {
			//覆盖图形
			if("图:图形".equals(qName)){
				// The child handler styles the shape's own properties and is registered with the
				// manager, then given this start tag so it sees its element from the beginning.
				GraphicHandler graphicHandler=new GraphicHandler(null,document);
				graphicHandler.setParent(this);
				graphicHandler.setStyle(shape.getProperties());
				graphicHandler.setElementName(qName);
				this.getManager().register(graphicHandler);
				graphicHandler.startElement(uri, localName, qName, att);
			}else{
				super.startElement(uri, localName, qName, att);
			}
		}

	}
	@Override
	public void onChildEnd(XmlNodeHandler c) {
		if (super.getStrict()) {
			System.out.println(c.getClass().getSimpleName() + "结束解析");
		}
		if(c instanceof GraphicHandler){
			DrawingContext obj=((GraphicHandler)c).getShape();
			// Only an EmbedGraph result replaces the path taken from the graph reference.
			if (obj instanceof EmbedGraph){
				//设置引用的图形
				shape.setPath((EmbedGraph)obj);
			}
		} 
		super.onChildEnd(c);
	}
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		//先赋予对象唯一的名字
		shape.setName(shape.getEdfDocument().getUniqueId(shape.getClass()));
		
		writeElementStart(writer, indent, SHAPE_TAG);
		
		//写入自身属性
		writeStringAttribute(writer, "uof:locID", locId);
		writeStringAttribute(writer, "uof:attrList", attrList);	
		
		super.writeIndent(writer, indent);

		writeElementEnd(writer, indent);		
	}
	@Override
	public void writeHeader(Writer writer) throws IOException {
		//类型不为0时才输出子类型
		if(shape.getKind()!=0)
			writeLongAttribute(writer, subTypeAttr, shape.getKind());
		writeStringAttribute(writer, graphRefAttr, shape.getPath().getRefId());
	}
}
