/*
 * Shared form attribute names, with the page layout constants inherited by every implementer.
 */
package ralleza.office.io.form2;

import ralleza.office.io.uof2.PageLayoutConstants;

public interface ElementAttributes extends PageLayoutConstants {
	public static final String ATTR_ID = "表单:标识";
	public static final String ATTR_NAME = "表单:名称";
	public static final String ATTR_TYPE = "表单:类型";

}
