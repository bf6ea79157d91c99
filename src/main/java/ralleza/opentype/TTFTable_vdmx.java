/*
 * Declares the "vdmx" tag on a table type that adds no parsing of its own.
 */
package ralleza.opentype;

public class TTFTable_vdmx extends TTFTable {
	public static final String TABLE_TAG = "vdmx"; 
}
