/*
 * File and stream helpers layered on FileUtils and IOUtils. The stream-based saveTo overloads
 * funnel into the stream-to-stream copy, which closes the input but never the output. The
 * overloads that take a file target open and close the output themselves and create missing parent
 * directories. copyTo and fromUrlToLocal are saveTo with a file or URL input, reads decode text as
 * UTF-8, and the padding helpers write indentation and CRLF line ends to a Writer.
 */
package ralleza.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件读写工具：存取文件、复制、删除，以及写XML/HTML时的缩进与换行
 */
public class FileTool {
	/** 每级缩进的空白 */
	private static final String INDENT = "  ";
	/**
	 * Lines always end with CR LF, whatever the platform.
	 */
	private static final String LINE_SEPARATOR = "\r\n";

	/**
	 * 写入level级缩进
	 */
	public static void padBlank(Writer writer, int level) throws IOException {
		// A level of 0 or less writes nothing; level 3 writes six spaces.
		for (int i = 0; i < level; i++)
			writer.write(INDENT);
	}

	/**
	 * 写入换行
	 */
	public static void padEnter(Writer writer) throws IOException {
		writer.write(LINE_SEPARATOR);
	}

	/**
	 * 将输入流全部写入输出流；输入流随后关闭，输出流保持打开
	 */
	public static void saveTo(InputStream in, OutputStream out) throws IOException {
		try {
			IOUtils.copy(in, out);
		} finally {
			in.close();
		}
	}

	/**
	 * 将输入流存为文件，父目录不存在时创建
	 * 
	 * @return 没有输入流时为假
	 */
	public static boolean saveTo(InputStream in, File file) throws IOException {
		if (in == null)
			return false;
		OutputStream out = FileUtils.openOutputStream(file);
		try {
			// Closing out in finally is needed because the stream overload closes only the input.
			saveTo(in, out);
		} finally {
			out.close();
		}
		return true;
	}

	public static boolean saveTo(InputStream in, String path) throws IOException {
		return saveTo(in, new File(path));
	}

	public static void saveTo(byte[] data, File file) throws IOException {
		FileUtils.writeByteArrayToFile(file, data);
	}

	public static void saveTo(byte[] data, String path) throws IOException {
		saveTo(data, new File(path));
	}

	/**
	 * 将文件内容写入输出流，输出流保持打开
	 */
	public static void saveTo(String path, OutputStream out) throws IOException {
		saveTo(new File(path), out);
	}

	public static void saveTo(File file, OutputStream out) throws IOException {
		// The stream overload closes the FileInputStream opened here, so the caller owns only out.
		saveTo(new FileInputStream(file), out);
	}

	public static byte[] readToByte(InputStream in) throws IOException {
		try {
			return IOUtils.toByteArray(in);
		} finally {
			in.close();
		}
	}

	public static byte[] readToByte(String path) throws IOException {
		return readToByte(new FileInputStream(path));
	}

	/**
	 * 按UTF-8读入文件内容
	 */
	public static String readToString(String path) throws IOException {
		return new String(readToByte(path), "UTF-8");
	}

	/**
	 * 按指定编码将字符串写入文件
	 */
	public static void writeTo(String content, String encoding, String path) throws IOException {
		File file = new File(path);
		// FileUtils.openOutputStream creates missing parent folders, and FileOutputStream
		// truncates an existing file before the content is written.
		Writer writer = new OutputStreamWriter(FileUtils.openOutputStream(file), encoding);
		try {
			writer.write(content);
		} finally {
			writer.close();
		}
	}

	public static FileReader getFileReader(String path) throws FileNotFoundException {
		return new FileReader(path);
	}

	public static void copyTo(File source, File target) throws IOException {
		saveTo(new FileInputStream(source), target);
	}

	public static void copyTo(String source, String target) throws IOException {
		copyTo(new File(source), new File(target));
	}

	/**
	 * 删除文件或整个目录
	 */
	public static boolean delete(File file) {
		return FileUtils.deleteQuietly(file);
	}

	/**
	 * 创建文件所在的目录
	 */
	public static boolean mkFileDirs(String filePath) {
		File parent = new File(filePath).getParentFile();
		// Returns true when the parent already is a directory or was created. It returns false for
		// a bare name like a.txt, which has no parent, or when mkdirs fails.
		return parent != null && (parent.isDirectory() || parent.mkdirs());
	}

	/**
	 * 是否为文件系统的根
	 */
	public static boolean isRoot(File file) {
		// The absolute form is used so that a relative path such as docs is not taken for a root
		// just because its own text has no parent.
		return file.getAbsoluteFile().getParentFile() == null;
	}

	/**
	 * 文件内容的摘要（MD5，十六进制），用于识别内容相同的文件
	 */
	public static String getDigestId(File file) throws IOException {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			// Reads in 8 KB chunks so large files are hashed without loading them whole; the
			// 16-byte MD5 digest becomes 32 lowercase hex characters.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				md.update(buffer, 0, n);
		} finally {
			in.close();
		}
		return new String(Hex.encodeHex(md.digest()));
	}

	/**
	 * 将URL指向的资源存为本地文件
	 */
	public static void fromUrlToLocal(URL url, String localPath) throws IOException {
		saveTo(url.openStream(), new File(localPath));
	}
}
