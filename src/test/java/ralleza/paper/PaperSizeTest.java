/*
 * Checks PaperSize lookup by point size, name and code name, and the round trip of a landscape
 * PageSetup through a java.awt.print.PageFormat.
 */
package ralleza.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.print.PageFormat;

import org.junit.Test;

public class PaperSizeTest {
	/**
	 * Points per millimetre, 72 / 25.4 ≈ 2.835, so 210 * MM is the A4 width in points, about
	 * 595.3.
	 */
	private static final float MM = 72f / 25.4f;

	@Test
	public void sizeInPointsFindsThePaper() {
		assertSame(PaperSize.A4, PaperSize.findBySize(210 * MM, 297 * MM));
		assertEquals("A4", PaperSize.nameForSize(PaperSize.A4.getWidthPoints(), PaperSize.A4.getHeightPoints()));
	}

	@Test
	public void sizeWithinTheToleranceStillMatches() {
		// 1.5 mm off on the long side of A4 is inside the 2 mm tolerance
		assertSame(PaperSize.A4, PaperSize.findBySize(211.5f * MM, 295.5f * MM));
		// 213 mm is 3 mm over the A4 width, past the tolerance, so no paper matches.
		assertNull(PaperSize.findBySize(213f * MM, 297 * MM));
	}

	@Test
	public void swappedOrUnknownSizeIsCustom() {
		// The A4 sides given in landscape order find no paper.
		assertNull(PaperSize.findBySize(297 * MM, 210 * MM));
		assertEquals("custom", PaperSize.nameForSize(100, 100));
	}

	@Test
	public void codeNameLookupTakesTheFirstMatch() {
		assertSame(PaperSize.B4, PaperSize.findByCodeName("B4"));
		assertNull(PaperSize.findByName(null));
	}

	@Test
	public void landscapeSetupGoesToAndComesBackFromALandscapePageFormat() {
		PageSetup a4 = PageSetup.forPaperName("A4");
		a4.setLandscape(true);
		PageFormat format = a4.toPageFormat();
		assertEquals(PageFormat.LANDSCAPE, format.getOrientation());
		// In landscape the PageFormat reports the long side as its width. The delta allows 1 point
		// of rounding.
		assertEquals(297 * MM, format.getWidth(), 1);
		assertEquals(210 * MM, format.getHeight(), 1);
		PageSetup back = PageSetup.fromPageFormat(format);
		assertTrue(back.isLandscape());
		assertTrue(back.getPrintableWidth() > back.getPrintableHeight());
	}
}
