/*
 * Reads and writes a UOF graphic element and the DrawingContext it describes. The outer element's
 * attributes are cached as raw strings. A predefined-shape child or an SVG child then starts a
 * sub-handler, which is pushed on the manager, and its shape receives the cached values. Later
 * children (text content, control points, flip, group position) modify that shape, so they rely on
 * the shape child coming first. When a sub-handler ends, onChildEnd pops it and registers its
 * shape in the document's resource container. writeIndent reverses the path, writing the
 * attributes and handing the body to ShapeHandler or SvgShapeSerializer by shape type.
 */
package ralleza.office.io.uof;

import ralleza.util.StringTool;

import ralleza.office.dom.UofValueConverter;
import office.dom.edf.ObjectProperties;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.fill.ShapeProperties;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.TextBox;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GraphicHandler extends XmlNodeHandler implements FillHolder{

	
	/**
	 * ho and hp give the tag name and locID of the outer graphic element written by writeIndent;
	 * hq is written as its uof:attrList value.
	 */
	public final static String ho = "\u56fe:\u56fe\u5f62";

	public final static String hp = "g0000";
	
	public final static String hq = "\u5c42\u6b21 \u6807\u8bc6\u7b26 \u7ec4\u5408\u5217\u8868 \u5176\u4ed6\u5bf9\u8c61 OLE\u6570\u636e \u8d85\u94fe\u7d22\u5f15";
	
	/**
	 * Tag name, locID and attribute list used for the element written once per control point.
	 */
	public final static String hr = "\u56fe:\u63a7\u5236\u70b9";
	
	public final static String hs = "g0003";
	
	public final static String ht = "x\u5750\u6807 y\u5750\u6807";
	
	/**
	 * Tag name, locID and attribute list for the element that writeIndent uses to carry the flip
	 * direction.
	 */
	public final static String hu = "\u56fe:\u7ffb\u8f6c";
	
	public final static String hv = "g0040";
	
	public final static String hw = "\u65b9\u5411";
	
	/**
	 * Tag name, locID and attribute list for the element that carries the group x and y values in
	 * writeIndent.
	 */
	public final static String hx = "\u56fe:\u7ec4\u5408\u4f4d\u7f6e";

	public final static String hy = "g0041";
	
	public final static String hz = "x\u5750\u6807 y\u5750\u6807";
	
	private UofDocument document;
	
	/**
	 * When parsing, shape may be null; it is replaced once a shape child is parsed. writeIndent
	 * dereferences shape at once, so for writing it must be non-null.
	 */
	public GraphicHandler(DrawingContext shape,UofDocument document) {
		this.shape = shape;
		this.document = document;

	}
	
	public DrawingContext getShape() {
		return shape;
	}
	
	/**
	 * Attributes of the outer element are held here until the shape child exists to receive them;
	 * each stays null when its attribute is absent.
	 */
	private String identifier = null;
	
	private String layer =  null;
	
	private String groupList = null;
	
	private String otherObject = null;
	
	private String oleData = null;
	
	private String superLinkIndex = null;
	
	private DrawingContext shape = null;

	@Override
	public void startElement(String namespaceURI, String localName, String qName,
			Attributes attr) throws SAXException {
		
		// The handler's own element only records attributes, because no shape object exists until
		// one of its children arrives.
		if( this.getElementName().equalsIgnoreCase(qName)){
			if( getStrict() )
				System.out.println(this.getClass().getSimpleName() + "开始解析");
			this.identifier = attr.getValue("图:标识符");
			this.layer =  attr.getValue("图:层次");
			this.groupList = attr.getValue("图:组合列表");
			this.otherObject = attr.getValue("图:其他对象");
			this.oleData = attr.getValue("图:OLE数据");
			this.superLinkIndex = attr.getValue("图:超链索引");						
		}
		else if ("图:预定义图形".equalsIgnoreCase(qName)) {
			// Passing null lets the sub-handler build its own shape; it is pushed on the manager
			// and then given this same start event so it reads the element's attributes.
			ShapeHandler sh = new ShapeHandler(null,document);
			sh.setParent(this);
			sh.setElementName(qName);
			this.getManager().pushHandler(sh);
			sh.startElement(namespaceURI, localName, qName, attr);
			// The shape is taken right after the forwarded startElement, so the cached outer
			// attributes are applied before any nested content is parsed.
			shape = sh.getShape();		
			shape.setIdentifier(identifier);
			// Integer.valueOf throws NumberFormatException on a non-numeric layer, and that
			// exception propagates out of startElement.
			if( layer != null )
				shape.setLayer(Integer.valueOf(layer).intValue());
			if( otherObject != null ){
				shape.setImage(document.getEmbedImageByRef(otherObject));
			}
			if( oleData != null ){
				shape.setOleObject(document.getEmbedOleObjByRef(oleData));
			}
			if( superLinkIndex != null ){
				ElementContainer ec = document.getSuperLinkContainer();
				if( ec != null )
				    shape.setSuperLink(ec.findByName(superLinkIndex));
			}
			if( groupList != null ){
				// The list is split on commas with no trimming, so "a,b" looks up "a" and "b",
				// while "a, b" looks up "a" and " b".
				String[] ids = groupList.split(",");
				for(int i = 0; i < ids.length;i++){
					shape.addEmbedGraph(document.getEmbedGraphByRef(ids[i]));
				}
			}
		}
		else if("图:svg图形对象".equalsIgnoreCase(qName)
				|| "svg".equalsIgnoreCase(qName)){
			SvgShapeSerializer ssp = new SvgShapeSerializer(null,document);
			ssp.setParent(this);	
			// Only the SVG path hands down the style set through setStyle; the predefined-shape
			// path does not.
			ssp.setStyle(this.style);
			ssp.setElementName(qName);
			this.getManager().pushHandler(ssp);
			ssp.startElement(namespaceURI, localName, qName, attr);			
			shape = ssp.getGraph();
			shape.setIdentifier(identifier);
			if( layer != null )
				shape.setLayer(Integer.valueOf(layer).intValue());
			if( otherObject != null ){
				shape.setImage(document.getEmbedImageByRef(otherObject));
			}
			if( oleData != null ){
				shape.setOleObject(document.getEmbedOleObjByRef(oleData));
			}
			if( superLinkIndex != null ){
				ElementContainer ec = document.getSuperLinkContainer();
				if( ec != null )
				    shape.setSuperLink(ec.findByName(superLinkIndex));
			}
			if( groupList != null ){
				String[] ids = groupList.split(",");
				for(int i = 0; i < ids.length;i++){
					shape.addEmbedGraph(document.getEmbedGraphByRef(ids[i]));
				}
			}			
		}
		else if ("图:文本内容".equalsIgnoreCase(qName)) {
			// The text box is built around the current shape, so text content needs a shape child
			// before it; otherwise it gets whatever shape the constructor supplied.
			TextBox tb = new TextBox(shape,document);
			tb.setParent(this);
			tb.setElementName(qName);
			this.getManager().pushHandler(tb);
			tb.startElement(namespaceURI, localName, qName, attr);			
		}else if ("图:控制点".equalsIgnoreCase(qName)) {
			// Both coordinates are required: Float.valueOf throws NullPointerException on a
			// missing one. For example, x="10.5" and y="3" add the point (10.5, 3.0).
			float x = Float.valueOf(attr.getValue("图:x坐标"));
			float y = Float.valueOf(attr.getValue("图:y坐标"));
			shape.addControlPoint(new Point2D.Float(x,y));
		}else if ("图:翻转".equalsIgnoreCase(qName)) {
			String value = attr.getValue("图:方向");
			shape.getShapeProperties().setFlipDirection(UofValueConverter.parseFlipDirection(value));					
		}else if ("图:组合位置".equalsIgnoreCase(qName)) {
			// Unlike control points, each group coordinate is optional and is set on its own.
			String x = attr.getValue("图:x坐标");
			if( x != null )
			   shape.getShapeProperties().setGroupX(Float.valueOf(x));	
			String y = attr.getValue("图:y坐标");
			if( y != null )
				   shape.getShapeProperties().setGroupY(Float.valueOf(y));	
		}
	}

	/**
	 * Runs when a pushed sub-handler finishes. It pops that handler first so this one becomes
	 * current again. For either shape sub-handler it takes the final shape and adds it to the
	 * DrawingContext resource container, creating the container on first use.
	 */
	@Override
	public void onChildEnd(XmlNodeHandler sub){

		if( getStrict() )
			System.out.println(sub.getClass().getSimpleName() + "结束解析");
		this.getManager().popHandler();
		if(sub instanceof ShapeHandler){
			shape = ((ShapeHandler)sub).getShape();
			UOFResourceCollection ao = document.getResourceContainer(DrawingContext.class);
			if( ao == null )
				ao = document.createResourceContainer();
			ao.addChart(shape);
		}
		if(sub instanceof SvgShapeSerializer){
			shape = ((SvgShapeSerializer)sub).getGraph();
			UOFResourceCollection ao = document.getResourceContainer(DrawingContext.class);
			if( ao == null )
				ao = document.createResourceContainer();
			ao.addChart(shape);
		}		
		
	}
	
    /**
     * shape must be set. The identifier and layer are always written; the other-object and
     * hyperlink references are written only when present. Children are written at level+1.
     */
    @Override
    public void writeIndent(Writer out, int level)throws IOException {
    	
      	this.writeElementStart(out, level,ho);
      	this.writeStringAttribute(out, "uof:locID", hp);
      	this.writeStringAttribute(out, "uof:attrList", hq);
      	
      	this.writeStringAttribute(out, "图:标识符", shape.getIdentifier());
      	this.writeStringAttribute(out, "图:层次", String.valueOf(shape.getLayer()));
      	 	
      	ShapeProperties sp = shape.getShapeProperties();
      	if( shape.getOtherObject() != null )
      	    this.writeStringAttribute(out, "图:其他对象", shape.getOtherObject().getIdentifier());
      	if( shape.getSuperLink() != null )
      	    this.writeStringAttribute(out,"图:超链索引",shape.getSuperLink().getIdentifier());
      	
        this.closeOpenTagWithNewline(out,level+1);
        // Any shape that is not a Shape2 is cast to EmbedGraph, so a shape of another type throws
        // ClassCastException here.
        if( shape instanceof Shape2 ){
        	ShapeHandler sh = new ShapeHandler((Shape2)shape,document);      	
        	sh.setParent(this);
        	sh.writeIndent(out, level+1);
        }else{
        	SvgShapeSerializer ssh = new SvgShapeSerializer((EmbedGraph)shape,document);
        	ssh.setParent(this);        	
        	ssh.writeIndent(out, level+1);
        }
       
        // A text box element is written only when the shape has one, which matches the optional
        // text-content child on reading.
        if( shape.getTextBox() != null ){
        	TextBox tb = new TextBox(shape,document);
        	tb.setParent(this);
        	tb.writeIndent(out, level + 1);       	
        }
        
        // One element per point, in list order, so reading back through addControlPoint rebuilds
        // the same sequence.
        for(int i = 0; i < shape.getControlPoints().size();i++){
        	Point2D p = shape.getControlPoints().get(i);
		    this.writeElementStart(out,level + 1,this.hr);
		    this.writeStringAttribute(out,"uof:locID",this.hs);
		    this.writeStringAttribute(out,"uof:attrList",this.ht);
		    this.writeStringAttribute(out,"图:x坐标",StringTool.getStrValue(p.getX()));
		    this.writeStringAttribute(out,"图:y坐标",StringTool.getStrValue(p.getY()));
		    this.writeElementEnd(out,level + 1);	        	
        }

        // This element is written only when the shape properties report this key; if it is absent,
        // no direction is written.
        if( sp.hasProperty(537133076) ){
	        this.writeElementStart(out,level + 1,this.hu);
	        this.writeStringAttribute(out,"uof:locID",this.hv);
	        this.writeStringAttribute(out,"uof:attrList",this.hw);
	        this.writeStringAttribute(out,"图:方向",UofValueConverter.formatFlipDirection(sp.getFlipDirection()));
	        this.writeElementEnd(out,level + 1);        	
        }
        
        // Either key is enough to write the element, and then both coordinates are written, so a
        // shape with only x set also writes the current getGroupY value.
        if( sp.hasProperty(537133077) || sp.hasProperty(537133078) ){
	        this.writeElementStart(out,level + 1,this.hx);
	        this.writeStringAttribute(out,"uof:locID",this.hy);
	        this.writeStringAttribute(out,"uof:attrList",this.hz);
	        this.writeStringAttribute(out,"图:x坐标",StringTool.getStrValue(sp.getGroupX()));
	        this.writeStringAttribute(out,"图:y坐标",StringTool.getStrValue(sp.getGroupY()));
	        this.writeElementEnd(out,level + 1);        	
        }          
       
        this.writeElementEnd(out,level);                 
      
    }

    /**
     * Read only when forwarding to an SvgShapeSerializer during parsing.
     */
    private ObjectProperties style;
    
	public ObjectProperties getStyle() {
		return style;
	}

	public void setStyle(ObjectProperties style) {
		this.style = style;
	}

}
