/*
 * Reads and writes the tag that opens a region. Reading creates a Region whose type is parsed from
 * the type attribute when none was supplied, and registers it with the document. It then sets the
 * region's key from the id and its value from the name. RegionEnd later removes the region by that
 * key. Writing emits the id, name and type attributes from the region.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.Region;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RegionStart extends XmlPart implements  WpXmlConstants{

	public final static String ELEMENT_NAME="字:区域开始_4165";

	public final static String ATTR_ID="标识符_4100";
	public final static String ATTR_NAME="名称_4166";
	public final static String ATTR_TYPE="类型_413B";


	private Region region=null;

	private UofDocument document=null;

	public RegionStart(Region region,UofDocument document){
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

			String tmp=attributes.getValue(RegionStart.ATTR_TYPE);
			// Only a newly created region is added to the document. When a region was passed in,
			// it keeps its own type and the type attribute read here goes unused.
			if(region==null){
				region=new Region(AlignmentTool.parseFieldType(tmp));
				document.addField(region);
			}
			

			tmp=attributes.getValue(RegionStart.ATTR_ID);
			// The key is set even when the id attribute is absent, in which case SAX gives null
			// and the key becomes null.
			region.setKey(tmp);
			
			tmp=attributes.getValue(RegionStart.ATTR_NAME);
			if(tmp!=null){
				// A missing name leaves the region's value as it was.
				region.setValue(tmp);
			}
				
			

		}
	}

	@Override
	public void writeIndent(Writer w, int tabs) throws IOException {
		writeElementStart(w, tabs, RegionStart.ELEMENT_NAME);
			writeStringAttribute(w,RegionStart.ATTR_ID,region.getKey());
			
			// The name is always written, although reading treats it as optional.
			writeStringAttribute(w,RegionStart.ATTR_NAME,region.getValue());

			// The type is turned back into its attribute text, the reverse of parseFieldType on
			// reading.
			writeStringAttribute(w,RegionStart.ATTR_TYPE,AlignmentTool.getFieldTypeName(region.getType()));
		writeElementEnd(w, tabs);


	}

}
