/*
 * Evaluates spreadsheet formulas directly from their text, with no syntax tree. tokenize splits
 * the formula, and the inner Parser walks the tokens by precedence climbing, applying each
 * operator and function as soon as its operands are known. The shared state is the operators, the
 * function table, the reference expander and the current cell node. copy gives each cell its own
 * function table and cell node while sharing the sorted operator list. A formula that names cells
 * needs setRefExpander first, because without an expander every such name fails with
 * ErrorResult.NAME.
 */
package net.sf.renrovik;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.sf.renrovik.error.ErrorValueException;
import net.sf.renrovik.error.EvalException;
import net.sf.renrovik.error.value.ValueException;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.operator.AbstractOperator;
import net.sf.renrovik.operator.ClosedParenthesisOperator;
import net.sf.renrovik.operator.OpenParenthesisOperator;
import net.sf.renrovik.operator.Operator;
import net.sf.renrovik.ss.ErrorResult;

/**
 * 公式的求值上下文: 持有运算符, 函数, 单元格引用的展开器及发起计算的单元格节点, 并对公式求值.
 * <p>
 * 值在求值时都是文本: 数字, TRUE/FALSE, 带引号的文本, 或包裹起来的单元格的值. 函数的参数先求值,
 * 再以 {@link Function#SEPARATOR} 连接交给函数; 没有参数时为null, 空的参数为
 * {@link EvalSymbols#MISSING_VALUE}.
 */
public class EvalContext {

	/** 运算符, 按符号长度从长到短, 使 "<=" 先于 "<" 匹配 */
	private final List<Operator> operators;

	/** 函数, 按小写的函数名 */
	private final Map<String, Function> functions;

	/** 已知的函数名(小写) */
	private final Set<String> functionNames;

	/**
	 * Turns a cell or range reference into its value relative to cellNode. While it is null, no
	 * reference can resolve.
	 */
	private ReferenceExpander<?> refExpander;

	private Object cellNode;

	public EvalContext(List<Operator> operators) {
		this.operators = new ArrayList<Operator>(operators);
		// List.sort is stable, so operators whose symbols have equal length keep the order they
		// were given in.
		this.operators.sort((a, b) -> b.getSymbol().length() - a.getSymbol().length());
		this.functions = new HashMap<String, Function>();
		this.functionNames = new HashSet<String>();
	}

	private EvalContext(EvalContext prototype) {
		// The operator list is shared, not copied. The function table and name set are copied, so
		// functions added to a copy stay out of the prototype.
		this.operators = prototype.operators;
		this.functions = new HashMap<String, Function>(prototype.functions);
		this.functionNames = new HashSet<String>(prototype.functionNames);
		this.refExpander = prototype.refExpander;
		this.cellNode = prototype.cellNode;
	}

	public void addFunction(Function function) {
		String name = function.getName().toLowerCase(Locale.ROOT);
		functions.put(name, function);
		functionNames.add(name);
	}

	/**
	 * Registers a name without its implementation, so a call to it fails as not loaded rather than
	 * as an unknown function.
	 */
	public void addFunctionName(String name) {
		functionNames.add(name.toLowerCase(Locale.ROOT));
	}

	public void setRefExpander(ReferenceExpander<?> refExpander) {
		this.refExpander = refExpander;
	}

	public void setCellNode(Object cellNode) {
		this.cellNode = cellNode;
	}

	/**
	 * 复制运算符与函数, 各单元格使用自己的副本.
	 */
	public EvalContext copy() {
		return new EvalContext(this);
	}

	/**
	 * 对公式(不带开头的 "=")求值.
	 * 
	 * @return 结果的内容: 文本不带引号, 单元格的值不带包裹符
	 */
	public String evaluate(String expression) throws ParseException2 {
		List<Token> tokens = tokenize(expression);
		Parser parser = new Parser(tokens);
		String value = parser.expression();
		// Parsing stops at the first token it cannot use, so any tokens left over mean text after
		// a complete formula. For example, "1 2" stops after the 1.
		if (parser.pos < tokens.size()) {
			throw new ParseException2("公式中多余的内容: " + tokens.get(parser.pos).text);
		}
		// A value holding the argument separator is several values, which cannot be a final
		// result.
		if (value.indexOf(Function.SEPARATOR) >= 0) {
			throw new ValueException("单元格范围不能作为单个值");
		}
		return AbstractOperator.plainValue(value);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private String expand(String reference) throws ParseException2 {
		// The raw cast lets the wildcard-typed expander take the untyped cell node.
		return ((ReferenceExpander) refExpander).expandReferences(cellNode, reference);
	}

	private enum Kind {
		NUMBER, TEXT, NAME, COMMA, OPERATOR
	}

	private static final class Token {
		final Kind kind;
		final String text;
		/**
		 * Set only for OPERATOR tokens and null for the other kinds.
		 */
		final Operator operator;

		Token(Kind kind, String text, Operator operator) {
			this.kind = kind;
			this.text = text;
			this.operator = operator;
		}
	}

	private static boolean isNameStart(char c) {
		// A quote starts a quoted sheet prefix such as 'My Sheet'!A1.
		return Character.isLetter(c) || c == '_' || c == '$' || c == '\'';
	}

	private static boolean isNamePart(char c) {
		// Dots and '!' keep a sheet-qualified reference such as Sheet1!A1 in one name.
		return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.' || c == '!';
	}

	/** 名称(单元格引用, 函数名)的结束位置, 可带 '工作表'! 前缀 */
	private static int nameEnd(String s, int i) throws ParseException2 {
		// For "'My Sheet'!A1+1" starting at 0, the closing quote is at 9. Then '!', 'A' and '1'
		// are taken, and the result is 13, the index of '+'.
		if (s.charAt(i) == '\'') {
			int q = s.indexOf('\'', i + 1);
			if (q < 0) {
				throw new ParseException2("工作表名称缺少结束的单引号");
			}
			i = q + 1;
		}
		while (i < s.length() && isNamePart(s.charAt(i))) {
			i++;
		}
		return i;
	}

	private static int numberEnd(String s, int i) {
		while (i < s.length() && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) {
			i++;
		}
		// An exponent is taken only when a digit follows the 'e' and its optional sign. "1.5E-3*2"
		// ends at 6, while in "2e+x" the number ends at 1 and the 'e' is left to start a name.
		if (i + 1 < s.length() && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
			int j = i + 1;
			if (s.charAt(j) == '+' || s.charAt(j) == '-') {
				j++;
			}
			if (j < s.length() && Character.isDigit(s.charAt(j))) {
				i = j;
				while (i < s.length() && Character.isDigit(s.charAt(i))) {
					i++;
				}
			}
		}
		return i;
	}

	private static int skipSpaces(String s, int i) {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		return i;
	}

	/**
	 * 把公式拆成记号. 名称或行号后跟冒号时与冒号后的部分合成一个单元格范围.
	 */
	private List<Token> tokenize(String s) throws ParseException2 {
		List<Token> tokens = new ArrayList<Token>();
		int i = 0;
		while ((i = skipSpaces(s, i)) < s.length()) {
			char c = s.charAt(i);
			if (c == '"') {
				int j = i + 1;
				while (true) {
					if (j >= s.length()) {
						throw new ParseException2("文本缺少结束的引号");
					}
					if (s.charAt(j) == '"') {
						// A doubled quote inside text is an escaped quote, so "a""b" stays one
						// token, and the token keeps its outer quotes.
						if (j + 1 < s.length() && s.charAt(j + 1) == '"') {
							j += 2;
							continue;
						}
						break;
					}
					j++;
				}
				tokens.add(new Token(Kind.TEXT, s.substring(i, j + 1), null));
				i = j + 1;
			} else if (c == EvalSymbols.VALUE_START) {
				// The first end marker found from here closes the value, so a wrapped value cannot
				// contain the end marker itself.
				int j = s.indexOf(EvalSymbols.VALUE_END, i);
				if (j < 0) {
					throw new ParseException2("单元格的值缺少结束符");
				}
				tokens.add(new Token(Kind.TEXT, s.substring(i, j + 1), null));
				i = j + 1;
			} else if (c == ',') {
				tokens.add(new Token(Kind.COMMA, ",", null));
				i++;
			} else if (Character.isDigit(c) || (c == '.' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))
					|| isNameStart(c)) {
				// A leading digit, or a '.' before a digit, makes a number, while a letter, '_',
				// '$' or quote makes a name.
				boolean number = !isNameStart(c);
				int j = number ? numberEnd(s, i) : nameEnd(s, i);
				String text = s.substring(i, j);
				int k = skipSpaces(s, j);
				// Spaces around the colon are skipped, so "A1 : B2" becomes the single name
				// "A1:B2". A number before a colon also makes a name, so the row range 1:3 is a
				// NAME token.
				if (k < s.length() && s.charAt(k) == ':') {
					int from = skipSpaces(s, k + 1);
					if (from >= s.length() || !(isNamePart(s.charAt(from)) || s.charAt(from) == '\'')) {
						throw new ParseException2("单元格范围不完整: " + text);
					}
					j = nameEnd(s, from);
					text = text + ":" + s.substring(from, j);
					number = false;
				}
				tokens.add(new Token(number ? Kind.NUMBER : Kind.NAME, text, null));
				i = j;
			} else {
				Operator found = null;
				for (Operator op : operators) {
					// Because the operators are sorted longest first, the first match is the
					// longest symbol at this position.
					if (s.startsWith(op.getSymbol(), i)) {
						found = op;
						break;
					}
				}
				if (found == null) {
					throw new ParseException2("无法识别的字符: " + c);
				}
				tokens.add(new Token(Kind.OPERATOR, found.getSymbol(), found));
				i += found.getSymbol().length();
			}
		}
		return tokens;
	}

	/**
	 * 按运算符的优先级求值(优先级相同时从左到右), 前缀运算符最先计算.
	 */
	private final class Parser {
		private final List<Token> tokens;
		private int pos;

		Parser(List<Token> tokens) {
			this.tokens = tokens;
		}

		private Token peek() {
			return pos < tokens.size() ? tokens.get(pos) : null;
		}

		private boolean peekOperator(Class<? extends Operator> type) {
			Token t = peek();
			return t != null && t.kind == Kind.OPERATOR && type.isInstance(t.operator);
		}

		String expression() throws ParseException2 {
			return expression(1);
		}

		private String expression(int minPrecedence) throws ParseException2 {
			String left = operand();
			Token t;
			while ((t = peek()) != null && t.kind == Kind.OPERATOR) {
				int precedence = t.operator.getPrecedence();
				// An operator with precedence 0 or less, or one ranked below minPrecedence, is
				// left unconsumed for the caller.
				if (precedence <= 0 || precedence < minPrecedence) {
					break;
				}
				pos++;
				// The right side only takes operators ranked strictly higher, which makes equal
				// ranks left-associative. "1-2-3" is evaluated as (1-2)-3, and if '*' ranks above
				// '+', "1+2*3" gives 1+(2*3).
				String right = expression(precedence + 1);
				left = t.operator.evaluate(left, right);
			}
			return left;
		}

		private void expectClose() throws ParseException2 {
			if (!peekOperator(ClosedParenthesisOperator.class)) {
				throw new ParseException2("缺少右括号");
			}
			pos++;
		}

		private String operand() throws ParseException2 {
			Token t = peek();
			if (t == null) {
				throw new ParseException2("公式不完整");
			}
			pos++;
			switch (t.kind) {
			case NUMBER:
			case TEXT:
				return t.text;
			case NAME:
				return name(t.text);
			case OPERATOR:
				if (t.operator instanceof OpenParenthesisOperator) {
					// Parentheses restart at the lowest precedence and then require the matching
					// ')'.
					String value = expression(1);
					expectClose();
					return value;
				}
				if (t.operator.isUnary()) {
					// A prefix operator takes only the next operand, so it binds tighter than any
					// binary operator. With a '^' operator, "-2^2" squares -2.
					return t.operator.evaluate(operand());
				}
				throw new ParseException2("运算符 " + t.text + " 前缺少运算数");
			default:
				throw new ParseException2("逗号只能分隔函数的参数");
			}
		}

		private String name(String text) throws ParseException2 {
			if (peekOperator(OpenParenthesisOperator.class)) {
				pos++;
				return call(text.toLowerCase(Locale.ROOT));
			}
			// TRUE and FALSE are matched in any case and returned in upper case.
			if ("TRUE".equalsIgnoreCase(text) || "FALSE".equalsIgnoreCase(text)) {
				return text.toUpperCase(Locale.ROOT);
			}
			if (refExpander != null) {
				String value = expand(text);
				// An expander that returns the text unchanged means the name is not a reference,
				// so it falls through to the NAME error.
				if (!text.equals(value)) {
					return value;
				}
			}
			throw new ErrorValueException(ErrorResult.NAME, "无法识别的名称: " + text);
		}

		private String call(String name) throws ParseException2 {
			Function function = functions.get(name);
			if (function == null) {
				// A registered name without an implementation is a loading problem, reported apart
				// from an unknown name.
				if (functionNames.contains(name)) {
					throw new EvalException("函数未加载: " + name);
				}
				throw new ErrorValueException(ErrorResult.NAME, "未知的函数: " + name);
			}
			String data = null;
			// With "f()", data stays null, meaning no arguments at all.
			if (!peekOperator(ClosedParenthesisOperator.class)) {
				StringBuilder args = new StringBuilder();
				while (true) {
					Token t = peek();
					boolean empty = t != null
							&& (t.kind == Kind.COMMA || peekOperator(ClosedParenthesisOperator.class));
					args.append(empty ? EvalSymbols.MISSING_VALUE : expression(1));
					if (peek() != null && peek().kind == Kind.COMMA) {
						pos++;
						args.append(Function.SEPARATOR);
					} else {
						break;
					}
				}
				data = args.toString();
			}
			expectClose();
			// The function gets this EvalContext and the joined argument text, and only the value
			// string of its result is used.
			return function.evaluate(EvalContext.this, data).getValue();
		}
	}
}
