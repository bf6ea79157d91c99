package ralleza.office.dom.uof;

/**
 * 摘要中的一个引用。
 */
public class Reference extends Reference2 {
}
