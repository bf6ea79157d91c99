/*
 * Loads UTF-8 properties from a classpath resource beside a class or from a file, and reads typed
 * values out of them. Every typed getter goes through value, which trims the text and gives the
 * default when the key is missing or blank; the int and float getters also fall back when parsing
 * fails.
 */
package ralleza.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 配置文件（properties）的读取与取值
 */
public class ConfigUtils {

	/**
	 * 读取与类同处的配置资源，资源不存在时返回空配置
	 */
	public static Properties load(Class<?> owner, String name) {
		return load(owner, name, false);
	}

	/**
	 * 读取与类同处的配置资源（UTF-8）
	 * 
	 * @param required 为真时资源不存在或不可读则抛出异常，否则返回空配置
	 */
	public static Properties load(Class<?> owner, String name, boolean required) {
		Properties p = new Properties();
		InputStream in = owner.getResourceAsStream(name);
		if (in == null) {
			if (required)
				throw new IllegalArgumentException("Resource not found: " + name);
			return p;
		}
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} catch (IOException e) {
			if (required)
				throw new IllegalStateException("Unable to read " + name, e);
		} finally {
			IOUtils.closeQuietly(in);
		}
		return p;
	}

	/**
	 * 读取配置文件（UTF-8）
	 */
	public static Properties load(File file) throws IOException {
		Properties p = new Properties();
		InputStream in = FileUtils.openInputStream(file);
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		return p;
	}

	public static String value(Properties p, String key, String defaultValue) {
		String v = p.getProperty(key);
		return v == null ? defaultValue : v.trim();
	}

	public static int intValue(Properties p, String key, int defaultValue) {
		String v = value(p, key, null);
		if (v == null || v.length() == 0)
			return defaultValue;
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static float floatValue(Properties p, String key, float defaultValue) {
		String v = value(p, key, null);
		if (v == null || v.length() == 0)
			return defaultValue;
		try {
			return Float.parseFloat(v);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static boolean booleanValue(Properties p, String key, boolean defaultValue) {
		String v = value(p, key, null);
		if (v == null || v.length() == 0)
			return defaultValue;
		// Any non-empty text other than true, in any letter case, gives false rather than the
		// default, so a value of yes reads as false.
		return Boolean.parseBoolean(v);
	}
}
