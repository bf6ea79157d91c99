package ralleza.office.parser;

import ralleza.office.parser.util.Cleaner;
import ralleza.util.FileUtils;
import ralleza.util.StreamUtils;
import ralleza.zip.archivers.zip.ZipArchiveEntry;
import ralleza.zip.archivers.zip.ZipFile;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base for parsers. It holds config lookups, temp-file creation, zip and URL extraction with a
 * per-run cache, and the list of files removed by windup.
 */
public abstract class AbstractParser implements Parser {

	private static Log log = LogFactory.getLog(AbstractParser.class);

	private static final String DEFAULT_SUFFIX = "dat";

	/**
	 * Insertion-ordered, so files reach the Cleaner in the order they were created.
	 */
	protected final Set<File> toBeDeleted = new LinkedHashSet<File>();

	/**
	 * Keyed by the raw zip id or by the URL string, so repeated references reuse one extracted
	 * file until windup.
	 */
	protected final Map<String, File> cache = new HashMap<String, File>();

	protected Map<String, String> config;

	@Override
	public final void setConfig(Map<String, String> config) {
		this.config = config;
	}

	/**
	 * Test the option is enabled.
	 * 
	 * @param option
	 *            Name of option
	 * @param d
	 *            Default value
	 * @return Enabled not
	 */
	protected boolean isON(String option, boolean d) {
		// A present key is true only for "on" or "true", ignoring case. Any other value is false,
		// and an absent key or null config yields d.
		if (this.config != null && config.containsKey(option)) {
			String v = config.get(option);
			return "on".equalsIgnoreCase(v) || "true".equalsIgnoreCase(v);
		}
		return d;
	}

	protected float getFloat(String option, float d) {
		if (this.config != null && config.containsKey(option)) {
			// A present but non-numeric value throws NumberFormatException instead of returning d.
			return Float.valueOf(config.get(option));
		}
		return d;
	}

	protected String getString(String option, String d) {
		if (this.config != null && config.containsKey(option)) {
			return config.get(option);
		}
		return d;
	}

	/**
	 * Keep all resources strictly unique, as long as the configuration item
	 * "res.unique" is on.
	 * 
	 * @return Resource is or not unique
	 */
	protected boolean isKeepResUnique() {
		return isON("res.unique", false);
	}

	protected boolean isAppend(String id) {
		// Nodes are appended by default; only an explicit non-on value for "node.<id>" skips one.
		boolean f = isON("node." + id, true);
		if (!f && log.isInfoEnabled()) {
			log.info("Ignore package node : " + id);
		}
		return f;
	}

	/**
	 * Test whether templet images are cached.
	 * 
	 * @return Cached or not
	 */
	protected boolean isTempletCache() {
		return isON("templet.cache", false);
	}

	protected File tempDirectory() {
		return null;
	}

	private File tempDir;

	/**
	 * Find a directory to storing temporary files.
	 * 
	 * @return Directory of temporary files
	 */
	private File resolveTempDir() {
		// The subclass hook is consulted first. Otherwise a UUID folder under java.io.tmpdir is
		// created once and reused for this parser's lifetime.
		if (tempDir == null) {
			tempDir = tempDirectory();
		}
		if (tempDir == null) {
			tempDir = new File(System.getProperty("java.io.tmpdir"),
					UUID.randomUUID().toString());
			tempDir.mkdirs();
		}
		return tempDir;
	}

	/**
	 * Save the input stream to a file.
	 * 
	 * @param in
	 *            Input stream
	 * @param file
	 *            Target file
	 * @throws IOException
	 */
	protected void saveToFile(InputStream in, File file) throws IOException {
		StreamUtils.store(in, file);
	}

	protected File newTempFile(String prefix, String suffix) throws IOException {
		return newTempFile(prefix, suffix, true);
	}

	/**
	 * Generate a new temp file.
	 * 
	 * @param prefix
	 *            Prefix
	 * @param suffix
	 *            Suffix
	 * @param deleteLater
	 *            Add the file into the list to be deleted
	 * @return Temp file
	 * @throws IOException
	 */
	protected File newTempFile(String prefix, String suffix, boolean deleteLater)
			throws IOException {
		return createTempFile(prefix, suffix, resolveTempDir(), deleteLater);
	}

	/**
	 * Create a temp file, and add it into list to be delete.
	 * 
	 * @param prefix
	 * @param suffix
	 * @param temp
	 * @param deleteLater
	 * @return
	 * @throws IOException
	 */
	private File createTempFile(String prefix, String suffix, File temp,
			boolean deleteLater) throws IOException {
		// Null becomes ".dat" and "png" becomes ".png". The prefix gets "_" appended, and prefix
		// plus "_" must be at least three characters or File.createTempFile throws.
		if (suffix == null)
			suffix = DEFAULT_SUFFIX;
		if (!suffix.startsWith("."))
			suffix = "." + suffix;

		if (temp != null && !temp.exists()) {
			temp.mkdirs();
		}
		File file = File.createTempFile(prefix + "_", suffix, temp);
		if (deleteLater) {
			toBeDeleted.add(file);
		}
		return file;
	}

	/**
	 * Normalize zip path.
	 * 
	 * @param path
	 *            URI path
	 * @return Normalized path
	 */
	protected String normalize(String path) {
		// Trims the path, turns backslashes into slashes, collapses repeated slashes and strips
		// leading ones, so "\\a//b" gives "a/b". A path of only slashes returns "/".
		if (path == null)
			return null;
		String temp = path.trim();
		temp = temp.replace('\\', '/').replaceAll("/+", "/");
		for (int i = 0; i < temp.length(); i++) {
			if (temp.charAt(i) != '/') {
				temp = temp.substring(i);
				break;
			}
		}
		return temp;
	}

	protected InputStream openEntry(ZipFile zip, String path) {
		if (path == null)
			return null;

		// The normalised name is tried first, then the raw path. A missing entry or an IOException
		// yields null.
		ZipArchiveEntry entry = zip.getEntry(normalize(path));
		if (entry == null) {
			entry = zip.getEntry(path);
			if (entry == null) {
				log.warn("Entry is not found " + path);
				return null;
			}
		}

		try {
			return zip.getInputStream(entry);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Extract a file from the zip to local.<br>
	 * The extracted temp file is added into the list to be deleted.
	 * 
	 * @param zip
	 *            Zip package
	 * @param id
	 *            Identified name in path format
	 * @param suffix
	 *            Suffix
	 * @return
	 */
	protected File extractFromZip(ZipFile zip, String id, String suffix)
			throws IOException {
		String path = normalize(id);
		// The cache key is the raw id, not the normalised path.
		String key = id;
		File cached = this.cache.get(key);
		if (cached != null) {
			return cached;
		}

		InputStream in = openEntry(zip, path);
		if (in == null) {
			// check again with another path
			in = openEntry(zip, id);
		}

		if (in != null) {
			// create the file
			if (suffix != null && !path.endsWith(suffix)) {
				// For example, "media/img1" with suffix "png" is stored as "media/img1.png".
				path = path + "." + suffix;
			}
			File dir = resolveTempDir();
			File file = new File(dir, path);
			// The canonical-path check rejects ids such as "../x" that would resolve outside the
			// temp directory. The stream is closed before throwing.
			if (!isInside(dir, file)) {
				in.close();
				throw new IOException("Entry is outside of the temp directory: " + id);
			}
			// mark the file to be removed
			toBeDeleted.add(file);
			// The file is already listed for deletion, so a partial file left by a failed save is
			// still cleaned up.
			saveToFile(in, file);
			cache.put(key, file);
			return file;
		}
		return null;
	}

	private static boolean isInside(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		// The trailing separator stops "/tmp/abc" from accepting "/tmp/abcd/x".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Get the URL by full path, and extract it to local directory.
	 * 
	 * @param url
	 *            URL
	 * @param suffix
	 *            Suffix
	 * @return
	 */
	protected File extractFromURL(String url, String suffix)
			throws MalformedURLException, IOException {
		String path = null;
		URL u = null;
		// If the raw string is not a URL, it is UTF-8 decoded and retried. A second
		// MalformedURLException propagates, and extractFile relies on it.
		try {
			u = new URL(url);
		} catch (Exception e) {
			path = URLDecoder.decode(url, "utf-8");
			u = new URL(path);
		}

		String key = u.toString();
		if (cache.containsKey(key)) {
			return cache.get(key);
		}
		// Get file from the network.
		File file = newTempFile("URL-Entry", suffix);
		FileUtils.copyURLToFile(u, file);
		cache.put(key, file);

		return file;
	}

	protected File extractFile(ZipFile zip, String uri, String suffix)
			throws IOException {
		File file = null;
		// A relative package path such as "word/media/x.png" has no protocol, so it falls through
		// to the zip.
		try {
			file = extractFromURL(uri, suffix);
		} catch (MalformedURLException e) {
			file = extractFromZip(zip, uri, suffix);
		}
		if (file == null) {
			throw new FileNotFoundException("Not found " + uri);
		}
		if (log.isDebugEnabled()) {
			log.debug("Extract File " + uri + " --> " + file.getAbsolutePath());
		}
		return file;
	}

	/**
	 * Clear list to be deleted.
	 */
	protected void windup() {
		if (log.isTraceEnabled()) {
			log.trace("Clear " + toBeDeleted.size() + " files");
		}
		cache.clear();
		// The cache is always cleared; files are handed to the Cleaner only when "clear.tmpdir" is
		// on, which is the default.
		if (isON("clear.tmpdir", true)) {
			Cleaner.willDelete(toBeDeleted);
		}
	}

	protected String findSuffix(String filename) {
		if (filename == null)
			return DEFAULT_SUFFIX;
		// "a.b.png" gives "png", "a." gives "", and a name without a dot gives "dat".
		int i = filename.lastIndexOf(".");
		if (i == -1)
			return DEFAULT_SUFFIX;
		return filename.substring(i + 1);
	}

	public Set<File> getToBeDeleted() {
		return toBeDeleted;
	}

	protected File tile(File src, int swidth, int sheight) {
		if (!src.exists())
			return null;
		File file = null;
		try {
			file = File.createTempFile("image_", ".png");
			// remove temp file
			toBeDeleted.add(file);

			BufferedImage img = ImageIO.read(src);
			int w = img.getWidth();
			int h = img.getHeight();
			// Tiles per axis are rounded up; for example, swidth 250 with w 100 gives 3 columns,
			// and the last column is clipped by the canvas.
			int m = swidth % w == 0 ? swidth / w : swidth / w + 1;
			int n = sheight % h == 0 ? sheight / h : sheight / h + 1;
			BufferedImage bi = new BufferedImage(swidth, sheight,
					BufferedImage.TYPE_INT_RGB);
			Graphics g = bi.getGraphics();
			for (int i = 0; i < m; i++) {
				for (int j = 0; j < n; j++) {
					g.drawImage(img, w * i, h * j, null);
				}
			}
			ImageIO.write(bi, "png", file);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
