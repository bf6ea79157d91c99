package ralleza.office.dom.uof;

import ralleza.office.dom.DomNodeList;

/**
 * 属性集合：表单控件属性的基类（AttributeSet 的另一名称）。
 */
public abstract class R extends AttributeSet {

    public R(DomNodeList attributes) {
        super(attributes);
    }
}
