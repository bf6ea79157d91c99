/*
 * Abstract R subtype that forwards its attribute list to R.
 */
package ralleza.office.dom.uof;

import ralleza.office.dom.DomNodeList;

/**
 * 表单样式属性集合（R 的另一名称）。
 */
public abstract class UofObject extends R {

    public UofObject(DomNodeList attributes) {
        super(attributes);
    }
}
