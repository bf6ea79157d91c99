/*
 * Writes the 字:域结束 element as a tag carrying only its locID, and when parsing only acknowledges
 * its own start tag; it keeps no field or document state.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.XmlNames;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 对应于 字:域结束 元素
 */
public class FieldEnd extends XmlNodeHandler implements XmlNames{

	public static final String FIELD_END_TAG = "字:域结束";
	
	public static final String locId = "t0081";
	
	public FieldEnd(FieldBase field, UofDocument doc){
		
	}
	
	/**
	 * 写出字:域结束元素
	 */
	public void writeIndent(Writer out, int indent) throws IOException{
		
		// No closeOpenTagWithNewline call comes before the end tag, as in handlers that write
		// child elements.
		writeElementStart(out, indent, FIELD_END_TAG);
		
		//写入属性
		writeStringAttribute(out, "uof:locID", locId);
		
		writeElementEnd(out, indent);
	}
	
	public void startElement(String uri, String localName, String qName, Attributes atts)
			throws SAXException {
		// Collecting is switched off first, on every start event this handler receives.
		super.setCollecting(false);
		//遇到本元素自身
		if(getElementName().equalsIgnoreCase(qName)){
			
			if(getStrict()){

				System.out.println(this.getClass().getSimpleName()+"开始解析'"+
						getElementName()+"'");
			}
		}	
		
		
	}
	
	

}
