/*
 * Builds the inline CSS for a paragraph from its ParagraphAttribute: left and right margins,
 * bottom and top spacing, first-line indent, alignment, border and fill. Each of these is written
 * only when its attribute key is present, and the character formatting from TextStyleWriter always
 * follows. Sizes are given either directly in points or as a multiple of
 * StyleRegistry.defaultFontSize or defaultSmallFontSize, depending on a type code. The output is a
 * run of declarations with no tag or quotes; ParagraphWriter wraps it in a style attribute.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.dom.wordprocessing.ParagraphAttribute;
import ralleza.office.dom.wordprocessing.StyleRegistry;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

/**
 * 段落样式书写器
 */
public class ParagraphStyleWriter implements HtmlWriter {
    /**
     * 段前距
     */
    public static final String MARGIN_TOP = "margin-top";
    /**
     * 左缩进
     */
    public static final String MARGIN_LEFT = "margin-left";
    /**
     * 右缩进
     */
    public static final String MARGIN_RIGHT = "margin-right";
    /**
     * 段后距
     */
    public static final String MARGIN_BOTTOM = "margin-bottom";
    /**
     * 文字对齐方式
     */
    public static final String TEXT_ALIGN = "text-align";
    /**
     * 首行缩进
     */
    public static final String TEXT_INDENT = "text-indent";
    /**
     * 行高
     */
    public static final String LINE_HEIGHT = "line-height";

    /**
     * 段落段属性对象
     */
    private ParagraphAttribute paragraph;
    /**
     * Only the two-argument constructor sets this flag. When true, each declaration group ends
     * with a newline and an indent, and the flag is passed on to TextStyleWriter.
     */
    private boolean pretty = false;

    /**
     * 构造函数
     * 
     * @param paragraph
     *            段落段属性对象
     */
    public ParagraphStyleWriter(ParagraphAttribute paragraph) {
        this.paragraph = paragraph;
    }


    public ParagraphStyleWriter(ParagraphAttribute paragraph, boolean pretty) {
        this.paragraph = paragraph;
        this.pretty = pretty;
    }

    /**
     * 按照段落段属性对象写入预定义样式值
     */
    @Override
    public void write(Writer os, int level) throws IOException {
        // margin-left
        if (paragraph.containsKey(268632070)) {
            // Type 2 adds the indent to defaultFontSize, while type 1 multiplies it by
            // defaultFontSize first: value 2 with type 1 gives 3 × defaultFontSize. Any other type
            // uses defaultFontSize alone, so an unset indent still yields a margin.
            float lindent = 0F;
            if (paragraph.getIndentType() == 2)
            {
                lindent = paragraph.getIndentValue()
                        + StyleRegistry.defaultFontSize;
            } else if (paragraph.getIndentType() == 1)
            {
                lindent = paragraph.getIndentValue()
                        * StyleRegistry.defaultFontSize
                        + StyleRegistry.defaultFontSize;
            } else
                lindent = StyleRegistry.defaultFontSize;
            
            // Only a positive result is written, so a negative margin is dropped.
            if (lindent > 0) {
                os.write(MARGIN_LEFT);
                os.write(":");
                os.write(lindent + "pt;");
                if(pretty){
                    FileTool.padEnter(os);
                    FileTool.padBlank(os, level);
                }
            }
        }

        // margin-right
        if (paragraph.containsKey(268632072)) {
            // Type 2 is taken as points as is, and type 1 as a multiple of defaultFontSize. Other
            // types stay at 0 and write nothing.
            float rindent = 0F;
            if (paragraph.getRightIndentType() == 2)
            {
                rindent = paragraph.getRightIndentValue();
            } else if (paragraph.getRightIndentType() == 1)
            {
                rindent = paragraph.getRightIndentValue()
                        * StyleRegistry.defaultFontSize;
            }
            // Unlike the left margin, negative values are written here; only zero is skipped.
            if (rindent != 0f) {
                os.write(MARGIN_RIGHT);
                os.write(":");
                os.write(rindent + "pt;");
                if(pretty){
                    FileTool.padEnter(os);
                    FileTool.padBlank(os, level);
                }
            }
        }
        // margin-bottom
        if (paragraph.containsKey(268632080)) {
            float bot = 0F;
            // Type 1 scales by defaultSmallFontSize, not defaultFontSize. Every other type is
            // taken as points.
            if (paragraph.getBottomSpacingType() == 1)
            {

                bot = paragraph.getBottomSpacingValue()
                        * StyleRegistry.defaultSmallFontSize;
            } else {
                bot = paragraph.getBottomSpacingValue();
            }
            if (bot != 0f) {
                os.write(MARGIN_BOTTOM);
                os.write(":");
                os.write(bot + "pt;");
                if(pretty){
                    FileTool.padEnter(os);
                    FileTool.padBlank(os, level);
                }
            }
        }
        // margin-top
        if (paragraph.containsKey(268632078)) {
            // Follows the same rule as the bottom spacing: type 1 is a multiple of
            // defaultSmallFontSize, and other types are points.
            float top = 0F;
            if (paragraph.getTopSpacingType() == 1)
            {

                top = paragraph.getTopSpacingValue()
                        * StyleRegistry.defaultSmallFontSize;
            } else {
                top = paragraph.getTopSpacingValue();
            }
            if (top != 0f) {
                os.write(MARGIN_TOP);
                os.write(":");
                os.write(top + "pt;");
                if(pretty){
                    FileTool.padEnter(os);
                    FileTool.padBlank(os, level);
                }
            }
        }

        // text-indent
        if (paragraph.containsKey(268632074)) {
            float tin = 0F;
            // Type 1 multiplies by defaultFontSize, so value 2 gives 2 × defaultFontSize. Other
            // types are points, and zero writes nothing.
            if (paragraph.getFirstLineType() == 1)
            {
                tin = paragraph.getFirstLineValue()
                        * StyleRegistry.defaultFontSize;
            } else {
                tin = paragraph.getFirstLineValue();
            }

            if (tin != 0f) {
                os.write(TEXT_INDENT);
                os.write(":");
                os.write(tin + "pt;");
                if(pretty){
                    FileTool.padEnter(os);
                    FileTool.padBlank(os, level);
                }
            }
        }

        // text-align
        if (paragraph.containsKey(268632069)) {
            os.write(TEXT_ALIGN);
            os.write(":");
            // The stored alignment is cast to int before AlignmentTool maps it to a CSS value.
            os.write(AlignmentTool.toCss((int) paragraph.getAlignment()) + ";");
            if(pretty){
                FileTool.padEnter(os);
                FileTool.padBlank(os, level);
            }
        }
        // border
        if (paragraph.containsKey(268632091)) {
            new HtmlBorderWriter(paragraph.getParagraphBorder()).write(os, level);
            if(pretty){
                FileTool.padEnter(os);
                FileTool.padBlank(os, level);
            }
        }

        // fill
        if (paragraph.containsKey(268632092)) {
            // BackgroundWriter writes only solid fills and pattern fills without a pattern. Other
            // fills add nothing but the pretty newline.
            new BackgroundWriter(paragraph.getFill()).write(os, level);
            if(pretty){
                FileTool.padEnter(os);
                FileTool.padBlank(os, level);
            }
        }
        // text
        // 输出文字属性代码
        CharFormat ch = paragraph.getCharFormat();
        // This runs even when no paragraph key is present, so the result can be character CSS
        // alone.
        new TextStyleWriter(ch, pretty).write(os, level);
    }



}
