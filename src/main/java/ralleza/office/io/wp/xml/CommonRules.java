/*
 * Reads and writes the 字:公用处理规则 element of a word-processing document. While parsing, startElement
 * recognises five child element names and, for each, builds a handler bound to the same
 * WPDocument, sets this object as its parent, pushes it on the manager's handler stack and
 * forwards the current start event to it. When writing, writeIndent emits the opening tag with its
 * locID and then the children in a fixed order. Document settings are always written, the user
 * set, edit tracks and annotations are written when their data exists or the enabled flag is set,
 * and the version set depends only on its data.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.AnnotationSetIo;
import ralleza.office.io.uof.EditTrackHandler;
import ralleza.office.io.uof.VersionListSerializer;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 对应于“公用处理规则”
 *
 *
 */
public class CommonRules extends XmlNodeHandler implements WpXmlConstants{

	/**
	 * Tag written by writeIndent; parsing instead compares incoming names with getElementName().
	 */
	public static final String COMMON_RULES_TAG = "字:公用处理规则";
	
	/**
	 * Value of the uof:locID attribute on the opening tag.
	 */
	public static final String locId = "t0000";
	
	/**
	 * Every child handler created in parsing and writing receives this same document.
	 */
	private WPDocument document = null;                 

	
	/**
	 * 
	 * @param doc WPDocument 类型的数据，每解析一个项都会被存储到此字段中
	 */
	public CommonRules(WPDocument doc){
		document = doc;
	}
	
	public void startElement(String uri, String localName, String qName, Attributes atts)
			throws SAXException {
		
		//遇到本元素自身
		if(getElementName().equalsIgnoreCase(qName)){
			
			// Strict mode only adds a console trace; no attributes of this element are read.
			if(getStrict()){

				System.out.println(this.getClass().getSimpleName()+"开始解析'"+
						getElementName()+"'");
			}
		}
		//文档设置
		else if("字:文档设置".equalsIgnoreCase(qName)){
			
			DocSettings docSetHandler = new DocSettings(document);
			docSetHandler.setParent(this);
			docSetHandler.setElementName(qName);
			
			// After the push, the manager sends nested events to the child; the direct
			// startElement call below then gives the child the start tag that reached this
			// handler.
			getManager().pushHandler(docSetHandler);
			//解析的深度增加
			docSetHandler.startElement(uri, localName, qName, atts);
		}
		//用户集
		else if("字:用户集".equalsIgnoreCase(qName)){
			UsersElement userHandler = new UsersElement(document);
			userHandler.setParent(this);
			userHandler.setElementName(qName);
			
			getManager().pushHandler(userHandler);
			//解析的深度增加
			userHandler.startElement(uri, localName, qName, atts);
		} 
		//修订信息集
		else if("字:修订信息集".equalsIgnoreCase(qName)){
			
			EditTrackHandler trackHandler = new EditTrackHandler(document);
			trackHandler.setParent(this);
			trackHandler.setElementName(qName);
			
			getManager().pushHandler(trackHandler);
			//解析的深度增加
			trackHandler.startElement(uri, localName, qName, atts);
		} 
		//批注集
		else if("字:批注集".equalsIgnoreCase(qName)){
			
			AnnotationSetIo annoHandler = new AnnotationSetIo(document);
			annoHandler.setParent(this);
			annoHandler.setElementName(qName);
			
			getManager().pushHandler(annoHandler);
			//解析的深度增加
			annoHandler.startElement(uri, localName, qName, atts);
		} 
		//版本集
		else if("字:版本集".equalsIgnoreCase(qName)){
			
			VersionListSerializer versHandler = new VersionListSerializer(document);
			versHandler.setParent(this);
			versHandler.setElementName(qName);
			
			getManager().pushHandler(versHandler);
			//解析的深度增加
			versHandler.startElement(uri, localName, qName, atts);
		}
	}
	
	/**
	 * Children are written one indent level deeper than this element's own tags.
	 */
	public void writeIndent(Writer out, int indent) throws IOException{

		writeElementStart(out, indent, COMMON_RULES_TAG);
		
		//写入属性
		writeStringAttribute(out, "uof:locID", locId);
		
		closeOpenTagWithNewline(out, indent);	
		//文档设置
		DocSettings docSet = new DocSettings(document);
		// Document settings are written unconditionally.
		docSet.writeIndent(out, indent +1);
		
		//用户集
		if(document.getUsers() != null || enabled){
			UsersElement userHandler = new UsersElement(document);
			userHandler.setParent(this);
			userHandler.writeIndent(out, indent + 1);
		} 
		//修订信息集
		if(!document.getEditTracks().isEmpty() || enabled){
			
			EditTrackHandler trackHandler = new EditTrackHandler(document);
			trackHandler.setParent(this);
			trackHandler.writeIndent(out, indent + 1);
		} 
		//批注集
		if(document.getAnnotationContainer() != null || enabled){
			
			AnnotationSetIo annoHandler = new AnnotationSetIo(document);
			annoHandler.setParent(this);
			annoHandler.writeIndent(out, indent + 1);
		} 
		//版本集
		if(!document.getVersions().isEmpty()){
			
			VersionListSerializer versHandler = new VersionListSerializer(document);
			versHandler.setParent(this);
			versHandler.writeIndent(out, indent + 1);
		}
		
		writeElementEnd(out, indent);
	}
}
