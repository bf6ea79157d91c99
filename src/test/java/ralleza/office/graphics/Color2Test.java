/*
 * The tests check how Color2.parseColor reads its text forms. Six hex digits read as rrggbb and
 * eight as alpha first; format and getValue output parse back to an equal colour; and text of
 * another length is refused.
 */
package ralleza.office.graphics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The text forms of the model's colours, as the readers and writers of every format use them. */
public class Color2Test {

	@Test
	public void sixHexDigitsAreRrggbbEvenWhenTheyAreAllDigits() {
		// "808080" is read as hex rrggbb, never as a decimal number.
		assertEquals(Color2.fromRgb(0x80, 0x80, 0x80), Color2.parseColor("808080"));
		assertEquals(Color2.fromRgb(0, 0, 0x80), Color2.parseColor("000080"));
		assertEquals(Color2.fromRgb(0xFF, 0x80, 0), Color2.parseColor("#FF8000"));
	}

	@Test
	public void whatIsWrittenReadsBackAsTheSameColour() {
		// With eight digits, the leading 0x80 is the alpha, which is 128.
		Color2 halfRed = Color2.parseColor("#80FF0000");
		assertEquals(128, halfRed.alpha);
		for (Color2 c : new Color2[] { halfRed, Color2.NONE, Color2.fromRgb(1, 2, 3), Color2.AUTO }) {
			assertEquals(c, Color2.parseColor(Color2.format(c)));
			// Both text forms must round-trip, including the special values NONE and AUTO.
			assertEquals(c, Color2.parseColor(c.getValue()));
		}
	}

	@Test(expected = NumberFormatException.class)
	public void aColourTextOfTheWrongLengthIsRefused() {
		// Five digits after the '#' match neither six nor eight, so NumberFormatException is
		// thrown.
		Color2.parseColor("#12345");
	}
}
