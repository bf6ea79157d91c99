/*
 * Reads and writes a path shape element, adding a reference to an embedded graph on top of the
 * common shape handling. Built from a Layer, the handler creates a PathShape when its own tag
 * starts, adds it to that layer and sets it as the shape before the base class reads the shared
 * attributes; built from a PathShape, it reads into or writes that shape. A nested graph element
 * is parsed by a GraphShapeHandler, and when that child ends its embedded graph replaces the
 * shape's path. When writing, it opens its own tag, lets the base class fill in and close it, and
 * supplies the subtype and graph reference through writeAttributes.
 */
package ralleza.office.io.edf.drawing;

import ralleza.office.io.uof2.GraphShapeHandler;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.fill.EmbedGraph;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape;
import office.dom.edf.Layer;
import office.dom.edf.PathShape;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GraphicHandler extends EdfHandler {

  private EDFDocument document9;
  private PathShape graphic;
  private Layer parent;
  public static final String graphTag="版:图形_FE17";

  public static final String graphRefAttr2="图形引用_FE66";
  public static final String childTypeAttr = "子类型_FE67";
  /**
   * 构造函数
   * @param layer Layer
   * @param doc EDFDocument
   */
  public GraphicHandler(Layer layer,EDFDocument doc) {
    super(doc,null);
    this.document9=doc;
    this.parent=layer;
  }
  /**
   * 构造函数
   * @param path PathShape
   * @param aDocument EDFDocument
   */
  public GraphicHandler(PathShape path,EDFDocument aDocument) {
    super(aDocument,path);
    this.graphic=path;
  }


  /**
   * @param namespaceURI String
   * @param localName String
   * @param qName String
   * @param atts Attributes
   * @throws SAXException
   */
  @Override
  public void startElement(String namespaceURI, String localName, String qName,
                           Attributes atts) throws SAXException {
    super.setCollecting(false);
  if(getTagName().equals(qName)){
	  if(isDebug()){
		  System.out.println(this.getClass().getSimpleName()+"开始解析"+qName);
	  }
	  // Only the Layer constructor leaves graphic null; the subtype value, or "0" when it is
	  // absent, serves as the embedded graph reference for the new shape.
	  if(graphic==null){
		  // 新建图形,先按子类型取嵌入图形
		  String graphRef=atts.getValue(childTypeAttr);
		  if(graphRef==null){
			  graphRef="0";
		  }
		  EmbedGraph graph=(EmbedGraph)document9.getEmbedGraphByRef(graphRef);
		  if(graphic==null){
			  graphic=new PathShape();
		  }
		  graphic.setPath(graph);
		  // setShape must come before super.startElement, which reads and writes through the shape
		  // and its properties.
		  super.setShape(graphic);
		  parent.addShape((EdfShape)graphic);
	  }
	  super.startElement(namespaceURI, localName, qName, atts);
	  // A graph reference attribute, when present, replaces the path chosen from the subtype.
	  String str=atts.getValue(graphRefAttr2);
	  if(str!=null){
		  graphic.setPath((EmbedGraph)document9.getEmbedGraphByRef(str));
	  }
	  
    } 
    else if("图:图形_8062".equals(qName)){
      GraphShapeHandler shapeHandler=new GraphShapeHandler(null,document9);
      shapeHandler.setParent(this);
      // The child handler puts graph styles straight into the shape's properties.
      shapeHandler.setGraphStyles(graphic.getProperties());
      shapeHandler.setTagName(qName);
      getHandlerStack().push(shapeHandler);
      shapeHandler.startElement(namespaceURI, localName, qName, atts);
  }
// 其余交给父类处理
    else{
    	 super.startElement(namespaceURI, localName, qName, atts);
    }
  }

  @Override
  public void onChildEnd(ralleza.office.io.XmlNodeHandler object) {
	  if(isDebug()){
		  System.out.println(object.getClass().getSimpleName()+"结束解析");
	  }
	  getHandlerStack().pop();
	  if(object instanceof GraphShapeHandler){
		  GraphShapeHandler handler=(GraphShapeHandler)object;
		  DrawingContext context=handler.getShape();
		  if(context instanceof EmbedGraph){
			  EmbedGraph graph=(EmbedGraph)context;
			  graphic.setPath(graph);
		  }
	  }
  }

  @Override
  public void write(Writer out,int indent) throws IOException{
    // The name is replaced with a document-wide unique id for this class before the base class
    // writes it as the identifier.
    graphic.setName(""+graphic.getDocument().getUniqueId(graphic.getClass()));
    // The start tag is left open here; the base write adds the attributes and closes it.
    writeStartTag(out,indent,graphTag);
    super.write(out,indent);
    writeEndTag(out,indent);

  }

  @Override
  public void writeAttributes(Writer out) throws IOException{
	  if(graphic.getKind()!=0){
		  // The subtype is written only when the kind is non-zero, while the graph reference of
		  // the path is always written.
		  writeAttribute(out,childTypeAttr,graphic.getKind());
	  }
	  writeAttribute(out,graphRefAttr2,graphic.getPath().getGraphRef());
  }
}
