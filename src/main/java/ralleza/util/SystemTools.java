/*
 * Maps platform facts to Windows terms: whether os.name denotes an NT-family or 9x Windows, and
 * which Windows language identifier matches a Locale.
 */
package ralleza.util;

import java.util.Locale;

/**
 * 系统相关工具
 */
public class SystemTools {
	private static final String OS_NAME = System.getProperty("os.name", "");

	/** Windows NT 系列 */
	public static boolean isWindows() {
		// Matching is case sensitive against the raw os.name.
		return OS_NAME.startsWith("Windows") && !isWindows9X();
	}

	/** Windows 95/98/Me */
	public static boolean isWindows9X() {
		return OS_NAME.equals("Windows 95") || OS_NAME.equals("Windows 98") || OS_NAME.equals("Windows Me");
	}

	/**
	 * 区域对应的Windows语言标识（LCID），未知语言返回 en-US (0x0409)
	 */
	public static int getLCIDFromLocale(Locale locale) {
		String lang = locale.getLanguage();
		String country = locale.getCountry();
		// Chinese with no country or an unlisted country falls to 0x0804. English other than GB
		// gives 0x0409, the same value used for every unlisted language.
		if ("zh".equals(lang)) {
			if ("TW".equals(country))
				return 0x0404;
			if ("HK".equals(country))
				return 0x0C04;
			if ("SG".equals(country))
				return 0x1004;
			if ("MO".equals(country))
				return 0x1404;
			return 0x0804;
		}
		if ("en".equals(lang)) {
			if ("GB".equals(country))
				return 0x0809;
			return 0x0409;
		}
		if ("ja".equals(lang))
			return 0x0411;
		if ("ko".equals(lang))
			return 0x0412;
		if ("fr".equals(lang))
			return 0x040C;
		if ("de".equals(lang))
			return 0x0407;
		if ("ru".equals(lang))
			return 0x0419;
		return 0x0409;
	}
}
