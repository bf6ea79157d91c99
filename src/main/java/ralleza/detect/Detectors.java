/*
 * Names a file's format from its bytes: the whole content is read into memory, then suffix tests
 * magic numbers in a fixed order. ZIP archives are told apart by their entry names, and OLE2
 * compound files by UTF-16LE stream names found anywhere in the bytes. Text starting with '<'
 * after an optional UTF-8 BOM and whitespace counts as XML. Every public method goes through that
 * one check.
 */
package ralleza.detect;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 按内容（文件头与压缩包条目）识别文件格式
 */
public class Detectors {

	/** Office 文件的识别结果 */
	public static class Office {
		/** 是否加密（有密码） */
		public boolean isEncrypted;
		/**
		 * Stays null for an encrypted file when the caller gave no type.
		 */
		private final String format;
		private final String application;

		Office(String format, String application, boolean encrypted) {
			this.format = format;
			this.application = application;
			this.isEncrypted = encrypted;
		}

		/** 文件格式（扩展名），加密的OOXML文件不能确定时为null */
		public String curtFormat() {
			return format;
		}

		/** 应用名称：Word、Excel、PowerPoint */
		public String appName() {
			return application;
		}
	}

	/**
	 * Content shorter than the magic never matches, so empty data fails every test.
	 */
	private static boolean startsWith(byte[] head, int... magic) {
		if (head.length < magic.length)
			return false;
		for (int i = 0; i < magic.length; i++) {
			// Java bytes are signed, so the mask turns 0xFF from -1 into 255 before comparing it
			// with the int magic values.
			if ((head[i] & 0xFF) != magic[i])
				return false;
		}
		return true;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		return in.readAllBytes();
	}

	/** 压缩包中的条目名 */
	private static List<String> zipEntries(byte[] data) throws IOException {
		List<String> names = new ArrayList<String>();
		ZipInputStream zin = new ZipInputStream(new java.io.ByteArrayInputStream(data));
		try {
			ZipEntry e;
			while ((e = zin.getNextEntry()) != null)
				names.add(e.getName());
		} catch (IOException e) {
			// a damaged archive gives the entries read so far
		} finally {
			zin.close();
		}
		return names;
	}

	private static boolean hasEntry(List<String> names, String prefix) {
		for (String n : names) {
			if (n.startsWith(prefix))
				return true;
		}
		return false;
	}

	private static boolean hasEntrySuffix(List<String> names, String suffix) {
		for (String n : names) {
			if (n.toLowerCase().endsWith(suffix))
				return true;
		}
		return false;
	}

	/** OLE2 复合文档中是否含某个流名（目录项名为UTF-16LE） */
	private static boolean hasOleName(byte[] data, String name) {
		byte[] pattern = name.getBytes(StandardCharsets.UTF_16LE);
		// A plain byte search over the whole content rather than a walk of the OLE2 directory, so
		// the name also matches inside stream data; a pattern longer than the data gives false.
		outer: for (int i = 0; i <= data.length - pattern.length; i++) {
			for (int k = 0; k < pattern.length; k++) {
				if (data[i + k] != pattern[k])
					continue outer;
			}
			return true;
		}
		return false;
	}

	private static String suffix(byte[] data) throws IOException {
		if (startsWith(data, '%', 'P', 'D', 'F'))
			return "pdf";
		if (startsWith(data, 0xFF, 0xD8, 0xFF))
			return "jpg";
		if (startsWith(data, 0x89, 'P', 'N', 'G'))
			return "png";
		if (startsWith(data, 'G', 'I', 'F', '8'))
			return "gif";
		if (startsWith(data, 'B', 'M'))
			return "bmp";
		if (startsWith(data, 'I', 'I', 0x2A, 0x00) || startsWith(data, 'M', 'M', 0x00, 0x2A))
			return "tif";
		// ZIP local header. Earlier tests win, so an archive holding both OFD.xml and word/
		// entries is reported as ofd.
		if (startsWith(data, 'P', 'K', 3, 4)) {
			List<String> names = zipEntries(data);
			if (names.contains("OFD.xml"))
				return "ofd";
			// Entry names are lower-cased first, so "Doc.FDSEQ" also marks XPS.
			if (hasEntrySuffix(names, ".fdseq") || hasEntrySuffix(names, ".fpage"))
				return "xps";
			if (hasEntry(names, "word/"))
				return "docx";
			if (hasEntry(names, "xl/"))
				return "xlsx";
			if (hasEntry(names, "ppt/"))
				return "pptx";
			return "zip";
		}
		// OLE2 signature. A compound file with none of these stream names gives null here;
		// isOffice then looks for EncryptionInfo.
		if (startsWith(data, 0xD0, 0xCF, 0x11, 0xE0)) {
			if (hasOleName(data, "WordDocument"))
				return "doc";
			if (hasOleName(data, "Workbook") || hasOleName(data, "Book"))
				return "xls";
			if (hasOleName(data, "PowerPoint Document"))
				return "ppt";
			return null;
		}
		int i = 0;
		if (startsWith(data, 0xEF, 0xBB, 0xBF))
			i = 3;
		// The byte is widened to a negative int when above 0x7F, and isWhitespace is false for it,
		// so such bytes end the skip.
		while (i < data.length && Character.isWhitespace(data[i]))
			i++;
		if (i < data.length && data[i] == '<')
			return "xml";
		return null;
	}

	/**
	 * 按内容识别的格式（扩展名，小写），不能识别时为null
	 */
	public static String suffix(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			// The whole file is held in memory, so memory use grows with the file size.
			return suffix(readAll(in));
		} finally {
			in.close();
		}
	}

	/**
	 * 按内容识别流的格式（扩展名，小写），不能识别时为null；流被读完
	 */
	public static String detect(InputStream in) throws IOException {
		// The stream is read to its end but not closed here; the caller still owns it.
		return suffix(readAll(new BufferedInputStream(in)));
	}

	public static boolean isImage(File file) throws IOException {
		String s = suffix(file);
		return "jpg".equals(s) || "png".equals(s) || "gif".equals(s) || "bmp".equals(s) || "tif".equals(s);
	}

	public static boolean isOFD(File file) throws IOException {
		return "ofd".equals(suffix(file));
	}

	public static boolean isXPS(File file) throws IOException {
		return "xps".equals(suffix(file));
	}

	/**
	 * 识别Office文件（doc/xls/ppt 及 docx/xlsx/pptx，以及加密的OOXML），不是Office文件时为null
	 * 
	 * @param type 调用者给出的格式，加密的OOXML文件无法识别格式时用它
	 */
	public static Office isOffice(File file, String type) throws IOException {
		byte[] data;
		InputStream in = new FileInputStream(file);
		try {
			data = readAll(in);
		} finally {
			in.close();
		}
		String s = suffix(data);
		if ("doc".equals(s) || "docx".equals(s))
			return new Office(s, "Word", false);
		if ("xls".equals(s) || "xlsx".equals(s))
			return new Office(s, "Excel", false);
		if ("ppt".equals(s) || "pptx".equals(s))
			return new Office(s, "PowerPoint", false);
		// An OLE2 file with an EncryptionInfo stream is taken as encrypted OOXML, whose format the
		// bytes don't show. The caller's type decides instead: "DOCX" gives format "docx" and app
		// Word, while a null or unknown type leaves the app null.
		if (startsWith(data, 0xD0, 0xCF, 0x11, 0xE0) && hasOleName(data, "EncryptionInfo")) {
			String format = type == null ? null : type.toLowerCase();
			String app = null;
			if (format != null && format.startsWith("doc"))
				app = "Word";
			else if (format != null && format.startsWith("xls"))
				app = "Excel";
			else if (format != null && format.startsWith("ppt"))
				app = "PowerPoint";
			return new Office(format, app, true);
		}
		return null;
	}
}
