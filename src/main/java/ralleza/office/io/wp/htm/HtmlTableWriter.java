/*
 * Writes a Table as an HTML TABLE element with an optional class taken from the table style, an
 * optional width, and a fixed collapsed-border style with zero cell spacing. Each child row is
 * then written through TableRowWriter one indentation level deeper, and every row receives this
 * writer's CSS class.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.wordprocessing.ParagraphFormat;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;


public class HtmlTableWriter implements HtmlWriter
{
    private static final String TABLE_END = "</TABLE>";

    private static final String TABLE_START = "<TABLE";

    private Table table;

    /**
     * Given to every TableRowWriter through setStyle; the table's own class attribute comes from
     * its format's style instead.
     */
    private String cssClass = null;

    public void setCssClass(String cssClass)
    {
        this.cssClass = cssClass;
    }

    public String getCssClass()
    {
        return cssClass;
    }

    public HtmlTableWriter(Table table)
    {
        this.table = table;
    }

    /**
     * Maps & < > " and ' to entities, for example "x'y" to "x&#39;y"; a null input is returned as
     * null.
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
        {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }


    @Override
    public void write(Writer writer, int spaces) throws IOException
    {

        FileTool.padBlank(writer, spaces);
        writer.write(TABLE_START);
        ParagraphFormat pf = table.getFormat();
        if (pf.getStyle() != null)
        {
            writer.write(" class");
            writer.write("='");
            writer.write(escapeHtml(pf.getStyle().getId()) + "'");
        }
        // A width is written only when the format carries that property. Width type 1 gives a
        // percentage such as 80%; otherwise the width is scaled by point2pixelRatio and written as
        // a bare float, which HTML reads as pixels.
        if (pf.hasProperty(Integer.valueOf(268828674)))
        {
            writer.write(" width");
            writer.write("='");
            if (pf.getWidthType() == 1)
            {
                writer.write(pf.getWidth() + "%'");
            }
            else
            {
                writer.write(pf.getWidth() * PageUnit.point2pixelRatio + "'");
            }
        }
        // border-collapse together with CellSpacing 0 makes the borders of adjacent cells, which
        // HtmlCellWriter writes for each cell, meet as one line.
        writer.write(" style='"
                + "margin:0;padding:0;border-collapse:collapse;"
                + "' CellSpacing='0'>");
        FileTool.padEnter(writer);

        // Each child is cast to TableRow, so the table must hold nothing but rows.
        for (int i = 0; i < table.getChildrenCount(); i++)
        {
            TableRow row = (TableRow) table.getChildAt(i);
            TableRowWriter rw = new TableRowWriter(row);
            rw.setStyle(this.cssClass);
            rw.write(writer, spaces + 1);
        }

        FileTool.padBlank(writer, spaces);
        writer.write(TABLE_END);
        FileTool.padEnter(writer);
    }
}
