/*
 * Parses a drawing's SVG shape markup into an EmbedGraph and writes that graph back out.
 * startElement turns line, polygon, rect, circle, ellipse and path elements into Shape3 objects
 * and adds them to the shared shapeGroup. The nested colour, line colour and line width elements
 * switch on text collection so that endElement can apply their text to graphicStyle. The filling
 * flag, lowered when a fill element ends and raised when one starts, decides whether a colour
 * becomes a solid fill. write walks the group's shapes in order and emits one child element per
 * recognised shape type inside a single outer element.
 */
package ralleza.office.io.uof2;

import office.dom.edf.ObjectProperties;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.Shape3;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlPart;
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

/**
 * 
 * 此类是svg图形对象的解释类。<p>
 * 只解释svg:line,svg:polygon,svg:rect,svg:circle,svg:ellipse,svg:path，<br>
 * 其他svg元素进行忽略处理。<p>
 * 
 */
public class SvgShapeIo extends XmlPart
{
    /**
     * Receives every shape parsed by startElement and supplies the shapes and fill opacity to
     * write. It must be non-null before any shape element, or any element carrying
     * svg:fill-opacity, arrives, unless the group element has created it first.
     */
    private EmbedGraph shapeGroup = null;
    /**
     * Target for fill colour, outline colour and line width; while it is null, endElement discards
     * those values.
     */
    private ObjectProperties graphicStyle = null;

    /** 图形对象元素 */
    public static String SVG_SHAPE_TAG = "\u56fe:svg\u56fe\u5f62\u5bf9\u8c61_8017";

    //svg标签
    public static String DESC_TAG = "svg:desc";
    public static String TITLE_TAG = "svg:title";
    public static String METADATA_TAG = "svg:metadata";

    //动画元素
    public static String ANIMATE_TAG = "svg:animate";
    public static String SET_TAG = "svg:set";
    public static String ANIMATE_MOTION_TAG = "svg:animateMotion";
    public static String ANIMATE_COLOR_TAG = "svg:animateColor";
    public static String ANIMATE_TRANSFORM_TAG = "svg:animateTransform";

    //容器元素
    public static String SVG_TAG = "svg:svg";
    public static String GROUP_TAG = "svg:g";
    public static String DEFS_TAG = "svg:defs";
    public static String SYMBOL_TAG = "svg:symbol";
    public static String USE_TAG = "svg:use";
    public static String SWITCH_TAG = "svg:switch";
    public static String IMAGE_TAG = "svg:image";

    //样式元素
    public static String STYLE_TAG = "svg:style";

    //形状元素
    public static String PATH_TAG = "svg:path";
    public static String RECT_TAG = "svg:rect";
    public static String CIRCLE_TAG = "svg:circle";
    public static String LINE_TAG = "svg:line";
    public static String ELLIPSE_TAG = "svg:ellipse";
    public static String POLYLINE_TAG = "svg:polyline";
    public static String POLYGON_TAG = "svg:polygon";

    //文本元素
    public static String TEXT_TAG = "svg:text";
    public static String ALT_GLYPH_DEF_TAG = "svg:altGlyphDef";

    //渐变
    public static String MARKER_TAG = "svg:marker";
    public static String COLOR_PROFILE_TAG = "svg:color-profile";
    public static String LINEAR_GRADIENT_TAG = "svg:linearGradient";
    public static String RADIAL_GRADIENT_TAG = "svg:radialGradient";
    public static String PATTERN_TAG = "svg:pattern";
    public static String CLIP_PATH_TAG = "svg:clipPath";
    public static String MASK_TAG = "svg:mask";
    public static String FILTER_TAG = "svg:filter";

    //其他元素
    //不知道什么时候出现
    public static String CURSOR_TAG = "svg:cursor";
    public static String ANCHOR_TAG = "svg:a";
    public static String VIEW_TAG = "svg:view";
    public static String SCRIPT_TAG = "svg:script";
    public static String FONT_TAG = "svg:font";
    public static String FONT_FACE_TAG = "svg:font-face";

    //元素属性
    public static String XMLNS_XLINK_ATTR = "svg:xmlns-xlink";
    public static String ID_ATTR = "svg:id";
    public static String XML_BASE_ATTR = "svg:xml_base";
    public static String XML_LANG_ATTR = "svg:xml_lang";
    public static String XML_SPACE_ATTR = "svg:xml_space";

    //不知道什么时候出现
    public static String REQUIRED_FEATURES_ATTR = "svg:requiredFeatures";
    public static String REQUIRED_EXTENSIONS_ATTR = "svg:requiredExtensions";
    public static String SYSTEM_LANGUAGE_ATTR = "svg:systemLanguage";

    //不知道什么时候出现
    public static String STYLE_ATTR = "svg:style";
    public static String CLASS_ATTR = "svg:class";

    //直接映射的CSS属性
    public static String ENABLE_BACKGROUND_ATTR = "svg:enable-background";
    public static String CLIP_ATTR = "svg:clip";
    public static String OVERFLOW_ATTR = "svg:overflow";
    public static String WRITING_MODE_ATTR = "svg:writing-mode";
    public static String ALIGNMENT_BASELINE_ATTR = "svg:alignment-baseline";
    public static String BASELINE_SHIFT_ATTR = "svg:baseline-shift";
    public static String DIRECTION_ATTR = "svg:direction";
    public static String DOMINANT_BASELINE_ATTR = "svg:dominant-baseline";
    public static String GLYPH_ORIENTATION_HORIZONTAL_ATTR = "svg:glyph-orientation-horizontal";
    public static String GLYPH_ORIENTATION_VERTICAL_ATTR = "svg:glyph-orientation-vertical";
    public static String KERNING_ATTR = "svg:kerning";
    public static String LETTER_SPACING_ATTR = "svg:letter-spacing";
    public static String TEXT_ANCHOR_ATTR = "svg:text-anchor";
    public static String TEXT_DECORATION_ATTR = "svg:text-decoration";
    public static String UNICODE_BIDI_ATTR = "svg:unicode-bidi";
    public static String WORD_SPACING_ATTR = "svg:word-spacing";
    public static String FONT_FAMILY_ATTR = "svg:font-family";
    public static String FONT_SIZE_ATTR = "svg:font-size";
    public static String FONT_SIZE_ADJUST_ATTR = "svg:font-size-adjust";
    public static String FONT_STRETCH_ATTR = "svg:font-stretch";
    public static String FONT_STYLE_ATTR = "svg:font-style";
    public static String FONT_VARIANT_ATTR = "svg:font-variant";
    public static String FONT_WEIGHT_ATTR = "svg:font-weight";
    public static String FILL_ATTR = "svg:fill";
    public static String FILL_RULE_ATTR = "svg:fill-rule";
    public static String STROKE_ATTR = "svg:stroke";
    public static String STROKE_DASHARRAY_ATTR = "svg:stroke-dasharray";
    public static String STROKE_DASHOFFSET_ATTR = "svg:storke-dashoffset";
    public static String STROKE_LINECAP_ATTR = "svg:storke-linecap";
    public static String STROKE_LINEJOIN_ATTR = "svg:stroke-linejoin";
    public static String STROKE_MITERLIMIT_ATTR = "svg:stroke-miterlimit";
    public static String STROKE_WIDTH_ATTR = "svg:stroke-width";
    public static String COLOR_ATTR = "svg:color";
    public static String COLOR_INTERPOLATION_ATTR = "svg:color-interpolation";
    public static String COLOR_RENDERING_ATTR = "svg:color-rendering";
    public static String OPACITY_ATTR = "svg:opacity";
    /**
     * Read from every element in startElement, where the last one seen overwrites the group's
     * value; write emits it once, after all shapes.
     */
    public static String FILL_OPACITY_ATTR = "svg:fill-opacity";
    public static String STROKE_OPACITY_ATTR = "svg:stroke-opacity";
    public static String DISPLAY_ATTR = "svg:display";
    public static String IMAGE_RENDERING_ATTR = "vimage-rendering";
    public static String POINTER_EVENTS_ATTR = "svg:pointer-events";
    public static String SHAPE_RENDERING_ATTR = "svg:shape-rendering";
    public static String TEXT_RENDERING_ATTR = "svg:text-rendering";
    public static String VISIBILITY_ATTR = "svg:visibility";
    public static String MARKER_START_ATTR = "svg:marker-start";
    public static String MARKER_MID_ATTR = "svg:marder-mid";
    public static String MARKER_END_ATTR = "svg:marker-end";
    public static String COLOR_PROFILE_ATTR = "svg:color-profile";
    public static String STOP_COLOR_ATTR = "svg:stop-color";
    public static String STOP_OPACITY_ATTR = "svg:stop-opacity";
    public static String CLIP_PATH_ATTR = "svg:clip-path";
    public static String CLIP_RULE_ATTR = "svg:clip-rule";
    public static String MASK_ATTR = "svg:mask";
    public static String FILTER_ATTR = "svg:filter";
    public static String COLOR_INTERPOLATION_FILTERS_ATTR = "svg:color-interpolation-filters";
    public static String CURSOR_ATTR = "svg:cursor";
    public static String FLOOD_COLOR_ATTR = "svg:flood-color";
    public static String FLOOD_OPACITY_ATTR = "svg:flood-opacity";
    public static String LIGHTING_COLOR_ATTR = "svg:lighting-color";

    //不知道什么时候出现
    public static String ONUNLOAD_ATTR = "svg:onunload";
    public static String ONABORT_ATTR = "svg:onabort";
    public static String ONERROR_ATTR = "svg:onerror";
    public static String ONRESIZE_ATTR = "svg:onszie";
    public static String ONSCROLL_ATTR = "svg:onscroll";
    public static String ONZOOM_ATTR = "svg:onzoom";
    public static String ONFOCUSIN_ATTR = "svg:onfocusin";
    public static String ONFOCUSOUT_ATTR = "svg:onfocusout";
    public static String ONACTIVATE_ATTR = "svg:onactivate";
    public static String ONCLICK_ATTR = "svg:onclick";
    public static String ONMOUSEDOWN_ATTR = "svg:onmousedown";
    public static String ONMOUSEUP_ATTR = "svg:onmouseup";
    public static String ONMOUSEOVER_ATTR = "svg:onmouseover";
    public static String ONMOUSEMOVE_ATTR = "svg:onmousemove";
    public static String ONMOUSEOUT_ATTR = "svg:onmouseout";
    public static String ONLOAD_ATTR = "svg:onload";

    //公共几何属性
    public static String EXTERNAL_RESOURCES_REQUIRED_ATTR = "svg:externalResourcesRequired";
    /**
     * Line and polygon point names are formed by appending an index to this name, so svg:x plus 1
     * gives svg:x1.
     */
    public static String X_ATTR = "svg:x";
    public static String Y_ATTR = "svg:y";
    public static String WIDTH_ATTR = "svg:width";
    public static String HEIGHT_ATTR = "svg:height";
    public static String VIEW_BOX_ATTR = "svg:viewBox";
    public static String PRESERVE_ASPECT_RATIO_ATTR = "svg:preserveAspectRatio";
    public static String ZOOM_AND_PAN_ATTR = "svg:zoomAndPan";
    public static String VERSION_ATTR = "svg:version";
    public static String BASE_PROFILE_ATTR = "svg:baseProfile";
    public static String CONTENT_SCRIPT_TYPE_ATTR = "svg:contentScriptType";
    public static String CONTENT_STYLE_TYPE_ATTR = "svg:contentStyleType";

    //标签属性
    public static String RX_ATTR = "rx";
    /**
     * rx above and ry, r and d here carry no svg: prefix, so radii and path data are read and
     * written under bare names.
     */
    public static String RY_ATTR = "ry";
    public static String R_ATTR = "r";
    public static String D_ATTR = "d";

    /**
     * Keeps the given group as the parse target and write source; a null group is replaced by a
     * new EmbedGraph when the group element starts.
     */
    public SvgShapeIo(EmbedGraph shapeGroup, UofDocument document)
    {
        super();
        this.shapeGroup = shapeGroup;
    }

    /**
     * Returns the group that was supplied or created, and then filled during parsing.
     */
    public DrawingContext getShapeGroup()
    {
        return shapeGroup;
    }

    /**
     * Dispatches on qName. The group element is matched exactly against getTagName() and makes
     * sure shapeGroup exists; each shape element creates a shape, adds it, then sets whichever
     * attributes are present; the style elements prepare text collection. A missing attribute
     * leaves its setter uncalled, and a present but non-numeric value makes Double.valueOf or
     * Float.valueOf throw NumberFormatException.
     */
    @Override
    public void startElement(
        String uri,
        String localName,
        String qName,
        Attributes attributes
    )
        throws SAXException
    {
        if(getTagName().equals(qName)) //图形组合
        {
            if(isDebug())
            {
                System.out.println(getClass().getSimpleName() + "开始解析" + qName);
            }

            // Keeps a group supplied through the constructor, so parsed shapes are added to the
            // caller's own object.
            if(shapeGroup == null)
            {
                shapeGroup = new EmbedGraph();
            }
            
        }
        else if(LINE_TAG.equals(qName))    //直线
        {
            // Matched with equals, so only the exact-case line tag reaches here, whereas the other
            // shape tags are compared ignoring case.
            Shape3.LineShape ls = new Shape3.LineShape();

            // The shape is added before its attributes are set, so the group holds the same object
            // that the setters below modify.
            shapeGroup.addShape(ls);

            String value;
            // Names are svg:x1, svg:y1, svg:x2 and svg:y2; unlike the other shapes, an empty
            // string is skipped here as well as null.
            value = attributes.getValue(X_ATTR + "1");    //获取X
            if(value != null && !"".equals(value))
            {
            	ls.setX(Double.valueOf(value).doubleValue());
            }

            value = attributes.getValue(Y_ATTR + "1");    //获取Y
            if(value != null && !"".equals(value))
            {
            	ls.setY(Double.valueOf(value).doubleValue());
            }

            value = attributes.getValue(X_ATTR + "2");    //获取endX
            if(value != null && !"".equals(value))
            {
            	ls.setX2(Double.valueOf(value).doubleValue());
            }

            value = attributes.getValue(Y_ATTR + "2"); //获取endY
            if(value != null && !"".equals(value))
            {
            	ls.setY2(Double.valueOf(value).doubleValue());
            }
        }
        else if(POLYGON_TAG.equalsIgnoreCase(qName))
        {
        	Shape3.PolyShape ps = new Shape3.PolyShape();
            shapeGroup.addShape(ps);

            String strX;
            String strY;
            boolean flag = true;
            // Numbering starts at 1, matching the names write produces from a 0-based index.
            int index = 1;
            List xList = new ArrayList();
            List yList = new ArrayList();
            // Reads svg:x1/svg:y1, svg:x2/svg:y2 and so on until either name is missing at some
            // index, but a value present at that last index is still added. With x1, y1 and x2 but
            // no y2, xList holds two values and yList one. An empty string is not skipped and
            // throws NumberFormatException.
            while(flag)
            {
                strX = attributes.getValue(X_ATTR + index);
                if(strX != null)
                {
                    xList.add(Double.valueOf(strX));
                }
                else
                {
                    flag = false;
                }
                
                strY = attributes.getValue(Y_ATTR + index);
                if(strY != null)
                {
                    yList.add(Double.valueOf(strY));
                }
                else
                {
                    flag = false;
                }

                index++;
            }

            // Called even when no points were found, in which case both lists are empty.
            ps.setCoordinates(xList, yList);//设置坐标

        }
        else if(RECT_TAG.equalsIgnoreCase(qName))//矩形
        {
        	// Position is parsed as double, while width, height and the corner radii are parsed as
        	// float; rx and ry become the arc width and arc height. Only null is skipped, so an
        	// empty value throws NumberFormatException.
        	Shape3.RoundRectShape rrs = new Shape3.RoundRectShape();
            shapeGroup.addShape(rrs);

            //获取X
            if(attributes.getValue(X_ATTR) != null) 
            {
            	rrs.setX(Double.valueOf(attributes.getValue(X_ATTR)).doubleValue() );
            }
            
            //获取Y
            if(attributes.getValue(Y_ATTR) != null) 
            {
            	rrs.setY(Double.valueOf(attributes.getValue(Y_ATTR)).doubleValue() );
            }
            
            //获取宽度
            if(attributes.getValue(WIDTH_ATTR) != null) 
            {
            	rrs.setWidth(Float.valueOf(
                    attributes.getValue(WIDTH_ATTR)).floatValue() );
            }
            
            //获取长度
            if(attributes.getValue(HEIGHT_ATTR) != null) 
            {
            	rrs.setHeight(Float.valueOf(
                    attributes.getValue(HEIGHT_ATTR)).floatValue() );
            }
            
            //获取半径X
            if(attributes.getValue(RX_ATTR) != null) 
            {
            	rrs.setArcWidth( Float.valueOf(
                    attributes.getValue(RX_ATTR)).floatValue() );
            }
            
            //获取半径Y
            if(attributes.getValue(RY_ATTR) != null) 
            {
            	rrs.setArcHeight( Float.valueOf(
                    attributes.getValue(RY_ATTR)).floatValue() );
            }
        }
        else if(CIRCLE_TAG.equalsIgnoreCase(qName))	//圆形
        {
        	// Reads svg:x, svg:y and the bare r attribute; each absent attribute leaves its setter
        	// uncalled.
        	Shape3.CircleShape cs = new Shape3.CircleShape();
            shapeGroup.addShape(cs);

            //获取X
            if(attributes.getValue(X_ATTR) != null) 
            {
            	cs.setX( Double.valueOf(
                        attributes.getValue(X_ATTR)).doubleValue() );
            }
            
            //获取Y
            if(attributes.getValue(Y_ATTR) != null) 
            {
            	cs.setY( Double.valueOf(
                        attributes.getValue(Y_ATTR)).doubleValue() );
            }

            //获取半径
            if(attributes.getValue(R_ATTR) != null)
            {
            	cs.setRadius( Double.valueOf(
                        attributes.getValue(R_ATTR)).doubleValue() );
            }
        }
        else if(ELLIPSE_TAG.equalsIgnoreCase(qName))	//椭圆
        {
        	// rx and ry are set as two separate radii; each absent attribute leaves its setter
        	// uncalled.
        	Shape3.EllipseShape es = new Shape3.EllipseShape();
            shapeGroup.addShape(es);

            //获取X
            if(attributes.getValue(X_ATTR) != null) 
            {
            	es.setX( Double.valueOf(
                        attributes.getValue(X_ATTR)).doubleValue() );
            }
            
            //获取Y
            if(attributes.getValue(Y_ATTR) != null) 
            {
            	es.setY( Double.valueOf(
                        attributes.getValue(Y_ATTR)).doubleValue() );
            }

            //获取半径X
            if(attributes.getValue(RX_ATTR) != null)
            {
            	es.setRadiusX( Double.valueOf(
                        attributes.getValue(RX_ATTR)).doubleValue() );
            }

            //获取半径Y
            if(attributes.getValue(RY_ATTR) != null)
            {
            	es.setRadiusY( Double.valueOf(
                        attributes.getValue(RY_ATTR)).doubleValue() );
            }
        }
        else if(PATH_TAG.equalsIgnoreCase(qName)) //path
        {
        	// PathStringUtil.parsePath turns the d string into the path object; with no d
        	// attribute the PathShape is still added, with no path set.
        	Shape3.PathShape ps = new Shape3.PathShape();
            shapeGroup.addShape(ps);

            if(attributes.getValue(D_ATTR) != null)
            {
                ps.setPath(
                    PathStringUtil.parsePath(
                        attributes.getValue(D_ATTR)
                    )
                );
            }
        }
        else if("图:属性".equalsIgnoreCase(qName))
        {

        }
        else if("图:填充".equalsIgnoreCase(qName))
        {
            // Re-enables fill colours after an earlier fill element has closed.
            filling = true;
        }
        else if("图:颜色".equalsIgnoreCase(qName))
        {
            // The colour, line colour and line width elements each switch on text collection, so
            // endElement can read their content through getText.
            super.setCollectText(true);
        }
        else if("图:线颜色".equalsIgnoreCase(qName))
        {
            super.setCollectText(true);
        }
        else if("图:线粗细".equalsIgnoreCase(qName))
        {
            super.setCollectText(true);
        }

        // Checked on every element after the dispatch, including the group and colour elements; a
        // later element with the attribute replaces an earlier value, and shapeGroup must be
        // non-null here.
        if(attributes.getValue(FILL_OPACITY_ATTR) != null)
        {
            shapeGroup.setFillOpacity(attributes.getValue(FILL_OPACITY_ATTR));
        }

    }

    /**
     * Emits the outer element and then one child per shape. Each child's start tag is left open so
     * its attributes can follow, and it is closed as empty when the next shape begins. The
     * fill-opacity attribute is written after the last shape's attributes and before that final
     * close. With no shapes, the attribute and the close follow the outer start tag directly.
     */
    @Override
    public void write(
        Writer writer,
        int level
    ) throws IOException
    {
        writeStartTag(writer, level, SVG_SHAPE_TAG);
        for(int i = 0; i < shapeGroup.getShapeCount(); i++)
        {
            // The shape written before this one is still open; the last one is closed below.
            if(i > 0)
            {
                closeEmptyTag(writer, level + 1);
            }
        	Shape3 shape = shapeGroup.getShape(i);

            // Type codes are 0 rect, 1 circle, 2 ellipse, 3 line, 4 polygon and 6 path; any other
            // code matches no branch and writes no start tag for that shape.
            if(shape.getType() == 0)
            {
            	Shape3.RoundRectShape rrs = (Shape3.RoundRectShape)shape;
                writeStartTag(writer,level + 1,RECT_TAG);

                // Rect coordinates are multiplied by getScale(), so x = 2 with a scale of 10 is
                // written as getStrValue(20.0); startElement stores values without dividing by the
                // scale.
                writeAttribute(
                    writer,
                    X_ATTR,
                    StringTool.getStrValue(rrs.getX() * getScale())
                );

                writeAttribute(
                    writer,
                    Y_ATTR,
                    StringTool.getStrValue(rrs.getY() * getScale())
                );

                // A zero width, height or radius is omitted from the output, so reading it back
                // leaves that setter uncalled.
                if(rrs.getWidth() != 0)
                {
                    writeAttribute(
                        writer,
                        WIDTH_ATTR,
                        StringTool.getStrValue(rrs.getWidth() * getScale() )
                    );
                }

                if(rrs.getHeight() != 0)
                {
                    writeAttribute(writer,
                        HEIGHT_ATTR,
                        StringTool.getStrValue(rrs.getHeight() * getScale() )
                    );
                }

                if(rrs.getArcWidth() != 0)
                {
                    writeAttribute(writer,
                        RX_ATTR,
                        StringTool.getStrValue(rrs.getArcWidth() * getScale() )
                    );
                }

                if(rrs.getArcHeight() != 0)
                {
                    writeAttribute(writer,
                        RY_ATTR,
                        StringTool.getStrValue(rrs.getArcHeight() * getScale() )
                    );
                }
            }

            if(shape.getType() == 1)
            {
            	Shape3.CircleShape cs = (Shape3.CircleShape)shape;

                writeStartTag(writer,level + 1,CIRCLE_TAG);

                // Unlike the rect and path branches, circle, ellipse, line and polygon values are
                // written as stored, so with a scale of 10 an x of 2 is still written as 2.
                writeAttribute(writer,X_ATTR,StringTool.getStrValue(cs.getX()));
                writeAttribute(writer,Y_ATTR,StringTool.getStrValue(cs.getY()));

                // A radius of exactly 10 is not written; any other value, including 0, is.
                if(cs.getRadius() != 10)
                {
                    writeAttribute(writer,R_ATTR,StringTool.getStrValue(cs.getRadius()));
                }
            }

            if(shape.getType() == 2)
            {
            	Shape3.EllipseShape es = (Shape3.EllipseShape)shape;

                writeStartTag(writer,level + 1,ELLIPSE_TAG);

                writeAttribute(writer,X_ATTR,StringTool.getStrValue(es.getX()));
                writeAttribute(writer,Y_ATTR,StringTool.getStrValue(es.getY()));

                // Ellipse radii follow the rect rule: a zero radius is omitted.
                if(es.getRadiusX() != 0)
                {
                    writeAttribute(writer,RX_ATTR,StringTool.getStrValue(es.getRadiusX()));
                }

                if(es.getRadiusY() != 0)
                {
                    writeAttribute(writer,RY_ATTR,StringTool.getStrValue(es.getRadiusY()));
                }
            }

            if(shape.getType() == 3)
            {
            	Shape3.LineShape ls = (Shape3.LineShape)shape;

                writeStartTag(writer,level + 1,LINE_TAG);

                // svg:x plus "1" gives svg:x1, the same names that startElement reads.
                writeAttribute(writer,X_ATTR + "1",StringTool.getStrValue(ls.getX()));
                writeAttribute(writer,Y_ATTR + "1",StringTool.getStrValue(ls.getY()));

                writeAttribute(writer,X_ATTR + "2",StringTool.getStrValue(ls.getX2()));
                writeAttribute(writer,Y_ATTR + "2",StringTool.getStrValue(ls.getY2()));
            }

            if(shape.getType() == 4)
            {
            	Shape3.PolyShape ps = (Shape3.PolyShape)shape;

                writeStartTag(writer,level + 1,POLYGON_TAG);

                // PolyShape indexes from 0 while attribute numbering is 1-based, so point 0
                // becomes svg:x1/svg:y1. The count comes from countX(), so the Y values must hold
                // at least that many entries.
                int index = 0;
                while(index < ps.countX())
                {
                    writeAttribute(
                        writer,
                        X_ATTR + (index + 1),
                        StringTool.getStrValue( ps.getXAt(index) )
                    );

                    writeAttribute(
                        writer,
                        Y_ATTR + (index + 1),
                        StringTool.getStrValue( ps.getYAt(index) )
                    );

                    index++;
                }
            }

            if(shape.getType() == 6)
            {
            	Shape3.PathShape ps = (Shape3.PathShape)shape;

                writeStartTag(writer,level + 1,PATH_TAG);
                //进行缩放，使用图形具有实际大小
                AffineTransform xForm = new AffineTransform();
                // A point (1, 2) with a scale of 2 is written as (2, 4); the stored path stays
                // unchanged because createTransformedShape returns a new shape.
                xForm.scale(
                    getScale(),
                    getScale()
                );

                Shape pathShape = xForm.createTransformedShape(
                    ps.getPath()
                );

                // The transformed outline is handed to formatPath as a GeneralPath built from that
                // shape's geometry.
                writeAttribute(writer,
                    D_ATTR,
                    PathStringUtil.formatPath( new GeneralPath(pathShape) )
                );
            }
        }

        // Written only when the value is non-null and non-empty; it follows the shape loop, so it
        // goes on whichever start tag is still open.
        if(shapeGroup.getFillOpacity() != null &&
            !"".equalsIgnoreCase(shapeGroup.getFillOpacity()))
        {
        	writeAttribute(writer, FILL_OPACITY_ATTR, shapeGroup.getFillOpacity());
        }

        // Closes the last shape's start tag, or the open tag when the group is empty; the outer
        // element is then ended at its own level.
        closeEmptyTag(writer, level + 1);

        writeEndTag(writer,level);
    }

    /**
     * 是否把<图:颜色>的内容作为填充色解释，<图:填充>结束后置为false。<br>
     */
    private boolean filling = true;

    /**
     * Applies the text gathered since the matching start element: a colour becomes a solid fill, a
     * line colour becomes the outline colour and a line width becomes a float width, each only
     * when graphicStyle is set. The text is read before super.endElement runs.
     */
    @Override
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        if("图:填充".equalsIgnoreCase(qName))
        {
            // filling starts as true, so a colour seen before any fill element also sets the fill;
            // after this point, colours are ignored until a fill element opens again.
            filling = false;
        }
        else if("图:颜色".equalsIgnoreCase(qName))
        {
            if(graphicStyle != null && filling)
            {
                Color2 color = Color2.parseColor(getText());
                Fill.SolidFill cf = new Fill.SolidFill(color);
                graphicStyle.setFillStyle(cf);
            }
        }
        else if("图:线颜色".equalsIgnoreCase(qName))
        {
            if(graphicStyle != null)
            {
                Color2 color = Color2.parseColor(getText());
                graphicStyle.setOutlineStyle(color);
            }
        }
        else if("图:线粗细".equalsIgnoreCase(qName))
        {
            if(graphicStyle != null)
            {
                // Text such as "1.5" gives 1.5f; non-numeric text makes Float.valueOf throw
                // NumberFormatException, which propagates out of endElement.
                float lineWidth = Float.valueOf(getText()).floatValue();
                graphicStyle.setLineWidth(lineWidth);
            }
        }

        super.endElement(uri, localName, qName);
    }

    /**
     * Must be called before parsing for the colour and width elements to take effect; endElement
     * then modifies this same object through its setters.
     */
    public void setGraphicStyle(ObjectProperties graphicStyle)
    {
        this.graphicStyle = graphicStyle;
    }

    public ObjectProperties getGraphicStyle()
    {
        return graphicStyle;
    }

    /**
     * Stores the group used as parse target and write source; null is accepted as long as the
     * group element is parsed before any shape.
     */
    public SvgShapeIo(EmbedGraph shapeGroup)
    {
        super();
        this.shapeGroup = shapeGroup;
    }

}
