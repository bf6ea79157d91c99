/*
 * Reads and writes one numbering level (字:级别) as a CharProperties. The read side, built from a
 * UofDocument, creates the CharProperties when its own element starts and takes the level value,
 * alignment and trailing character from attributes. It handles attribute-only children in
 * startElement and turns on text collection for text-bearing children, whose text endElement then
 * stores; the symbol font goes to a BulletStyleIo. Indents span two nested elements that share
 * pendingIndentSide. The write side, built from an existing CharProperties, emits each child only
 * when hasProperty reports its key, and the owning handler reads the result through getLevel.
 */
package ralleza.office.io.uof;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.uof.AnchorContent;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.dom.wordprocessing.CharProperties;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;
import ralleza.util.StringTool;

/**
 * 级别
 */
public class NumberLevelIo extends XmlNodeHandler implements WpXmlConstants {
	
	public static final String LEVEL_ELEMENT = "字:级别";
	public static final String LEVEL_LOC_ID = "t0159";
	public static final String LEVEL_ATTR_LIST = "级别值 编号对齐方式 尾随字符";
	public static final String LEVEL_VALUE_ATTR = "字:级别值";
	public static final String ALIGNMENT_ATTR = "字:编号对齐方式";
	public static final String TRAILING_CHAR_ATTR = "字:尾随字符";
	
	public static final String ITEM_SYMBOL_ELEMENT = "字:项目符号";
	public static final String ITEM_SYMBOL_LOC_ID = "t0171";
	
	public static final String SYMBOL_FONT_ELEMENT = "字:符号字体";
	public static final String SYMBOL_FONT_LOC_ID = "t0160";
		
	public static final String LINK_STYLE_ELEMENT = "字:链接式样引用";
	public static final String LINK_STYLE_LOC_ID = "t0161";
		
	public static final String NUMBER_FORMAT_ELEMENT = "字:编号格式";
	public static final String NUMBER_FORMAT_LOC_ID = "t0162";
		
	public static final String NUMBER_FORMAT_DISPLAY_ELEMENT = "字:编号格式表示";
	public static final String NUMBER_FORMAT_DISPLAY_LOC_ID = "t0163";

	public static final String IMAGE_BULLET_REF_ELEMENT = "字:图片符号引用";
	public static final String IMAGE_BULLET_REF_LOC_ID = "t0164";
	public static final String SIZE_ATTR_LIST = "宽度 高度";
	
	public static final String INDENT_ELEMENT = "字:缩进";
	public static final String INDENT_LOC_ID = "t0165";
	
	public static final String TAB_POSITION_ELEMENT = "字:制表符位置";
	public static final String TAB_POSITION_LOC_ID = "t0166";
	
	public static final String START_NUMBER_ELEMENT = "字:起始编号";
	public static final String START_NUMBER_LOC_ID = "t0167";
	
	public static final String REGULAR_FORMAT_ELEMENT = "字:正规格式";
	public static final String REGULAR_FORMAT_LOC_ID = "t0168";
	
	public static final String FIRST_LINE_ELEMENT = "字:首行";
	
	/**
	 * Write-side constructor: document stays null, and writeIndent does not use it.
	 */
	public NumberLevelIo(CharProperties level) {
		this.level = level;
	}
	
	/**
	 * Null on the read side until this handler's own element starts; after that, every child
	 * branch writes into it.
	 */
	private CharProperties level = null;
	
	/**
	 * Read by AutoNumberIo.onChildEnd once this handler's element has ended.
	 */
	public CharProperties getLevel() {
		return this.level;
	}
    
    
	/**
	 * Read-side constructor: the document resolves link-style and image references found in the
	 * text.
	 */
	public NumberLevelIo(UofDocument  document ) {
	   this.document =  document;
	}
	

    private UofDocument  document = null;
	@Override
	public void endElement(String namespaceURI, String localName, String qName)throws SAXException {
		// Each branch reads the text gathered since the matching start turned collecting on;
		// startElement turns it off again at the next element start.
		super.endElement(namespaceURI, localName, qName);
		
		if (ITEM_SYMBOL_ELEMENT.equalsIgnoreCase(qName)) {
		    String str = getCollectedText();
			level.setItemSymbol(str);
		}
		else if (LINK_STYLE_ELEMENT.equalsIgnoreCase(qName)) {
			String ss = getCollectedText();
			// The collected text is a style reference, resolved through the document.
			level.setLinkStyle(document.getStyleByRef(ss));
		}
		else if (NUMBER_FORMAT_ELEMENT.equalsIgnoreCase(qName)) {
			String format = getCollectedText();
			level.setNumberFormat(AlignmentTool.parseNumberFormat(format));
		}
		else if (NUMBER_FORMAT_DISPLAY_ELEMENT.equalsIgnoreCase(qName)) {
			String text = getCollectedText();
			level.setNumberFormatText(text);
		}
		else if (IMAGE_BULLET_REF_ELEMENT.equalsIgnoreCase(qName)) {
			String imageRef = getCollectedText();
			// Width and height were already stored when this element started, so only the
			// reference text is handled here.
			EmbedImage image = document.getEmbedImageByRef(imageRef);
			//如果图片不存在时,则把它当做文本处理.
			if(image == null){
				level.setImageBulletRef(imageRef);
			}
			else{
			  
			 level.setImageBullet(image);		  
		 }
		}
		else if (TAB_POSITION_ELEMENT.equalsIgnoreCase(qName)) {
			String text = getCollectedText();
			// Float.parseFloat turns "21.5" into 21.5f; text that is not a number throws
			// NumberFormatException.
			level.setTabPosition(Float.parseFloat(text));
		}
		else if (START_NUMBER_ELEMENT.equalsIgnoreCase(qName)) {
			String text = getCollectedText();
			// Integer.parseInt turns "1" into 1; decimal text such as "1.0" throws
			// NumberFormatException.
			level.setStartNumber(Integer.parseInt(text));
		}
	}

	/**
	 * Set by 字:左, 字:右 or 字:首行 and consumed by the nested 字:绝对 or 字:相对 element, which supplies the
	 * mode and the value for that side.
	 */
	private String pendingIndentSide = null;
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Turned off at every element start so that text from children not listed below is never
		// collected; only the text-bearing branches turn it back on.
		super.setCollecting(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析" + "'" + getElementName() + "'");
			}
			
			if(level == null){
				// Only the read side reaches this point with a null level.
				level = new CharProperties(null, null);
			}
			
			String levelValue = attributes.getValue(LEVEL_VALUE_ATTR);

			if(levelValue != null){
				// Integer.valueOf turns "3" into level value 3; an absent attribute leaves
				// whatever the new CharProperties holds.
				level.setLevelValue(Integer.valueOf(levelValue).intValue());
			}
			
			String alignmentStyle = attributes.getValue(ALIGNMENT_ATTR);
			if(alignmentStyle != null){
				level.setNumberAlignment(AlignmentTool.parseAlignment(alignmentStyle));
			}
			
			String trailingChar = attributes.getValue(TRAILING_CHAR_ATTR);
			if(trailingChar != null){
				level.setTrailingChar(trailingChar);
			}	
		}
		else if (SYMBOL_FONT_ELEMENT.equalsIgnoreCase(qName)) {
			// The BulletStyleIo receives the object returned by getSymbolFont and is then pushed
			// and replayed like the other child handlers.
			BulletStyleIo io = new BulletStyleIo(this.level.getSymbolFont(),document);
			
			io.setParent(this);
			io.setElementName(SYMBOL_FONT_ELEMENT);
			
			this.getManager().pushHandler(io);
			
			io.startElement(uri, localName, qName, attributes);
		}
		else if (IMAGE_BULLET_REF_ELEMENT.equalsIgnoreCase(qName)) {
			String width = attributes.getValue("字:宽度");
			if(width!=null){
				// Float.valueOf turns "24" into 24.0f.
				level.setImageWidth(Float.valueOf(width).floatValue());
			}
			
			String height = attributes.getValue("字:高度");
			if(height!=null){
				level.setImageHeight(Float.valueOf(height).floatValue());
			}
			// Collection starts only after the size attributes are read, so endElement gets just
			// the reference text.
			super.setCollecting(true);
		}
		else if (REGULAR_FORMAT_ELEMENT.equalsIgnoreCase(qName)) {
			String value = attributes.getValue("字:值");
			// Boolean.valueOf gives true only for "true" in any letter case, so a missing 字:值
			// gives false.
			level.setRegularFormat(Boolean.valueOf(value).booleanValue());
		}
		else if ("字:左".equalsIgnoreCase(qName) || "字:右".equalsIgnoreCase(qName)
				|| "字:首行".equalsIgnoreCase(qName)) {
			// These side elements carry no value of their own; the side is remembered for the mode
			// element nested inside.
			pendingIndentSide = qName;
		}
		else if ("字:绝对".equalsIgnoreCase(qName)) {
			// mode 2: absolute indent
			if ("字:左".equalsIgnoreCase(pendingIndentSide)) {
				level.setLeftIndentMode((byte) 2);
				// 字:值 must be present and numeric: for example, <字:左><字:绝对 字:值="12"/></字:左> gives
				// left mode 2 and a left indent of 12.0.
				level.setLeftIndent(Float.valueOf(attributes.getValue("字:值")).floatValue());
			}
			else if ("字:右".equalsIgnoreCase(pendingIndentSide)) {
				level.setRightIndentMode((byte) 2);
				level.setRightIndent(Float.valueOf(attributes.getValue("字:值")).floatValue());
			}
			else if ("字:首行".equalsIgnoreCase(pendingIndentSide)) {
				level.setFirstLineIndentMode((byte) 2);
				level.setFirstLineIndent(Float.valueOf(attributes.getValue("字:值")).floatValue());
			}
			
			// Cleared so that a mode element with no side element before it changes nothing.
			pendingIndentSide = null;
		}
		else if ("字:相对".equalsIgnoreCase(qName)) {
			// mode 1: relative indent
			if ("字:左".equalsIgnoreCase(pendingIndentSide)) {
				level.setLeftIndentMode((byte) 1);
				level.setLeftIndent(Float.valueOf(attributes.getValue("字:值")).floatValue());
			}
			else if ("字:右".equalsIgnoreCase(pendingIndentSide)) {
				level.setRightIndentMode((byte) 1);
				level.setRightIndent(Float.valueOf(attributes.getValue("字:值")).floatValue());
			}
			else if ("字:首行".equalsIgnoreCase(pendingIndentSide)) {
				// For example, <字:首行><字:相对 字:值="2"/></字:首行> reaches this branch and gives
				// first-line mode 1 with a value of 2.0.
				level.setFirstLineIndentMode((byte) 1);
				level.setFirstLineIndent(Float.valueOf(attributes.getValue("字:值")).floatValue());
			}
			
			pendingIndentSide = null;
		}
		else if (ITEM_SYMBOL_ELEMENT.equalsIgnoreCase(qName)) {
			// This branch and the ones after it only start collecting; their text is stored in
			// endElement.
			super.setCollecting(true);
		}
		else if (LINK_STYLE_ELEMENT.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		else if (NUMBER_FORMAT_ELEMENT.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		else if (NUMBER_FORMAT_DISPLAY_ELEMENT.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		else if (TAB_POSITION_ELEMENT.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		else if (START_NUMBER_ELEMENT.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
	}

	@Override
	public void writeIndent(Writer w, int indent) throws IOException {
		writeElementStart(w, indent, LEVEL_ELEMENT);
		writeStringAttribute(w, "uof:locID", LEVEL_LOC_ID);
		writeStringAttribute(w, "uof:attrList", LEVEL_ATTR_LIST);
		// The level value is written unconditionally, unlike every other attribute and child in
		// this method.
		writeStringAttribute(w, LEVEL_VALUE_ATTR, String.valueOf(level.getLevelValue()));
		
		//check for ALIGNMENT_ATTR
		if(level.hasProperty(Integer.valueOf(268697603))) {
		    // The stored alignment is cast to int, and AlignmentTool turns it back into attribute
		    // text.
		    writeStringAttribute(w, ALIGNMENT_ATTR,AlignmentTool.formatAlignment((int) level.getNumberAlignment()));	
		}
		
		//check for TRAILING_CHAR_ATTR
		if(level.hasProperty(Integer.valueOf(268697604))){
			writeStringAttribute(w, TRAILING_CHAR_ATTR,level.getTrailingChar());
		}
		
	  //check for <字:项目符号> if element ITEM_SYMBOL_ELEMENT exists
		if(level.hasProperty(Integer.valueOf(268697605))){
			
			// The item symbol and the symbol font are written together under one key. The font
			// goes through a BulletStyleIo built without a document, two steps deeper than the
			// level.
			writeElementStart(w, indent+1, ITEM_SYMBOL_ELEMENT);
			writeStringAttribute(w, "uof:locID", ITEM_SYMBOL_LOC_ID);
			writeText(w, level.getItemSymbol());
			writeElementEnd(w, indent+1);
			
			writeElementStart(w, indent+1, SYMBOL_FONT_ELEMENT);
			writeStringAttribute(w, "uof:locID", SYMBOL_FONT_LOC_ID);
			writeStringAttribute(w, "uof:attrList", "式样引用");
			closeOpenTagWithNewline(w, indent+1);
			
			CharFormat symbolFont = level.getSymbolFont();
			BulletStyleIo io = new BulletStyleIo(symbolFont, null);
			io.writeIndent(w, indent + 2);
			writeElementEnd(w, indent + 1);
		}
		
		//check for <字:链接式样引用> if element LINK_STYLE_ELEMENT exists
		if(level.hasProperty(Integer.valueOf(268697608))){	
			writeElementStart(w, indent+1, LINK_STYLE_ELEMENT);
			writeStringAttribute(w, "uof:locID", LINK_STYLE_LOC_ID);
			
			// String.valueOf writes the link style object's string form as the element text.
			String value = String.valueOf(level.getLinkStyle());
			writeText(w, value);	
			writeElementEnd(w, indent+1);
		}
		
		//Check for <字:编号格式>
		if(level.hasProperty(Integer.valueOf(268697609))){
			writeElementStart(w, indent+1, NUMBER_FORMAT_ELEMENT);
			writeStringAttribute(w, "uof:locID", NUMBER_FORMAT_LOC_ID);
			
			String numberFormat = AlignmentTool.formatNumberFormat(level.getNumberFormat());
			writeText(w, numberFormat);	
			writeElementEnd(w, indent+1);			
		}
		
	  //check for <字:编号格式表示>
		if(level.hasProperty(Integer.valueOf(268697610))){
			writeElementStart(w, indent+1, NUMBER_FORMAT_DISPLAY_ELEMENT);
			writeStringAttribute(w, "uof:locID", NUMBER_FORMAT_DISPLAY_LOC_ID);
			
			writeText(w, level.getNumberFormatText());	
			writeElementEnd(w, indent+1);
		}
		
		//check for <字:图片符号引用>, an image or the reference that did not resolve to one
		if(level.hasProperty(Integer.valueOf(268697606)) || level.hasProperty(Integer.valueOf(268697862))){
			writeElementStart(w, indent+1, IMAGE_BULLET_REF_ELEMENT);
			writeStringAttribute(w, "uof:locID", IMAGE_BULLET_REF_LOC_ID);
			// The attribute list always names both width and height, even when neither of them is
			// written.
			writeStringAttribute(w, "uof:attrList", SIZE_ATTR_LIST);
			
			// A zero width or height is left out, so a zero size cannot be told apart from no size
			// when the output is read back.
			if(level.getImageWidth() != 0.0F){
				writeStringAttribute(w, "字:宽度", "" + level.getImageWidth());
			}
			
			if(level.getImageHeight() != 0.0F){
				writeStringAttribute(w, "字:高度", "" + level.getImageHeight());
			}
			
			// The image's identifier is written when the first key is present; otherwise the
			// unresolved reference stored as an attribute under the second key is written.
			writeText(w, level.hasProperty(Integer.valueOf(268697606)) ? ((AnchorContent) level.getImageBullet()).getIdentifier()
					: (String) level.getAttribute(Integer.valueOf(268697862)));
			writeElementEnd(w, indent+1);
		}
		
		//check for <字:缩进>
		if(level.hasProperty(Integer.valueOf(268697611)) ||
				level.hasProperty(Integer.valueOf(268697612)) ||
				level.hasProperty(Integer.valueOf(268697613))){
			// The indent wrapper appears if any side is set, and its sides are always written in
			// the order left, right, first line.
			writeElementStart(w, indent + 1,INDENT_ELEMENT);
			writeStringAttribute(w, "uof:locID",INDENT_LOC_ID);
				
			//check for <字:左> if element LEFT_INDENT exists
			if(level.hasProperty(Integer.valueOf(268697611))){
				writeElementStart(w, indent+2, "字:左");
				writeStringAttribute(w, "uof:locID", "t0182");
			
				//<字:相对> if the left indent mode is relative (1), else <字:绝对>
				if(level.getLeftIndentMode() != 1){
					writeElementStart(w, indent+3, "字:绝对");
					writeStringAttribute(w, "uof:locID", "t0185");
					writeStringAttribute(w, "uof:attrList", "值");
					writeNumberAttribute(w, "字:值", level.getLeftIndent());
					writeElementEnd(w, indent+3);
				}
				else{
					writeElementStart(w, indent+3, "字:相对");
					writeStringAttribute(w, "uof:locID", "t0186");
					writeStringAttribute(w, "uof:attrList", "值");
					writeNumberAttribute(w, "字:值", level.getLeftIndent());
					writeElementEnd(w, indent+3);	
				}
				writeElementEnd(w, indent+2);			
			}
			
			//check for <字:右> if element RIGHT_INDENT exists
			if(level.hasProperty(Integer.valueOf(268697612))){
				writeElementStart(w, indent+2, "字:右");
				writeStringAttribute(w, "uof:locID", "t0183");
						
			  //<字:相对> if the right indent mode is relative (1), else <字:绝对>
				if(level.getRightIndentMode() != 1){
					writeElementStart(w, indent+3, "字:绝对");
					writeStringAttribute(w, "uof:locID", "t0187");
					writeStringAttribute(w, "uof:attrList", "值");
					writeNumberAttribute(w, "字:值", level.getRightIndent());
					writeElementEnd(w, indent+3);
				}
				else{
					writeElementStart(w, indent+3, "字:相对");
					writeStringAttribute(w, "uof:locID", "t0188");
					writeStringAttribute(w, "uof:attrList", "值");
					writeNumberAttribute(w, "字:值", level.getRightIndent());
					writeElementEnd(w, indent+3);	
				}
				writeElementEnd(w, indent+2);			
			}		
			
			//check for <字:首行> if element FIRST_LINE exists
			if(level.hasProperty(Integer.valueOf(268697613))){
				writeElementStart(w, indent+2, "字:首行");
				writeStringAttribute(w, "uof:locID", "t0184");
							
				//<字:相对> if the first line indent mode is relative (1), else <字:绝对>
				if(this.level.getFirstLineIndentMode() != 1){
					writeElementStart(w, indent+3, "字:绝对");
					writeStringAttribute(w, "uof:locID", "t0189");
					writeStringAttribute(w, "uof:attrList", "值");
					writeNumberAttribute(w, "字:值", level.getFirstLineIndent());
					writeElementEnd(w, indent+3);
				}
				else{
					writeElementStart(w, indent+3, "字:相对");
					writeStringAttribute(w, "uof:locID", "t0190");
					writeStringAttribute(w, "uof:attrList", "值");
					writeNumberAttribute(w, "字:值", level.getFirstLineIndent());
					writeElementEnd(w, indent+3);	
				}
				writeElementEnd(w, indent+2);			
			}	
			
			writeElementEnd(w, indent+1);
		}
		
	  //check for <字:制表符位置>
		if(level.hasProperty(Integer.valueOf(268697614))){
			writeElementStart(w, indent+1, TAB_POSITION_ELEMENT);
			writeStringAttribute(w, "uof:locID", TAB_POSITION_LOC_ID);
			// StringTool.getStrValue turns the stored float into the element text.
			writeText(w, StringTool.getStrValue(level.getTabPosition()));		
			writeElementEnd(w, indent+1);
		}
		
	  //check for <字:起始编号>
		if(level.hasProperty(Integer.valueOf(268697616))){
			writeElementStart(w, indent+1, START_NUMBER_ELEMENT);
			writeStringAttribute(w, "uof:locID", START_NUMBER_LOC_ID);
			writeText(w, StringTool.getStrValue(level.getStartNumber()));
			writeElementEnd(w, indent+1);
		}
		
		//check for <字:正规格式>
		if(level.hasProperty(Integer.valueOf(268697615))){
			// Written last, after 起始编号, while the read side accepts these children in any order.
			writeElementStart(w, indent + 1, REGULAR_FORMAT_ELEMENT);
			writeStringAttribute(w, "uof:locID", REGULAR_FORMAT_LOC_ID);
			writeStringAttribute(w, "uof:attrList", "值");
			writeStringAttribute(w, "字:值", String.valueOf(level.isRegularFormat()));
			writeElementEnd(w, indent + 1);
		}
		
		writeElementEnd(w, indent);
	}
}
