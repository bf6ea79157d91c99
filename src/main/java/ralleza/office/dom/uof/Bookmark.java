package ralleza.office.dom.uof;

/**
 * 文档中 {@link Item} 的另一名称，由 {@link Item} 实现。
 */
public interface Bookmark {
}
