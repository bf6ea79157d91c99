/*
 * Reads and writes one graphic-shape element of a UOF document. On reading, the outer element's
 * id, level and group-list attributes are saved first and applied once a predefined or SVG shape
 * child arrives. That child is parsed by a handler pushed on the shared handler stack, and that
 * handler yields the shape. Later control-point, flip, group-position and reference elements
 * update this shape; reference text is collected and resolved at the end tag. onChildEnd pops the
 * child handler and registers the shape in the document's resource container. writeIndent reverses
 * this: it writes the attributes, then the geometry through the same two handler types, then the
 * text, control points, flip, group position and embedded reference.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.ChartRef;
import ralleza.office.dom.ValueConverter;
import office.dom.edf.ObjectProperties;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.fill.ShapeProperties;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.OleObject;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.util.StringTool;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GraphShapeHandler extends XmlPart implements DrawingTags
{
	public static final String GRAPH_SHAPE_TAG = "图:图形_8062";
	public static final String ID_ATTR = "标识符_804B";
	public static final String LEVEL_ATTR = "层次_8063";	
	public static final String GROUP_IDS_ATTR = "组合列表_8064";
	
	public static final String CHART_OBJECT_TAG = "图:svg图表对象_8017";
	public static final String PREDEFINED_SHAPE_TAG = "图:预定义图形_8018";
	

	public static final String IMAGE_REF_TAG = "图:图片数据引用_8037";
	public static final String OBJECT_REF_TAG = "图:其它对象引用_8038";
	public static final String CONTROL_POINT_TAG = "图:控制点_8039";
	public static final String X_ATTR = "x_C606";
	public static final String Y_ATTR = "y_C607";
	
	public static final String CHART_REF_TAG = "图:图表数据引用_8065";
	public static final String FLIP_TAG = "图:翻转_803A";
	public static final String GROUP_POSITION_TAG = "图:组合位置_803B";
    public static final String TEXT_TAG = "图:文本_803C";
	
	
	private UofDocument document;
	public GraphShapeHandler(DrawingContext shape, UofDocument document)
	{
		this.shape = shape;
		this.document = document;
	}
	
	public DrawingContext getShape()
	{
		return this.shape;
	}
	
	/**
	 * These hold the outer element's attributes until a shape child is parsed. They only take
	 * effect if the outer element comes before that child.
	 */
	private String shapeId = null;
	private String level = null;
	private String groupIds = null;
	private String linkRef = null;
	/**
	 * This field stays null until a shape is passed in or a shape child is parsed. Every child
	 * element that dereferences it must follow that child.
	 */
	private DrawingContext shape = null;
	
	@Override
	public void startElement(String uri, String localName, String qName,	Attributes attributes) throws SAXException
	{
		// The outer element is matched against the tag name set on this handler, not against
		// GRAPH_SHAPE_TAG.
		if (getTagName().equalsIgnoreCase(qName))
		{
			if (isDebug())
				System.out.println(getClass().getSimpleName() + "开始解析");

			this.shapeId = attributes.getValue(ID_ATTR);
			this.level = attributes.getValue(LEVEL_ATTR);
			this.groupIds = attributes.getValue(GROUP_IDS_ATTR);		
		}
		else if (PREDEFINED_SHAPE_TAG.equalsIgnoreCase(qName))//预定义图形
		{
			// The handler is created with no graph and builds the shape in its own startElement,
			// so getGraph is read only after the event is forwarded.
			EmbedGraphHandler handler = new EmbedGraphHandler(null, this.document);
			handler.setParent(this);
			handler.setTagName(qName);
			// The handler is pushed before the start event is forwarded, so nested elements reach
			// the child handler. onChildEnd pops it again.
			getHandlerStack().push(handler);
			handler.startElement(uri, localName, qName, attributes);
			shape = handler.getGraph();
			shape.setId(this.shapeId);
			// The level must be a decimal integer; otherwise Integer.valueOf throws
			// NumberFormatException.
			if (this.level != null)
				shape.setLevel(Integer.valueOf(this.level));

			if (linkRef != null)
			{
				ElementContainer container = document.getSuperLinkContainer();
				if (container != null)
					shape.setHyperlink(container.findByName(linkRef));
			}
			if (groupIds != null)
			{
				// Ids are split on single spaces. For example, "g1 g2" gives two lookups, while
				// "g1  g2" also yields an empty id, which is looked up too.
				String[] ids = groupIds.split(" ");
				for (int i = 0; i < ids.length; i++)
				{
					shape.addGroupMember(document.getEmbedGraphByRef(ids[i]));
				}
			}
		}
		else if (SvgShapeIo.SVG_SHAPE_TAG.equalsIgnoreCase(qName) || "svg".equalsIgnoreCase(qName))//Svg图形
		{
			SvgShapeIo handler = new SvgShapeIo(null, this.document);
			handler.setParent(this);
			// The styles given through setGraphStyles are passed on here, so they must be set
			// before this element is parsed.
			handler.setGraphicStyle(graphStyles);
			handler.setTagName(qName);
			getHandlerStack().push(handler);
			handler.startElement(uri, localName, qName, attributes);
			shape = handler.getShapeGroup();
			shape.setId(this.shapeId);
			if (this.level != null)
				shape.setLevel(Integer.valueOf(this.level));

			if (linkRef != null)
			{
				ElementContainer container = document.getSuperLinkContainer();
				if (container != null)
					shape.setHyperlink(container.findByName(linkRef));
			}
			if (groupIds != null)
			{
				String[] ids = groupIds.split(" ");
				for (int i = 0; i < ids.length; i++)
				{
					shape.addGroupMember(document.getEmbedGraphByRef(ids[i]));
				}
			}
		}		
		else if (IMAGE_REF_TAG.equalsIgnoreCase(qName))
		{
			// This only turns on text collection. The reference is resolved in endElement once its
			// whole text has been read.
			this.setCollectText(true);
		}
		else if (OBJECT_REF_TAG.equalsIgnoreCase(qName))
		{
			this.setCollectText(true);
		}
		else if (CHART_REF_TAG.equalsIgnoreCase(qName))
		{
			this.setCollectText(true);
		}
		else if (TEXT_TAG.equalsIgnoreCase(qName))
		{
			// The text box is bound to the current shape, which must already exist when this
			// element is reached.
			TextBoxHandler handler = new TextBoxHandler(shape,this.document);
			handler.setParent(this);
			handler.setTagName(qName);
			getHandlerStack().push(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
		else if (CONTROL_POINT_TAG.equalsIgnoreCase(qName))
		{
			// Missing coordinates default to 0. For example, only x="3.5" gives the point (3.5,
			// 0).
			float x = 0, y = 0;
			String xValue = attributes.getValue(X_ATTR);
			if (xValue != null)
				x = Float.valueOf(xValue);
			String yValue = attributes.getValue(Y_ATTR);
			if (yValue != null)
				y = Float.valueOf(yValue);

			Point2D point = new Point2D.Float(x, y);
			shape.addControlPoint(point);
		}
		else if (FLIP_TAG.equalsIgnoreCase(qName))
		{
			this.setCollectText(true);
		}
		else if (GROUP_POSITION_TAG.equalsIgnoreCase(qName))
		{
			// Each coordinate is set only when present, whereas control points default an absent
			// value to 0.
			String xValue = attributes.getValue(X_ATTR);
			if (xValue != null)
			     shape.getProperties().setGroupX(Float.valueOf(xValue));

			String yValue = attributes.getValue(Y_ATTR);
			if (yValue != null)
			     shape.getProperties().setGroupY(Float.valueOf(yValue));
		}
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler h)
	{
		if (isDebug()) System.out.println(h.getClass().getSimpleName() + "结束解析");
		// Popping the child handler pushed in startElement lets later events reach this handler
		// again.
		getHandlerStack().pop();
		if (h instanceof EmbedGraphHandler)
		{
			// The shape is re-read from the finished child, so it is whatever that handler holds
			// at its end.
			this.shape = ((EmbedGraphHandler) h).getGraph();
			UOFResourceCollection shapes = document.getResourceContainer(DrawingContext.class);
			if (shapes == null)
				shapes = document.createResourceContainer();
			// A shape that the predefined-shape handler made is in the document already.
			if (!shapes.getCharts().contains(this.shape))
				shapes.add(this.shape);
		}
		else if (h instanceof SvgShapeIo)
		{
			shape = ((SvgShapeIo) h).getShapeGroup();
			UOFResourceCollection shapes = document.getResourceContainer(DrawingContext.class);
			if (shapes == null)
				shapes = document.createResourceContainer();
			// Unlike the predefined-shape branch, the shape is added here without a duplicate
			// check.
			shapes.add(shape);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		// The superclass runs first; each branch below then reads the text collected for the
		// element now ending.
		super.endElement(uri, localName, qName);
		if (GraphShapeHandler.IMAGE_REF_TAG.equalsIgnoreCase(qName))
		{
			String ref = this.getText();
			this.shape.setEmbedObject(document.getEmbedImageByRef(ref));
		}
		else if (GraphShapeHandler.OBJECT_REF_TAG.equalsIgnoreCase(qName))
		{
			String ref = this.getText();
			this.shape.setEmbedObject(document.getEmbedOleObjByRef(ref));
		}
		else if (GraphShapeHandler.CHART_REF_TAG.equalsIgnoreCase(qName))
		{
			String ref = this.getText();
			// Chart references only work in a spreadsheet document; any other document type fails
			// this cast with ClassCastException.
			SSDocument ssDocument = (SSDocument)document;
			ChartRef cSide = OleObject.createChartRenderer(ssDocument, ssDocument.getChart(ref));
			OleObject object = new OleObject(cSide);
			object.setIdentifier(ref);
			shape.setEmbedObject(object);
		}
		else if (FLIP_TAG.equalsIgnoreCase(qName))
		{
			shape.getProperties().setFlip(ValueConverter.parseFlip(getText()));
		}
	}

	@Override
	public void writeIndent(Writer writer, int start) throws IOException
	{
		writeStartTag(writer, start, GRAPH_SHAPE_TAG);
		
		writeAttribute(writer, ID_ATTR, this.shape.getId());
        // The level is always written, even when the reader found no level attribute.
        writeAttribute(writer, LEVEL_ATTR, String.valueOf(this.shape.getLevel()));
        // Group members are written by id, separated by single spaces, as startElement splits them.
        if (!this.shape.getGroupMembers().isEmpty())
        {
        	// For example, members with ids g1 and g2 give the attribute value "g1 g2".
        	StringBuilder ids = new StringBuilder();
        	for (DrawingContext member : this.shape.getGroupMembers())
        		ids.append(ids.length() > 0 ? " " : "").append(member.getId());
        	writeAttribute(writer, GROUP_IDS_ATTR, ids.toString());
        }
        
        ShapeProperties props = shape.getProperties();
        
		closeStartTag(writer, start + 1);
        
        // Shape2 shapes are written through the predefined-shape handler. Any other shape must be
        // an EmbedGraph for the SVG handler, or this cast throws.
        if (shape instanceof Shape2)
        {
        	EmbedGraphHandler handler = new EmbedGraphHandler((Shape2) shape, document);
        	handler.setParent(this);
        	handler.writeIndent(writer, start + 1);
        }
        else
        {
        	SvgShapeIo handler = new SvgShapeIo((EmbedGraph) shape, document);
        	handler.setParent(this);
        	handler.writeIndent(writer, start + 1);
        }
        
        // The text element is written only when the shape has a text body.
        if (shape.getTextBody() != null)
        {
        	TextBoxHandler handler = new TextBoxHandler(shape, document);
        	handler.setParent(this);
        	handler.writeIndent(writer, start + 1);
        }
		
		// Control points are written in list order, each as its own element with x and y
		// attributes.
		for (int i = 0; i < shape.getControlPoints().size(); i++)
		{
			Point2D point = shape.getControlPoints().get(i);
			writeStartTag(writer, start + 1, CONTROL_POINT_TAG);
			writeAttribute(writer, X_ATTR, StringTool.getStrValue(point.getX()));
			writeAttribute(writer, Y_ATTR, StringTool.getStrValue(point.getY()));
			writeEndTag(writer, start + 1);
		}
		
		// The flip element is written only when this property key is set on the shape properties.
		if (props.hasProperty(Integer.valueOf(537133076)))
		{		
			writeStartTag(writer, start + 1, FLIP_TAG);
			writeText(writer, ValueConverter.formatFlip(props.getFlip()));
			writeEndTag(writer, start + 1);
		}
		
		// Either key being present is enough, and then both x and y are written, the unset one
		// taking whatever the getter returns.
		if (props.hasProperty(Integer.valueOf(537133077))
			|| props.hasProperty(Integer.valueOf(537133078)))
		{
			writeStartTag(writer, start + 1, GROUP_POSITION_TAG);
			writeAttribute(writer, X_ATTR, StringTool.getStrValue(props.getGroupX()));
			writeAttribute(writer, Y_ATTR, StringTool.getStrValue(props.getGroupY()));
			writeEndTag(writer, start + 1);
		}
		
        if (shape.getEmbedObject() != null)
        {
        	// A chart is written by its chart reference, as the reader takes it; other OLE objects by
        	// the object reference tag, and the rest by the image reference tag.
        	if (shape.getEmbedObject().getNodeType() == 7)
        	{
				writeStartTag(writer, start + 1, IMAGE_REF_TAG);
				writeText(writer, shape.getEmbedObject().getId());				
				writeEndTag(writer, start + 1);
        	}
        	else
        	{
				writeStartTag(writer, start + 1, !(shape.getEmbedObject() instanceof OleObject) ? IMAGE_REF_TAG
						: ((OleObject) shape.getEmbedObject()).isChart() ? CHART_REF_TAG : OBJECT_REF_TAG);
				writeText(writer, shape.getEmbedObject().getId());	
				writeEndTag(writer, start + 1);
        	}
        }

		// The outer end tag closes at the same depth as the start tag, after all child elements.
		writeEndTag(writer, start);
	}
	
	/**
	 * These styles are handed to each SvgShapeIo created in startElement; they stay null unless
	 * set.
	 */
	private ObjectProperties graphStyles;
	public ObjectProperties getGraphStyles()
	{
		return graphStyles;
	}
	public void setGraphStyles(ObjectProperties graphStyles)
	{
		this.graphStyles = graphStyles;
	}	
}
