/*
 * Declares only a tag constant; every behaviour of this table type is inherited from TTFTable.
 */
package ralleza.opentype;

public class TTFTable_pclt extends TTFTable {
	public static final String TABLE_TAG = "pclt";
}
