package ralleza.office.jni;

import ralleza.util.FileTool;
import ralleza.util.IOUtils;
import ralleza.util.OS;

import java.io.File;
import java.io.InputStream;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Copies JNI libraries from the classpath into a per-VM temp folder and loads them from there.
 */
public class JniLibrary {
	private static Log log = LogFactory.getLog(JniLibrary.class);
	private static final String LOCK_SUFFIX = ".lock";
	private static File libraryDir;

	static {
		// Create folder under temp directory to put libraries.
		String tmp = System.getProperty("java.io.tmpdir");
		// Leftovers from earlier VMs under ExampleJNI are cleared first. Then each VM gets its own
		// random UUID subfolder, so concurrent VMs never overwrite a library another one has
		// loaded.
		libraryDir = new File(tmp, "ExampleJNI");
		// Clear old items.
		clearOld(libraryDir);
		// Create a new uuid folder for current VM.
		libraryDir = new File(libraryDir, UUID.randomUUID().toString());
		libraryDir.mkdirs();
		if (log.isDebugEnabled())
			log.debug("Put all library into "
					+ libraryDir.getAbsolutePath());
	}

	/**
	 * Cleaning old files in target folder.
	 * 
	 * @param file
	 */
	private static void clearOld(File file) {
		// Deletes empty directories and unlocked files. A directory that still has entries is only
		// emptied, not removed, in this pass. Files ending in .lock, or with a sibling .lock file,
		// are kept.
		if (file.isDirectory()) {
			File[] lfs = file.listFiles();
			if (lfs == null || lfs.length <= 0) {
				file.delete();
				return;
			}
			for (File f : lfs)
				clearOld(f);
		} else {
			String filename = file.getName();
			if (filename.endsWith(LOCK_SUFFIX))
				return;

			// Files still locked by another VM are kept.
			File lock = new File(file.getPath() + LOCK_SUFFIX);
			if (lock.exists())
				return;

			file.delete();
		}
	}

	/**
	 * Extract a JNI library from the resources to the given path.
	 * 
	 * @param filepath
	 * @param filename
	 */
	private static boolean extract(String filepath, String filename) {
		// Any exception is logged and reported as false.
		File file = new File(filepath);
		file.deleteOnExit();// JVM exit will delete this file.
		File lockfile = new File(filepath + LOCK_SUFFIX);
		InputStream in = null;
		try {
			File parent = file.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}

			// The lock is created before copying, so a VM starting at the same time sees it in
			// clearOld and leaves this file alone.
			lockfile.createNewFile();
			in = JniLibrary.class.getResourceAsStream("/resources/jni/" + filename);
			return FileTool.saveTo(in, file);

		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			IOUtils.closeQuietly(in);
		}
		return false;
	}

	/**
	 * Load library.
	 * 
	 * @param name
	 * @param version
	 */
	public static void loadLibrary(String name, String version) {
		extract(libraryDir.getAbsolutePath(), name, version);
	}

	/**
	 * Unzip the current program needed when dynamic library file to a
	 * temporary directory.
	 * 
	 * @param tempDir
	 * @param name
	 * @param version
	 */
	public static void extract(String tempDir, String name, String version) {
		File temp = new File(tempDir);
		if (temp.exists()) {
			temp.mkdirs();
		}
		// Check is target name include extension.
		if (!name.contains(".")) {
			// A bare name gets an architecture folder and an extension; for example, "foo" on
			// 64-bit Linux becomes "x64/foo.so".
			String os = null;
			String wp = null;
			if (OS.isLinux() || OS.isMac()) {
				os = "so";
			} else if (OS.isWindows()) {
				os = "dll";
			} else {
				throw new RuntimeException(
						"Unsupported OS : " + System.getProperty("os.name"));
			}
			wp = OS.isX64() ? "x64" : "x86";
			// Make full name of library.
			name = wp + "/" + name + "." + os;
		}

		File target = new File(temp, name);// 假定所有的资源都在temp目录下
		String filepath = target.getAbsolutePath();
		if (extract(filepath, name)) {
			// System.load requires an absolute path.
			System.load(filepath);
		} else {
			log.warn("Load library error:" + name);
		}
		// The lock is removed whether or not the load succeeded.
		FileTool.delete(new File(filepath + LOCK_SUFFIX));
	}
}
