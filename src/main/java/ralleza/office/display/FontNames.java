/*
 * Lists the installed font families, with names localized for China, and splits them by whether
 * the first character of each name is Chinese according to CharTypes. The static block does this
 * once at class load; the getters return the same arrays it filled.
 */
package ralleza.office.display;

import ralleza.office.util.CharTypes;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Locale;

public class FontNames {
	
	/**
	 * Same values as AWT's Font.PLAIN, BOLD and ITALIC.
	 */
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;

	public static final Font songtiFont = new Font("宋体", 0, 10);
	public static final Font defaultFont = songtiFont;

	public static final String[] allFontNames;

	public static final String[] chineseFontNames;

	public static final String[] otherFontNames;

	static {

		GraphicsEnvironment gEnv = GraphicsEnvironment
				.getLocalGraphicsEnvironment();

		allFontNames = gEnv.getAvailableFontFamilyNames(Locale.PRC);

		// The first pass only counts, so both result arrays can be sized exactly before the second
		// pass fills them in their original order.
		int countChineseFont = 0;

		for (int i = 0; i < allFontNames.length; i++) {
			if (CharTypes.isChineseChar(allFontNames[i].charAt(0))) {
				countChineseFont++;
			}
		}

		chineseFontNames = new String[countChineseFont];

		otherFontNames = new String[allFontNames.length - countChineseFont];

		int chineseFont_index = 0;
		int otherFont_index = 0;

		for (int i = 0; i < allFontNames.length; i++) {
			if (CharTypes.isChineseChar(allFontNames[i].charAt(0))) {
				chineseFontNames[chineseFont_index++] = allFontNames[i];
			} else {
				otherFontNames[otherFont_index++] = allFontNames[i];
			}
		}

	}

	public static String[] getAllFontNames() {
		return allFontNames;
	}

	public static String[] getChineseFontNames() {
		return chineseFontNames;
	}

	public static String[] getOtherFontNames() {
		return otherFontNames;
	}

}
