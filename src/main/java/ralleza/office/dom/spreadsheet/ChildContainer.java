/*
 * Lets callers test a node for emptiness and copy it in two ways.
 */
package ralleza.office.dom.spreadsheet;

/**
 * 可复制的子节点容器。
 */
public interface ChildContainer {

	boolean isEmptyNode();

	/** 连同内容的副本。 */
	Object deepCopy();

	/** 不含内容的副本。 */
	Object emptyCopy();
}
