/*
 * Turns a Fill into a CSS background-color declaration, or into nothing, depending on what kind of
 * fill it is.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.fill.Fill;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

public class BackgroundWriter implements HtmlWriter {
    private Fill fill;

    public BackgroundWriter(Fill fill) {
        this.fill = fill;
    }

    @Override
    public void write(Writer os, int level) throws IOException {
        if (fill instanceof Fill.SolidFill) {
            Fill.SolidFill sf = (Fill.SolidFill) fill;
            // The first character of getHex is dropped before '#' is prepended.
            os.write("background-color:#" + sf.getColor().getHex().substring(1)+";");
        }
        if (fill instanceof Fill.PatternFill) {
            Fill.PatternFill sf = (Fill.PatternFill) fill;
            // A pattern fill is written only when it has no pattern, and then uses its back color.
            // Any other fill writes nothing.
            if (sf.getPattern() == null)
                os.write("background-color:#" + sf.getBackColor().getHex().substring(1)+";");
        }

    }
}
