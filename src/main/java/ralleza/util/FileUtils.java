/*
 * Low-level file operations used by the other helpers: opening streams with distinct errors,
 * recursive deletion, and copying bytes or streams into files. Every write path here goes through
 * openOutputStream, so it creates missing parent directories and refuses a directory as its
 * target.
 */
package ralleza.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 文件操作工具
 */
public class FileUtils {

	/**
	 * 删除文件或目录（含子目录），不抛出异常；符号链接只删除链接本身
	 */
	public static boolean deleteQuietly(File file) {
		if (file == null)
			return false;
		try {
			// A symbolic link to a directory is not followed, so its target's contents survive.
			// listFiles can return null for an unreadable directory, and then only the directory
			// itself is deleted.
			File[] children = file.isDirectory() && !java.nio.file.Files.isSymbolicLink(file.toPath()) ? file.listFiles() : null;
			if (children != null) {
				for (File child : children)
					deleteQuietly(child);
			}
			// Children are removed first because File.delete fails on a non-empty directory; the
			// result reports only this file, not its children.
			return file.delete();
		} catch (Exception e) {
			return false;
		}
	}

	public static FileInputStream openInputStream(File file) throws IOException {
		if (file.isDirectory())
			throw new IOException("File '" + file + "' exists but is a directory");
		// The checks run directory first, then readability, then existence, so each case gets its
		// own message.
		if (!file.canRead() && file.exists())
			throw new IOException("File '" + file + "' cannot be read");
		if (!file.exists())
			throw new FileNotFoundException("File '" + file + "' does not exist");
		return new FileInputStream(file);
	}

	/**
	 * 打开文件输出流，父目录不存在时创建
	 */
	public static FileOutputStream openOutputStream(File file) throws IOException {
		if (file.isDirectory())
			throw new IOException("File '" + file + "' exists but is a directory");
		File parent = file.getParentFile();
		// The final isDirectory check covers a folder that appeared between the exists call and
		// the mkdirs call.
		if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory())
			throw new IOException("Directory '" + parent + "' could not be created");
		return new FileOutputStream(file);
	}

	public static byte[] readFileToByteArray(File file) throws IOException {
		InputStream in = openInputStream(file);
		try {
			return IOUtils.toByteArray(in);
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	public static void writeByteArrayToFile(File file, byte[] data) throws IOException {
		FileOutputStream out = openOutputStream(file);
		try {
			out.write(data);
		} finally {
			IOUtils.closeQuietly(out);
		}
	}

	public static void copyFile(File src, File dest) throws IOException {
		if (!src.exists())
			throw new FileNotFoundException("Source '" + src + "' does not exist");
		if (src.getCanonicalPath().equals(dest.getCanonicalPath()))
			throw new IOException("Source '" + src + "' and destination '" + dest + "' are the same");
		copyToFile(openInputStream(src), dest);
		dest.setLastModified(src.lastModified());
	}

	public static void copyURLToFile(URL source, File dest) throws IOException {
		copyToFile(source.openStream(), dest);
	}

	/** Copies the stream into the file and closes both. */
	private static void copyToFile(InputStream in, File dest) throws IOException {
		try {
			FileOutputStream out = openOutputStream(dest);
			try {
				IOUtils.copyLarge(in, out);
			} finally {
				IOUtils.closeQuietly(out);
			}
		} finally {
			IOUtils.closeQuietly(in);
		}
	}
}
