package ralleza.office.dom.uof;

import java.util.List;

/**
 * 文档中 {@link ElementContainer} 的另一名称，由 {@link ElementContainer} 实现。
 */
public interface SuperLinkContainer {

    /**
     * The add and read side of the hyperlink list in ElementContainer.
     */
    void addElement(Hyperlink element);
    List<Hyperlink> getElements();
}
