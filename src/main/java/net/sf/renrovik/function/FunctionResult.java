/*
 * Holds a function's result as text plus a code from ResultType: numbers are kept in their
 * String.valueOf form, booleans become TRUE or FALSE, and other text is accepted only with a valid
 * code.
 */
package net.sf.renrovik.function;

import net.sf.renrovik.ParseException2;

/**
 * Function求值结果
 */
public class FunctionResult {

    /** 求值结果对应的值 */
    private String value;

    /** 求值结果的类型,不是值的类型 */
    private int type;

    /**
     * 数字类型的返回值
     * 
     * @param result
     *            数字
     */
    public FunctionResult(double result) {
        // An int argument widens to this double constructor, so 22 is stored as 22.0.
        this.value = String.valueOf(result);
        this.type = ResultType.TYPE_NUMBER;
    }

    /**
     * 布尔类型的返回值
     * 
     * @param result
     *            true/false
     */
    public FunctionResult(boolean result) {
        this.value = result ? "TRUE" : "FALSE";
        this.type = ResultType.TYPE_BOOLEAN;
    }

    /**
     * 字符类型的返回值
     * 
     * @param result
     *            求值结果
     * @param type
     *            结果类型
     * @exception net.sf.renrovik.ParseException2
     *                结果类型异常
     * 
     */
    public FunctionResult(String result, int type) throws ParseException2 {

        // Only codes from TYPE_NUMBER to TYPE_BOOLEAN, that is 0 and 1, pass this check; the text
        // itself is stored without checks.
        if (type < ResultType.TYPE_NUMBER || type > ResultType.TYPE_BOOLEAN) {
            throw new ParseException2("Invalid function result type.");
        }

        this.value = result;
        this.type = type;
    }

    /**
     * 得到求值结果对应的值
     */
    public String getValue() {
        return value;
    }

    /**
     * 结果类型
     */
    public int getType() {
        return type;
    }
}
