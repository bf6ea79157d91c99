/*
 * Writes inline CSS for a table row from ShapeProperties: a height in points and, when a color is
 * set, that color as both the text color and the background.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.fill.ShapeProperties;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

public class RowStyleWriter implements HtmlWriter {
    ShapeProperties   shape;
    /**
     * No constructor sets this flag, so it stays false and declarations run together on one line.
     */
    private boolean pretty = false;

    public RowStyleWriter(ShapeProperties shape) {
        this.shape = shape;
    }



    @Override
    public void write(Writer os, int level) throws IOException {
        // height
        if (shape.containsKey(537133061)) {
            os.write("height");
            os.write(":");
            os.write(shape.getHeight() + "pt;");
            if(pretty){
                FileTool.padEnter(os);
                FileTool.padBlank(os, level);
            }
        }

        if (shape.containsKey(537133059)) {
            os.write("color");
            os.write(":#");
            // The color's toString loses its first two characters, and the same value then fills
            // both properties.
            os.write(shape.getColor().toString().substring(2) + ";");
            os.write("background");
            os.write(":#");
            os.write(shape.getColor().toString().substring(2) + ";");
            if(pretty){
                FileTool.padEnter(os);
                FileTool.padBlank(os, level);
            }
        }



    }



}
