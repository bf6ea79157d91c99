package ralleza.office.dom.fill;

import static org.junit.Assert.assertEquals;

import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import org.junit.Test;

import ralleza.defs.RectangleF;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.Graphics2DCanvas;

public class FillPaintTest {
	private static final int WHITE = 0xFFFFFFFF;
	private static final int RED = 0xFFFF0000;
	private static final int BLUE = 0xFF0000FF;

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
		Fill.createSolid(Color2.RED).fillRect(gc, new RectangleF(2, 2, 10, 10));
		assertEquals(RED, img.getRGB(2, 2)); // corner of the rectangle
		assertEquals(RED, img.getRGB(11, 11));
		assertEquals(WHITE, img.getRGB(12, 12));
		assertEquals(WHITE, img.getRGB(1, 5));
	}

	@Test
	public void aSolidFillFillsAPath() {
		BufferedImage img = white(20, 20);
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
		assertEquals(0, framed.getRGB(5, 5)); // no fill: the middle stays transparent
	}
}
