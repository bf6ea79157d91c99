package ralleza.office.io;

import ralleza.office.clipboard.StreamStorage;
import ralleza.office.dom.uof.UofDocument;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip实现
 *
 */
public abstract class ZipPackage implements OpcPackage {

	/**记录打开了多少个Document*/
	private int documentCount = 0;
	
	/**压缩包中的文件列表缓存*/
	protected List<String> entries;

	/**压缩包中记录的已删除文件列表缓存*/
	protected List<String> deletedEntries;

	/**压缩包中记录的已添加文件列表缓存*/
	protected List<String> addedEntries;

	/**压缩包中进行修改的文件内容，注册在这个列表中*/
	private List<String> registeredEntries;

	/**是否为版本模式的Package*/
	protected boolean versionMode = false;
	
	/**缓存*/
	private StreamStorage storage;
	
	/**压缩机别(0-9)*/
	private int compressionLevel = -1;
	
	/**
	 * 构造函数
	 */
	public ZipPackage(boolean versionMode) throws IOException {
		// The four lists start empty and are never replaced here, so the null checks in isDeleted
		// and isAdded only matter if a subclass reassigns them.
		this.versionMode = versionMode;
		this.entries = new ArrayList<String>(50);
		this.deletedEntries = new ArrayList<String>(5);
		this.addedEntries = new ArrayList<String>(5);
		this.registeredEntries = new ArrayList<String>(5);
	}

	/**
	 * 设置缓存,由具体实现类来调用
	 * @param storage 缓存
	 */
	protected void setStorage(StreamStorage storage) {
		this.storage = storage;
	}
	
	/** @return 是否为版本模式的Package  */
	public boolean inVersionMode() {
		return versionMode;
	}
	
	/**
	 * 列出Package中所有的数据块名称
	 * @return 数据块名称集合
	 */
	public Collection<String> entries() {
		// Read-only view over the live list: later writeEntry calls that add new names show up in
		// it, but callers cannot add or remove through it.
		return Collections.unmodifiableCollection(entries);
	}
	
	/**
	 * 判断Package中是否包含指定名称的文件
	 * @param name 文件路径
	 * @return 当存在时返回true,其他返回false
	 */
	public boolean contains(String name) {
		// Only the entries list is consulted, so a name passed to removeEntry still counts as
		// contained.
		return entries.contains(name);
	}
	
	/**
	 * 检查已删除列表中是否包含指定的路径
	 * @param name 文件路径
	 * @return 当存在是返回true,其他返回false
	 */
	private boolean isDeleted(String name) {
		if (deletedEntries == null) {
			return false;
		}
		return deletedEntries.contains(name);
	}

	/**
	 * 检查已添加列表中是否包含指定的路径
	 * @param name 文件路径
	 * @return 当存在是返回true,其他返回false
	 */
	private boolean isAdded(String name) {
		if (addedEntries == null) {
			return false;
		}
		return addedEntries.contains(name);
	}
	
	/**
	 * 从数据包中读取数据块
	 * @param name 数据块路径
	 * @return 数据块内容流,返回null表示没有找到该数据块
	 */
	public InputStream readEntry(String name) throws IOException {
		/*package不包含指定数据块*/
		if (!contains(name)) {
			return null;
		}
		/*已添加列表中必定存在该文件，直接读取*/
		if (isAdded(name)) {
			return readFromStorage(name);
		}
		/*已删除列表中存在该文件，则不存在此数据块*/
		if (isDeleted(name)) {
			return null;
		}
		/*配置模式没有删除指定的数据节点，直接去数据块进行查找*/
		return openEntry(name);
	}
	
	/**
	 * 修改一个指定的数据块,调用该方法后改动不会直接写入数据包文件，要真正生效需要调用Package.save()方法。
	 * @param stream 数据块内容
	 * @param name 数据块路径
	 * @return 当执行修改成功时返回true,其他返回false
	 */
	public final boolean writeEntry(InputStream stream, String name) throws IOException {
		// Flip to true to trace which branch each write takes; it is local, so no caller can
		// change it.
		boolean debug = false;
		if (debug) {
			System.out.println(getClass().getSimpleName() + "#writeEntry >>>>>>>>>>");
			System.out.print(name);
		}
		if (contains(name)) {
			if (inVersionMode()) {
				// In version mode a second write to an existing name is refused, so the first
				// stored replacement stays until save.
				if (isAdded(name)) {
					// delete-false(contains new and old), update ->error
					return false;
				} 
				// The name is recorded before the storage write, so it stays listed as added even
				// if writeToStorage returns false.
				addedEntries.add(name);
				return writeToStorage(stream, name);
			} else {
				//新建模式
				if (isDeleted(name)) {
					if (isAdded(name)) {
						//同名数据块添加进已删除列表和已添加列表，原始数据块被忽略
						return writeToStorage(stream, name);
					}
					if (debug) {
						System.out.println(" -> add");
					}
					addedEntries.add(name);
					return writeToStorage(stream, name);
				} else {
					//原始数据块名称(保留)添加进已删除列表,原始名称添加进已添加列表
					if (debug) {
						System.out.println(" -> add, all (del)");
					}
					// Marking the original deleted makes save skip its archive copy while the
					// added list supplies the new one; the same name is never written twice.
					deletedEntries.add(name);
					if (!addedEntries.contains(name)) {
						addedEntries.add(name);
					}
					return writeToStorage(stream, name);
				}
			}
		} else {
			/*将文件添加进已添加列表和数据块列表*/
			if (debug) {
				System.out.println(" -> add, all");
			}
			// A brand-new name goes into both lists; save then skips it in the first loop because
			// isAdded is true, and writes it once from storage.
			addedEntries.add(name);
			entries.add(name);
			return writeToStorage(stream, name);
		}
	}
	
	/**
	 * 删除一个指定的数据块,调用该方法后改动不会直接写入数据包文件，要真正生效需要调用Package.save()方法。
	 * @param name 数据块路径
	 * @return 当执行删除成功时返回true,其他返回false
	 */
	public boolean removeEntry(String name) throws IOException {
		/*将已添加列表中的名称删除*/
		addedEntries.remove(name);
		/*将数据块原始名称添加进已删除列表*/
		return deletedEntries.add(name);
	}
	
	/**
	 * 恢复已删除的数据块
	 * @param name 数据块名称
	 * @return 恢复成功时返回true,否则返回false
	 */
	public boolean restoreEntry(String name) throws IOException {
		/*将数据块名称从已删除列表中删除*/
		boolean restored = deletedEntries.remove(name);
		/*缓存中没有该数据块时，使用原始数据块*/
		InputStream cached = readFromStorage(name);
		if (cached == null) {
			return restored;
		}
		cached.close();
		/*将数据块名称添加进已添加列表*/
		if (addedEntries.contains(name)) {
			return true;
		}
		return addedEntries.add(name);
	}
	
	
	/**
	 * 在Package中注册指定名称的数据块信息
	 * @param name 数据块路径
	 * @return 注册成功返回true,其他返回false
	 */
	public boolean registEntry(String name) {
		/*包含待注册的名称，注册失败*/
		if (contains(name)) {
			return false;
		}
		/*已经包含的待注册的名称，注册失败*/
		if (registeredEntries.contains(name)) {
			return false;
		}
		/*将名称添加进注册列表*/
		return registeredEntries.add(name);
	}
	
	/**
	 * 关闭数据包并且释放相关资源
	 */
	public void close() throws IOException {
		storage.close();
	}
	
	/**
	 * 打开数据节点
	 * @param name 节点名称
	 * @return 节点数据流
	 */
	protected abstract InputStream openEntry(String name) throws IOException;

	/**
	 * 设置压缩级别 0-9（当前不生效）
	 * @param compressionLevel 0-9
	 */
	public void setCompressionLevel(int compressionLevel) {
	}
	
	/**
	 * 保存数据包
	 * @param out 输出到
	 */
	public void save(OutputStream out) throws IOException {
		boolean debug = false;
		if (debug) {
			System.out.println(getClass().getSimpleName() + "#save >>>>>>>>>>");
		}
		// 设置压缩输出流
		ZipOutputStream zout = new ZipOutputStream(out);
		// Stays -1 because setCompressionLevel stores nothing, so the stream keeps its default
		// level; a level of 0 would also be skipped by this check.
		if (compressionLevel > 0) {
			zout.setLevel(compressionLevel);
		}
		if (debug) {
			System.out.println("old ");
		}
		// 保存原始节点
		for (int i = 0; i < entries.size(); i++) {
			String entryName = entries.get(i);
			if (debug) {
				System.out.print(entryName);
			}
			if (inVersionMode()) {
				// In version mode a deleted original is still written out; originals that have
				// an added replacement under the same name are skipped.
				if (isAdded(entryName)) {
					// delete-false(contains  new and old), add ->skip
					if (debug) {
						System.out.println(" inVersion=true&&!inDeleted=false&&inAdded=true skip");
					}
					continue;
				}
			} else {
				if (isDeleted(entryName)) {
					// delete-true, skip
					if (debug) {
						System.out.println(" inVersion=false&&inDeleted=true skip");
					}
					continue;
				} else if (isAdded(entryName)) {
					// delete-false, add(dup false), skip
					if (debug) {
						System.out.println(" inVersion=false&&inAdded=true skip");
					}
					continue;
				}
			}
			ZipEntry newEntry = new ZipEntry(entryName);
			zout.putNextEntry(newEntry);
			InputStream in;
			in = openEntry(entryName);
			// A new 1 MiB buffer is taken for every entry copied.
			byte[] b = new byte[1024 * 1024];
			int len = -1;
			while ((len = in.read(b)) > -1) {
				zout.write(b, 0, len);
			}
			in.close();
			zout.closeEntry();
		}
		if (debug) {
			System.out.println("add ");
		}
		// 保存追加节点
		for (int i = 0; i < addedEntries.size(); i++) {
			String entryName = addedEntries.get(i);
			if (debug) {
				System.out.println(entryName);
			}
			ZipEntry newEntry = new ZipEntry(entryName);
			zout.putNextEntry(newEntry);
			InputStream in;
			in = readFromStorage(entryName);
			byte[] b = new byte[1024 * 1024];
			int len = -1;
			while ((len = in.read(b)) > -1) {
				zout.write(b, 0, len);
			}
			in.close();
			zout.closeEntry();
		}
		zout.flush();
		// finish ends the zip structure without closing out, leaving the caller's stream open for
		// them to close.
		zout.finish();
		if (debug) {
			System.out.println(getClass().getSimpleName() + "#save <<<<<<<<<<");
		}
	}
	
	/**
	 * 将文件写入缓存中
	 * @param stream 文件内容
	 * @param name 文件路径
	 * @return 缓存成功返回true,其他返回false
	 */
	private boolean writeToStorage(InputStream stream, String name) throws IOException {
		if (this.storage == null) {
			return false;
		}
		return storage.putStream(stream, name);
	}
	
	/**
	 * 从缓存中取出文件内容
	 * @param name 文件路径
	 * @return 文件内容流
	 */
	private InputStream readFromStorage(String name) throws IOException {
		if (storage == null) {
			return null;
		}
		return storage.openStream(name);
	}
	
	/**
	 * 增加打开document的计数
	 */
	public void addDocument(UofDocument doc) {
		documentCount++;
	}
	
	/**
	 * 获取打开的document的计数
	 */
	public int getDocumentCount() {
		return documentCount;
	}
	
	public String toString() {
		return getClass().getSimpleName()+hashCode();
	}
}
