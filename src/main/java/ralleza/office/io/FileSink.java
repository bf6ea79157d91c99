package ralleza.office.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * 文件接收器
 *
 */
public interface FileSink {

	/**
	 * 文件中是否存在该节点
	 * @param path 节点路径
	 * @return 存在返回true,其他返回false
	 */
	boolean hasEntry(String path);
	
	/**
	 * 创建指定路径的文件的输出流
	 * @param path 文件路径
	 * @return 输出流
	 */
	OutputStream createOutputStream(String path) throws IOException;

	/**
	 * 创建指定路径的文件的输出流
	 * @param path 文件路径
	 * @return 输出流
	 */
	OutputStream createOutputStreamMode(String path,boolean ifAdd) throws IOException;
	
	/**
	 * 创建指定路径的文件的Writer
	 * @param path 文件路径
	 * @return 创建成功返回Writer,失败返回null
	 */
	Writer createWriter(String path) throws IOException;
	
	/**
	 * 创建指定路径的文件的Writer
	 * @param path 文件路径
	 * @param charset 编码方式
	 * @return 创建成功返回Writer,失败返回null
	 */
	Writer createWriterWithEncoding(String path, String charset) throws IOException;

	/**
	 * 将缓冲区中的内容写入文件
	 */
	void flush() throws IOException;

	/**
	 * 完成文件的写入，关闭所有文件，需要写入压缩文件的也将在这个时候写入压缩文件
	 * 运行此方法后，以前通过本对象产生的所有输出流都将关闭
	 */
	void finish() throws IOException;
	
}
