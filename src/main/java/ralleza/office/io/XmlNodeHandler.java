/*
 * Base for handlers that read a document through SAX callbacks and also write it back as XML text.
 * On reading, a handler collects element text in characters while collecting is on. When its own
 * element ends, it tells its parent, which calls popHandler on the manager found by walking up the
 * parent chain. On writing, tagOpen tracks whether a start tag is still open, and the root handler
 * keeps a stack of open element names, so calls must come in the order start tag, attributes, text
 * or children, then close. Compact mode, prefix use, scale and the namespace map are static and
 * shared by every handler.
 */
package ralleza.office.io;

import ralleza.defs.IRectangle;
import ralleza.office.graphics.PageUnit;
import ralleza.util.StringTool;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML输入输出处理器的基类
 */
public abstract class XmlNodeHandler extends DefaultHandler implements
		XmlSerializer {
	/** 日志 */
	protected static final Log logger = LogFactory
			.getLog(XmlNodeHandler.class);
	/** 元素名 */
	private String elementName;
	/** 文本 */
	private String text;
	/** 前缀 */
	private String prefix;
	/** 父结点 */
	private XmlNodeHandler parent;
	/** 是否在进行字符串接收 */
	private boolean collecting;
	/**
	 * Created by setCollecting(true) and null until then, so characters and getCollectedText
	 * depend on that call.
	 */
	private StringBuffer buffer = null;
	/** 处理管理器 */
	private DelegatingSaxHandler manager;
	/** 是否严格检查模式 */
	private boolean strict = ralleza.office.util.DebugConfig.strictMode;
	/** Whether writers also write values that equal their defaults. */
	public boolean writeDefaults = false;

	public boolean enabled = false;

	/** 比例 */
	public static float scale = 1.0F;

	/** 名字空间 */
	private static HashMap<String, String> namespaces = new HashMap<String, String>();

	private static boolean usePrefix = false;
	/**
	 * Never null: setCurrentPrefix turns null into the empty string, and setParent copies the
	 * parent's value.
	 */
	private String currentPrefix = "";
	/**
	 * Holds the first non-empty prefix that lookupPrefix finds; once set, that value is returned
	 * for any later key on this handler.
	 */
	private String cachedPrefix = "";
	/** 紧凑模式：简化标签 */
	private static boolean compact = false;

	/**
	 * 获取紧凑模式
	 * 
	 * @return 是否启用紧凑模式
	 */
	public static boolean getCompact() {
		return compact;
	}

	/**
	 * 设置紧凑模式
	 * 
	 * @param _compact
	 *            新设的状态
	 */
	public static void setCompact(boolean _compact) {
		// Static, so switching compact mode changes the output of every handler, including ones
		// already writing.
		compact = _compact;
	}

	/**
	 * 设置使用前缀
	 * 
	 * @param dy
	 *            参数
	 */
	public static void setUsePrefix(boolean dy) {
		// Shared by all handlers; only qualifyByMode reads it, and only when its preference is 1.
		usePrefix = dy;
	}

	/**
	 * 获取使用前缀
	 * 
	 * @return 返回值
	 */
	public static boolean getUsePrefix() {
		return usePrefix;
	}

	public static float getScale() {
		return XmlNodeHandler.scale;
	}

	public static void setScale(float scale) {
		// Static: a new scale applies to every handler at once.
		XmlNodeHandler.scale = scale;
	}

	public void setCurrentPrefix(String currentPrefix) {
		if (currentPrefix == null) {
			this.currentPrefix = "";
		} else {
			this.currentPrefix = currentPrefix;
		}
	}

	public String getCurrentPrefix() {
		return currentPrefix;
	}

	public static void setNamespaces(HashMap<String, String> _namespaces) {
		// Copies the entries into the shared map rather than keeping the caller's map; a null
		// argument leaves the map empty.
		if (namespaces.size() > 0) {
			namespaces.clear();
		}
		if (_namespaces == null) {
			return;
		}
		Set<String> keys = _namespaces.keySet();
		for (String key : keys) {
			String value = _namespaces.get(key);
			namespaces.put(key,value);
		}
	}

	public void addNamespace(String url, String prefix) {
		// Entries with a null or empty URL or prefix are ignored; a URL already present gets the
		// new prefix.
		if (url != null && !"".equals(url) && prefix != null
				&& !"".equals(prefix)) {
			namespaces.put(url, prefix);
		}
	}

	private String lookupPrefix(String key) {
		// With no namespaces registered the answer is empty, even when a prefix was cached
		// earlier.
		if (namespaces.size() <= 0) {
			return "";
		}
		if (cachedPrefix != null && !"".equals(cachedPrefix)
				&& cachedPrefix.length() > 0) {
			return cachedPrefix;
		}
		String value = namespaces.get(key);
		if (value == null) {
			cachedPrefix = "";
			return "";
		}
		cachedPrefix = value;
		return cachedPrefix;
	}

	public String qualifyName(String origin) {
		if (origin == null)
			return "";
		// Uses the manager's mapping, not the static map, so a manager must be reachable through
		// this handler or its parents. An empty prefix leaves the name bare; otherwise prefix p
		// and 'para' give 'p:para'.
		String xloc = this.getManager().getNamespacePrefix(this.getCurrentPrefix());
		if (xloc.length() <= 0)
			return origin;
		return xloc + ":" + origin;
	}

	public boolean matchesName(String orig, String matcher) {
		// Comparison ignores case. A name without a colon gets a second try in qualified form, so
		// when the manager maps the current prefix to uof, 'para' matches 'UOF:Para'.
		if (orig.equalsIgnoreCase(matcher)) {
			return true;
		} else {
			String newOrig = orig;
			if (newOrig.indexOf(":") < 0) {
				newOrig = qualifyName(orig);
			}
			if (newOrig.equalsIgnoreCase(matcher)) {
				return true;
			}
		}
		return false;
	}

	public String getNamespaceDeclarations() {
		if (namespaces.size() <= 0) {
			return "";
		}
		String rs = "";
		// One declaration per entry, space-separated, in HashMap iteration order: a map from u1 to
		// uof gives xmlns:uof="u1", and trim drops the final space.
		for (String key : namespaces.keySet()) {
			String v = namespaces.get(key);
			rs += "xmlns:" + v + "=";
			rs += "\"" + key + "\" ";
		}
		return rs.trim();
	}

	public String qualifyLocal(String origin) {
		if (origin == null)
			return "";
		// Unlike qualifyName, this resolves through the static namespace map via lookupPrefix.
		String v = lookupPrefix(currentPrefix);
		if (v == null || "".equals(v) || v.length() <= 0)
			return origin;
		return v + ":" + origin;
	}

	public String qualifyByMode(String origin, int preference) {
		// Preference 1 qualifies only when usePrefix is on; every other value qualifies
		// regardless.
		if (preference == 1) {
			if (XmlNodeHandler.usePrefix) {
				return qualifyLocal(origin);
			} else {
				return origin;
			}
		} else {
			return qualifyLocal(origin);
		}
	}

	public XmlNodeHandler() {
		super();

		// '??' is a placeholder, so endElement reports to the parent only after setElementName
		// gives the real tag.
		elementName = "??";
		this.text = null;

		this.prefix = "uof";

		buffer = null;
		collecting = false;
	}

	public boolean getStrict() {
		return strict;
	}

	/**
	 * @return Returns the elementName.
	 */
	public String getElementName() {
		return elementName;
	}

	/**
	 * @param elementName
	 *            The elementName to set.
	 */
	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	/**
	 * @return Returns the text: the one set, else the text collected so far.
	 */
	public String getText() {
		return text != null ? text : getCollectedText();
	}

	/**
	 * @param text
	 *            The text to set.
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return Returns the prefix.
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * @param prefix
	 *            The prefix to set.
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * @param parent
	 *            The parent to set.
	 */
	public void setParent(XmlNodeHandler parent) {
		this.parent = parent;
		// The parent must be non-null here; copying its prefix makes children resolve names as it
		// does.
		this.setCurrentPrefix(this.parent.getCurrentPrefix());
	}

	/**
	 * @return Returns the parent.
	 */
	public XmlNodeHandler getParent() {
		return parent;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text is kept only while collecting. Every character at or below 0x1F is dropped, tab,
		// line feed and carriage return included, so 'a\nb' is collected as 'ab'.
		if (collecting) {
			char c;
			for (int i = 0; i < length; i++) {
				c = ch[start + i];
				if (c > 0x001F) {
					buffer.append(c);
				}
			}
		}
	}

	public abstract void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException;

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String already = getElementName();
		// Closes of nested elements with other names are ignored; only the close of this handler's
		// own element hands control back to its parent.
		if (already != null && already.equals(qName)) {
			if (getParent() != null) {
				getParent().onChildEnd(this);
			}
		}
	}

	public void onChildEnd(XmlNodeHandler child) {
		finishChild(child);
	}

	public void finishChild(XmlNodeHandler child) {
		// onChildEnd routes here, so overriding either method changes what happens at a child's
		// end; this default only logs and calls popHandler on the manager.
		logger.trace("结束解析" + child.getElementName());
		// 去除当前子处理过程, 结束处理
		getManager().popHandler();
	}

	public DelegatingSaxHandler getManager() {
		// A manager set on this handler wins; otherwise the nearest ancestor's is used, and null
		// comes back when no handler on the chain has one.
		if (manager != null) {
			return manager;
		}
		XmlNodeHandler p = getParent();
		if (p != null) {
			return p.getManager();
		}
		return null;
	}

	public XmlNodeHandler getRoot() {
		// Walks parents recursively; the root holds the element stack and the last-text record
		// shared by all writers in the tree.
		if (this.getParent() != null) {
			return this.getParent().getRoot();
		}
		return this;
	}

	/**
	 * Used only on the root handler: writeElementStart pushes, while writeElementEnd and
	 * writeSelfClose pop.
	 */
	private Stack<String> elementStack = new Stack<String>();

	/**
	 * 弹出元素名字
	 */
	public String popElement() {
		// Returns null on an empty stack instead of throwing.
		if (elementStack.size() > 0) {
			return elementStack.pop();
		}
		return null;
	}

	/**
	 * Set by pushElement and left alone by popElement, so it keeps naming the most recently
	 * started element even after that element is closed.
	 */
	private String currentElement = null;

	/**
	 * Text written since the last start tag, or null; writeElementEnd uses it to decide whether to
	 * close inline.
	 */
	private String lastElement = null;

	public String getCurrentElement() {
		return currentElement;
	}

	public String getLastElement() {
		return lastElement;
	}

	public void setLastElement(String _lastElement) {
		lastElement = _lastElement;
	}

	public void pushElement(String element) {
		currentElement = element;
		// A new start tag forgets earlier text, so a parent is not treated as holding text that an
		// earlier sibling wrote.
		lastElement = null;
		elementStack.push(element);
	}

	/**
	 * @param manager
	 *            The manager to set.
	 */
	public void setManager(DelegatingSaxHandler manager) {
		this.manager = manager;
	}

	@Override
	public String toString() {
		return "负责处理“" + elementName + "”的处理器";
	}

	public void setCollecting(boolean collecting) {
		this.collecting = collecting;
		// Switching on and switching off both empty the buffer, so read getCollectedText before
		// turning collecting off.
		if (collecting) {
			if (buffer == null) {
				buffer = new StringBuffer();
			} else {
				buffer.setLength(0);
			}
		} else {
			if (buffer != null) {
				buffer.setLength(0);
			}
		}
	}

	/**
	 * 返回收集到的文本
	 */
	public String getCollectedText() {
		// null means collecting was never switched on; an empty string means it was, but nothing
		// was kept.
		if (buffer == null)
			return null;
		return buffer.toString();
	}

	public char[] getCollectedChars() {
		char[] temp = null;
		if (buffer != null) {
			// Copies the buffer, so later appends do not change the returned array; null when no
			// buffer exists.
			temp = new char[buffer.length()];
			buffer.getChars(0, buffer.length(), temp, 0);
		}
		return temp;
	}

	/** 标签是否处于打开状态 */
	private boolean tagOpen = false;

	// 如果标签处于打开状态, 输出一个>, 换行.
	public void closeOpenTagWithNewline(Writer out, int indentLevel)
			throws IOException {
		// In compact mode no '>' is written and only the flag is cleared; indentLevel is not used
		// in either mode.
		if (!compact) {
			if (tagOpen) {
				out.write(">\n");
				tagOpen = false;
			}
		} else {
			if (tagOpen) {
				tagOpen = false;
			}
		}
	}

	// 如果标签处于打开状态, 输出一个>
	public void closeOpenTag(Writer out, int indentLevel) throws IOException {
		if (!compact) {
			if (tagOpen) {
				out.write(">");
				tagOpen = false;
			}
		} else {
			if (tagOpen) {
				tagOpen = false;
			}
		}
	}

	/**
	 * 写一个元素开始标签
	 */
	public void writeElementStart(Writer out, int indentLevel, String name)
			throws IOException {
		// Normal mode writes one tab per indent level, then '<name', and leaves the tag open for
		// attributes; compact mode writes the bare name. In both modes any tag still open is
		// closed first, with '>' and a newline in normal mode.
		if (!compact) {
			// 关闭任何已经打开的元素
			if (tagOpen) {
				out.write(">\n");
				tagOpen = false;
			}
			while (indentLevel-- > 0) {
				out.write("	");
			}
			out.write("<" + name);
			tagOpen = true;
		} else {
			// 关闭任何已经打开的元素
			if (tagOpen) {
				tagOpen = false;
			}
			out.write(name);
			tagOpen = true;
		}
		// The name goes on the root's stack, not this handler's, so an end call from any handler
		// in the tree closes the innermost element.
		this.getRoot().pushElement(name);
	}

	public void writeHeader(Writer out) throws IOException {

	}

	public void flushIndent(Writer out, int indentLevel) throws IOException {

	}

	public void writeText(Writer out, String value) throws IOException {
		// Text closes an open tag with '>' but no newline, keeping the content on the tag's line;
		// a null value writes nothing in normal mode.
		if (!compact) {
			// 关闭任何已经打开的元素
			if (tagOpen) {
				out.write(">");
				tagOpen = false;
			}
			out.write(value == null ? "" : escapeXml(value));
		} else {
			// 关闭任何已经打开的元素
			if (tagOpen) {
				tagOpen = false;
			}
			// Compact mode writes the value without escaping.
			out.write(value);
		}
		// Recording the text lets writeElementEnd put the closing tag right after it; a null value
		// records null.
		this.getRoot().setLastElement(value);
	}

	public void writeTextWithSpaces(Writer out, String value, boolean preserve)
			throws IOException {
		if (!compact) {
			// 关闭任何已经打开的元素
			if (tagOpen) {
				out.write(">");
				tagOpen = false;
			}
			// Escaping passes null through as null, which is then written as nothing.
			value = escapeXml(value);
			// With preserve set, spaces become &#x20; character references; escaping runs first so
			// the "&" of these references is not escaped again.
			if (value != null && value.indexOf(" ") > -1 && preserve) {
				value = value.replaceAll(" ", "&#x20;");
			}

			out.write(value == null ? "" : value);
		} else {
			// 关闭任何已经打开的元素
			if (tagOpen) {
				tagOpen = false;
			}
			out.write(value);
		}

		// The root records the escaped, space-encoded form, not the caller's value.
		this.getRoot().setLastElement(value);
	}

	public void writeBoolean(Writer out, boolean value) throws IOException {
		writeText(out, String.valueOf(value));
	}

	public void writeDouble(Writer out, double value) throws IOException {
		// Doubles are formatted by StringTool.getStrValue rather than String.valueOf, unlike the
		// boolean, long and int writers.
		writeText(out, StringTool.getStrValue(value));
	}

	public void writeLong(Writer out, long value) throws IOException {
		writeText(out, String.valueOf(value));
	}

	public void writeInt(Writer out, int value) throws IOException {
		writeText(out, String.valueOf(value));
	}

	public void writeElementEnd(Writer out, int indentLevel) throws IOException {
		// Level 0 closes without a trailing newline; any other level ends the closing tag with
		// one.
		boolean newline = indentLevel != 0;
		// 弹出最后一个元素的名字
		String name = this.getRoot().popElement();
		// 最近一次压入的元素名
		String le = this.getRoot().getCurrentElement();
		// 最近写出的文本内容
		String lastElement = this.getRoot().getLastElement();

		if (!compact) {
			boolean all = false;

			// 关闭任何已经打开的元素
			if (tagOpen) {
				tagOpen = false;
				out.write(">");
			}
			// 当前元素是最后一个时，如果内容不为空
			// 就是简写的元素，如：<uof:duizheng>文字内容</uof:duizheng>
			if (!all) {
				// Inline close happens when the popped name ends with the last started name and
				// text was written after it: start 'uof:a', text 'x', then end gives
				// '<uof:a>x</uof:a>' and a newline. When child 'c' closes inside 'p', the last
				// text becomes null and the current element is still 'c', so 'p' gets an indented
				// closing tag on its own line.
				if (name.endsWith(le) && lastElement != null) {
					out.write("</" + name + ">\n");

				} else {
					while (indentLevel-- > 0) {
						out.write("	");
					}
					if (newline) {
						out.write("</" + name + ">\n");
					} else {
						out.write("</" + name + ">");
					}
				}

			}
		} else {
			// 关闭任何已经打开的元素
			if (tagOpen) {
				tagOpen = false;
			}
		}
		// Clearing the text record makes the next end call, normally the parent's, take the
		// indented form.
		this.getRoot().setLastElement(null);

	}

	public void writeSelfClose(Writer out, int indentLevel) throws IOException {
		// The name is popped even when nothing is written, keeping the root stack in step with the
		// start calls.
		String name = this.getRoot().popElement();
		if (!compact) {
			// 关闭任何已经打开的元素
			if (tagOpen) {

				// '/>' is written only while the start tag is still open; after text or children
				// have been written, this call writes nothing.
				out.write("/>\n");
				tagOpen = false;
			}
		} else {
			// 关闭任何已经打开的元素
			if (tagOpen) {
				tagOpen = false;
			}
		}
	}

	public void writeStringAttribute(Writer out, String name, String value)
			throws IOException {
		// Attributes can only follow writeElementStart, before any text, child or close; otherwise
		// an IOException is raised.
		if (!tagOpen) {
			throw new IOException("节点已经关闭");
		}
		if (!compact) {
			// Values are escaped and quoted; null gives an empty attribute such as name="".
			out.write(" " + name + "=\"" + (value == null ? "" :escapeXml(value)) + "\"");
		} else {
			// Compact mode writes the name and value run together and leaves out the uof:标识符
			// attribute entirely.
			if (!name.equalsIgnoreCase("uof:标识符")) {
				out.write(name + value);
			}
		}
	}

	public void writeRawAttribute(Writer out, String value) throws IOException {
		if (!tagOpen) {
			throw new IOException("节点已经关闭");
		}
		if (!compact) {
			// The value is written as given, with no escaping or quoting, so it must already be a
			// complete attribute text.
			out.write(" " + (value) + "");
		} else {
			out.write(value + "");
		}
	}

	public void writeLocId(Writer out, String value) throws IOException {
		// locID and attrList are both written only in normal mode.
		if (!compact) {
			writeStringAttribute(out, "uof:locID", value);
		}
	}

	public void writeAttrList(Writer out, String value) throws IOException {
		if (!compact) {
			writeStringAttribute(out, "uof:attrList", value);
		}
	}

	public void writeLongAttribute(Writer out, String name, long value)
			throws IOException {
		writeStringAttribute(out, name, StringTool.getStrValue(value));
	}

	public void writeDoubleAttribute(Writer out, String name, double value)
			throws IOException {
		writeStringAttribute(out, name, StringTool.getStrValue(value));
	}

	public void writeBooleanAttribute(Writer out, String name, boolean value)
			throws IOException {
		writeStringAttribute(out, name, String.valueOf(value));
	}

	public void writePointAttribute(Writer out, String name, Point2D pt)
			throws IOException {
		// The two coordinates become one space-separated value, x then y; the rectangle writers
		// below add width and height in that order.
		writeStringAttribute(out, name, StringTool.getStrValue(pt.getX()) + " "
				+ StringTool.getStrValue(pt.getY()));
	}

	public void writeRectangleAttribute(Writer out, String name, Rectangle2D r)
			throws IOException {
		writeStringAttribute(out, name, StringTool.getStrValue(r.getX()) + " "
				+ StringTool.getStrValue(r.getY()) + " "
				+ StringTool.getStrValue(r.getWidth()) + " "
				+ StringTool.getStrValue(r.getHeight()));
	}

	public void writeIRectangleAttribute(Writer out, String name, IRectangle r)
			throws IOException {
		writeStringAttribute(out, name, StringTool.getStrValue(r.getX()) + " "
				+ StringTool.getStrValue(r.getY()) + " "
				+ StringTool.getStrValue(r.getWidth()) + " "
				+ StringTool.getStrValue(r.getHeight()));
	}

	public IRectangle convertToPoints(IRectangle r) {
		// Changes the given rectangle in place and returns the same object; each converted value
		// is truncated toward zero.
		r.setX((int) PageUnit.eprint2point(r.getX()));
		r.setY((int) PageUnit.eprint2point(r.getY()));
		r.setWidth((int) PageUnit.eprint2point(r.getWidth()));
		r.setHeight((int) PageUnit.eprint2point(r.getHeight()));
		return r;
	}

	public float convertFloatToPoints(float value) {
		// The converted value is cut to an int before widening back to float, so a converted 12.7
		// comes back as 12.0.
		return (int) PageUnit.eprint2point(value);
	}

	public IRectangle convertToPixels(IRectangle r) {
		r.setX((int) PageUnit.eprint2pixel(r.getX()));
		r.setY((int) PageUnit.eprint2pixel(r.getY()));
		r.setWidth((int) PageUnit.eprint2pixel(r.getWidth()));
		r.setHeight((int) PageUnit.eprint2pixel(r.getHeight()));
		return r;
	}

	public float convertFloatToPixels(float value) {
		return (int) PageUnit.eprint2pixel(value);
	}

	/**
	 * 是否非空
	 * 
	 * @param s
	 *            字符串S
	 * @return 是否非空
	 */
	protected boolean isNotEmpty(String s) {
		return StringTool.isNotEmpty(s);
	}

	/**
	 * @param source
	 *            属性来源
	 * @param key
	 *            需要取值的属性的名字
	 * @return 获取的值
	 */
	protected String getAttribute(Attributes source, String key) {
		// The bare key is tried first and the qualified form only when it is missing, so an
		// unprefixed attribute wins when both exist.
		String v = source.getValue(key);
		if (v == null) {
			v = source.getValue(this.qualifyName(key));
		}
		return v;
	}

	/**
	 * 转换特殊字符串为xml格式
	 */
	private String escapeXml(String string) {
		if (string != null) {
			// '&' is replaced first; otherwise the '&' of each entity added below would be escaped
			// again. 'a<b' becomes 'a&lt;b', and an input '&lt;' becomes '&amp;lt;'.
			if (string.contains("&"))
				string = string.replace("&", "&amp;");
			if (string.contains("<"))
				string = string.replace("<", "&lt;");
			if (string.contains(">"))
				string = string.replace(">", "&gt;");
			if (string.contains("'"))
				string = string.replace("'", "&apos;");
			if (string.contains("\""))
				string = string.replace("\"", "&quot;");
		}
		return string;

	}

	private boolean exported = false;

	public boolean getExported() {
		return this.exported;
	}

	public void setExported(boolean is) {
		this.exported = is;
	}

	// The handlers call the members above under these names as well.

	public DelegatingSaxHandler getHandlerStack() {
		return getManager();
	}

	public DelegatingSaxHandler getParser() {
		return getManager();
	}

	public DelegatingSaxHandler getParseContext() {
		return getManager();
	}

	public boolean isLogInfo() {
		// All four debug-style queries report the same strict flag, taken from
		// DebugConfig.strictMode when the handler is built.
		return getStrict();
	}

	public boolean isCompact() {
		return getCompact();
	}

	public boolean isDebug() {
		return getStrict();
	}

	public boolean isVerbose() {
		return getStrict();
	}

	public boolean isDebugEnabled() {
		return getStrict();
	}

	public String getTagName() {
		return getElementName();
	}

	public String getTag() {
		return getElementName();
	}

	public void setTagName(String name) {
		setElementName(name);
	}

	public String getRootTag() {
		return getElementName();
	}

	public void setRootTag(String name) {
		setElementName(name);
	}

	public void setCollectText(boolean on) {
		setCollecting(on);
	}

	public void setTextCollecting(boolean on) {
		setCollecting(on);
	}

	public void setCollectingText(boolean on) {
		setCollecting(on);
	}

	public void setReadText(boolean on) {
		setCollecting(on);
	}

	public String qualifiedName(String origin) {
		return qualifyName(origin);
	}

	public boolean isElement(String name, String qName) {
		return matchesName(name, qName);
	}

	protected boolean matchesElement(String name, String qName) {
		return matchesName(name, qName);
	}

	public boolean isTag(String name, String qName) {
		return matchesName(name, qName);
	}

	public boolean hasValue(String s) {
		return isNotEmpty(s);
	}

	public void writeStartTag(Writer out, int indentLevel, String name) throws IOException {
		writeElementStart(out, indentLevel, name);
	}

	public void writeStartElement(Writer out, int indentLevel, String name) throws IOException {
		writeElementStart(out, indentLevel, name);
	}

	public void writeEndTag(Writer out, int indentLevel) throws IOException {
		writeElementEnd(out, indentLevel);
	}

	public void writeEndElement(Writer out, int indentLevel) throws IOException {
		writeElementEnd(out, indentLevel);
	}

	public void closeStartTag(Writer out, int indentLevel) throws IOException {
		closeOpenTag(out, indentLevel);
	}

	public void endStartTag(Writer out, int indentLevel) throws IOException {
		closeOpenTag(out, indentLevel);
	}

	public void finishTag(Writer out, int indentLevel) throws IOException {
		closeOpenTag(out, indentLevel);
	}

	public void writeCloseOpenTag(Writer out, int indentLevel) throws IOException {
		closeOpenTag(out, indentLevel);
	}

	public void closeEmptyTag(Writer out, int indentLevel) throws IOException {
		writeSelfClose(out, indentLevel);
	}

	public void closeEmptyElement(Writer out, int indentLevel) throws IOException {
		writeSelfClose(out, indentLevel);
	}

	public void writeAttribute(Writer out, String name, String value) throws IOException {
		writeStringAttribute(out, name, value);
	}

	public void writeAttribute(Writer out, String name, long value) throws IOException {
		writeLongAttribute(out, name, value);
	}

	public void writeAttribute(Writer out, String name, double value) throws IOException {
		writeDoubleAttribute(out, name, value);
	}

	public void writeAttribute(Writer out, String name, boolean value) throws IOException {
		writeBooleanAttribute(out, name, value);
	}

	public void writeAttr(Writer out, String name, String value) throws IOException {
		writeStringAttribute(out, name, value);
	}

	public void writeIntAttribute(Writer out, String name, int value) throws IOException {
		// An int widens to long and a float to double, then follows the long or double attribute
		// path.
		writeLongAttribute(out, name, value);
	}

	public void writeFloatAttribute(Writer out, String name, float value) throws IOException {
		writeDoubleAttribute(out, name, value);
	}

	public void writeNumberAttribute(Writer out, String name, double value) throws IOException {
		writeDoubleAttribute(out, name, value);
	}

	public void writeValue(Writer out, boolean value) throws IOException {
		writeBoolean(out, value);
	}

	/**
	 * The element is written by whichever of writeIndent, write, writeElement, writeXml,
	 * writeContent and writeHtml the handler implements. A call that
	 * reaches here from inside that method (a super call) writes nothing more.
	 */
	private void writeImplemented(Writer out, int level) throws IOException {
		// Names are tried in array order, and only the first subclass override found runs; when no
		// subclass overrides any of them, nothing is written.
		for (String name : WRITE_METHODS) {
			try {
				// getMethod finds each of these names, since this class declares all six as
				// public; the declaring class shows whether a subclass replaced it.
				java.lang.reflect.Method m = getClass().getMethod(name, Writer.class, int.class);
				Class<?> owner = m.getDeclaringClass();
				if (owner == XmlNodeHandler.class || owner == XmlPart.class) {
					continue;
				}
				// While the guard is set, a super call from inside the override ends here without
				// a second invocation, so it cannot recurse back into the same override.
				if (!writingImplemented) {
					writingImplemented = true;
					try {
						m.invoke(this, out, level);
					} finally {
						writingImplemented = false;
					}
				}
				// Returns after the first override found, even when the guard skipped the call.
				return;
			} catch (NoSuchMethodException | IllegalAccessException e) {
				throw new IOException(e);
			} catch (java.lang.reflect.InvocationTargetException e) {
				// An IOException thrown by the override reaches the caller unwrapped; any other
				// cause is wrapped in a new IOException.
				if (e.getCause() instanceof IOException)
					throw (IOException) e.getCause();
				throw new IOException(e.getCause());
			}
		}
	}

	private static final String[] WRITE_METHODS = { "writeIndent", "write", "writeElement", "writeXml", "writeContent", "writeHtml" };

	/** Whether this handler's own write method is running. */
	private boolean writingImplemented = false;

	public void writeIndent(Writer out, int level) throws IOException {
		// All six entry points lead to the same dispatch, so calling writeXml on a handler that
		// overrides only write runs that write.
		writeImplemented(out, level);
	}

	public void write(Writer out, int level) throws IOException {
		writeImplemented(out, level);
	}

	public void writeElement(Writer out, int level) throws IOException {
		writeImplemented(out, level);
	}

	public void writeXml(Writer out, int level) throws IOException {
		writeImplemented(out, level);
	}

	public void writeContent(Writer out, int level) throws IOException {
		writeImplemented(out, level);
	}

	public void writeHtml(Writer out, int level) throws IOException {
		writeImplemented(out, level);
	}

	/**
	 * Does nothing here; a subclass can override it to add attributes while a start tag is open.
	 */
	public void writeAttributes(Writer out) throws IOException {
	}
}
