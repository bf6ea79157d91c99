/*
 * Reads the form-content element and the control elements nested inside it, building model objects
 * in an AbstractContainer, and writes that container back out. On the matching element,
 * startElement creates a FormRoot if no container was given, then copies positioning, margin and
 * alignment attributes into the container's AttributeNode. For each recognised control element it
 * builds a model object and a handler, links and registers the handler, forwards the start event
 * to it, and adds the object to the container. Every event then also reaches the base class. When
 * writing, writeAttributes emits only the attributes marked as set, and writeControls picks a
 * handler for each child by its runtime type.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.AttributeNode;
import ralleza.office.dom.form.BlockControl;
import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.form.ButtonControl;
import ralleza.office.dom.form.CalendarField;
import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.dom.form.ComboBox;
import ralleza.office.dom.form.ControlGroup;
import ralleza.office.dom.form.CustomComponent;
import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormElement;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.form.IFrameElement;
import ralleza.office.dom.form.ImageShape;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.ListElement;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.RepeatTable;
import ralleza.office.dom.form.SymbolBox;
import ralleza.office.dom.form.TableNode;
import ralleza.office.dom.form.TextBox2;
import ralleza.office.dom.form.TextControl;
import ralleza.office.dom.form.TextElement;
import ralleza.office.dom.form.TextLabel;
import ralleza.office.dom.form.TextShape;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.dom.form.Watermark;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 表单内容处理器
 * 
 * 
 */
public class FormContentReader extends FormElementBase{
	
	public static final String FORM_CONTENT="表单:表单内容";
	public static final String LOC_ID="m0001";
	public static final String ATTR_LIST="属性";
	/**
	 * These attribute names are shared by startElement, which reads them, and writeAttributes,
	 * which writes them, so changing one affects both directions.
	 */
	public static final String POSITION_METHOD="表单:定位方式";
	public static final String LEFT_SPACE="表单:左边距";
	public static final String TOP_SPACE="表单:上边距";
	public static final String RIGHT_SPACE="表单:右边距";
	public static final String BOTTOM_SPACE="表单:下边距";
	public static final String HORIZONTAL_ALIGN="表单:水平对齐";
	public static final String VERTICAL_ALIGN="表单:垂直对齐";
	
	/**
	 * Receives the root container when startElement has to create one.
	 */
	private FormDocument document;
	/**
	 * Container that controls are read into and written from. It may be null at construction, and
	 * is then created on the first form-content element.
	 */
	private AbstractContainer form;
	
	public FormContentReader(FormDocument document, AbstractContainer form) {
		// The base class receives the same container, possibly null. startElement later keeps its
		// own field and the base class's model pointing at the same object.
		super(form);
		this.document=document;
		this.form =form;
	}
	
	/**
	 *主要功能：处理各种组件的子处理器 
	 * 
	 */
	@Override
	public void startElement(String uri, String localName,String qName, Attributes attributes) throws SAXException {
		// Only the element whose name equals getElementName is treated as the form-content element
		// itself. Every other name is checked against the control element names below.
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}
			//解析属性信息
			if(form==null){
				form=new FormRoot();
				document.addChild(form, null);
				// 新建的容器同时交给父类
				model = form;
			}
			// All container attributes below go into this node rather than onto the container
			// directly, and writeAttributes reads them back from the same node.
			AttributeNode containerAttributes=form.getContainerAttributes();
			
			// Each attribute is applied only when present, leaving the node untouched for
			// attributes the element does not carry.
			String method=attributes.getValue(POSITION_METHOD);
			if(method!=null){
				containerAttributes.setPositionMethod(ValueConverter.parsePositionMethod(method));
			}
			String leftSpace=attributes.getValue(LEFT_SPACE);
			if(leftSpace!=null){
				// Float.valueOf turns text such as "12.5" into 12.5f. Non-numeric text throws
				// NumberFormatException, which is unchecked, so it leaves startElement without
				// being wrapped in a SAXException.
				containerAttributes.setLeftSpace(Float.valueOf(leftSpace));
			}
			String topSpace=attributes.getValue(TOP_SPACE);
			if(topSpace!=null){
				containerAttributes.setTopSpace(Float.valueOf(topSpace));
			}
			String rightSpace=attributes.getValue(RIGHT_SPACE);
			if(rightSpace!=null){
				containerAttributes.setRightSpace(Float.valueOf(rightSpace));
			}
			String bottomSpace=attributes.getValue(BOTTOM_SPACE);
			if(bottomSpace!=null){
				containerAttributes.setBottomSpace(Float.valueOf(bottomSpace));
			}
			String horizontal=attributes.getValue(HORIZONTAL_ALIGN);
			if(horizontal!=null){
				// The alignment and positioning texts go through ValueConverter parse methods, and
				// writeAttributes uses their format counterparts.
				containerAttributes.setHorizontalAlign(ValueConverter.parseHorizontalAlign(horizontal));
			}
			String vertical=attributes.getValue(VERTICAL_ALIGN);
			if(vertical!=null){
				containerAttributes.setVerticalAlign(ValueConverter.parseVerticalAlign(vertical));
			}
		}
			//处理标签节点
			else if("表单:标签".equals(qName)){
				// Every control branch follows the same order. It creates the model object, then a
				// handler over the same container and object. It sets this reader as parent and
				// the current element name, and registers the handler with the manager so it
				// receives the following events. It then forwards the current start event
				// directly, because the handler only joins the manager during this event. Last, it
				// adds the object to the container.
				TextShape element = new TextShape();
				LabelElement labelHandler = new LabelElement(form,element);
				labelHandler.setParent(this);
				// With the element name set to the current qName, a handler that compares
				// getElementName with qName, as this class does, recognises this very element as
				// its own.
				labelHandler.setElementName(qName);
				getManager().addHandler(labelHandler);
				labelHandler.startElement(uri, localName, qName, attributes);
				// The object joins the container only after its handler has seen the start event.
				form.addElement(element);				
			}
			//处理文本框
			else if("表单:文本框".equals(qName)){
				// The fully qualified name separates the model class from the local TextBox names.
				ralleza.office.dom.form.TextBox element = new ralleza.office.dom.form.TextBox();
				TextBoxHandler handler = new TextBoxHandler(form,element);
				handler.setParent(this);
				handler.setElementName(qName);
				getManager().addHandler(handler);
				handler.startElement(uri, localName, qName, attributes);
				form.addElement(element);
			}
			//处理多行文本
			else if("表单:多行文本框".equals(qName)){
				SymbolBox element = new SymbolBox();
				MultiLineTextBoxElement handler = new MultiLineTextBoxElement(form,element);
				handler.setParent(this);
				handler.setElementName(qName);
				getManager().addHandler(handler);
				handler.startElement(uri, localName, qName, attributes);
				form.addElement(element);
			}
			//处理按钮
			else if("表单:按钮".equals(qName)){
				ButtonControl element = new ButtonControl();
				ButtonHandler button = new ButtonHandler(form,element);
				button.setParent(this);
				button.setElementName(qName);
				getManager().addHandler(button);
				button.startElement(uri, localName, qName, attributes);
				form.addElement(element);
			}
			//处理单选框
			else if("表单:单选框".equals(qName)){
				RadioControl element = new RadioControl();
				// A single-choice element is read through a group handler over one RadioControl
				// object.
				RadioGroupHandler radioGroup = new RadioGroupHandler(form,element);
				radioGroup.setParent(this);
				radioGroup.setElementName(qName);
				getManager().addHandler(radioGroup);
				radioGroup.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理多选框
			else if("表单:多选框".equals(qName)){
				CheckBoxControl element = new CheckBoxControl();
				CheckBoxHandler checkBox = new CheckBoxHandler(form,element);
				checkBox.setParent(this);
				checkBox.setElementName(qName);
				getManager().addHandler(checkBox);
				checkBox.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
				}
			//处理图像
			else if("表单:图像".equals(qName)){
				ImageShape element = new ImageShape();
				ImageElement handler =  new ImageElement(form,element);
				handler.setParent(this);
				handler.setElementName(qName);
				getManager().addHandler(handler);
				handler.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理上传按钮
			else if("表单:上传按钮".equals(qName)){
				BrowseControl element = new BrowseControl();
				UploadButton handler = new UploadButton(form,element);
				handler.setParent(this);
				handler.setElementName(qName);
				getManager().addHandler(handler);
				handler.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理下拉列表
			else if("表单:下拉列表".equals(qName)){
				ComboBox element = new ComboBox();
				ComboBoxHandler comboBox = new ComboBoxHandler(form,element);
				comboBox.setParent(this);
				comboBox.setElementName(qName);
				getManager().addHandler(comboBox);
				comboBox.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理直线
			else if("表单:直线".equals(qName)){
				// The same name clash applies here. The model is ralleza.office.dom.form.LineElement
				// and the handler is the local LineElement.
				ralleza.office.dom.form.LineElement element = new ralleza.office.dom.form.LineElement();
				LineElement line = new LineElement(form,element);
				line.setParent(this);
				line.setElementName(qName);
				getManager().addHandler(line);
				line.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理列表
			else if("表单:列表".equals(qName)){
				ListControl element = new ListControl();
				ListHandler list = new ListHandler(form,element);
				list.setParent(this);
				list.setElementName(qName);
				getManager().addHandler(list);
				list.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理超链接
			else if("表单:超链接".equals(qName)){
				// Hyperlink elements are stored as TextElement objects, and writeControls maps
				// TextElement children back to the hyperlink handler.
				TextElement element = new TextElement();
				HyperlinkHandler link = new HyperlinkHandler(form,element);
				link.setParent(this);
				link.setElementName(qName);
				getManager().addHandler(link);
				link.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理日期
			else if("表单:日期".equals(qName)){
				CalendarField element = new CalendarField();
				DateControlElement controlHandler = new DateControlElement(form,element);
				controlHandler.setParent(this);
				controlHandler.setElementName(qName);
				getManager().addHandler(controlHandler);
				controlHandler.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理时间
			else if("表单:时间".equals(qName)){
				TextBox2 element = new TextBox2();
				DateTimeElement dateHandler = new DateTimeElement(form,element);
				dateHandler.setParent(this);
				dateHandler.setElementName(qName);
				getManager().addHandler(dateHandler);
				dateHandler.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			
			//处理重复表
			else if("表单:重复表".equals(qName)){
				RepeatTable element = new RepeatTable();
				RepeatTableElement repeatTable = new RepeatTableElement(form,element);
				repeatTable.setParent(this);
				repeatTable.setElementName(qName);
				getManager().addHandler(repeatTable);
				repeatTable.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理条形码
			else if("表单:条形码".equals(qName)){
				// Barcode elements use the general FormElement type. In writeControls the
				// FormElement check comes after many other type checks, so a child reaches the
				// barcode handler only if none of the earlier checks matched it.
				FormElement element = new FormElement();
				BarcodeElement barcode = new BarcodeElement(form,element);
				barcode.setParent(this);
				barcode.setElementName(qName);
				getManager().addHandler(barcode);
				barcode.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理字处理
			else if("表单:字处理".equals(qName)){
				TextLabel element = new TextLabel();
				AppletElement applet = new AppletElement(form,element);
				applet.setParent(this);
				applet.setElementName(qName);
				getManager().addHandler(applet);
				applet.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理版式
			else if("表单:版式".equals(qName)){
				Watermark element = new Watermark();
				PluginElement plugin = new PluginElement(form,element);
				plugin.setParent(this);
				plugin.setElementName(qName);
				getManager().addHandler(plugin);
				plugin.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理电子表格
			else if("表单:电子表格".equals(qName)){
				TextControl element = new TextControl();
				SpreadsheetElement spreadsheet = new SpreadsheetElement(form,element);
				spreadsheet.setParent(this);
				spreadsheet.setElementName(qName);
				getManager().addHandler(spreadsheet);
				spreadsheet.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理表格
			else if("表单:表格".equals(qName)){
				TableNode element = new TableNode();
				TableElement table = new TableElement(form,element);
				table.setParent(this);
				table.setElementName(qName);
				getManager().addHandler(table);
				table.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理图形
			else if("表单:图形".equals(qName)){
				GraphShape element = new GraphShape();
				GraphicHandler shape = new GraphicHandler(form,element);
				shape.setParent(this);
				shape.setElementName(qName);
				getManager().addHandler(shape);
				shape.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理业务组件
			else if("表单:业务组件".equals(qName)){
				CustomComponent element = new CustomComponent();
				BusinessComponentHandler component = new BusinessComponentHandler(form,element);
				component.setParent(this);
				component.setElementName(qName);
				getManager().addHandler(component);
				component.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理框架
			else if("表单:框架".equals(qName)){
				IFrameElement element = new IFrameElement();
				FormFramework formFrame = new FormFramework(form,element);
				formFrame.setParent(this);
				formFrame.setElementName(qName);
				getManager().addHandler(formFrame);
				formFrame.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理重复块
			else if("表单:重复块".equals(qName)){
				BlockControl element = new BlockControl();
				FormRepeatBlock repeatBlock = new FormRepeatBlock(form,element);
				repeatBlock.setParent(this);
				repeatBlock.setElementName(qName);
				getManager().addHandler(repeatBlock);
				repeatBlock.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			//处理面板
			else if("表单:面板".equals(qName)){
				ControlGroup element = new ControlGroup();
				FormPanel panel = new FormPanel(form,element);
				panel.setParent(this);
				panel.setElementName(qName);
				getManager().addHandler(panel);
				panel.startElement(uri, localName, qName, attributes);
				form.addElement(element);				
			}
			// Runs for every start event, the form-content element and each control element
			// included, after any branch above has done its work. An element name that matches no
			// branch reaches only this call.
			super.startElement(uri,localName, qName,attributes);
	}

	/**
	 * 主要功能：根据定义的空间添加不同的文档层次，解析成UOF格式
	 */
	@Override
	public void writeElement(Writer write, int indent) throws IOException {
			//<表单:表单内容 uof:locID="m0001" uof:attrList="属性">
		writeElementStart(write, indent, FORM_CONTENT);
		// The start tag and fixed locID and attrList values come first, then the base class write
		// step, then the controls at one level deeper, then the end tag. This order keeps the
		// controls between the start and end tags, so they nest inside the form-content element.
		writeStringAttribute(write, "uof:locID", LOC_ID);
		writeStringAttribute(write, "uof:attrList", ATTR_LIST);
		super.writeElement(write, indent);
		writeControls(write, indent);
		writeElementEnd(write, indent);
	}

	/**
	 * 写出容器中的各个组件, 比indent深一层
	 */
	public void writeControls(Writer write, int indent) throws IOException {
			//遍历当前节点下的子树
			for(int j=0;j<form.getChildrenCount();j++){
				// The child is fetched by index on each step, so the loop follows the container's
				// own child order.
				Object element = form.getChildAt(j);//获取本节点下的第J个子节点
				// The first matching instanceof check wins, so the order of these checks decides
				// which handler writes a child that is an instance of more than one listed type. A
				// child that matches none of them is skipped without any output.
				if(element instanceof TextShape){
					// A fresh handler is built for each child over the same container. Only its
					// write side is used here, so no parent, element name or manager registration
					// is set up.
					LabelElement labelElement = new LabelElement(form, (TextShape) form.getChildAt(j));
					labelElement.writeElement(write, indent+1);
				}else if(element instanceof ralleza.office.dom.form.TextBox){
					TextBoxHandler textBox = new TextBoxHandler(form, (ralleza.office.dom.form.TextBox) form.getChildAt(j));
					textBox.writeElement(write, indent+1);
				}else if(element instanceof SymbolBox){
					MultiLineTextBoxElement multiLineTextBox = new MultiLineTextBoxElement(form, (SymbolBox) form.getChildAt(j));
					multiLineTextBox.writeElement(write, indent+1);
				}
				else if(element instanceof ButtonControl){
					ButtonHandler button = new ButtonHandler(form, (ButtonControl) form.getChildAt(j));
					button.writeElement(write, indent+1);
				}
				else if(element instanceof RadioControl){
					RadioGroupHandler radio = new RadioGroupHandler(form,(RadioControl) form.getChildAt(j));
					radio.writeElement(write, indent+1);
				}
				else if(element instanceof CheckBoxControl){
					CheckBoxHandler radio = new CheckBoxHandler(form,(CheckBoxControl) form.getChildAt(j));
					radio.writeElement(write, indent+1);
				}
				else if(element instanceof ImageShape){
					ImageElement image = new ImageElement(form,(ImageShape) form.getChildAt(j));
					image.writeElement(write, indent+1);
				}
				else if(element instanceof BrowseControl){
					UploadButton upload = new UploadButton(form,(BrowseControl) form.getChildAt(j));
					upload.writeElement(write, indent+1);
				}
				else if(element instanceof ComboBox){
					ComboBoxHandler combo = new ComboBoxHandler(form,(ComboBox) form.getChildAt(j));
					combo.writeElement(write, indent+1);
				}
				else if(element instanceof ralleza.office.dom.form.LineElement){
					LineElement line = new LineElement(form,(ralleza.office.dom.form.LineElement) form.getChildAt(j));
					line.writeElement(write, indent+1);
				}
				else if(element instanceof ListElement){
					ListHandler list = new ListHandler(form,(ListElement) form.getChildAt(j));
					list.writeElement(write, indent+1);
				}
				else if(element instanceof TextElement){
					HyperlinkHandler link = new HyperlinkHandler(form,(TextElement) form.getChildAt(j));
					link.writeElement(write, indent+1);
				}
				else if(element instanceof CalendarField){
					DateControlElement dateField = new DateControlElement(form,(CalendarField) form.getChildAt(j));
					dateField.writeElement(write, indent+1);
				}
				else if(element instanceof TextBox2){
					DateTimeElement dateTime = new DateTimeElement(form,(TextBox2) form.getChildAt(j));
					dateTime.writeElement(write, indent+1);
				}
				else if(element instanceof RepeatTable){
					RepeatTableElement repeatTable = new RepeatTableElement(form,(RepeatTable) form.getChildAt(j));
					repeatTable.writeElement(write, indent+1);
				}
				else if(element instanceof FormElement){
					BarcodeElement barcode = new BarcodeElement(form,(FormElement) form.getChildAt(j));
					barcode.writeElement(write, indent+1);
				}
				else if(element instanceof TextLabel){
					AppletElement applet = new AppletElement(form,(TextLabel) form.getChildAt(j));
					applet.writeElement(write, indent+1);
				}
				else if(element instanceof Watermark){
					PluginElement plugin = new PluginElement(form,(Watermark) form.getChildAt(j));
					plugin.writeElement(write, indent+1);	
				}
				else if(element instanceof TextControl){
					SpreadsheetElement spreadsheet = new SpreadsheetElement(form,(TextControl) form.getChildAt(j));
					spreadsheet.writeElement(write, indent+1);
				}
				else if(element instanceof TableNode){
					TableElement table = new TableElement(form,(TableNode) form.getChildAt(j));
					table.writeElement(write, indent+1);
				}
				else if(element instanceof GraphShape){
					GraphicHandler shape = new GraphicHandler(form,(GraphShape) form.getChildAt(j));
					shape.writeElement(write, indent+1);
				}
				else if(element instanceof CustomComponent){
					BusinessComponentHandler component = new BusinessComponentHandler(form,(CustomComponent) form.getChildAt(j));
					component.writeElement(write, indent+1);
				}
				else if(element instanceof IFrameElement){
					FormFramework frame = new FormFramework(form,(IFrameElement) form.getChildAt(j));
					frame.writeElement(write, indent+1);
				}
				else if(element instanceof BlockControl){
					FormRepeatBlock repeatBlock = new FormRepeatBlock(form,(BlockControl) form.getChildAt(j));
					repeatBlock.writeElement(write, indent+1);
				}
				else if(element instanceof ControlGroup){
					FormPanel panel = new FormPanel(form,(ControlGroup) form.getChildAt(j));
					panel.writeElement(write, indent+1);
				}
				
			}
	}

	/**
	 * 写出表单内容的容器属性（按属性编号判断是否已设置）
	 */
	@Override
	public void writeAttributes(Writer write) throws IOException {
		// Each attribute is written only when hasAttribute reports its key as set, so an unset
		// margin or alignment is left out rather than written with some value.
		AttributeNode containerAttributes = form.getContainerAttributes();
		if(containerAttributes.hasAttribute(AttributeNode.POSITION_KEY)){
			// Positioning and alignment values go back through ValueConverter format methods, the
			// counterparts of the parse calls in startElement.
			writeStringAttribute(write, POSITION_METHOD, 
					ValueConverter.formatPositionMethod(containerAttributes.getPositionMethod()));
		}
		if(containerAttributes.hasAttribute(AttributeNode.LEFT_MARGIN_KEY)){
			writeDoubleAttribute(write, LEFT_SPACE, 
					containerAttributes.getLeftSpace());
		}
		if(containerAttributes.hasAttribute(AttributeNode.TOP_MARGIN_KEY)){
			writeDoubleAttribute(write, TOP_SPACE, 
					containerAttributes.getTopSpace());
		}
		if(containerAttributes.hasAttribute(AttributeNode.RIGHT_MARGIN_KEY)){
			writeDoubleAttribute(write, RIGHT_SPACE, 
					containerAttributes.getRightSpace());
		}
		if(containerAttributes.hasAttribute(AttributeNode.BOTTOM_MARGIN_KEY)){
			writeDoubleAttribute(write, BOTTOM_SPACE, 
					containerAttributes.getBottomSpace());
		}
		if(containerAttributes.hasAttribute(AttributeNode.HORIZONTAL_ALIGN_KEY)){
			writeStringAttribute(write, HORIZONTAL_ALIGN, 
					ValueConverter.formatHorizontalAlign(containerAttributes.getHorizontalAlign()));
		}
		if(containerAttributes.hasAttribute(AttributeNode.VERTICAL_ALIGN_KEY)){
			writeStringAttribute(write, VERTICAL_ALIGN, 
					ValueConverter.formatVerticalAlign(containerAttributes.getVerticalAlign()));
		}
	}

	/**
	 * Returns the container's first child cast to FormControl, so a caller gets a
	 * ClassCastException when that child is of another type.
	 */
	public FormControl getForm() {
		return (FormControl) form.getChildAt(0);
	}
}
