package ralleza.opentype;

/**
 * This table contains all necessary data (charstrings) to draw the vector-based
 * font instructions using an outline approach.
 *
 */
public class TTFTable_cff extends TTFTable {

    /**
     * Keeps the padding space of the four-character tag; getInstance trims it.
     */
    public static final String TAG = "cff ";

    public TTFTable_cff() {
        super();
    }
}
