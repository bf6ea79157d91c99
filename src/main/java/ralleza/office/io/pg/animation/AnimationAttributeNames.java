/*
 * Declares three qualified animation attribute names alongside the XML name constants it inherits.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.io.uof.XmlNames;

public interface AnimationAttributeNames extends XmlNames {

	public static final String ID_ATTR = "演:标识符";
	public static final String NAME_ATTR = "演:名称";
	public static final String TYPE_ATTR4 = "演:类型";

}
