/*
 * Parses the 字:默认属性 element into a private Section created in the constructor rather than into any
 * section of the document. The section, paragraph and sentence property children are each given to
 * a nested handler, all working over that section or its attribute list, and callers read the
 * result through getDefaultProps after parsing. Writing emits nothing.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.dom.wordprocessing.ParagraphAttribute;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.BulletStyleIo;
import ralleza.office.io.uof.ParagraphAttributeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 对应于 字:默认属性 元素。
 * 需要注意的是其解析结果保存在内部的默认分节中，而非是文档对应的区域。
 * 可处理的子元素为 字:节属性、字:段落属性 和 字:句属性。
 */
public class DefaultProps  extends XmlNodeHandler implements WpXmlConstants{

	/**
	 * Instance field, not static; startElement matches it case-insensitively against qName instead
	 * of using getElementName().
	 */
	public final String defaultPropsTag = "字:默认属性";
	private WPDocument document = null;
	/**默认的section*/
	private Section defaultSect = null;
	/**默认的属性集*/
	private DomNodeList defaultProps = null; 
	public DefaultProps(WPDocument doc){

		document = doc;
		//默认的section，其属性集作为默认属性集
		defaultSect = new Section();
		// The list is fetched once here, and the paragraph and sentence wrappers below are built
		// over it.
		defaultProps = defaultSect.getSectionProperties().getAttributes();
	}
	
	public void startElement(String uri, String localName, String qName, Attributes atts)
			throws SAXException {
		if(defaultPropsTag.equalsIgnoreCase(qName)){
			
			if(getStrict()){

				System.out.println(this.getClass().getSimpleName()+"开始解析'"+
						getElementName()+"'");
			}
		}
		
		else if("字:节属性".equalsIgnoreCase(qName)){
			// The section handler receives defaultSect, not a section of the document, so parsed
			// section properties stay out of the document body.
			ralleza.office.io.wp.uof.SectionPropertiesElement sectPropHandler = new ralleza.office.io.wp.uof.SectionPropertiesElement(defaultSect, document);
			sectPropHandler.setParent(this);
			sectPropHandler.setElementName(qName);
			
			getManager().pushHandler(sectPropHandler);
			//解析的深度增加
			sectPropHandler.startElement(uri, localName, qName, atts);
							
			
			
		} 
		
		else if("字:段落属性".equalsIgnoreCase(qName)){
			
			// A new ParagraphAttribute is built over defaultProps on each 字:段落属性 start.
			ParagraphAttribute para = new ParagraphAttribute(defaultProps);
			ParagraphAttributeHandler paraPropHandler = new ParagraphAttributeHandler(para, document);
			paraPropHandler.setParent(this);
			paraPropHandler.setElementName(qName);
			
			getManager().pushHandler(paraPropHandler);
			//解析的深度增加
			paraPropHandler.startElement(uri, localName, qName, atts);
			
		} 
		
		else if("字:句属性".equalsIgnoreCase(qName)){
			//默认的字体属性是一个CharFormat类
			CharFormat format = new CharFormat(defaultProps);
			// Sentence properties are parsed by BulletStyleIo into a CharFormat built over the
			// same defaults list.
			BulletStyleIo sentencePropHandler = new BulletStyleIo(format, document);
			sentencePropHandler.setParent(this);
			sentencePropHandler.setElementName(qName);
			
			getManager().pushHandler(sentencePropHandler);
			//解析的深度增加
			sentencePropHandler.startElement(uri, localName, qName, atts);
			
		} 
	}
	//目前不写出任何内容
	public void writeIndent(Writer out, int indent) throws IOException{
	}
	/**
	 * Meaningful once the 字:默认属性 element and its children have been parsed.
	 */
	public DomNodeList getDefaultProps() {
		return defaultProps;
	}
	

}
