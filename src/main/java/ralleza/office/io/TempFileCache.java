package ralleza.office.io;

import ralleza.office.util.RallezaPaths;
import ralleza.util.StringTool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件缓存
 *
 */
public abstract class TempFileCache implements ResourceCache {
	
	/**缓存文件列表*/
	private Map<String, String> entryPaths;
	
	/**缓存文件的临时路径*/
	private String tempDir = null;

	/**引用计数*/
	private AtomicInteger refCount = new AtomicInteger(1);
	
	/**
	 * 构造函数
	 */
	public TempFileCache() {
		// Each instance gets its own GUID-named folder under the program directory, so two caches
		// never share files.
		tempDir = RallezaPaths.rallezaDir + StringTool.getGuidStr();
	}
	
	/**
	 * 获取指定名称资源的数据流
	 * @param path 资源路径
	 * @return 当存在时返回数据流,否则返回null(要注意数据流的关闭)
	 */
	public InputStream getCachedStream(String path) throws IOException {
		// Created on first use rather than in the constructor.
		if (entryPaths == null) {
			entryPaths = new HashMap<String, String>();
		}
		// Later calls for a cached path reopen the same temp file; if it was deleted by clear,
		// openFile returns null.
		if (entryPaths.containsKey(path)) {
			return openFile(entryPaths.get(path));
		}
		ResourceInfo info = new ResourceInfo();
		InputStream stream = openSource(path, info);
		if (stream == null) {
			return stream;
		}
		// Uncached resources are handed back as the source stream itself, and the caller must
		// close it.
		if (!shouldCache(info.size, path)) {
			return stream;
		}
		String dir = tempDir;
		File cacheDir = new File(dir);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// The last path segment names the file, prefixed with the entry index so that paths
		// ending in the same name map to separate temp files.
		String fileName = entryPaths.size() + "_" + path.substring(path.lastIndexOf("/") + 1);
		File file = new File(cacheDir, fileName);
		// An existing file is reused and the source stream is left unclosed in that case.
		if (!file.exists()) {
			OutputStream out = new FileOutputStream(file);
			byte[] bytes = new byte[1024];
			int len = 0;
			while ((len = stream.read(bytes)) != -1) {
				out.write(bytes, 0, len);
			}
			out.flush();
			out.close();
			stream.close();
		}
		entryPaths.put(path, file.getAbsolutePath());

		// The source stream has been fully consumed, so a fresh stream on the written copy is
		// returned.
		return openFile(file.getAbsolutePath());
	}

	/**
	 * 清空资源
	 */
	public void clear() throws IOException {
		if (tempDir == null) {
			return;
		}
		File dir = new File(tempDir);
		File[] entries = dir.listFiles();
		if (entries != null) {
			for (File file : entries) {
				// Only direct children are removed; the folder delete fails silently if anything
				// else remains.
				file.delete();
			}
		}
		dir.delete();
	}

	/**
	 * 获取引用计数
	 */
	public int getRefCount() {
		return refCount.get();
	}

	/**
	 * 增加一个引用计数
	 */
	public void acquire() {
		refCount.incrementAndGet();
	}
	
	/**
	 * 减少一个引用计数
	 */
	public void release() {
		refCount.decrementAndGet();
	}
	
	/**
	 * 打开资源
	 * @param path 资源路径
	 * @param info 将资源信息返回
	 * @return 资源数据流
	 * @throws IOException
	 */
	protected abstract InputStream openSource(String path, ResourceInfo info) throws IOException;

	/**
	 * 检查数据块是否需要缓存到临时目录
	 * @param size 数据块大小
	 * @param path 数据块路径
	 * @return 需要缓存返回true,否则返回false
	 */
	private boolean shouldCache(int size, String path) {
		if (tempDir == null) {
			return false;
		}
		// With no dot, lastIndexOf gives -1 and the whole path becomes the extension, which then
		// matches none of the types.
		String ext = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
		if (ext.equals("ttf")) {
			return true;
		}
		if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif") || ext.equals("bmp")
				|| ext.equals("tif") || ext.equals("tiff")) {
			// Images are cached only above 10 KiB, i.e. more than 10240 bytes; fonts are cached at
			// any size.
			if (size > 10 * 1024) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 从临时目录打开文件
	 * @param path 文件路径
	 * @return 文件输入流
	 */
	private InputStream openFile(String path) throws FileNotFoundException {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		InputStream stream = new FileInputStream(file);
		return new BufferedInputStream(stream);
	}

	/**
	 * 资源类
	 */
	public static class ResourceInfo {
		/**资源大小 */
		public int size;
	}
}
