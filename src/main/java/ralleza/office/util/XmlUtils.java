/*
 * Parses and writes XML for the office engine through JAXP. DOM parsing builds a fresh
 * namespace-aware builder on each call, with external entities, external DTD loading and XInclude
 * turned off. SAX parsing applies the same settings but without namespace awareness. Writing goes
 * through a UTF-8 Transformer that either keeps or omits the declaration. decodeXmlChars turns
 * entity and character references back into characters by hand, and canonicalize chains parsing,
 * optional comment stripping and declaration-free writing.
 */
package ralleza.office.util;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * XML helpers of the office engine: DOM parsing and writing, SAX parsing, the XML declaration.
 */
public class XmlUtils {
	/**
	 * All three declaration getters return this same string, so callers get identical text
	 * whichever one they use.
	 */
	private static final String DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	private static DocumentBuilder builder() throws ParserConfigurationException {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://xml.org/sax/features/external-general-entities", false);
		f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		f.setXIncludeAware(false);
		return f.newDocumentBuilder();
	}

	/** The XML declaration (UTF-8) that starts a written part. */
	public static String createDefaultXmlDeclaration() {
		return DECLARATION;
	}

	public static String getXmlHeader() {
		return DECLARATION;
	}

	public static String getXmlDeclaration() {
		return DECLARATION;
	}

	public static Document parseDocument(InputStream in) throws ParserConfigurationException, SAXException, IOException {
		return builder().parse(in);
	}

	/** The document element of the XML text. */
	public static Node parseXmlNode(String xml) throws ParserConfigurationException, SAXException, IOException {
		// Reading from a StringReader takes the characters as given, so an encoding named in the
		// text's own declaration does not change them.
		return builder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	public static Document newDocument() throws ParserConfigurationException {
		return builder().newDocument();
	}

	public static Document newDocument2() throws ParserConfigurationException {
		return newDocument();
	}

	/** Parses the stream with the SAX handler. */
	public static void parseWithHandler(InputStream in, DefaultHandler handler) throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory f = SAXParserFactory.newInstance();
		// Namespace processing is off here, unlike the DOM builder, so prefixes stay part of the
		// names the handler receives.
		f.setNamespaceAware(false);
		f.setFeature("http://xml.org/sax/features/external-general-entities", false);
		f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		f.setXIncludeAware(false);
		f.newSAXParser().parse(in, handler);
	}

	/** Writes the node as UTF-8 XML with its declaration. */
	public static void writeNodeToStream(OutputStream out, Node node) throws TransformerException, IOException {
		transformer(false).transform(new DOMSource(node), new StreamResult(out));
		// Flushes but does not close, so the caller keeps ownership of the stream and may write
		// more after it.
		out.flush();
	}

	public static void writeDocument(Document doc, Writer writer) throws TransformerException, IOException {
		transformer(false).transform(new DOMSource(doc), new StreamResult(writer));
		writer.flush();
	}

	private static Transformer transformer(boolean omitDeclaration) throws TransformerException {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		// Only canonicalize passes true; both writers pass false, so their output starts with the
		// UTF-8 declaration.
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitDeclaration ? "yes" : "no");
		return t;
	}

	/**
	 * Replaces the predefined entities and character references (&amp;lt; &amp;#20013; &amp;#x4E2D;)
	 * with their characters. Unknown entities stay as they are.
	 */
	public static String decodeXmlChars(String s) {
		// Null, and text without an ampersand, come back as the same object without being copied.
		if (s == null || s.indexOf('&') < 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			// semi is the next semicolon anywhere later in the text, so "a & b;" yields the name "
			// b", which matches nothing and leaves the text unchanged.
			int semi = c == '&' ? s.indexOf(';', i) : -1;
			// semi must lie beyond i + 1 so that the name is not empty; "&;" is copied as two
			// plain characters.
			if (semi > i + 1) {
				String ent = s.substring(i + 1, semi);
				String rep = null;
				if ("lt".equals(ent)) rep = "<";
				else if ("gt".equals(ent)) rep = ">";
				else if ("amp".equals(ent)) rep = "&";
				else if ("quot".equals(ent)) rep = "\"";
				else if ("apos".equals(ent)) rep = "'";
				else if (ent.startsWith("#")) {
					try {
						// After #x or #X the number is read as hexadecimal, otherwise as decimal.
						// A malformed number or an out-of-range code point throws
						// IllegalArgumentException (NumberFormatException is one), which leaves
						// the reference as written.
						int cp = ent.startsWith("#x") || ent.startsWith("#X") ? Integer.parseInt(ent.substring(2), 16)
								: Integer.parseInt(ent.substring(1));
						rep = new String(Character.toChars(cp));
					} catch (IllegalArgumentException e) {
						rep = null;
					}
				}
				if (rep != null) {
					sb.append(rep);
					// Jumping past the semicolon means decoded text is not rescanned: "&amp;lt;"
					// becomes "&lt;", and "&amp;&foo;" becomes "&&foo;", with the unknown name
					// copied one character at a time.
					i = semi + 1;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	/**
	 * The XML bytes in canonical text form: parsed and written again without the declaration,
	 * comments dropped unless withComments. The method names the C14N variant asked for.
	 */
	public static String canonicalize(String method, byte[] xml, boolean withComments)
			throws ParserConfigurationException, SAXException, IOException, TransformerException {
		Document doc = builder().parse(new ByteArrayInputStream(xml));
		if (!withComments) {
			removeComments(doc);
		}
		StringWriter w = new StringWriter();
		// The declaration is omitted, so the returned string starts directly with the document's
		// content.
		transformer(true).transform(new DOMSource(doc), new StreamResult(w));
		return w.toString();
	}

	private static void removeComments(Node node) {
		NodeList children = node.getChildNodes();
		// Walking backwards keeps the indexes valid, because removeChild shifts later siblings in
		// the live NodeList. Starting from the Document also removes comments outside the root
		// element.
		for (int i = children.getLength() - 1; i >= 0; i--) {
			Node child = children.item(i);
			if (child instanceof Comment) {
				node.removeChild(child);
			} else {
				removeComments(child);
			}
		}
	}
}
