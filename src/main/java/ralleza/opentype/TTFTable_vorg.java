/*
 * Declares the "vorg" tag on a table type with no members beyond that tag.
 */
package ralleza.opentype;

public class TTFTable_vorg extends TTFTable {
	public static final String TABLE_TAG = "vorg";
}
