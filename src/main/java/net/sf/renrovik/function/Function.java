package net.sf.renrovik.function;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;

/**
 * Function接口
 *
 */
public interface Function
{
		/** Function参数分隔符 */
		public static final char SEPARATOR = '\u001E';

		/**
		 * 函数名
		 */
		public String getName();

		/**
		 * 函数语法
		 */
		public String getSyntax();

		/**
		 * 函数描述
		 */
		public String getDescription();

		/**
		 * 函数样例
		 */
		public String getExample();		

		/**
		 * 函数求值
		 * @param context 表求值上下文
		 * @param data 函数运行时参数
		 * @return 返回求值结果
		 */
		public FunctionResult evaluate(EvalContext context, String data) throws ParseException2;
}
