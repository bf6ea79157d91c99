package ralleza.office.dom.uof;

import ralleza.office.dom.NamedNode;

/**
 * 文档中 {@link UOFResourceCollection} 的另一名称，由 {@link UOFResourceCollection} 实现。
 */
public interface ResourceContainer {

    /**
     * The only write path; adds one named node to the resource collection.
     */
    void addElement(NamedNode element);
}
