package ralleza.office.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Converts text between the two character sets of the charset mapping. The tables are
 * /resources/charsetmapping/utb.properties (utb to utg) and utg.properties (utg to utb) on the
 * class path: keys and values are upper-case hexadecimal code points. A character the table
 * lacks is kept.
 */
public class CharsetConfig {
	/**
	 * Created lazily under the class lock. The tables are read once and never reloaded.
	 */
	private static CharsetConfig instance;

	private final Properties utbToUtg;
	private final Properties utgToUtb;

	private CharsetConfig() {
		utbToUtg = load("/resources/charsetmapping/utb.properties");
		utgToUtb = load("/resources/charsetmapping/utg.properties");
	}

	public static synchronized CharsetConfig getInstance() {
		if (instance == null) {
			instance = new CharsetConfig();
		}
		return instance;
	}

	/**
	 * A missing or unreadable table comes back empty, so every character is kept.
	 */
	private static Properties load(String name) {
		Properties p = new Properties();
		try (InputStream in = CharsetConfig.class.getResourceAsStream(name)) {
			if (in != null) {
				p.load(in);
			}
		} catch (IOException e) {
			// an unreadable table maps nothing
		}
		return p;
	}

	public String toUtg(String utb) {
		return map(utb, utbToUtg);
	}

	public String toUtb(String utg) {
		return map(utg, utgToUtb);
	}

	private static String map(String s, Properties table) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Keys are upper-case hex without leading zeros: 'A' looks up "41". A value is parsed
			// as hex, and a non-hex value throws NumberFormatException. The char cast keeps only
			// the low 16 bits.
			String v = table.getProperty(Integer.toHexString(c).toUpperCase());
			sb.append(v == null ? c : (char) Integer.parseInt(v.trim(), 16));
		}
		return sb.toString();
	}
}
