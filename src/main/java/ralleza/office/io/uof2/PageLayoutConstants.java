/*
 * Attribute names for page margins, paper type and dimensions; the margin, length and width names
 * match those AnchorHandler declares.
 */
package ralleza.office.io.uof2;

/**
 * 页面布局常量
 *
 */
public interface PageLayoutConstants {
	
	public static final String left = "左_C608";
	public static final String right = "右_C60A";
	public static final String top = "上_C609";
	public static final String bottom = "下_C60B";
	
	public static final String paperType = "纸型_C60C";
	
	public static final String length = "长_C604";
	public static final String width = "宽_C605";

}
