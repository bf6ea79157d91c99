/*
 * SAX handler that turns an XML config into an object. buildHandlers supplies a root whose
 * registered handlers are keyed by element path. As elements open and close, the current path is
 * looked up, and the matching handler gets onStart and then onEnd with the text gathered.
 * Subclasses keep the built result and return it from getConfig.
 */
package ccit.security;

import java.io.CharArrayWriter;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 配置文件解析：以SAX读入XML，按元素路径交给 buildHandlers() 登记的处理器
 */
public abstract class ConfigHandler extends DefaultHandler {

	private XmlNodeHandler root;

	private StringBuilder path;

	private CharArrayWriter text;

	/** 解析得到的配置 */
	public abstract Object getConfig();

	/** 根处理器，其中登记了各路径的处理器 */
	public abstract XmlNodeHandler buildHandlers();

	/** 读入配置文件，返回 getConfig() */
	public Object parse(InputStream in) throws Exception {
		SAXParserFactory.newInstance().newSAXParser().parse(in, this);
		return getConfig();
	}

	@Override
	public void startDocument() {
		// Handlers and path are rebuilt at each document start, so one instance can parse several
		// files.
		root = buildHandlers();
		path = new StringBuilder();
		root.onStart();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// The path grows by "/" plus the qualified name; <CA><KEY_LENGTH> gives "/CA/KEY_LENGTH".
		path.append('/').append(qName);
		// Text restarts at every element start and end, so a parent with children sees only the
		// text after its last child closes.
		text = new CharArrayWriter();
		XmlNodeHandler h = root.lookup(path.toString());
		if (h != null) {
			h.onStart();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null) {
			text.write(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		XmlNodeHandler h = root.lookup(path.toString());
		if (h != null) {
			h.onEnd(uri, localName, qName, text);
		}
		// Cuts the "/qName" added at start, e.g. "/CA/KEY_LENGTH" back to "/CA", so siblings get
		// correct paths.
		path.setLength(path.length() - qName.length() - 1);
		text = new CharArrayWriter();
	}
}
