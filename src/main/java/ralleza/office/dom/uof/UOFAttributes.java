/*
 * Another abstract R subtype; its constructor only forwards the attribute list upward.
 */
package ralleza.office.dom.uof;

import ralleza.office.dom.DomNodeList;

/**
 * 表单小程序属性的基类（R 的另一名称）。
 */
public abstract class UOFAttributes extends R {

    public UOFAttributes(DomNodeList attributes) {
        super(attributes);
    }
}
