/*
 * Abstract subtype of UofObject that forwards its attribute list to the UofObject constructor.
 */
package ralleza.office.dom.uof;

import ralleza.office.dom.DomNodeList;

/**
 * 表单组合框属性的基类（UofObject 的另一名称）。
 */
public abstract class UofAttributes extends UofObject {

    public UofAttributes(DomNodeList attributes) {
        super(attributes);
    }
}
