/*
 * Gives functions placeholder syntax, description and example texts of N/A, which subclasses may
 * override, and makes a function print as its name; subclasses must still supply the name and the
 * evaluation.
 */
package net.sf.renrovik.function;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;

/**
 * Function基类
 */
public abstract class AbstractFunction implements Function {

    /**
     * Function语法为N/A
     * 
     * @see net.sf.renrovik.function.Function#getSyntax()
     */
    @Override
    public String getSyntax() {
        return "N/A";
    }

    /**
     * Function描述为N/A
     * 
     * @see net.sf.renrovik.function.Function#getDescription()
     */
    @Override
    public String getDescription() {
        return "N/A";
    }

    /**
     * Function样例为N/A
     * 
     * @see net.sf.renrovik.function.Function#getExample()
     */
    @Override
    public String getExample() {
        return "N/A";
    }
    
    /**
     * 此Function的字符串形式是函数名
     */
    @Override
    public String toString() {
        // Relies on the subclass name, so a list of functions prints as their names; for example,
        // a DateFunction prints as date.
        return getName();
    }
    
    /**
     * 函数名字
     */
    @Override
    public abstract String getName();
    
    /**
     * 函数的求值
     */
    @Override
    public abstract FunctionResult evaluate(EvalContext context, String data) throws ParseException2;
}
