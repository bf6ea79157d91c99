package net.sf.renrovik.function;

/**
 * 结果类型
 */
public class ResultType
{
	/** 数字结果 */
	public static final int TYPE_NUMBER = 0;

	/** 布尔结果 */
	public static final int TYPE_BOOLEAN = 1;
}
