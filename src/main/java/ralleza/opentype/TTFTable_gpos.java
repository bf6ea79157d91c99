/*
 * Declares only a tag; all behaviour is inherited from TTFTable.
 */
package ralleza.opentype;

/**
 * 暂未支持
 */
public class TTFTable_gpos extends TTFTable {
	public static final String TAG = "gpos";

}
