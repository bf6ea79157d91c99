/*
 * Handles the UOF extension area at its root. It holds the namespace and schema-location constants
 * for the extension root element and keeps the document given at construction. Element parsing and
 * output are left to subclasses, which must supply both startElement and writeIndent.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class AbstractExtendHandler extends XmlPart implements WpXmlConstants
{
	public static final String NS_EXTEND_ATTR = "xmlns:扩展";
	public static final String NS_XSI_ATTR = "xmlns:xsi";
	public static final String SCHEMA_LOCATION_ATTR = "xsi:schemaLocation";
	
	public static final String EXTEND_NAMESPACE = "http://schemas.uof.org/cn/2009/extend";
	public static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String SCHEMA_LOCATION_VALUE = "http://schemas.uof.org/cn/2009/extend D:\\UOF\\uof2_schema\\扩展区.xsd";

	/**
	 * This is set once by the constructor and shared with subclasses.
	 */
	protected UofDocument document;
	public AbstractExtendHandler(UofDocument uof)
	{
		this.document = uof;
	}

	/**
	 * Both callbacks are redeclared abstract, so each concrete subclass must give its own reading
	 * and writing instead of inheriting any XmlPart implementation.
	 */
	@Override
	public abstract void startElement(String namespaceURI, String localName,	String qName, Attributes attrs) throws SAXException;
	@Override
	public abstract void writeIndent(Writer writer, int start) throws IOException;
}
