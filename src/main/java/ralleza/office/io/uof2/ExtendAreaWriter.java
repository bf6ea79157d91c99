/*
 * Writes the opening of the extension-area XML part. It writes an XML header, then the extension
 * root element with its extension namespace, XSI namespace and schema-location attributes. Reading
 * only prints a debug trace of each element name.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof.XmlNames;
import ralleza.office.util.XmlUtils;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ExtendAreaWriter extends XmlPart implements XmlNames
{
	public static final String NS_EXTEND_ATTR = "xmlns:扩展";
	public static final String NS_XSI_ATTR = "xmlns:xsi";
	public static final String SCHEMA_LOCATION_ATTR = "xsi:schemaLocation";
	
	public static final String EXTEND_NAMESPACE = "http://schemas.uof.org/cn/2009/extend";
	public static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String SCHEMA_LOCATION_VALUE = "http://schemas.uof.org/cn/2009/extend D:\\UOF\\uof2_schema\\扩展区.xsd";
	
	public static final String EXTEND_AREA_TAG = "扩展:扩展区_B200";

	/**
	 * None of the methods shown here read this field.
	 */
	protected UofDocument document;
	public ExtendAreaWriter(UofDocument uof)
	{
		this.document = uof;
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,	String qName, Attributes attrs) throws SAXException
	{
		// This is debug output only. Nothing is stored, so the contents of the extension area are
		// dropped when read.
		if (isDebug())
			System.out.println(getClass().getSimpleName() + "开始一个节点" + qName);
	}
	
	@Override
	public void writeIndent(Writer writer, int start) throws IOException
	{
		// The header goes out before the root tag, so this method only suits the very start of the
		// part's output.
		writer.write(XmlUtils.getXmlHeader());
		writeStartTag(writer, start, EXTEND_AREA_TAG);
		writeAttribute(writer, NS_EXTEND_ATTR, ExtendAreaWriter.EXTEND_NAMESPACE);
		writeAttribute(writer, NS_XSI_ATTR, ExtendAreaWriter.XSI_NAMESPACE);
		writeAttribute(writer, SCHEMA_LOCATION_ATTR, ExtendAreaWriter.SCHEMA_LOCATION_VALUE);
		// The start tag is closed, but this method writes no matching end tag. The caller must
		// close the root element after any content.
		closeStartTag(writer, start);
	}
}
