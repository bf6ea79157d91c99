/*
 * Paints a vector object of an Edf document: an EmbedGraph path drawn with stroke, outline and
 * fill settings taken from the object's properties. paintWithOptions copies those settings into
 * the path's ShapeProperties, clamps the line width, draws the path under the object's transform,
 * and then restores the caller's transform, clip and foreground. A text form of the first path
 * element is cached: setPathText rebuilds the path from text, getPathText builds the text from the
 * path on first use, and applyScale clears the cache after scaling. Three nested subclasses each
 * build one path from a set of rectangles, placed relative to the corner of their union.
 */
package office.dom.edf;

import ralleza.defs.IRectangle;
import ralleza.defs.RectangleF;
import ralleza.office.DocumentApi;
import ralleza.office.callback.Invalidatable;
import ralleza.office.dom.Stamp;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.ShapeProperties;
import ralleza.office.dom.graph.item.PathItem;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.Graphics2DCanvas;
import ralleza.office.util.AffineTools;
import ralleza.office.util.PathStringUtil;
import ralleza.office.util.RectangleUtils;
import ralleza.util.AWTTools;

import java.awt.AlphaComposite;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Edf文档矢量对象
 */
public class PathShape extends EdfShape2 implements DocumentApi.ContentStream
{
    
    /**
     * 矢量路径内嵌图形对象
     */
    protected EmbedGraph path = null;
    
    /**
     * 类型
     */
    protected byte kind = 0;
    
    
    /**
     * 默认类型
     */
    public static final byte KIND_FIRST = 0;
    
    /**
     * 整个矩形区域
     */
    public static final byte KIND_SECOND = 1;
    
    /**
     * 矩形底部边线
     */
    public static final byte KIND_THIRD = 2;
    
    /**
     * 矩形中部横线
     */
    public static final byte KIND_FOURTH = 3;
    
    
    public EmbedGraph getPath()
    {
        return path;
    }
    
    public void setPath(EmbedGraph pPath)
    {
        path = pPath;
    }
    
    public void setBackColor(Color2 color)
    {
        this.getProperties().setBackColor(color);
    }
    
    public Color2 getBackColor()
    {
        return this.getProperties().getBackColor();
    }
    
    public void setForeColor(Color2 color)
    {
        this.getProperties().setForeColor(color);
    }
    
    public Color2 getForeColor()
    {
        return this.getProperties().getForeColor();
    }
    
    /**
     * The filled state is flag two of the properties. Setting "forgroundcolor" through setProperty
     * clears it.
     */
    public boolean isFilled()
    {
        return this.getProperties().isFlagTwo();
    }
    
    public void setFillStyle(Fill color)
    {
        this.getProperties().setFillStyle(color);
    }
    
    public Fill getFillStyle()
    {
        return this.getProperties().getFillStyle();
    }
    
    public void setOutlineStyle(Fill color)
    {
        this.getProperties().setOutlineStyle(color);
    }
    
    public Fill getOutlineStyle()
    {
        return this.getProperties().getOutlineStyle();
    }
    
    /**
     * The outlined state is flag one of the properties, and painting copies it into the path's
     * stroked setting.
     */
    public boolean isOutlined()
    {
        return this.getProperties().isFlagOne();
    }
    
    public void setLineWidth(float lineWidth)
    {
        this.getProperties().setLineWidth(lineWidth);
    }
    
    public float getLineWidth()
    {
        return this.getProperties().getLineWidth();
    }
    
    @Override
    public int getLevel()
    {
        return 2;
    }
    
    public byte getKind()
    {
        return kind;
    }
    
    /**
     * The kind is only stored here. The nested subclasses set 1, 2 or 3 in their constructors.
     */
    public void setKind(byte b)
    {
        this.kind = b;
    }
    
    /**
     * Builds the path elements moved to the shape's position (getX, getY). With no
     * elements, it returns an empty list.
     */
    public List<GeneralPath> getTransformedPaths()
    {
        List<GeneralPath> returnPaths = new ArrayList<GeneralPath>();
        
        // getPath() must be non-null. Each element is translated by the shape position, so at x 5
        // and y 7 a point (1,1) becomes (6,8).
        EmbedGraph path = this.getPath();
        for (int i = 0; i < path.getElementCount(); i++)
        {
            GeneralPath np = path.getElement(i).getGeneralPath();
            
            np.transform(AffineTransform.getTranslateInstance(getX(),
                getY()));
            returnPaths.add(np);
        }
        return returnPaths;
    }

    /**
     * Only "x" and "y" give a value, the position as text and matched without regard to case.
     * Every other name, including the three empty branches, returns null.
     */
    @Override
    public String getAlias(String name)
    {
        String retVal = null;
        if("x".equalsIgnoreCase(name))
        {
            retVal = String.valueOf(getX());
        }
        else if("y".equalsIgnoreCase(name))
        {
            retVal = String.valueOf(getY());
        }
        else if("forgroundcolor".equalsIgnoreCase(name))
        {
        }
        else if("cap".equalsIgnoreCase(name))
        {
        }
        else if("linesize".equalsIgnoreCase(name))
        {
        }
        return retVal;
    }

    /**
     * Names are matched without regard to case, a null name is ignored, and unknown names do
     * nothing. Numbers are parsed with Float.valueOf or Integer.valueOf, so malformed text throws
     * NumberFormatException.
     */
    @Override
    public void setProperty(String name, String value)
    {
        if(name == null)
        {   
            return;
        }
        
        if("x".equalsIgnoreCase(name))
        {
            setX(Float.valueOf(value).floatValue());
        }
        else if("y".equalsIgnoreCase(name))
        {
            setY(Float.valueOf(value).floatValue());
        }
        else if("forgroundcolor".equalsIgnoreCase(name))
        {
            ObjectProperties prot = getProperties();
            // The colour value is three comma-separated decimals. For example "10,20,30" gives new
            // Color2(255, 10, 20, 30). Fewer than three parts throw
            // ArrayIndexOutOfBoundsException. The fill flag is then cleared.
            String[] cs = value.split(",");
            prot.setForeColor(new Color2(255, Integer.valueOf(cs[0]).intValue(), Integer.valueOf(cs[1]).intValue(), Integer.valueOf(cs[2]).intValue()));
            prot.setFlagTwo(false);
        }
        else if("cap".equalsIgnoreCase(name))
        {
            this.getProperties().setLineCap(Integer.valueOf(value).intValue());
        }
        else if("linesize".equalsIgnoreCase(name))
        {
            setLineWidth(Float.valueOf(value).floatValue());
        }
    }
    
    /**
     * Text form of the first path element. It is null until getPathText builds it or setPathText
     * stores it, and applyScale sets it back to null.
     */
    private String pathText = null;

    /**
     * The text is built only on the first call and reused afterwards, so the path must have at
     * least one element at that time.
     */
    @Override
    public String getPathText()
    {
        if(pathText == null)
        {
            pathText = PathStringUtil.toPathString(getPath().getElement(0).getGeneralPath());
        }
        return pathText;
    }

    /**
     * A null value leaves both the path and the text unchanged. Otherwise the path is replaced by
     * a new graph holding one item whose GeneralPath is parsed from the value.
     */
    @Override
    public void setPathText(String value)
    {
        if(value == null)
        {
            return;
        }
        this.pathText = value;
        EmbedGraph p = new EmbedGraph();
        setPath(p);
        PathItem item = new PathItem();
        p.addItem(item);
        GeneralPath gp = new GeneralPath();
        item.setGeneralPath(gp);
        PathStringUtil.parsePathString(value, gp);
    }
    
    @Override
    public void paintWithOptions(GraphicsContext g2d, IRectangle clip,
            Invalidatable callback)
    {
        // The document's hide-path or hide-object flag skips all drawing before any context state
        // changes.
        if(getEdfDocument() != null && ( getEdfDocument().getEDFDocAttribute().isPathHidden() || getEdfDocument().getEDFDocAttribute().isObjectHidden()) )
        {
            return;
        }
        
        Shape callerClip = g2d.getClip();
        // When the context reports alpha 128, the dashes are cleared, the outline colour and a 0.1
        // line width are set, and drawing is clipped to the shape box. The clip saved above is
        // restored after the path draw.
        if(g2d.getAlpha() == 128)
        {
            g2d.setDashArray(null);
           g2d.setForeground(Color2.OUTLINE_COLOR);
            g2d.setLineWidth(0.1f);
            g2d.clipRect(0, 0, getShapeWidth(), getShapeHeight());
        }
        
        ObjectProperties prot = this.getProperties();
        AffineTransform trans = this.getProperties().getTransform();
        Color2 currFore = g2d.getForeground();
        AffineTransform originTrans = g2d.getTransform();
        Shape oldClip = g2d.getClip();
        ShapeProperties props = this.getPath().getShapeProperties();
        // Dash style, join, fill rule, foreground and dash offset are all taken from the object
        // properties before the width is computed.
        g2d.setDashArray(prot.getDashStyle());
        g2d.setLineJoin(prot.getLineCap());
        g2d.setFillRule(prot.getLineConnect());
        g2d.setForeground(prot.getForeColor());
        g2d.setDashPhase(prot.getDashOffset());
        float lineWidth = this.getLineWidth();
        
        double[] matrix = new double[6];

        // With a transform, the width is raised so that width * pixel scale * scale[1] reaches at
        // least 2. For example, width 1, pixel scale 2 and scale 0.5 give 1, so the width becomes
        // 2 / (2*0.5) = 2.
        if (trans != null)
        {
            trans.getMatrix(matrix);
            float[] scale = AffineTools.getScale(trans);
            if((getLineWidth() * getEdfDocument().getPixelScale() * scale[1]) < 2f)
                lineWidth = 2f / (getEdfDocument().getPixelScale() * scale[1]);
            
        }
        else
        {
            // With no transform, only a zero width is replaced, by one pixel in document units.
            // For example, pixel scale 4 gives 0.25.
            if(lineWidth == 0f)
            {
                lineWidth = 1/getEdfDocument().getPixelScale();
            }
        }
        
        // The clamped width goes to the path's ShapeProperties. The object's own line width
        // property is left as set.
        props.setLineWidth(lineWidth);
        
        Shape shape = this.getShape();
        if (shape != null)
        {
            // The object shape is filled only when the clip wholly contains its bounds. Without a
            // shape, a plain box is filled instead, but only when both sides exceed 10, there is
            // no transform, and the clip contains the box.
            if (oldClip != null && oldClip.contains(shape.getBounds2D()))
            {
                g2d.fill(shape);
            }
        }
        else
        {
            if (getShapeWidth() > 10 && getShapeHeight() > 10 && trans == null)
            {
                RectangleF rect = new RectangleF(0, 0, getShapeWidth(), getShapeHeight());
                if (oldClip != null
                        && oldClip.contains(AWTTools.getRectangle2D(rect)))
                {
                    g2d.fillRectShape(AWTTools.getRectangle2D(rect));
                }
            }
        }
        
        boolean isOutLined = this.isOutlined();
        
        props.setStroked(isOutLined);
        
        if (isOutLined)
        {
            // With no outline style, the foreground colour is used with its alpha set to the
            // property alpha. Otherwise the outline fill is passed on as it is.
            if (this.getOutlineStyle() == null)
            {
                Color2 c = this.getForeColor();
                c.alpha = prot.getAlpha();
                props.setOutlineColor(c);
            }
            else
            {
                props.setOutlineFill(this.getOutlineStyle());
            }
        }
        
        boolean isFill = false;
        
        // When the object is not filled, props keeps whatever fill it already had. When it is
        // filled, a solid fill is made from the back colour with the property alpha unless a fill
        // style is set.
        if (this.isFilled())
        {
            
            if (this.getFillStyle() == null)
            {
                Color2 c = this.getBackColor();
                c.alpha = prot.getAlpha();
                Fill createFill = Fill.createSolid(c);
                props.setFill(createFill);
            }
            else
            {
                props.setFill(this.getFillStyle());
            }
        }
        
        if(props.getFill() instanceof Fill.VectorFill)
        {
            Fill.VectorFill the_fill = (Fill.VectorFill)props.getFill();
            // RelativeTo 1 anchors the vector fill's tiles to the clip origin.
            if( the_fill.getRelativeTo() == 1 )
            {
                the_fill.setTranslateX(clip.getX());
                the_fill.setTranslateY(clip.getY());
            }
        }
        
        // The object's transform replaces the context transform for the path draw only.
        if (trans != null)
        {
            g2d.setTransform(trans);
        }
        this.getPath().draw(g2d,
                0);
        // The saved transform, clip and foreground are put back after the path draw.
        g2d.setTransform(originTrans);
        
        g2d.setClip(callerClip);
        g2d.setForeground(currFore);
        if (isFill)
        {
            AlphaComposite ac = AlphaComposite
                    .getInstance(AlphaComposite.SRC, 1f);
            ((Graphics2DCanvas) g2d).getGraphics2D().setComposite(ac);
        }
    }
    
    /**
     * The bounds are the shape position and size, and the stamp argument is not read.
     */
    @Override
    public IRectangle toBounds(Stamp stamp)
    {
        return new RectangleF(getX(), getY(), getShapeWidth(),
                getShapeHeight());
    }
    
    /**
     * The point is made relative to the shape position. A hit gives 98, and no hit gives 11.
     */
    @Override
    public int hitTestPoint(float x, float y)
    {
        if (hitTest(x - this.getX(), y - this.getY()) != null)
        {
            return 98;
        }
        
        return 11;
    }
    
    /**
     * When no path exists yet, one is rebuilt from pathText before scaling. The cached text is
     * then cleared so that the next getPathText reflects the scaled path.
     */
    @Override
    public void applyScale(double scale)
    {
        super.applyScale(scale);
        if(path == null)
        {
            path = new EmbedGraph();
            PathItem item = new PathItem();
            path.addItem(item);
            GeneralPath gp = new GeneralPath();
            item.setGeneralPath(gp);
            PathStringUtil.parsePathString(pathText, gp);
        }
        if(path != null)
        {            
            path.applyScale(scale);
            pathText = null;
        }
    }
    
    /**
     * The report has one line for this object with "--" per level, followed by the reports of the
     * sources of any vector outline or fill, each one level deeper.
     */
    @Override
    public String getReport(int number)
    {
        StringBuffer sb = new StringBuffer();
        
        for(int i = 0; i < number; i++)
        {
            sb.append("--");
        }
        
        sb.append(this.getClass().getSimpleName() + this.hashCode() + "[" + this.getIdentifier() + "] " + "[" + this.getStartPosition() + "~" + this.getLength() + "]" + " ref = " + this.getPath().getClass().getSimpleName() + this.getPath().hashCode() + "[" + this.getPath().getIdentifier() + "]" + "\r\n");
        
        Fill fill = this.getProperties().getOutlineStyle();
        
        if(fill instanceof Fill.VectorFill)
        {
            sb.append(((Fill.VectorFill)fill).getVectorSource().getReport(number + 1));
        }
        
        fill = this.getProperties().getFillStyle();
        
        if(fill instanceof Fill.VectorFill)
        {
            sb.append(((Fill.VectorFill)fill).getVectorSource().getReport(number + 1));
        }
        
        return sb.toString();
    }

    /**
     * The path is swapped for the graph that owner returns for its source. The result must be an
     * EmbedGraph, or the cast throws. The method returns true whenever no exception is thrown.
     */
    @Override
    public boolean updateRef(UofDocument owner) throws IOException
    {
        super.updateRef(owner);
        if(this.getPath() != null)
        {
            this.setPath((EmbedGraph) owner.getEmbedGraphByObj(getPath().getSource()));
        }
        return true;
    }
    
    /**
     * Kind 1: the path holds every child rectangle at full size, placed relative to the union's
     * top-left corner.
     */
    public static class RectangleUnionShape extends PathShape
    {
        
        public RectangleUnionShape()
        {
            this.setKind(KIND_SECOND);
        }
        
        /***
         * 矩形范围构造函数<br>
         * 以传入矩形集合的总范围作为对象范围，路径中各矩形相对总范围左上角偏移
         */
        public RectangleUnionShape(IRectangle[] children)
        {
            this.setKind(KIND_SECOND);
            GeneralPath path = new GeneralPath();
            
            IRectangle selectRectangle = RectangleUtils.union(children);
            
            // setX and setY receive the x and y position. setWidth and setHeight receive the
            // width and height.
            this.setX(selectRectangle.getX());
            this.setY(selectRectangle.getY());
            this.setWidth(selectRectangle.getWidth());
            this.setHeight(selectRectangle.getHeight());
            
            // For example, with children (10,20,30,40) and (50,10,20,20) and a union at (10,10),
            // the path holds rectangles (0,10,30,40) and (40,0,20,20).
            for (int i = 0; i < children.length; i++)
            {
                RectangleF tb = new RectangleF(children[i].getX() - selectRectangle.getX(), children[i].getY()- selectRectangle.getY(),
                        children[i].getWidth(), children[i].getHeight());
                path.append(AWTTools.getRectangle2D(tb), false);
                
            }
            this.path = new EmbedGraph(path);
        }
    }
    
    /**
     * Kind 2: the path holds one strip 3 units high along the bottom edge of each child rectangle.
     */
    public static class MiddleBorderShape extends PathShape
    {
        public MiddleBorderShape()
        {
            this.setKind(KIND_THIRD);
        }
        
        public MiddleBorderShape(IRectangle[] children)
        {
            this.setKind(KIND_THIRD);
            GeneralPath path = new GeneralPath();
            
            IRectangle selectRectangle = RectangleUtils.union(children);
            
            this.setX(selectRectangle.getX());
            this.setY(selectRectangle.getY());
            this.setWidth(selectRectangle.getWidth());
            this.setHeight(selectRectangle.getHeight());
            
            float lineWidth = 3;
            
            for (int i = 0; i < children.length; i++)
            {
                // For example, child (10,20,30,40) with a union at (10,10) gives y = 20-10+40-3 =
                // 47, so the strip is (0,47,30,3).
                RectangleF tb = new RectangleF(children[i].getX() - selectRectangle.getX(), children[i].getY()- selectRectangle.getY() + children[i].getHeight() - lineWidth,
                        children[i].getWidth(), lineWidth);
                path.append(AWTTools.getRectangle2D(tb), false);
                
            }
            this.path = new EmbedGraph(path);
        }
    }
    
    /**
     * Kind 3: the path holds one strip 3 units high whose lower edge sits at each child's vertical
     * middle.
     */
    public static class BottomBorderShape extends PathShape
    {
        public BottomBorderShape()
        {
            this.setKind(KIND_FOURTH);
        }
        
        public BottomBorderShape(IRectangle[] children)
        {
            this.setKind(KIND_FOURTH);
            GeneralPath path = new GeneralPath();
            
            IRectangle selectRectangle = RectangleUtils.union(children);
            
            this.setX(selectRectangle.getX());
            this.setY(selectRectangle.getY());
            this.setWidth(selectRectangle.getWidth());
            this.setHeight(selectRectangle.getHeight());
            
            float lineWidth = 3;
            
            for (int i = 0; i < children.length; i++)
            {
                // For example, child (10,20,30,40) with a union at (10,10) gives y = 20-10+20-3 =
                // 27, so the strip is (0,27,30,3).
                RectangleF tb = new RectangleF(children[i].getX() - selectRectangle.getX(), children[i].getY()- selectRectangle.getY() + children[i].getHeight() / 2 - lineWidth,
                        children[i].getWidth(), lineWidth);
                path.append(AWTTools.getRectangle2D(tb), false);
                
            }
            this.path = new EmbedGraph(path);
        }
    }
}
