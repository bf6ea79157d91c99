/*
 * Declares only a tag; all behaviour is inherited from TTFTable.
 */
package ralleza.opentype;

/**
 * 暂不支持
 */
public class TTFTable_ebdt extends TTFTable {
	public static final String TAG = "ebdt";

}
