/*
 * Parses and writes one repeat block of a form, held in a BlockControl. While parsing, the block's
 * own start tag fills the control's BlockStyle from optional attributes. Each known child tag gets
 * a new model object and a matching handler, which is wired to this handler and handed to the base
 * class's manager. While writing, the block tag is emitted with its set style attributes, then
 * each child is written through a new handler chosen by the child's runtime type. The same
 * container and attribute-name constants serve both directions, and a child tag can only be
 * attached once container is non-null.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.BlockControl;
import ralleza.office.dom.form.BlockStyle;
import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.form.ButtonControl;
import ralleza.office.dom.form.CalendarField;
import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.dom.form.ComboBox;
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
import ralleza.office.dom.form.TextShape;
import ralleza.office.dom.form.TextBox;
import ralleza.office.dom.form.TextControl;
import ralleza.office.dom.form.TextElement;
import ralleza.office.dom.form.TextLabel;
import ralleza.office.dom.form.TextBox2;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.dom.form.Watermark;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Relies on FormElementBase for getElementName, the manager, the debug flag, the model field and
 * the write helpers; the base receives the same container, possibly null, in its constructor.
 */
public class FormRepeatBlock extends FormElementBase {

	/**
	 * Element name used by writeElement for the block's opening tag; the closing tag is written by
	 * writeElementEnd.
	 */
	public static final String REPEAT_BLOCK_TAG = "表单:重复块";
	/**
	 * Fixed value written as the uof:locID attribute on every block; parsing never reads it.
	 */
	public static final String LOC_ID = "m0001";
	/**
	 * Fixed value written as the uof:attrList attribute on every block.
	 */
	public static final String ATTR_LIST = "属性";
	/**
	 * The attribute names from here down to ADD_ITEM_TAG are used both by startElement when
	 * reading and by writeAttributes when writing, so changing one constant changes both
	 * directions at once.
	 */
	public static final String POSITION_ATTR = "表单:定位方式";
	public static final String LEFT_MARGIN_ATTR = "表单:左边距";
	public static final String TOP_MARGIN_ATTR = "表单:上边距";
	public static final String RIGHT_MARGIN_ATTR = "表单:右边距";
	public static final String BOTTOM_MARGIN_ATTR = "表单:下边距";
	public static final String HORIZONTAL_ALIGN_ATTR = "表单:水平对齐";
	public static final String VERTICAL_ALIGN_ATTR = "表单:垂直对齐";
	/**
	 * Despite its suffix, this names an attribute, read with attrs.getValue and stored as the
	 * style's add-item label.
	 */
	public static final String ADD_ITEM_TAG = "表单:添加项标签";
	/**
	 * The model that parsing fills and writing reads. It stays null until the constructor supplies
	 * one or the block's start tag creates one.
	 */
	private BlockControl container = null;
	/**
	 * Used only to attach a BlockControl created during parsing when none was passed in.
	 */
	private AbstractContainer owner;

	/**
	 * container may be null, in which case the block's own start tag creates it and adds it to
	 * owner.
	 */
	public FormRepeatBlock(AbstractContainer owner, BlockControl container) {
		super(container);
		this.container = container;
		this.owner = owner;
	}

	@Override
	public void startElement(String ns, String localName, String qName, Attributes attrs) throws SAXException {
		// The block's own tag is recognised by comparing qName with the name stored in the base
		// class; any other qName is treated as a possible child.
		if (getElementName().equals(qName)) {
			if (this.isDebugEnabled()) {
				// Trace on standard output, printed only when the base class reports debugging as
				// enabled.
				System.out.println(this.getClass().getSimpleName() + "开始节点" + qName);
			}
			// Lazy creation, done only when no container was given. Assigning model as well lets
			// the base class work on the same new object. A second start tag with the same name
			// reuses the existing container.
			if (container == null) {
				container = new BlockControl();
				owner.addElement(container);
				model = container;
			}
			// Every attribute below is optional, and a missing one leaves that style property as
			// it was.
			BlockStyle style = container.getStyle();
			String attr = attrs.getValue(POSITION_ATTR);
			if (attr != null) {
				style.setPosition(ValueConverter.parsePosition(attr));
			}
			attr = attrs.getValue(LEFT_MARGIN_ATTR);
			if (attr != null) {
				// Float.valueOf trims surrounding whitespace, so " 3 " becomes 3.0f and "12.5"
				// becomes 12.5f. A non-numeric value throws NumberFormatException, which is
				// unchecked and not caught here, so it propagates out of startElement.
				style.setLeftMargin(Float.valueOf(attr).floatValue());
			}

			attr = attrs.getValue(TOP_MARGIN_ATTR);
			if (attr != null) {
				style.setTopMargin(Float.valueOf(attr).floatValue());
			}

			attr = attrs.getValue(RIGHT_MARGIN_ATTR);
			if (attr != null) {
				style.setRightMargin(Float.valueOf(attr).floatValue());
			}

			attr = attrs.getValue(BOTTOM_MARGIN_ATTR);
			if (attr != null) {
				style.setBottomMargin(Float.valueOf(attr).floatValue());
			}

			attr = attrs.getValue(HORIZONTAL_ALIGN_ATTR);
			if (attr != null) {
				// Position and both alignments are converted by ValueConverter parse methods;
				// writeAttributes uses the matching format methods to turn them back into text.
				style.setHorizontalAlign(ValueConverter.parseHorizontalAlign(attr));
			}

			attr = attrs.getValue(VERTICAL_ALIGN_ATTR);
			if (attr != null) {
				style.setVerticalAlign(ValueConverter.parseVerticalAlign(attr));
			}

			// The add-item label is stored as the raw string, without conversion.
			attr = attrs.getValue(ADD_ITEM_TAG);

			if (attr != null) {
				style.setAddItemTag(attr);
			}
		} else if ("表单:标签".equals(qName)) {
			// Each child branch follows the same sequence: create the model, create its handler
			// bound to container, set the parent and element name, register the handler, forward
			// this start event, then add the model to container.
			TextShape bookmark = new TextShape();
			// 处理标签节点
			LabelElement contentNode = new LabelElement(container, bookmark);
			contentNode.setParent(this);
			// The name is set to qName before the event is forwarded, so a handler that, like this
			// one, tests getElementName() against qName treats the forwarded event as its own
			// start tag.
			contentNode.setElementName(qName);
			// The handler goes to the base class's manager, the same one every branch uses; this
			// class keeps no reference to it.
			this.getManager().addHandler(contentNode);
			contentNode.startElement(ns, localName, qName, attrs);
			// The model is added after its handler has seen the start attributes. Because children
			// are appended in the order their start tags arrive, writeElement later reproduces
			// that order.
			container.addElement(bookmark);
		} else if ("表单:文本框".equals(qName)) {
			TextBox textBox = new TextBox();
			// 处理文本框节点
			TextBoxHandler textBoxElement = new TextBoxHandler(container, textBox);
			textBoxElement.setParent(this);
			textBoxElement.setElementName(qName);
			this.getManager().addHandler(textBoxElement);
			textBoxElement.startElement(ns, localName, qName, attrs);
			container.addElement(textBox);
		} else if ("表单:多行文本框".equals(qName)) {
			// The multi-line text box is modelled as a SymbolBox. Each model type chosen in these
			// branches must match the instanceof test in writeElement, or the child will not be
			// written back.
			SymbolBox symbolBox = new SymbolBox();
			// 处理多行文本框节点
			MultiLineTextBoxElement multiLineTextBoxElement = new MultiLineTextBoxElement(container, symbolBox);
			multiLineTextBoxElement.setParent(this);
			multiLineTextBoxElement.setElementName(qName);
			this.getManager().addHandler(multiLineTextBoxElement);
			multiLineTextBoxElement.startElement(ns, localName, qName, attrs);
			container.addElement(symbolBox);
		} else if ("表单:按钮".equals(qName)) {
			ButtonControl button = new ButtonControl();
			// 处理按钮节点
			ButtonHandler buttonElement = new ButtonHandler(container, button);
			buttonElement.setParent(this);
			buttonElement.setElementName(qName);
			this.getManager().addHandler(buttonElement);
			buttonElement.startElement(ns, localName, qName, attrs);
			container.addElement(button);

		} else if ("表单:单选框".equals(qName)) {
			RadioControl radio = new RadioControl();
			// 处理单选框节点
			RadioGroupHandler radioGroupElement = new RadioGroupHandler(container, radio);
			radioGroupElement.setParent(this);
			radioGroupElement.setElementName(qName);
			this.getManager().addHandler(radioGroupElement);
			radioGroupElement.startElement(ns, localName, qName, attrs);
			container.addElement(radio);

		} else if ("表单:多选框".equals(qName)) {
			CheckBoxControl checkBox = new CheckBoxControl();
			// 处理多选框节点
			CheckBoxHandler checkBoxElement = new CheckBoxHandler(container, checkBox);
			checkBoxElement.setParent(this);
			checkBoxElement.setElementName(qName);
			this.getManager().addHandler(checkBoxElement);
			checkBoxElement.startElement(ns, localName, qName, attrs);
			container.addElement(checkBox);

		} else if ("表单:图像".equals(qName)) {
			ImageShape image = new ImageShape();
			// 处理图像节点
			ImageElement imageElement = new ImageElement(container, image);
			imageElement.setParent(this);
			imageElement.setElementName(qName);
			this.getManager().addHandler(imageElement);
			imageElement.startElement(ns, localName, qName, attrs);
			container.addElement(image);
		} else if ("表单:上传按钮".equals(qName)) {
			BrowseControl browseControl = new BrowseControl();
			// 处理上传按钮节点
			UploadButton uploadButton = new UploadButton(container, browseControl);
			uploadButton.setParent(this);
			uploadButton.setElementName(qName);
			this.getManager().addHandler(uploadButton);
			uploadButton.startElement(ns, localName, qName, attrs);
			container.addElement(browseControl);
		} else if ("表单:下拉列表".equals(qName)) {
			ComboBox comboBox = new ComboBox();
			// 处理下拉列表节点
			ComboBoxHandler comboBoxElement = new ComboBoxHandler(container, comboBox);
			comboBoxElement.setParent(this);
			comboBoxElement.setElementName(qName);
			this.getManager().addHandler(comboBoxElement);
			comboBoxElement.startElement(ns, localName, qName, attrs);
			container.addElement(comboBox);
		} else if ("表单:直线".equals(qName)) {
			LineElement line = new LineElement();
			// 处理直线节点
			ralleza.office.io.form.LineElement lineElement = new ralleza.office.io.form.LineElement(container, line);
			lineElement.setParent(this);
			lineElement.setElementName(qName);
			this.getManager().addHandler(lineElement);
			lineElement.startElement(ns, localName, qName, attrs);
			container.addElement(line);

		} else if ("表单:列表".equals(qName)) {
			ListControl listControl = new ListControl();
			// 处理列表节点
			ListHandler listElement = new ListHandler(container, listControl);
			listElement.setParent(this);
			listElement.setElementName(qName);
			this.getManager().addHandler(listElement);
			listElement.startElement(ns, localName, qName, attrs);
			container.addElement(listControl);
		} else if ("表单:超链接".equals(qName)) {
			// Hyperlinks are modelled as a TextElement.
			TextElement text = new TextElement();
			// 处理超链接节点
			HyperlinkHandler hyperlinkElement = new HyperlinkHandler(container, text);
			hyperlinkElement.setParent(this);
			hyperlinkElement.setElementName(qName);
			this.getManager().addHandler(hyperlinkElement);
			hyperlinkElement.startElement(ns, localName, qName, attrs);
			container.addElement(text);
		} else if ("表单:日期".equals(qName)) {
			CalendarField date = new CalendarField();
			// 处理日期节点
			DateControlElement dateElement = new DateControlElement(container, date);
			dateElement.setParent(this);
			dateElement.setElementName(qName);
			this.getManager().addHandler(dateElement);
			dateElement.startElement(ns, localName, qName, attrs);
			container.addElement(date);
		} else if ("表单:时间".equals(qName)) {
			// The time field is modelled as a TextBox2, while the date field above uses a
			// CalendarField.
			TextBox2 textBox2 = new TextBox2();
			// 处理时间节点
			DateTimeElement dateTimeElement = new DateTimeElement(container, textBox2);
			dateTimeElement.setParent(this);
			dateTimeElement.setElementName(qName);
			this.getManager().addHandler(dateTimeElement);
			dateTimeElement.startElement(ns, localName, qName, attrs);
			container.addElement(textBox2);
		} else if ("表单:重复表".equals(qName)) {
			RepeatTable repeatTable = new RepeatTable();
			// 处理重复表节点
			RepeatTableElement repeatTableElement = new RepeatTableElement(container, repeatTable);
			repeatTableElement.setParent(this);
			repeatTableElement.setElementName(qName);
			this.getManager().addHandler(repeatTableElement);
			repeatTableElement.startElement(ns, localName, qName, attrs);
			container.addElement(repeatTable);
		} else if ("表单:条形码".equals(qName)) {
			// The barcode uses the general FormElement type, which affects which instanceof branch
			// in writeElement picks it up.
			FormElement barcode = new FormElement();
			// 条形码节点
			BarcodeElement barcodeElement = new BarcodeElement(container, barcode);
			barcodeElement.setParent(this);
			barcodeElement.setElementName(qName);
			this.getManager().addHandler(barcodeElement);
			barcodeElement.startElement(ns, localName, qName, attrs);
			container.addElement(barcode);

		} else if ("表单:字处理".equals(qName)) {
			TextLabel textLabel = new TextLabel();
			// 处理字处理节点
			AppletElement appletElement = new AppletElement(container, textLabel);
			appletElement.setParent(this);
			appletElement.setElementName(qName);
			this.getManager().addHandler(appletElement);
			appletElement.startElement(ns, localName, qName, attrs);
			container.addElement(textLabel);
		} else if ("表单:版式".equals(qName)) {
			Watermark watermark = new Watermark();
			// 处理版式节点
			PluginElement pluginElement = new PluginElement(container, watermark);
			pluginElement.setParent(this);
			pluginElement.setElementName(qName);
			this.getManager().addHandler(pluginElement);
			pluginElement.startElement(ns, localName, qName, attrs);
			container.addElement(watermark);
		} else if ("表单:电子表格".equals(qName)) {
			TextControl textControl = new TextControl();
			// 处理电子表格节点
			SpreadsheetElement spreadsheetElement = new SpreadsheetElement(container, textControl);
			spreadsheetElement.setParent(this);
			spreadsheetElement.setElementName(qName);
			this.getManager().addHandler(spreadsheetElement);
			spreadsheetElement.startElement(ns, localName, qName, attrs);
			container.addElement(textControl);
		} else if ("表单:表格".equals(qName)) {
			TableNode table = new TableNode();
			// 处理表格节点
			TableElement tableElement = new TableElement(container, table);
			tableElement.setParent(this);
			tableElement.setElementName(qName);
			this.getManager().addHandler(tableElement);
			tableElement.startElement(ns, localName, qName, attrs);
			container.addElement(table);
		} else if ("表单:图形".equals(qName)) {
			GraphShape graph = new GraphShape();
			// 处理图形节点
			GraphicHandler graphicHandler = new GraphicHandler(container, graph);
			graphicHandler.setParent(this);
			graphicHandler.setElementName(qName);
			this.getManager().addHandler(graphicHandler);
			graphicHandler.startElement(ns, localName, qName, attrs);
			container.addElement(graph);
		} else if ("表单:业务组件".equals(qName)) {
			CustomComponent customComponent = new CustomComponent();
			// 处理业务组件节点
			BusinessComponentHandler businessComponentElement = new BusinessComponentHandler(container, customComponent);
			businessComponentElement.setParent(this);
			businessComponentElement.setElementName(qName);
			this.getManager().addHandler(businessComponentElement);
			businessComponentElement.startElement(ns, localName, qName, attrs);
			container.addElement(customComponent);
		} else if ("表单:框架".equals(qName)) {
			IFrameElement iFrame = new IFrameElement();
			// 框架节点
			FormFramework formFramework = new FormFramework(container, iFrame);
			formFramework.setParent(this);
			formFramework.setElementName(qName);
			this.getManager().addHandler(formFramework);
			formFramework.startElement(ns, localName, qName, attrs);
			container.addElement(iFrame);
		
		}
		// The base class sees every start event, including the block's own tag, recognised
		// children and unrecognised names, and always after the dispatch above.
		super.startElement(ns, localName, qName, attrs);
	}

	@Override
	public void writeElement(Writer writer, int level) throws IOException {
		// Output order is: opening tag, the two fixed attributes, whatever the base writeElement
		// emits, the children one level deeper, then the closing tag.
		writeElementStart(writer, level, REPEAT_BLOCK_TAG);
		writeStringAttribute(writer, "uof:locID", LOC_ID);
		writeStringAttribute(writer, "uof:attrList", ATTR_LIST);
		// Called after the fixed attributes and before any child, so anything the base class
		// writes falls between them.
		super.writeElement(writer, level);
		// Children are visited in container order, each written at level + 1; an empty container
		// yields only the opening and closing tags.
		for (int i = 0; i < container.getChildrenCount(); i++) {
			// The first instanceof test that matches wins. A child that matches none of the tests
			// is skipped without any output.
			if (container.getChildAt(i) instanceof TextShape) {
				// 处理标签节点
				LabelElement contentNode = new LabelElement(container, (TextShape) container.getChildAt(i));
				contentNode.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof TextBox) {
				// 处理文本框节点
				TextBoxHandler textBoxElement = new TextBoxHandler(container, (TextBox) container.getChildAt(i));
				textBoxElement.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof SymbolBox) {
				// 处理多行文本框节点
				MultiLineTextBoxElement multiLineTextBoxElement = new MultiLineTextBoxElement(container, (SymbolBox) container.getChildAt(i));
				multiLineTextBoxElement.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof ButtonControl) {
				// 处理按钮节点
				ButtonHandler buttonElement = new ButtonHandler(container, (ButtonControl) container.getChildAt(i));
				buttonElement.writeElement(writer, level + 1);

			} else if (container.getChildAt(i) instanceof RadioControl) {
				// 处理单选框节点
				RadioGroupHandler radioGroupElement = new RadioGroupHandler(container, (RadioControl) container.getChildAt(i));
				radioGroupElement.writeElement(writer, level + 1);

			} else if (container.getChildAt(i) instanceof CheckBoxControl) {
				// 处理多选框节点
				CheckBoxHandler checkBoxElement = new CheckBoxHandler(container, (CheckBoxControl) container.getChildAt(i));
				checkBoxElement.writeElement(writer, level + 1);

			} else if (container.getChildAt(i) instanceof ImageShape) {
				// 处理图像节点
				ImageElement imageElement = new ImageElement(container, (ImageShape) container.getChildAt(i));
				imageElement.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof BrowseControl) {
				// 处理上传按钮节点
				UploadButton mUploadButton = new UploadButton(container, (BrowseControl) container.getChildAt(i));
				mUploadButton.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof ComboBox) {
				// 处理下拉列表节点
				ComboBoxHandler comboBoxElement = new ComboBoxHandler(container, (ComboBox) container.getChildAt(i));
				comboBoxElement.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof LineElement) {
				// 处理直线节点
				ralleza.office.io.form.LineElement lineElement = new ralleza.office.io.form.LineElement(container, (LineElement) container.getChildAt(i));
				lineElement.writeElement(writer, level + 1);

			} else if (container.getChildAt(i) instanceof ListControl) {
				// 处理列表节点
				ListHandler listHandler = new ListHandler(container, (ListControl) container.getChildAt(i));
				listHandler.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof TextElement) {
				// 处理超链接节点
				HyperlinkHandler hyperlinkElement = new HyperlinkHandler(container, (TextElement) container.getChildAt(i));
				hyperlinkElement.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof CalendarField) {
				// 处理日期节点
				DateControlElement dateControl = new DateControlElement(container, (CalendarField) container.getChildAt(i));
				dateControl.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof TextBox2) {
				// 处理时间节点
				DateTimeElement dateTimeElement = new DateTimeElement(container, (TextBox2) container.getChildAt(i));
				dateTimeElement.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof RepeatTable) {
				// 处理重复表节点
				RepeatTableElement repeatTableElement = new RepeatTableElement(container, (RepeatTable) container.getChildAt(i));
				repeatTableElement.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof FormElement) {
				// 条形码节点
				BarcodeElement barcodeElement = new BarcodeElement(container, (FormElement) container.getChildAt(i));
				barcodeElement.writeElement(writer, level + 1);

			} else if (container.getChildAt(i) instanceof TextLabel) {
				// 处理字处理节点
				AppletElement appletElement = new AppletElement(container, (TextLabel) container.getChildAt(i));
				appletElement.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof Watermark) {
				// 处理版式节点
				PluginElement pluginElement = new PluginElement(container, (Watermark) container.getChildAt(i));
				pluginElement.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof TextControl) {
				// 处理电子表格节点
				SpreadsheetElement spreadsheetElement = new SpreadsheetElement(container, (TextControl) container.getChildAt(i));
				spreadsheetElement.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof TableNode) {
				// 处理表格节点
				TableElement tableElement = new TableElement(container, (TableNode) container.getChildAt(i));
				tableElement.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof GraphShape) {
				// 处理图形节点
				GraphicHandler mGraphicElement = new GraphicHandler(container, (GraphShape) container.getChildAt(i));
				mGraphicElement.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof CustomComponent) {
				// 处理业务组件节点
				BusinessComponentHandler businessComponentElement = new BusinessComponentHandler(container,
						(CustomComponent) container.getChildAt(i));
				businessComponentElement.writeElement(writer, level + 1);
			} else if (container.getChildAt(i) instanceof IFrameElement) {
				// 框架节点
				FormFramework framework = new FormFramework(container, (IFrameElement) container.getChildAt(i));
				framework.writeElement(writer, level + 1);
			}
		}
		// Closes the block at the same level used for the opening tag.
		writeElementEnd(writer, level);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {
		// Writes only the properties the style reports as set, so an attribute absent when read is
		// not invented when written, as long as nothing else set it.
		BlockStyle style = container.getStyle();
		if (style.hasProperty(BlockStyle.POSITION_KEY)) {
			writeStringAttribute(writer, POSITION_ATTR, ValueConverter.formatPosition(style.getPosition()));
		}
		if (style.hasProperty(BlockStyle.LEFT_MARGIN_KEY)) {
			// Margins are passed to writeStringAttribute as float values from the style, with no
			// formatting done here.
			writeStringAttribute(writer, LEFT_MARGIN_ATTR, style.getLeftMargin());
		}
		if (style.hasProperty(BlockStyle.TOP_MARGIN_KEY)) {
			writeStringAttribute(writer, TOP_MARGIN_ATTR, style.getTopMargin());
		}

		if (style.hasProperty(BlockStyle.RIGHT_MARGIN_KEY)) {
			writeStringAttribute(writer, RIGHT_MARGIN_ATTR, style.getRightMargin());
		}
		if (style.hasProperty(BlockStyle.BOTTOM_MARGIN_KEY)) {
			writeStringAttribute(writer, BOTTOM_MARGIN_ATTR, style.getBottomMargin());
		}
		if (style.hasProperty(BlockStyle.HORIZONTAL_ALIGN_KEY)) {
			// Alignment values go through the format counterparts of the ValueConverter parse
			// methods used in startElement.
			writeStringAttribute(writer, HORIZONTAL_ALIGN_ATTR, ValueConverter.formatHorizontalAlign(style.getHorizontalAlign()));
		}

		if (style.hasProperty(BlockStyle.VERTICAL_ALIGN_KEY)) {
			writeStringAttribute(writer, VERTICAL_ALIGN_ATTR, ValueConverter.formatVerticalAlign(style.getVerticalAlign()));
		}
		// The style key ADD_ITEM_LABEL_KEY pairs with the ADD_ITEM_TAG attribute, and its value is
		// written back as the raw string that was stored.
		if (style.hasProperty(BlockStyle.ADD_ITEM_LABEL_KEY)) {
			writeStringAttribute(writer, ADD_ITEM_TAG, style.getAddItemTag());
		}
	}

}
