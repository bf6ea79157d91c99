/*
 * These tests paint fills into images through Graphics2DCanvas and then read single pixels back
 * with getRGB. They cover a solid fill on a rectangle and on a path, a two-colour linear gradient,
 * a pattern fill chosen by an unknown number, and the image a RoundRectShape renders from its
 * ShapeProperties.
 */
package ralleza.office.dom.fill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import org.junit.Test;

import ralleza.defs.RectangleF;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.Graphics2DCanvas;

public class FillPaintTest {
	/**
	 * Opaque ARGB ints in the form getRGB returns, so they compare directly with pixels.
	 */
	private static final int WHITE = 0xFFFFFFFF;
	private static final int RED = 0xFFFF0000;
	private static final int BLUE = 0xFF0000FF;

	/**
	 * Every pixel is set opaque white, so any pixel left unpainted differs from both fill colours.
	 */
	private static BufferedImage white(int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, WHITE);
			}
		}
		return img;
	}

	@Test
	public void aSolidFillPaintsTheWholeRectangleAndNothingElse() {
		BufferedImage img = white(20, 20);
		Graphics2DCanvas gc = new Graphics2DCanvas(img.createGraphics());
		// The rectangle at (2,2) of size 10 covers pixels 2 to 11, so (12,12) and (1,5) lie just
		// outside it.
		Fill.createSolid(Color2.RED).fillRect(gc, new RectangleF(2, 2, 10, 10));
		assertEquals(RED, img.getRGB(2, 2)); // corner of the rectangle
		assertEquals(RED, img.getRGB(11, 11));
		assertEquals(WHITE, img.getRGB(12, 12));
		assertEquals(WHITE, img.getRGB(1, 5));
	}

	@Test
	public void aSolidFillFillsAPath() {
		BufferedImage img = white(20, 20);
		// Triangle (0,0), (20,0), (0,20): a pixel with x+y below 20 is inside, so (4,4) at 8 is
		// filled and (15,15) at 30 is not.
		GeneralPath p = new GeneralPath();
		p.moveTo(0, 0);
		p.lineTo(20, 0);
		p.lineTo(0, 20);
		p.closePath();
		Fill.createSolid(Color2.RED).fillPath(new Graphics2DCanvas(img.createGraphics()), p);
		assertEquals(RED, img.getRGB(4, 4)); // inside the triangle
		assertEquals(WHITE, img.getRGB(15, 15));
	}

	@Test
	public void aLinearGradientFillsThePathFromTheFirstToTheLastColour() {
		Fill.LinearGradientFill g = (Fill.LinearGradientFill) Fill.createLinearGradient();
		g.addColor(Color2.RED);
		g.addPosition(0f);
		g.addColor(Color2.BLUE);
		g.addPosition(1f);
		g.setStartPoint(new java.awt.geom.Point2D.Float(0, 0));
		g.setEndPoint(new java.awt.geom.Point2D.Float(20, 0));
		BufferedImage img = white(20, 10);
		GeneralPath p = new GeneralPath(new java.awt.Rectangle(0, 0, 20, 10));
		g.fillPath(new Graphics2DCanvas(img.createGraphics()), p);
		// Shifting by 16 and masking gives the red channel; masking alone gives blue. The pixel at
		// x=10 is halfway along the gradient, so both channels are well above zero.
		int left = img.getRGB(0, 5), right = img.getRGB(19, 5), middle = img.getRGB(10, 5);
		assertTrue(((left >> 16) & 0xff) > 200 && (left & 0xff) < 40); // red end
		assertTrue((right & 0xff) > 200 && ((right >> 16) & 0xff) < 40); // blue end
		assertTrue(((middle >> 16) & 0xff) > 60 && (middle & 0xff) > 60); // a blend, filled
	}

	@Test
	public void aPatternOfAnUnknownNumberIsTheFirstPatternAndFillsTheRectangle() {
		// An index outside the known patterns falls back to pattern 1.
		LineArt pattern = LineArt.of(99);
		assertEquals(1, pattern.getIndex());
		BufferedImage img = white(8, 8);
		new Fill.PatternFill(pattern, Color2.RED, Color2.BLUE).fillRect(new Graphics2DCanvas(img.createGraphics()),
				new RectangleF(0, 0, 8, 8));
		// In pattern 1, pixel (0,0) takes the foreground colour and (1,0) the background colour.
		assertEquals(RED, img.getRGB(0, 0)); // a dot of the pattern
		assertEquals(BLUE, img.getRGB(1, 0)); // the background between the dots
	}

	@Test
	public void aRectangleShapeRendersItsFillAndOutline() {
		ShapeProperties props = new ShapeProperties();
		props.setFill(Fill.createSolid(Color2.BLUE));
		props.setLineVisible(false);
		BufferedImage img = new Shape3.RoundRectShape(0, 0, 10, 10).renderImage(1, 1, props);
		assertEquals(10, img.getWidth());
		assertEquals(BLUE, img.getRGB(0, 0)); // the corner is filled too
		assertEquals(BLUE, img.getRGB(9, 9));

		ShapeProperties outline = new ShapeProperties();
		outline.setLineColor(Color2.RED);
		BufferedImage framed = new Shape3.RoundRectShape(0, 0, 10, 10).renderImage(1, 1, outline);
		assertEquals(RED, framed.getRGB(0, 5)); // the left edge is drawn
		// A pixel value of 0 is fully transparent: the rendered image starts empty, and without a
		// fill only the outline is drawn.
		assertEquals(0, framed.getRGB(5, 5)); // no fill: the middle stays transparent
	}
}
