package ralleza.office.display;

import java.math.BigDecimal;

/**
 * Turns the value of a spreadsheet cell into the text the cell shows: numbers without a
 * needless ".0" or exponent, booleans as TRUE and FALSE, other values as their text.
 */
public class CellValueFormatter {
	private static final CellValueFormatter INSTANCE = new CellValueFormatter();

	public static CellValueFormatter getInstance() {
		return INSTANCE;
	}

	/** The text of the value; null gives "". The cell is the one the value belongs to. */
	public String format(Object cell, Object value) {
		// An empty cell shows nothing rather than "null".
		if (value == null) {
			return "";
		}
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
		}
		if (value instanceof Double || value instanceof Float) {
			double d = ((Number) value).doubleValue();
			// NaN and the infinities have no BigDecimal form, so they keep Java's text: NaN,
			// Infinity, -Infinity.
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				return String.valueOf(d);
			}
			// Double.toString gives the shortest text that reads back as the same double, so
			// 1.0E10 becomes 10000000000 and 2.50 becomes 2.5. A Float is widened first: 0.1f
			// shows as 0.10000000149011612.
			return new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
		}
		return value.toString();
	}
}
