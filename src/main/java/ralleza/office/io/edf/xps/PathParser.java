/*
 * Converts an XPS Path element into the PathShape given to the constructor. It parses the Data
 * geometry and applies the inherited transform, then the RenderTransform. It sets the fill,
 * outline colour, line join and width, and places the shape at the transformed bounds widened by
 * the stroke thickness. The path is then moved to a local origin, scaled by toPoints(1.0), wrapped
 * in an EmbedGraph registered with the document, and set on the shape. A nested Path.Fill goes to
 * a BrushParser. When that parser ends, onChildEnd makes gradient points relative to the
 * untransformed bounds saved in startElement and applies the brush over any Fill attribute colour.
 * The Path start tag must therefore come before the Path.Fill child.
 */
package ralleza.office.io.edf.xps;

import office.dom.edf.EdfShape;
import office.dom.edf.ObjectProperties;
import office.dom.edf.PathShape;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.Shape3;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * Path解析器<br>
 * </p>
 */
@SuppressWarnings("unused")
public class PathParser extends XpsElementHandler {
    
    /** 日志记录器 */
    private static Log log = LogFactory.getLog(PathParser.class);

    /** Path元素标签 */
    private static final String PATH_TAG3 = "Path";
    
    /** Data元素标签 */
    private static final String DATA_TAG = "Data";
    
    /** StrokeThickness元素标签 */
    private static final String STROKE_THICKNESS_TAG = "StrokeThickness";
    
    /** StrokeLineJoin元素标签 */
    private static final String STROKE_LINE_JOIN_TAG = "StrokeLineJoin";
    
    /** RenderTransform元素标签 */
    private static final String RENDER_TRANSFORM_TAG = "RenderTransform";
    
    /** Path.Fill元素标签 */
    private static final String PATH_FILL_TAG = "Path.Fill";
    
    /** Path.Data元素标签 */
    private static final String PATH_DATA_TAG = "Path.Data";
    
    /** Path.Stroke元素标签 */
    private static final String PATH_STROKE_TAG = "Path.Stroke";
    
    /** 路径图形实例 */
    private PathShape page;
    
    /** 边框 */
    private Rectangle2D bounds;
    
    /** 继承的仿射变换 */
    private AffineTransform inheritedTransform;
    
    /**
     * <p>
     * 创建一个新的{@link PathParser}对象.<br>
     * </p>
     * 
     * @param page 路径图形
     */
    public PathParser(PathShape page) {
        // The shape is filled in place as the Path element is parsed.
        this.page = page;
    }
    
    /**
     * <p>
     * 设置继承的仿射变换.<br>
     * </p>
     * 
     * @param transform 仿射变换
     */
    void setInheritedTransform(AffineTransform transform) {
        // When set, it is applied to the path geometry before the element's own RenderTransform.
        this.inheritedTransform = transform;
    }
    
    /**
     * <p>
     * 设置填充.<br>
     * </p>
     * 
     * @param shape 形状
     * @param fill 填充
     */
    private void applyFill(EdfShape shape, Fill fill) {
    	// 根据填充样式，将其填充属性准备好
        ObjectProperties props = shape.getProperties();
        // Marks the shape as filled, whatever kind of fill is given.
        props.setFlagTwo(true);
        props.setFillStyle(fill);
        
        // Only a solid fill carries a global alpha; gradient and other fills leave the existing
        // alpha unchanged.
        if (fill instanceof Fill.SolidFill) {
        	// 全局透明（只处理单色色块的透明度）
        	props.setAlpha(((Fill.SolidFill) fill).getColor().alpha);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void startElement(String uri, String localName, String name, Attributes attrs) throws SAXException {
        if (PATH_TAG3.equals(name)) {
            if (log.isDebugEnabled()) {
                log.debug(this.getClass().getSimpleName() + "开始解析");
            }

            // 获取名字
            String objName = attrs.getValue("Name");
            // The shape is recorded under its Name attribute together with its reference, through
            // XpsHelper.putEntry.
            XpsHelper.putEntry(objName, page.getReference(), page);

            // 获取边框宽度
            float strokeThickness = XpsHelper.getFloatAttr(attrs, STROKE_THICKNESS_TAG, 1F);
            
            // 获取路径点坐标信息
            GeneralPath path = XpsHelper.parsePath(attrs.getValue(DATA_TAG));
            
            // 保存边框信息以便后续填充时使用
            this.bounds = path.getBounds2D();
            
            // 先变换得到一个浮点型的实际坐标点
            if (inheritedTransform != null) {
                // The inherited transform is applied first and the RenderTransform after it, so
                // the RenderTransform acts on already-inherited coordinates.
                path.transform(inheritedTransform);
            }
            AffineTransform transform = XpsHelper.parseTransform(attrs.getValue(RENDER_TRANSFORM_TAG));
            if (transform != null) {
                path.transform(transform);
            }

            // 设置填充信息
            ObjectProperties props = page.getProperties();
            
            String fillColor = attrs.getValue("Fill");
            // A Fill attribute gives a solid fill. Without one the shape is marked unfilled,
            // though a later Path.Fill brush can still turn the fill back on.
            if (fillColor != null) {
                applyFill(page, Fill.createSolid(Color2.parseColor(fillColor)));
            } else {
                props.setFlagTwo(false);
            }
            
            String outlineColor = attrs.getValue("Stroke");
            if (outlineColor != null) {
                // A Stroke attribute turns the outline on and sets its colour; without it the
                // outline is off.
                props.setFlagOne(true);
                props.setForeColor(Color2.parseColor(outlineColor));
            } else {
                props.setFlagOne(false);
            }
            
            String strokeLineJoin = attrs.getValue(STROKE_LINE_JOIN_TAG);
            // Matching is case-sensitive: Bevel maps to 2 and Round to 1, while Miter, a missing
            // value or anything else maps to 0.
            if ("Bevel".equals(strokeLineJoin)) {  // 图形直线与曲线的连接方式
                props.setLineConnect(2);   // 斜角
            } else if ("Round".equals(strokeLineJoin)) {
                props.setLineConnect(1);   // 圆角
            } else {
                props.setLineConnect(0);   // 尖角
            }
            
            // 设置边框的宽度
            props.setLineWidth(toPoints(strokeThickness));
            
            // 设置图形的位置和大小
            Rectangle2D boundsTemp = path.getBounds2D();
            // The box grows by half the stroke on each side. Bounds x 10, y 20, width 100, height
            // 50 with thickness 2 give 9, 19, 102 and 52 before toPoints.
            page.setX(toPoints(boundsTemp.getX() - strokeThickness / 2f));  // 此处需要记入边框信息
            page.setY(toPoints(boundsTemp.getY() - strokeThickness / 2f));
            page.setWidth(toPoints(boundsTemp.getWidth() + strokeThickness));
            page.setHeight(toPoints(boundsTemp.getHeight() + strokeThickness));
            
            // 需要减去原始点，这样在以后一步位移时不会使多位移一次
            path.transform(java.awt.geom.AffineTransform.getTranslateInstance(-boundsTemp.getX() + strokeThickness / 2f, 
                    -boundsTemp.getY() + strokeThickness / 2f));
            
            // 缩放到指定的区域
            double scale = toPoints(1.0);
            // After the preceding shift, the path's bounding corner sits at half the stroke
            // thickness from the local origin, for example (10,20) with thickness 2 moves to
            // (1,1). The scale then applies the factor toPoints gives for one unit.
            path.transform(AffineTransform.getScaleInstance(scale, scale));
            
            // 创建图形对象并存放到文档中
            EmbedGraph og = new EmbedGraph();
            // The geometry is registered with the document through getEmbedGraphByObj before the
            // graph is set as the shape's path.
            og.setShape(new Shape3.PathShape(path));
            getDocument().getEmbedGraphByObj(og);
            
            // 设置图形路径
            page.setPath(og);
            
            // 处理超链接（LinkOject）
            String navigateUri = attrs.getValue("FixedPage.NavigateUri");
            // FixedPage.NavigateUri becomes a link object built by XpsHelper.addSuperLink and
            // attached to the shape.
            if (navigateUri != null) {
            	page.getProperties().setLinkObject(XpsHelper.addSuperLink(getDocument(), navigateUri));            	
            }
        } else if (PATH_FILL_TAG.equals(name)) {
            // 开始子路径解析
            startNestedElement(new BrushParser(), uri, localName, name, attrs);
        } else if (PATH_DATA_TAG.equals(name)) {
            // NOOP
            log.warn("未处理..." + name);
        } else if (PATH_STROKE_TAG.equals(name)) {
            // NOOP
            log.warn("未处理..." + name);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChildEnd(XmlNodeHandler child) {
        // Only a BrushParser child affects the fill. A null brush keeps whatever the Fill
        // attribute set.
        if (child instanceof BrushParser) {
            Fill fillStyle = ((BrushParser) child).getBrush();
            if (fillStyle != null){
            	if (fillStyle instanceof Fill.LinearGradientFill) {
            		// 转换渐变的起始、结束点坐标
            		Fill.LinearGradientFill linearFill = (Fill.LinearGradientFill) fillStyle;
                    // Gradient points are rewritten relative to the path's untransformed bounds
                    // before the fill is applied.
                    linearFill.setStartPoint(transformPoint(linearFill.getStartPoint()));
                    linearFill.setEndPoint(transformPoint(linearFill.getEndPoint()));
            	} else if (fillStyle instanceof Fill.RadialGradientFill) {
            		// 转换渐变的中心、焦点坐标
            		Fill.RadialGradientFill radialFill = (Fill.RadialGradientFill) fillStyle;
            		radialFill.setCenterPoint(transformPoint(radialFill.getCenterPoint()));
            		radialFill.setFocusPoint(transformPoint(radialFill.getFocusPoint()));
            	}
            	
                // A brush from Path.Fill replaces any solid fill set from the Fill attribute,
                // because it is applied later.
                applyFill(page, fillStyle);
            }
        }
        // The parent handling runs after the fill is applied.
        super.onChildEnd(child);
    }
    
    /**
     * <p>
     * 将渐变点转换为最终的坐标数据.<br>
     * </p>
     * 
     * @param pointTmp 渐变点
     * @return 最终的坐标数据
     */
    private Point2D transformPoint(Point2D pointTmp) {
        // With untransformed bounds at (10,20), the point (60,45) becomes (toPoints(50),
        // toPoints(25)). The stroke shift and the transforms applied to the path are not applied
        // here.
        float pointX = toPoints(pointTmp.getX() - bounds.getX());
        float pointY = toPoints(pointTmp.getY() - bounds.getY());
        return new Point2D.Double(pointX, pointY);
    }
}
