/*
 * Writes inline CSS for a table cell from its SectionProperties: a content width, both paddings in
 * points, and a solid background when one is set. With pretty enabled, each group is followed by a
 * newline and an indent at the given level.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.wordprocessing.SectionProperties;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

public class CellStyleWriter implements HtmlWriter {
    private SectionProperties cell;
    private boolean pretty = false;

    public CellStyleWriter(SectionProperties cell) {
        this.cell = cell;
    }

    public CellStyleWriter(SectionProperties cell, boolean pretty) {
        this.cell = cell;
        this.pretty = pretty;
    }

    @Override
    public void write(Writer os, int level) throws IOException {
        FileTool.padBlank(os, level);
        // The width excludes both paddings. For example, a width of 100 with paddings of 5 and 4
        // gives 91.0pt.
        float width = cell.getWidth() - cell.getPaddingLeft()
                - cell.getPaddingRight();
        os.write("width" + ":" + width + "pt;");
        os.write("padding-left" + ":" + cell.getPaddingLeft() + "pt;");
        os.write("padding-right" + ":" + cell.getPaddingRight() + "pt;");
        if(pretty){
            FileTool.padEnter(os);
            FileTool.padBlank(os, level);
        }
        // Only a solid fill under this key produces a background. getHexString loses its first two
        // characters before '#' is added.
        if (cell.containsKey(268566552) && cell.getFill() instanceof Fill.SolidFill) {
            os.write("background");
            os.write(":");
            Fill.SolidFill fill = (Fill.SolidFill) cell.getFill();
            os.write("#"
                    + fill.getColor().getHexString().substring(2));
            if(pretty){
                FileTool.padEnter(os);
                FileTool.padBlank(os, level);
            }
        }
    }
}
