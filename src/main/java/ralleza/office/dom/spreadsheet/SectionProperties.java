package ralleza.office.dom.spreadsheet;

/**
 * 可复制的表格节点（由 SSCell 实现）。
 */
public interface SectionProperties {

	/** 连同附属对象的副本。 */
	Object cloneDeep();

	/** 只含内容的副本。 */
	Object cloneShallow();
}
