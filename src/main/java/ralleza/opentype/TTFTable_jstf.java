/*
 * Defines a table class whose only member is its four-letter tag constant.
 */
package ralleza.opentype;

public class TTFTable_jstf extends TTFTable{
	
	public static final String JSTF_TAG = "jstf";
}
