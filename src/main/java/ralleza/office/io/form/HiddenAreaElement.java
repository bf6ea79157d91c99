/*
 * Reads and writes one XML container element whose child controls are kept in the form document's
 * hidden-element list rather than in its normal layout. While parsing, startElement maps each
 * recognised child tag to a new model object and a matching handler. It pushes that handler on the
 * manager so the handler receives the following SAX events, feeds it the opening element, and
 * appends the model to the document's hidden list. writeXml walks the same list and chooses the
 * handler by each model's runtime type, so every tag-to-model pairing in startElement needs a
 * matching instanceof branch for a parsed document to be written back.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.form.ButtonControl;
import ralleza.office.dom.form.CalendarField;
import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.dom.form.ComboBox;
import ralleza.office.dom.form.CustomComponent;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormElement;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.form.ImageShape;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.RepeatTable;
import ralleza.office.dom.form.SymbolBox;
import ralleza.office.dom.form.TextBox;
import ralleza.office.dom.form.TextBox2;
import ralleza.office.dom.form.TextControl;
import ralleza.office.dom.form.TextElement;
import ralleza.office.dom.form.TextLabel;
import ralleza.office.dom.form.TextShape;
import ralleza.office.dom.form.Watermark;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import ralleza.office.io.XmlNodeHandler;

public class HiddenAreaElement extends XmlNodeHandler implements XmlWritable {
	/**
	 * Target of parsing and source for writing. startElement only appends to its hidden list and
	 * writeXml only reads it, so children keep the order they had in the file when written back.
	 */
	private FormDocument document;
	/**
	 * Element name used by writeXml. On parsing, the handler recognises its own element by the
	 * name set through setElementName instead, so the two must agree for a round trip.
	 */
	public static final String TAG_NAME = "表单:隐藏域";
	/**
	 * Emitted as the uof:locID attribute on the written start tag.
	 */
	public static final String LOC_ID = "m0001";

	/**
	 * The document must be non-null, because every child branch of startElement and writeXml
	 * dereference it without a check.
	 */
	public HiddenAreaElement(FormDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String tag,
			Attributes attributes) throws SAXException {
		// This is the container's own opening element, and nothing is read from its attributes; in
		// strict mode the start is only logged to standard output.
		if (getElementName().equals(tag)) {
			if (getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点"
						+ tag);
			}
		} else if (LabelElement.TAG_NAME.equals(tag)) {
			TextShape textShape = new TextShape();
			LabelElement label = new LabelElement(null, textShape);
			label.setParent(this);
			// The element name must be set before the replayed startElement, because the handler
			// reads attributes only when the incoming tag equals its own element name; without it
			// the opening element's attributes would be lost.
			label.setElementName(tag);
			// Pushing before the replay makes the child handler the receiver of the events that
			// follow, such as nested elements and the matching end tag.
			this.getManager().pushHandler(label);
			label.startElement(uri, localName, tag, attributes);
			// The model is added only after the handler has processed the opening element, so if
			// that call throws a SAXException the model is never registered.
			document.addHiddenEle(textShape);
		} else if ("表单:文本框".equals(tag)) {
			TextBox tmp = new TextBox();
			TextBoxHandler textBox = new TextBoxHandler(null, tmp);
			textBox.setParent(this);
			textBox.setElementName(tag);
			this.getManager().pushHandler(textBox);
			textBox.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(tmp);
		} else if ("表单:多行文本框".equals(tag)) {
			SymbolBox symbolBox = new SymbolBox();
			MultiLineTextBoxElement multiLineTextBox = new MultiLineTextBoxElement(
					null, symbolBox);
			multiLineTextBox.setParent(this);
			multiLineTextBox.setElementName(tag);
			this.getManager().pushHandler(multiLineTextBox);
			multiLineTextBox.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(symbolBox);
		} else if ("表单:按钮".equals(tag)) {
			ButtonControl button = new ButtonControl();
			ButtonHandler buttonHandler = new ButtonHandler(null, button);
			buttonHandler.setParent(this);
			buttonHandler.setElementName(tag);
			this.getManager().pushHandler(buttonHandler);
			buttonHandler.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(button);
		} else if ("表单:单选框".equals(tag)) {
			RadioControl rc = new RadioControl();
			RadioGroupHandler radio = new RadioGroupHandler(null, rc);
			radio.setParent(this);
			radio.setElementName(tag);
			this.getManager().pushHandler(radio);
			radio.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(rc);
		} else if ("表单:多选框".equals(tag)) {
			CheckBoxControl cb = new CheckBoxControl();
			CheckBoxHandler cbh = new CheckBoxHandler(null, cb);
			cbh.setParent(this);
			cbh.setElementName(tag);
			this.getManager().pushHandler(cbh);
			cbh.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(cb);
		} else if (ImageElement.TAG_NAME.equals(tag)) {
			ImageShape cbh = new ImageShape();
			ImageElement ie = new ImageElement(null, cbh);
			ie.setParent(this);
			ie.setElementName(tag);
			this.getManager().pushHandler(ie);
			ie.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(cbh);
		} else if ("表单:上传按钮".equals(tag)) {
			BrowseControl cbh = new BrowseControl();
			UploadButton ie = new UploadButton(null,cbh);
			ie.setParent(this);
			ie.setElementName(tag);
			this.getManager().pushHandler(ie);
			ie.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(cbh);
		} else if("表单:下拉列表".equals(tag)){
			ComboBox cdh = new ComboBox();
			ComboBoxHandler cbh = new ComboBoxHandler(null, cdh);
			cbh.setParent(this);
			cbh.setElementName(tag);
			this.getManager().pushHandler(cbh);
			cbh.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(cdh);
		}else if(LineElement.TAG_NAME.equals(tag)){
			// The model class has the same simple name as the handler LineElement in this package,
			// so it is referred to by its fully qualified name.
			ralleza.office.dom.form.LineElement cdh = new ralleza.office.dom.form.LineElement();
			LineElement ld = new LineElement(null,cdh);
			ld.setParent(this);
			ld.setElementName(tag);
			this.getManager().pushHandler(ld);
			ld.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(cdh);
		}else if("表单:列表".equals(tag)){
			ListControl cdh = new ListControl();
			ListHandler lh = new ListHandler(null,cdh);
			lh.setParent(this);
			lh.setElementName(tag);
			this.getManager().pushHandler(lh);
			lh.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(cdh);
		}else if("表单:超链接".equals(tag)){
			// Hyperlink tags produce a plain TextElement model. On writing, any TextElement that
			// matches no earlier instanceof branch is written through HyperlinkHandler.
			TextElement cdh = new TextElement();
			HyperlinkHandler lh = new HyperlinkHandler(null,cdh);
			lh.setParent(this);
			lh.setElementName(tag);
			this.getManager().pushHandler(lh);
			lh.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(cdh);
		}else if("表单:日期".equals(tag)){
			CalendarField cdh = new CalendarField();
			DateControlElement lh = new DateControlElement(null,cdh);
			lh.setParent(this);
			lh.setElementName(tag);
			this.getManager().pushHandler(lh);
			lh.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(cdh);
		}else if("表单:时间".equals(tag)){
			TextBox2 cdh = new TextBox2();
			DateTimeElement lh = new DateTimeElement(null,cdh);
			lh.setParent(this);
			lh.setElementName(tag);
			this.getManager().pushHandler(lh);
			lh.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(cdh);
		}else if("表单:重复表".equals(tag)){
			RepeatTable cdh = new RepeatTable();
			RepeatTableElement lh = new RepeatTableElement(null,cdh);
			lh.setParent(this);
			lh.setElementName(tag);
			this.getManager().pushHandler(lh);
			lh.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(cdh);
		}else if("表单:条形码".equals(tag)){
			// Barcode tags produce a bare FormElement model, which writeXml maps back to
			// BarcodeElement.
			FormElement cdh = new FormElement();
			BarcodeElement lh = new BarcodeElement(null,cdh);
			lh.setParent(this);
			lh.setElementName(tag);
			this.getManager().pushHandler(lh);
			lh.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(cdh);
		}else if("表单:字处理".equals(tag)){
			TextLabel cdh = new TextLabel();
			AppletElement lh = new AppletElement(null,cdh);
			lh.setParent(this);
			lh.setElementName(tag);
			this.getManager().pushHandler(lh);
			lh.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(cdh);
		}else if("表单:版式".equals(tag)){
			Watermark cdh = new Watermark();
			PluginElement lh = new PluginElement(null,cdh);
			lh.setParent(this);
			lh.setElementName(tag);
			this.getManager().pushHandler(lh);
			lh.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(cdh);
		}else if("表单:电子表格".equals(tag)){
			TextControl cdh = new TextControl();
			SpreadsheetElement lh = new SpreadsheetElement(null,cdh);
			lh.setParent(this);
			lh.setElementName(tag);
			this.getManager().pushHandler(lh);
			lh.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(cdh);
		}else if("表单:图形".equals(tag)){
			GraphShape cdh = new GraphShape();
			GraphicHandler lh = new GraphicHandler(null,cdh);
			lh.setParent(this);
			lh.setElementName(tag);
			this.getManager().pushHandler(lh);
			lh.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(cdh);
		}else if("表单:业务组件".equals(tag)){
			CustomComponent cdh = new CustomComponent();
			BusinessComponentHandler lh = new BusinessComponentHandler(null,cdh);
			lh.setParent(this);
			lh.setElementName(tag);
			this.getManager().pushHandler(lh);
			lh.startElement(uri, localName, tag, attributes);
			document.addHiddenEle(cdh);
		}
	}

	/**
	 * Writes the start tag with its locID and closes it with a newline. It then writes one child
	 * element per hidden model at indent + 1, and finally the end tag.
	 */
	@Override
	public void writeXml(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_NAME);
		writeStringAttribute(writer, "uof:locID", LOC_ID);
		closeOpenTagWithNewline(writer, indent);
		// A null hidden list produces an empty container element, and so does an empty list.
		if (document.getHiddenEles() != null) {
			for (int i = 0; i < document.getHiddenEles().size(); i++) {
				// Branches are tried from top to bottom and only the first matching type writes. A
				// model that is an instance of more than one tested class is therefore written by
				// the earliest branch, which matters when adding types. A model of none of the
				// listed types is skipped and produces no output.
				if (document.getHiddenEles().get(i) instanceof TextShape) {
					// Each writer handler is built with a null parent and used only for writeXml;
					// the writeXml of the handlers shown here does not read the parent.
					new LabelElement(null,(TextShape) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				} else if (document.getHiddenEles().get(i) instanceof TextBox) {
					new TextBoxHandler(null,(TextBox) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				} else if (document.getHiddenEles().get(i) instanceof SymbolBox) {
					new MultiLineTextBoxElement(null,(SymbolBox) document.getHiddenEles().get(i))
							.writeXml(writer, indent + 1);
				} else if (document.getHiddenEles().get(i) instanceof ButtonControl) {
					new ButtonHandler(null,(ButtonControl) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				} else if (document.getHiddenEles().get(i) instanceof RadioControl) {
					new RadioGroupHandler(null,(RadioControl) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				} else if (document.getHiddenEles().get(i) instanceof CheckBoxControl) {
					new CheckBoxHandler(null,(CheckBoxControl) document.getHiddenEles().get(i))
							.writeXml(writer, indent + 1);
				} else if (document.getHiddenEles().get(i) instanceof ImageShape) {
					new ImageElement(null,(ImageShape) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				} else if (document.getHiddenEles().get(i) instanceof BrowseControl) {
					new UploadButton(null,(BrowseControl) document.getHiddenEles().get(i))
							.writeXml(writer, indent + 1);
				}else if (document.getHiddenEles().get(i) instanceof ComboBox) {
					new ComboBoxHandler(null, (ComboBox) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				}else if (document.getHiddenEles().get(i) instanceof ralleza.office.dom.form.LineElement) {
					new LineElement(null, (ralleza.office.dom.form.LineElement) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				}else if (document.getHiddenEles().get(i) instanceof ListControl) {
					new ListHandler(null, (ListControl) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				}else if (document.getHiddenEles().get(i) instanceof TextElement) {
					new HyperlinkHandler(null, (TextElement) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				}else if (document.getHiddenEles().get(i) instanceof CalendarField) {
					new DateControlElement(null, (CalendarField) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				}else if (document.getHiddenEles().get(i) instanceof TextBox2) {
					new DateTimeElement(null, (TextBox2) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				}else if (document.getHiddenEles().get(i) instanceof RepeatTable) {
					new RepeatTableElement(null, (RepeatTable) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				}else if (document.getHiddenEles().get(i) instanceof FormElement) {
					new BarcodeElement(null, (FormElement) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				}else if (document.getHiddenEles().get(i) instanceof TextLabel) {
					new AppletElement(null, (TextLabel) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				}else if (document.getHiddenEles().get(i) instanceof Watermark) {
					new PluginElement(null, (Watermark) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				}else if (document.getHiddenEles().get(i) instanceof TextControl) {
					new SpreadsheetElement(null, (TextControl) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				}else if (document.getHiddenEles().get(i) instanceof GraphShape) {
					new GraphicHandler(null, (GraphShape) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				}else if (document.getHiddenEles().get(i) instanceof CustomComponent) {
					new BusinessComponentHandler(null, (CustomComponent) document.getHiddenEles().get(i)).writeXml(
							writer, indent + 1);
				}
			}
		}
		// Closes the container at the same indent as its start tag.
		writeElementEnd(writer, indent);
	}
}
