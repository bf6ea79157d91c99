/*
 * Base shape node holding position, size, ObjectProperties built on first use, a list of
 * ShapeGroup segments and optional hyperlinks. Geometry feeds getBounds, hitTest and the clip
 * outline from getShape. getShape either intersects the segment areas under the properties'
 * transform or, without a segment list, builds a crop rectangle whose padding depends on getLevel.
 * Paint and stroke are split between Fill objects and fore and back colours, and the style getters
 * fall back from one to the other. applyScale rescales geometry, transform, nested path and text
 * elements and vector fills together, while updateRef registers the name, fills, colour spaces,
 * styles and links with a target document.
 */
package office.dom.edf;

import ralleza.defs.IRectangle;
import ralleza.defs.RectangleF;
import ralleza.office.DocumentApi;
import ralleza.office.dom.ConstantsF;
import ralleza.office.dom.RefUpdater;
import ralleza.office.dom.Stamp;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.ColorSpace;
import ralleza.office.graphics.GraphicsContext;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * EDF中shape元素的抽象实现
 */
public abstract class EdfShape2 extends StructNode implements EdfShape, ConstantsF, DocumentApi.GraphicState{
    private String name = null;
    private float x = 0;
    private float y = 0;
    private float width = 0;
    private float height = 0;
    private ObjectProperties props;
    /**
     * Created with capacity 1; insertSegment and addSegment still create a new list if this is
     * null.
     */
    private List<ShapeGroup> segments = new ArrayList<ShapeGroup>(1);
    private boolean visible = true;
    /**
     * Holds the intersection built by getShape, which returns it on later calls without
     * recomputing; clone passes the same object to the copy.
     */
    private Area area = null;
    /**
     * Null until the first link is added, so getLinks can return null.
     */
    private List<Hyperlink> links;

    /**
     * @return 如果visible, 则返回true, 否则返回false
     */
    public boolean isVisible(){
        return visible;
    }

    /**
     * @param flag the visible to set
     */
    public void setVisible(boolean flag){
        this.visible = flag;
    }

    /**
     * @return 高度
     */
    @Override
    public float getShapeHeight(){
        return height;
    }

    /**
     * @param height 高度
     */
    @Override
    public void setHeight(float height){
        this.height = height;
    }

    /**
     * @return 宽度
     */
    @Override
    public float getShapeWidth(){
        return width;
    }

    /**
     * @param width 宽度
     */
    @Override
    public void setWidth(float width){
        this.width = width;
    }

    // 返回x坐标
    @Override
    public float getX(){
        return x;
    }

    // 设置x坐标
    @Override
    public void setX(float x){
        this.x = x;
    }

    // 返回y坐标
    @Override
    public float getY(){
        return y;
    }

    // 设置y坐标
    @Override
    public void setY(float y){
        this.y = y;
    }

    @Override
    public float getWidth(){
        return width;
    }

    @Override
    public float getHeight(){
        return height;
    }

    /** The description is kept with the shape's properties. */
    public String getDescription(){
        return getProperties().getDescription();
    }

    public void setDescription(String value){
        getProperties().setDescription(value);
    }

    /**
     * Builds a new RectangleF from the four fields on each call, so changing the result does not
     * move the shape.
     */
    @Override
    public IRectangle getBounds(){
        return new RectangleF(x, y, width, height);
    }

    /**
     * The identifier is the name field, which updateRef replaces with a document-unique id.
     */
    @Override
    public String getIdentifier(){
        return name;
    }

    @Override
    public void setName(String name){
        this.name = name;
    }

    /**
     * Answers from the node structure, not from the visible flag; isVisible reads the flag.
     */
    @Override
    public boolean isBranch(){
        return !isLeaf();
    }

    @Override
    public long getEndPosition(){
        return 1;
    }

    public int indexOf(EdfNode seg){
        return -1;
    }

    public EdfNode getSegment(int index){
        return null;
    }

    public int getDepth(){
        return 0;
    }

    /**
     * Takes a unique id from document as the new name and updates the outline and fill references.
     * The fore and back colour spaces are ensured in a resource container. getSignatureByObj and
     * getStyleByObj are called for the definition and parent properties, and their results are
     * discarded. Each link is appended to the document's hyperlink container when one exists.
     * Returns true whenever it completes, and an IOException from these calls propagates to the
     * caller.
     */
    @Override
    public boolean updateRef(UofDocument document) throws IOException{
        setName(document.getUniqueId(this));
        ObjectProperties props = getProperties();
        RefUpdater.updateFillRef(props.getOutlineStyle(), document);
        RefUpdater.updateFillRef(props.getFillStyle(), document);
        // The ColorSpace container is created when absent, so the ensureGraphic calls below always
        // have a target.
        UOFResourceCollection rc = document.getResourceContainer(ColorSpace.class);
        if(rc == null){
            rc = document.createResourceContainer();
        }
        if(props.getForeColor().getColorSpace() != null) rc.ensureGraphic(props.getForeColor().getColorSpace());
        if(props.getBackColor().getColorSpace() != null) rc.ensureGraphic(props.getBackColor().getColorSpace());
        if(props.getDefinition() != null){
            document.getSignatureByObj(props.getDefinition());
        }
        if(props.getParentProps() != null){
            document.getStyleByObj(props.getParentProps());
        }
        if(links != null){
            for(int i = 0; i < links.size(); i++){
                ElementContainer sc = document.getSuperLinkContainer();
                if(sc != null){
                    sc.appendElement(links.get(i));
                }
            }
        }
        return true;
    }

    /**
     * Wraps this node's attributes in an ObjectProperties on the first call and binds it back to
     * this node. clone clears this field, so the copy builds its own wrapper on its first call.
     */
    @Override
    public ObjectProperties getProperties(){
        if(props == null){
            props = new ObjectProperties(getAttributes());
            props.setNode(this);
        }
        return props;
    }

    /**
     * 返回图形的裁剪区域，根据所在层级扩大裁剪框
     */
    public Shape getShape(){
        // With a segment list, each ShapeGroup becomes an Area under the properties' transform,
        // and the result is the intersection of all of them; two overlapping squares give only
        // their overlap. An empty list yields null. The first Area is stored in area and narrowed
        // in place by intersect.
        if(segments != null){
            AffineTransform at = getProperties().getTransform();
            if(segments == null || segments.size() < 1){
                return null;
            }
            if(area != null){
                return area;
            }
            List<Area> list = new ArrayList<Area>(segments.size());
            for(int i = 0; i < segments.size(); i++){
                list.add(segments.get(i).toArea(at));
            }
            if(area == null){
                area = list.get(0);
            }
            for(int i = 1; i < list.size(); i++){
                area.intersect(list.get(i));
            }
            return area;
        }else{
            // Without a segment list the clip is a rectangle starting at (cropLeft, cropTop). Its
            // far edges add width minus cropRight and height minus cropBottom to that start, with
            // padding chosen by getLevel.
            float _x = getProperties().getCropLeft();
            float _y = getProperties().getCropTop();
            float _w = getProperties().getCropRight();
            float _h = getProperties().getCropBottom();
            float lw = getProperties().getLineWidth();
            GeneralPath gp;
            // Level 3 uses no padding (inc is 0), apart from a 0.05 widening on the right edge
            // only.
            if(getLevel() == 3){
                gp = new GeneralPath();
                float inc = 0f;
                gp.moveTo(_x - inc / 2, _y - inc / 2);
                // Right edge = x + width - cropRight (getShapeWidth), e.g. x 0, width 10,
                // cropRight 1 gives 9.05.
                gp.lineTo(_x + getShapeWidth() + inc - _w + 0.050f, _y - inc / 2);
                gp.lineTo(_x + getShapeWidth() + inc - _w + 0.050f, _y + getShapeHeight() + inc - _h);
                gp.lineTo(_x - inc / 2, _y + getShapeHeight() + inc - _h);
                gp.closePath();
                return gp;
            }
            // Level 1 moves the left and top edges out by 0.005 and puts the right and bottom
            // edges 0.02 beyond the cropped size.
            if(getLevel() == 1){
                // 略微扩大裁剪区域
                float inc = 0.01f;
                gp = new GeneralPath();
                gp.moveTo(_x - inc / 2, _y - inc / 2);
                gp.lineTo(_x + getShapeWidth() + inc - _w + 0.01f, _y - inc / 2);
                gp.lineTo(_x + getShapeWidth() + inc - _w + 0.01f, _y + getShapeHeight() + inc - _h + 0.01f);
                gp.lineTo(_x - inc / 2, _y + getShapeHeight() + inc - _h + 0.01f);
                gp.closePath();
                return gp;
            }

            // Levels 2 and 4 move the left and top edges out by 0.015 and the right and bottom
            // edges by 0.51; x 0, width 10 and all crops 0 give a right edge of 10.51.
            if(getLevel() == 4 || getLevel() == 2){
                float inc = 0.01f;
                gp = new GeneralPath();
                gp.moveTo(_x - inc / 2 - 0.01f, _y - inc / 2 - 0.01f);
                gp.lineTo(_x + getShapeWidth() + inc - _w + 0.5f, _y - inc / 2 - 0.01f);
                gp.lineTo(_x + getShapeWidth() + inc - _w + 0.5f, _y + getShapeHeight() + inc - _h + 0.5f);
                gp.lineTo(_x - inc / 2 - 0.01f, _y + getShapeHeight() + inc - _h + 0.5f);
                gp.closePath();
                return gp;
            }

            // Any other level gets a rectangle only when some crop value is non-zero, padded by
            // the line width: half of it on the left and top, a full width on the right and
            // bottom. For example, lw 2, x 1, width 10 and cropRight 1 give a left edge of 0 and a
            // right edge of 12.
            if(_x != 0 || _w != 0 || _y != 0 || _h != 0){
                gp = new GeneralPath();
                gp.moveTo(_x - lw / 2, _y - lw / 2);
                gp.lineTo(_x + getShapeWidth() + lw - _w, _y - lw / 2);
                gp.lineTo(_x + getShapeWidth() + lw - _w, _y + getShapeHeight() + lw - _h);
                gp.lineTo(_x - lw / 2, _y + getShapeHeight() + lw - _h);
                gp.closePath();
                return gp;
            }
            return null;
        }
    }

    @Override
    public void addLink(Hyperlink link){
        if(link == null){
            return;
        }
        if(links == null){
            links = new ArrayList<Hyperlink>(1);
        }
        links.add(link);
    }

    @Override
    public List<Hyperlink> getLinks(){
        return links;
    }

    /**
     * Takes coordinates local to the shape. A point outside 0..width by 0..height, or a shape with
     * no links, gives null. A link without paths matches anywhere inside the box; otherwise it
     * matches when any of its paths contains the point. Returns null rather than an empty list
     * when nothing matches.
     */
    public List<Hyperlink> hitTest(float x, float y){
        if(x < 0 || x > getShapeWidth() || y < 0 || y > getShapeHeight()){
            return null;
        }
        if(links == null){
            return null;
        }
        List<Hyperlink> l = new ArrayList<Hyperlink>(1);
        for(Hyperlink link : links){
            List<GeneralPath> paths = link.getPaths();
            if(paths == null || paths.isEmpty()){
                l.add(link);
                continue;
            }
            for(GeneralPath path : paths){
                if(path.contains(x, y)){
                    l.add(link);
                    break;
                }
            }
        }
        return l.size() > 0 ? l : null;
    }

    /**
     * Returns IDENTITY_TRANSFORM when the properties hold no transform, so callers never get null.
     */
    @Override
    public AffineTransform getTransform(){
        AffineTransform at = getProperties().getTransform();
        if(at == null){
            return IDENTITY_TRANSFORM;
        }
        return at;
    }

    /**
     * An outline Fill sets the paint. Otherwise the fore colour is used with the properties' alpha
     * written into that Color2 object itself, and the alpha is set back to 255 after setColor.
     */
    protected void applyStyle(GraphicsContext gc){
        ObjectProperties props = getProperties();
        Fill vs = props.getOutlineStyle();
        if(vs != null){
            gc.setPaint(vs.getPaint());
        }else{
            Color2 c2 = props.getForeColor();
            c2.alpha = props.getAlpha();
            gc.setColor(c2);
            c2.alpha = 255;
        }
        // Each numeric key tests whether an attribute is present. Cap, dash and the miter limit
        // (read through getFontSize) are set only when present, and the fill rule falls back to 2
        // when its key is missing.
        if(props.containsKey(1073938447)){
            gc.setLineCap(props.getLineCap());
        }
        if(props.containsKey(1073938448)){
            gc.setDashStyle(props.getDashStyle());
        }
        if(props.containsKey(1073938445)){
            gc.setFillRule(props.getLineConnect());
        }else{
            gc.setFillRule(2);
        }
        if(props.containsKey(1073938446)){
            gc.setMiterLimit(props.getFontSize());
        }
        // A line width that is zero, negative or exactly 0.353 is drawn as 0.126; any other
        // positive width is used as is.
        if(props.getLineWidth() > 0 && props.getLineWidth() != 0.353f){
            gc.setLineWidth(props.getLineWidth());
        }else{
            gc.setLineWidth(0.126f);
        }
    }

    /**
     * Maps a position to a caret box 2 wide and the shape's height. At or past getLength it sits
     * at the right edge, at or before the start at the left edge, and otherwise at (x + width) /
     * 2; x 10 and width 20 give 15.
     */
    @Override
    public IRectangle toBounds(Stamp stamp){
        if(stamp.getValue() >= getLength()){
            return new RectangleF(getX() + getShapeWidth(), getY(), 2D, getShapeHeight());

        }
        if(stamp.getValue() <= getStartPosition()){
            return new RectangleF(getX(), getY(), 2D, getShapeHeight());
        }
        return new RectangleF((getX() + getShapeWidth()) / 2.0f, getY(), 2D, getShapeHeight());
    }

    /**
     * Packs a position only when rect lies inside the bounds. Bit 60 is set, the start position
     * goes in the low bits, the layer index is shifted to bit 32 and the page index to bit 48;
     * page 1, layer 2 and start 3 give 0x1001000200000003. Returns null when the parent, the layer
     * or the page is missing.
     */
    @Override
    public Stamp fromBounds(IRectangle rect){
        if(getBounds().contains(rect)){
            Stamp pos = new EdfPos();
            long result = 0;
            result |= 0x1000000000000000L;
            result |= getStartPosition();
            StructNode node = (StructNode) getParent();
            if(node == null){
                return null;
            }

            // 向上查找所在的Layer
            Layer layer = null;
            // The Layer is the parent itself, or is reached one or two levels up through
            // EdfContainer2 parents.
            if(node instanceof Layer){
                layer = (Layer) node;
            }else if(node instanceof EdfContainer2){
                if(node.getParent() instanceof EdfContainer2){
                    layer = (Layer) node.getParent().getParent();
                }else if(node.getParent() instanceof Layer){
                    layer = (Layer) node.getParent();
                }
            }
            if(layer == null){
                return null;
            }

            result |= (long) layer.getIndex() << 32;

            // The page is taken as the layer's parent, cast to EDFPage.
            EDFPage page = (EDFPage) layer.getParent();
            if(page == null){
                return null;
            }

            result |= (long) page.getIndex() << 48;
            pos.setValue(result);
            return pos;
        }
        return null;
    }

    /**
     * Multiplies position and size by scale. Line width and the value under getFontSize are scaled
     * only when their keys are present.
     */
    @Override
    public void applyScale(double scale){
        ObjectProperties props = getProperties();
        Fill fill = null;
        setX((float) (getX() * scale));
        setY((float) (getY() * scale));
        setWidth((float) (getShapeWidth() * scale));
        setHeight((float) (getShapeHeight() * scale));
        if(props.containsKey(1073938444)){
            props.setLineWidth((float) (props.getLineWidth() * scale));
        }
        if(props.containsKey(1073938446)){
            props.setFontSize((float) (props.getFontSize() * scale));
        }

        // Ordinary shapes have only the translation scaled. Embedded images also have the linear
        // part scaled: with scale 2, matrix [1,0,0,1,5,5] becomes [2,0,0,2,10,10] for an image and
        // [1,0,0,1,10,10] otherwise.
        AffineTransform transform = props.getTransform();
        if(transform != null){
            double[] pts = new double[6];
            transform.getMatrix(pts);
            // 嵌入图像的变换矩阵需要整体缩放
            if(this instanceof EmbeddedImageShape){
                pts[0] *= scale;
                pts[1] *= scale;
                pts[2] *= scale;
                pts[3] *= scale;
            }
            pts[4] *= scale;
            pts[5] *= scale;
            transform = new AffineTransform(pts);
            props.setTransform(transform);
        }
        // Each segment is cast to ShapeGroup, and its PathShape and TextElement children are
        // rescaled; other child types are left alone.
        for(int lineIndex = 0; lineIndex < getSegmentCount(); lineIndex++){
            List<?> shapes = ((ShapeGroup) getSegmentAt(lineIndex)).getShapes();
            for(int index = 0; index < shapes.size(); index++){
                if(shapes.get(index) instanceof PathShape){
                    ((PathShape) shapes.get(index)).applyScale(scale);
                }else if(shapes.get(index) instanceof TextElement){
                    ((TextElement) shapes.get(index)).applyScale(scale);
                }
            }
        }
        // A vector fill has its tile size and step scaled, and its source too, so the pattern
        // keeps its proportion to the shape.
        fill = props.getFillStyle();
        if(fill != null && fill instanceof Fill.VectorFill){
            Fill.VectorFill vf = (Fill.VectorFill) fill;
            vf.setWidth((float) (vf.getWidth() * scale));
            vf.setHeight((float) (vf.getHeight() * scale));
            vf.setXStep((float) (vf.getXStep() * scale));
            vf.setYStep((float) (vf.getYStep() * scale));
            vf.getVectorSource().applyScale(scale);
        }
    }

    /**
     * Position and size names match regardless of case. stroke, fill and the two colour names must
     * match exactly in lower case, and unknown names give null.
     */
    @Override
    public String getProperty(String prop){
        String result = null;
        if(prop.equalsIgnoreCase("x")){
            result = String.valueOf(getX());
        }else if(prop.equalsIgnoreCase("y")){
            result = String.valueOf(getY());
        }else if(prop.equalsIgnoreCase("width")){
            result = String.valueOf(getShapeWidth());
        }else if(prop.equalsIgnoreCase("height")){
            result = String.valueOf(getShapeHeight());
        }else if("stroke".equals(prop)){
            result = String.valueOf(getProperties().isStroked());
        }else if("fill".equals(prop)){
            result = String.valueOf(getProperties().isFilled());
        }else if("backgroundcolor".equals(prop)){
            result = getProperties().getBackColor().toColorString();
        }else if("foregroundcolor".equals(prop)){
            result = getProperties().getForeColor().toColorString();
        }
        return result;
    }

    @Override
    public float getX4(){
        return x;
    }

    @Override
    public float getY4(){
        return y;
    }

    @Override
    public float getWidth3(){
        return width;
    }

    @Override
    public float getHeight3(){
        return height;
    }

    /**
     * Returns the fill Fill when set, otherwise the fore colour. getStrokeStyle does the same with
     * the outline Fill and the back colour.
     */
    @Override
    public DocumentApi.PaintStyle getFillStyle(){
        if(getProperties().getFillStyle() != null){
            return getProperties().getFillStyle();
        }
        return getProperties().getForeColor();
    }

    @Override
    public DocumentApi.PaintStyle getStrokeStyle(){
        if(getProperties().getOutlineStyle() != null){
            return getProperties().getOutlineStyle();
        }
        return getProperties().getBackColor();
    }

    /**
     * Numbers are parsed with Float.valueOf, so a non-numeric value throws NumberFormatException.
     * Null values are ignored for position and size, while colour values go to Color2.parse as
     * given.
     */
    @Override
    public void setProperty(String key, String value){
        if("x".equalsIgnoreCase(key)){
            if(value != null){
                setX(Float.valueOf(value).floatValue());
            }
        }else if("y".equalsIgnoreCase(key)){
            if(value != null){
                setY(Float.valueOf(value).floatValue());
            }
        }else if("width".equalsIgnoreCase(key)){
            if(value != null){
                setWidth(Float.valueOf(value).floatValue());
            }
        }else if("height".equalsIgnoreCase(key)){
            if(value != null){
                setHeight(Float.valueOf(value).floatValue());
            }
        }else if("backgroundcolor".equals(key)){
            getProperties().setBackColor(Color2.parse(value));
        }else if("foregroundcolor".equals(key)){
            getProperties().setForeColor(Color2.parse(value));
        }
    }

    /**
     * Gradient and vector styles are stored as the fill Fill; anything else is cast to Color2 and
     * stored as the fore colour. setStrokeStyle mirrors this with the outline Fill and the back
     * colour.
     */
    @Override
    public void setFillStyle(DocumentApi.PaintStyle fillStyle){
        if(fillStyle instanceof DocumentApi.LinearGradientStyle){
            getProperties().setFillStyle((Fill.LinearGradientFill) fillStyle);
        }else if(fillStyle instanceof DocumentApi.RadialGradientStyle){
            getProperties().setFillStyle((Fill.RadialGradientFill) fillStyle);
        }else if(fillStyle instanceof DocumentApi.VectorFillStyle){
            getProperties().setFillStyle((Fill.VectorFill) fillStyle);
        }else{
            getProperties().setForeColor((Color2) fillStyle);
        }
    }

    @Override
    public void setStrokeStyle(DocumentApi.PaintStyle strokeStyle){
        if(strokeStyle instanceof DocumentApi.LinearGradientStyle){
            getProperties().setOutlineStyle((Fill.LinearGradientFill) strokeStyle);
        }else if(strokeStyle instanceof DocumentApi.RadialGradientStyle){
            getProperties().setOutlineStyle((Fill.RadialGradientFill) strokeStyle);
        }else if(strokeStyle instanceof DocumentApi.VectorFillStyle){
            getProperties().setOutlineStyle((Fill.VectorFill) strokeStyle);
        }else{
            getProperties().setBackColor((Color2) strokeStyle);
        }
    }

    @Override
    public int getSegmentCount(){
        if(this.segments == null){
            return 0;
        }
        return segments.size();
    }

    /**
     * Inserts an empty ShapeGroup at index and shifts the later segments. index must lie between 0
     * and the count, as List.add requires.
     */
    @Override
    public DocumentApi.ElementIndex insertSegment(int index){
        if(this.segments == null){
            this.segments = new ArrayList<ShapeGroup>();
        }
        ShapeGroup segment = new ShapeGroup();
        segments.add(index, segment);
        return segment;
    }

    public void addSegment(ShapeGroup segment){
        if(this.segments == null){
            this.segments = new ArrayList<ShapeGroup>();
        }
        segments.add(segment);
    }

    @Override
    public DocumentApi.ElementIndex getSegmentAt(int index){
        if(segments == null){
            return null;
        }
        return segments.get(index);
    }

    @Override
    public void removeSegment(DocumentApi.ElementIndex segment){
        if(segments == null){
            return;
        }
        segments.remove(segment);
    }

    @Override
    public int getLinkCount(){
        if(links == null){
            return 0;
        }
        return links.size();
    }

    /**
     * Inserts a new empty Hyperlink at index under the same bounds rule as insertSegment.
     */
    @Override
    public DocumentApi.MetadataEditor insertLink(int index){
        if(links == null){
            links = new ArrayList<Hyperlink>();
        }
        Hyperlink link = new Hyperlink();
        links.add(index, link);
        return link;
    }

    @Override
    public DocumentApi.MetadataEditor getLinkAt(int index){
        if(links == null){
            return null;
        }
        return links.get(index);
    }

    @Override
    public void removeLink(DocumentApi.MetadataEditor linkorg){
        if(links == null){
            return;
        }
        links.remove(linkorg);
    }

    /**
     * Adds one highlight rectangle for the part of this shape between startPos and endPos,
     * compared with getStartPosition and getLength. A fully covered shape gives its whole box
     * grown by 1. A range that starts inside runs from the caret at startPos to the right edge,
     * and one that ends inside runs from the left edge to the caret at endPos. Otherwise the
     * rectangle spans between the two carets.
     */
    public void collectBounds(long startPos, long endPos, ArrayList<IRectangle> bounds){
        Stamp pos = new EdfPos();
        long begin = getStartPosition();
        long end = getLength();
        if(begin >= startPos && end <= endPos){
            pos.setValue(begin);
            pos.setActive(false);
            IRectangle rect = toBounds(pos);
            if(rect != null){
                IRectangle r = new RectangleF(0, 0, 0, 0);
                r.setX(getX());
                r.setY(getY());
                r.setHeight(rect.getHeight() + 1);
                r.setWidth(getShapeWidth() + 1);
                bounds.add(r);
            }
        }else if(begin <= startPos && end <= endPos){
            pos.setValue(startPos);
            pos.setActive(false);
            IRectangle rect = toBounds(pos);
            if(rect == null){
                return;
            }
            float x = rect.getX();
            float y = rect.getY();
            // The width is the shape width minus the caret's x times the transform's horizontal
            // scale; width 100, caret x 40 and scale 1 give 60.
            float width = getShapeWidth() - x * (float) getTransform().getScaleX();
            float h = rect.getHeight();
            IRectangle r = new RectangleF(0, 0, 0, 0);
            r.setX(x);
            r.setY(y);
            r.setWidth(width);
            r.setHeight(h + 1);
            bounds.add(r);
        }else if(begin >= startPos && end >= endPos){
            pos.setValue(endPos);
            pos.setActive(true);
            IRectangle rect = toBounds(pos);
            if(rect == null){
                return;
            }
            float x = getX();
            float y = getY();
            float width = rect.getX() - x;
            float h = rect.getHeight();
            IRectangle r = new RectangleF(0, 0, 0, 0);
            r.setX(x);
            r.setY(y);
            r.setWidth(width + 1);
            r.setHeight(h + 1);
            bounds.add(r);
        }else{
            pos.setValue(startPos);
            pos.setActive(false);
            IRectangle rect1 = toBounds(pos);
            pos.setValue(endPos);
            pos.setActive(true);
            IRectangle rect2 = toBounds(pos);
            if(rect1 == null){
                return;
            }
            if(rect2 == null){
                return;
            }
            float x = rect1.getX();
            float y = rect1.getY();
            float width = rect2.getX() - x;
            float h = rect1.getHeight();
            IRectangle r = new RectangleF(0, 0, 0, 0);
            r.setX(x);
            r.setY(y);
            r.setWidth(width + 1);
            r.setHeight(h + 1);
            bounds.add(r);
        }
    }

    /**
     * Starts from the superclass copy and copies name, position and size. props is cleared so the
     * copy builds its own properties, and the copy shares this shape's area object. The link list
     * is rebuilt holding the same Hyperlink objects. Vector fills used as outline or fill are
     * duplicated with copy and set on the copy's properties.
     */
    @Override
    public EdfShape2 clone(){
        EdfShape2 copy = (EdfShape2) super.clone();
        copy.name = this.name;
        copy.props = null;
        copy.area = null;
        copy.x = this.x;
        copy.y = this.y;
        copy.width = this.width;
        copy.height = this.height;
        copy.area = this.area;
        copy.links = null;
        // 如果原始文档中有HyperLink不做clone
        for(int index = 0; index < this.getLinkCount(); index++){
            copy.addLink((Hyperlink) this.getLinkAt(index));
        }

        // 复制VectorFill类型的OutlineStyle和FillStyle
        Fill fill;
        Fill.VectorFill cloneFill;

        fill = this.getProperties().getOutlineStyle();
        if(fill instanceof Fill.VectorFill){
            cloneFill = ((Fill.VectorFill) fill).copy();
            copy.getProperties().setOutlineStyle(cloneFill);
        }

        fill = this.getProperties().getFillStyle();
        if(fill instanceof Fill.VectorFill){
            cloneFill = ((Fill.VectorFill) fill).copy();
            copy.getProperties().setFillStyle(cloneFill);
        }
        return copy;
    }

    /**
     * Children come from getSegment, which returns null here unless a subclass overrides it.
     */
    @Override
    public DocumentNode getChildAt(int index){
        return getSegment(index);
    }
}
