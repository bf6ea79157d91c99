/*
 * Writes one paragraph as an HTML element, choosing the tag from its parent style and numbering:
 * "li" for numbered paragraphs, "hN" for a NormalStyle parent named like "heading N", and
 * otherwise "p". It adds the parent style's id as the class, and adds an inline style from
 * ParagraphStyleWriter when the list level exceeds a computed threshold. Each child run is then
 * written through HtmlSentence one level deeper before the tag is closed.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.ParagraphAttribute;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

public class ParagraphWriter implements HtmlWriter {
    private Paragraph paragraph;
    /**
     * URL名称的替换词
     */
    private String nameOverride = null;

    /**
     * 设置原段落URL的名字
     * 
     * @param name
     *            URL名字
     */
    public void setNameOverride(String name) {
        // This value is passed to every HtmlSentence as its base URL, and is null by default.
        this.nameOverride = name;
    }

    /**
     * 获取URL名字
     * 
     * @return URL名字
     */
    public String getNameOverride() {
        return this.nameOverride;
    }

    public ParagraphWriter(Paragraph paragraph) {
        this.paragraph = paragraph;
    }

    @Override
    public void write(Writer os, int level) throws IOException {
        // This is the threshold for the list level check below: only a list level above it gets an
        // inline style.
        int li_lv = 0;
        NamedNode parentStyle = paragraph.getParagraphFormat()
                .getParentProps();
        String t = "p";
        if (parentStyle == null || !(parentStyle instanceof NormalStyle)) {
            // With numbering, the three checks ending in ';' have empty bodies, so four increments
            // always run. The two remaining checks add up to two more, so li_lv ends between 4 and
            // 6.
            if (paragraph.getParagraphFormat().getNumbering() != null) {
                li_lv++;// 有编号要有LI容器
                if (paragraph.getParagraphFormat().containsKey(268632083))
                    ;
                li_lv++;
                if (paragraph.getParagraphFormat().containsKey(268632085))
                    ;
                li_lv++;
                if (paragraph.getParagraphFormat().containsKey(268632084))
                    ;
                li_lv++;
                if (paragraph.getParagraphFormat().containsKey(268632083))
                    li_lv++;
                if (paragraph.getParagraphFormat().containsKey(268632093))
                    li_lv++;
                t = "li";// 有编号要用为LI容器
            }
        } else {
            // A NormalStyle parent starts the threshold at 1, and a heading keeps that value.
            li_lv++;
            String parentStyleName = parentStyle.getName();
            // "heading 2" gives the tag "h2": the token after the first space becomes the level.
            if (parentStyleName.startsWith("heading")
                    && parentStyleName.indexOf(" ") > 0) {
                t = "h" + parentStyleName.split(" ")[1];                
            } else if (paragraph.getParagraphFormat().getNumbering() != null) {
                    // The counting is the same as above, but on top of the initial 1, so li_lv
                    // ends between 5 and 7.
                    li_lv++;// 有编号要有LI容器
                    if (paragraph.getParagraphFormat().containsKey(268632083));
                    li_lv++;
                    if (paragraph.getParagraphFormat().containsKey(268632085));
                    li_lv++;
                    if (paragraph.getParagraphFormat().containsKey(268632084));
                    li_lv++;
                    if (paragraph.getParagraphFormat().containsKey(268632083))
                        li_lv++;
                    if (paragraph.getParagraphFormat().containsKey(268632093))
                        li_lv++;
                    t = "li";// 有编号要用为LI容器
                } 
        }

        // p start
        // //////////////////////////////////////////////////////////////////
        FileTool.padBlank(os, level);
        os.write("<" + t + " ");
        // 输出样式
        if (parentStyle != null) {
            // The class value is the parent style's id, written without escaping.
            os.write("class = '");
            os.write(parentStyle.getId());
            os.write("' ");
        }

        ParagraphAttribute pat = paragraph.getParagraphFormat();
        // For example, a plain paragraph with no parent style has li_lv 0, so any list level of 1
        // or more adds a style attribute.
        if (pat.getListLevel() > li_lv) {
            os.write("style = '");
            new ParagraphStyleWriter(pat).write(os, level);
            os.write("'");
        }

        os.write(">");
        FileTool.padEnter(os);
        // //////////////////////////////////////////////////////////////
        // write all the child in paragraph
        for (int i = 0; i < paragraph.getChildrenCount(); i++) {
            // Every child is cast to Run, so any other child type throws ClassCastException.
            Run run = (Run) paragraph.getChildAt(i);
            {
                HtmlSentence hws = new HtmlSentence(run);
                hws.setBaseUrl(nameOverride);
                hws.write(os, level + 1);
            }

        }

        FileTool.padEnter(os);

        // p's end tag ////////////////////////////////////////////////
        FileTool.padBlank(os, level);
        os.write("</" + t + ">");

        FileTool.padEnter(os);

    }

}
