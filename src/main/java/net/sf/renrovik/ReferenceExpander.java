package net.sf.renrovik;

/**
 * 把单元格引用或单元格范围换成单元格的值(见 net.sf.renrovik.ss.RefExpander).
 *
 * @param <C> 发起计算的单元格节点
 */
public interface ReferenceExpander<C> {

	/**
	 * @return 单元格的值, 范围的各个值以 {@link net.sf.renrovik.function.Function#SEPARATOR} 连接;
	 *         不是引用时原样返回
	 */
	String expandReferences(C context, String reference) throws ParseException2;
}
