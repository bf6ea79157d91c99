/*
 * Handles a UOF shadow element during parsing. On its own start tag it reads the visibility, type,
 * colour and transparency attributes by their constant names. On other tags it checks for the
 * offset child.
 */
package ralleza.office.io.uof2;

import ralleza.office.io.wp.xml.WpXmlConstants;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShadowElement extends XmlPart implements WpXmlConstants{
	
	public static final String shadowVisibleAttr = "是否显示阴影_C61C";
	public static final String shadowTypeAttr = "类型_C61D";
	public static final String shadowColorAttr = "颜色_C61E";
	public static final String shadowTransparencyAttr = "透明度_C61F";
	public static final String offsetTag = "uof:偏移量_C61B";
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Only the tag set through setElementName counts as this element's own, matched while
		// ignoring case; anything else is treated as a child.
		if(getElementName().equalsIgnoreCase(qName)){
			
			if(getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
			}
			
			String shadowVisible = attributes.getValue(shadowVisibleAttr);
			String shadowType = attributes.getValue(shadowTypeAttr);
			String shadowColor = attributes.getValue(shadowColorAttr);
			String shadowTransparency = attributes.getValue(shadowTransparencyAttr);
		}else{
			if(offsetTag.equalsIgnoreCase(qName)){
				
			}
		}
	}
	
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		
	}
}
