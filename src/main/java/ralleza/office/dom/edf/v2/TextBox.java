/*
 * Renders a box's text value as text elements in its content container. refreshContent resolves
 * the font by name into the cached font field, then picks a path: rich mode hands the value to
 * TextItems, a missing layout draws one line through drawText, and otherwise the configured
 * TextLayout strategy splits or trims the text and calls back into drawText or drawLines. Both
 * draw methods use layoutText to measure glyph positions, horizontalOffset or alignOffset plus the
 * vertical alignment to place them inside the actual boundary and padding, and buildShape for font
 * and colour properties. fontSize is shared mutable state, because WrapLayout may lower it before
 * drawing.
 */
package ralleza.office.dom.edf.v2;

import ralleza.defs.IRectangle;
import ralleza.office.UOFFont;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfTextShape;
import office.dom.edf.ObjectProperties;
import office.dom.edf.TextElement;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;
import ralleza.office.util.FontSpaceResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * v2 文字框(TextBox).
 * 
 */
public class TextBox extends Element2
{
    /**
     * Logger for this class.
     */
    protected static final Log log = LogFactory.getLog(TextBox.class);
    
    /**
     * 盒子类型.
     */
    public static final String TYPE = "TextBox";
    
    /**
     * FontName.
     * 文字框中的内容字体(默认宋体).
     */
    private String fontName = "宋体";
    
    /**
     * FontSize 文字框中的字号.
     */
    private Float fontSize = 4.2f;
    
    /**
     * Weight 字重,默认400.
     */
    private Integer weight = 400;
    
    /**
     * Bold 行内字体加粗(默认不加粗).
     */
    private Boolean bold = false;
    
    /**
     * HorizontalAlign
     * 水平对齐方式,默认左对齐
     */
    private Const.HorizontalAlign horizontalAlign = Const.HorizontalAlign.Left;
    
    /**
     * VerticalAlign.
     * 垂直对齐方式,默认为中间对齐
     */
    private Const.VerticalAlign verticalAlign = Const.VerticalAlign.Middle;
    
    /**
     * 文字内容.
     */
    private String text;
    
    /**
     * TextMode 文字展示模式,为rich时按富文本排版。
     */
    private String textMode;
    
    /**
     * 排版模式.
     */
    private TextLayout layout;
    
    /**
     * 全局字体,避免重复创建字体.
     */
    private UOFFont font;
    
    /**
     * 获取全局字体.
     *  
     * @return 全局字体
     */
    UOFFont getFont()
    {
        // The layout strategies read this when measuring characters. It stays null until
        // refreshContent or buildShape has resolved it.
        return this.font;
    }
    
    /**
     * 获取字体名称.
     *  
     * @return FontName FontName
     */
    public String getFontName()
    {
        return fontName;
    }
    
    /**
     * 设置全局字体.
     * 
     * @param fontName 全局字体
     */
    public void setFontName(String fontName)
    {
        this.fontName = fontName;
    }
    
    /**
     * 获取字号.
     *  
     * @return FontSize
     */
    public Float getFontSize()
    {
        return fontSize;
    }
    
    /**
     * 设置FontSize.
     * 
     * @param fontSize FontSize
     */
    public void setFontSize(Float fontSize)
    {
        this.fontSize = fontSize;
    }
    
    /**
     * 获取字重.
     *  
     * @return 字重
     */
    public Integer getWeight()
    {
        return weight;
    }
    
    /**
     * 设置字重.
     * 
     * @param weight 字重
     */
    public void setWeight(Integer weight)
    {
        this.weight = weight;
    }
    
    /**
     * 获取行内字体加粗.
     *  
     * @return 行内字体加粗
     */
    public Boolean getBold()
    {
        return bold;
    }
    
    /**
     * 设置行内字体加粗.
     * 
     * @param bold 行内字体加粗
     */
    public void setBold(Boolean bold)
    {
        this.bold = bold;
    }
    
    /**
     * 获取水平对齐方式.
     *  
     * @return 水平对齐方式
     */
    public Const.HorizontalAlign getHorizontalAlign()
    {
        return horizontalAlign;
    }
    
    /**
     * 设置水平对齐方式.
     * 
     * @param horizontalAlign1 水平对齐方式
     */
    public void setHorizontalAlign(Const.HorizontalAlign horizontalAlign1)
    {
        this.horizontalAlign = horizontalAlign1;
    }
    
    /**
     * 获取垂直对齐方式.
     *  
     * @return 垂直对齐方式
     */
    public Const.VerticalAlign getVerticalAlign()
    {
        return verticalAlign;
    }
    
    /**
     * 设置垂直对齐方式.
     * 
     * @param verticalAlign1 垂直对齐方式
     */
    public void setVerticalAlign(Const.VerticalAlign verticalAlign1)
    {
        this.verticalAlign = verticalAlign1;
    }
    
    /**
     * 获取文字.
     *  
     * @return 文字
     */
    public String getText()
    {
        return text;
    }
    
    /**
     * 设置文字.
     * 
     * @param text1 文字
     */
    public void setText(String text1)
    {
        this.text = text1;
    }
    
    /**
     * 获取排版模式.
     *  
     * @return 排版模式
     */
    public TextLayout getLayout()
    {
        return this.layout;
    }
    
    /**
     * 设置排版模式.
     * 
     * @param layout1 排版模式
     */
    public void setLayout(TextLayout layout1)
    {
        this.layout = layout1;
    }
    
    /**
     * 获取文字展示模式.
     *  
     * @return 文字展示模式
     */
    public String getTextMode()
    {
        return textMode;
    }
    
    /**
     * 设置文字展示模式.
     * 
     * @param textMode 文字展示模式
     */
    public void setTextMode(String textMode)
    {
        this.textMode = textMode;
    }
    
    @Override
    public String getTypeName()
    {
        return "TextBox";
    }
    
    /**
     * 获取需要绘制的文字内容.
     * 
     * @return 文字内容
     */
    protected String getContentText()
    {
        // The drawn text is the box's value, not the text field. Subclasses can override this to
        // supply other content.
        return this.getValue();
    }
    
    /**
     * 判断字符是否属于中日韩文字或全角标点.
     * 
     * @param ch 字符
     * @return 是中文类字符返回true
     */
    boolean isCjk(char ch)
    {
        // Classifies by Unicode block. Besides ideographs, general punctuation, CJK symbols and
        // half/full-width forms also count, so those characters take the CJK unit width in the
        // layouts.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
            || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
            || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
            || block == Character.UnicodeBlock.GENERAL_PUNCTUATION || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
            || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
        {
            return true;
        }
        return false;
    }
    
    /**
     * 构建图形.
     *  
     * @return 构建图形
     */
    TextElement buildShape()
    {
        TextElement shape = new TextElement();
        // The element rectangle copies the plain boundary, while alignment below works against the
        // actual boundary.
        shape.setX(this.getBoundary().getX());
        shape.setY(this.getBoundary().getY());
        shape.setWidth(this.getBoundary().getWidth());
        shape.setHeight(this.getBoundary().getHeight());
        
        // The font is looked up again by name and cached, so later measuring uses the same font.
        UOFFont othFont = this.getDocument().getResourceContainer(UOFFont.class).findByName(fontName);
        this.font = othFont;
        
        FontAttributes fontAttributes = shape.getFontAttr();
        fontAttributes.setAsianFont(othFont);
        fontAttributes.setFont(othFont);
        // The stored size is converted with the PageUnit transform ratio, whereas layoutText
        // measures with the unconverted fontSize.
        fontAttributes.setFontSize(fontSize * PageUnit.getTransformRatio(5, 3));
        
        CharFormat charFormat = shape.getStyleAttr();
        charFormat.setWeight(weight);
        charFormat.setItalic(bold);
        
        ObjectProperties props = shape.getProperties();
        props.setFlagOne(false);
        // The background colour is set only when present. The fill falls back to black when the
        // box has no colour.
        if (this.getBackgroundColor() != null)
            props.setBackColor(this.getBackgroundColor());
        props.setFlagTwo(true);
        if (this.getColor() != null)
        {
            props.setFillStyle(this.getColor());
        }
        else
        {
            props.setFillStyle(Color2.BLACK);
        }
        // Flag four follows printable and flag three follows visible.
        props.setFlagFour(this.isPrintable());
        props.setFlagThree(this.isVisible());
        
        return shape;
    }
    
    /**
     * 在构建的图形中文字布局,设置宽高长度等.
     * 
     * @param text 需要排版的文字
     * @return 排版后的图元内容,文字为空白时返回null
     */
    EdfTextShape layoutText(String text)
    {
        // Null or whitespace-only text yields null, which drawText and drawLines both treat as
        // nothing to draw.
        if (text == null || "".equals(text.trim()))
        {
            return null;
        }
        // Widths are measured with the box's current font, weight, bold flag and size, so a size
        // already lowered by WrapLayout applies here.
        float[] xs = FontSpaceResolver.measureCharXs(font, weight, bold, text, fontSize);
        float[] ys = new float[xs.length];
        GraphicsFont gf = new GraphicsFont(font);
        gf.setSize(fontSize);
        gf.setWeight(weight);
        gf.setItalic(bold);
        
        // Every glyph gets the same y, the baseline offset, so the run starts as one straight line
        // at the top; callers then add alignment and padding.
        float oy = FontSpaceResolver.getBaselineOffset(gf);
        Arrays.fill(ys, oy);
        EdfTextShape textItem = new EdfTextShape();
        textItem.setXs(xs);
        textItem.setYs(ys);
        
        // 添加X字符位置
        float[] xPositions = FontSpaceResolver.measureCharPositions(gf, text.toCharArray());
        textItem.setXPositions(xPositions);
        // Run height is the font size plus the descent, and the vertical alignment in drawText and
        // drawLines uses it.
        textItem.setHeight(fontSize + FontSpaceResolver.getDescent(gf));
        textItem.setContent(text);
        return textItem;
    }
    
    /**
     * 水平偏移位置计算.
     * 两端对齐时直接调整字符位置,否则返回偏移量.
     * 
     * @param shape 图形
     * @return 偏移位置
     */
    float horizontalOffset(EdfTextShape shape)
    {
        float xOffset = 0;
        IRectangle bounds = this.getActualBoundary();
        switch (this.getHorizontalAlign())
        {
            case Distributed:
                // Distributed spreads the leftover width across characters. The gap is (box width
                // - text width) / text length, and character i moves by i times the gap. For
                // example, box 100, text 80 and length 4 give gap 5 and shifts 0, 5, 10, 15. The
                // offset returned stays 0.
                float space = (bounds.getWidth() - shape.getWidth()) / shape.getTextLength();
                float xs[] = shape.getXs();
                for (int i = 0; i < xs.length; i++)
                {
                    xs[i] = xs[i] + (i * space);
                }
                shape.setXs(xs);
                break;
            default:
                // Other alignments keep the glyph positions and return a single offset instead.
                xOffset = alignOffset(shape.getWidth(), bounds.getWidth());
                break;
        }
        return xOffset;
    }
    
    /**
     * 根据水平对齐方式计算偏移位置.
     * 
     * @param width 内容宽度
     * @param containorWidth 容器宽度
     * @return 偏移位置
     */
    float alignOffset(float width, float containorWidth)
    {
        float xOffset = 0;
        switch (this.getHorizontalAlign())
        {
            // Center splits the leftover width, Right takes all of it, and Left or any other value
            // stays 0. For example, container 100 and content 60 give Center 20 and Right 40.
            // Content wider than the container gives a negative offset.
            case Center:
                xOffset = (containorWidth - width) / 2;
                break;
            case Right:
                xOffset = containorWidth - width;
                break;
            default:
                break;
        }
        return xOffset;
    }
    
    /**
     * 盒子绘制文字.
     * 
     * @param container 文字容器
     * @param text 需要绘制文字
     */
    void drawText(EdfContainer2 container, String text)
    {
        
        EdfTextShape shape = this.layoutText(text);
        if (shape == null)
        {
            return;
        }
        //垂直
        float yOffset = 0;
        //水平偏移
        float xOffset = horizontalOffset(shape);
        
        // The vertical offset uses the actual boundary, and Middle and Center are handled the same
        // way. For example, height 20 and run height 6 give 7 for Middle or Center, 14 for Bottom
        // and 0 for Top.
        IRectangle bounds = this.getActualBoundary();
        switch (this.getVerticalAlign())
        {
            case Middle:
                yOffset = (bounds.getHeight() - shape.getHeight()) / 2.0f;
                break;
            case Center:
                yOffset = (bounds.getHeight() - shape.getHeight()) / 2.0f;
                break;
            case Bottom:
                yOffset = bounds.getHeight() - shape.getHeight();
                break;
            default:
                break;
        }
        // Padding is added on top of the alignment offsets, so alignment is measured inside the
        // actual boundary.
        float[] xs = shape.getXs();
        for (int i = 0; i < xs.length; i++)
        {
            xs[i] = xs[i] + this.getPadding().getLeft() + xOffset;
        }
        float[] ys = shape.getYs();
        for (int i = 0; i < ys.length; i++)
        {
            ys[i] = ys[i] + this.getPadding().getTop() + yOffset;
        }
        // Each drawText call builds a new element holding just this run and appends it to the
        // container.
        TextElement gElement = this.buildShape();
        gElement.addRun(shape);
        
        container.appendChild((DocumentNode) gElement);
    }
    
    /**
     * 盒子绘制多行文字.
     * 
     * @param container 容器
     * @param lineArray 每行的文字
     * @param spacing 行间距
     */
    void drawLines(EdfContainer2 container, List<String> lineArray, float spacing)
    {
        List<EdfTextShape> shapeList = new ArrayList<EdfTextShape>(lineArray.size());
        IRectangle bounds = this.getActualBoundary();
        // One element holds every line. It is appended before any runs exist, and the runs added
        // below still land in it.
        TextElement gElement = this.buildShape();
        container.appendChild((DocumentNode) gElement);
        float height = -spacing;
        // 逐行排版并加入图形,同时完成水平方向的位置调整
        for (String line : lineArray)
        {
            // Empty and whitespace-only lines are skipped and take no vertical space, so
            // consecutive line breaks collapse.
            if (line.length() == 0)
            {
                continue;
            }
            EdfTextShape shape = this.layoutText(line);
            if (shape == null)
            {
                continue;
            }
            // Horizontal alignment is worked out per line, so each line is aligned on its own
            // width.
            float xOffset = this.horizontalOffset(shape);
            float[] xs = shape.getXs();
            for (int i = 0; i < xs.length; i++)
            {
                xs[i] = xs[i] + this.getPadding().getLeft() + xOffset;
            }
            gElement.addRun(shape);
            shapeList.add(shape);
        }
        float yOffset = 0;
        // Starting at minus spacing makes the total n line heights plus n-1 gaps; for example, two
        // lines of height 5 with spacing 1 give 11.
        float totalHeight = -spacing;
        float increment = spacing;
        switch (this.getVerticalAlign())
        {
            case Middle:
                for (EdfTextShape shape : shapeList)
                {
                    totalHeight += shape.getHeight() + spacing;
                }
                // With bounds height 21 and total 11, Middle and Center start at 5.
                yOffset = (bounds.getHeight() - totalHeight) / 2f;
                break;
            case Center:
                for (EdfTextShape shape : shapeList)
                {
                    totalHeight += shape.getHeight() + spacing;
                }
                yOffset = (bounds.getHeight() - totalHeight) / 2f;
                break;
            case Bottom:
                for (EdfTextShape shape : shapeList)
                {
                    totalHeight += shape.getHeight() + spacing;
                }
                // With the same numbers, Bottom starts at 10.
                yOffset = bounds.getHeight() - totalHeight;
                break;
            case Distributed:
                for (EdfTextShape shape : shapeList)
                {
                    totalHeight += shape.getHeight() + spacing;
                }
                // Distributed keeps the start at 0 and turns the leftover height into the gap
                // between lines. For example, (21 - 11) / 2 gives 5, so the second line starts at
                // 5 + 5 = 10.
                increment = (bounds.getHeight() - totalHeight) / shapeList.size();
                break;
            default:
                break;
        }
        // 从yOffset开始逐行设置垂直位置
        for (EdfTextShape shape : shapeList)
        {
            // Each line starts where the previous one ended plus the increment, which is the line
            // spacing except under Distributed.
            float[] ys = shape.getYs();
            for (int i = 0; i < ys.length; i++)
            {
                ys[i] = ys[i] + this.getPadding().getTop() + yOffset;
            }
            yOffset += shape.getHeight() + increment;
        }
    }
    
    /**
     * 文本刷新.
     * rich模式使用富文本排版,未设置排版模式时直接绘制,否则交由排版模式处理.
     */
    @Override
    protected void refreshContent()
    {
        // The font is resolved before any path runs, since layoutText and the strategies' width
        // measuring read the cached font.
        this.font = this.getDocument().getResourceContainer(UOFFont.class).findByName(fontName);
        String text = this.getContentText();
        // Empty values return before anything is created, so the content container is left as it
        // was.
        if (text == null || text.length() == 0)
        {
            return;
        }
        // The content container is created on the first non-empty refresh.
        if (content == null)
        {
            content = new EdfContainer2();
        }
        TextLayout layout = this.getLayout();
        if ("rich".equalsIgnoreCase(this.getTextMode()))
        {
            // The rich mode ignores any configured layout and uses the value directly.
            TextItems textItems = new TextItems(this.getValue(), this);
            textItems.layout();
        }
        else if (layout == null)
        {
            drawText(content, text);
        }
        else
        {
            // getLayout returns the configured strategy or a default ellipsis layout. The ellipsis
            // and wrap strategies draw by calling back into drawText or drawLines.
            layout.getLayout().layout(text, this, content);
        }
    }
    
}
