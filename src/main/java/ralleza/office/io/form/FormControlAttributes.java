package ralleza.office.io.form;

import ralleza.office.io.uof.XmlNames;

/**
 * 表单控件元素属性。
 * 
 */
public interface FormControlAttributes extends XmlNames {

    /** 标识 */
    String IDENTIFIER = "表单:标识";

    /** 名称 */
    String NAME = "表单:名称";

    /** 类型 */
    String TYPE = "表单:类型";
}
