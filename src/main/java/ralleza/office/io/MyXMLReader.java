/*
 * Times two ways of reading the same UOF file: a SAX pass through DelegatingSaxHandler, and a DOM
 * load followed by a full element walk. Each duration is printed in milliseconds. Both parse
 * methods print and swallow their exceptions, so a failed parse still produces a timing.
 */
package ralleza.office.io;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * 测试XML解析效率
 * 
 */
public class MyXMLReader {
	public static void main(String args[]) {
		// 测试文件
		File file = new File("E:/2.uof");
		long now;
		// 采用SAX方式解析
		now = System.currentTimeMillis();
		parseWithSax(file);
		System.out.println("--------------------------------------------用sax解析耗时"
				+ (System.currentTimeMillis() - now) + "毫秒");
		// 采用DOM方式解析
		now = System.currentTimeMillis();
		parseWithDom(file);
		System.out.println("--------------------------------------------用dom解析耗时"
				+ (System.currentTimeMillis() - now) + "毫秒");
	}

	private static void parseWithSax(File sourceFile) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			DelegatingSaxHandler inputHandler = new DelegatingSaxHandler(
					new ChildElementParser("uof:UOF", null));
			parser.parse(new InputSource(new FileInputStream(sourceFile)),
					inputHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void parseWithDom(File sourceFile) {
		try {
			DocumentBuilderFactory domFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			Document doc = builder.parse(sourceFile);
			walkElements(doc.getDocumentElement());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Depth-first recursion over element children only, doing no work on them, so the walk just
	 * forces traversal of the whole DOM tree; recursion depth equals the document's element
	 * nesting depth.
	 */
	private static void walkElements(Element element) {
		Node tmp = element.getFirstChild();
		while (tmp != null) {
			if (tmp.getNodeType() == Node.ELEMENT_NODE) {
				walkElements((Element) tmp);
			}
			tmp = tmp.getNextSibling();
		}
	}
}
