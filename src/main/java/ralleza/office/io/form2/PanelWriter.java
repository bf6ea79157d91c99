/*
 * Reads a panel and the controls nested in it from SAX events into a ControlGroup, then writes
 * that group back out as a panel element with its children. On the panel's own start tag it copies
 * position, four margins and two alignments into the group's AttributeNode. For each recognised
 * child tag it builds a matching model object and handler, registers the handler as a child of
 * this one, forwards the start event to it, and adds the object to the panel. Writing reverses
 * this path: it reads attributes from the same AttributeNode and sends each child, by its runtime
 * type, to a fresh handler one indent level deeper.
 */
package ralleza.office.io.form2;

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
import ralleza.office.dom.form.LineElement;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.RepeatTable;
import ralleza.office.dom.form.SymbolBox;
import ralleza.office.dom.form.TableNode;
import ralleza.office.dom.form.TextBox;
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
 * Handles one panel. The panel field and the superclass node refer to the same ControlGroup,
 * either the one given to the constructor or one created at the first start tag when the
 * constructor received null.
 */
public class PanelWriter extends ElementHandler{

	/**
	 * The document is used only when panel is null: startElement then creates a new group and adds
	 * it to this container. This class never adds a non-null panel to any container.
	 */
	public PanelWriter(AbstractContainer document, ControlGroup panel) {
		super(panel);
		this.panel = panel;
		this.document = document;
	}

	/** 面板标签。 */
	public static final String PANEL_TAG = "表单:面板";
	/** 面板定位方式。 */
	public static final String POSITION_ATTR = "表单:定位方式";
	/** 面板左边距。 */
	public static final String LEFT_MARGIN_ATTR = "表单:左边距";
	/** 面板上边距。 */
	public static final String TOP_MARGIN_ATTR = "表单:上边距";
	/** 面板右边距。 */
	public static final String RIGHT_MARGIN_ATTR = "表单:右边距";
	/** 面板下边距。 */
	public static final String BOTTOM_MARGIN_ATTR = "表单:下边距";
	/** 面板水平对齐方向。 */
	public static final String HALIGN_ATTR = "表单:水平对齐";
	/** 面板垂直对齐方向。 */
	public static final String VALIGN_ATTR = "表单:垂直对齐";

	
	/**
	 * Receives every parsed child and supplies every written one. It is replaced by a new
	 * ControlGroup only when it is null at the panel's start tag.
	 */
	private ControlGroup panel = null;
	/**
	 * Container that receives a lazily created panel; nothing else in this class uses it.
	 */
	private AbstractContainer document;
	
	/**
	 * Dispatches on qName. The handler's own tag fills the panel's attributes, each known child
	 * tag gets a new model object and handler, and any other tag changes nothing here. In every
	 * case the event goes to super.startElement last, after any child handler has already seen it.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {

		if (getTagName().equals(qName)) {
			if (isDebugEnabled()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}
			// The superclass field node is reassigned as well, so node and panel point at the same
			// new group.
			if(panel==null){
				panel = new ControlGroup();
				document.addElement(panel);
				node = panel;
			}
			
			// The attributes go into the same AttributeNode that writeAttributes reads, so a
			// parsed panel writes back the values it read.
			AttributeNode attributeNode = panel.getAttributeNode();
			
			// Each attribute is optional. A missing one leaves the AttributeNode untouched, so any
			// value it already held stays.
			String sPosition = attributes.getValue(POSITION_ATTR);
			if (sPosition != null)
				attributeNode.setPosition(ValueConverter.parsePosition(sPosition));
			// Margins are parsed with Float.valueOf, so "12.5" becomes 12.5f, while a non-numeric
			// value such as "12pt" throws an unchecked NumberFormatException out of this method.
			String sLeftMargin = attributes.getValue(LEFT_MARGIN_ATTR);
			if (sLeftMargin != null)
				attributeNode.setLeftMargin(Float.valueOf(sLeftMargin).floatValue());
			String sTopMargin = attributes.getValue(TOP_MARGIN_ATTR);
			if (sTopMargin != null)
				attributeNode.setTopMargin(Float.valueOf(sTopMargin).floatValue());
			String sRightMargin = attributes.getValue(RIGHT_MARGIN_ATTR);
			if (sRightMargin != null)
				attributeNode.setRightMargin(Float.valueOf(sRightMargin).floatValue());
			String sBottomMargin = attributes.getValue(BOTTOM_MARGIN_ATTR);
			if (sBottomMargin != null)
				attributeNode.setBottomMargin(Float.valueOf(sBottomMargin).floatValue());
			// Position and alignment strings are turned into model values by ValueConverter;
			// writeAttributes uses the matching format methods to turn them back.
			String sHorizontalAlign = attributes.getValue(HALIGN_ATTR);
			if (sHorizontalAlign != null)
				attributeNode.setHorizontalAlign(ValueConverter.parseHorizontalAlign(sHorizontalAlign));
			String sVerticalAlign = attributes.getValue(VALIGN_ATTR);
			if (sVerticalAlign != null)
				attributeNode.setVerticalAlign(ValueConverter.parseVerticalAlign(sVerticalAlign));
		} else if("表单:标签_FF30".equals(qName)) {
			TextShape label = new TextShape();
			LabelHandler labelHandler = new LabelHandler(panel, label);
			labelHandler.setParent(this);
			labelHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(labelHandler);
			labelHandler.startElement(uri, localName, qName, attributes);
			// The label is added after its handler has processed the start tag, so it enters the
			// panel with its parsed attributes already applied.
			panel.addElement(label); //控制面板中的label
		} else if("表单:文本框_FF36".equals(qName)) {
			TextBox textField = new TextBox();
			TextFieldHandler textFieldHandler = new TextFieldHandler(panel, textField);
			textFieldHandler.setParent(this);
			textFieldHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(textFieldHandler);
			textFieldHandler.startElement(uri, localName, qName, attributes);
			panel.addElement(textField);
		} else if("表单:多行文本框_FF40".equals(qName)) {
			SymbolBox textArea = new SymbolBox();
			TextAreaElement textAreaElement = new TextAreaElement(panel, textArea);
			textAreaElement.setParent(this);
			textAreaElement.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(textAreaElement);
			textAreaElement.startElement(uri, localName, qName, attributes);
			
			panel.addElement(textArea);
		} else if("表单:按钮_FF59".equals(qName)) {
			ButtonControl button = new ButtonControl();
			ButtonHandler buttonHandler = new ButtonHandler(panel, button);
			buttonHandler.setParent(this);
			buttonHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(buttonHandler);
			buttonHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(button);
		} else if("表单:单选框_FF6A".equals(qName)) {
			RadioControl radio = new RadioControl();
			
			RadioHandler radioHandler = new RadioHandler(panel, radio);
			radioHandler.setParent(this);
			radioHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(radioHandler);
			radioHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(radio);
		} else if("表单:多选框_FF62".equals(qName)) {
			CheckBoxControl checkbox = new CheckBoxControl();
			
			CheckboxHandler checkboxHandler = new CheckboxHandler(panel, checkbox);
			checkboxHandler.setParent(this);
			checkboxHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(checkboxHandler);
			checkboxHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(checkbox);
		} else if("表单:图像_FF72".equals(qName)) {
			ImageShape image = new ImageShape();
			
			ImageHandler imageHandler = new ImageHandler(panel, image);
			imageHandler.setParent(this);
			imageHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(imageHandler);
			imageHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(image);
		} else if(UploadButtonWriter.UPLOAD_BUTTON_TAG.equals(qName)) {
			BrowseControl uploadButton = new BrowseControl();
			UploadButtonWriter uploadButtonWriter = new UploadButtonWriter(panel, uploadButton);
			uploadButtonWriter.setParent(this);
			uploadButtonWriter.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(uploadButtonWriter);
			uploadButtonWriter.startElement(uri, localName, qName, attributes);
			
			panel.addElement(uploadButton);
		} else if("表单:下拉列表_FF80".equals(qName)) {
			ComboBox dropdown = new ComboBox();
			
			DropdownHandler dropdownHandler = new DropdownHandler(panel, dropdown);
			dropdownHandler.setParent(this);
			dropdownHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(dropdownHandler);
			dropdownHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(dropdown);
		} else if("表单:直线".equals(qName)) {
			LineElement panelLine = new LineElement();
			LineHandler lineHandler = new LineHandler(panel, panelLine);
			lineHandler.setParent(this);
			lineHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(lineHandler);
			lineHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(panelLine);
		} else if("表单:列表_FF92".equals(qName)) {
			ListControl list = new ListControl();
			ListHandler listHandler = new ListHandler(panel, list);
			listHandler.setParent(this);
			listHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(listHandler);
			listHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(list);
		} else if("表单:超链接_FF9A".equals(qName)) {
			TextElement hyperlink = new TextElement();
			HyperlinkHandler hyperlinkHandler = new HyperlinkHandler(panel, hyperlink);
			hyperlinkHandler.setParent(this);
			hyperlinkHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(hyperlinkHandler);
			hyperlinkHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(hyperlink);
		} else if("表单:日期_FF9D".equals(qName)) {
			CalendarField dateField = new CalendarField();
			DateFieldElement dateFieldHandler = new DateFieldElement(panel, dateField);
			dateFieldHandler.setParent(this);
			dateFieldHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(dateFieldHandler);
			dateFieldHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(dateField);
		} else if("表单:时间_FFA4".equals(qName)) {
			TextBox2 dateTime = new TextBox2();
			DateTimeElement dateTimeHandler = new DateTimeElement(panel, dateTime);
			dateTimeHandler.setParent(this);
			dateTimeHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(dateTimeHandler);
			dateTimeHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(dateTime);
		} else if("表单:重复表_FFAE".equals(qName)) {
			// Two table kinds are handled separately: this tag builds a RepeatTable, while the 表格
			// tag further down builds a TableNode.
			RepeatTable table = new RepeatTable();
			RepeatTableHandler repeatTableHandler = new RepeatTableHandler(panel, table);
			repeatTableHandler.setParent(this);
			repeatTableHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(repeatTableHandler);
			repeatTableHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(table);
		} else if("表单:条形码_FFBA".equals(qName)) {
			// A plain FormElement represents the barcode child, and writeElement sends any
			// remaining FormElement child back through BarcodeElement.
			FormElement barcode = new FormElement();
			BarcodeElement barcodeElement = new BarcodeElement(panel, barcode);
			barcodeElement.setParent(this);
			barcodeElement.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(barcodeElement);
			barcodeElement.startElement(uri, localName, qName, attributes);
			
			panel.addElement(barcode);
		} else if("表单:字处理类型".equals(qName)) {
			TextLabel toolbar = new TextLabel();
			ToolbarElement toolbarHandler = new ToolbarElement(panel, toolbar);
			toolbarHandler.setParent(this);
			toolbarHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(toolbarHandler);
			toolbarHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(toolbar);
		} else if("表单:版式类型".equals(qName)) {
			Watermark app = new Watermark();
			AppElement appHandler = new AppElement(panel, app);
			appHandler.setParent(this);
			appHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(appHandler);
			appHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(app);
		} else if("表单:电子表格类型".equals(qName)) {
			TextControl electronicForm = new TextControl();
			ElectronicFormHandler electronicFormHandler = new ElectronicFormHandler(panel, electronicForm);
			electronicFormHandler.setParent(this);
			electronicFormHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(electronicFormHandler);
			electronicFormHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(electronicForm);
		} else if("表单:表格_FF46".equals(qName)) {
			TableNode table = new TableNode();
			
			TableHandler tableHandler = new TableHandler(panel, table);
			tableHandler.setParent(this);
			tableHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(tableHandler);
			tableHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(table);
		} else if("表单:图形_FF77".equals(qName)) {
			GraphShape graph = new GraphShape();
			GraphHandler graphHandler = new GraphHandler(panel, graph);
			graphHandler.setParent(this);
			graphHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(graphHandler);
			graphHandler.startElement(uri, localName, qName, attributes);

			panel.addElement(graph);
		} else if("表单:业务组件_FFC1".equals(qName)) {
			CustomComponent component = new CustomComponent();
			ComponentHandler componentHandler = new ComponentHandler(panel, component);
			componentHandler.setParent(this);
			componentHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(componentHandler);
			componentHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(component);
		} else if("表单:框架".equals(qName)) {
			IFrameElement frame = new IFrameElement();
			FrameHandler frameHandler = new FrameHandler(panel, frame);
			frameHandler.setParent(this);
			frameHandler.setTagName(qName);
			
			this.getChildHandlers().addChildHandler(frameHandler);
			frameHandler.startElement(uri, localName, qName, attributes);
			
			panel.addElement(frame);
		}
		// Reached for every tag, including unrecognised ones and children already forwarded to
		// their own handler.
		super.startElement(uri, localName, qName, attributes);
	}

	/**
	 * Writes the panel tag, then whatever super.writeElement produces, then each child in panel
	 * order at indent + 1, and finally calls writeElementEnd at the original indent.
	 */
	@Override
	public void writeElement(Writer h, int indent) throws IOException {
		writeElementStart(h, indent, PANEL_TAG);
	
		super.writeElement(h, indent);
		
		// Each child gets a new handler built around it, so writing needs no handlers kept from
		// parsing and also works for panels assembled in code. A child whose type matches no
		// branch produces no output.
		for(int i=0; i<panel.getChildrenCount(); i++) {
			// The instanceof checks run from top to bottom and the first match wins. If one listed
			// type extends another listed later, the earlier branch writes it, so reordering
			// branches can change the element a child is written as.
			if(panel.getChildAt(i) instanceof TextShape) {
				new LabelHandler(panel, (TextShape)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof TextBox) {
				new TextFieldHandler(panel, (TextBox)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof SymbolBox) {
				new TextAreaElement(panel, (SymbolBox)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof ButtonControl) {
				new ButtonHandler(panel, (ButtonControl)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof RadioControl) {
				new RadioHandler(panel, (RadioControl)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof CheckBoxControl) {
				new CheckboxHandler(panel, (CheckBoxControl)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof ImageShape) {
				new ImageHandler(panel, (ImageShape)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof BrowseControl) {
				new UploadButtonWriter(panel, (BrowseControl)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof ComboBox) {
				new DropdownHandler(panel, (ComboBox)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof LineElement) {
				new LineHandler(panel, (LineElement)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof ListControl) {
				new ListHandler(panel, (ListControl)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof TextElement) {
				new HyperlinkHandler(panel, (TextElement)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof CalendarField) {
				new DateFieldElement(panel, (CalendarField)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof TextBox2) {
				new DateTimeElement(panel, (TextBox2)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof RepeatTable) {
				new RepeatTableHandler(panel, (RepeatTable)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof FormElement) {
				new BarcodeElement(panel, (FormElement)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof TextLabel) {
				new ToolbarElement(panel, (TextLabel)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof Watermark) {
				new AppElement(panel, (Watermark)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof TextControl) {
				new ElectronicFormHandler(panel, (TextControl)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof TableNode) {
				new TableHandler(panel, (TableNode)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof GraphShape) {
				new GraphHandler(panel, (GraphShape)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof CustomComponent) {
				new ComponentHandler(panel, (CustomComponent)panel.getChildAt(i)).writeElement(h, indent + 1);
			} else if(panel.getChildAt(i) instanceof IFrameElement) {
				new FrameHandler(panel, (IFrameElement)panel.getChildAt(i)).writeElement(h, indent + 1);
			}         
		}
		writeElementEnd(h, indent);
	}

	/**
	 * Writes back the same seven attributes that startElement reads. Each is written only when
	 * hasAttribute reports its key, so a key the node does not report is left out of the output.
	 */
	@Override
	public void writeAttributes(Writer h) throws IOException {
		AttributeNode attributeNode = this.panel.getAttributeNode();
		if (attributeNode.hasAttribute(Integer.valueOf(AttributeNode.POSITION_KEY))){
			writeStringAttribute(h, POSITION_ATTR, ValueConverter
				.formatPosition(attributeNode.getPosition()));
		}
		// Margins are stored as float and written through writeDoubleAttribute, so 12.5f is
		// widened to the double 12.5 before formatting.
		if (attributeNode.hasAttribute(Integer.valueOf(AttributeNode.LEFT_MARGIN_KEY))) {
			writeDoubleAttribute(h, LEFT_MARGIN_ATTR,
					attributeNode.getLeftMargin());
		}
		if (attributeNode.hasAttribute(Integer.valueOf(AttributeNode.TOP_MARGIN_KEY))) {
			writeDoubleAttribute(h, TOP_MARGIN_ATTR, attributeNode.getTopMargin());
		}
		if (attributeNode.hasAttribute(Integer.valueOf(AttributeNode.RIGHT_MARGIN_KEY))) {
			writeDoubleAttribute(h, RIGHT_MARGIN_ATTR,
					attributeNode.getRightMargin());
		}
		if (attributeNode.hasAttribute(Integer.valueOf(AttributeNode.BOTTOM_MARGIN_KEY))) {
			writeDoubleAttribute(h, BOTTOM_MARGIN_ATTR,
					attributeNode.getBottomMargin());
		}
		if (attributeNode.hasAttribute(Integer.valueOf(AttributeNode.HORIZONTAL_ALIGN_KEY))) {
			writeStringAttribute(h, HALIGN_ATTR, ValueConverter
					.formatHorizontalAlign(attributeNode.getHorizontalAlign()));
		}
		if (attributeNode.hasAttribute(Integer.valueOf(AttributeNode.VERTICAL_ALIGN_KEY))) {
			writeStringAttribute(h, VALIGN_ATTR,
					ValueConverter.formatVerticalAlign(attributeNode.getVerticalAlign()));
		}
	}
}
