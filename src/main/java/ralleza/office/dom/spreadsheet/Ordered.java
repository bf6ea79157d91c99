package ralleza.office.dom.spreadsheet;

/**
 * 可按索引排序、可复制的表格对象（行、列）。
 *
 * @param <T> 参与比较的对象类型
 */
public interface Ordered<T> {

	/**
	 * 返回对象的副本。
	 */
	Object copyValue();

	/**
	 * 返回对象的完整副本。
	 */
	Object duplicateValue();
}
