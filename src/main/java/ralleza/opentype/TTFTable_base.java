package ralleza.opentype;

/**
 * The BASE table; its content is only kept as raw bytes.
 *
 */

public class TTFTable_base extends TTFTable {

    /**
     * Lower-case form of the tag, matching the class lookup in getInstance.
     */
    public static final String TAG = "base";

    public TTFTable_base() {
        super();
    }

}
