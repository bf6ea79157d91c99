/*
 * Reads a version-set element into DateRange entries on the document and writes the set back out.
 * Each version start tag yields one DateRange with identifier, name and start and end dates, and a
 * version with no end-time attribute becomes the document's active version. On output, each
 * version carries the fixed locID and attribute list. The end time is left out only for an active
 * version that has no end date.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.DateRange;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class VersionListSerializer extends XmlNodeHandler implements WpXmlConstants{
	public static final String VERSION_SET_TAG="字:版本集";
	public static final String VERSION_SET_LOC_ID="t0014";
	public static final String VERSION_TAG="字:版本";
	public static final String VERSION_LOC_ID="t0015";
	public static final String ATTR_LIST="标识符 名称 开始时间 结束时间";
	public static final String START_TIME_TAG="字:开始时间";
	public static final String END_TIME_TAG="字:结束时间";
	private UofDocument document;
	public VersionListSerializer(WPDocument doc){
		document=doc;
	}
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attrs) throws SAXException {
		// This handler reads no text content, so collection stays off for every element.
		super.setCollecting(false);
		if(this.getElementName().equalsIgnoreCase(name)){
			if(this.getStrict())
				System.out.println(this.getClass().getSimpleName()+"开始解析'"+this.getElementName()+"'");
		}else if(VERSION_TAG.equalsIgnoreCase(name)){
			DateRange version=new DateRange();
			String s=attrs.getValue("字:标识符");
			if(s!=null)
				version.setIdentifier(s);
			s=attrs.getValue("字:名称");
			if(s!=null)
				version.setName(s);
			s=attrs.getValue(START_TIME_TAG);
			if(s!=null){
				// A time that fails to parse is printed and left unset; the version is still
				// added.
				try {
					version.setStartDate(StringTool.getDateFromString(s));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			s=attrs.getValue(END_TIME_TAG);
			if(s!=null){
				try {
					version.setEndDate(StringTool.getDateFromString(s));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			document.addVersion(version);
			// At this point s holds the end-time attribute, so a version without one becomes
			// active; each such version calls setActiveVersion again, in document order.
			if(s==null)
				document.setActiveVersion(version);
		}		
	}
	
	@Override
	public void writeIndent(Writer output, int tabCount) throws IOException {
		writeElementStart(output, tabCount, VERSION_SET_TAG);
		writeStringAttribute(output, XmlNames.LOC_ID_ATTR, VERSION_SET_LOC_ID);
		List ll=document.getVersions();
		// With no version list, only the empty set element is written.
		if(ll!=null){
			if(ll.size()>0){
				for(int i=0;i<ll.size();i++){
					DateRange version=(DateRange)ll.get(i);
					writeElementStart(output, tabCount+1, VERSION_TAG);
					writeStringAttribute(output, XmlNames.LOC_ID_ATTR, VERSION_LOC_ID);
					writeStringAttribute(output, XmlNames.ATTR_LIST_ATTR, ATTR_LIST);
					writeStringAttribute(output, "字:标识符", version.getId());
					writeStringAttribute(output, "字:名称", version.getName());
					writeStringAttribute(output, START_TIME_TAG, StringTool.getStringFromDate(version.getStartDate()));
					// Compares by reference, so only the exact object registered as active is
					// matched.
					if(version!=document.getActiveVersion())
						writeStringAttribute(output, END_TIME_TAG, StringTool.getStringFromDate(version.getEndDate()));
					else if(version.getEndDate()!=null)
						writeStringAttribute(output, END_TIME_TAG, StringTool.getStringFromDate(version.getEndDate()));
					writeElementEnd(output, tabCount+1);
				}
			}
		}
		writeElementEnd(output, tabCount);
	}
	
}
