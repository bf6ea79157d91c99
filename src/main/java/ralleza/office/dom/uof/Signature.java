package ralleza.office.dom.uof;


/**
 * 文档中 {@link Signature2} 的另一名称，由 {@link Signature2} 实现。
 */
public interface Signature {
}
