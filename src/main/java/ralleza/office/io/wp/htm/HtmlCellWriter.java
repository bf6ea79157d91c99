/*
 * Writes one table Cell as an HTML TD element. The element carries a width summed from the owning
 * table's column widths, rowspan and colspan when they are not 1, and an inline style holding the
 * cell border (or a one-pixel black border by default) and the background. The cell's paragraphs
 * are then written through ParagraphWriter and its nested tables through HtmlTableWriter, one
 * indentation level deeper, and each receives this writer's CSS class so the class reaches every
 * nested level.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.wordprocessing.Cell;
import ralleza.office.dom.wordprocessing.CellProperties;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.ParagraphFormat;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;


public class HtmlCellWriter implements HtmlWriter
{
    private static final String TD_END = "</TD>";

    private static final String TD_START = "<TD ";

    Cell cell;

    /**
     * Passed unchanged to each child paragraph as its name override and to each child table; when
     * null, neither receives a class.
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

    public HtmlCellWriter(Cell cell)
    {
        this.cell = cell;
    }

    @Override
    public void write(Writer writer, int spaces) throws IOException
    {
        FileTool.padBlank(writer, spaces);
        writer.write(TD_START);

        CellProperties cp = cell.getCellProperties();
        ParagraphFormat pf = cell.getTable().getFormat();

        // A width is written only when the table format has column widths, and in that case
        // cell.getParent() must be a TableRow.
        if (pf.getColumnWidths() != null)
        {

            // index of this cell within its row
            TableRow row = (TableRow) cell.getParent();
            // thisCol is the grid column where this cell starts: each preceding Cell adds its
            // colSpan and any other child adds 1. Example: a cell with colSpan 2 and then one with
            // colSpan 1 before this cell give thisCol = 3.
            int thisCol = 0;
            int childIndex = 0;
            while (childIndex < row.getChildrenCount() && !cell.equals(row.getChildAt(childIndex)))
            {
                if (row.getChildAt(childIndex) instanceof Cell)
                {
                    thisCol += ((Cell) row.getChildAt(childIndex)).getCellProperties().getColSpan();
                }
                else
                {
                    thisCol++;
                }
                childIndex++;
            }
            writer.write("width='");
            // sum the widths of all columns this cell spans
            float width = 0;
            // The loop stops at the end of the width array, so a span that runs past the last
            // known column adds nothing for the missing columns. Example: thisCol 1, colSpan 2 and
            // widths {50, 30, 20} give 30 + 20 = 50.
            for (int col = thisCol; col < (thisCol + cp.getColSpan()) && col < pf.getColumnWidths().length; col++)
            {
                width += pf.getColumnWidths()[col];
            }
            // a table made in code has widths but no width types: those are points
            if (thisCol < pf.getColumnWidthTypes().length && pf.getColumnWidthTypes()[thisCol] == 1)
            {
                // The width type of the starting column decides the unit for the whole span, and
                // type 1 writes the raw sum as a percentage.
                writer.write(width + "%");
            }
            else
            {
                writer.write(StringTool.getStrValue(width * PageUnit.point2pixelRatio) + "pt");
            }
            writer.write("' ");
        }
        // rowspan and colspan are left out when they are 1, which HTML treats as the default.
        if (cp.getRowSpan() != 1)
        {
            writer.write("rowspan='");
            writer.write(cp.getRowSpan() + "");
            writer.write("' ");
        }

        if (cp.getColSpan() != 1)
        {
            writer.write("colspan='");
            writer.write(cp.getColSpan() + "");
            writer.write("' ");
        }
        writer.write(" style='");

        // HtmlBorderWriter ignores spaces and writes bare declarations, so they fall inside the
        // style attribute opened above.
        if (cp.hasProperty(Integer.valueOf(805371911)))
        {
            HtmlBorderWriter bw = new HtmlBorderWriter(cp.getCellBorder());
            bw.write(writer, spaces);
        }
        else
        {
            writer.write("border:solid 1px #000;");
        }

        if (cp.hasProperty(Integer.valueOf(805371912)))
        {
            BackgroundWriter bk = new BackgroundWriter(cp.getBackground());
            bk.write(writer, spaces);
        }
        writer.write("'>");

        FileTool.padEnter(writer);

        // Children that are neither a Paragraph nor a Table produce no output.
        for (int i = 0; i < cell.getChildrenCount(); i++)
        {
            if (cell.getChildAt(i) instanceof Paragraph)
            {
                Paragraph paragraph = (Paragraph) cell.getChildAt(i);
                ParagraphWriter pw = new ParagraphWriter(paragraph);
                pw.setNameOverride(cssClass);
                pw.write(writer, spaces + 1);
            }

            if (cell.getChildAt(i) instanceof Table)
            {
                Table childTable = (Table) cell.getChildAt(i);
                HtmlTableWriter tw = new HtmlTableWriter(childTable);
                tw.setCssClass(cssClass);
                tw.write(writer, spaces + 1);
            }
        }
        FileTool.padBlank(writer, spaces);
        writer.write(TD_END);
        FileTool.padEnter(writer);
    }
}
