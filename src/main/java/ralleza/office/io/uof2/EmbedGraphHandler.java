/*
 * Parses and writes a predefined drawing shape, filling a Shape2 and resolving connector links
 * through the UofDocument. During parsing, the shape's own tag creates the shape if none was
 * supplied. The attribute element is handed to a GraphAttrHandler that is pushed on the shared
 * handler stack. Name, category, generator, path and path value elements switch on text
 * collection, and endElement stores the collected text on the shape. Connector rules are applied
 * as soon as they start. Writing emits category, name, generator and the graph attributes as
 * children of the shape tag.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof.FillHolder;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EmbedGraphHandler extends XmlPart implements FillHolder{

	public static final String PREDEFINED_SHAPE_TAG = "图:预定义图形_8018";
	public static final String CATEGORY_TAG = "图:类别_8019";
	public static final String NAME_TAG = "图:名称_801A";
	public static final String GENERATOR_TAG = "图:生成软件_801B";
	public static final String PATH_TAG = "图:路径_801C";
	public static final String VIEW_TAG = "图:视窗_806A";
	public static final String TOP_LEFT_TAG = "图:左上角_806B";
	public static final String X_ATTR = "x_C606";
	public static final String Y_ATTR = "y_C607";
	public static final String SIZE_TAG = "图:大小_806C";
	public static final String LENGTH_ATTR = "长_C604";
	public static final String WIDTH_ATTR = "宽_C605";
	public static final String PATH_VALUE_TAG="图:路径值_8069";
	public static final String CONNECTOR_RULE_TAG="图:连接线规则_8027";
	public static final String CONNECTOR_REF_ATTR="连接线引用_8028";
	public static final String START_OBJ_REF_ATTR="始端对象引用_8029";
	public static final String END_OBJ_REF_ATTR="终端对象引用_802A";
	public static final String START_SITE_ATTR="始端对象连接点索引_802B";
	public static final String END_SITE_ATTR="终端对象连接点索引_802C";
	
	private Shape2 graph;
	private UofDocument document;
	
	public EmbedGraphHandler(Shape2 graph, UofDocument document){
		this.graph=graph;
		this.document=document;
	}
	
	/**
	 * Returns the supplied shape, or the one created when the shape's own tag was parsed.
	 */
	public DrawingContext getGraph() {
		return graph;
	}

	
	/**
	 * @throws SAXException 
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Collection is reset at every start tag, so text is only gathered inside the elements
		// below that switch it back on.
		super.setTextCollecting(false);
		
		if (getTagName().equalsIgnoreCase(qName)) {
			if(isDebug())
				System.out.println(getClass().getSimpleName()+"开始解析预定义图形");
			// A shape created here is passed to the document through getEmbedGraphByObj. Later
			// branches dereference graph, so the shape's own tag must arrive first when no shape
			// was supplied.
			if(graph==null){
				graph = new Shape2();
				document.getEmbedGraphByObj(graph);
			}
		}else  if ("图:属性_801D".equalsIgnoreCase(qName)) {
			// The child handler edits the shape's attribute object directly and is fed its own
			// start tag after being pushed.
			GraphAttrHandler handler = new GraphAttrHandler(graph.getGraphAttributes(),document);
			handler.setParent(this);
			handler.setTagName(qName);
			getHandlerStack().push(handler);
			handler.startElement(uri,localName,qName,attributes);
		}else  if (NAME_TAG.equalsIgnoreCase(qName)) {
			setTextCollecting(true);
		}else  if (CATEGORY_TAG.equalsIgnoreCase(qName)) {
			setTextCollecting(true);
		}else  if (GENERATOR_TAG.equalsIgnoreCase(qName)) {
			setTextCollecting(true);
		}else  if (CONNECTOR_RULE_TAG.equalsIgnoreCase(qName)) {
			// Start and end object references are resolved and added in that order, then the start
			// and end site indexes. A rule carrying all four attributes therefore adds two
			// connected objects and two indexes. Integer.valueOf throws NumberFormatException on a
			// non-numeric index.
			String connector=attributes.getValue(CONNECTOR_REF_ATTR);
			String startObjRef=attributes.getValue(START_OBJ_REF_ATTR);
			if(startObjRef!=null){
				DrawingContext srcObjecet=document.getEmbedGraphByRef(startObjRef);
				graph.addConnectedObject(srcObjecet);
			}
			String endObjRef=attributes.getValue(END_OBJ_REF_ATTR);
			if(endObjRef!=null){
				DrawingContext destObject=document.getEmbedGraphByRef(endObjRef);
				graph.addConnectedObject(destObject);
			}
			String startIndex=attributes.getValue(START_SITE_ATTR);
			if(startIndex!=null){
				graph.addConnectionSiteIndex(Integer.valueOf(startIndex).intValue());
			}
			String endIndex=attributes.getValue(END_SITE_ATTR);
			if(endIndex!=null){
				graph.addConnectionSiteIndex(Integer.valueOf(endIndex).intValue());
			}
		} else if (PATH_TAG.equalsIgnoreCase(qName)) {
			setTextCollecting(true);
		} else if (TOP_LEFT_TAG.equalsIgnoreCase(qName)) {
			String x = attributes.getValue(X_ATTR);
			String y = attributes.getValue(Y_ATTR);
		} else if (SIZE_TAG.equalsIgnoreCase(qName)) {
			String length = attributes.getValue(LENGTH_ATTR);
			String width = attributes.getValue(WIDTH_ATTR);
		} else if (PATH_VALUE_TAG.equalsIgnoreCase(qName)) {
			setTextCollecting(true);
		}
	}


	/**
	 * @throws SAXException 
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (GENERATOR_TAG.equalsIgnoreCase(qName)) {
			graph.setGenerator(getText());
		} else if (CONNECTOR_RULE_TAG.equalsIgnoreCase(qName)) {
		} else if (CATEGORY_TAG.equalsIgnoreCase(qName)) {
			// Integer.parseInt throws NumberFormatException if the collected category text is
			// empty or not a number, for example "abc".
			graph.setCategory(Integer.parseInt(getText()));
		}  else if (NAME_TAG.equalsIgnoreCase(qName)) {
			graph.setName(getText());
		}  else if (PATH_TAG.equalsIgnoreCase(qName)) {
			System.err.println(getClass().getSimpleName()+" 自定义图表的'路径'节点待处理.....");
		} else if (PATH_VALUE_TAG.equalsIgnoreCase(qName)) {
			System.err.println(getClass().getSimpleName()+" 自定义图表的'路径值'节点待处理.....");
		} else if ("图:关键点坐标".equalsIgnoreCase(qName)) {
			
		}
	}
	
	@Override
	public void writeElement(Writer writer, int level) throws IOException {
		writeStartTag(writer, level, PREDEFINED_SHAPE_TAG);

		if (!"".equals(graph.getCategory())) {
			writeStartTag(writer,level+1,CATEGORY_TAG);
			writeText(writer, String.valueOf(graph.getCategory()));
			writeEndTag(writer,level+1);
		}
		if (!"".equals(graph.getName())) {
			writeStartTag(writer,level+1,NAME_TAG);
			writeText(writer, graph.getName());
			writeEndTag(writer,level+1);
		}
		if (!"".equals(graph.getGenerator())) {
			writeStartTag(writer,level+1,GENERATOR_TAG);
			// The written generator text comes from the document's attributes, not from the
			// shape's own generator value.
			writeText(writer, document.getDocumentAttribute().getGenerator());
			writeEndTag(writer,level+1);
		}if(graph.getGraphAttributes()!=null){
			// The attribute writer is built with a null document, so writing it depends only on
			// the shape's attribute object.
			GraphAttrHandler handler = new GraphAttrHandler(graph.getGraphAttributes(),null);
			handler.writeElement(writer,level+1);
		}

		writeEndTag(writer, level);
	}

}
