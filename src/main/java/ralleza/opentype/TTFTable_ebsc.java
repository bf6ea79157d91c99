/*
 * Declares only a tag; all behaviour is inherited from TTFTable.
 */
package ralleza.opentype;

/**
 * 暂时不支持
 */
public class TTFTable_ebsc extends TTFTable {
	public static final String TAG = "ebsc";

}
