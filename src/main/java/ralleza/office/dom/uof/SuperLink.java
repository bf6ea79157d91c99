package ralleza.office.dom.uof;

/**
 * 文档中 {@link Hyperlink} 的另一名称，由 {@link Hyperlink} 实现。
 */
public interface SuperLink {
}
