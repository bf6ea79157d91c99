package ralleza.office.util;

import ralleza.office.UOFFont;
import ralleza.opentype.FontCollection;
import ralleza.opentype.FontInfoReader;
import ralleza.opentype.OpenTypeFont;
import ralleza.opentype.io.OpenTypeStream;
import ralleza.util.FileTool;
import ralleza.util.SystemTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FontKit {

	private static final Log LOG = LogFactory.getLog(FontKit.class);

	/**
	 * Font file paths found in system, key is the normalized font name
	 */
	private static Map<String, String> fontFiles = new ConcurrentHashMap<String, String>();
	/**
	 * Fonts Panose cache found in file, key is the normalized font name
	 */
	private static Map<String, byte[]> panoseMap = new ConcurrentHashMap<String, byte[]>();
	/**
	 * Fonts Name cache found in file, key is the normalized font name, value is the font name
	 */
	private static Map<String, String> fontNames = new ConcurrentHashMap<String, String>();

	// encoding of installed_fonts.ini
	private static final String ENCODING = "GBK";
	// if no similar font can be found, use this font name
	private static final String DEFAULT_FONT = "SimSun";
	private static String[] CHINESE_FONT_NAMES = { "小标宋", "简标宋", "大标宋", "中标宋",
			"标宋", "中宋", "仿宋", "魏碑", "新魏", "隶书", "行楷", "楷体", "宋体", "雅黑", "细黑",
			"行草", "隶", "宋", "黑", "楷", "草" };

	private static String[] FONT_FAMILY_KEYWORDS = { "wingdings", "timesnew",
			"newroman", "arial", "times", "simsun", "simhei", "yahei", "kaiti",
			"suti", "yaoti" };

	/**
	 * Returns the system font directories: /usr/share/fonts and the jre font
	 * directory on non-windows systems, otherwise the WINDOWS\Fonts directory
	 * on the root of the system drive
	 * 
	 * @return
	 */
	private static File[] getSystemFontDirs() {
		if ((!SystemTools.isWindows()) && (!SystemTools.isWindows9X())) {
			// linux header
			LOG.debug("find linux comm font dir = /usr/share/fonts");
			// Fonts are searched in the shared system directory and in the running JRE's own font
			// directory; a missing directory is skipped later by scanFontDir.
			String os_font_path = "/usr/share/fonts";

			String os_j_home_path = System.getProperty("java.home");
			String java_font_path = os_j_home_path + File.separator + "lib"
					+ File.separator + "fonts";
			LOG.trace("find linux jre font dir = " + java_font_path);

			File file1 = new File(os_font_path);
			File file2 = new File(java_font_path);
			return new File[] { file1, file2 };
		} else {
			File sRoot = null;
			// A non-empty Custom.System.Path overrides detection; only its drive root is used,
			// since the loop below climbs to the root.
			String custom_system_path = System.getProperty("Custom.System.Path");
			if (custom_system_path != null
					&& custom_system_path.trim().length() > 0) {
				sRoot = new File(custom_system_path);
			} else {
				String path = System.getProperty("java.library.path");
				if (path != null) {
					// The library path is split on ';' and lower-cased, so a "windows\system32"
					// entry is found whatever its case; its drive root becomes the system drive.
					for (String item : path.toLowerCase().split(";")) {
						if (item.contains("windows\\system32")) {
							sRoot = new File(item);
							break;
						}
					}
				}
				if (sRoot == null) {
					sRoot = new File(System.getProperty("user.home"));
				}
			}
			// Climb to the filesystem root, e.g. c:\windows\system32 becomes c:\, giving
			// c:\WINDOWS\Fonts.
			while (!FileTool.isRoot(sRoot)) {
				sRoot = sRoot.getParentFile();
			}
			String sSystemDir = sRoot.getAbsolutePath()
					.replace("\\", File.separator) + "WINDOWS"
					+ File.separator + "Fonts";
			LOG.debug("find windows font dir = " + sSystemDir);
			File fSystem = new File(sSystemDir);
			return new File[] { fSystem };
		}
	}

	/**
	 * normalize font name, delete blank, comma, minus '-', '_', and delete +
	 * and leading the first
	 * 
	 * @param name
	 * @return
	 */
	private static String normalizeFontName(String name) {
		// Keys drop case, spaces, commas, '-' and '_', so "Times New Roman" and "times-new_roman"
		// both become "timesnewroman".
		String sKey = name.toLowerCase().replaceAll(" ", "").replaceAll(",", "")
				.replaceAll("-", "").replaceAll("_", "");

		// A subset prefix such as "ABCDEF+Arial" is cut at the first '+', leaving "arial".
		if (sKey.contains("+")) {
			sKey = sKey.substring(sKey.indexOf("+") + 1);
		}
		boolean isBold = false;
		boolean isItalic = false;
		if (sKey.contains("bold")) {
			isBold = true;
		}
		if (sKey.contains("italic") || sKey.contains("oblique")) {
			isItalic = true;
		}

		// Style words are removed wherever they occur and appended again in a fixed order, so
		// "Bold Italic Arial" and "Arial-ItalicBold" both become "arialbolditalic".
		sKey = sKey.toLowerCase().replaceAll("bold", "").replaceAll("italic", "")
				.replaceAll("oblique", "");

		if (isBold) {
			sKey = sKey + "bold";
		}
		if (isItalic) {
			sKey = sKey + "italic";
		}
		return sKey;
	}

	/**
	 * init fontMapping, called lazily by "getFontFileFromMap()" and
	 * "getReplaceFontName()"
	 */
	private static synchronized void initFontMapping() {

		LOG.debug("init font mapping....");
		// Set when the cache file is missing, unreadable or older than the newest font directory; a rebuild
		// rescans every directory and rewrites the file.
		boolean needRebuild = false;// need rebuild the
		// installed_fonts.ini

		File[] fontDirs = getSystemFontDirs();
		if (fontDirs.length == 0) {
			LOG.warn("cannot find any font dir ....");
		}

		long fonts_last_modified = 0;// the last modified time of
										// fontdir
		for (File fontDir : fontDirs) {
			// 取lastModified最大的
			if (fonts_last_modified < fontDir.lastModified()) {
				fonts_last_modified = fontDir.lastModified();
			}
		}

		LOG.debug("latest font dir modify = " + fonts_last_modified);

		String installed_ini_dir = RallezaPaths.normalizeDirPath("ralleza");

		String installed_ini_path = installed_ini_dir + File.separator
				+ "installed_fonts.ini";
		File installed_ini_file = new File(installed_ini_path);

		if (!installed_ini_file.exists()) {// installed_fonts.ini
			// not existed
			LOG.debug(installed_ini_path + " not existed !");
			needRebuild = true;
		} else {
			// read installed_fonts.ini and put items to the maps
			try {

				if (LOG.isDebugEnabled()) {
					LOG.debug("read " + installed_ini_file + " with '"
							+ ENCODING + "'");
				}

				BufferedReader fis = new BufferedReader(new InputStreamReader(
						new FileInputStream(installed_ini_file), ENCODING));

				// The first line must be "last modified =<millis>". A missing '=' or a non-numeric
				// value throws, and the outer catch logs it. The cache is then rebuilt.
				long last_modified = Long
						.parseLong(fis.readLine().split("=")[1]);

				String line = fis.readLine();
				// skip comment lines
				while (line.startsWith("##")) {
					line = fis.readLine();
				}

				// The cache is used only if it is at least as new as every font directory.
				if (last_modified >= fonts_last_modified) {
					// 读取配置文件中值
					String key = null;
					// Each record is four lines (key, name, panose, file) and a blank separator.
					// Reading stops at end of file or at the first empty line where a key is
					// expected.
					while (true) {
						try {
							// key
							line = fis.readLine();
							if (line == null) {
								break;
							}
							if (line.length() < 1) {
								break;
							}
							String fontname = line;
							key = fontname;
							// fontName
							putFontName(key, fis.readLine().split("=")[1].trim());
							// fontPanose
							String panose = fis.readLine().split("=")[1].trim();
							putPanose(key, FontInfo.hexToPanose(panose));
							// fontFile
							putFilePath(key, fis.readLine().split("=")[1].trim());

							line = fis.readLine();

						} catch (Exception ex) {
							LOG.error(ex.getMessage(), ex);
							// A malformed record is logged and reading goes on from the next line,
							// so the following records can shift out of step.
							continue;
						}
					}
					LOG.debug("load installed_fonts.ini to memory");
				} else {// need re-parse the font
						// dir
					LOG.debug("installed_fonts.ini is expire. rebuilding...");
					needRebuild = true;
				}
				fis.close();

			} catch (Exception ex) {
				LOG.error(ex.getMessage(), ex);
				needRebuild = true;
			}
		}

		if (needRebuild) {// need rebuild the
							// installed_fonts.ini
			for (File f : fontDirs) {
				try {
					// Each directory is scanned separately, so a failure in one leaves the results
					// of the others in place.
					scanFontDir(f);
				} catch (Exception ex) {
					LOG.error(ex.getMessage(), ex);
				}
			}

			// 写配置文件
			BufferedWriter fis;
			try {
				File dir = new File(installed_ini_dir);
				if (!dir.exists()) {
					dir.mkdirs();
					LOG.trace("make dirs =" + dir);
				}
				LOG.info("write parsed info to config file = " + installed_ini_file
						+ " with '" + ENCODING + "'");
				fis = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(installed_ini_file), ENCODING));

				// The written layout must match the reader above: a stamp line, "##" comment
				// lines, a blank line, then four-line records each followed by a blank line.
				fis.write("last modified =" + fonts_last_modified + "\r\n");
				fis.write("##    default local = " + Locale.getDefault() + "\r\n");
				fis.write("##   required local = " + Locale.PRC + "\r\n");
				fis.write("##  default charset = "
						+ Charset.defaultCharset() + "\r\n");
				fis.write("## required charset = " + ENCODING + "\r\n");
				fis.write("\r\n");

				// A key present in fontFiles may have no panose, for example when the font had no
				// OS/2 table. panoseToString then writes twenty 'f' digits.
				for (String key : fontFiles.keySet()) {
					String fontFile = fontFiles.get(key);
					String fontName = fontNames.get(key);
					byte[] fontPanose = panoseMap.get(key);
					fis.write(key + "\r\n");
					fis.write("name   = " + fontName + "\r\n"); // 字体名
					fis.write("panose = " + FontInfo.panoseToString(fontPanose) + "\r\n");// Panose
					fis.write("file   = " + fontFile);// 文件位置
					fis.write("\r\n\r\n");
				}
				fis.flush();
				fis.close();

			} catch (IOException e) {
				// A failed write only logs. The maps are already filled, so lookups still work in
				// this run.
				LOG.error("FontKit output message: Error at rewrite config file " + installed_ini_file);
			}
			LOG.debug("parse done! find " + fontFiles.size() + " fonts");

		}
	}

	/**
	 * scan a font dir recursively, parse all ttf, ttc and otf files and put the
	 * font names, file paths and panose into the caches
	 * 
	 * @param dir
	 * @throws Exception
	 */
	private static void scanFontDir(File dir) throws Exception {

		if (dir == null || !dir.exists()) {
			return;
		}

		LOG.debug("parse font dir = " + dir.getAbsolutePath());
		if (!dir.exists()) {
			return;
		}
		File[] subFiles = dir.listFiles();

		if (subFiles == null) {
			return;
		}
		for (File subFile : subFiles) {

			// 目录继续遍历
			if (subFile.isDirectory()) {

				scanFontDir(subFile);

				// 只遍历TTF, OTF, TTC格式字体
			} else {
				String check_name = subFile.getAbsolutePath().toLowerCase();
				if (!(check_name.endsWith(".ttf") || check_name.endsWith(".ttc")
						|| check_name.endsWith(".otf"))) {
					continue;

				}
				// 解析此文件,并把带解析的结果放入缓存
				FontInfo[] fontInfos = parseFontFile(subFile);
				if (fontInfos == null) {
					continue;
				}

				for (int i = 0; i < fontInfos.length; i++) {
					FontInfo ff = fontInfos[i];
					// Names of one character or less are ignored. Both the Latin and the local
					// name become keys for the same file.
					if (ff.getLatinName() != null && ff.getLatinName().length() > 1) {
						LOG.trace("  latin name = " + ff.getLatinName());
						String key = normalizeFontName(ff.getLatinName());
						// Fonts from a collection get ",index" appended to the path, e.g.
						// "simsun.ttc,1". getFontFileFromMap strips it again.
						if (fontInfos.length > 1) {
							// 字体集中的每个字体以 ",序号" 区分
							putFilePath(key,
									subFile.getAbsolutePath() + "," + i);
						} else {
							putFilePath(key, subFile.getAbsolutePath());
						}
						putFontName(key, ff.getLatinName());
						if (ff.getPanose() != null) {
							putPanose(key, ff.getPanose());
						}
					} else {
						LOG.warn(
								"  has no nametable or can not find latin name "
										+ subFile.getAbsolutePath());
					}
					if (ff.getLocalName() != null && ff.getLocalName().length() > 1) {
						LOG.trace("  local name = " + ff.getLocalName());
						String key = normalizeFontName(ff.getLocalName());
						if (fontInfos.length > 1) {
							// 同上
							putFilePath(key,
									subFile.getAbsolutePath() + "," + i);
						} else {
							putFilePath(key, subFile.getAbsolutePath());
						}
						putFontName(key, ff.getLocalName());
						if (ff.getPanose() != null) {
							putPanose(key, ff.getPanose());
						}
					}
				}
			}

		}
	}

	/**
	 * get FontInfo[] from font file. A ttc file is a collection of fonts and
	 * gives one item per font, a ttf or otf file gives one item
	 * 
	 * @param file
	 * @return the font infos, or null if the file is not a font file or cannot
	 *         be parsed
	 */
	private static FontInfo[] parseFontFile(File file) {

		try {
			OpenTypeStream otis = new OpenTypeStream(file, "r");
			FontInfoReader reader = new FontInfoReader();
			if (file.getAbsolutePath().toLowerCase().endsWith(".ttc")) {
				LOG.trace("parse ttc file = " + file.getAbsolutePath());
				FontCollection ttc = reader.readFontCollection(otis);
				FontInfo[] fontdicts = new FontInfo[ttc.getFontCount()];
				for (int i = 0; i < ttc.getFontCount(); i++) {
					OpenTypeFont info = ttc.getFont(i);
					FontInfo m_fontitem = new FontInfo();
					if (info.getNameTable() != null) {
						info.loadTable(info.getNameTable());
						String fontName = info.getNameTable().getFontName(
								Locale.US);
						String fontName_loc = info.getNameTable().getFontName(
								Locale.CHINA);
						if (fontName != null && fontName.length() > 0) {
							m_fontitem.setLatinName(fontName);
						}
						if (fontName_loc != null && fontName_loc.length() > 0) {
							m_fontitem.setLocalName(fontName_loc);
							// A local name equal to the Latin name is dropped, so the same key is
							// not registered twice.
							if (fontName_loc.equals(fontName)) {
								m_fontitem.setLocalName(null);
							}
						}
					} else {
						LOG.warn("has no nameing table");

					}

					if (info.getOs2Table() != null) {
						info.loadTable(info.getOs2Table());
						byte[] panose = info.getOs2Table().getPanose();
						m_fontitem.setPanose(panose);
					} else {
						LOG.warn("has no os/2 table");
					}
					fontdicts[i] = m_fontitem;

				}

				otis.close();

				return fontdicts;

			} else if (file.getAbsolutePath().toLowerCase().endsWith(".ttf")
					|| file.getAbsolutePath().toLowerCase().endsWith(".otf")) {
				LOG.trace("parse ttf file = " + file.getAbsolutePath());
				OpenTypeFont info = reader.readFont(otis);
				FontInfo m_fontitem = new FontInfo();
				if (info.getNameTable() != null) {
					info.loadTable(info.getNameTable());
					String fontName = info.getNameTable().getFontName(
							Locale.US);
					// TTF and OTF files are read with Locale.PRC, while collections use
					// Locale.CHINA.
					String fontName_loc = info.getNameTable().getFontName(
							Locale.PRC);
					// 强制纠正中文名
					if (file.getAbsolutePath().toLowerCase()
							.endsWith("微软简标宋.ttf")) {
						fontName_loc = "微软简标宋";
					}
					if (fontName != null && fontName.length() > 0) {
						m_fontitem.setLatinName(fontName);
					}
					if (fontName_loc != null && fontName_loc.length() > 0) {
						m_fontitem.setLocalName(fontName_loc);
						if (fontName_loc.equals(fontName)) {
							m_fontitem.setLocalName(null);
						}
					}
				} else {
					LOG.warn("has no nameing table");
				}
				
				if (info.getOs2Table() != null) {
					info.loadTable(info.getOs2Table());
					byte[] panose = info.getOs2Table().getPanose();
					m_fontitem.setPanose(panose);
				} else {
					LOG.warn("has no os/2 table");
				}
				otis.close();
				return new FontInfo[] { m_fontitem };
			}
		} catch (Exception ex) {
			// Any parse error turns into a null result, and the caller skips the file.
			LOG.error(ex.getMessage());
		}
		return null;
	}

	/**
	 * The first value stored for a key wins. The same holds for putFontName and putPanose, so scan
	 * order decides between fonts with the same key.
	 */
	private static void putFilePath(String key, String filePath) {
		if (!fontFiles.containsKey(key)) {
			fontFiles.put(key, filePath);
		}
	}

	private static void putFontName(String key, String fontName) {
		if (!fontNames.containsKey(key)) {
			fontNames.put(key, fontName);
		}
	}

	private static void putPanose(String key, byte[] panose) {
		if (!panoseMap.containsKey(key)) {
			panoseMap.put(key, panose);
		}
	}

	/**
	 * Returns font File
	 * 
	 * @param fontName
	 * @return Font file or null if not present
	 */
	private static String getFontFileFromMap(String fontName) {
		// The same normalization as the stored keys, so "ArialBold" matches key "arialbold".
		String key = normalizeFontName(fontName);

		if (key == null) {
			return null;
		}

		// The first lookup fills the caches. If nothing is found the maps stay empty, and every
		// later call scans again.
		if (fontFiles == null || fontFiles.isEmpty()) {

			long start = System.currentTimeMillis();
			initFontMapping();

			long span = System.currentTimeMillis() - start;
			LOG.trace("init map cased by 'getFontFileFromMap' takes " + span
					+ " ms");
		}

		// 名称都是小写的纯粹版本

		String file = fontFiles.get(key);

		if (file != null) {
			int index = file.lastIndexOf(",");
			// Removes the ",index" suffix of fonts in a collection, so the caller gets the plain
			// collection file.
			if (index > 0) {
				file = file.substring(0, index);
			}
		}
		return file;

	}

	/**
	 * get Font File by fontname
	 * 
	 * @param fontName
	 * @return
	 */
	public static String getFontFile(String fontName) {
		return getFontFileWithStyle(fontName, false, false);
	}

	public static String findFontFile(String fontName) {
		return getFontFile(fontName);
	}

	public static String findReplaceFont(String fontName) {
		return getReplaceFontName(fontName);
	}

	public static String getRealFontName(String fontName) {
		return resolveFontName(fontName);
	}

	/** The installed font that best matches the font's name. */
	public static String matchFontName(UOFFont font) {
		return getReplaceFontName(font.getFontName());
	}

	private static String getFontFileWithStyle(String fontName, boolean isBold,
			boolean isItalic) {
		if (fontName == null) {
			return null;
		}
		if (isBold) {
			fontName = fontName + "Bold";
		}

		if (isItalic) {
			fontName = fontName + "Italic";
		}

		return getFontFileFromMap(fontName);

	}

	/**
	 * find the name of the installed font that best matches the given name
	 * 
	 * @param fontName
	 * @return
	 */
	public static String getReplaceFontName(String fontName) {

		String name = normalizeFontName(fontName);
		// A trailing "psmt", as in "timesnewromanpsmt", is cut first. Any later occurrence not at
		// position 0 is removed as well.
		if (name.endsWith("psmt")) {
			name = name.substring(0, name.length() - 4);
		}
		if (name.indexOf("psmt") != 0) {
			name = name.replace("psmt", "");
		}

		// 保证所有的字体已经parse
		if (fontFiles == null || fontFiles.isEmpty()) {

			long start = System.currentTimeMillis();
			initFontMapping();

			long span = System.currentTimeMillis() - start;
			LOG.debug("init map cased by 'getReplaceFontName' takes " + span
					+ " ms");
		}

		// 根据已有的字库,给出最适合的匹配
		// 1, 全等得分100,
		// 2, 子串得分70
		// 3, 同族得分与匹配长度成正比
		// 4, 不同族0

		// 名称都是小写的纯粹版本
		// Only a score above 10 replaces the default. So a keyword match of a single two-letter
		// family word, e.g. "宋" gives 20, does win, but no match at all falls back to SimSun; where
		// SimSun is not installed, any installed font beats it.
		int bestScore = fontFiles.containsKey(normalizeFontName(DEFAULT_FONT)) ? 10 : -1;// 最低得分
		String bestName = DEFAULT_FONT;

		for (String key : fontFiles.keySet()) {
			int tmp = matchScore(key, name);
			if (tmp > bestScore) {
				bestScore = tmp;
				bestName = key;
			}
		}
		LOG.debug("find replace font for '" + name + "',get key '" + bestName
				+ "',score=" + bestScore);
		// bestName is a normalized key, so it is mapped back to the font's display name when one
		// is stored.
		if (fontNames.containsKey(bestName)) {
			return fontNames.get(bestName);
		} else {
			return bestName;
		}
	}

	public static String resolveFontName(String fontName) {
		// fontName is tried first as a normalized key, then as a display name, and only then fuzzy
		// matched.
		if (fontNames.containsKey(fontName)) {
			return fontNames.get(fontName);
		} else {
			if (fontNames.containsValue(fontName)) {
				return fontName;
			} else {
				return getReplaceFontName(fontName);
			}
		}
	}

	/**
	 * 求得两者匹配得分,a > b
	 * 
	 * @param a
	 * @param b
	 * @return
	 */
	private static int matchScore(String a, String b) {
		// 全等得分100,
		// 子串得分70
		// 同族得分与匹配长度成正比
		// 不同族0
		if (a.equals(b)) {
			return 100;
		}
		String temp = a;
		// The longer string is moved to a, so the substring test checks whether the shorter one is
		// inside the longer one.
		if (a.length() < b.length()) {
			a = b;
			b = temp;
		}
		if (a.contains(b)) {
			return 70;
		}
		// Longer Chinese family names come first in the array, so the most specific shared name
		// scores first: "仿宋" gives 40, "宋" alone gives 20.
		for (int i = 0; i < CHINESE_FONT_NAMES.length; i++) {
			if (a.contains(CHINESE_FONT_NAMES[i])
					&& b.contains(CHINESE_FONT_NAMES[i])) {
				return 20 * CHINESE_FONT_NAMES[i].length();
			}
		}
		for (int i = 0; i < FONT_FAMILY_KEYWORDS.length; i++) {
			if (a.contains(FONT_FAMILY_KEYWORDS[i])
					&& b.contains(FONT_FAMILY_KEYWORDS[i])) {
				// The score grows with keyword length: "timesnew" gives 80, "arial" gives 50.
				return 10 * FONT_FAMILY_KEYWORDS[i].length();
			}
		}

		return 0;
	}

	/**
	 * get the font file of the best matching installed font
	 * 
	 * @param fontName
	 * @return
	 */
	public static String getReplacedFontFile(String fontName) {
		return getFontFile(getReplaceFontName(fontName));
	}

	static class FontInfo {

		private String localName = null;

		private String latinName = null;

		private byte[] panose = null;

		public String getLocalName() {
			return localName;
		}

		public void setLocalName(String localName) {
			this.localName = localName;
		}

		public String getLatinName() {
			return latinName;
		}

		public void setLatinName(String latinName) {
			this.latinName = latinName;
		}

		public byte[] getPanose() {
			return panose;
		}

		public void setPanose(byte[] panose) {
			this.panose = panose;
		}

		private static String byteToHex(byte b) {
			int i = b & 0xFF;
			StringBuffer buf = new StringBuffer();
			String s = Integer.toHexString(i);
			if (s.length() < 2) {
				buf.append(0);
			}
			buf.append(s);

			return buf.toString();
		}

		public static String panoseToString(byte[] panose) {
			if (panose == null || panose.length <= 0) {
				// Twenty hex digits stand for the ten panose bytes when none are known.
				return "ffffffffffffffffffff";
			}
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < panose.length; i++) {
				buf.append(byteToHex(panose[i]));
			}
			return buf.toString();
		}

		public static byte[] hexToPanose(String hexPanose) {
			byte[] panose = new byte[10];
			// Any string that is not exactly 20 characters long gives ten zero bytes.
			if (hexPanose == null || hexPanose.length() != 20) {
				return panose;
			}
			for (int i = 0; i < panose.length; i++) {
				// Byte.valueOf is signed, so a pair above "7f", such as "ff", throws
				// NumberFormatException. In the reader this is caught per record.
				panose[i] = Byte.valueOf(
						hexPanose.substring(i * 2, i * 2 + 2), 16);
			}
			return panose;
		}
	}

	// ////////UOFFont ////////////////

	/**
	 * get the name of the best matching installed font for the font
	 * 
	 * @param font_uof
	 * @return
	 */
	public static String getReplaceFontNameOfFont(UOFFont font_uof) {

		return FontKit.getReplaceFontName(font_uof.getFontName());
	}

	/**
	 * get the font file name of a special font
	 * 
	 * @param font_uof
	 * @return
	 */
	public static String getReplaceFontFileOfFont(UOFFont font_uof) {
		return getFontFile(getReplaceFontNameOfFont(font_uof));
	}

	// //////////////////////////// ODTTF转为TTF ///////////////////////////
	/**
	 * 将odttf文件还原为ttf文件，可以在不兼容odttf的环境使用
	 * 
	 * @param ODTTFPath
	 *            :123F374E-56EA-4099-B5A9-503AC1AB443B.odttf
	 * @return the ttf file, or null if the path is empty or not an odttf file
	 * @throws IOException
	 */
	public static File createTtfFromOdttf(String ODTTFPath) throws IOException {
		// 输入
		if (ODTTFPath == null || "".equals(ODTTFPath)) {
			LOG.trace(" FontKit.createTTFontByODTTFFile: " + ODTTFPath);
			return null;
		}
		return odttfToTtf(new File(ODTTFPath), false);

	}

	/**
	 * odttf to ttf, either in place or into a copy named xxx.odttf.ttf. The key
	 * is taken from the 32 hex digits of the file name
	 * 
	 * @param odttfFile
	 * @param inPlace
	 *            true to restore the odttf file itself
	 * @return
	 * @throws IOException
	 */
	public static File odttfToTtf(File odttfFile, boolean inPlace) throws IOException {
		if (!odttfFile.exists() || odttfFile.isDirectory()) {
			LOG.trace(" The [" + odttfFile.getAbsolutePath() + "] is not odttf file!");
			return null;
		}
		String filename = odttfFile.getName();

		if (!filename.endsWith(".odttf")) {
			LOG.trace(" The [" + odttfFile.getAbsolutePath() + "] is not odttf file!");
			return null;
		}
		// 进行埋字体的还原
		filename = filename.toLowerCase();
		// After removing the dashes, the GUID file name gives 32 hex digits. A shorter name throws
		// StringIndexOutOfBoundsException.
		filename = filename.substring(0, filename.indexOf(".odttf")).replace(
				"-", "");

		// 文件名中的十六进制数字作为密钥, 按字节反序存放
		int[] ch = new int[16];
		// The first hex pair of the name goes into ch[15] and the last into ch[0], so the key is
		// stored in reverse byte order.
		ch[15] = Integer.parseInt(filename.substring(0, 2), 16) & 0xFF;
		ch[14] = Integer.parseInt(filename.substring(2, 4), 16) & 0xFF;
		ch[13] = Integer.parseInt(filename.substring(4, 6), 16) & 0xFF;
		ch[12] = Integer.parseInt(filename.substring(6, 8), 16) & 0xFF;
		ch[11] = Integer.parseInt(filename.substring(8, 10), 16) & 0xFF;
		ch[10] = Integer.parseInt(filename.substring(10, 12), 16) & 0xFF;
		ch[9] = Integer.parseInt(filename.substring(12, 14), 16) & 0xFF;
		ch[8] = Integer.parseInt(filename.substring(14, 16), 16) & 0xFF;
		ch[7] = Integer.parseInt(filename.substring(16, 18), 16) & 0xFF;
		ch[6] = Integer.parseInt(filename.substring(18, 20), 16) & 0xFF;
		ch[5] = Integer.parseInt(filename.substring(20, 22), 16) & 0xFF;
		ch[4] = Integer.parseInt(filename.substring(22, 24), 16) & 0xFF;
		ch[3] = Integer.parseInt(filename.substring(24, 26), 16) & 0xFF;
		ch[2] = Integer.parseInt(filename.substring(26, 28), 16) & 0xFF;
		ch[1] = Integer.parseInt(filename.substring(28, 30), 16) & 0xFF;
		ch[0] = Integer.parseInt(filename.substring(30, 32), 16) & 0xFF;

		// 有两个方案，是在原文件上操作，还是copy到新文件操作
		File ttf;
		if (inPlace) {
			ttf = odttfFile;
		} else {
			// The copy is named "<original>.odttf.ttf" next to the source, and the copy is
			// overwritten.
			String ttfPath = odttfFile.getAbsoluteFile() + ".ttf";
			ttf = new File(ttfPath);
			FileTool.copyTo(odttfFile, ttf);
		}

		// 新建输出流
		RandomAccessFile out = null;
		// 新建输入流
		RandomAccessFile in = new RandomAccessFile(odttfFile, "r");
		// 读取的字节
		byte[] data = new byte[32];

		in.readFully(data);// 先读取文件中前32个字节,数据存入data
		in.close();
		// 异或计算: 文件头32字节与密钥异或
		for (int j = 0; j < 2; j++) {
			for (int i = 0; i < 16; i++) {
				data[j * 16 + i] ^= ch[i];
			}
		}
		out = new RandomAccessFile(ttf, "rw");
		// Opening the file "rw" without truncating means only the first 32 bytes are replaced.
		out.write(data);// 覆盖重新写入
		// 关闭流
		out.close();
		return ttf;
	}

	public static void main(String[] args) {
		String fontName = "TimesNewRoman";
		System.out.println(FontKit.getFontFile(fontName));
	}

}
