/*
 * Reads a page setup element, with its paper and margin children, into an
 * office.dom.edf.PageSetupElement and its PageSetup, and writes that model back as the same nested
 * elements. The handler's own start tag must be processed first, because it supplies the page that
 * the paper and margin branches use. Paper is handed to a PaperElement pushed onto the manager,
 * while margins are read inline. On write, each attribute and child element appears only when the
 * PageSetup reports its key through containsKey.
 */
package ralleza.office.io.edf.content;

import office.dom.edf.EDFDocument;
import office.dom.edf.PageSetup;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageSetupElement
extends XmlNodeHandler implements XmlWritable{

	public final static String pageSetupTag = "版:页面设置";
	public final static  String pageSetupLocId = "f0008";
	public final static String pageSetupAttrList = "标识符 名称 顶部裁减 底部裁剪 左侧裁剪 右侧裁剪 旋转角度";

	public final static String marginTag = "版:边距";
	public final static String marginLocId = "f0010";
	public final static String marginAttrList = "左 上 右 下";

	/**
	 * Null when built for parsing; startElement then creates and registers it.
	 */
	private office.dom.edf.PageSetupElement page;
	private EDFDocument document;

	public PageSetupElement(office.dom.edf.PageSetupElement page,EDFDocument document){
		this.page = page;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		super.setCollecting(false);
		
		if (getElementName().equals(qName)) {
			/** 进入当前的节点 */
			if(this.getStrict()==true)
				System.out.println(this.getClass().getSimpleName()+"开始解析"+qName);
			String identify = attributes.getValue("uof:标识符") ;
			// A page given to the constructor is reused. A new one takes the identifier as both
			// its constructor argument and its id, and is added to the document's NamedNode
			// container, which is created first when absent.
			if(page==null){
				page = new office.dom.edf.PageSetupElement(identify,null);
				page.setId(identify);
				UOFResourceCollection resContainer = document.getResourceContainer(NamedNode.class);
				if (resContainer ==null) {
					resContainer = document.createResourceContainer();
				} 
				resContainer.addElement(page);
				
			}
			String name = attributes.getValue("uof:名称") ;
			if(name != null)
				page.setName(name);
			PageSetup setup = page.getPageSetup();
			
			// Each numeric attribute goes through Float.valueOf, so "90" becomes 90.0f. A
			// non-numeric value throws NumberFormatException out of this method, and an absent
			// attribute leaves the setup unchanged.
			String strValue = attributes.getValue("版:旋转");
			if (strValue != null) {
				setup.setRotation(Float.valueOf(strValue).floatValue());
				
			}
			
			strValue = attributes.getValue("版:顶部裁减");
			if (strValue != null) {
				setup.setCropTop(Float.valueOf(strValue).floatValue());
				
			}
			
			strValue = attributes.getValue("版:底部裁剪");
			if (strValue != null) {
				setup.setCropBottom(Float.valueOf(strValue).floatValue());
				
			}
			
			strValue = attributes.getValue("版:右侧裁剪");
			if (strValue != null) {
				setup.setCropRight(Float.valueOf(strValue).floatValue());
				
			}
			
			strValue = attributes.getValue("版:左侧裁剪");
			if (strValue != null) {
				setup.setCropLeft(Float.valueOf(strValue).floatValue());
				
			}
		} else if("版:纸张".equals(qName)){
			// The paper handler shares this page's PageSetup and is pushed so later events go to
			// it. It is also handed this same start event so that it reads the paper attributes.
			PaperElement paperElement = new PaperElement(page.getPageSetup());
			paperElement.setParent(this);
			paperElement.setElementName(qName);
			getManager().pushHandler(paperElement);
			paperElement.startElement(uri,localName,qName,attributes);
		}else if("版:边距".equals(qName)){
		
			// Margins get no handler of their own; their attributes are read here into the same
			// PageSetup.
			PageSetup setup = page.getPageSetup();
			
			String strValue = attributes.getValue("版:上");
			if (strValue != null) {
				setup.setLeftMargin(Float.valueOf(strValue).floatValue());
				
			}
			strValue = attributes.getValue("版:下");
			if (strValue != null) {
				setup.setTopMargin(Float.valueOf(strValue).floatValue());
				
			}
			strValue = attributes.getValue("版:左");
			if (strValue != null) {
				setup.setBottomMargin(Float.valueOf(strValue).floatValue());
				
			}
			strValue = attributes.getValue("版:右");
			if (strValue != null) {
				setup.setRightMargin(Float.valueOf(strValue).floatValue());
				
			}
		}

	}

	@Override
	public void write(Writer writer, int depth) throws IOException {
		writeElementStart(writer, depth, pageSetupTag);
		writeStringAttribute(writer, "uof:locID", pageSetupLocId);
		writeStringAttribute(writer, "uof:attrList", pageSetupAttrList);

		// getIdentifier must not be null here, since equals is called on it.
		writeStringAttribute(writer, "uof:标识符", page.getIdentifier());
		if (!page.getIdentifier().equals(page.getName())) {//名字如果与标识符不相同,还需要输出名称
			writeStringAttribute(writer, "uof:名称", page.getName());
		}
		PageSetup setup = page.getPageSetup();
		
		// StringTool.getStrValue formats each float, and each attribute is skipped unless its key
		// is present.
		if(setup.containsKey(1074003969))
			writeStringAttribute(writer, "版:旋转", StringTool.getStrValue(setup.getRotation()));//纸张旋转角度
		if(setup.containsKey(1074003974))
			writeStringAttribute(writer, "版:顶部裁减", StringTool.getStrValue(setup.getCropTop()));//顶部裁减
		if(setup.containsKey(1074003975))
			writeStringAttribute(writer, "版:底部裁剪", StringTool.getStrValue(setup.getCropBottom()));//底部裁剪
		if(setup.containsKey(1074003972))
			writeStringAttribute(writer, "版:右侧裁剪",StringTool.getStrValue(setup.getCropRight()));//右侧裁剪
		if(setup.containsKey(1074003973))
			writeStringAttribute(writer, "版:左侧裁剪", StringTool.getStrValue(setup.getCropLeft()));//左侧裁剪
		closeOpenTagWithNewline(writer, depth);
		
		// The paper child is written when any of its four keys is present or when enabled is true,
		// and it reads the same PageSetup.
		if(setup.containsKey(1074003980)||
				setup.containsKey(1074003970)||
			setup.containsKey(1074003971)||
		setup.containsKey(1074003986)||enabled){//只要有其中之一则输出<版：纸张>
			PaperElement paperElement = new PaperElement(page.getPageSetup());
			paperElement.setParent(this);
			paperElement.write(writer, depth+1);
		}	
		if(setup.containsKey(1074003978)||
				setup.containsKey(1074003979)||
				setup.containsKey(1074003976)||
			setup.containsKey(1074003977)){//只要有其中之一则输出<版：边距>元素
			writeElementStart(writer, depth+1, marginTag);
			writeStringAttribute(writer, "uof:locID", marginLocId);
			writeStringAttribute(writer, "uof:attrList", marginAttrList);
			// Inside the margin element each side is checked again against its own key, so a side
			// whose key is absent is left out.
			if(setup.containsKey(1074003978))
				writeStringAttribute(writer, "版:上", StringTool.getStrValue(setup.getLeftMargin()));//上边距
			if(setup.containsKey(1074003979))
				writeStringAttribute(writer, "版:下", StringTool.getStrValue(setup.getTopMargin()));//下边距
			if(setup.containsKey(1074003976))
				writeStringAttribute(writer, "版:左",  StringTool.getStrValue(setup.getBottomMargin()));//左边距
			if(setup.containsKey(1074003977))
				writeStringAttribute(writer, "版:右", StringTool.getStrValue(setup.getRightMargin()));//右边距
			writeElementEnd(writer, depth+1);
		
		}
		writeElementEnd(writer, depth+1);
	}
}
