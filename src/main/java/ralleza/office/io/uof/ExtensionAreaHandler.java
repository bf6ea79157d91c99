/*
 * Handles the UOF extension area element: parsing only logs each start tag in strict mode, and
 * writing emits an empty element that carries its fixed location id.
 */
package ralleza.office.io.uof;

import java.io.IOException;
import java.io.Writer;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ExtensionAreaHandler extends XmlNodeHandler implements XmlNames {

	private UofDocument document = null;

	public ExtensionAreaHandler(UofDocument document) {
		this.document = document;		
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, 
			String qName,Attributes attr) throws SAXException {
		if( getStrict() )
			System.out.println(this.getClass().getSimpleName()+"开始一个节点"+qName);
	}

	public static final String TAG_NAME = "uof:扩展区";
	public static final String LOC_ID = "u0050";
	
    /**
     * Writes the start tag at the given indent level with the uof:locID attribute, then closes the
     * element at once, so the output never has child content.
     */
    @Override
    public void writeIndent(Writer out,int level) throws IOException {
      	writeElementStart(out, level,TAG_NAME);
      	this.writeStringAttribute(out, "uof:locID", LOC_ID);
      	this.writeElementEnd(out,level);  	
    }

}
