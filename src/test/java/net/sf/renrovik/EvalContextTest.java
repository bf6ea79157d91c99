/*
 * Builds one evaluator and checks either the text it returns for a formula or the exception it
 * throws. setUp registers the operators and adds every group's functions to a prototype context,
 * then installs a reference expander that reads the cells map, and the tests run on a copy of that
 * prototype. The cells are filled after the copy is made. This works because the expander reads
 * the map only when a formula is evaluated. Error results arrive as ErrorValueException carrying
 * an ErrorResult, while a wrong argument count and an unbalanced parenthesis throw exceptions of
 * their own.
 */
package net.sf.renrovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.renrovik.error.ArgumentCountException;
import net.sf.renrovik.error.ErrorValueException;
import net.sf.renrovik.function.FunctionGroup;
import net.sf.renrovik.function.datetime.DateFunctionGroup;
import net.sf.renrovik.function.math.MathFunctions;
import net.sf.renrovik.function.statistics.StatisticsFunctions;
import net.sf.renrovik.logic.LogicFunctionGroup;
import net.sf.renrovik.operator.*;
import net.sf.renrovik.ss.ErrorResult;

import org.junit.Before;
import org.junit.Test;

/**
 * Evaluates formulas the way FormulaEngine sets its evaluator up (its operators and function
 * groups), on cells that the test fills. Cell references are expanded as RefExpander does: each
 * value wrapped, the cells of a range joined by the record separator.
 */
public class EvalContextTest {

	/**
	 * Keyed by column letter and row number, such as A1; a missing key stands for an empty cell.
	 */
	private final Map<String, String> cells = new HashMap<String, String>();
	private EvalContext ctx;

	@Before
	public void setUp() {
		List<Operator> ops = new ArrayList<Operator>();
		for (Operator op : new Operator[] { new OpenParenthesisOperator(), new ClosedParenthesisOperator(),
				new AdditionOperator(), new SubtractionOperator(), new MultiplicationOperator(),
				new DivisionOperator(), new EqualOperator(), new NotEqualOperator(),
				new LessThanOrEqualOperator(), new LessThanOperator(), new GreaterThanOrEqualOperator(),
				new GreaterThanOperator(), new BooleanAndOperator(), new BooleanOrOperator(),
				new BooleanNotOperator(), new ModulusOperator() }) {
			ops.add(op);
		}
		EvalContext proto = new EvalContext(ops);
		for (FunctionGroup g : new FunctionGroup[] { new MathFunctions(), new LogicFunctionGroup(),
				new DateFunctionGroup(), new StatisticsFunctions() }) {
			g.addFunctions(proto);
		}
		// A reference that is neither a range nor a single cell name is returned unchanged.
		// Otherwise only the first letter of the start is used as the column, and the rows from
		// start to end are walked, so A1:A6 yields six wrapped values. A cell with no value is
		// wrapped with the fixed empty-cell text instead.
		proto.setRefExpander(new ReferenceExpander<Object>() {
			public String expandReferences(Object node, String ref) {
				String[] range = ref.toUpperCase().split(":");
				// A single token that does not look like a cell name passes through untouched.
				if (range.length == 1 && !ref.matches("[A-Za-z]+[0-9]+")) {
					return ref;
				}
				StringBuilder sb = new StringBuilder();
				char col = range[0].charAt(0);
				int from = Integer.parseInt(range[0].substring(1));
				// For a single cell the last element of range is the cell itself, so from equals
				// to and exactly one value is produced.
				int to = Integer.parseInt(range[range.length - 1].substring(1));
				for (int r = from; r <= to; r++) {
					String v = cells.get("" + col + r);
					// The record separator goes only before the second and later values.
					sb.append(r > from ? "\u001e" : "").append(EvalSymbols.VALUE_START)
							.append(v == null ? "_\u001a_" : v).append(EvalSymbols.VALUE_END);
				}
				return sb.toString();
			}
		});
		// The tests evaluate on a copy, which leaves the prototype as it was built.
		ctx = proto.copy();
		cells.put("A1", "4");
		cells.put("A2", "2");
		cells.put("A3", "text");
		// A4 is left unset so that the range A1:A6 contains one empty cell.
		cells.put("A5", "4");
		cells.put("A6", "9");
	}

	private String eval(String formula) throws ParseException2 {
		return ctx.evaluate(formula);
	}

	private double num(String formula) throws ParseException2 {
		return Double.parseDouble(eval(formula));
	}

	@Test
	public void arithmeticFollowsPrecedenceAndParentheses() throws Exception {
		assertEquals(7.0, num("1+2*3"), 0);
		assertEquals(9.0, num("(1+2)*3"), 0);
		assertEquals(3.0, num("10-4-3"), 0);
		// Here -A1/2*-1 is -4/2*-1 = 2, 7 % 3 is 1 and (A2) is 2, giving 2 + 1 + 2 = 5.
		assertEquals(5.0, num("-A1/2*-1 + 7 % 3 + (A2)"), 0);
	}

	@Test
	public void comparisonsAndLogicFunctions() throws Exception {
		assertEquals("big", eval("IF(A1>=A2*2,\"big\",\"small\")"));
		// AND is TRUE only if NOT(A3="TEXT"=FALSE) is true. That needs "text" = "TEXT" to be true,
		// so text comparison must ignore case.
		assertEquals("TRUE", eval("AND(A1<>A2, NOT(A3=\"TEXT\"=FALSE), OR(0, 1<2))"));
		// !(A1 = 4) is false and 1 > 2 && TRUE is false, so the result is FALSE whichever of &&
		// and || binds first.
		assertEquals("FALSE", eval("!(A1 = 4) || 1 > 2 && TRUE"));
		// an omitted argument takes the function's default
		assertEquals("0", eval("IF(A1<0,1,)"));
	}

	@Test
	public void statisticsOverARangeSkipTextAndEmptyCells() throws Exception {
		// A1:A6 holds 4, 2, text, (empty), 4, 9
		assertEquals(19.0, num("SUM(A1:A6)"), 0);
		// The four numbers sum to 19, and 19 / 4 = 4.75; neither the text cell nor the empty cell
		// counts toward the sum or the divisor.
		assertEquals(4.75, num("AVERAGE(A1:A6)"), 0);
		assertEquals(4.0, num("COUNT(A1:A6)"), 0);
		assertEquals(2.0, num("MIN(A1:A6)"), 0);
		// The literal 1 is an extra argument that lies below the maximum of the range.
		assertEquals(9.0, num("MAX(A1:A6, 1)"), 0);
		// 4, 2, 4 and 9 sort to 2, 4, 4, 9, whose median is (4 + 4) / 2 = 4; 4 is also the only
		// repeated value, which is why MODE gives 4 as well.
		assertEquals(4.0, num("MEDIAN(A1:A2, A5:A6)"), 0);
		assertEquals(4.0, num("MODE(A1:A2, A5:A6)"), 0);
	}

	@Test
	public void dateFunctions() throws Exception {
		assertEquals(39683.0, num("DATE(2008,8,23)"), 0);
		// EDATE moves by whole months, and its result is compared with the same day built directly
		// by DATE.
		assertEquals(num("DATE(2011,2,3)"), num("EDATE(DATE(2010,12,3),2)"), 0);
		assertEquals(num("DATE(2012,2,29)"), num("EOMONTH(DATE(2012,1,31),1)"), 0);
		assertEquals(3.0, num("WEEKDAY(DATE(2010,12,28))"), 0);
	}

	@Test
	public void mathFunctions() throws Exception {
		// ATAN2(1,1) is a quarter of pi, which DEGREES turns into 45; the tolerance allows for
		// floating-point rounding.
		assertEquals(45.0, num("DEGREES(ATAN2(1,1))"), 1e-9);
		// CEILING rounds 5 up to the next multiple of 3.
		assertEquals(6.0, num("CEILING(5,3)"), 0);
	}

	@Test
	public void mistakesGiveTheirErrorResult() throws Exception {
		// A2-2 is zero, so the division has no result.
		assertError("A1/(A2-2)", ErrorResult.DIV_ZERO);
		assertError("ATAN2(0,0)", ErrorResult.DIV_ZERO);
		// Text used in arithmetic gives VALUE.
		assertError("A3*2", ErrorResult.VALUE);
		// No value repeats, so MODE has nothing to return.
		assertError("MODE(1,2,3)", ErrorResult.NA);
		assertError("CEILING(5,-1)", ErrorResult.NUM);
		assertError("NOSUCH(1)", ErrorResult.NAME);
		// An extra argument does not produce an error result; it throws an exception of its own.
		try {
			eval("DEGREES(1,2)");
			fail();
		} catch (ArgumentCountException expected) {
		}
		try {
			eval("(1+2");
			fail();
		} catch (ParseException2 expected) {
		}
	}

	/**
	 * If eval returns, the test fails and names what came back. If it throws ErrorValueException,
	 * the error value must be the very ErrorResult instance expected. Any other exception
	 * propagates and fails the test.
	 */
	private void assertError(String formula, ErrorResult result) throws ParseException2 {
		try {
			fail(formula + " gave " + eval(formula));
		} catch (ErrorValueException e) {
			assertSame(formula, result, e.getErrorValue());
		}
	}
}
