package ralleza.office.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * 缓存接口
 *
 */
public interface ResourceCache {
	
	/**
	 * 判断是否应该缓存该文件内容
	 * @param path 文件路径
	 * @return 当判断应该缓存时返回true,其他返回false
	 */
	boolean isCacheable(String path);
	
	/**
	 * 获取指定名称资源的数据流
	 * @param path 资源路径
	 * @return 当存在时返回数据流,否则返回null(要注意数据流的关闭)
	 */
	InputStream getCachedStream(String path) throws IOException;

	/**
	 * 清空资源
	 */
	void clear() throws IOException;

	/**
	 * 获取引用计数
	 */
	int getRefCount();

	/**
	 * 增加一个引用计数
	 */
	void acquire();
	
	/**
	 * 减少一个引用计数
	 */
	void release();
}
