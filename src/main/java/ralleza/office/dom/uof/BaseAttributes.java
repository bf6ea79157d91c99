/*
 * Abstract subclass that hands its attribute list to AttributeSet and adds nothing.
 */
package ralleza.office.dom.uof;

import ralleza.office.dom.DomNodeList;

/**
 * 属性集合（AttributeSet 的另一名称），供各类文档属性继承。
 */
public abstract class BaseAttributes extends AttributeSet {

    public BaseAttributes(DomNodeList attributes) {
        super(attributes);
    }
}
