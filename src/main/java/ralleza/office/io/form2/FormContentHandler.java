/*
 * Parses and serializes the form-content element, the root under which the form's visible elements
 * sit. When parsing, startElement fills the FormRoot's AttributeNode from the content element's
 * layout attributes. For each recognised child tag it builds a model object and a matching
 * handler, pushes that handler onto the dispatcher so later events for the child reach it, and
 * adds the model to the root. When writing, write mirrors this by choosing a handler for each
 * child from the child's runtime type. The FormRoot is shared with the ElementHandler superclass,
 * which also receives every start event passed to this handler.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.AttributeNode;
import ralleza.office.dom.form.ButtonControl;
import ralleza.office.dom.form.BlockControl;
import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.form.CalendarField;
import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.dom.form.ComboBox;
import ralleza.office.dom.form.ControlGroup;
import ralleza.office.dom.form.CustomComponent;
import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormElement;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.form.IFrameElement;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.form.ImageShape;
import ralleza.office.dom.form.LineElement;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.TextShape;
import ralleza.office.dom.form.TextElement;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.RepeatTable;
import ralleza.office.dom.form.TextControl;
import ralleza.office.dom.form.TableNode;
import ralleza.office.dom.form.TextBox;
import ralleza.office.dom.form.SymbolBox;
import ralleza.office.dom.form.TextBox2;
import ralleza.office.dom.form.TextLabel;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.dom.form.Watermark;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FormContentHandler extends ElementHandler {
	public static final String CONTENT_TAG = "表单:表单内容_FF00";

	/**
	 * 表单内容属性
	 */
	public static final String POSITION_ATTR = "表单:定位方式_FF54";
	public static final String LEFT_MARGIN_ATTR = "表单:左边距_FF55";
	public static final String TOP_MARGIN_ATTR = "表单:上边距_FF56";
	public static final String RIGHT_MARGIN_ATTR = "表单:右边距_FF57";
	public static final String BOTTOM_MARGIN_ATTR = "表单:下边距_FF58";
	public static final String HORIZONTAL_ALIGN_ATTR = "表单:水平对齐";
	public static final String VERTICAL_ALIGN_ATTR = "表单:垂直对齐";

	/**
	 * Owning document; the root is attached to it only when this handler has to create the root
	 * itself.
	 */
	private FormDocument document;
	/**
	 * Shadows the superclass field of the same name; both must point at the same FormRoot, which
	 * is why the constructor and startElement assign them together.
	 */
	private FormRoot node;

	public FormContentHandler(FormDocument doc, FormRoot node) {
		super(node);
		this.document = doc;
		this.node = node;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		// The content element itself sets up the root and reads the layout attributes; every other
		// branch handles a child element inside the content.
		if (getTagName().equals(qName)) {
			if (isDebug())
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			if (node == null) {
				// 处理内容开始节点
				node = new FormRoot();
				// The root is added with a null second argument and then copied into the
				// superclass field, so inherited code works on this same object rather than on
				// null.
				document.addChild(node, null);
				super.node = node;
			}
			// Every layout attribute is optional and only those present are set, which lets
			// writeAttributes later emit exactly the attributes that were read, through its
			// hasAttribute checks.
			AttributeNode attributeNode = node.getAttributeNode();
			// 处理属性
			String value = atts.getValue(POSITION_ATTR);
			if (value != null)
				attributeNode.setPosition(ValueConverter.parsePosition(value));
			// Margins are parsed with Float.valueOf, so "12.5" becomes 12.5f, while a non-numeric
			// value throws NumberFormatException out of startElement.
			value = atts.getValue(LEFT_MARGIN_ATTR);
			if (value != null)
				attributeNode.setLeftMargin(Float.valueOf(value).floatValue());
			value = atts.getValue(TOP_MARGIN_ATTR);
			if (value != null)
				attributeNode.setTopMargin(Float.valueOf(value).floatValue());
			value = atts.getValue(RIGHT_MARGIN_ATTR);
			if (value != null)
				attributeNode.setRightMargin(Float.valueOf(value).floatValue());
			value = atts.getValue(BOTTOM_MARGIN_ATTR);
			if (value != null)
				attributeNode.setBottomMargin(Float.valueOf(value).floatValue());
			value = atts.getValue(HORIZONTAL_ALIGN_ATTR);
			if (value != null)
				attributeNode.setHorizontalAlign(ValueConverter.parseHorizontalAlign(value));
			value = atts.getValue(VERTICAL_ALIGN_ATTR);
			if (value != null)
				attributeNode.setVerticalAlign(ValueConverter.parseVerticalAlign(value));
		} else if ("表单:标签_FF30".equals(qName)) {
			// 处理表单标签
			TextShape label = new TextShape();
			// Each child branch follows the same order: wrap the new model in a handler tied to
			// the root, make this handler its parent, record the actual qName as its tag, push it
			// so the dispatcher routes the following events to it, then replay this start event so
			// it reads its own attributes.
			LabelHandler labelHandler = new LabelHandler(node, label);
			labelHandler.setParent(this);
			labelHandler.setTagName(qName);
			getDispatcher().pushHandler(labelHandler);
			labelHandler.startElement(uri, localName, qName, atts);
			// The model is added only after the replay, so it is already populated when it joins
			// the root, and the root's elements end up in document order.
			node.addElement(label);
		} else if ("表单:文本框_FF36".equals(qName)) {
			// 处理表单单行文本框
			TextBox textbox = new TextBox();
			TextFieldHandler textBoxHandler = new TextFieldHandler(this.node, textbox);
			textBoxHandler.setParent(this);
			textBoxHandler.setTagName(qName);
			getDispatcher().pushHandler(textBoxHandler);
			textBoxHandler.startElement(uri, localName, qName, atts);
			node.addElement(textbox);
		} else if ("表单:多行文本框_FF40".equals(qName)) {
			// 处理表单多行文本框
			SymbolBox textarea = new SymbolBox();
			TextAreaElement textareaHandler = new TextAreaElement(node, textarea);
			textareaHandler.setParent(this);
			textareaHandler.setTagName(qName);
			getDispatcher().pushHandler(textareaHandler);
			textareaHandler.startElement(uri, localName, qName, atts);
			node.addElement(textarea);
		} else if ("表单:按钮_FF59".equals(qName)) {
			// 处理表单按钮
			ButtonControl button = new ButtonControl();
			ButtonHandler buttonHandler = new ButtonHandler(node, button);
			buttonHandler.setParent(this);
			buttonHandler.setTagName(qName);
			getDispatcher().pushHandler(buttonHandler);
			buttonHandler.startElement(uri, localName, qName, atts);
			node.addElement(button);
		} else if ("表单:单选框_FF6A".equals(qName)) {
			// 处理表单单选框
			RadioControl radio = new RadioControl();
			RadioHandler radioHandler = new RadioHandler(node, radio);
			radioHandler.setParent(this);
			radioHandler.setTagName(qName);
			getDispatcher().pushHandler(radioHandler);
			radioHandler.startElement(uri, localName, qName, atts);
			node.addElement(radio);
		} else if ("表单:多选框_FF62".equals(qName)) {
			// 处理表单多选框
			CheckBoxControl checkbox = new CheckBoxControl();
			CheckboxHandler checkboxHandler = new CheckboxHandler(node, checkbox);
			checkboxHandler.setParent(this);
			checkboxHandler.setTagName(qName);
			getDispatcher().pushHandler(checkboxHandler);
			checkboxHandler.startElement(uri, localName, qName, atts);
			node.addElement(checkbox);
		} else if ("表单:图像_FF72".equals(qName)) {
			// 处理表单图片
			ImageShape image = new ImageShape();
			ImageHandler imageHandler = new ImageHandler(node, image);
			imageHandler.setParent(this);
			imageHandler.setTagName(qName);
			getDispatcher().pushHandler(imageHandler);
			imageHandler.startElement(uri, localName, qName, atts);
			node.addElement(image);
		} else if ("表单:上传按钮_FF7A".equals(qName)) {
			// 处理表单上传按钮
			BrowseControl upload = new BrowseControl();
			// The upload element is modelled as BrowseControl and handled by UploadButtonWriter,
			// the same class that write uses for BrowseControl children.
			UploadButtonWriter uploadButtonHandler = new UploadButtonWriter(node, upload);
			uploadButtonHandler.setParent(this);
			uploadButtonHandler.setTagName(qName);
			getDispatcher().pushHandler(uploadButtonHandler);
			uploadButtonHandler.startElement(uri, localName, qName, atts);
			node.addElement(upload);
		} else if ("表单:下拉列表_FF80".equals(qName)) {
			// 处理表单下拉列表
			ComboBox dropdown = new ComboBox();
			DropdownHandler dropdownHandler = new DropdownHandler(node, dropdown);
			dropdownHandler.setParent(this);
			dropdownHandler.setTagName(qName);
			getDispatcher().pushHandler(dropdownHandler);
			dropdownHandler.startElement(uri, localName, qName, atts);
			node.addElement(dropdown);
		} else if ("表单:直线".equals(qName)) {
			// 处理表单直线
			LineElement line = new LineElement();
			LineHandler lineHandler = new LineHandler(node, line);
			lineHandler.setParent(this);
			lineHandler.setTagName(qName);
			getDispatcher().pushHandler(lineHandler);
			lineHandler.startElement(uri, localName, qName, atts);
			node.addElement(line);
		} else if ("表单:列表_FF92".equals(qName)) {
			// 处理表单列表框
			ListControl list = new ListControl();
			ListHandler listHandler = new ListHandler(node, list);
			listHandler.setParent(this);
			listHandler.setTagName(qName);
			getDispatcher().pushHandler(listHandler);
			listHandler.startElement(uri, localName, qName, atts);
			node.addElement(list);
		} else if ("表单:超链接_FF9A".equals(qName)) {
			// 处理表单超链接
			TextElement hyperlink = new TextElement();
			HyperlinkHandler hyperlinkHandler = new HyperlinkHandler(node, hyperlink);
			hyperlinkHandler.setParent(this);
			hyperlinkHandler.setTagName(qName);
			getDispatcher().pushHandler(hyperlinkHandler);
			hyperlinkHandler.startElement(uri, localName, qName, atts);
			node.addElement(hyperlink);
		} else if ("表单:日期_FF9D".equals(qName)) {
			// 处理表单日期字段
			CalendarField calendar = new CalendarField();
			DateFieldElement dateHandler = new DateFieldElement(node, calendar);
			dateHandler.setParent(this);
			dateHandler.setTagName(qName);
			getDispatcher().pushHandler(dateHandler);
			dateHandler.startElement(uri, localName, qName, atts);
			node.addElement(calendar);
		} else if ("表单:时间_FFA4".equals(qName)) {
			// 处理表单时间字段
			TextBox2 time = new TextBox2();
			DateTimeElement timeHandler = new DateTimeElement(node, time);
			timeHandler.setParent(this);
			timeHandler.setTagName(qName);
			getDispatcher().pushHandler(timeHandler);
			timeHandler.startElement(uri, localName, qName, atts);
			node.addElement(time);
		} else if ("表单:重复表_FFAE".equals(qName)) {
			// 处理表单重复表
			RepeatTable loop = new RepeatTable();
			RepeatTableHandler loopHandler = new RepeatTableHandler(node, loop);
			loopHandler.setParent(this);
			loopHandler.setTagName(qName);
			getDispatcher().pushHandler(loopHandler);
			loopHandler.startElement(uri, localName, qName, atts);
			node.addElement(loop);
		} else if ("表单:条形码_FFBA".equals(qName)) {
			// 处理表单条形码
			FormElement barcode = new FormElement();
			BarcodeElement barcodeHandler = new BarcodeElement(node, barcode);
			barcodeHandler.setParent(this);
			barcodeHandler.setTagName(qName);
			getDispatcher().pushHandler(barcodeHandler);
			barcodeHandler.startElement(uri, localName, qName, atts);
			node.addElement(barcode);
		} else if ("表单:字处理类型".equals(qName)) {
			// 处理表单字处理组件
			TextLabel toolbar = new TextLabel();
			ToolbarElement toolbarHandler = new ToolbarElement(node, toolbar);
			toolbarHandler.setParent(this);
			toolbarHandler.setTagName(qName);
			getDispatcher().pushHandler(toolbarHandler);
			toolbarHandler.startElement(uri, localName, qName, atts);
			node.addElement(toolbar);
		} else if ("表单:版式类型".equals(qName)) {
			// 处理表单版式组件
			Watermark apptype = new Watermark();
			AppElement appHandler = new AppElement(node, apptype);
			appHandler.setParent(this);
			appHandler.setTagName(qName);
			getDispatcher().pushHandler(appHandler);
			appHandler.startElement(uri, localName, qName, atts);
			node.addElement(apptype);
		} else if ("表单:电子表格类型".equals(qName)) {
			// 处理表单电子表格组件
			TextControl electronic = new TextControl();
			ElectronicFormHandler electronicHandler = new ElectronicFormHandler(node, electronic);
			electronicHandler.setParent(this);
			electronicHandler.setTagName(qName);
			getDispatcher().pushHandler(electronicHandler);
			electronicHandler.startElement(uri, localName, qName, atts);
			node.addElement(electronic);
		} else if ("表单:表格_FF46".equals(qName)) {
			// 处理表单表格
			TableNode table = new TableNode();
			TableHandler tableHandler = new TableHandler(node, table);
			tableHandler.setParent(this);
			tableHandler.setTagName(qName);
			getDispatcher().pushHandler(tableHandler);
			tableHandler.startElement(uri, localName, qName, atts);
			node.addElement(table);
		} else if ("表单:图形_FF77".equals(qName)) {
			// 处理表单图形
			ralleza.office.dom.form.GraphShape graph = new GraphShape();
			// this.node is the same field as node in the other branches.
			GraphHandler graphHandler = new GraphHandler(this.node, graph);
			graphHandler.setParent(this);
			graphHandler.setTagName(qName);
			getDispatcher().pushHandler(graphHandler);
			graphHandler.startElement(uri, localName, qName, atts);
			this.node.addElement(graph);
		} else if ("表单:业务组件_FFC1".equals(qName)) {
			// 处理表单业务组件
			CustomComponent componentbusine = new CustomComponent();
			ComponentHandler componentbusineHandler = new ComponentHandler(node, componentbusine);
			componentbusineHandler.setParent(this);
			componentbusineHandler.setTagName(qName);
			getDispatcher().pushHandler(componentbusineHandler);
			componentbusineHandler.startElement(uri, localName, qName, atts);
			node.addElement(componentbusine);
		} else if ("表单:框架".equals(qName)) {
			// 处理表单框架
			IFrameElement iframe = new IFrameElement();
			FrameHandler iframeHandler = new FrameHandler(node, iframe);
			iframeHandler.setParent(this);
			iframeHandler.setTagName(qName);
			getDispatcher().pushHandler(iframeHandler);
			iframeHandler.startElement(uri, localName, qName, atts);
			node.addElement(iframe);
		} else if ("表单:重复块".equals(qName)) {
			// 处理表单重复块
			BlockControl fill = new BlockControl();
			RepeatBlockHandler fillHandler = new RepeatBlockHandler(node, fill);
			fillHandler.setParent(this);
			fillHandler.setTagName(qName);
			getDispatcher().pushHandler(fillHandler);
			fillHandler.startElement(uri, localName, qName, atts);
			node.addElement(fill);
		} else if ("表单:面板".equals(qName)) {
			// 处理表单面板
			ControlGroup panel = new ControlGroup();
			PanelWriter panelHandler = new PanelWriter(node, panel);
			panelHandler.setParent(this);
			panelHandler.setTagName(qName);
			getDispatcher().pushHandler(panelHandler);
			panelHandler.startElement(uri, localName, qName, atts);
			node.addElement(panel);
		}
		// Runs for every start event this handler receives, matched or not, and after any child
		// handler has been pushed and primed, so the superclass also sees the content element and
		// each child's opening tag.
		super.startElement(uri, localName, qName, atts);
	}

	/**
	 * 写出表单内容节点及其子节点
	 */
	@Override
	public void write(Writer out, int indent) throws IOException {
		// Output order is start tag, the superclass's part, each child one indent deeper, then the
		// end tag.
		writeStartTag(out, indent, CONTENT_TAG);
		// Runs between the start tag and the children, so anything the superclass writes comes
		// before the first child element.
		super.write(out, indent);
		// 输出子节点
		for (int i = 0; i < node.getChildrenCount(); i++) {
			// A handler is chosen by runtime type and the first matching instanceof wins, so the
			// order of tests matters: a child that is an instance of several listed types is
			// written by the earliest, and a child matching none is skipped with no output. Each
			// handler is created fresh only to write, with no parent, tag name or dispatcher set.
			if (node.getChildAt(i) instanceof TextShape)
				new LabelHandler(node, (TextShape) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof TextBox)
				new TextFieldHandler(node, (TextBox) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof SymbolBox)
				new TextAreaElement(node, (SymbolBox) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof ButtonControl)
				new ButtonHandler(node, (ButtonControl) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof RadioControl)
				new RadioHandler(node, (RadioControl) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof CheckBoxControl)
				new CheckboxHandler(node, (CheckBoxControl) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof ImageShape)
				new ImageHandler(node, (ImageShape) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof BrowseControl)
				new UploadButtonWriter(node, (BrowseControl) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof ComboBox)
				new DropdownHandler(node, (ComboBox) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof LineElement)
				new LineHandler(node, (LineElement) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof ListControl)
				new ListHandler(node, (ListControl) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof TextElement)
				new HyperlinkHandler(node, (TextElement) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof CalendarField)
				new DateFieldElement(node, (CalendarField) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof TextBox2)
				new DateTimeElement(node, (TextBox2) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof RepeatTable)
				new RepeatTableHandler(node, (RepeatTable) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof FormElement)
				new BarcodeElement(node, (FormElement) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof TextLabel)
				new ToolbarElement(node, (TextLabel) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof Watermark)
				new AppElement(node, (Watermark) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof TextControl)
				new ElectronicFormHandler(node, (TextControl) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof TableNode)
				new TableHandler(node, (TableNode) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof ralleza.office.dom.form.GraphShape)
				new GraphHandler(node, (ralleza.office.dom.form.GraphShape) node.getChildAt(i)).write(out,
						indent + 1);
			else if (node.getChildAt(i) instanceof CustomComponent)
				new ComponentHandler(node, (CustomComponent) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof IFrameElement)
				new FrameHandler(node, (IFrameElement) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof BlockControl)
				new RepeatBlockHandler(node, (BlockControl) node.getChildAt(i)).write(out, indent + 1);
			else if (node.getChildAt(i) instanceof ControlGroup)
				new PanelWriter(node, (ControlGroup) node.getChildAt(i)).write(out, indent + 1);
		}
		// Closes at the same indent as the start tag, after all children.
		writeEndTag(out, indent);
	}

	/**
	 * 写出属性
	 */
	@Override
	public void writeAttributes(Writer out) throws IOException {
		// 仅输出已设置的属性
		AttributeNode attributeNode = node.getAttributeNode();
		// The hasAttribute checks keep unset values out of the output; a root whose only parsed
		// layout attribute was the left margin writes just LEFT_MARGIN_ATTR.
		if (attributeNode.hasAttribute(AttributeNode.POSITION_KEY))
			writeAttribute(out, POSITION_ATTR, ValueConverter.formatPosition(attributeNode.getPosition()));
		if (attributeNode.hasAttribute(AttributeNode.LEFT_MARGIN_KEY))
			writeAttribute(out, LEFT_MARGIN_ATTR, attributeNode.getLeftMargin());
		if (attributeNode.hasAttribute(AttributeNode.TOP_MARGIN_KEY))
			writeAttribute(out, TOP_MARGIN_ATTR, attributeNode.getTopMargin());
		if (attributeNode.hasAttribute(AttributeNode.RIGHT_MARGIN_KEY))
			writeAttribute(out, RIGHT_MARGIN_ATTR, attributeNode.getRightMargin());
		if (attributeNode.hasAttribute(AttributeNode.BOTTOM_MARGIN_KEY))
			writeAttribute(out, BOTTOM_MARGIN_ATTR, attributeNode.getBottomMargin());
		// Position and vertical alignment go through ValueConverter format methods, horizontal
		// alignment through toAttributeValue; margins are passed as floats.
		if (attributeNode.hasAttribute(AttributeNode.HORIZONTAL_ALIGN_KEY))
			writeAttribute(out, HORIZONTAL_ALIGN_ATTR, ValueConverter.toAttributeValue(attributeNode.getHorizontalAlign()));
		if (attributeNode.hasAttribute(AttributeNode.VERTICAL_ALIGN_KEY))
			writeAttribute(out, VERTICAL_ALIGN_ATTR, ValueConverter.formatVerticalAlign(attributeNode.getVerticalAlign()));
	}

	/**
	 * Returns the root's first child cast to FormControl; it needs at least one child, and the
	 * cast throws ClassCastException when child 0 is of another type.
	 */
	public FormControl getRootForm() {

		return (FormControl) node.getChildAt(0);

	}

}
