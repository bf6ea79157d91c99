package ralleza.office.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class Color2Test {

	@Test
	public void parsesTheTextFormsOfAColourAndConvertsThem() {
		Color2 c = Color2.parseColor("#FF8000");
		assertEquals(255, c.red);
		assertEquals(128, c.green);
		assertEquals(0, c.blue);
		assertEquals(255, c.alpha);
		assertEquals(new java.awt.Color(255, 128, 0), c.toColor());
		assertEquals("#FF8000", c.getHex());
		assertEquals(0xFFFF8000, c.getRGB());

		Color2 xps = Color2.parseColor("#80FF0000"); // XPS form: alpha first
		assertEquals(128, xps.alpha);
		assertEquals(255, xps.red);
		assertEquals(c, Color2.parseColor("[R 255 128 0]"));
		assertEquals(c, Color2.parseColor("255,128,0"));
		assertEquals(c, Color2.fromCode(0xFF8000));
		assertEquals(c, Color2.fromColor(new java.awt.Color(255, 128, 0)));
	}

	@Test
	public void autoAndEmptyTextAndTheRoundTrip() {
		assertSame(Color2.AUTO, Color2.parseColor("auto"));
		assertEquals("auto", Color2.AUTO.toColorString());
		assertNull(Color2.parseColor(""));
		Color2 c = Color2.fromRgb(1, 2, 3);
		assertEquals(c, Color2.parseColor(Color2.format(c)));
		assertEquals(Color2.fromCode(0x000080), ColorConverter.fromHighlightName("darkBlue"));
		assertEquals(c, ColorConverter.fromHex("010203"));
	}

	@Test(expected = NumberFormatException.class)
	public void aColourTextOfTheWrongLengthIsRefused() {
		Color2.parseColor("#12345");
	}

	@Test
	public void colourSpaceNamesMapToTheirTypes() {
		assertEquals(ColorSpace.TYPE_CMYK, ColorSpace.typeFromName("cmyk"));
		assertEquals(ColorSpace.TYPE_RGB, ColorSpace.typeFromName("unknown"));
	}
}
