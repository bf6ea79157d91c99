/*
 * Writes one CSS background declaration from the color given to the constructor, using its getHex
 * form.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.graphics.Color2;
import ralleza.office.io.wp.HtmlWriter;

import java.io.IOException;
import java.io.Writer;

public class BackgroundStyleWriter implements HtmlWriter {

    Color2 background    = null;
    
    public BackgroundStyleWriter(Color2 fillColor) {
        this.background = fillColor;
    }
    
    @Override
    public void write(Writer os, int level) throws IOException {
        // A null color makes this call throw NullPointerException.
        os.write("background" + ":" + background.getHex()+";");
    }

}
