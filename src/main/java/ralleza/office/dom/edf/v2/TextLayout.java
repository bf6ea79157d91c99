/*
 * Holds the text layout settings for a TextBox: unit widths for CJK and other characters, and a
 * strategy that decides how over-long text is shown. getLayout and setLayout wire this object into
 * the strategy as its owner, and strategies read the unit widths through that link. EllipsisLayout
 * trims text to what fits and appends a suffix before calling the box's drawText. WrapLayout
 * splits text into lines, lowering the box font size until the lines fit the box height, then
 * calls drawLines. Both measure rendered width with charWidth2 and count units against a
 * configured width.
 */
package ralleza.office.dom.edf.v2;

import ralleza.office.UOFFont;
import office.dom.edf.EdfContainer2;
import ralleza.office.util.FontSpaceResolver;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;

/**
 * 文字排版(Layout)相关的逻辑.
 * 所有和文字排版相关的均在此处提供.
 */
public class TextLayout
{
    
    /**
     * 非中文字符占用的位宽.
     */
    private int asciiSpacing = 1;
    
    /**
     * 中文字符占用的位宽.
     */
    private int cjkSpacing = 2;
    
    /**
     * 排版策略.
     */
    private LayoutStrategy layout;
    
    /**
     * 获取非中文字符占用的位宽.
     * 
     * @return 非中文字符占用的位宽
     */
    public int getAsciiSpacing()
    {
        return asciiSpacing;
    }
    
    /**
     * 设置非中文字符占用的位宽.
     * 
     * @param asciiSpacing 非中文字符占用的位宽
     */
    public void setAsciiSpacing(int asciiSpacing)
    {
        this.asciiSpacing = asciiSpacing;
    }
    
    /**
     * 获取中文字符占用的位宽.
     * 
     * @return 中文字符占用的位宽
     */
    public int getCjkSpacing()
    {
        return cjkSpacing;
    }
    
    /**
     * 设置中文字符占用的位宽.
     * 
     * @param cjkSpacing 中文字符占用的位宽
     */
    public void setCjkSpacing(int cjkSpacing)
    {
        this.cjkSpacing = cjkSpacing;
    }
    
    /**
     * 获取排版策略,未设置时使用尾部省略号布局.
     * 
     * @return 排版策略
     */
    public LayoutStrategy getLayout()
    {
        // Defaults to an ellipsis layout with no width and no suffix, wired to this owner so its
        // unit lookups work.
        if (this.layout == null)
        {
            this.layout = new EllipsisLayout();
            this.layout.owner = this;
        }
        return this.layout;
    }
    
    /**
     * 设置排版策略.
     * 
     * @param layout1 排版策略
     */
    public void setLayout(LayoutStrategy layout1)
    {
        this.layout = layout1;
        if (this.layout != null)
        {
            // The owner must be set before layout runs, since strategies read asciiSpacing and
            // cjkSpacing through it. Passing null clears the strategy, so getLayout will create
            // the default again.
            this.layout.owner = this;
        }
    }

    /**
     * 文字排版基类.
     * 
     * 不同子类实现不同的排版逻辑。
     * 
     */
    public static abstract class LayoutStrategy
    {
        /**
         * Set by TextLayout.getLayout or setLayout.
         */
        protected TextLayout owner;
        
        /**
         * 将一段文字,以指定的样式画到box所在的区域中,绘制结果放到container中。
         * 
         * @param text 绘制的文字
         * @param box 文字绘制所在的框
         * @param container 排版后的附属图元
         */
        protected abstract void layout(String text, TextBox box, EdfContainer2 container);
        
        /**
         * 根据字体、字号、字体样式,计算该字符渲染的宽度.
         * 
         * @param theFont 字体
         * @param fontSize 字号
         * @param ch 字符
         * @param fontStyle 字体样式
         * @return 字符在指定字体、字号下的渲染宽度
         */
        protected static float charWidth2(UOFFont theFont, float fontSize, char ch, int fontStyle)
        {
            String fontNameString = theFont.getFontName();
            // Metrics come from an AWT font of the same name at size 1 with the given style, and
            // the integer char width is scaled by fontSize / 1000. For example, a width of 500 at
            // size 4.2 gives 2.1.
            Font font = new Font(fontNameString, fontStyle, 1);
            FontMetrics metrics = FontSpaceResolver.getFontMetrics(font);
            int width = metrics.charWidth(ch);
            return ((width * fontSize) / 1000f);
        }
    }
    
    /**
     * 尾部省略号布局(EllipsisLayout).
     * 
     * 如果文字绘制超过了元素框,则只绘制能渲染到元素框内的部分文字+suffix属性.
     * 
     */
    public static class EllipsisLayout extends LayoutStrategy
    {
        
        /**
         * 宽度,以字符位宽为单位.
         */
        private int width;
        
        /**
         * 结束的后缀，比如…、...、—— 之类.
         */
        private String suffix;
        
        /**
         * 获取宽度,以字符位宽为单位.
         *  
         * @return 宽度
         */
        public Integer getWidth()
        {
            return width;
        }
        
        /**
         * 设置宽度.
         * 
         * @param width1 宽度,以字符位宽为单位
         */
        public void setWidth(Integer width1)
        {
            this.width = width1;
        }
        
        /**
         * 获取后缀.
         *  
         * @return 后缀
         */
        public String getSuffix()
        {
            return suffix;
        }
        
        /**
         * 设置后缀.
         * 
         * @param suffix1 后缀
         */
        public void setSuffix(String suffix1)
        {
            this.suffix = suffix1;
        }
        
        /**
         * 统计suffix(字符串)最终占用的位宽。
         * 
         * @param box 文本框
         * @return suffix最终占用的位宽
         */
        private int measureUnits(TextBox box)
        {
            // A null suffix costs no units. Otherwise each suffix character adds cjkSpacing or
            // asciiSpacing according to isCjk; with the defaults, '...' costs 3 and '——' costs 4.
            if (this.getSuffix() == null)
            {
                return 0;
            }
            int units = 0;
            for (int i = 0; i < this.getSuffix().length(); ++i)
            {
                char ch = this.getSuffix().charAt(i);
                if (box.isCjk(ch))
                {
                    units += this.owner.cjkSpacing;
                }
                else
                {
                    units += this.owner.asciiSpacing;
                }
            }
            return units;
        }
        
        /**
         * 布局.
         * 
         * @param text 布局的文字
         * @param box 文本框
         * @param container 文本容器
         */
        @Override
        protected void layout(String text, TextBox box, EdfContainer2 container)
        {
            // Two limits stop the scan: the rendered width passing the box's actual width, and
            // units passing width minus the suffix units. The unit limit is switched off when that
            // difference is 0 or less.
            int suffixLen = this.measureUnits(box);
            int units = 0;
            int suffixStartIx = 0;
            int suffixEndIx = this.width - suffixLen;
            // This is the AWT style passed to charWidth2: 2 when bold is set, otherwise 0.
            int fontStyle = box.getBold().booleanValue() ? 2 : 0;
            float x = 0.0f;
            float maxWidth = box.getActualBoundary().getWidth();
            // x is the rendered width of the characters so far, measured with the box's cached
            // font and its current size.
            for (int i3 = 0; i3 < text.length(); ++i3)
            {
                char ch2 = text.charAt(i3);
                x += LayoutStrategy.charWidth2(box.getFont(), box.getFontSize(), ch2, fontStyle);
                if (!box.isCjk(ch2))
                {
                    units += this.owner.asciiSpacing;
                }
                else
                {
                    units += this.owner.cjkSpacing;
                }
                // suffixStartIx ends as the index of the last character that passed both limits.
                // For example, width 10, suffix '...' (3 units) and text 'AB中CDEF' give units 1,
                // 2, 4, 5, 6, 7, 8. The scan stops at F and keeps index 5.
                boolean a = x <= maxWidth;
                boolean b = suffixEndIx <= 0 || units <= suffixEndIx;
                if (a && b)
                {
                    suffixStartIx = i3;
                    continue;
                }
                // The scan stops at the first character that breaks either limit.
                break;
            }
            
            // Without a unit width only the rendered width limited the scan, so the kept end is
            // pulled back by the suffix's character count, not its units.
            if (this.width <= 0 && this.suffix != null)
            {
                suffixStartIx -= this.suffix.length();
            }
            // If even the first character fails a limit, suffixStartIx stays 0 and that character
            // is still kept.
            int keepLen = suffixStartIx;
            // The end index keepLen + 1 includes the last fitting character. It is kept between
            // zero and the text length, so an empty text or a negative keepLen keeps no characters.
            String str = text.substring(0, Math.min(Math.max(keepLen + 1, 0), text.length()));
            // The suffix is appended whenever it is set, even when the whole text fitted.
            if (this.suffix != null)
            {
                str = str + this.suffix;
            }
            // The result goes through drawText, so it is drawn as a single line aligned like text
            // with no layout.
            box.drawText(container, str);
        }
    }
    
    /**
     * 换行布局(WrapLayout).
     * 
     * 如果文字绘制超过了元素框,则会自动换行.
     * 
     */
    public static class WrapLayout extends LayoutStrategy
    {
        
        /**
         * 行宽度,以字符位宽为单位.
         */
        private int width;
        
        /**
         * 行间距.
         */
        private float lineSpacing;
        
        /**
         * 获取行宽度,以字符位宽为单位.
         *  
         * @return 行宽度
         */
        public int getWidth()
        {
            return width;
        }
        
        /**
         * 设置行宽度.
         * 
         * @param width1 行宽度,以字符位宽为单位
         */
        public void setWidth(int width1)
        {
            this.width = width1;
        }
        
        /**
         * 获取行间距值.
         * 
         * @return 行间距值
         */
        public float getLineSpacing()
        {
            return lineSpacing;
        }
        
        /**
         * 设置行间距值
         * 
         * @param lineSpacing1 行间距值
         */
        public void setLineSpacing(float lineSpacing1)
        {
            this.lineSpacing = lineSpacing1;
        }
        
        /**
         * 根据指定的文字，按照预先设定的样式执行换行排版，主要逻辑为:
         * 1.首先替换字符串中的\r\n转义为\n字符。
         * 2.按换行符、行宽度以及文本框宽度将文字分行。
         * 3.如果行高累计超过文本框高度,则将字号缩小0.5后重新分行;
         *   如果字号无法继续缩小,则使用已分好的行输出。
         * 
         * @param words 将要排版的文字
         * @param box 文本框
         * @param container 排版后的图元容器
         */
        @Override
        protected void layout(String words, TextBox box, EdfContainer2 container)
        {
            // The regex matches the four literal characters backslash, r, backslash, n and turns
            // them into a real newline.
            words = words.replaceAll("\\\\r\\\\n", "\n");
            int units = 0;
            int startIx = 0;
            int fontStyle = box.getBold().booleanValue() ? 2 : 0;
            float boxHeight = box.getActualBoundary().getHeight();
            // rowWidth is counted in units. A value of 0 or less switches off the unit limit, so
            // only the box width breaks lines.
            int rowWidth = this.width;
            // Starting at minus spacing makes n lines cost n font sizes plus n-1 spacings. For
            // example, with size 4.2, spacing 1 and box height 10, the height goes 4.2, then 9.4,
            // then 14.6, which overflows and forces a shrink.
            float currentHeight = -this.getLineSpacing();
            float currentRowWeight = 0.0f;
            List<String> lines = new ArrayList<String>();
            // flag keeps the outer loop running. It drops to false once the last character has
            // been placed or the font can no longer shrink. It stays true after a shrink, so the
            // text is split again from the start at the smaller size.
            boolean flag = !words.isEmpty();
            do
            {
                for (int i = 0; i < words.length(); ++i)
                {
                    char ch = words.charAt(i);
                    // 字面的"\n"两个字符同样视为换行
                    boolean nearlyEndInfix = '\\' == ch && i != words.length() - 1 && 'n' == words.charAt(i + 1);
                    // A real newline, or a backslash followed by n, ends the current line; the
                    // second character of the pair is skipped below.
                    if ('\n' == ch || nearlyEndInfix)
                    {
                        currentHeight += box.getFontSize() + this.getLineSpacing();
                        // Every line break checks the height budget first. On overflow the lines
                        // so far are discarded and the for loop exits, so the do-while restarts
                        // from index 0.
                        if (currentHeight > boxHeight)
                        {
                            flag = this.shrinkFontSize(box, lines);
                            if (!flag)
                            {
                                break;
                            }
                            startIx = 0;
                            units = 0;
                            currentRowWeight = 0.0f;
                            currentHeight = -this.getLineSpacing();
                            break;
                        }

                        if (nearlyEndInfix)
                        {
                            ++i;
                        }

                        // A break on the final character ends the whole pass.
                        if (i + 1 >= words.length())
                        {
                            flag = false;
                        }

                        // For the two-character form, i now points at the n, so i - 1 leaves out
                        // the backslash.
                        String str = words.substring(startIx, nearlyEndInfix ? (i - 1) : i);
                        lines.add(str);
                        // startIx moves past the break character, so it is not part of the next
                        // row.
                        startIx = i + 1;
                        units = 0;
                        // The new row's rendered width restarts at one font size rather than zero.
                        currentRowWeight = box.getFontSize();
                        continue;
                    }

                    // The character is added to the rendered width and to the units before the
                    // code decides whether it fits.
                    currentRowWeight += LayoutStrategy.charWidth2(box.getFont(), box.getFontSize(), ch, fontStyle);

                    int w = 0;
                    if (box.isCjk(ch))
                    {
                        w += this.owner.cjkSpacing;
                    }
                    else
                    {
                        w += this.owner.asciiSpacing;
                    }
                    // strict means the row is already wider than the actual boundary.
                    boolean strict = currentRowWeight > box.getActualBoundary().getWidth();
                    // The last character never enters this branch; it always goes to the else
                    // branch below, which closes the final line.
                    if (!strict && i != words.length() - 1)
                    {
                        // The character fits the unit budget, so the row is extended and the scan
                        // moves on.
                        if (units + w <= rowWidth && i != words.length() - 1)
                        {
                            units += w;
                            continue;
                        }
                        // The unit budget is exceeded, so the row is closed just before this
                        // character, which then opens the next row with units w.
                        if (rowWidth > 0)
                        {
                            currentHeight += box.getFontSize() + this.getLineSpacing();
                            if (currentHeight > boxHeight)
                            {
                                flag = this.shrinkFontSize(box, lines);
                                if (!flag)
                                {
                                    break;
                                }
                                startIx = 0;
                                units = 0;
                                currentRowWeight = 0.0f;
                                currentHeight = -this.getLineSpacing();
                                break;
                            }

                            String str2;

                            if (i != words.length() - 1)
                            {
                                str2 = words.substring(startIx, i);
                            }
                            else
                            {
                                if (units + w > rowWidth)
                                {
                                    str2 = words.substring(startIx, i);
                                    lines.add(str2);
                                    currentHeight += box.getFontSize() + this.getLineSpacing();
                                    if (currentHeight > boxHeight)
                                    {
                                        flag = this.shrinkFontSize(box, lines);
                                        if (!flag)
                                        {
                                            break;
                                        }
                                        startIx = 0;
                                        units = 0;
                                        currentRowWeight = 0.0f;
                                        currentHeight = -this.getLineSpacing();
                                        break;
                                    }
                                    str2 = words.substring(i, i + 1);
                                }
                                else
                                {
                                    str2 = words.substring(startIx, i + 1);
                                }
                                flag = false;
                            }
                            lines.add(str2);
                            units = w;
                            startIx = i;
                            currentRowWeight = box.getFontSize();
                            continue;
                        }
                        // With rowWidth 0 or less, rows are never broken by units, only by
                        // rendered width.
                        units += w;
                    }
                    else
                    {
                        // On width overflow or at the last character, a row is closed here after
                        // the same height check.
                        currentHeight += box.getFontSize() + this.getLineSpacing();
                        if (currentHeight > boxHeight)
                        {
                            flag = this.shrinkFontSize(box, lines);
                            if (!flag)
                            {
                                break;
                            }
                            startIx = 0;
                            units = 0;
                            currentRowWeight = 0.0f;
                            currentHeight = -this.getLineSpacing();
                            break;
                        }
                        
                        String str1 = null;
                        if (i != words.length() - 1)
                        {
                            // Mid-text, the overflowing character starts the next row.
                            str1 = words.substring(startIx, i);
                        }
                        else
                        {
                            // At the last character, an over-wide row is split so the final
                            // character becomes its own line with its own height check. Otherwise
                            // the rest of the text, including that character, forms the last line.
                            if (strict)
                            {
                                str1 = words.substring(startIx, i);
                                lines.add(str1);
                                currentHeight += box.getFontSize() + this.getLineSpacing();
                                if (currentHeight > boxHeight)
                                {
                                    flag = this.shrinkFontSize(box, lines);
                                    if (!flag)
                                    {
                                        break;
                                    }
                                    startIx = 0;
                                    units = 0;
                                    currentRowWeight = 0.0f;
                                    currentHeight = -this.getLineSpacing();
                                    break;
                                }
                                str1 = words.substring(i, i + 1);
                            }
                            else
                            {
                                str1 = words.substring(startIx, i + 1);
                            }
                            // The last character has been placed, so the pass ends after this row.
                            flag = false;
                        }
                        lines.add(str1);
                        units = w;
                        startIx = i;
                        currentRowWeight = box.getFontSize();
                    }
                }
            }
            while (flag);
            // Lines are drawn at whatever font size the box has now, which may be lower than
            // before this call, and the lowered size stays on the box.
            box.drawLines(container, lines, this.lineSpacing);
        }
        
        /**
         * 字体缩小方法.
         * 
         * @param box 这个文本框
         * @param textArray 这个文本数组
         * @return 如果字体大于0.5返回true,否则返回false
         */
        private boolean shrinkFontSize(TextBox box, List<String> textArray)
        {
            // While the size is above 0.5 it drops by 0.5 and the collected lines are cleared for
            // a fresh pass. For example, 4.2 steps down to about 0.2, after which this returns
            // false and the lines collected so far are drawn.
            if (box.getFontSize() > 0.5)
            {
                box.setFontSize(box.getFontSize() - 0.5f);
                textArray.clear();
                return true;
            }
            return false;
        }
    }
    
    /**
     * 段落内多段样式布局(RichTextLayout).
     * 
     * 即一段文字内存在不同的样式定义。同时通过indent定义首行缩进的宽度.
     * 
     */
    public static class RichTextLayout extends LayoutStrategy
    {
        
        /**
         * 首行缩进宽度.
         */
        private Integer indent;
        
        /**
         * 按照索引范围划分的多段样式配置.
         * 
         * @see RichTextRun
         */
        private List<RichTextRun> runs;
        
        /**
         * 获取首行缩进宽度.
         *  
         * @return 首行缩进宽度
         */
        public Integer getIndent()
        {
            return indent;
        }
        
        /**
         * 设置首行缩进宽度.
         * 
         * @param indent1 首行缩进宽度
         */
        public void setIndent(Integer indent1)
        {
            this.indent = indent1;
        }
        
        /**
         * 多段样式数组list.
         *  
         * @return 多段样式数组list
         */
        public List<RichTextRun> getRuns()
        {
            // Created on first access, so callers can add runs without setting a list first.
            if (this.runs == null)
            {
                this.runs = new ArrayList<RichTextRun>();
            }
            return this.runs;
        }
        
        /**
         * 
         * 布局方法,目前没实现.
         * 
         * @param text 这段文字
         * @param box 文本框
         * @param container 这个盒子
         */
        @Override
        protected void layout(String text, TextBox box, EdfContainer2 container)
        {
        }
        
        /**
         * 多段样式信息类(RichTextRun)
         * 确定某段范围的样式.
         * 
         */
        public static class RichTextRun
        {
            
            /**
             * 应用新样式段落的首字索引.
             */
            private Integer start;
            
            /**
             * 应用新样式段落的结束字符索引。
             */
            private Integer end;
            
            /**
             * 字符串配置.
             */
            private String text;
            
            /**
             * 字号大小.
             */
            private Float fontSize;
            
            /**
             * 获取段落起始字符.
             *  
             * @return 段落起始字符
             */
            public Integer getStart()
            {
                return start;
            }
            
            /**
             * 设置段落起始字符.
             * 
             * @param start1 段落起始字符
             */
            public void setStart(Integer start1)
            {
                this.start = start1;
            }
            
            /**
             * 获取段落结束字符.
             *  
             * @return 段落结束字符
             */
            public Integer getEnd()
            {
                return end;
            }
            
            /**
             * 设置段落结束字符
             * 
             * @param end1 段落结束字符
             */
            public void setEnd(Integer end1)
            {
                this.end = end1;
            }
            
            /**
             * 获取字符串配置.
             *  
             * @return 字符串配置
             */
            public String getText()
            {
                return text;
            }
            
            /**
             * 设置字符串配置
             * 
             * @param text1 字符串配置
             */
            public void setText(String text1)
            {
                this.text = text1;
            }
            
            /**
             * 获取字号大小.
             *  
             * @return 字号大小
             */
            public Float getFontSize()
            {
                return fontSize;
            }
            
            /**
             * 设置字号大小
             * 
             * @param fontSize1 字号大小
             */
            public void setFontSize(Float fontSize1)
            {
                this.fontSize = fontSize1;
            }
            
        }
        
    }
    
}
