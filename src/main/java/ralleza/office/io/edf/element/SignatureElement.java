/*
 * Maps a Signature2 to a Signature element and back. Reading copies the ID and type attributes and
 * the Provider, SignatureMethod and SignedValue child texts. It also loads the signed value file
 * from the document's package as Base64. Writing puts back only the attributes and texts,
 * including the file name but not the file, and leaves out any that are null.
 */
package ralleza.office.io.edf.element;

import ralleza.office.dom.uof.Signature2;
import ralleza.office.io.edf.EDFBasePkgParser;
import ralleza.util.FileTool;
import ralleza.util.StringTool;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 签名元素解析序列化: the signature's ID, type, provider and method, and the package file that holds
 * its signed value.
 */
public class SignatureElement extends EDFBasePkgParser {
	public static final String SIGNATURE_ELEMENT = "Signature";
	private static final String ID_ATTR = "ID";
	private static final String TYPE_ATTR = "Type";
	private static final String PROVIDER_ELEMENT = "Provider";
	private static final String METHOD_ELEMENT = "SignatureMethod";
	private static final String SIGNED_VALUE_ELEMENT = "SignedValue";

	private Signature2 signature;

	public SignatureElement(Signature2 signature) {
		super(null);
		this.signature = signature;
	}

	/**
	 * Reads a Signature element. The signed value file is read from the document's package and kept
	 * as Base64 text; a file that can't be read leaves it unset.
	 */
	public void readSignature(Element element) {
		if (!SIGNATURE_ELEMENT.equalsIgnoreCase(element.getNodeName())) {
			return;
		}
		if (element.hasAttribute(ID_ATTR)) {
			signature.setSignatureId(element.getAttribute(ID_ATTR));
		}
		if (element.hasAttribute(TYPE_ATTR)) {
			signature.setSignatureType(element.getAttribute(TYPE_ATTR));
		}
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			// Child text is trimmed, so whitespace around a provider, method or file name is
			// dropped.
			String text = node.getTextContent().trim();
			if (PROVIDER_ELEMENT.equalsIgnoreCase(node.getNodeName())) {
				signature.setSignatureProvider(text);
			} else if (METHOD_ELEMENT.equalsIgnoreCase(node.getNodeName())) {
				signature.setSignatureMethod(text);
			} else if (SIGNED_VALUE_ELEMENT.equalsIgnoreCase(node.getNodeName())) {
				signature.setSignedValueFileName(text);
				// The file is read only when a name was given and a document with a data package
				// is attached; otherwise only the name is kept.
				if (text.length() > 0 && getDocument() != null && getDocument().getDataPackage() != null) {
					try {
						byte[] b = FileTool.readToByte(getDocument().getDataPackage().readEntry(text));
						// The file's bytes are stored as Base64 text through setCertificateId.
						signature.setCertificateId(StringTool.bytesToBase64Str(b));
					} catch (IOException e) {
						// Only IOException is caught; the message is printed only when
						// DebugFlags.DEBUG is set, and the value stays unset.
						if (DebugFlags.DEBUG)
							System.out.println("can not read signed value " + text);
					}
				}
			}
		}
	}

	public Element writeSignature(Document document) {
		Element element = document.createElement(SIGNATURE_ELEMENT);
		if (signature.getSignatureId() != null) {
			element.setAttribute(ID_ATTR, signature.getSignatureId());
		}
		if (signature.getSignatureType() != null) {
			element.setAttribute(TYPE_ATTR, signature.getSignatureType());
		}
		// Children are written in the order Provider, SignatureMethod, SignedValue; addText skips
		// a null value, so a field that was absent on reading is absent again.
		addText(document, element, PROVIDER_ELEMENT, signature.getSignatureProvider());
		addText(document, element, METHOD_ELEMENT, signature.getSignatureMethod());
		addText(document, element, SIGNED_VALUE_ELEMENT, signature.getSignedValueFileName());
		return element;
	}

	private static void addText(Document document, Element parent, String tag, String text) {
		if (text != null) {
			Element child = document.createElement(tag);
			child.setTextContent(text);
			parent.appendChild(child);
		}
	}
}
