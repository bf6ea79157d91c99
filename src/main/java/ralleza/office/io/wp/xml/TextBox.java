/*
 * Reads and writes the 图:文本内容 element of a drawing, namely the text-box attributes on its start
 * tag and the paragraphs and tables inside it. On its own start tag it copies each attribute that
 * is present into the owner's text-box AttributeSet, leaving absent ones unchanged. It then takes
 * the owner's text container and adds it to the document's text content container, creating that
 * container on first use. Nested 字:段落 and 字:文字表 start tags get child handlers that parse into the
 * same container. Writing emits the attributes the set reports as present, then the paragraphs and
 * tables of the owner's text content.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.dom.fill.AttributeSet;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.uof.ContentContainer;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.ContainerNode;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.FillHolder;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 对应于 图:文本内容 元素，解析并写出文本框的属性
 * 及其中的段落和文字表
 *
 */
public class TextBox extends XmlNodeHandler  implements FillHolder{

	public static final String TEXT_CONTENT_TAG = "图:文本内容";
	
	public static final String locId = "g0002";
	/**属性名列表*/
	public static final String attributeList = 
		"文本框 左边距 右边距 上边距 下边距 水平对齐 垂直对齐" +
		" 文字排列方向 自动换行 大小适应文字 前一链接 后一链接";
	/**文本框属性及内容的所有者*/
	private DrawingContext owner;
	/**文档内容容器*/
	private ContainerNode textContent;

	/**
	 * Used to resolve link references to embedded graphics and to hold the document-wide text
	 * content container.
	 */
	private UofDocument uofDocument;
	/**
	 * 
	 * @param _owner 外围几何数据,在该对象中保存解析好的属性数据，且无需保证该
	 * 对象中的相应的属性集是空的
	 * @param doc 所属文档
	 */
	public TextBox(DrawingContext _owner, UofDocument doc){
		// The owner's attribute set may already hold values; parsing overwrites only the
		// attributes present on the tag.
		owner = _owner;
		uofDocument = doc;
	}
	
	public void startElement(String uri, String localName, String qName, Attributes atts)
			throws SAXException {
		
		//遇到本元素自身
		if(getElementName().equalsIgnoreCase(qName)){
			
			if(getStrict()){

				System.out.println(this.getClass().getSimpleName()+"开始解析");
			}
			//获得左右边距等属性
			AttributeSet attr = owner.getTextBoxAttributes();
			// getValue returns null for an absent attribute, which leaves the current value;
			// Boolean.valueOf gives true only for "true" in any case, so "yes" becomes false.
			String valueText = atts.getValue("图:文本框");
			if(valueText != null){
				attr.setTextBox(Boolean.valueOf(valueText).booleanValue());
			}
			
			valueText = atts.getValue("图:左边距");
			if(valueText != null){
				// Float.valueOf turns "12.5" into 12.5f; non-numeric text throws
				// NumberFormatException, which leaves startElement unhandled.
				attr.setLeftMargin(Float.valueOf(valueText).floatValue());
			}
			
			valueText = atts.getValue("图:右边距");
			if(valueText != null){
				attr.setRightMargin(Float.valueOf(valueText).floatValue());
			}
			
			valueText = atts.getValue("图:上边距");
			if(valueText != null){
				attr.setTopMargin(Float.valueOf(valueText).floatValue());
			}
			
			valueText = atts.getValue("图:下边距");
			if(valueText != null){
				attr.setBottomMargin(Float.valueOf(valueText).floatValue());
			}
			valueText = atts.getValue("图:水平对齐");
			if(valueText != null){
				// Alignment and direction strings are turned into values by AlignmentTool, the
				// reverse of the conversion used in writeIndent.
				attr.setHorizontalAlign(AlignmentTool.parseHorizontalAlign(valueText));
			}
			
			valueText = atts.getValue("图:垂直对齐");
			if(valueText != null){
				attr.setVerticalAlign(AlignmentTool.parseVerticalAlign(valueText));
			}
			
			valueText = atts.getValue("图:文字排列方向");
			if(valueText != null){
				attr.setTextDirection(AlignmentTool.parseTextDirection(valueText));
			}
			
			valueText = atts.getValue("图:自动换行");
			if(valueText != null){
				attr.setAutoWrap(Boolean.valueOf(valueText).booleanValue());
			}
			//获得大小适应文字属性
			valueText = atts.getValue("图:大小适应文字");
			if(valueText != null){
				attr.setSizeToText(Boolean.valueOf(valueText).booleanValue());
			}
			//获得前一链接和后一链接属性
			valueText = atts.getValue("图:前一链接");
			if(valueText != null){
				// Link values are references resolved through the document to embedded graphics,
				// not stored as text.
				attr.setPreviousLink(this.uofDocument.getEmbedGraphByRef(valueText));
			}
			
			valueText = atts.getValue("图:后一链接");
			if(valueText != null){
				attr.setNextLink( this.uofDocument.getEmbedGraphByRef(valueText));
			}
			
			
			// Fetched only once; a repeated start of this element reuses the container already
			// held.
			if(textContent == null){
				textContent = owner.getTextContainer();
			}
			
			// The document-wide container is created on first use, and the owner's content is
			// added to it as a child on each start of this element.
			ContentContainer container = this.uofDocument.getTextContentContainer();
			//内容容器不存在时创建
			if(container == null){
				container = uofDocument.createTextContentContainer();
			}
			//向文档中添加文本内容
			container.addChild(textContent);
		}
		
		// This is a plain if, not else-if, so the name is also tested after the own-tag branch;
		// one qName cannot match both.
		if("字:文字表".equalsIgnoreCase(qName)){
			
			// Tables and paragraphs parse into textContent, which the own-tag branch sets.
			TextTable tableHandler = new TextTable(textContent, uofDocument);
			tableHandler.setParent(this);
			tableHandler.setElementName(qName);
			
			getManager().pushHandler(tableHandler);
			//解析的深度增加
			tableHandler.startElement(uri, localName, qName, atts);
		} 
		else if("字:段落".equalsIgnoreCase(qName)){
			
			ralleza.office.io.wp.uof.Paragraph paraHandler = new ralleza.office.io.wp.uof.Paragraph(textContent, uofDocument);
			paraHandler.setParent(this);
			paraHandler.setElementName(qName);
			
			getManager().pushHandler(paraHandler);
			//解析的深度增加
			paraHandler.startElement(uri, localName, qName, atts);
		}
	}

	/**
	 * The opening tag and closing bracket use indent + 1 and the content uses indent + 2.
	 */
	public void writeIndent(Writer out, int indent) throws IOException{
		
		//向下层写入的内容数据增加一层
		writeElementStart(out, indent + 1, TEXT_CONTENT_TAG);
		
		//写入属性
		writeStringAttribute(out, "uof:locID", locId);
		//属性列表
		writeStringAttribute(out, "uof:attrList",attributeList );
		
		//获得属性对象
		AttributeSet attr = owner.getTextBoxAttributes();
		//文本框
		if(attr.hasAttribute(Integer.valueOf(537198593))){
			// Each attribute is written only when hasAttribute finds its key in the set, so values
			// that were never parsed or set are left out; booleans become "true" or "false".
			writeStringAttribute(out, "图:文本框", attr.isTextBox() + "");
		}
		//左边距
		if(attr.hasAttribute(Integer.valueOf(537198604))){
			// Concatenation gives Float.toString output, so 3f is written as "3.0" and 12.5f as
			// "12.5".
			writeStringAttribute(out, "图:左边距", attr.getLeftMargin() + "");
		}
		
		//右边距
		if(attr.hasAttribute(Integer.valueOf(537198594))){
			writeStringAttribute(out, "图:右边距", attr.getRightMargin() + "");
		}
		
		//上边距
		if(attr.hasAttribute(Integer.valueOf(537198595))){
			writeStringAttribute(out, "图:上边距", attr.getTopMargin() + "");
		}
		
		//下边距
		if(attr.hasAttribute(Integer.valueOf(537198596))){
			writeStringAttribute(out, "图:下边距", attr.getBottomMargin() + "");
		}
		
		//水平对齐
		if(attr.hasAttribute(Integer.valueOf(537198597))){
			// AlignmentTool turns the stored values back into the strings read in startElement.
			writeStringAttribute(out, "图:水平对齐", AlignmentTool.alignToString(attr.getHorizontalAlign()));
		}
		
		//垂直对齐
		if(attr.hasAttribute(Integer.valueOf(537198598))){
			writeStringAttribute(out, "图:垂直对齐", AlignmentTool.alignToString(attr.getVerticalAlign()));
		}
		
		//文字排列方向
		if(attr.hasAttribute(Integer.valueOf(537198599))){
			writeStringAttribute(out, "图:文字排列方向", AlignmentTool.textDirectionToString(attr.getTextDirection()));
		}
		
		//自动换行
		if(attr.hasAttribute(Integer.valueOf(537198600))){

			writeStringAttribute(out, "图:自动换行", attr.isAutoWrap() + "");

		}
		
		//大小适应文字
		if(attr.hasAttribute(Integer.valueOf(537198601))){

			writeStringAttribute(out, "图:大小适应文字", attr.isSizeToText() + "");

		}
		
		//前一链接
		if(attr.hasAttribute(Integer.valueOf(537198602))){

			// The link is written as the string form of the stored object, obtained by
			// concatenation.
			writeStringAttribute(out, "图:前一链接", attr.getPreviousLink() + "");

		}
		
		//后一链接
		if(attr.hasAttribute(Integer.valueOf(537198603))){

			writeStringAttribute(out, "图:后一链接", attr.getNextLink() + "");

		}
		
		// The start tag is closed only after every attribute has been written.
		closeOpenTagWithNewline(out, indent + 1);	
		
		//遍历内容，向下层添加
		for(int i = 0;i < owner.getTextContent().getChildrenCount();i ++){
			DocumentNode item = owner.getTextContent().getChildAt(i);
			if(item instanceof Paragraph){
				ralleza.office.io.wp.uof.Paragraph handler = new ralleza.office.io.wp.uof.Paragraph(uofDocument, (Paragraph)item);
				handler.writeIndent(out, indent + 2);
			}
			
			else if(item instanceof Table){
				TextTable handler = new TextTable(uofDocument, (Table)item);
				handler.writeIndent(out, indent + 2);
			}
				
		}
		
		writeElementEnd(out, indent);
	}
	

}
