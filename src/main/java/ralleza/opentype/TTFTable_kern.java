/*
 * Declares a table type that adds nothing beyond its tag constant.
 */
package ralleza.opentype;

public class TTFTable_kern extends TTFTable {
	
	public static final String KERN_TAG = "kern";
}
