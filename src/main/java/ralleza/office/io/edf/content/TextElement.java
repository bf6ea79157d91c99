/*
 * Reads and writes a text page object whose characters are slices of a story page's text. Parsing
 * its own start tag creates the model element, cuts a run out of the story by start and length (or
 * by inclusive start and end positions in the older form), and applies font and style attributes.
 * Position data, glyph transforms and character groups inside it are either collected as text or
 * handed to child handlers, and their results are attached in endElement and onChildEnd. Offsets
 * found in the position data are passed on to later character groups. Writing lays the element out
 * if needed, writes header attributes, then writes one character group per run.
 */
package ralleza.office.io.edf.content;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfShape;
import office.dom.edf.EdfTextShape;
import office.dom.edf.Layer;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TextElement extends PageObjectElement implements ElementNames {
	public static final String TEXT_TAG = "版:文本";
	private static final String locId = "f0041";
	private static final String attrList = "标识符"+" "+"水平位置"+" "+"垂直位置"+" "+"对象宽度"+" "+"对象高度"+" "+"定位方式"+" "+"变换矩阵"+" "+"显示方式"+" "+"起始值"+" "+"文本长度"+" "+"字体引用"+" "+"字号"+" "+"是否填充"+" "+"是否勾边"+" "+"文字方向"+" "+"字形角度"+" "+"透明度"+" "+"粗体"+" "+"斜体"+" "+"字间距"+" "+"词间距";
	
	private static final String textDirectionAttr = "版:文字方向";
	private static final String glyphWidthAttr = "版:字形角度";
	private static final String charSpacingAttr = "版:字间距";
	private static final String wordSpacingAttr = "版:词间距";
	private static final String startAttr = "版:起始值";
	private static final String textLengthAttr = "版:文本长度";
	private static final String fontRefAttr = "版:字体引用";
	private static final String fontSizeAttr = "版:字号";
	private static final String fillAttr = "版:是否填充";
	private static final String outlineAttr = "版:是否勾边";
	
	private static final String boldAttr = "版:粗体";
	private static final String italicAttr = "版:斜体";
	
	/**
	 * The model object, fully qualified because it shares its simple name with this class.
	 */
	private office.dom.edf.TextElement text;
	
	/**
	 * Supplies the full text that runs are cut from, and is handed to each CharGroupSerializer.
	 */
	private EDFPage storySource;
	
	private Layer container;
	/**
	 * First x position from the latest position data, passed on to the character groups that
	 * follow it; it stays 0 until then.
	 */
	private float leftOffset;
	/**
	 * Only ever 0, since the y positions created from position data are all zero.
	 */
	private float topOffset;
	/**
	 * 解析EDF文件
	 */
	public TextElement(Layer container,EDFPage storySource,EDFDocument document) {
		super(document,null);
		this.storySource=storySource;
		this.container=container;
	}
	/**
	 * 直接构造解析
	 * @param _text
	 * @param storySource
	 * @param document
	 */
	public TextElement(office.dom.edf.TextElement _text,EDFPage storySource,EDFDocument document ) {
		super(document, _text);
		this.storySource=storySource;
		this.text= _text;
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes att) throws SAXException {
		super.setCollecting(false);
		if (getElementName().equals(qName)) {
			if (super.getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'"+ qName+ "'");
			}
			if(text==null){
				text=new office.dom.edf.TextElement();
				super.bindShape(text);
				// There is no null check here, so this path needs a container.
				container.addShape((EdfShape)text);
			}
			//文本靠起始值和文本长度在整个Story中定位
			String startValue =att.getValue(startAttr);
			String textLengthValue=att.getValue(textLengthAttr);
			String textContent=storySource.getText();
			// Example: start 5 and length 3 give substring(5, 8), three characters; a range past
			// the story text throws StringIndexOutOfBoundsException.
			if(startValue!=null && textLengthValue!=null){
				int start = Integer.valueOf(startValue);
				int lenth= Integer.valueOf(textLengthValue);
				EdfTextShape style=new EdfTextShape();
				text.addRun(style);
				style.setText(textContent.substring(start, start+lenth));
			}else{
				// 档:开始位置 档:结束位置 档:旋转角度
				String startPos=att.getValue("档:开始位置");
				String endPos=att.getValue("档:结束位置");
				if(startPos!=null && endPos!=null){
					int start = Integer.valueOf(startPos);
					// The end position is inclusive, hence +1: start 5 and end 7 give the same
					// three characters as above.
					int end= Integer.valueOf(endPos)+1;
					EdfTextShape style=new EdfTextShape();
					text.addRun(style);
					style.setText(textContent.substring(start, end));
				}
				
				// Rotation is read only in this older form, and setting it marks the element
				// modified.
				String rotate = att.getValue("档:旋转角度");
				if (rotate != null){
					text.getProperties().setRotation(
							Float.valueOf(rotate));
					text.setModified(true);
				}
			}
			String fontRefValue=att.getValue(fontRefAttr);
			
			if(fontRefValue!=null){
				// The one font reference sets both the East Asian and the Western font.
				text.getFontAttr().setEastAsiaFont(document.getFontByRef(fontRefValue));
				text.getFontAttr().setWesternFont(document.getFontByRef(fontRefValue));
			}
			String fontSizeValue=att.getValue(fontSizeAttr);
			if(fontSizeValue!=null){
				text.getFontAttr().setFontSize(Float.valueOf(fontSizeValue));
			}
			
			String fillValue=att.getValue(fillAttr);
			if(fillValue!=null)
			    text.getProperties().setFilled(Boolean.valueOf(fillValue));
			
			//未给出时缺省为不勾边
			String outlineValue=att.getValue(outlineAttr);
			if(outlineValue!=null)
				text.getProperties().setStroked(Boolean.valueOf(outlineValue));
			else 
				text.getProperties().setStroked(false);
			
			// The fields used here mirror writeHeader: direction as rank level, glyph angle as
			// rank index, character spacing as spacing after, word spacing as spacing before.
			String direction=att.getValue(textDirectionAttr);
			if(direction!=null)
				text.getStyleAttr().setRankLevel(Integer.valueOf(direction));
			String glyphWidth=att.getValue(glyphWidthAttr);if(glyphWidth!=null)
				text.getStyleAttr().setRankIndex(Integer.valueOf(glyphWidth));
			String charSpacing=att.getValue(charSpacingAttr);
			if(charSpacing!=null)
				text.getStyleAttr().setSpacingAfter(Float.valueOf(charSpacing));
			String fontBold=att.getValue(boldAttr);
			if(fontBold!=null)
				text.getStyleAttr().setBold(Boolean.valueOf(fontBold));
			String fontStyle=att.getValue(italicAttr);
			if(fontStyle!=null)
				text.getStyleAttr().setItalic(Boolean.valueOf(fontStyle));
			String wordSpacing=att.getValue(wordSpacingAttr);
			if(wordSpacing!=null)
				text.getStyleAttr().setSpacingBefore(Float.valueOf(wordSpacing));				
				
			super.startElement(uri, localName, qName, att);
			// Runs after the base class has handled the tag, so the East Asian font ends up as
			// whatever getFont returns, replacing the reference set above.
			text.getFontAttr().setEastAsiaFont(text.getFontAttr().getFont());
		} else if ("版:定位信息".equals(qName)) {
			// Turns collection on so the position numbers can be read back in endElement.
			super.setCollecting(true);
		} else if ("版:字形变换".equals(qName)) {
			// The transform handler is given this start tag directly after registration; its
			// result is appended to the last run in onChildEnd.
			LayoutTransformHandler transformHandler=new LayoutTransformHandler(null);
			transformHandler.setElementName(qName);
			transformHandler.setParent(this);
			getManager().register(transformHandler);
			transformHandler.startElement(uri, localName, qName, att);
		} else if ("版:字符组".equals(qName)) {
			// Offsets are copied now, so only position data already read affects this group.
			CharGroupSerializer group=new CharGroupSerializer(null,this.storySource,text);
			//传递定位偏移
			group.setX(leftOffset);
			group.setY(topOffset);
			
			group.setElementName(qName);
			group.setParent(this);
			getManager().register(group);
			group.startElement(uri, localName, qName, att);
		} else if ("字:句属性".equals(qName)){
			//句属性本身不处理
		} else if ("字:字体".equals(qName)){
			String fontRefValue=att.getValue("字:西文字体引用");
			if(fontRefValue!=null){
				text.getFontAttr().setWesternFont(document.getFontByRef(fontRefValue));
			}
			fontRefValue=att.getValue("字:中文字体引用");
			if(fontRefValue!=null){
				text.getFontAttr().setEastAsiaFont(document.getFontByRef(fontRefValue));
			}
			String fontSizeValue=att.getValue("字:字号");
			if(fontSizeValue!=null){
				text.getFontAttr().setFontSize(Float.valueOf(fontSizeValue));
			}
			String color = att.getValue("字:颜色");
			// Without a colour attribute the foreground is reset to black.
			if(color!=null) {
				text.getProperties().setForeColor(Color2.fromString(color));
			}else{
				text.getProperties().setForeColor(Color2.BLACK);
			}
		}else if ("字:斜体".equals(qName)){
			String valueStr = att.getValue("字:值");
			if(valueStr!=null){
				text.getStyleAttr().setItalic((Boolean.valueOf(valueStr).booleanValue()));
			}
		}else if("字:粗体".equals(qName)){
			String valueStr = att.getValue("字:值");
			if(valueStr!=null){
				text.getStyleAttr().setBold(Boolean.valueOf(valueStr).booleanValue());
			}
		}else{
			super.startElement(uri, localName, qName, att);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		if("版:定位信息".equals(qName)){
			String content=super.getCollectedText();
			// If the collected text parses to [0, 12, 24], the last run gets those x positions and
			// y positions [0, 0, 0], and leftOffset becomes 0; a run must already exist at this
			// point.
			float[] positions=StringTool.getFloatArray(content);
			this.text.getLastRun().setXPositions(positions);
			float []startY=new float[positions.length];
			this.text.getLastRun().setYPositions(startY);
			this.text.getLastRun().setWidth(this.text.getShapeWidth());
			this.text.getLastRun().setHeight(this.text.getShapeHeight());
			
			this.leftOffset=positions[0];
			this.topOffset=startY[0];
		}
		if("版:文本".equals(qName)){
			// A run with no x positions is placed at the origin and the element is marked
			// modified.
			if(this.text.getLastRun().getXPositions().length==0){
				this.text.getLastRun().setStartX(0);
				this.text.getLastRun().setStartY(0);
				text.setModified(true);
			}
			// An element whose properties have a parent is also marked modified.
			if(this.text.getProperties().getParentProps()!=null){
				text.setModified(true);
			}
		}
		super.endElement(uri, localName, qName);
	}
	@Override
	public void onChildEnd(XmlNodeHandler c) {
		if(c instanceof LayoutTransformHandler){
			LayoutTransformHandler transform=(LayoutTransformHandler) c;
			this.text.getLastRun().addRun(transform.getTransform());
		}else if(c instanceof CharGroupSerializer){
			CharGroupSerializer group=(CharGroupSerializer) c;
			// Each finished group's style becomes a new run sized to the whole shape.
			EdfTextShape style=group.getStyle();
			text.addRun(style);
			style.setHeight(this.text.getShapeHeight());
			style.setWidth(this.text.getShapeWidth());
		}
		super.onChildEnd(c);
	}	
	
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// Layout runs first if it has not run yet, before the runs are written below.
		if(!text.isLaidOut()){
			text.layout();
		}
		//先赋予对象唯一的名字
		text.setName(text.getEdfDocument().getUniqueId(text.getClass()));
		writeElementStart(writer, indent, TEXT_TAG);

		writeStringAttribute(writer, "uof:locID", locId);
		writeStringAttribute(writer, "uof:attrList", attrList);
		
		super.writeIndent(writer, indent+1);
		
		// Runs are written after the base-class content, each as its own character group one level
		// deeper.
		for (int i = 0; i < this.text.getRunCount(); i++) {
			EdfTextShape run=this.text.getRun(i);
			CharGroupSerializer charGroup = new CharGroupSerializer(run,storySource,text);
			charGroup.setParent(this);
			charGroup.writeIndent(writer, indent+1);
		}
		
		writeElementEnd(writer, indent);		
	}
	@Override
	public void writeHeader(Writer writer) throws IOException {
		CharFormat style=text.getStyleAttr();
		
		String familyName = text.getFontAttr().getAsianFont().getFontName();
		String fontId = text.getFontAttr().getAsianFont().getDisplayName();
		// Without a display name, the id comes from the document font found by family name.
		if(fontId==null){
			fontId = document.getFontByName(familyName).getDisplayName();
		}
		// Compact output leaves out the font reference.
		if(!getCompact()) 
			writeStringAttribute(writer, fontRefAttr, fontId);
		writeStringAttribute(writer, fontSizeAttr, StringTool.getStrValue(text.getFontAttr().getFontSize(),1));
		
		text.getFontAttr().getFont();
		// Each optional attribute below is written only when its key is present on the element or
		// its style, so attributes that were never set are omitted.
		if(text.hasAttribute(Integer.valueOf(1073938449)))
			writeBooleanAttribute(writer, fillAttr, text.getProperties().isFilled());
		if(text.hasAttribute(Integer.valueOf(1073938451)))
			writeBooleanAttribute(writer, outlineAttr, text.getProperties().isStroked());
		if(style.containsKey(Integer.valueOf(268501026)))
			writeLongAttribute(writer, textDirectionAttr, style.getRankLevel());
		if(style.containsKey(Integer.valueOf(268501025)))
			writeLongAttribute(writer, glyphWidthAttr, style.getRankIndex());
		if(style.containsKey(Integer.valueOf(268500993)))
			writeBooleanAttribute(writer, boldAttr, style.isBold());
		if(style.containsKey(Integer.valueOf(268500994)))
			writeBooleanAttribute(writer, italicAttr, style.isItalic());
		if(style.containsKey(Integer.valueOf(10)))
			writeDoubleAttribute(writer, charSpacingAttr, style.getSpacingAfter()*this.getScale());
		if(style.containsKey(Integer.valueOf(0)))
			writeDoubleAttribute(writer, wordSpacingAttr, style.getSpacingBefore()*this.getScale());
	}
}
