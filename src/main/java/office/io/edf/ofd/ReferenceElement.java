/*
 * Reads one Reference element, storing its FileRef attribute and CheckValue text in the Reference2
 * passed to the constructor, and writes that same object back out as a Reference element with a
 * nested CheckValue. Parsing fills the object through startElement and endElement, while
 * writeIndent only reads from it.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.Reference2;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ReferenceElement extends BaseOfdHandler
{
	protected static final String REFERENCE = "Reference";

	private static final String FILE_REF = "FileRef";
	private static final String CHECK_VALUE = "CheckValue";

	private Reference2 reference;

	public ReferenceElement(Reference2 reference, EDFDocument document)
	{
		this.reference = reference;
		// 在此强制定义命名空间
		super.setCurrentPrefix("http://www.ofdspec.org");
	}

	/**
	 * @return the reference
	 */
	public Reference2 getReference()
	{
		return reference;
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		// Collecting is switched off at every start tag and back on only for CheckValue, so
		// endElement sees only that element's text as the digest.
		super.setCollecting(false);
		if (getElementName().equalsIgnoreCase(qName))
		{
			TraceLog.trace("开始解析'" + qName + "'");
			String refFile = atts.getValue(FILE_REF);
			if (refFile != null)
			{
				this.reference.setRefFile(refFile);
			}
			return;
		}

		if (matchesName(CHECK_VALUE, qName))
		{
			super.setCollecting(true);
			return;
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		if (matchesName(CHECK_VALUE, qName))
		{
			String collectedText = super.getCollectedText();
			if (collectedText != null)
				this.reference.setMessageDigest(collectedText);
		}
		super.endElement(namespaceURI, localName, qName);
	}

	public void writeIndent(Writer writer, int level) throws IOException
	{
		writeElementStart(writer, level, qualifyLocal(REFERENCE));
		String fileRef = this.reference.getRefFile();
		// A leading slash is added when absent, so a stored "Doc_0/Document.xml" is written as
		// "/Doc_0/Document.xml"; a value that already starts with one is written unchanged.
		if (!fileRef.startsWith("/"))
			fileRef = "/" + fileRef;
		super.writeStringAttribute(writer, FILE_REF, fileRef);
		closeOpenTagWithNewline(writer, level);

		writeElementStart(writer, level + 1, qualifyLocal(CHECK_VALUE));
		writeText(writer, this.reference.getMessageDigest());
		writeElementEnd(writer, level + 1);
		writeElementEnd(writer, level);
	}

}
