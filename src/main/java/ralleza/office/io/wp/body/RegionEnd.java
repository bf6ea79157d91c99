/*
 * Handles the tag that closes a region. Reading takes the id-reference attribute and asks the
 * document to remove the field registered under that key, the same key RegionStart sets from its
 * id attribute. Writing emits a self-closing tag whose reference is the region's key. The region
 * is used only when writing, and the document only when reading.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Region;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RegionEnd extends XmlPart implements WpXmlConstants{

public final static String ELEMENT_NAME="字:区域结束_4167";
	
	public final static String ATTR_ID_REF="标识符引用_4168";

	private Region region=null;

	private UofDocument document=null;

	public RegionEnd(Region region,UofDocument document){
		this.region=region;
		this.document=document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);

		if(getElementName().equalsIgnoreCase(qName)){
			if(super.getStrict()){
				System.out.println(this.getClass().getSimpleName()+"开始解析'"+getElementName()+"'");
			}	
			
			// The reference is passed to removeField as read. SAX returns null here when the
			// attribute is absent.
			String tmp=attributes.getValue(RegionEnd.ATTR_ID_REF);
			document.removeField(tmp);
		}
	}

	@Override
	public void writeIndent(Writer w, int tabs) throws IOException {
		writeElementStart(w, tabs, RegionEnd.ELEMENT_NAME);
		
			// A region must have been supplied to write. Its key pairs this tag with the matching
			// RegionStart id.
			writeStringAttribute(w,RegionEnd.ATTR_ID_REF,region.getKey());
		writeSelfClose(w, tabs);
		return;
	}

}
