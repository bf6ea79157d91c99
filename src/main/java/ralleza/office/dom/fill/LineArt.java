package ralleza.office.dom.fill;

import ralleza.office.graphics.Color2;

import java.awt.image.BufferedImage;

/**
 * A hatch pattern of a pattern fill, numbered 1 to 48: 1 to 24 are dot screens of growing
 * density (about 4% to 96% of the dots set), 25 to 48 are line patterns in six directions
 * (horizontal, vertical, falling and rising diagonal, cross, diagonal cross), each thin and
 * thick, sparse and dense. A pattern draws as an 8 by 8 tile of foreground dots on the
 * background.
 */
public class LineArt {
	public static final int COUNT = 48;
	private static final int SIZE = 8;

	private final int index;

	private LineArt(int index) {
		this.index = index;
	}

	/** The pattern of the number; numbers outside 1 to 48 give pattern 1. */
	public static LineArt of(int index) {
		// Any number outside 1 to 48, including 0 and negatives, becomes pattern 1, so of(0)
		// equals of(1).
		return new LineArt(index >= 1 && index <= COUNT ? index : 1);
	}

	public static LineArt fromIndex(int index) {
		return of(index);
	}

	public static LineArt fromCode(int code) {
		return of(code);
	}

	public static LineArt parsePattern(int index) {
		return of(index);
	}

	public int getIndex() {
		return index;
	}

	public int getCode() {
		return index;
	}

	/** Whether the dot at (x, y) of the tile is foreground. */
	boolean isSet(int x, int y) {
		if (index <= 24) {
			// ordered dither: the dot's rank among the 64 positions against the density
			int rank = BAYER[y][x];
			// The number of set dots is round(index * 64 / 25). Pattern 1 gives round(2.56) = 3
			// dots (ranks 0 to 2), and pattern 24 gives round(61.44) = 61 of the 64.
			return rank < Math.round(index * 64f / 25f);
		}
		// n runs 0 to 23. n % 6 picks the direction, odd n / 6 means thick, and n < 12 means
		// sparse (period 8) rather than dense (period 4). For example, 38 gives n 13, which is
		// vertical, thin, period 4.
		int n = index - 25;
		int dir = n % 6;
		boolean thick = (n / 6) % 2 == 1;
		int period = n / 12 == 0 ? 8 : 4;
		int w = thick ? 2 : 1;
		switch (dir) {
		case 0: return y % period < w;
		case 1: return x % period < w;
		// Java's % is negative when x < y, so period is added back to bring the result into 0 to
		// period - 1.
		case 2: return ((x - y) % period + period) % period < w;
		case 3: return (x + y) % period < w;
		case 4: return y % period < w || x % period < w;
		default: return ((x - y) % period + period) % period < w || (x + y) % period < w;
		}
	}

	private static final int[][] BAYER = {
		{ 0, 32, 8, 40, 2, 34, 10, 42 },
		{ 48, 16, 56, 24, 50, 18, 58, 26 },
		{ 12, 44, 4, 36, 14, 46, 6, 38 },
		{ 60, 28, 52, 20, 62, 30, 54, 22 },
		{ 3, 35, 11, 43, 1, 33, 9, 41 },
		{ 51, 19, 59, 27, 49, 17, 57, 25 },
		{ 15, 47, 7, 39, 13, 45, 5, 37 },
		{ 63, 31, 55, 23, 61, 29, 53, 21 } };

	/** The 8 by 8 tile: foreground dots on the background; a null colour is white or black. */
	public BufferedImage createImage(Color2 back, Color2 fore) {
		// Unset colours give an opaque white background and an opaque black foreground.
		int b = back == null ? 0xFFFFFFFF : back.getRGB();
		int f = fore == null ? 0xFF000000 : fore.getRGB();
		BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				img.setRGB(x, y, isSet(x, y) ? f : b);
			}
		}
		return img;
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hash use the index after clamping, so every out-of-range number equals
		// pattern 1.
		return o instanceof LineArt && ((LineArt) o).index == index;
	}

	@Override
	public int hashCode() {
		return index;
	}
}
