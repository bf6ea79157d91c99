package ralleza.office.dom.uof;

/**
 * 文档中 {@link ItemList} 的另一名称，由 {@link ItemList} 实现。
 */
public interface BookMarkContainer {

    /**
     * This is the same method as on ItemList, so code can use either type name.
     */
    Item addItem(Item item);
}
