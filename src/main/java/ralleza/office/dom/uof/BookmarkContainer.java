package ralleza.office.dom.uof;

import java.util.List;

/**
 * 文档中 {@link ItemList} 的另一名称，由 {@link ItemList} 实现。
 */
public interface BookmarkContainer {

    /**
     * These are the items as ItemList holds them, under this second type name.
     */
    List<Item> getItems();
}
