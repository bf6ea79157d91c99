/*
 * Contract for loading and saving the key list as ValueBeans, plus four mode constants numbered
 * zero to three.
 */
package ralleza.security.mgr;

import ralleza.security.ValueBean;

import java.util.List;

/**
 * key数据相关方法接口
 */
public interface KeyDataStore {
	// 模式
	final int MODE_NONE = 0;
	final int MODE_OPEN = 1;
	final int MODE_SAVE = 2;
	final int MODE_OTHER = 3;
	
	// 读取Key数据
	List<ValueBean> loadKeys();
	// 输出Key数据
	void saveKeys(List<ValueBean> list);
}
