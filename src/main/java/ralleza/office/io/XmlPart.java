/*
 * Base for document parts that are read from and written to an OpcPackage. Each part has a base
 * path, the folder of its own entry, and normalizePath resolves relative references against it.
 * readPart resolves an entry name, gives the child part its folder as base path, opens the entry
 * and SAX-parses it into the child. writePart renders a part as UTF-8 in memory and stores it
 * through writeEntry. The package must be set before any read, write or extract call.
 */
package ralleza.office.io;

import ralleza.office.util.XmlUtils;
import ralleza.util.FileTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.xml.sax.SAXException;

/**
 * 这个类负责XML利用UOF部分的读写操作，派生自这个类的类将表示一个Uof子部件
 *
 */
 public abstract class XmlPart extends XmlNodeHandler {

	/**
	 * Entry names always use '/', whatever the platform; normalizePath converts backslashes to it.
	 */
	public static final String PATH_SEPARATOR = "/";
	/**
	 * Stays null until set; openEntryStream then returns null, while the write and extract methods
	 * dereference it directly.
	 */
	private OpcPackage opcPackage = null;
	/**
	 * With the initial base, a name resolves from the package root, e.g. "a.xml" becomes "/a.xml",
	 * and the empty leading segment is dropped, giving "a.xml".
	 */
	private String basePath = "";

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public OpcPackage getOpcPackage() {
		return opcPackage;
	}
	
	public void setOpcPackage(OpcPackage opcPackage) {
		this.opcPackage = opcPackage;
	}

	public void setBaseDir(String baseDir) {
		setBasePath(baseDir);
	}

	private String rootName = null;

	/**
	 * 设置包的根名称，写出的部件以它为文档根。
	 */
	public void setRootName(String rootName) {
		this.rootName = rootName;
	}

	public void setDataPackage(OpcPackage opcPackage) {
		setOpcPackage(opcPackage);
	}

	protected String resolvePath(String path) {
		return normalizePath(getBasePath(), path);
	}

	protected String resolvePath(String basePath, String path) {
		return normalizePath(basePath, path);
	}

	/**
	 * 读取静态元素
	 *
	 * @param uofPath
	 * @param part
	 * @throws SAXException 
	 * @throws IOException 
	 */
	protected void readPart(String uofPath, XmlPart part) throws SAXException, IOException {
		//先转换路径
		String partName = normalizePath(basePath, uofPath);

		//查看是否为目录
		int index = partName.lastIndexOf(PATH_SEPARATOR);
		// Only a name that contains a folder sets the child's base path, e.g. "text/content.xml"
		// gives "text"; a root-level name leaves the child's base unchanged.
		if (index > 0) {
			String basePath = partName.substring(0, index);
			part.setBasePath(basePath);
		}
		InputStream in = openEntryStream(partName);
		// A missing entry is reported as a SAXException wrapping FileNotFoundException.
		if (in == null) {
			throw new SAXException(new FileNotFoundException("无法从数据源中获取流:" + partName));
		}
		
		DelegatingSaxHandler delegatingSaxHandler = new DelegatingSaxHandler(part);
		if (this.getManager() != null){
			delegatingSaxHandler.setRootParser(getManager().getRootParser());
		}
		// Parse failures are logged and not rethrown, so the child may be only partly filled when
		// readPart returns normally.
		try {
			XmlUtils.parseWithHandler(in, delegatingSaxHandler);
		} catch (Throwable e){
			XmlPart.logger.error("解析"+uofPath+"时失败  "+e.getMessage());
		}
	}

	/**
	 * 将部件内容写入数据包
	 *
	 * @param uofPath 数据块路径
	 * @param part 要写出的部件
	 * @throws IOException
	 */
	protected void parsePart(String uofPath, XmlPart part) throws SAXException, IOException {
		// Behaves exactly like readPart.
		readPart(uofPath, part);
	}

	protected void writePart(String uofPath, XmlPart part) throws IOException {
		String entryPath = escapeXml(uofPath);
		// The part is buffered whole in memory because writeEntry takes an InputStream.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		Writer writer = new OutputStreamWriter(bout, "UTF-8");
		part.writeIndent(writer, 0);
		writer.flush();
		bout.close();
		boolean success = opcPackage.writeEntry(new ByteArrayInputStream(bout.toByteArray()), entryPath);
		// A false result from the package becomes an IOException here, whereas writeStream ignores
		// the result.
		if (!success) {
			throw new IOException("dataPackage writeEntry failed");
		}
	}

	/**
	 * 将输入流直接写入到数据包
	 * @param name 要写入数据包的数据块名称
	 * @param in 输入字节流
	 */
	protected void writeStream(String name, InputStream in) throws IOException {
		String entryPath = escapeXml(name);
		opcPackage.writeEntry(in, entryPath);
	}
	
	/**
	 * 将文件写出到数据包
	 * @param name 要写入数据包的数据块名称
	 * @param file 要写出的本地文件
	 */
	protected void writeFile(String name, File file) throws IOException {
		// When the file is missing and its extension carries "~$", that suffix is cut from both
		// path and entry name, e.g. "/t/p.png~$1" becomes "/t/p.png".
		if (!file.exists()) {
			String path = file.getAbsolutePath();
			String ext = path.substring(path.lastIndexOf("."));
			int i = ext.indexOf("~$");
			if (i > 0) {
				path = path.substring(0, path.lastIndexOf("~$"));
				name = name.substring(0, name.lastIndexOf("~$"));
				file = new File(path);
			}
		}
		
		// Any failure opening the file is printed and swallowed, so the entry is simply not
		// written.
		try {
			writeStream(name, new FileInputStream(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将文件写出到数据包
	 * @param name 要写入数据包的数据块名称
	 * @param path 要写出的本地文件路径
	 */
	protected void writeFileFromPath(String name, String path) throws IOException {
		writeFile(name, new File(path));
	}

	/**
	 * 对指定XML文件名称进行规范化，使其能够固定方式输出到数据包
	 * @param name 
	 * @return 输出在数据包中的数据块路径名称
	 */
	protected String escapeXml(String name) {
		// Despite its name, this resolves the name against the base path, e.g. base "a" and name
		// "b/c.xml" give "a/b/c.xml".
		return normalizePath(getBasePath(), name);
	}

	/** The location of a part as the writers put it in a FileLoc: relative to the base path, as escapeXml reads it back. */
	protected String readFileToBase64(String path) {
		return resolveEntryName(path);
	}
	
	/**
	 * 对XML文件中的引用地址根据当前文件位置进行转换
	 * @param path
	 * @return 转换后的路径
	 */
	protected String resolveEntryName(String path) {
		// Does the reverse of escapeXml: it turns a package-absolute name back into one relative
		// to this part's base path.
		return relativePath(getBasePath(), path);
	}

	protected String relativePath(String basePath, String path) {
		// If the base occurs in the path, its length in characters is cut from the front, e.g.
		// base "a" and path "a/b.xml" give "/b.xml", then "b.xml".
		if (path.indexOf(basePath) > -1) {
			String short_path = path.substring(basePath.length());
			if (short_path.startsWith("/")) {
				short_path = short_path.substring(1);
			}
			return short_path;
		}
		logger.warn("can not get short path from " + path + " to " + basePath);
		return path;
	}
	
	/**
	 * 通过指定的基本路径basePath和相对路径addPath返回最终路径
	 * @param basePath 基本路径
	 * @param addPath 相对路径
	 * @return 最终路径
	 */
	protected String normalizePath(String basePath, String addPath) {
		// Null or empty input yields null, which openEntryStream passes through as null.
		if(addPath==null || addPath.length()==0){
			return null;
		}
		//先将"\"转换成"/",这样UOF数据包既能在Windows平台上运行,也能在Linux平台上运行
		basePath = basePath.replace("\\","/");
		addPath = addPath.replace("\\","/");
		basePath = basePath.replace("//","/");
		addPath = addPath.replace("//","/");
		
		String path = null;
		char c = addPath.charAt(0);
		// A leading '/' marks a package-root name, so the base path is ignored.
		if (c == '/') {
			path = addPath.substring(1, addPath.length());
		} else if (c == '.') {
			path = basePath + PATH_SEPARATOR + addPath;
		}
		if (path == null) {
			path = basePath + PATH_SEPARATOR + addPath;
		}
		String[] names = path.split(PATH_SEPARATOR);
		String[] stack = new String[names.length];
		int index = 0;
		for (String name : names) {
			// Empty segments, including those left by doubled separators, and "." segments are
			// skipped.
			if (name == null || name.length() == 0 || name.matches("\\.")) {
				continue;
			}
			// A run of dots steps the index back one slot, floored at 0, so the next name
			// overwrites the previous one; e.g. base "text" and "../m/p.png" give "m/p.png".
			if (name.matches("\\.+")) {
				stack[index--] = null;
				index = Math.max(0, index);
			} else {
				stack[index++] = name;
			}
		}
		StringBuilder builder = new StringBuilder();
		for (String name : stack) {
			if (name != null) {
				builder.append(name).append(PATH_SEPARATOR);
			}
		}
		if (builder.length() > 0) {
			builder.deleteCharAt(builder.length() - 1);
		}
		return builder.toString();
	}
	
	protected InputStream openEntryStream(String entryPath) throws IOException {
		if (opcPackage == null || entryPath == null) {
			return null;
		}
		return opcPackage.readEntry(entryPath);
	}
	
	/**
	 * 提取文档中的一个节点到临时目录
	 * @param tempDir 临时目录
	 * @param entryPath 节点路径
	 * @return 文件节点提取后的文件路径
	 */
	public String extractTo(String tempDir,String entryPath) throws Exception {
		// Only the last segment names the file, and an existing file is not overwritten, so two
		// entries ending in the same name share one extracted file.
		InputStream in = opcPackage.readEntry(entryPath);
		File dir = new File(tempDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String name = entryPath.substring(entryPath.lastIndexOf("/") + 1);
		File file = new File(dir, name);
		if (!file.exists()) {
			FileTool.saveTo(in,file.getAbsolutePath());
		}
		return file.getAbsolutePath();		
	}

}
