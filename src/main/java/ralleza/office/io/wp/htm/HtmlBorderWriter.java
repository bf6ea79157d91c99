/*
 * Turns a Border's four LineStyle sides into inline CSS declarations and writes them to the given
 * Writer, with no surrounding attribute or indentation. write converts each side through
 * toCssBorder, then writes one border shorthand when all four strings match, or one declaration
 * for each non-empty side otherwise.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.graphics.Color2;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

public class HtmlBorderWriter implements HtmlWriter
{
    /**
     * Set once by the constructor; write reads its four sides on every call.
     */
    private Border border = null;

    public HtmlBorderWriter(Border border)
    {
        this.border = border;
    }

    @Override
    public void write(Writer writer, int spaces) throws IOException
    {
        LineStyle top = border.getTop();
        LineStyle left = border.getLeft();
        LineStyle right = border.getRight();
        LineStyle bottom = border.getBottom();

        String topStyle = toCssBorder(top);
        String leftStyle = toCssBorder(left);
        String rightStyle = toCssBorder(right);
        String bottomStyle = toCssBorder(bottom);

        String style = "";
        if (topStyle.equals(leftStyle) && topStyle.equals(rightStyle) && topStyle.equals(bottomStyle))
        {
            style = "border:" + topStyle + ";";
        }
        else
        {
            // Each per-side declaration after the top one starts with a space, so the declarations
            // stay separated whichever sides are present.
            if (!"".equals(topStyle))
            {
                style = "border-top:" + topStyle + ";";
            }
            if (!"".equals(leftStyle))
            {
                style += " border-left:" + leftStyle + ";";
            }
            if (!"".equals(rightStyle))
            {
                style += " border-right:" + rightStyle + ";";
            }
            if (!"".equals(bottomStyle))
            {
                style += " border-bottom:" + bottomStyle + ";";
            }
        }

        writer.write(style);
    }

    /**
     * Returns "" for a side of width 0.01 or less or of a line type other than 1, and otherwise
     * "<keyword> <n>px <color>". Dash codes 1 and 9 give solid, 2 and 3 give dotted, and 4 to 8
     * give dashed.
     */
    private String toCssBorder(LineStyle line)
    {      
        float width = line.getWidth();
        if (width <= 0.01)
        {
            return "";
        }
        byte lineType = line.getLineType();
        byte dash = line.getDashStyle();
        if (lineType != 1)
        {
            return "";
        }

        StringBuffer bf = new StringBuffer();
        Color2 color = line.getColor();
        switch (dash)
        {
        case 1:
        case 9:
            bf.append("solid");
            break;
        case 2:
        case 3:
            bf.append("dotted");
            break;

        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
            bf.append("dashed");
            break;
        default:
            ;
        }
        bf.append(" ");
        // Widths between 0.01 and 1 are raised to 1 so a thin line still shows, and Math.round
        // then gives whole pixels: 0.5 becomes 1px, 1.5 becomes 2px and 2.4 becomes 2px.
        if (width < 1)
        {
            width = 1;
        }
        bf.append((Math.round(width) + "px"));
        bf.append(" ");
        bf.append(color.toCssString());
        return bf.toString();
    }
}
