/*
 * Abstract R subtype whose constructor forwards the attribute list to R.
 */
package ralleza.office.dom.uof;

import ralleza.office.dom.DomNodeList;

/**
 * 表单内嵌框架属性的基类（R 的另一名称）。
 */
public abstract class UOFAttribute extends R {

    public UOFAttribute(DomNodeList attributes) {
        super(attributes);
    }
}
