package ralleza.office.dom.uof;

/**
 * 文档中 {@link ElementContainer} 的另一名称，由 {@link ElementContainer} 实现。
 */
public interface SuperLinkContainer {
}
