/*
 * Abstract base that passes its attribute list unchanged to the parent constructor.
 */
package ralleza.office.dom.uof;

import ralleza.office.dom.DomNodeList;

/**
 * 属性集合：文字、页面与表单属性的基类。
 */
public abstract class PropertySet extends UofObject {

    public PropertySet(DomNodeList attributes) {
        super(attributes);
    }
}
