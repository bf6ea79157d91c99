package ralleza.opentype;

/**
 * 暂未支持
 */
public class TTFTable_gdef extends TTFTable {
	public static final String TAG = "gdef";

}
