/*
 * Reads a repeat-block form element from SAX events into a BlockControl and writes that block back
 * out as markup. On the block's own start tag it copies optional layout attributes into the
 * block's BlockStyle. On each recognised child tag it builds an empty model object and a matching
 * handler, pushes that handler onto the shared parse context, passes it the current event and then
 * adds the object to the block. Writing reverses this: the block's children are walked in stored
 * order, and each is passed to a newly built handler of the matching kind one indent level deeper.
 * The block field is the state both directions share, so it has to be set before children arrive
 * or output is written, either by the constructor or by the start tag.
 */
package ralleza.office.io.form2;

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
 * 重复块
 * 
 */
public class RepeatBlockHandler extends ElementHandler {

	/**
	 * Qualified name that writeElement emits as the opening tag; parsing instead compares qname
	 * with getTagName(), so the two names are independent.
	 */
	public static final String REPEAT_BLOCK_TAG = "表单:重复块";

	/**
	 * These attribute names are used both when reading in startElement and when writing in
	 * writeAttributes, so one constant governs both directions.
	 */
	public static final String POSITION_ATTR = "表单:定位方式";
	public static final String LEFT_MARGIN_ATTR = "表单:左边距";
	public static final String TOP_MARGIN_ATTR = "表单:上边距";
	public static final String RIGHT_MARGIN_ATTR = "表单:右边距";
	public static final String BOTTOM_MARGIN_ATTR = "表单:下边距";
	public static final String HORIZONTAL_ALIGN_ATTR = "表单:水平对齐";
	public static final String VERTICAL_ALIGN_ATTR = "表单:垂直对齐";
	public static final String ADD_ITEM_LABEL_ATTR = "表单:添加项标签";

	/**
	 * The model being filled or written; it may start null, in which case the repeat-block start
	 * tag creates it.
	 */
	private BlockControl block = null;
	/**
	 * Only used to attach a block that startElement creates itself; a block passed to the
	 * constructor is never added here.
	 */
	private AbstractContainer parentContainer;

	/**
	 * Passing null for block defers creation to startElement, while a non-null block is filled in
	 * place and not added to parentContainer again.
	 */
	public RepeatBlockHandler(AbstractContainer parentContainer, BlockControl block) {
		super(block);
		this.block = block;
		this.parentContainer = parentContainer;
	}

	@Override
	public void startElement(String uri, String localName, String qname, Attributes atts) throws SAXException {
		// Only the handler's own tag reads style attributes; any other name either reaches the
		// child dispatch below or just falls through to the superclass call at the end.
		if (getTagName().equals(qname)) {
			if (isDebug()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点" + qname);
			}
			// Creating the block here also replaces the inherited node, which was given the null
			// block through the constructor's super call.
			if (block == null) {
				block = new BlockControl();
				parentContainer.addElement(block);
				node = block;
			}
			BlockStyle bs = block.getBlockStyle();
			// Each attribute is optional: an absent one leaves that style property unset, and
			// writeAttributes later skips unset properties, so absent attributes stay absent on
			// output.
			String value = atts.getValue(POSITION_ATTR);
			if (value != null) {
				bs.setPosition(ValueConverter.parsePosition(value));
			}
			// Margins go through Float.valueOf, so "12.5" is stored as 12.5f, while text such as
			// "12pt" throws NumberFormatException out of startElement.
			value = atts.getValue(LEFT_MARGIN_ATTR);
			if (value != null) {
				bs.setLeftMargin(Float.valueOf(value).floatValue());
			}
			value = atts.getValue(TOP_MARGIN_ATTR);
			if (value != null) {
				bs.setTopMargin(Float.valueOf(value).floatValue());
			}
			value = atts.getValue(RIGHT_MARGIN_ATTR);
			if (value != null) {
				bs.setRightMargin(Float.valueOf(value).floatValue());
			}
			value = atts.getValue(BOTTOM_MARGIN_ATTR);
			if (value != null) {
				bs.setBottomMargin(Float.valueOf(value).floatValue());
			}
			value = atts.getValue(HORIZONTAL_ALIGN_ATTR);
			if (value != null) {
				bs.setHorizontalAlign(ValueConverter.parseHorizontalAlign(value));
			}
			value = atts.getValue(VERTICAL_ALIGN_ATTR);
			if (value != null) {
				bs.setVerticalAlign(ValueConverter.parseVerticalAlign(value));
			}
			value = atts.getValue(ADD_ITEM_LABEL_ATTR);
			if (value != null) {
				// The add-item label is stored exactly as given, with no parsing.
				bs.setAddItemLabel(value);
			}
		} else if ("表单:标签_FF30".equals(qname)) {
			// Every child branch follows the same pattern, and the model object is added to the
			// block only after the child handler has processed the start event and its attributes.
			TextShape label = new TextShape();
			LabelHandler lh = new LabelHandler(block, label);
			lh.setParent(this);
			// The tag name is set to the qname just received, the same value this class compares
			// with getTagName() to recognise its own start tag.
			lh.setTagName(qname);
			// The handler is pushed for the events that follow, and its startElement is then
			// called directly because the current event has already been delivered to this
			// handler.
			getContext().pushHandler(lh);
			lh.startElement(uri, localName, qname, atts);
			block.addElement(label);
		} else if ("表单:文本框_FF36".equals(qname)) {
			TextBox textField = new TextBox();
			TextFieldHandler tfh = new TextFieldHandler(block, textField);
			tfh.setParent(this);
			tfh.setTagName(qname);
			getContext().pushHandler(tfh);
			tfh.startElement(uri, localName, qname, atts);
			block.addElement(textField);
		} else if ("表单:多行文本框_FF40".equals(qname)) {
			SymbolBox textArea = new SymbolBox();
			TextAreaElement ta = new TextAreaElement(block, textArea);
			ta.setParent(this);
			ta.setTagName(qname);
			getContext().pushHandler(ta);
			ta.startElement(uri, localName, qname, atts);
			block.addElement(textArea);
		} else if ("表单:按钮_FF59".equals(qname)) {
			ButtonControl button = new ButtonControl();
			ButtonHandler bh = new ButtonHandler(block, button);
			bh.setParent(this);
			bh.setTagName(qname);
			getContext().pushHandler(bh);
			bh.startElement(uri, localName, qname, atts);
			block.addElement(button);
		} else if ("表单:单选框_FF6A".equals(qname)) {
			RadioControl radio = new RadioControl();
			RadioHandler rh = new RadioHandler(block, radio);
			rh.setParent(this);
			rh.setTagName(qname);
			getContext().pushHandler(rh);
			rh.startElement(uri, localName, qname, atts);
			block.addElement(radio);
		} else if ("表单:多选框_FF62".equals(qname)) {
			CheckBoxControl checkbox = new CheckBoxControl();
			CheckboxHandler ch = new CheckboxHandler(block, checkbox);
			ch.setParent(this);
			ch.setTagName(qname);
			getContext().pushHandler(ch);
			ch.startElement(uri, localName, qname, atts);
			block.addElement(checkbox);
		} else if ("表单:图像_FF72".equals(qname)) {
			ImageShape image = new ImageShape();
			ImageHandler ih = new ImageHandler(block, image);
			ih.setParent(this);
			ih.setTagName(qname);
			getContext().pushHandler(ih);
			ih.startElement(uri, localName, qname, atts);
			block.addElement(image);
		} else if ("表单:上传按钮_FF7A".equals(qname)) {
			BrowseControl uploadButton = new BrowseControl();
			UploadButtonWriter ubw = new UploadButtonWriter(block, uploadButton);
			ubw.setParent(this);
			ubw.setTagName(qname);
			getContext().pushHandler(ubw);
			ubw.startElement(uri, localName, qname, atts);
			block.addElement(uploadButton);
		} else if ("表单:下拉列表_FF80".equals(qname)) {
			ComboBox dropdown = new ComboBox();
			DropdownHandler dh = new DropdownHandler(block, dropdown);
			dh.setParent(this);
			dh.setTagName(qname);
			getContext().pushHandler(dh);
			dh.startElement(uri, localName, qname, atts);
			block.addElement(dropdown);
		} else if ("表单:直线".equals(qname)) {
			LineElement line = new LineElement();
			LineHandler lh = new LineHandler(block, line);
			lh.setParent(this);
			lh.setTagName(qname);
			getContext().pushHandler(lh);
			lh.startElement(uri, localName, qname, atts);
			block.addElement(line);
		} else if ("表单:列表_FF92".equals(qname)) {
			ListControl listControl = new ListControl();
			ListHandler lh = new ListHandler(block, listControl);
			lh.setParent(this);
			lh.setTagName(qname);
			getContext().pushHandler(lh);
			lh.startElement(uri, localName, qname, atts);
			block.addElement(listControl);
		} else if ("表单:超链接_FF9A".equals(qname)) {
			TextElement hf = new TextElement();
			HyperlinkHandler hh = new HyperlinkHandler(block, hf);
			hh.setParent(this);
			hh.setTagName(qname);
			getContext().pushHandler(hh);
			hh.startElement(uri, localName, qname, atts);
			block.addElement(hf);
		} else if ("表单:日期_FF9D".equals(qname)) {
			CalendarField dateField = new CalendarField();
			DateFieldElement df = new DateFieldElement(block, dateField);
			df.setParent(this);
			df.setTagName(qname);
			getContext().pushHandler(df);
			df.startElement(uri, localName, qname, atts);
			block.addElement(dateField);
		} else if ("表单:时间_FFA4".equals(qname)) {
			TextBox2 dateTimeField = new TextBox2();
			DateTimeElement dt = new DateTimeElement(block, dateTimeField);
			dt.setParent(this);
			dt.setTagName(qname);
			getContext().pushHandler(dt);
			dt.startElement(uri, localName, qname, atts);
			block.addElement(dateTimeField);
		} else if ("表单:重复表_FFAE".equals(qname)) {
			// A nested repeat table is dispatched like any other child, so a repeat block can
			// contain a repeat table.
			RepeatTable repeatTable = new RepeatTable();
			RepeatTableHandler rth = new RepeatTableHandler(block, repeatTable);
			rth.setParent(this);
			rth.setTagName(qname);
			getContext().pushHandler(rth);
			rth.startElement(uri, localName, qname, atts);
			block.addElement(repeatTable);
		} else if ("表单:条形码_FFBA".equals(qname)) {
			// A barcode is stored as a plain FormElement; on output it is recognised only by the
			// FormElement test near the end of writeElement's instanceof chain.
			FormElement barcode = new FormElement();
			BarcodeElement ba = new BarcodeElement(block, barcode);
			ba.setParent(this);
			ba.setTagName(qname);
			getContext().pushHandler(ba);
			ba.startElement(uri, localName, qname, atts);
			block.addElement(barcode);
		} else if ("表单:字处理类型".equals(qname)) {
			// Each tag-to-type pairing in this chain has to match the instanceof pairing in
			// writeElement, otherwise a parsed child is written by a different handler or not
			// written at all.
			TextLabel toolbar = new TextLabel();
			ToolbarElement te = new ToolbarElement(block, toolbar);
			te.setParent(this);
			te.setTagName(qname);
			getContext().pushHandler(te);
			te.startElement(uri, localName, qname, atts);
			block.addElement(toolbar);
		} else if ("表单:版式类型".equals(qname)) {
			Watermark app = new Watermark();
			AppElement app_ = new AppElement(block, app);
			app_.setParent(this);
			app_.setTagName(qname);
			getContext().pushHandler(app_);
			app_.startElement(uri, localName, qname, atts);
			block.addElement(app);
		} else if ("表单:电子表格类型".equals(qname)) {
			TextControl ele = new TextControl();
			ElectronicFormHandler ea = new ElectronicFormHandler(block, ele);
			ea.setParent(this);
			ea.setTagName(qname);
			getContext().pushHandler(ea);
			ea.startElement(uri, localName, qname, atts);
			block.addElement(ele);
		} else if ("表单:表格_FF46".equals(qname)) {
			TableNode table = new TableNode();
			TableHandler tlh = new TableHandler(block, table);
			tlh.setParent(this);
			tlh.setTagName(qname);
			getContext().pushHandler(tlh);
			tlh.startElement(uri, localName, qname, atts);
			block.addElement(table);
		} else if ("表单:图形_FF77".equals(qname)) {
			GraphShape graph = new GraphShape();
			GraphHandler gh = new GraphHandler(block, graph);
			gh.setParent(this);
			gh.setTagName(qname);
			getContext().pushHandler(gh);
			gh.startElement(uri, localName, qname, atts);
			block.addElement(graph);
		} else if ("表单:业务组件_FFC1".equals(qname)) {
			CustomComponent component = new CustomComponent();
			ComponentHandler ch = new ComponentHandler(block, component);
			ch.setParent(this);
			ch.setTagName(qname);
			getContext().pushHandler(ch);
			ch.startElement(uri, localName, qname, atts);
			block.addElement(component);
		} else if ("表单:框架".equals(qname)) {
			IFrameElement iframe = new IFrameElement();
			FrameHandler fh = new FrameHandler(block, iframe);
			fh.setParent(this);
			fh.setTagName(qname);
			getContext().pushHandler(fh);
			fh.startElement(uri, localName, qname, atts);
			block.addElement(iframe);
		}

		// Runs for every start event, including the repeat-block tag and the child tags already
		// forwarded above, after this class has done its own handling.
		super.startElement(uri, localName, qname, atts);
	}

	@Override
	public void writeElement(Writer writer, int indentLevel) throws IOException {
		// The element is opened with the fixed REPEAT_BLOCK_TAG, not getTagName(), so the output
		// tag is the same however the handler was set up for parsing.
		writeElementStart(writer, indentLevel, REPEAT_BLOCK_TAG);
		// The superclass writes after the start tag and before any child, so its output comes
		// before the children.
		super.writeElement(writer, indentLevel);
		// Children are written in their stored order, which is the order addElement was called
		// during parsing, and each one gets a new handler that exists only for this write.
		for (int i = 0; i < block.getChildrenCount(); i++) {
			// The first matching instanceof test wins, so if one listed type extends another, only
			// the earlier branch is ever used; a child that matches no branch produces no output.
			if (block.getChildAt(i) instanceof TextShape) {
				new LabelHandler(block, (TextShape)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof TextBox) {
				new TextFieldHandler(block, (TextBox)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof SymbolBox) {
				new TextAreaElement(block, (SymbolBox)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof ButtonControl) {
				new ButtonHandler(block, (ButtonControl)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof RadioControl) {
				new RadioHandler(block, (RadioControl)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof CheckBoxControl) {
				new CheckboxHandler(block, (CheckBoxControl)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof ImageShape) {
				new ImageHandler(block, (ImageShape)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof BrowseControl) {
				new UploadButtonWriter(block, (BrowseControl)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof ComboBox) {
				new DropdownHandler(block, (ComboBox)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof LineElement) {
				new LineHandler(block, (LineElement)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof ListControl) {
				new ListHandler(block, (ListControl)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof TextElement) {
				new HyperlinkHandler(block, (TextElement)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof CalendarField) {
				new DateFieldElement(block, (CalendarField)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof TextBox2) {
				new DateTimeElement(block, (TextBox2)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof RepeatTable) {
				new RepeatTableHandler(block, (RepeatTable)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof FormElement) {
				// Reached only by children that failed every earlier test, so any earlier-listed
				// type that is also a FormElement is written by its own handler, not here.
				new BarcodeElement(block, (FormElement)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof TextLabel) {
				new ToolbarElement(block, (TextLabel)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof Watermark) {
				new AppElement(block, (Watermark)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof TextControl) {
				new ElectronicFormHandler(block, (TextControl)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof TableNode) {
				new TableHandler(block, (TableNode)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof GraphShape) {
				new GraphHandler(block, (GraphShape)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof CustomComponent) {
				new ComponentHandler(block, (CustomComponent)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			} else if (block.getChildAt(i) instanceof IFrameElement) {
				new FrameHandler(block, (IFrameElement)block.getChildAt(i)).writeElement(writer, indentLevel + 1);
			}
		}
		// Closes the element at the same indent as the start tag, while the children were written
		// at indentLevel + 1.
		writeElementEnd(writer, indentLevel);
	}

	// Only the style properties that have been set are written out.
	@Override
	public void writeAttributes(Writer writer) throws IOException {
		// Example: a start tag that carried only a left-margin attribute of "10" sets just that
		// property, so only the left margin is written here, through writeDoubleAttribute from the
		// stored 10.0f.
		BlockStyle bs = block.getBlockStyle();
		if (bs.hasProperty(Integer.valueOf(BlockStyle.POSITION_KEY))) {
			// Position and both alignments are turned back into text by ValueConverter's format
			// methods, the counterparts of the parse methods used in startElement.
			writeStringAttribute(writer, POSITION_ATTR, ValueConverter.formatPosition(bs.getPosition()));
		}
		if (bs.hasProperty(Integer.valueOf(BlockStyle.LEFT_MARGIN_KEY))) {
			writeDoubleAttribute(writer, LEFT_MARGIN_ATTR, bs.getLeftMargin());
		}
		if (bs.hasProperty(Integer.valueOf(BlockStyle.TOP_MARGIN_KEY))) {
			writeDoubleAttribute(writer, TOP_MARGIN_ATTR, bs.getTopMargin());
		}
		if (bs.hasProperty(Integer.valueOf(BlockStyle.RIGHT_MARGIN_KEY))) {
			writeDoubleAttribute(writer, RIGHT_MARGIN_ATTR, bs.getRightMargin());
		}
		if (bs.hasProperty(Integer.valueOf(BlockStyle.BOTTOM_MARGIN_KEY))) {
			writeDoubleAttribute(writer, BOTTOM_MARGIN_ATTR, bs.getBottomMargin());
		}
		if (bs.hasProperty(Integer.valueOf(BlockStyle.HORIZONTAL_ALIGN_KEY))) {
			writeStringAttribute(writer, HORIZONTAL_ALIGN_ATTR, ValueConverter.formatHorizontalAlign(bs.getHorizontalAlign()));
		}
		if (bs.hasProperty(Integer.valueOf(BlockStyle.VERTICAL_ALIGN_KEY))) {
			writeStringAttribute(writer, VERTICAL_ALIGN_ATTR, ValueConverter.formatVerticalAlign(bs.getVerticalAlign()));
		}
		if (bs.hasProperty(Integer.valueOf(BlockStyle.ADD_ITEM_LABEL_KEY))) {
			// The add-item label is written as the raw string that startElement stored, with no
			// conversion.
			writeStringAttribute(writer, ADD_ITEM_LABEL_ATTR, bs.getAddItemLabel());
		}
	}
}
