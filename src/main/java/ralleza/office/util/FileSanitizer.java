/*
 * Copies a file into a temporary file in RallezaPaths.wpDir with the bytes 0x1A, 0x1F, 0x00 and
 * 0x01 replaced by '-', and returns the copy only if some byte was replaced, otherwise the
 * original. sanitizeFile routes by the first two bytes: input starting with ASCII P and K, as a
 * ZIP archive does, is rebuilt entry by entry, and anything else is copied byte for byte. The
 * static sanitized flag is reset by each sanitize method, set by replaceControlChars and read once
 * copying ends, so it is shared by every call. Kept copies are deleted at JVM exit.
 */
package ralleza.office.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class FileSanitizer {
	private static boolean sanitized = false;
	public static File sanitizeFile(String fileStr) {
		File file = new File(fileStr);
		return sanitizeFile(file);
	}
	private static File sanitizeRegularFile(File file) {
		sanitized = false;
		BufferedInputStream bf = null;
		FileOutputStream out = null;
		File returnFile = file;
		File temFile = null;
		int c = -1;
		long l = System.currentTimeMillis();
		try {
			bf = new BufferedInputStream(new FileInputStream(file));
			temFile = File.createTempFile("filtercontrol", ".tmp", new File(RallezaPaths.wpDir));
			out = new FileOutputStream(temFile);
			byte[] buf = new byte[1024];
			// Only the c bytes read in this pass are scanned and written; replaceControlChars
			// edits buf in place and returns the same array.
			while ((c = bf.read(buf)) != -1) {
				buf = replaceControlChars(buf, c);
				out.write(buf, 0, c);
			}
			bf.close();
			out.close();
			if (sanitized) {
				returnFile = temFile;
				temFile.deleteOnExit();
			} else
				temFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		l = System.currentTimeMillis() - l;
		System.out.println("总耗时：(" + l + ")");
		return returnFile;
	}
	private static File sanitizeZipFile(File file) {
		sanitized = false;
		FileOutputStream fos = null;
		ZipOutputStream zos = null;
		ZipFile zf = null;
		File returnFile = file;
		File temFile = null;
		long l = System.currentTimeMillis();
		try {
			temFile = File.createTempFile("filter", ".zip",new File(RallezaPaths.wpDir));
			fos = new FileOutputStream(temFile);
			zos = new ZipOutputStream(fos);
			zf = new ZipFile(file);

			Enumeration<? extends ZipEntry> en = zf.entries();
			while (en.hasMoreElements()) {
				Object o = en.nextElement();
				if (o instanceof ZipEntry) {
					ZipEntry ze = (ZipEntry) o;
					InputStream is = zf.getInputStream(ze);

					// Each entry is recreated from its name alone, so other entry attributes take
					// ZipOutputStream defaults; data bytes are replaced one for one, keeping each
					// length.
					zos.putNextEntry(new ZipEntry(ze.getName()));

					copyAndSanitize(is, zos);

					zos.closeEntry();
				}
			}

			zos.close();
			zf.close();
			if (sanitized) {
				returnFile = temFile;
				temFile.deleteOnExit();
			} else
				temFile.delete();
		} catch (IOException e) {
			e.printStackTrace();
		}
		l = System.currentTimeMillis() - l;
		System.out.println("总耗时：(" + l + ")");
		return returnFile;
	}

	private static void copyAndSanitize(InputStream input, ZipOutputStream out) {
		BufferedInputStream bf = new BufferedInputStream(input);
		byte[] buf = new byte[1024];
		int c = -1;
		try {
			while ((c = bf.read(buf)) != -1) {
				buf = replaceControlChars(buf, c);
				out.write(buf, 0, c);
				out.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private static byte[] replaceControlChars(byte[] buf, int length) {
		if (buf == null)
			return buf;
		byte[] newBuf = buf;
		for (int i = 0; i < length; i++) {
			if (buf[i] == 0x1A) {
				newBuf[i] = '-';
				sanitized = true;
			}
			if (buf[i] == 0x1F) {
				newBuf[i] = '-';
				sanitized = true;
			}
			if (buf[i] == 0x00) {
				newBuf[i] = '-';
				sanitized = true;
			}
			if (buf[i] == 0x01) {
				newBuf[i] = '-';
				sanitized = true;
			}
		}
		return newBuf;
	}
	public static File sanitizeFile(File file) {
		sanitized = false;
		File returnFile = file;
		try {
			FileInputStream fs = new FileInputStream(file);
			byte[] fbs = new byte[1024];
			// Up to 1024 bytes are read only to test the first two; a file shorter than two bytes
			// leaves zeros there and takes the regular path.
			fs.read(fbs);
			fs.close();
			if (fbs[0] == 0x50 && fbs[1] == 0x4B) {
				returnFile = sanitizeZipFile(file);
			} else {
				returnFile = sanitizeRegularFile(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnFile;
	}
}
