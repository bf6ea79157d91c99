package net.sf.renrovik;

/**
 * 求值时使用的特殊符号.
 * <p>
 * 单元格的值以 {@link #VALUE_START} 与 {@link #VALUE_END} 包裹后交给求值器, 这样值中的运算符
 * 或逗号不会被再次解析. 两个符号都是控制字符, 去除首尾空白时一并被去掉.
 */
public final class EvalSymbols {

	/** 单元格值的开始符 */
	public static final char VALUE_START = '\u0002';

	/** 单元格值的结束符 */
	public static final char VALUE_END = '\u0003';

	/** 缺省参数(或不存在的单元格)的占位值 */
	public static final String MISSING_VALUE = "_\u001a_";

	private EvalSymbols() {
	}
}
