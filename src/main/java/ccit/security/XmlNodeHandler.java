/*
 * Per-element callbacks for ConfigHandler; the root handler also keeps a table from full element
 * path to handler.
 */
package ccit.security;

import java.io.CharArrayWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置文件中一个元素的处理器；根处理器按元素路径（如"/CA/KEY_LENGTH"）登记子处理器
 */
public abstract class XmlNodeHandler {

	/**
	 * Lookups are exact full-path string matches; registering the same path again replaces the
	 * earlier handler.
	 */
	private Map<String, XmlNodeHandler> handlers = new HashMap<String, XmlNodeHandler>();

	/** 元素开始 */
	public void onStart() {
	}

	/** 元素结束，charArrayWriter 中为元素的文本 */
	public void onEnd(String uri, String localName, String qName, CharArrayWriter charArrayWriter) {
	}

	/** 登记路径对应的处理器 */
	public void register(String path, XmlNodeHandler handler) {
		handlers.put(path, handler);
	}

	/** 路径对应的处理器，未登记时为null */
	public XmlNodeHandler lookup(String path) {
		return handlers.get(path);
	}
}
