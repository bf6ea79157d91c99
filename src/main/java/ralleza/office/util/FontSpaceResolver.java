package ralleza.office.util;

import ralleza.office.UOFFont;
import ralleza.office.graphics.GraphicsFont;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Text measurement with Java 2D fonts: advances, widths, ascent and descent, glyph outlines, and
 * the character classes that layout tells apart. Sizes are in points; measures come in the same
 * unit.
 */
public class FontSpaceResolver {
	/**
	 * Identity transform, with antialiasing and fractional metrics on. Widths are not rounded to
	 * whole units, so summed character widths stay fractional.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
	private static final char EN_SPACE = '\u2002';

	private static Font font(GraphicsFont gf) {
		return gf.getFont();
	}

	/** The Java font of the document font at this size, weight (700 and above is bold) and posture. */
	private static Font font(UOFFont font, float size, int weight, boolean italic) {
		Map<TextAttribute, Object> a = new HashMap<TextAttribute, Object>();
		a.put(TextAttribute.SIZE, size);
		// For example, weight 600 stays regular and 700 is bold.
		a.put(TextAttribute.WEIGHT, weight >= 700 ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
		a.put(TextAttribute.POSTURE, italic ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
		return font.getAwtFont().deriveFont(a);
	}

	private static float width(Font f, String s) {
		return (float) f.getStringBounds(s, FRC).getWidth();
	}

	/** Where each character starts along the line, the first at 0. */
	private static float[] positions(Font f, char[] text) {
		// Each character is measured alone, so kerning and ligatures are not counted. With widths
		// 5 and 6, "ab" gives [0, 5]; empty text gives an empty array.
		float[] xs = new float[text.length];
		float x = 0;
		for (int i = 0; i < text.length; i++) {
			xs[i] = x;
			x += width(f, String.valueOf(text[i]));
		}
		return xs;
	}

	public static FontMetrics getFontMetrics(Font f) {
		// A 1x1 image gives a Graphics that can supply metrics without a screen.
		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		try {
			return g.getFontMetrics(f);
		} finally {
			g.dispose();
		}
	}

	/** The width of the text in the font at the given size. */
	public static float getTextWidth(UOFFont font, float size, String text) {
		if (text == null || text.isEmpty()) {
			return 0;
		}
		// deriveFont(float) changes only the size and keeps the style of the AWT font.
		return width(font.getAwtFont().deriveFont(size), text);
	}

	public static float measureWidth(GraphicsFont gf, String text) {
		return text == null ? 0 : width(font(gf), text);
	}

	public static float textWidth(GraphicsFont gf, char[] text) {
		return width(font(gf), new String(text));
	}

	public static float getCharAdvance(GraphicsFont gf, char c) {
		return width(font(gf), String.valueOf(c));
	}

	public static float charWidth(GraphicsFont gf, char c) {
		return getCharAdvance(gf, c);
	}

	/** The advance of a space in the font. */
	public static float getSpaceWidth(GraphicsFont gf) {
		return getCharAdvance(gf, ' ');
	}

	public static float getAscent(GraphicsFont gf) {
		// Measured with a CJK ideograph as the sample text. getDescent uses the same sample, so
		// the two agree.
		LineMetrics m = font(gf).getLineMetrics("中", FRC);
		return m.getAscent();
	}

	public static float getDescent(GraphicsFont gf) {
		LineMetrics m = font(gf).getLineMetrics("中", FRC);
		return m.getDescent();
	}

	/** How far the baseline lies below the top of the line: the ascent. */
	public static float getBaselineOffset(GraphicsFont gf) {
		return getAscent(gf);
	}

	/** The width and height of the text's bounds, as a point (width, height). */
	public static Point2D getStringRatio(GraphicsFont gf, String text) {
		// These are logical bounds: the height is the font's line height, not the height of the
		// ink.
		Rectangle2D b = font(gf).getStringBounds(text, FRC);
		return new Point2D.Double(b.getWidth(), b.getHeight());
	}

	public static float[] measureCharPositions(GraphicsFont gf, char[] text) {
		return positions(font(gf), text);
	}

	public static float[] glyphPositions(UOFFont font, int weight, boolean italic, String text, float size) {
		return positions(font(font, size, weight, italic), text.toCharArray());
	}

	public static float[] measureCharXs(UOFFont font, Integer weight, Boolean italic, String text, Float size) {
		// Unboxing here means a null weight, italic or size throws NullPointerException.
		return glyphPositions(font, weight, italic, text, size);
	}

	public static float getGlyphAdvance(GraphicsFont gf, int glyphCode) {
		// The glyph code is an index into the font, not a character code.
		GlyphVector gv = font(gf).createGlyphVector(FRC, new int[] { glyphCode });
		return gv.getGlyphMetrics(0).getAdvance();
	}

	public static Shape getGlyphOutline(GraphicsFont gf, int glyphCode) {
		return font(gf).createGlyphVector(FRC, new int[] { glyphCode }).getOutline();
	}

	public static Shape getStringOutline(GraphicsFont gf, String text) {
		return font(gf).createGlyphVector(FRC, text).getOutline();
	}

	/** The en space when the font can show it, else a plain space. */
	public static char resolveSpace(UOFFont font) {
		Font f = font.getAwtFont();
		// A font with no AWT font falls back to a plain space.
		return f != null && f.canDisplay(EN_SPACE) ? EN_SPACE : ' ';
	}

	/** Whether the character takes a full (square) cell: CJK characters and full-width forms. */
	public static boolean isFullWidth(char c) {
		return CharTypes.isChineseChar(c) || (c >= '\u3000' && c <= '\u303F') || (c >= '\uFF01' && c <= '\uFF60');
	}

	/**
	 * Narrower than CharTypes.isChineseChar: ideographs only, with no punctuation or full-width
	 * forms.
	 */
	public static boolean isChinese(char c) {
		Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
		return b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| b == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
	}

	public static boolean isPunctuation(char c) {
		switch (Character.getType(c)) {
		case Character.CONNECTOR_PUNCTUATION:
		case Character.DASH_PUNCTUATION:
		case Character.START_PUNCTUATION:
		case Character.END_PUNCTUATION:
		case Character.INITIAL_QUOTE_PUNCTUATION:
		case Character.FINAL_QUOTE_PUNCTUATION:
		case Character.OTHER_PUNCTUATION:
			return true;
		default:
			return false;
		}
	}

	/** Latin letters and digits (ASCII and their full-width forms). */
	public static boolean isLetter(char c) {
		// U+FF10 to U+FF5A runs from full-width 0 to z. isLetterOrDigit drops the punctuation
		// between the digits and letters.
		return (c < 128 && Character.isLetterOrDigit(c)) || (c >= '\uFF10' && c <= '\uFF5A' && Character.isLetterOrDigit(c));
	}

	public static boolean isSpaceChar(char c) {
		// isWhitespace covers tabs and line breaks but not no-break spaces; isSpaceChar covers
		// those and the en space.
		return Character.isWhitespace(c) || Character.isSpaceChar(c);
	}
}
