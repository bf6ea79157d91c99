/*
 * Declares int identifiers in the 0x2001 block and default font settings.
 */
package ralleza.office.dom;

import ralleza.office.UOFFont;
import ralleza.office.graphics.Color2;

public interface FontDefaults {
    int FONT_ID_BASE = 0x20010000;
    int FONT_ID_LIMIT = 0x20010007;
    int FONT_ID_1 = 0x20010001;

    int FONT_ID_2 = 0x20010002;
    int FONT_ID_3 = 0x20010003;
    int FONT_ID_4 = 0x20010004;
    int FONT_ID_5 = 0x20010005;
    int FONT_ID_6 = 0x20010006;
    int FONT_ID_LAST = 0x20010007;

    float DEFAULT_FONT_SIZE = 12.5F;
    float DEFAULT_SCALE = 100.0F;
    boolean DEFAULT_BOLD = false;

    Color2 DEFAULT_COLOR = Color2.DEFAULT;

    /**
     * This is not a compile-time constant: the call runs once when the interface is initialized,
     * and DEFAULT_EAST_FONT_NAME gets its value from the same method.
     */
    String DEFAULT_FONT_NAME = UOFFont.getDefaultFontName();
    String DEFAULT_EAST_FONT_NAME = UOFFont.getDefaultFontName();
    String DEFAULT_SYMBOL_FONT_NAME = UOFFont.getDefaultLatinFontName();
}
