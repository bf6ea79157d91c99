/*
 * Reads and writes one signature description, a Signature root holding a SignedInfo element and a
 * SignedValue element. Parsing hands SignedInfo to a child SignedInfoHandler, whose result
 * replaces and registers the signature. It also reads the package entry named by SignedValue into
 * the signature as Base64 text. Writing emits the declaration, the root, the SignedInfo through a
 * new handler, and then the SignedValue entry name.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.FileTool;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 签名对象
 */
public class SignatureElement extends BaseOfdHandler
{
	protected static final String SIGNATURE = "Signature";

	private static final String SIGNED_INFO = "SignedInfo";
	private static final String SIGNED_VALUE = "SignedValue";

	private Signature2 signature;
	private EDFDocument document;

	public SignatureElement(Signature2 signature, EDFDocument document)
	{
		this.signature = signature;
		this.document = document;

		this.setDataPackage(document.getDataPackage());

		// 在此强制定义命名空间
		super.setCurrentPrefix("http://www.ofdspec.org");
		super.setElementName(SIGNATURE);
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		// Text collection is reset at every start tag so only SignedValue content is gathered.
		super.setCollecting(false);
		if (matchesName(SIGNATURE, qName))
		{
			TraceLog.trace("开始解析'" + getElementName() + "'");
			// A Signature2 is created only when the constructor received none, so later steps have
			// an object to fill.
			if (signature == null)
				signature = new Signature2();
		}
		if (matchesName(SIGNED_INFO, qName))
		{
			SignedInfoHandler infoHandler = new SignedInfoHandler(this.document, signature);
			infoHandler.setBasePath(getBasePath());
			infoHandler.setParent(this);
			infoHandler.setElementName(qName);
			super.getManager().addChild(infoHandler);
			infoHandler.startElement(namespaceURI, localName, qName, atts);
			return;
		}
		// SignedValue is found by substring, so a prefixed qName such as "ofd:SignedValue" also
		// starts collection.
		if (qName.contains(SIGNED_VALUE))
		{
			super.setCollecting(true);
			return;
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		if (matchesName(SIGNED_VALUE, qName))
		{
			String signedValueFileName = super.getCollectedText();
			signature.setSignedValueFileName(signedValueFileName);
			if (isNotEmpty(signedValueFileName))
			{
				// The collected entry name is escaped before the lookup, and the entry's bytes are
				// stored Base64-encoded as the certificate id; a read failure is rethrown wrapped
				// in a SAXException.
				String signDirectory = super.escapeXml(signedValueFileName);
				try
				{
					byte[] b = FileTool.readToByte(document.getDataPackage().readEntry(signDirectory));
					signature.setCertificateId(StringTool.bytesToBase64Str(b));
				}
				catch (IOException e)
				{
					throw new SAXException(e);
				}
			}
		}
		super.endElement(namespaceURI, localName, qName);
	}

	@Override
	public void onChildEnd(XmlNodeHandler handler)
	{
		if (handler instanceof SignedInfoHandler)
		{
			// The child's result replaces the current signature, so afterwards getSignature
			// returns the parsed one; a non-null result is added to the document's signature
			// container and bound to the document.
			signature = ((SignedInfoHandler)handler).getInfo();
			if (signature != null)
			{
				document.createSignInfoContainer().addSignature(signature);
				signature.setDocument(document);
				signature.bindDocument(document);
			}
		}
		super.onChildEnd(handler);
	}

	public void writeIndent(Writer writer, int level) throws IOException
	{
		writeElementStart(writer, level, "?xml version=\"1.0\" encoding=\"UTF-8\"?");
		closeOpenTagWithNewline(writer, level);

		writeElementStart(writer, level, qualifyLocal(SIGNATURE));
		String xmlns = super.getNamespaceDeclarations();
		if (xmlns.length() > 0)
			super.writeRawAttribute(writer, xmlns);
		closeOpenTagWithNewline(writer, level);
		SignedInfoHandler infoHandler = new SignedInfoHandler(this.document, this.signature);
		infoHandler.setElementName(SIGNED_INFO);
		infoHandler.writeIndent(writer, level + 1);

		writeElementStart(writer, level + 1, qualifyLocal(SIGNED_VALUE));
		super.writeText(writer, signature.getSignedValueFileName());
		writeElementEnd(writer, level + 1);

		writeElementEnd(writer, level);
	}

	/**
	 * @return signature
	 */
	public Signature2 getSignature()
	{
		return this.signature;
	}
}
