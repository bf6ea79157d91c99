/*
 * Builds one FormControl from SAX events: startElement turns on text collection for every tag, and
 * endElement applies the collected text according to the current section and the closing tag name.
 * In the "view" section, tags set identity, geometry, text, visibility, colours, font, styles and
 * a data binding. In the "event" section, they set script handlers on the control's style
 * properties. Subclasses switch the section with setCurrentSection and forward their remaining
 * tags here. After every end tag, a control without a name takes its id, and the call then passes
 * on to XmlNodeHandler.endElement.
 */
package ralleza.office.io.formxml;

import ralleza.office.UOFFont;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.form.DataField;
import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.TextStyle;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FormControlHandler extends XmlNodeHandler implements FormAttributeNames{
	/**
	 * The control that every end tag writes into; subclass handlers hold their own typed reference
	 * to this same object.
	 */
	private FormControl formControl;
	/**
	 * Used only to look up data sets by table name when a column binding is committed; font
	 * lookups go through the control's own getFormDocument() instead.
	 */
	protected FormDocument document;
	
	/**
	 * Starts as "none", so endElement applies nothing until a subclass switches the section with
	 * setCurrentSection.
	 */
	private String currentSection = "none";
	
	public String getCurrentSection(){
		return currentSection;
	}
	
	public void setCurrentSection(String section){
		this.currentSection = section;
	}
	
	public FormControlHandler(FormControl formControl, FormDocument document){
		this.formControl = formControl;
		this.document = document;
	}
	

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
	
		//元素开始时启动收集文本
		super.setCollecting(true);
	}
	
	
	/**
	 * These four values arrive in separate end tags, in any order, and stay pending until
	 * commitColumnBinding finds all of them non-empty.
	 */
	private String columnCode = null;
	private String columnName = null;
	private String dataSourceName = null;
	private String fillColumn = null;
	
	
	/**
	 * 列编号、列名称、数据源和填充列都已读到时，创建数据绑定并清空已读的值
	 */
	private void commitColumnBinding(){
		// Runs after each of the four tags, so the binding is created by whichever tag closes
		// last; e.g. columncode "C01", datasource "orders", columnname "amount", then fillcolumn
		// "Amount" creates one DataField when fillcolumn closes. If any value stays null or empty,
		// nothing is created and the others remain pending.
		if(columnCode != null && columnCode.length() > 0 &&
				columnName != null && columnName.length() > 0 &&
					dataSourceName != null && dataSourceName.length() > 0 &&
						fillColumn != null && fillColumn.length() > 0){

			//创建DataField对象，实现控件与数据库表的绑定
			DataField bindingField = new DataField();
			
			//把模板上保存的列编号、列名称、显示名绑定到datafield对象
			bindingField.setId(columnCode);
			// The column name goes into the format slot and the fill column into the display name,
			// not into fields named after them.
			bindingField.setFormat(columnName);
			bindingField.setDisplayName(fillColumn);
			
			//按数据源名称取得数据集并绑定到datafield对象
			bindingField.setTable(document.getDataSetByTablename(dataSourceName));
			
			//把datafield对象交给控件，实现与数据表的绑定
			formControl.setItemCode(bindingField);
			
			// Clearing all four lets a later group of the same tags build a fresh binding instead
			// of reusing earlier values.
			columnCode = null;
			columnName = null;
			dataSourceName = null;
			fillColumn = null;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {		
		
		// In the initial "none" section no tag is applied, but the name fallback and the super
		// call at the end still run.
		if ("view".equals(getCurrentSection())) {
			String text = null;
			if ("id".equals(qName)) {
				text = super.getCollectedText();
				if(text != null){					
					formControl.setId(text);
				}
			}
			
			else if("name".equals(qName)){
				text = super.getCollectedText();
				if(text != null){
					formControl.setName(text);
				}
			}
			
			else if("x".equals(qName)){
				text = super.getCollectedText();
				if(text != null){
					// Float.valueOf throws an unchecked NumberFormatException on non-numeric text,
					// which escapes this method. A parsed value is passed through
					// convertFloatToPoints before it is stored; y, width and height follow the
					// same path.
					float offset = Float.valueOf(text);
					offset = convertFloatToPoints(offset);							
					formControl.setLeft(offset);
				}
			}		
			
			else if("y".equals(qName)){
				text = super.getCollectedText();
				if(text != null){
					float offset = Float.valueOf(text);
					offset = convertFloatToPoints(offset);							
					formControl.setY(offset);
				}
			}		
			
			else if("width".equals(qName)){
				text = super.getCollectedText();
				if(text != null){
					float offset = Float.valueOf(text);
					offset = convertFloatToPoints(offset);							
					formControl.setWidth(offset);
				}			
			}
			else if("height".equals(qName)){
				text = super.getCollectedText();
				if(text != null){
					float offset = Float.valueOf(text);
					offset = convertFloatToPoints(offset);										
					formControl.setHeight(offset);			
				}
			} 
				
			else if("tabindex".equals(qName)){
				text = super.getCollectedText();
				if(text != null){
					// Parsed with Integer.valueOf, so a decimal such as "2.0" throws
					// NumberFormatException.
					formControl.getProperties().setTabIndex(Integer.valueOf(text).intValue());
				}
			}			
							
			else if("text".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getProperties().setText(text);
			}		
			
			else if("是否隐藏域".equals(qName)){
				text = super.getCollectedText();
				// The flag is inverted: "true" in any case makes the control invisible, and any
				// other text, including "yes", leaves it visible.
				if(text != null)
				formControl.getProperties().setVisible(!Boolean.valueOf(text).booleanValue());				
			}
			
			else if("title".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getProperties().setTooltip(text);					
			}
			else if("columncode".equals(qName)){
				// Stored even when null; commitColumnBinding treats null like empty, so no binding
				// is made until a non-empty value arrives.
				columnCode = super.getCollectedText();
				
				commitColumnBinding();				
			}
			
			else if("columnname".equals(qName)){
				columnName = super.getCollectedText();					
				
				commitColumnBinding();
			}
			
			
			else if("datasource".equals(qName)){
				dataSourceName = super.getCollectedText();				
				
				commitColumnBinding();				
			}
			
			
			else if("fillcolumn".equals(qName)){
				fillColumn = super.getCollectedText();					
				
				commitColumnBinding();
			}	
			
	
			else if("fgcolor".equals(qName)){				
				text = super.getCollectedText();
				if(text != null)
				formControl.getProperties().setForeground(Color2.decode(text));				
			}
			else if("bgcolor".equals(qName)){
				text = super.getCollectedText();
				// The background is stored as a solid fill wrapping the decoded colour, not as a
				// bare colour like the foreground.
				if(text != null)
				formControl.getProperties().setBackground(new Fill.SolidFill(Color2.decode(text)));				
			}
			
			else if("font".equals(qName)){
				text = super.getCollectedText();
				// Uses the FormDocument attached to the control, not the document field; when the
				// control has none, the font tag is ignored.
				FormDocument builder = formControl.getFormDocument();
				if(text != null && builder != null){
					UOFFont font = builder.getFontByRef(text);
					// An unknown reference falls back to the font named 宋体; if that lookup also
					// finds nothing, its result is still passed to setFont.
					if(font == null) font = builder.getFontByName("宋体");
					// The TextStyle is created only to write the font into the control's
					// attributes and is not kept.
					new TextStyle(formControl.getAttributes()).setFont(font);
				}
			}	
				
			else if("style".equals(qName)){
				text = super.getCollectedText();
				if(text != null){
					formControl.getProperties().setStyle(text);
				}
			}
			
			else if("styleclass".equals(qName)){
				text = super.getCollectedText();
				if(text != null){
					formControl.getProperties().setStyleClass(text);		
				}
			}
			else if("fontsize".equals(qName)){
				text = super.getCollectedText();
				if(text != null){
					// The size is multiplied by PageUnit.getTransformRatio(2, 3), and the int cast
					// drops any fraction of the product, truncating toward zero.
					new TextStyle(formControl.getAttributes()).setFontSize(
							(int)(Float.valueOf(text).floatValue() * 
									PageUnit.getTransformRatio(2, 3)));				
				}
			}
			
		}
		else if("event".equals(getCurrentSection())){
			String text = null;

			/////////onblur
			//失去焦点时
			if("onblur".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnBlur(text);
			}

			/////////onchange
			//内容改变时
			else if("onchange".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnChange(text);
			}

			/////////onclick
			//单击时
			else if("onclick".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnClick(text);
			}

			/////////ondbclick
			//双击时
			else if("ondbclick".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnDbClick(text);
			}

			/////////onfocus
			//获得焦点时
			else if("onfocus".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnFocus(text);
			}

			/////////onfocusout
			//焦点移出时
			else if("onfocusout".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnFocusOut(text);
			}

			/////////onkeydown
			//按下键盘时
			else if("onkeydown".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnKeyDown(text);
			}

			/////////onkeypress
			//按下并且放开时
			else if("onkeypress".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnKeyPress(text);
			}

			/////////onkeyup
			//松开键盘时
			else if("onkeyup".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnKeyUp(text);
			}

			/////////onload
			//初始化时
			else if("onload".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnLoad(text);
			}

			/////////onmousedown
			//按下鼠标时
			else if("onmousedown".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnMouseDown(text);
			}

			/////////onmousemove
			//鼠标移动时
			else if("onmousemove".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnMouseMove(text);
			}

			/////////onmouseout
			//鼠标移出时
			else if("onmouseout".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnMouseOut(text);
			}

			/////////onmouseover
			//鼠标移到时
			else if("onmouseover".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnMouseOver(text);
			}

			/////////onmouseup
			//松开鼠标时
			else if("onmouseup".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnMouseUp(text);
			}

			/////////onresize
			//调整控件大小时
			else if("onresize".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnResize(text);
			}


			/////////onscroll
			//滚动条滚动时
			else if("onscroll".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnScroll(text);
			}

			/////////onunload
			//控件撤销时
			else if("onunload".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
				formControl.getStyleProperties().setOnUnload(text);
			}
		}
		
			//没有名称时用id作为名称
			if(formControl.getName() == null || formControl.getName().length() < 1){
				formControl.setName(formControl.getId());
			}
		
		// Called last, after the section-specific handling, so the base class receives every end
		// tag that reaches this method.
		super.endElement(uri, localName, qName);
	}

	public void writeIndent(Writer writer, int indentType) throws IOException {
	}

}
