/*
 * Reads and writes a panel element, a ControlGroup that holds nested form controls and layout
 * attributes. On read, the panel's own start tag fills its AttributeNode from up to seven
 * attributes. Each recognised child tag gets a fresh model object and a matching handler, which is
 * pushed on the handler stack and started with the same event; the model is then added to the
 * panel. On write, the panel tag and its attributes are emitted, and each child of the panel is
 * matched by instanceof to the handler class used for it on read. The tag-to-model pairings in
 * startElement and the type tests in writeElement must stay in step for a panel to survive a
 * read-then-write round trip.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.AttributeNode;
import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.form.ButtonControl;
import ralleza.office.dom.form.CalendarField;
import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.dom.form.ComboBox;
import ralleza.office.dom.form.ControlGroup;
import ralleza.office.dom.form.CustomComponent;
import ralleza.office.dom.form.FormElement;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.form.IFrameElement;
import ralleza.office.dom.form.ImageShape;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.RepeatTable;
import ralleza.office.dom.form.TableNode;
import ralleza.office.dom.form.TextBox;
import ralleza.office.dom.form.TextBox2;
import ralleza.office.dom.form.TextControl;
import ralleza.office.dom.form.TextElement;
import ralleza.office.dom.form.TextLabel;
import ralleza.office.dom.form.TextShape;
import ralleza.office.dom.form.SymbolBox;
import ralleza.office.dom.form.LineElement;
import ralleza.office.dom.form.Watermark;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *  对应表单中的“面板”元素。
 */
public class FormPanel extends FormElementBase {
	/** 
	 *  本元素的标签。 
	 */
	public static final String PANEL_TAG = "表单:面板";
	/** 
	 *  元素标签属性locID的值，
	 */
	public static final String LOC_ID = "m0001";
	/** 
	 *  本元素的属性
	 */
	public static final String ATTR_LIST = "属性";
	/** 
	 *  本元素定位方式属性的标签 
	 */
	public static final String POSITION_MODE_TAG = "表单:定位方式";
	/** 
	 *  本元素左边距属性的标签
	 */
	public static final String LEFT_MARGIN_TAG = "表单:左边距";
	/** 
	 *  本元素上边距属性的标签
	 */
	public static final String TOP_MARGIN_TAG = "表单:上边距";
	/** 
	 *  本元素右边距属性的标签
	 */
	public static final String RIGHT_MARGIN_TAG = "表单:右边距";
	/** 
	 *  本元素下边距属性的标签
	 */
	public static final String BOTTOM_MARGIN_TAG = "表单:下边距";
	/** 
	 *  本元素水平对齐属性的标签
	 */
	public static final String HORIZONTAL_ALIGN_TAG = "表单:水平对齐";
	/** 
	 *  本元素垂直对齐属性的标签
	 */
	public static final String VERTICAL_ALIGN_TAG = "表单:垂直对齐";
	
	/**
	 *  对应的面板。
	 */
	private ControlGroup panel = null;
	
	/**
	 * The container the panel is added to; it is used only when the panel is created during
	 * reading.
	 */
	private AbstractContainer container;
    
	/**
	 * 构造方法
	 * @param container 面板所在的容器。
	 * @param panel 与此处理者对应的表单面板元素。
	 */
	public FormPanel(AbstractContainer container, ControlGroup panel) {
		// The panel may be null here. startElement then creates it, adds it to the container and
		// assigns it to the inherited model field, so the superclass works on the same object.
		super(panel);
		this.panel = panel;
		this.container = container;
	}
	
	/** 
	 * 收到方法, 该方法可在继承类中被复写以实现特制的动作。
	 * @param uri
	 *            元素所在的名字空间
	 * @param localName
	 *            元素的本地名
	 * @param qName
	 *            元素的限定名
	 * @param attrs
	 *            元素的属性
	 */
	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attrs) throws SAXException {
		// Attributes are read only from the panel's own start tag; nested tags fall through to the
		// child branches below.
		if (getTagName().equals(qName)) {
			if (isDebug()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点"
						+ qName);
			}
			// With no panel supplied, one is created, added to the container once and assigned to
			// the inherited model. A supplied panel is used as it is and is not added again.
			if (panel == null) {
				panel = new ControlGroup();

				container.addElement(panel);
				model = panel;
			}
			
			// Each attribute below is applied only when present, so a missing attribute leaves its
			// AttributeNode setter uncalled rather than setting a default.
			AttributeNode attr = panel.getPanelAttributes();
			
			// Positioning and alignment values are converted from text through ValueConverter;
			// writeAttributes uses the matching from-conversions to turn them back into text.
			String positionMode = attrs.getValue(POSITION_MODE_TAG);
			if (positionMode != null) {
				attr.setPositionMode(ValueConverter.toPositionMode(positionMode));
			}
			
			// Margins are parsed with Float.valueOf, so text such as 12.5 becomes 12.5f, while a
			// non-numeric or empty value throws NumberFormatException out of startElement.
			String leftMargin = attrs.getValue(LEFT_MARGIN_TAG);
			if (leftMargin != null) {                            
				attr.setLeftMargin(Float.valueOf(leftMargin).floatValue());
			}
			
			String topMargin = attrs.getValue(TOP_MARGIN_TAG);
			if (topMargin != null) {                            
				attr.setTopMargin(Float.valueOf(topMargin).floatValue());
			}
			
			String rightMargin = attrs.getValue(RIGHT_MARGIN_TAG);
			if (rightMargin != null) {                            
				attr.setRightMargin(Float.valueOf(rightMargin).floatValue());
			}
			
			String bottomMargin = attrs.getValue(BOTTOM_MARGIN_TAG);
			if (bottomMargin != null) {                            
				attr.setBottomMargin(Float.valueOf(bottomMargin).floatValue());
			}
			
			String horizontalAlign = attrs.getValue(HORIZONTAL_ALIGN_TAG);
			if (horizontalAlign != null) {
				attr.setHorizontalAlign(ValueConverter.toHorizontalAlign(horizontalAlign));
			}
			
			String verticalAlign = attrs.getValue(VERTICAL_ALIGN_TAG);
			if (verticalAlign != null) {
				attr.setVerticalAlign(ValueConverter.toVerticalAlign(verticalAlign));
			}
		} else if ("表单:标签".equals(qName)) {
			// Labels are modelled as TextShape, and on write any TextShape child goes back to
			// LabelElement.
			TextShape label = new TextShape();			


			LabelElement labelElement = 
				new LabelElement(panel, label);
			labelElement.setParent(this);
			labelElement.setTagName(qName);
			
			getHandlerStack().push(labelElement);
			labelElement.startElement(uri, localName, qName, attrs);
			panel.addElement(label);
		} else if ("表单:文本框".equals(qName)) {
			// Single-line text boxes are modelled as TextBox, which is separate from the TextBox2
			// used by the time element.
			TextBox textbox = new TextBox();
			

			TextBoxHandler textBoxElement
				= new TextBoxHandler(panel, textbox);
			textBoxElement.setParent(this);
			textBoxElement.setTagName(qName);
			
			getHandlerStack().push(textBoxElement);
			textBoxElement.startElement(uri, localName, qName, attrs);
			panel.addElement(textbox);
		} else if ("表单:多行文本框".equals(qName)){
			SymbolBox symbolBox = new SymbolBox();
			

			MultiLineTextBoxElement multiLineBoxElement = 
				new MultiLineTextBoxElement(panel, symbolBox);
			multiLineBoxElement.setParent(this);
			multiLineBoxElement.setTagName(qName);
			
			getHandlerStack().push(multiLineBoxElement);
			multiLineBoxElement.startElement(uri, localName, qName, attrs);
			panel.addElement(symbolBox);				    	
		} else if ("表单:按钮".equals(qName)) {
			ButtonControl button = new ButtonControl();
			

			ButtonHandler buttonElement = new ButtonHandler(panel, button);
			buttonElement.setParent(this);
			buttonElement.setTagName(qName);
			
			getHandlerStack().push(buttonElement);
			buttonElement.startElement(uri, localName, qName, attrs);
			panel.addElement(button);
		} else if ("表单:单选框".equals(qName)) {
			// Radio buttons use a RadioControl model with a RadioGroupHandler, and writeElement
			// pairs them the same way.
			RadioControl radio = new RadioControl();
			

			RadioGroupHandler radioElement = new RadioGroupHandler(panel, radio);
			radioElement.setParent(this);
			radioElement.setTagName(qName);
			
			getHandlerStack().push(radioElement);
			radioElement.startElement(uri, localName, qName, attrs);
			panel.addElement(radio);
		} else if ("表单:多选框".equals(qName)) {
			CheckBoxControl checkBox = new CheckBoxControl();
			

			CheckBoxHandler checkBoxElement = 
				new CheckBoxHandler(panel, checkBox);
			checkBoxElement.setParent(this);
			checkBoxElement.setTagName(qName);
			
			getHandlerStack().push(checkBoxElement);
			checkBoxElement.startElement(uri, localName, qName, attrs);
			panel.addElement(checkBox);
		} else if ("表单:图像".equals(qName)) {
			ImageShape imageShape = new ImageShape();			


			ImageElement imageElement = new ImageElement(panel, imageShape);
			imageElement.setParent(this);
			imageElement.setTagName(qName);
			
			getHandlerStack().push(imageElement);
			imageElement.startElement(uri, localName, qName, attrs);				    	
			panel.addElement(imageShape);
		} else if (UploadButton.UPLOAD_BUTTON_TAG.equals(qName)) {
			BrowseControl button = new BrowseControl();
			

			UploadButton uploadButtonElement = new UploadButton(panel, button);
			uploadButtonElement.setParent(this);
			uploadButtonElement.setTagName(qName);

			getHandlerStack().push(uploadButtonElement);
			uploadButtonElement.startElement(uri, localName, qName, attrs);
			panel.addElement(button);			
		} else if ("表单:下拉列表".equals(qName)) {
			ComboBox comboBox = new ComboBox();
			

			ComboBoxHandler comboBoxElement = new ComboBoxHandler(panel, comboBox);
			comboBoxElement.setParent(this);
			comboBoxElement.setTagName(qName);
			
			getHandlerStack().push(comboBoxElement);
			comboBoxElement.startElement(uri, localName, qName, attrs);
			panel.addElement(comboBox);
		} else if ("表单:直线".equals(qName)) {		    	
			// The dom model LineElement and the handler of the same simple name in this package
			// are told apart by writing the handler's fully qualified name.
			LineElement lineElement = new LineElement();			
			

			ralleza.office.io.form.LineElement lineEle = new ralleza.office.io.form.LineElement(panel, lineElement);
			lineEle.setParent(this);
			lineEle.setTagName(qName);
			
			getHandlerStack().push(lineEle);
			lineEle.startElement(uri, localName, qName, attrs);
			panel.addElement(lineElement);
		} else if ("表单:列表".equals(qName)) {
			ListControl listLabel = new ListControl();
			

			ListHandler listElement = new ListHandler(panel, listLabel);
			listElement.setParent(this);
			listElement.setTagName(qName);
			
			getHandlerStack().push(listElement);
			listElement.startElement(uri, localName, qName, attrs);
			panel.addElement(listLabel);
		} else if ("表单:超链接".equals(qName)) {
			// Hyperlinks are modelled as TextElement, and in writeElement the TextElement test
			// decides which children are written as hyperlinks.
			TextElement hyperTextElement = new TextElement();
			

			HyperlinkHandler hyperlinkElement 
				= new HyperlinkHandler(panel, hyperTextElement);
			hyperlinkElement.setParent(this);
			hyperlinkElement.setTagName(qName);
			
			getHandlerStack().push(hyperlinkElement);
			hyperlinkElement.startElement(uri,localName, qName, attrs);
			panel.addElement(hyperTextElement);
		} else if ("表单:日期".equals(qName)) {
			CalendarField calendarField = new CalendarField();
			
		    DateControlElement dateControlElement = 
		    	new DateControlElement(panel, calendarField);
		    dateControlElement.setParent(this);
		    dateControlElement.setTagName(qName);
		    
		    getHandlerStack().push(dateControlElement);
		    dateControlElement.startElement(uri, localName, qName, attrs);
		    panel.addElement(calendarField);
		} else if ("表单:时间".equals(qName)) {
			// The time element uses TextBox2 as its model, so on write it depends on the TextBox2
			// test rather than the TextBox one.
			TextBox2 resettableText = new TextBox2();
			

			DateTimeElement dateTimeElement = 
				new DateTimeElement(panel, resettableText);
			dateTimeElement.setParent(this);
			dateTimeElement.setTagName(qName);
			
			getHandlerStack().push(dateTimeElement);
			dateTimeElement.startElement(uri, localName, qName, attrs);
			panel.addElement(resettableText);
		} else if ("表单:重复表".equals(qName)) {
			// Repeat tables, like every other child here, receive this panel as their container,
			// not the document.
			RepeatTable repeatTableElement
			    = new RepeatTable();
			
			RepeatTableElement repeatTableEle = 
				new RepeatTableElement(panel, repeatTableElement);
			repeatTableEle.setParent(this);
			repeatTableEle.setTagName(qName);
			
			getHandlerStack().push(repeatTableEle);
			repeatTableEle.startElement(uri, localName, qName, attrs);				    	
			panel.addElement(repeatTableElement);
		} else if ("表单:条形码".equals(qName)) {
			// Barcodes use the general FormElement as their model. In writeElement the FormElement
			// test comes before TextLabel, Watermark, TextControl, TableNode, GraphShape,
			// CustomComponent and IFrameElement, so any of those types that extends FormElement
			// would be written as a barcode.
			FormElement barcodeElement = new FormElement();			


			BarcodeElement barcode = new BarcodeElement(panel, barcodeElement);
			barcode.setParent(this);
			barcode.setTagName(qName);
			
			getHandlerStack().push(barcode);
			barcode.startElement(uri, localName, qName, attrs);				    	
			panel.addElement(barcodeElement);
		} else if ("表单:字处理".equals(qName)) {
			// The 表单:字处理 tag pairs a TextLabel model with AppletElement.
			TextLabel appletElement = new TextLabel();
			
			AppletElement applet = new AppletElement(panel,appletElement);
			applet.setParent(this);
			applet.setTagName(qName);
			
			getHandlerStack().push(applet);
			applet.startElement(uri, localName, qName, attrs);
			panel.addElement(appletElement);
		} else if ("表单:版式".equals(qName)) {
			// The 表单:版式 tag is modelled as Watermark and handled by PluginElement, the same
			// pairing that writeElement uses.
			Watermark pluginElement = new Watermark();
			
			PluginElement plugin = new PluginElement(panel, pluginElement);
			plugin.setParent(this);
			plugin.setTagName(qName);

			getHandlerStack().push(plugin);
			plugin.startElement(uri, localName, qName, attrs);
			panel.addElement(pluginElement);
		} else if ("表单:电子表格".equals(qName)) {
			TextControl spreadsheetEle = new TextControl();
			

			SpreadsheetElement spreadsheet = 
				new SpreadsheetElement(panel, spreadsheetEle);
			spreadsheet.setParent(this);
			spreadsheet.setTagName(qName);
			
			getHandlerStack().push(spreadsheet);
			spreadsheet.startElement(uri, localName, qName, attrs);
			panel.addElement(spreadsheetEle);
		} else if ("表单:表格".equals(qName)) {
			TableNode table = new TableNode();
			

			TableElement tableElement = new TableElement(panel, table);
			tableElement.setParent(this);
			tableElement.setTagName(qName);
			
			getHandlerStack().push(tableElement);
			tableElement.startElement(uri, localName, qName, attrs);
			panel.addElement(table);
		} else if ("表单:图形".equals(qName)) {
			GraphShape graphicElement = new GraphShape();			


			GraphicHandler graphic = new GraphicHandler(panel, graphicElement);
			graphic.setParent(this);
			graphic.setTagName(qName);

			getHandlerStack().push(graphic);
			graphic.startElement(uri, localName, qName, attrs);
			panel.addElement(graphicElement);
		} else if ("表单:业务组件".equals(qName)) {
			CustomComponent componentElement
			    = new CustomComponent();
			

			BusinessComponentHandler component 
				= new BusinessComponentHandler(panel, componentElement);
			component.setParent(this);
			component.setTagName(qName);
			
			getHandlerStack().push(component);
			component.startElement(uri, localName, qName, attrs);
			panel.addElement(componentElement);
		} else if ("表单:框架".equals(qName)) {
			// Frames pair IFrameElement with FormFramework; this is also the last type tested on
			// write.
			IFrameElement frame = new IFrameElement();
			

			FormFramework formFramework = new FormFramework(panel, frame);
			formFramework.setParent(this);
			formFramework.setTagName(qName);
			
			getHandlerStack().push(formFramework);
			formFramework.startElement(uri, localName, qName, attrs);
			panel.addElement(frame);
		}
		 
		// The superclass receives every start event, including the panel's own tag and tags
		// already handed to a child handler above.
		super.startElement(uri, localName, qName, attrs);
	}
	
	/** 
	 *  元素写方法。该方法可以在子类当中被复写。 
	 *  @param out 打印流对象。 
	 *  @param indent 打印层数。 
	 */  
	@Override
	public void writeElement(Writer out, int indent) 
		throws IOException {
		// The locID and attribute-list values are fixed; super.writeElement is called after them
		// and before any child is written.
		writeStartTag(out, indent, PANEL_TAG);
		writeAttribute(out, "uof:locID", LOC_ID);
		writeAttribute(out, "uof:attrList", ATTR_LIST);
		super.writeElement(out, indent);
		
		// Children are written in the panel's own order. Each goes to the first instanceof test
		// that succeeds, so a subtype must be tested before its supertype, and a child that
		// matches no test is skipped without output.
		for (int i = 0; i < panel.getChildrenCount(); i++) {
			Object currNode = panel.getChildAt(i);
			if (currNode instanceof TextShape) {
				TextShape label = (TextShape)currNode;
				LabelElement labelElement = 
					new LabelElement(panel, label);
				labelElement.writeElement(out, indent + 1);
			} else if (currNode instanceof TextBox) {
				TextBox textBox = (TextBox)currNode;

				TextBoxHandler textBoxElement
					= new TextBoxHandler(panel,textBox);
				textBoxElement.writeElement(out, indent + 1);
			} else if (currNode instanceof SymbolBox) {
				SymbolBox mlTextBox = (SymbolBox)currNode;

				MultiLineTextBoxElement multiLineBoxElement = 
					new MultiLineTextBoxElement(panel, mlTextBox);
				multiLineBoxElement.writeElement(out, indent + 1);
			} else if (currNode instanceof ButtonControl) {
				ButtonControl button = (ButtonControl)currNode;

				ButtonHandler buttonElement = 
					new ButtonHandler(panel, button);
				buttonElement.writeElement(out, indent + 1);
			} else if (currNode instanceof RadioControl) {
				RadioControl radioGroup = (RadioControl)currNode;

				RadioGroupHandler radioElement = 
					new RadioGroupHandler(panel, radioGroup);
				radioElement.writeElement(out, indent + 1);
			} else if (currNode instanceof CheckBoxControl) {
				CheckBoxControl checkBox = (CheckBoxControl)currNode;

				CheckBoxHandler checkBoxElement = 
					new CheckBoxHandler(panel, checkBox);
				checkBoxElement.writeElement(out, indent + 1);
			} else if (currNode instanceof ImageShape) {
				ImageShape imageShape = (ImageShape)currNode;

				ImageElement imageElement = 
					new ImageElement(panel, imageShape);
				imageElement.writeElement(out, indent + 1);
			} else if (currNode instanceof BrowseControl) {
				BrowseControl button = (BrowseControl)currNode;

				UploadButton uploadButtonElement = 
					new UploadButton(panel, button);
				uploadButtonElement.writeElement(out, indent + 1);	
			} else if (currNode instanceof ComboBox) {
				ComboBox comboBox = (ComboBox)currNode;

				ComboBoxHandler comboBoxElement = 
					new ComboBoxHandler(panel, comboBox);
				comboBoxElement.writeElement(out, indent + 1);
			} else if (currNode instanceof LineElement) {
				LineElement line = (LineElement)currNode;

				ralleza.office.io.form.LineElement lineEle = 
					new ralleza.office.io.form.LineElement(panel, line);
				lineEle.writeElement(out, indent+1);
			} else if (currNode instanceof ListControl) {
				ListControl label = (ListControl)currNode;

				ListHandler listElement = new ListHandler(panel,label);
				listElement.writeElement(out, indent + 1);
			} else if (currNode instanceof TextElement) {
				TextElement hyperTextElement = (TextElement)currNode;
				
				HyperlinkHandler hyper = 
					new HyperlinkHandler(panel, hyperTextElement);
				hyper.writeElement(out, indent +1);
			} else if (currNode instanceof CalendarField) {
				CalendarField calendarField = (CalendarField)currNode;

				DateControlElement dateControlElement = 
					new DateControlElement(panel, calendarField);
				dateControlElement.writeElement(out, indent + 1);
			} else if (currNode instanceof TextBox2) {
				TextBox2 resettableText = (TextBox2)currNode;				

				DateTimeElement dateTime =
					new DateTimeElement(panel, resettableText);
				dateTime.writeElement(out,indent+1);
			} else if (currNode instanceof RepeatTable) {
				RepeatTable repeatTableElement 
					= (RepeatTable)currNode;

				RepeatTableElement repeatTable =
					new RepeatTableElement(panel, repeatTableElement);
				repeatTable.writeElement(out,indent+1);
			} else if (currNode instanceof FormElement) {
				FormElement barcodeElement = (FormElement)currNode;

				BarcodeElement barcode = 
					new BarcodeElement(panel, barcodeElement);
				barcode.writeElement(out, indent+1);
			} else if (currNode instanceof TextLabel) {
				TextLabel appletElement = (TextLabel)currNode;

				AppletElement applet = new AppletElement(panel,appletElement);
				applet.writeElement(out, indent+1);
			} else if (currNode instanceof Watermark) {
				Watermark pluginElement 
				    = (Watermark)currNode;

				PluginElement plugin = 
					new PluginElement(panel,pluginElement);
				plugin.writeElement(out,indent+1);
			} else if (currNode instanceof TextControl) {
				TextControl spreadsheetEle 
				    = (TextControl)currNode;

				SpreadsheetElement spreadsheet =
					new SpreadsheetElement(panel,spreadsheetEle);
				spreadsheet.writeElement(out,indent+1);
			} else if (currNode instanceof TableNode) {
				TableNode table = (TableNode)currNode;

				TableElement tableElement = 
					new TableElement(panel, table);
				tableElement.writeElement(out, indent + 1);
			} else if (currNode instanceof GraphShape) {
				GraphShape graphicElement = (GraphShape)currNode;

				GraphicHandler graphic = 
					new GraphicHandler(panel, graphicElement);
				graphic.writeElement(out, indent + 1);
			} else if (currNode instanceof CustomComponent) {
				CustomComponent componentElement =
					(CustomComponent)currNode;

				BusinessComponentHandler component =
					new BusinessComponentHandler(panel, componentElement);
				component.writeElement(out, indent + 1);
			} else if (currNode instanceof IFrameElement) {
				IFrameElement frame = (IFrameElement)currNode;

				FormFramework formFramework =
					new FormFramework(panel, frame);
				formFramework.writeElement(out, indent + 1);
			}
		}
		
		// The end tag uses the same indent as the start tag, while children were written at indent
		// + 1.
		writeEndTag(out, indent);
	}
	
    /**
     * 写(Writer)属性。
     * @param out Writer对象。
     */
	@Override
	public void writeAttributes(Writer out) throws IOException {	
		// Writes only the layout attributes that the AttributeNode reports as set, checked with
		// boxed AttributeNode key constants. A margin read as 12.5 is stored as 12.5f and written
		// back from its getter under the same tag, so the tags here must match those read in
		// startElement.
		AttributeNode attrs = panel.getPanelAttributes();
		
		// Enumerated values go back through ValueConverter.fromPositionMode, the reverse of the
		// toPositionMode conversion used on read.
		if (attrs.hasAttribute(Integer.valueOf(AttributeNode.POSITION_KEY))) {
			String signMode = 
				ValueConverter.fromPositionMode(attrs.getPositionMode());		   		
			writeAttribute(out, POSITION_MODE_TAG, signMode);
		}
		
		if (attrs.hasAttribute(Integer.valueOf(AttributeNode.LEFT_MARGIN_KEY))) {                                 
			writeAttribute(out, LEFT_MARGIN_TAG, attrs.getLeftMargin());
		}

		if (attrs.hasAttribute(Integer.valueOf(AttributeNode.TOP_MARGIN_KEY))) {                                 
			writeAttribute(out, TOP_MARGIN_TAG, attrs.getTopMargin());
		}

		if (attrs.hasAttribute(Integer.valueOf(AttributeNode.RIGHT_MARGIN_KEY))) {                                 
			writeAttribute(out, RIGHT_MARGIN_TAG, attrs.getRightMargin());
		}
		
		if (attrs.hasAttribute(Integer.valueOf(AttributeNode.BOTTOM_MARGIN_KEY))) {                                 
			writeAttribute(out, BOTTOM_MARGIN_TAG, attrs.getBottomMargin());
		}
		
		if (attrs.hasAttribute(Integer.valueOf(AttributeNode.HORIZONTAL_ALIGN_KEY))) {
			String horizontalAlignMode =
				ValueConverter.fromHorizontalAlign(attrs.getHorizontalAlign());	
			writeAttribute(out, HORIZONTAL_ALIGN_TAG, horizontalAlignMode);
		}
		
		if (attrs.hasAttribute(Integer.valueOf(AttributeNode.VERTICAL_ALIGN_KEY))) {
			String verticalAlignMode =
				ValueConverter.fromVerticalAlign(attrs.getVerticalAlign());    
			writeAttribute(out, VERTICAL_ALIGN_TAG, verticalAlignMode);
		}
	}
}
