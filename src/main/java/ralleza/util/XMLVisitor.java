/*
 * DOM helpers for reading XML. parse builds a namespace-aware Document, children and isLeaf look
 * only at element children, and each walks elements with a stop signal. The XPath helpers both
 * evaluate expressions and build an absolute path back to a given element. deleteNamespace
 * rebuilds an element tree in a fresh Document using local names only.
 */
package ralleza.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM工具：解析、遍历、按XPath查找元素，以及元素的XPath表示
 */
public class XMLVisitor {

	/** 遍历时对每个元素的处理 */
	public interface Handler {
		/**
		 * @return 为假时停止遍历
		 */
		boolean handle(Element element);
	}

	/**
	 * 解析XML（识别名称空间）
	 * 
	 * @param ignoreComments 是否丢弃注释
	 */
	public static Document parse(InputStream in, boolean ignoreComments) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setIgnoringComments(ignoreComments);
		DocumentBuilder builder = factory.newDocumentBuilder();
		return builder.parse(in);
	}

	public static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE)
				list.add((Element) n);
		}
		return list;
	}

	/** 是否没有子元素 */
	public static boolean isLeaf(Element element) {
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE)
				return false;
		}
		return true;
	}

	/**
	 * 按文档顺序遍历元素
	 * 
	 * @param deep 为真时遍历全部后代，否则只遍历元素自身和子元素
	 * @return 处理器要求停止时为假
	 */
	public static boolean each(Element element, boolean deep, Handler handler) {
		if (!handler.handle(element))
			return false;
		// With deep false, each child is handled but its own children are not visited. With deep
		// true, the recursion handles every descendant in document order, parent before children,
		// and a false from any call ends the whole walk.
		for (Element child : children(element)) {
			if (deep) {
				if (!each(child, true, handler))
					return false;
			} else if (!handler.handle(child)) {
				return false;
			}
		}
		return true;
	}

	private static String name(Node n) {
		// Falls back to the node name for nodes built without namespace support, where
		// getLocalName is null.
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	/**
	 * 元素的绝对路径，如 /DataRoot/DataInfo[2]/Name；同名兄弟多于一个时带序号（从1起）
	 */
	public static String toXPath(Element element) {
		StringBuilder path = new StringBuilder();
		Node n = element;
		// Climbing stops at the Document node, whose type is not element, so the path begins at
		// the root element.
		while (n != null && n.getNodeType() == Node.ELEMENT_NODE) {
			String name = name(n);
			int index = 0;
			int count = 0;
			Node parent = n.getParentNode();
			if (parent != null) {
				// Only element siblings with the same name are counted. For <a><b/><c/><b/></a>,
				// the second b gets count 2 and index 2, giving /a/b[2], while c stays plain /c.
				for (Node s = parent.getFirstChild(); s != null; s = s.getNextSibling()) {
					if (s.getNodeType() == Node.ELEMENT_NODE && name.equals(name(s))) {
						count++;
						if (s == n)
							index = count;
					}
				}
			}
			path.insert(0, count > 1 ? "/" + name + "[" + index + "]" : "/" + name);
			n = parent;
		}
		return path.toString();
	}

	public static List<Node> listByXPath(Element context, String xpath) {
		List<Node> list = new ArrayList<Node>();
		try {
			// The expression is evaluated relative to context, so a relative path searches beneath
			// that element.
			NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, context,
					XPathConstants.NODESET);
			for (int i = 0; i < nodes.getLength(); i++)
				list.add(nodes.item(i));
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException("Bad XPath: " + xpath, e);
		}
		return list;
	}

	/**
	 * 按XPath查找第一个元素，找不到时返回null
	 */
	public static Element findByXPath(Element context, String xpath) {
		for (Node n : listByXPath(context, xpath)) {
			if (n.getNodeType() == Node.ELEMENT_NODE)
				return (Element) n;
		}
		return null;
	}

	public static String nsURI(Element element) {
		return element.getNamespaceURI();
	}

	public static String nsPrefix(Element element) {
		return element.getPrefix();
	}

	/**
	 * 复制元素（新文档的根）并去掉全部名称空间：元素与属性只留本地名，名称空间声明丢弃
	 */
	public static Element deleteNamespace(Element element) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = copyWithoutNamespace(doc, element);
		doc.appendChild(root);
		return root;
	}

	private static Element copyWithoutNamespace(Document doc, Element source) {
		Element target = doc.createElementNS(null, name(source));
		NamedNodeMap attrs = source.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr) attrs.item(i);
			String qname = a.getName();
			// Namespace declarations are recognised by qualified name and dropped. A prefixed
			// attribute like x:id keeps only id, so two attributes with the same local name end up
			// as one holding the value copied last.
			if (qname.equals("xmlns") || qname.startsWith("xmlns:"))
				continue;
			target.setAttributeNS(null, name(a), a.getValue());
		}
		for (Node n = source.getFirstChild(); n != null; n = n.getNextSibling()) {
			switch (n.getNodeType()) {
			case Node.ELEMENT_NODE:
				target.appendChild(copyWithoutNamespace(doc, (Element) n));
				break;
			case Node.TEXT_NODE:
			case Node.CDATA_SECTION_NODE:
				target.appendChild(doc.createTextNode(n.getNodeValue()));
				break;
			// Comments, processing instructions and entity references are not copied, and CDATA
			// becomes plain text.
			default:
				break;
			}
		}
		return target;
	}
}
