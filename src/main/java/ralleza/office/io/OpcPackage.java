package ralleza.office.io;

import ralleza.office.dom.uof.UofDocument;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

/**
 * 表示Opc格式的数据包
 */
public interface OpcPackage extends Closeable {


	/** @return 是否为版本模式的Package  */
	boolean inVersionMode();
	
	/**
	 * 列出Package中所有的数据块名称
	 * @return 数据块名称集合
	 */
	Collection<String> entries();
	
	/**
	 * 判断Package中是否包含指定名称的数据块
	 * @param name 数据块名称
	 * @return 当存在时返回true,其他返回false
	 */
	boolean contains(String name);
	
	/**
	 * 从Package获取指定名称的数据块的内容
	 * @param name 数据块路径
	 * @return 数据块内容流
	 */
	InputStream readEntry(String name) throws IOException;
	
	/**
	 * 修改一个指定的数据块,调用该方法后改动不会直接写入数据包文件，要真正生效需要调用Package.save()方法。
	 * @param stream 数据块内容
	 * @param name 数据块路径
	 * @return 当执行修改成功时返回true,其他返回false
	 */
	boolean writeEntry(InputStream stream, String name) throws IOException;
	
	/**
	 * 删除一个数据块,调用该方法后改动不会直接写入数据包文件，要真正生效需要调用Package.save()方法。
	 * @param name 数据块路径
	 * @return 当执行删除成功时返回true,其他返回false
	 */
	boolean removeEntry(String name) throws IOException;
	
	/**
	 * 在Package中注册指定名称的数据块信息
	 * @param name 数据块路径
	 * @return 注册成功返回true,其他返回false
	 */
	boolean registEntry(String name);
	
	/**
	 * 关闭数据包并且释放相关资源
	 */
	void close() throws IOException;

	/**
	 * 保存数据包
	 * @param out 输出到
	 */
	void save(OutputStream out) throws IOException;
	
	/**
	 * 增加打开document的计数
	 */
	void addDocument(UofDocument doc);
	
	/**
	 * 获取打开的document的计数
	 */
	int getDocumentCount();
}
