/*
 * Reads and writes the anchor element of a graphic object, which names the anchor type and holds
 * the anchor properties and a reference to the embedded graph. It shares the graphic's frame
 * attributes with AnchorPropertiesIo, so values parsed by the nested handler land on the same
 * GraphicObject. A reader built without a graphic creates one when its element opens, and
 * getGraphicContainer then returns it.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.AttributeValues;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *  图形锚点读写器。
 * 
 */
public class GraphicAnchorIo extends XmlNodeHandler
    implements WpXmlConstants
{
/** 锚点的节点名称*/
	public static final String ANCHOR_ELEMENT="字:锚点";
	/** 锚点的LocID */
	public static final String ANCHOR_LOC_ID="t0110";
	/** 锚点属性 */
	public static final String ANCHOR_ATTR_LIST="标识符 类型";
	/** 图形对象节点 */
	public static final String GRAPH_ELEMENT="字:图形";
	/** 图形对象节点LocID */
	public static final String GRAPH_LOC_ID="t0120";
	/** 图形对象引用属性 */
	public static final String GRAPH_REF_ATTR="字:图形引用";
	/** 当前的图形 */
	private GraphicObject graphicContainer=null;
	/** 当前图形的定位 */
	private FloatObjectAttributes anchorAttrs=null;
	/** 当前处理的文档 */
	private UofDocument document=null;

	/**
	 * 图形对象锚点读写器。
	 * @param graph
	 * @param doc
	 */
	public GraphicAnchorIo(GraphicObject graph,UofDocument doc){
		graphicContainer=graph;
		document=doc;
		// With a null graph, anchorAttrs stays null until startElement creates the graphic;
		// writeIndent dereferences graphicContainer, so writing needs a non-null graph.
		if(graphicContainer!=null)
		anchorAttrs=graphicContainer.getFrameAttributes();
	}

  /**
   * 写入图形对象定位信息
   *
   * @param writer  输出
   */
  @Override
  public void writeIndent(Writer writer, int indent) throws IOException
  {
    writeElementStart(writer, indent, ANCHOR_ELEMENT);
    writeStringAttribute(writer, "uof:locID", ANCHOR_LOC_ID);
    writeStringAttribute(writer, "uof:attrList", ANCHOR_ATTR_LIST);
    // The type attribute comes from the frame attributes' anchor mode through
    // AttributeValues.anchorTypeToString, and reading turns it back with parseAnchorType.
    writeStringAttribute(writer, "字:类型", AttributeValues.anchorTypeToString(graphicContainer.getFrameAttributes().getAnchorMode()));
    closeOpenTagWithNewline(writer, indent);
    AnchorPropertiesIo apio=new AnchorPropertiesIo(graphicContainer.getFrameAttributes(),null);
    apio.writeIndent(writer,indent+1);
    // The graph element is written only when an embedded graph exists; its refId is the value the
    // reader resolves through getEmbedGraphByRef.
    if(graphicContainer.getEmbedGraph()!=null){
    	writeElementStart(writer, indent + 1, GRAPH_ELEMENT);
    	writeStringAttribute(writer,"uof:locID",GRAPH_LOC_ID);
    	writeStringAttribute(writer,"uof:attrList","图片引用");
    	writeStringAttribute(writer,GRAPH_REF_ATTR,graphicContainer.getEmbedGraph().getRefId());
    	writeElementEnd(writer,indent+1);
    }
    writeElementEnd(writer, indent);
  }

  /**
   * 读取相关的定位信息
   *
   * @param uri  这次读取到的命名空间
   * @param localName  本地标签
   * @param qName 标签全名
   * @param attr 相关属性
   */
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attr)
      throws SAXException{
    setCollecting(false);
    if (getElementName().equalsIgnoreCase(qName))
    {
      if (getStrict() == true)
      {
        System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
      }
      String theType=null;
      if(graphicContainer==null){
      	graphicContainer=new GraphicObject();
      	anchorAttrs=graphicContainer.getFrameAttributes();
      }
      theType=attr.getValue("字:类型");
      // The type attribute goes to parseAnchorType even when it is absent (null), while the
      // identifier is applied only when present.
      anchorAttrs.setAnchorMode(AttributeValues.parseAnchorType(theType));
      String descript=attr.getValue("字:标识符");
      if(descript!=null)
      	anchorAttrs.setDescription(descript);
    }
    else if (AnchorPropertiesIo.ANCHOR_ELEMENT.equalsIgnoreCase(qName))
    {
    	// The graphic's own frame attributes are reused, so the anchor properties and the anchor
    	// mode set above end up on one object.
    	AnchorPropertiesIo apio = new AnchorPropertiesIo(graphicContainer.getFrameAttributes(),document);
    	apio.setParent(this);
      	apio.setElementName(qName);
    	getManager().pushHandler(apio);
    	apio.startElement(uri,localName,qName,attr);
    }
    else if(GRAPH_ELEMENT.equalsIgnoreCase(qName)){
    	String ref=attr.getValue(GRAPH_REF_ATTR);
    	graphicContainer.setEmbedGraph(document.getEmbedGraphByRef(ref));
    }
  }
  
	/**
	 * @return 返回 当前定位的图形对象。
	 */
	public GraphicObject getGraphicContainer() {
	    return graphicContainer;
	}
}
