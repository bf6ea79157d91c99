/*
 * Parses an SVG-style shape element with SAX into an EmbedGraph and writes that graph back out. On
 * start tags, each line, polygon, rect, circle, ellipse or path child becomes a shape appended to
 * the graph in document order. Color and line-width children switch on text collection, and on end
 * tags that text is parsed into the ObjectProperties given through setStyle. A fill-opacity
 * attribute on any element is kept once for the whole graph. writeIndent reverses the trip and
 * multiplies every coordinate by the handler's scale.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Shape3;
import ralleza.office.dom.fill.Fill.SolidFill;
import ralleza.office.dom.fill.Shape3.CircleShape;
import ralleza.office.dom.fill.Shape3.EllipseShape;
import ralleza.office.dom.fill.Shape3.LineShape;
import ralleza.office.dom.fill.Shape3.PathShape;
import ralleza.office.dom.fill.Shape3.PolyShape;
import ralleza.office.dom.fill.Shape3.RoundRectShape;
import office.dom.edf.ObjectProperties;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.util.PathStringUtil;
import ralleza.util.StringTool;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SvgShapeSerializer extends XmlNodeHandler{
	public static final String SVG_ELEMENT="图:svg图形对象";
	private EmbedGraph root;
	/**
	 * Scratch holder for the attribute string being read, reused by each read in startElement.
	 */
	private String value;
	public SvgShapeSerializer(EmbedGraph root,UofDocument doc){
		this.root=root;
	}
	/**
	 * Returns the graph that shapes are added to: either the one passed to the constructor or, if
	 * that was null, the one created when the handler's own element starts.
	 */
	public DrawingContext getGraph(){
		return root;
	}
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attrs) throws SAXException {
		if(getElementName().equals(name)){
			if(this.getStrict())
				System.out.println(this.getClass().getSimpleName()+"开始解析"+name);
			// A graph is created only when none was passed in, so a supplied graph keeps its
			// existing shapes and new ones are appended after them.
			if(root==null)
				root=new EmbedGraph();
		}else if("line".equals(name)){
			LineShape line=new LineShape();
			root.addShape(line);
			value=attrs.getValue("x1");
			// Line coordinates skip empty strings as well as missing ones, so x1="" leaves the
			// default instead of reaching Double.valueOf.
			if(value!=null && !"".equals(value))
				line.setX(Double.valueOf(value).doubleValue());
			value=attrs.getValue("y1");
			if(value!=null && !"".equals(value))
				line.setY(Double.valueOf(value).doubleValue());
			value=attrs.getValue("x2");
			if(value!=null && !"".equals(value))
				line.setX2(Double.valueOf(value).doubleValue());
			value=attrs.getValue("y2");
			if(value!=null && !"".equals(value))
				line.setY2(Double.valueOf(value).doubleValue());
		}else if("ploygon".equalsIgnoreCase(name)){
			PolyShape poly=new PolyShape();
			root.addShape(poly);
			// Reads numbered pairs x1/y1, x2/y2 and so on until either member of a pair is
			// missing. With x1, y1, x2 and y2 present, passes i=1 and i=2 each add a point and i=3
			// finds nothing and stops. If x3 exists but y3 does not, x3 is still added, so the x
			// list ends one longer than the y list.
			boolean hasData=true;
			int i=1;
			List xValues=new ArrayList();
			List yValues=new ArrayList();
			while(hasData==true){
				value=attrs.getValue("x"+i);
				if(value != null)
					xValues.add(Double.valueOf(value));
				else
					hasData=false;
				value=attrs.getValue("y"+i);
				if(value != null)
					yValues.add(Double.valueOf(value));
				else
					hasData=false;
				i++;
			}
			poly.setCoordinates(xValues,yValues);
		}else if("rect".equalsIgnoreCase(name)){
			RoundRectShape rect=new RoundRectShape();
			root.addShape(rect);
			// Here only missing attributes are skipped; an empty value reaches Double.valueOf or
			// Float.valueOf and throws NumberFormatException.
			if(attrs.getValue("x")!=null)
				rect.setX(Double.valueOf(attrs.getValue("x")).doubleValue());
			if(attrs.getValue("y")!=null)
				rect.setY(Double.valueOf(attrs.getValue("y")).doubleValue());
			if(attrs.getValue("width")!=null)
				rect.setWidth(Float.valueOf(attrs.getValue("width")).floatValue());
			if(attrs.getValue("height")!=null)
				rect.setHeight(Float.valueOf(attrs.getValue("height")).floatValue());
			// The rx attribute goes to the arc width and ry to the arc height.
			if(attrs.getValue("rx")!=null)
				rect.setArcWidth(Float.valueOf(attrs.getValue("rx")).floatValue());
			if(attrs.getValue("ry")!=null)
				rect.setArcHeight(Float.valueOf(attrs.getValue("ry")).floatValue());
		}else if("circle".equalsIgnoreCase(name)){
			CircleShape cir=new CircleShape();
			root.addShape(cir);
			// The circle's position is read from plain x and y attributes.
			if(attrs.getValue("x")!=null)
				cir.setX(Double.valueOf(attrs.getValue("x")).doubleValue());
			if(attrs.getValue("y")!=null)
				cir.setY(Double.valueOf(attrs.getValue("y")).doubleValue());
			if(attrs.getValue("r")!=null)
				cir.setRadius(Double.valueOf(attrs.getValue("r")).doubleValue());			
		}else if("ellipse".equalsIgnoreCase(name)){
			EllipseShape ellipse=new EllipseShape();
			root.addShape(ellipse);
			if(attrs.getValue("x")!=null)
				ellipse.setX(Double.valueOf(attrs.getValue("x")).doubleValue());
			if(attrs.getValue("y")!=null)
				ellipse.setY(Double.valueOf(attrs.getValue("y")).doubleValue());
			if(attrs.getValue("rx")!=null)
				ellipse.setRadiusX(Double.valueOf(attrs.getValue("rx")).doubleValue());
			if(attrs.getValue("ry")!=null)
				ellipse.setRadiusY(Double.valueOf(attrs.getValue("ry")).doubleValue());
		}else if("path".equalsIgnoreCase(name)){
			PathShape path=new PathShape();
			root.addShape(path);
			if(attrs.getValue("d")!=null)
				path.setPath(PathStringUtil.parsePath(attrs.getValue("d")));
		}else if("图:属性".equalsIgnoreCase(name)){
			// the properties element itself carries nothing to read
		}else if("图:填充".equalsIgnoreCase(name)){
			// From here on, color elements describe the fill; endElement clears the flag when this
			// element closes.
			inFill=true;
		}else if("图:颜色".equalsIgnoreCase(name)){
			// Turns on text collection so that endElement can read the color from
			// getCollectedText.
			super.setCollecting(true);
		}else if("图:线颜色".equalsIgnoreCase(name)){
			super.setCollecting(true);
		}else if("图:线粗细".equalsIgnoreCase(name)){
			super.setCollecting(true);
		}
		// This is checked on every start tag, not just on shapes. The value is stored on the graph
		// as a whole, so a later element's fill-opacity replaces an earlier one.
		if(attrs.getValue("fill-opacity")!=null){
			root.setFillOpacity(attrs.getValue("fill-opacity"));
		}
		
	}
	
	/**
	 * Starts true, so a color element seen before any fill element is still treated as a fill
	 * color; once a fill element has closed, later color elements leave the fill alone.
	 */
	private boolean inFill=true;
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		if("图:填充".equalsIgnoreCase(name)){
			inFill=false;
		}else if("图:颜色".equalsIgnoreCase(name)){
			// Ignored when no style was set or when outside a fill; otherwise the collected text
			// becomes a solid fill that replaces any earlier fill.
			if(style!=null && inFill){
				Color2 c=Color2.parseColor(this.getCollectedText());
				SolidFill fill=new SolidFill(c);
				style.setFillStyle(fill);
			}
		}else if("图:线颜色".equalsIgnoreCase(name)){
			if(style!=null){
				Color2 c=Color2.parseColor(this.getCollectedText());
				style.setOutlineStyle(c);
			}
		}else if("图:线粗细".equalsIgnoreCase(name)){
			if(style!=null){
				// Text that is not numeric throws NumberFormatException from Float.valueOf.
				float w=Float.valueOf(this.getCollectedText());
				style.setLineWidth(w);
			}
		}
		// The base handler sees the end tag only after the style has been updated from the
		// collected text.
		super.endElement(uri, localName, name);
	}
	@Override
	public void writeIndent(Writer output, int tabCount) throws IOException {
		// Writes the outer element under SVG_ELEMENT, then the shapes in graph order by type code:
		// 0 rect, 1 circle, 2 ellipse, 3 line, 4 polygon, 6 path.
		writeElementStart(output, tabCount, SVG_ELEMENT);
		for(int i=0;i<root.getChildCount();i++){
			// Each shape is closed when the next one starts; the last stays open for the fill
			// opacity below.
			if(i>0)
				writeSelfClose(output, tabCount+1);
			Shape3 s=root.getShape(i);
			if(s.getType()==0){
				RoundRectShape rect=(RoundRectShape)s;
				writeElementStart(output, tabCount+1, XmlNames.RECT_TAG);
				// Coordinates are scaled on output; with x at 2.5 and a scale of 2, the attribute
				// holds the string form of 5.
				writeStringAttribute(output, XmlNames.X_ATTR, StringTool.getStrValue(rect.getX()*super.getScale()));
				writeStringAttribute(output, XmlNames.Y_ATTR, StringTool.getStrValue(rect.getY()*super.getScale()));
				// Zero width, height or arc sizes are left out, and the reader then leaves those
				// fields unset.
				if(rect.getWidth()!=0d)
					writeStringAttribute(output, XmlNames.WIDTH_ATTR, StringTool.getStrValue(rect.getWidth()*super.getScale()));
				if(rect.getHeight()!=0d)
					writeStringAttribute(output, XmlNames.HEIGHT_ATTR, StringTool.getStrValue(rect.getHeight()*super.getScale()));
				if(rect.getArcWidth()!=0d)
					writeStringAttribute(output, XmlNames.RX_ATTR, StringTool.getStrValue(rect.getArcWidth()*super.getScale()));
				if(rect.getArcHeight()!=0d)
					writeStringAttribute(output, XmlNames.RY_ATTR, StringTool.getStrValue(rect.getArcHeight()*super.getScale()));
			}if(s.getType()==1){
				CircleShape cir=(CircleShape)s;
				writeElementStart(output, tabCount+1, XmlNames.CIRCLE_TAG);
				writeStringAttribute(output, XmlNames.X_ATTR, StringTool.getStrValue(cir.getX()*super.getScale()));
				writeStringAttribute(output, XmlNames.Y_ATTR, StringTool.getStrValue(cir.getY()*super.getScale()));
				// The radius attribute is omitted when the radius equals 10.
				if(cir.getRadius()!=10d)
					writeStringAttribute(output, XmlNames.R_ATTR, StringTool.getStrValue(cir.getRadius()*super.getScale()));
			}if(s.getType()==2){
				EllipseShape cir=(EllipseShape)s;
				writeElementStart(output, tabCount+1, XmlNames.ELLIPSE_TAG);
				writeStringAttribute(output, XmlNames.X_ATTR, StringTool.getStrValue(cir.getX()*super.getScale()));
				writeStringAttribute(output, XmlNames.Y_ATTR, StringTool.getStrValue(cir.getY()*super.getScale()));
				if(cir.getRadiusX()!=0d)
					writeStringAttribute(output, XmlNames.RX_ATTR, StringTool.getStrValue(cir.getRadiusX()*super.getScale()));
				if(cir.getRadiusY()!=0d)
					writeStringAttribute(output, XmlNames.RY_ATTR, StringTool.getStrValue(cir.getRadiusY()*super.getScale()));
			}if(s.getType()==3){
				LineShape line=(LineShape)s;
				writeElementStart(output, tabCount+1, XmlNames.LINE_TAG);
				writeStringAttribute(output, "x1", StringTool.getStrValue(line.getX()*super.getScale()));
				writeStringAttribute(output, "y1", StringTool.getStrValue(line.getY()*super.getScale()));
				writeStringAttribute(output, "x2", StringTool.getStrValue(line.getX2()*super.getScale()));
				writeStringAttribute(output, "y2", StringTool.getStrValue(line.getY2()*super.getScale()));
			}if(s.getType()==4){
				PolyShape poly=(PolyShape)s;
				writeElementStart(output, tabCount+1, XmlNames.POLYGON_TAG);
				// Points are written as x1, y1, x2, y2 and so on by appending the 1-based index to
				// the x and y names, the same numbering the polygon reader looks for.
				for(int i1=0;i1<poly.countX();i1++){
					writeStringAttribute(output, XmlNames.X_ATTR+(i1+1), StringTool.getStrValue(poly.getXAt(i1)*super.getScale()));
					writeStringAttribute(output, XmlNames.Y_ATTR+(i1+1), StringTool.getStrValue(poly.getYAt(i1)*super.getScale()));
				}	
			}if(s.getType()==6){
				PathShape path=(PathShape)s;
				writeElementStart(output, tabCount+1, XmlNames.PATH_TAG);
				// One transform scales every point of the path; with a scale of 2, a move to (3,4)
				// is written as a move to (6,8).
				AffineTransform atran=new AffineTransform();
				atran.scale(super.getScale(),super.getScale());
				Shape newPath=atran.createTransformedShape(path.getPath());
				writeStringAttribute(output, XmlNames.D_ATTR, PathStringUtil.formatPath(new GeneralPath(newPath)));
			}
		}
		// Skipped when the opacity is null or empty; when present it is written exactly as read,
		// without scaling.
		if(root.getFillOpacity()!=null && !"".equalsIgnoreCase(root.getFillOpacity()))
			writeStringAttribute(output, XmlNames.FILL_OPACITY_ATTR, root.getFillOpacity());
		// Closes the last shape element opened in the loop before the outer element ends.
		writeSelfClose(output, tabCount+1);
		writeElementEnd(output, tabCount);
	}
	/**
	 * Receives the colors and line width read from child elements; while it is null those values
	 * are read and then dropped.
	 */
	private ObjectProperties style;
	public ObjectProperties getStyle() {
		return style;
	}

	/**
	 * Must be called before parsing reaches the color or line-width elements for them to take
	 * effect.
	 */
	public void setStyle(ObjectProperties style) {
		this.style = style;
	}

}
