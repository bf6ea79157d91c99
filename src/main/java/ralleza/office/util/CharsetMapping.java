/*
 * Tests whether a character appears in one of two property tables keyed by hexadecimal code
 * points, and forwards string conversion to a CharsetConfig. Each table is loaded once, on first
 * use, from a local file; when that file is absent it is first copied out of the classpath. The
 * caches are static fields filled lazily, while the singleton instance only holds the value that
 * isCharsetValue tests.
 */
package ralleza.office.util;

import ralleza.util.FileTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CharsetMapping {
  private static final Log LOG = LogFactory.getLog(CharsetConfig.class);
  private static CharsetMapping instance = null;

  public static CharsetMapping getInstance() {
    if (instance == null) {
      instance = new CharsetMapping();
    }
    return instance;
  }

  private Object value = null;

  private CharsetMapping() {
  }

  public void setValue(Object value) {
    this.value = value;
  }

  /**
   * Null and non-String values count as accepted; for a String only its first character is checked
   * against the utg table.
   */
  public boolean isCharsetValue() {
    if (value == null) {
      return true;
    }
    if (value instanceof String) {
      char c = value.toString().charAt(0);
      return isUtgChar(c);
    } else {
      return true;
    }
  }

  public static String getUtgValue(String utbvalue) {
    CharsetConfig config = getConfig();
    return config.toUtg(utbvalue);
  }

  public static String getUtbValue(String utgvalue) {
    CharsetConfig config = getConfig();
    return config.toUtb(utgvalue);
  }

  private static CharsetConfig config = null;

  public static CharsetConfig getConfig() {
    if (config == null) {
      config = CharsetConfig.getInstance();
    }
    return config;
  }

  public static boolean isUtgChar(char c) {
    Properties prop = getUtgProperties();
    return prop.get(String.valueOf(Integer.toHexString(c)).toUpperCase()) != null;
  }

  public static boolean isUtbChar(char c) {
    Properties prop = getUtbProperties();
    return prop.get(String.valueOf(Integer.toHexString(c)).toUpperCase()) != null;
  }

  private static Properties utgMapping = null;
  private static Properties utbMapping = null;

  private static Properties getUtgProperties() {
    if (utgMapping == null) {
      utgMapping = loadProperties("/resources/charsetmapping/", UTG_FILE);
    }
    return utgMapping;
  }

  private static Properties getUtbProperties() {
    if (utbMapping == null) {
      utbMapping = loadProperties("/resources/charsetmapping/", UTB_FILE);
    }
    return utbMapping;
  }

  private static final String UTG_FILE = "utg.properties";
  private static final String UTB_FILE = "utb.properties";

  /**
   * An IOException while reading is printed, and the Properties object, possibly only partly
   * filled, is still returned.
   */
  private static Properties loadProperties(String relativePath, String file) {
    InputStream is = openResourceStream(relativePath, file);
    Properties prop = null;
    try {
      prop = new Properties();
      prop.load(is);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return prop;
  }

  /**
   * Returns null when no local path can be resolved or when the file cannot be opened.
   */
  private static InputStream openResourceStream(String relativePath, String file) {
    String path = resolveResourcePath(relativePath, file);
    if (path == null) {
      return null;
    }
    try {
      return new FileInputStream(path);
    } catch (FileNotFoundException e) {
      return null;
    }
  }

  /**
   * Returns the local file path of the resource, copying it out of the classpath first when it
   * does not exist locally yet.
   */
  private static String resolveResourcePath(String relativePath, String file) {
    // A bare name gets the directory prefix, e.g. "utg.properties" becomes
    // "/resources/charsetmapping/utg.properties"; names already under /resources are kept as they
    // are.
    if (!file.startsWith("/resources")) {
      file = relativePath + file;
    }
    String localPath = RallezaPaths.normalizeDirPath("ralleza");
    File target = new File(localPath + file);
    // Drops the file's leading separator when the local directory already ends in one, so the two
    // are not doubled.
    if (localPath.endsWith(File.separator) && file.startsWith(File.separator)) {
      target = new File(localPath + file.substring(1));
    }
    if (target.exists()) {
      return target.getAbsolutePath();
    }
    URL url = findResourceUrl(relativePath, file);
    if (url != null) {
      try {
        // A failed copy is only logged and the target path is still returned, so the later
        // FileInputStream fails and openResourceStream yields null.
        FileTool.fromUrlToLocal(url, target.getAbsolutePath());
      } catch (IOException e) {
        LOG.error("load resource jar and save as temp file = " + localPath);
      }
      return target.getAbsolutePath();
    }
    return null;
  }

  private static URL findResourceUrl(String relativePath, String file) {
    // Names arriving from resolveResourcePath are already prefixed, so this check passes them
    // through unchanged.
    if (!file.startsWith("/resources")) {
      file = relativePath + file;
    }
    // Class.getResource treats the leading slash as an absolute classpath path, so the lookup does
    // not depend on the package of the class used.
    return FontSpaceResolver.class.getResource(file);
  }
}
