/*
 * Writes the XML declaration followed by the root element's start tag with fixed mime type,
 * language, version, namespace and schema location attributes; parsing events are ignored.
 */
package ralleza.office.io.uof2;

import ralleza.office.io.OpcPackage;
import ralleza.office.util.XmlUtils;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.io.XmlPart;

/**
 * UOF根节点
 * 
 *
 */
public class UofRootWriter extends XmlPart {
	
	public static final String rootTag = "uof:UOF_0000";
	
	public static final String mimeTypeAttr = "mimetype_0001";
	public static final String mimeType = "vnd.uof.text";
	
	public static final String languageAttr = "language_0002";
	public static final String language = "zh";
	
	public static final String versionAttr = "version_0003";
	public static final String version = "2.0";
	
	public static final String xmlnsUofAttr = "xmlns:uof";
	public static final String uofNamespace = "http://schemas.uof.org/cn/2009/uof";
	
	public static final String xmlnsXsiAttr = "xmlns:xsi";
	public static final String xsiNamespace = "http://www.w3.org/2001/XMLSchema-instance";
	
	public static final String schemaLocationAttr = "xsi:schemaLocation";
	public static final String schemaLocation = "http://schemas.uof.org/cn/2009/uof D:\\uof\\uof2_schema\\uof.xsd";
	
	/**
	 * Stores the package context through setOpcPackage.
	 */
	public UofRootWriter(OpcPackage opcContext) {
		super();
		this.setOpcPackage(opcContext);
	}


	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
	}

	@Override
	public void writeIndent(Writer out, int ntab) throws IOException {
		
		// The declaration must come first, before any element is written.
		out.write(XmlUtils.createDefaultXmlDeclaration());
		
		// Every attribute value is a constant, so every document gets the same root header.
		writeStartTag(out, ntab, UofRootWriter.rootTag);
		writeAttribute(out, UofRootWriter.mimeTypeAttr, UofRootWriter.mimeType);
		writeAttribute(out, UofRootWriter.languageAttr, UofRootWriter.language);
		writeAttribute(out, UofRootWriter.versionAttr, UofRootWriter.version);
		writeAttribute(out, UofRootWriter.xmlnsUofAttr, UofRootWriter.uofNamespace);
		writeAttribute(out, UofRootWriter.xmlnsXsiAttr, UofRootWriter.xsiNamespace);
		writeAttribute(out, UofRootWriter.schemaLocationAttr, UofRootWriter.schemaLocation);
		
		finishTag(out, ntab);
	}
}
