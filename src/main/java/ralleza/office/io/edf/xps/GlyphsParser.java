/*
 * Converts one XPS Glyphs element into the TextElement given to the constructor. The font is
 * resolved from a cache keyed by FontUri, or else loaded from the package, registered with the
 * document and cached. Style simulations, and either the element's RenderTransform or the
 * inherited transform, are then folded into the font size, style and origin. A single EdfTextShape
 * is built whose per-character x positions come from the Indices advances. The element's position
 * and size are set from the baseline origin and that run's measured extent. setInheritedTransform
 * must be called before the Glyphs start tag for the inherited transform to apply.
 */
package ralleza.office.io.edf.xps;

import ralleza.office.UOFFont;
import office.dom.edf.EdfTextShape;
import office.dom.edf.ObjectProperties;
import office.dom.edf.TextElement;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * 字形解析器.<br>
 * </p>
 */
@SuppressWarnings("unused")
public class GlyphsParser extends XpsElementHandler {
    
    /** 日志记录器 */
    private static Log log = LogFactory.getLog(GlyphsParser.class);
    
    /** Glyphs元素标签 */
    private static final String GLYPHS_TAG2 = "Glyphs";
    
    /** BidiLevel元素标签 */
    private static final String BIDI_LEVEL_TAG = "BidiLevel";
    
    /** FontRenderingEmSize元素标签 */
    private static final String FONT_RENDERING_EM_SIZE_TAG = "FontRenderingEmSize";
    
    /** FontUri元素标签 */
    private static final String FONT_URI_TAG = "FontUri";
    
    /** OriginX元素标签 */
    private static final String ORIGIN_X_TAG = "OriginX";
    
    /** OriginY元素标签 */
    private static final String ORIGIN_Y_TAG = "OriginY";
    
    /** UnicodeString元素标签 */
    private static final String UNICODE_STRING_TAG = "UnicodeString";
    
    /** StyleSimulations元素标签 */
    private static final String STYLE_SIMULATIONS_TAG = "StyleSimulations";
    
    /** Indices元素标签 */
    private static final String INDICES_TAG = "Indices";
    
    /** RenderTransform元素标签 */
    private static final String RENDER_TRANSFORM_TAG = "RenderTransform";
    
    /** 文本元素实例 */
    private TextElement element;
    
    /** 继承的仿射变换矩阵 */
    private AffineTransform inheritedTransform;
    
    /**
     * <p>
     * 创建一个新的{@link GlyphsParser}对象.<br>
     * </p>
     * 
     * @param textElement 文本元素
     */
    public GlyphsParser(TextElement textElement) {
        // The element is filled in place; this parser produces no other output.
        element = textElement;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        // Only the Glyphs start tag does work; any other tag reaching this handler is ignored.
        if (GLYPHS_TAG2.equalsIgnoreCase(qName)) {
            if (log.isDebugEnabled()) {
                log.debug(this.getClass().getSimpleName() + "开始解析");
            }
            
            // 处理字形标记
            String name = attrs.getValue("Name");
            // BidiLevel defaults to 0 and is used only in the debug message below.
            int bidiLevel = XpsHelper.getIntAttr(attrs, BIDI_LEVEL_TAG, 0);
            
            // 填充颜色
            String fill = attrs.getValue("Fill");
            
            // 获取字体大小
            float fontSize = XpsHelper.getFloatAttr(attrs, FONT_RENDERING_EM_SIZE_TAG, 12F);

            // 获取字体文件路径
            String fontUri = attrs.getValue(FONT_URI_TAG);
            // A font already cached under this FontUri is reused, so each font file is loaded once
            // per cache.
            UOFFont font = XpsHelper.getFont(fontUri);        
            // On a cache miss the font file is read from the package and registered in the
            // document's font container. Its name and family are taken from the AWT font built
            // from the same file, and it is cached under the URI. Any failure is wrapped in a
            // SAXException, which ends the parse.
            if (font == null) {
                // 从XPS文件中读取字体文件
                try {
                    File fontFile = loadFont(fontUri);
                    UOFFont uofFont = getDocument().getResourceContainer(UOFFont.class).createFont(fontFile);
                    Font awtFont = Font.createFont(Font.TRUETYPE_FONT, fontFile);
                    uofFont.setFontName(awtFont.getFontName());
                    uofFont.setFamily(awtFont.getFamily());
                    XpsHelper.putFont(fontUri, uofFont);  // 缓存字体
                    font = uofFont;
                } catch (Exception ex) {
                    throw new SAXException(ex);
                }
            }
            
            // 获取文字原点的x, y坐标
            float originX = XpsHelper.getFloatAttr(attrs, ORIGIN_X_TAG, 0f);
            // The origin is the start of the text baseline in the element's own coordinates; each
            // missing coordinate is 0.
            float originY = XpsHelper.getFloatAttr(attrs, ORIGIN_Y_TAG, 0f);
            
            // 获取文本内容
            String text = attrs.getValue(UNICODE_STRING_TAG);
            if (log.isDebugEnabled()) {
                log.debug(String.format("Name %s, Bidi %s, Text %s", name, bidiLevel, text));
            }
            
            // 获取字形映射信息
            GlyphMapping[] mappings = parseIndices(attrs.getValue(INDICES_TAG));
            
            // 是否需要对字体进行仿粗、仿斜体处理
            int fontAttr = Font.PLAIN;
            // The checks are substring tests, so BoldItalicSimulation sets both bold and italic,
            // while None or a missing attribute leaves the font plain.
            String simulation = attrs.getValue(STYLE_SIMULATIONS_TAG);  // 格式如：[ | None | ItalicSimulation | BoldSimulation | BoldItalicSimulation ]
            if (simulation != null && simulation.contains("Bold")) {
                element.getStyleAttr().setBold(true);
                fontAttr |= Font.BOLD;
            }
            if (simulation != null && simulation.contains("Italic")) {
                element.getStyleAttr().setItalic(true);
                fontAttr |= Font.ITALIC;
            }
            
            // 获取字符坐标转换矩阵（仿射对象）
            AffineTransform transform = XpsHelper.parseTransform(attrs.getValue(RENDER_TRANSFORM_TAG));
            // An own RenderTransform wins; the inherited transform is only a fallback.
            if (transform == null && inheritedTransform != null) {
                transform = inheritedTransform;
            }
            
            // 处理坐标转换矩阵的缩放
            double scale = 1;
            // The transform is applied once here: the size is multiplied by the matrix's Y scale
            // and the origin is mapped through the whole matrix. For example, matrix 2,0,0,2,10,0
            // with size 12 and origin (5,5) gives size 24 and origin (20,10). The transform is
            // then replaced by identity, so the properties below hold a transform that moves
            // nothing further.
            if (transform != null) {
                fontSize *= transform.getScaleY();
                
                Point2D pointTemp = transform.transform(new Point2D.Float(originX, originY), null);
                originX = (float) pointTemp.getX();
                originY = (float) pointTemp.getY();
                
                scale = transform.getScaleX();
                transform = AffineTransform.getScaleInstance(1,1);  // 直接置成单位变换
            }
            
            // 设置字体属性
            FontAttributes fontAttrs = element.getFontAttr();
            // The size is kept as its length in document units times 72/25.4, as OFDCanvas keeps it
            // and the OFD writer reads it.
            fontAttrs.setFontSize(toPoints(fontSize) * PageUnit.getTransformRatio(5, 3));
            // The same font is used for both Asian and other text.
            fontAttrs.setAsianFont(font);
            fontAttrs.setFont(font); // 注意：每个FontAttributes中都有一个Font属性
            
            // 以RenderTransform为基础得到基本的变换矩阵
            ObjectProperties props = element.getProperties();
            // The Fill colour becomes the fore colour and is mirrored as a solid fill style, so
            // both readers see one colour.
            props.setForeColor(Color2.parseColor(fill));
            props.setFillStyle(Fill.createSolid(props.getForeColor()));  // 同步为Fill的颜色
            props.setFlagTwo(true);
            props.setFlagOne(false);
            // This flag is set only when the scaled size is positive.
            props.setFlagThree(fontSize > 0);
            if (transform != null) {
                props.setTransform(transform);
            }
          
            // 原文的文本的高度（像素）
            Font awtFont = font.getAwtFont();
            // The AWT font is derived at the scaled size and simulated style, so the metrics below
            // match the text as laid out.
            awtFont = awtFont.deriveFont(fontSize).deriveFont(fontAttr);
            FontMetrics fm = XpsHelper.getGraphics().getFontMetrics(awtFont);
            int textHeight = fm.getHeight();
            // 开始增加文本的区域
            EdfTextShape textRun = new EdfTextShape();
            textRun.setContent(text);
            float totalWidth = 0;
            if (mappings == null) {
                // Without Indices, the width is the font-measured width of the whole string. The
                // run starts at x 0 with its baseline one ascent below the top, and no
                // per-character positions are set.
                totalWidth = toPoints(fm.charsWidth(text.toCharArray(), 0, text.length()));
                textRun.setStartX(0);
                textRun.setStartY(toPoints(fm.getAscent()));
            } else {
                // pts has one more slot than there are glyphs: pts[0] is 0, and pts[i+1] is pts[i]
                // plus glyph i's advance.
                float[] pts = new float[mappings.length+1];
                for (int i=0; i<mappings.length; i++) {
                    int idx = i + 1;
                    pts[idx] = pts[idx-1];
                    // The advance is in hundredths of the em size. With size 10 and entries 440
                    // then 560, the advances are 44 and 56 before toPoints, so pts holds 0,
                    // toPoints(44), then that plus toPoints(56).
                    float advance = fontSize * mappings[i].width / 100;
                    // An entry that gives no advance width takes the font's advance of its character.
                    if (Float.isNaN(advance))
                        advance = text != null && i < text.length() ? fm.charWidth(text.charAt(i)) : 0;
                    // Each advance is converted separately and summed, so every x position is
                    // measured from the run's start.
                    pts[idx] += toPoints(advance);
                }
                
                // 由于最后还有一个字符（以及其扩展部分），我们并未进行计算，此处予以补上
                totalWidth = pts[pts.length-1] + toPoints(fontSize);
                
                // 设置每个字符的坐标值
                textRun.setXPositions(pts);
                // Every position, including the final extra slot, gets the same y, the ascent,
                // which puts all glyphs on one baseline.
                float[] yPositions = new float[pts.length];
                Arrays.fill(yPositions, toPoints(fm.getAscent()));
                textRun.setYPositions(yPositions);
            }
            // The height is the font's line height (ascent, descent and leading) converted with
            // toPoints.
            textRun.setWidth(totalWidth);
            textRun.setHeight(toPoints(textHeight));
            
            // 文本框已经在外部进行了变换，此处无需额外的变换
            // Reset the coordinates and size of text element            
            element.setX(toPoints(originX));
            element.setY(toPoints(originY - fm.getAscent())); // 由于Glyphs原点为文字的baseline，即文字的下边，而UOF格式上指定的为左上角坐标，所以y坐标还应该减去fm.getAscent()
            
            // 此处宽高应为整个文本框的宽高
            element.setWidth(textRun.getWidth());
            element.setHeight(textRun.getHeight());
            
            // Add it to text element
            element.addRun(textRun);
        }
    }
    
    /**
     * <p>
     * 解析字形映射.<br>
     * </p>
     * 
     * <p>
     * 格式如： 0,440; 5,560; 4,840; 1,720; 2,720;
     * </p>
     * 
     * @param pIndices 字形映射属性
     * @return 字形映射数组
     */
    private GlyphMapping[] parseIndices(String pIndices) {
        // A missing or empty Indices attribute gives null, and the caller then measures the whole
        // string with the font.
        if (pIndices == null || pIndices.length() == 0)
            return null;

        // String.split drops trailing empty strings, so "0,440; 5,560;" yields two entries, not
        // three.
        String[] indices = pIndices.split(";");
        if (indices == null)  // 不可能，但以防万一
            return null;
        
        GlyphMapping[] mappings = new GlyphMapping[indices.length];
        for (int i=0; i<mappings.length; i++) {
            String indices2 = indices[i];
            // The glyph index before the first comma is discarded; an entry with no comma gives
            // only the glyph index.
            indices2 = indices2.indexOf(",") < 0 ? "" : indices2.substring(indices2.indexOf(",") + 1);
            
            // For "5,560,10,-2" the text after the first comma is "560,10,-2", giving width 560, U
            // offset 10 and V offset -2.
            String[] indices3 = indices2.split(",");
            // A missing or empty advance field, as in "5" or "5,;", is NaN: the caller takes the
            // font's advance instead.
            float advanceWidth = XpsHelper.parseFloat(indices3[0], Float.NaN);
            // Missing offsets default to 0.
            float uOffset = 0f;
            float vOffset = 0f;
            if (indices3.length >= 2)
                uOffset = XpsHelper.parseFloat(indices3[1], 0f);
            if (indices3.length >= 3)
                vOffset = XpsHelper.parseFloat(indices3[2], 0f);

            GlyphMapping mapping = new GlyphMapping();
            mapping.width = advanceWidth;
            mapping.uOffset = uOffset;
            mapping.vOffset = vOffset;
            
            mappings[i] = mapping;
        }
        
        return mappings;
    }
    
    /**
     * <p>
     * 字形映射.<br>
     * </p>
     * 
     * <p>
     * 注意：此处字符的宽度指字在原始排版中的宽度的扩展量，宽度值为负值时表示缩进宽度。
     * 即字符所占的实际宽度（用于确定字符的排版位置） = 字体大小 + 字符的宽度。
     * </p>
     */
    @SuppressWarnings("unused")
    private class GlyphMapping {
        
        /** 字符宽度 */
        private float width;
        
        /** U偏移坐标 */
        private float uOffset;
        
        /** V偏移坐标 */
        private float vOffset;
        
        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            return "GlyphMapping [width=" + width + ", uOffset=" + uOffset + ", vOffset=" + vOffset + "]";
        }
    }
    
    /**
     * <p>
     * 设置继承的仿射变换.<br>
     * </p>
     * 
     * @param transform 仿射变换
     */    
    void setInheritedTransform(AffineTransform transform) {
        // The value is used only when the Glyphs element has no RenderTransform of its own.
        this.inheritedTransform = transform;
    }
}
