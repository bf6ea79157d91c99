/*
 * Holds a formula's result value and a map from key to the cell location it referred to. Setters
 * return this so calls can be chained.
 */
package ralleza.office.dom.spreadsheet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于描述公式运算的结果值，以及按主键记录的所引用单元格位置。
 */
public class ExtraInfo {

	private Object value;

	private Map<String, CellPoint> properties;

	public ExtraInfo setValue(Object value) {
		this.value = value;
		return this;
	}

	/**
	 * 返回公式运算结果值。
	 * 
	 * @return
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * 返回公式运算结果值使用的变量。
	 * 
	 * @return
	 */
	public Map<String, CellPoint> getProperties() {
		// Callers always get a read-only map: an empty one before any put, otherwise an
		// unmodifiable view that reflects later puts.
		if (properties == null) {
			return Collections.emptyMap();
		}
		return Collections.unmodifiableMap(properties);
	}

	/**
	 * 记录主键与单元格位置的引用关系；key为null时忽略。
	 * 
	 * @param key
	 * @param src
	 * @return
	 */
	public ExtraInfo putProperty(String key, SSCell src) {
		if (key == null) {
			return this;
		}
		if (properties == null) {
			properties = new HashMap<String, CellPoint>();
		}
		// A null cell still records the key, mapped to null, so the key is present in the map.
		if (src == null) {
			properties.put(key, null);
		} else {
			properties.put(key, src.getReference());
		}
		return this;
	}
}
