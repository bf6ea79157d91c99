/*
 * Turns one document tag and its children into a FormRoot page. The page's own tag supplies id and
 * name, the formmodel tag supplies the page bounds plus the document-wide page settings, and each
 * control tag gets a new model object and its own handler. Every control handler is parented to
 * this parser, registered with the manager and handed the same opening tag so it can read its own
 * attributes; the model is then added to the page. The page is not added to the form document
 * here; DocumentsParser does that after this handler ends, reading the page through getPage.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.form.ButtonControl;
import ralleza.office.dom.form.CalendarField;
import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.dom.form.ComboBox;
import ralleza.office.dom.form.CustomComponent;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.form.ImageShape;
import ralleza.office.dom.form.LineElement;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.PageSettings;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.SymbolBox;
import ralleza.office.dom.form.TableNode;
import ralleza.office.dom.form.TextBox;
import ralleza.office.dom.form.TextBox2;
import ralleza.office.dom.form.TextElement;
import ralleza.office.dom.form.TextLabel;
import ralleza.office.dom.form.TextShape;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.graphics.Color2;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DocumentParser extends FormControlHandler {
	public static final String TAG_DOCUMENT = "document";
	/**
	 * Page being filled; control models are appended to it, and getPage hands it to
	 * DocumentsParser.
	 */
	private FormRoot page;
	/**
	 * Form document whose page settings receive the formmodel attributes and whose script list and
	 * embedded graphs are fed by the formmodel and shape tags.
	 */
	private FormDocument formDocument;

	/**
	 * Attribute names read from formmodel, written as Unicode escapes and matched exactly against
	 * the tag's attribute names.
	 */
	public static final String attrDocName = "\u6587\u6863\u540d\u79f0";
	public static final String attrExtScript = "\u5916\u90e8\u811a\u672c";
	public static final String attrOutputStyle = "\u8f93\u51fa\u6837\u5f0f";
	public static final String attrLayoutArch = "\u5b9a\u4f4d\u67b6\u6784";
	
	/**
	 * Further formmodel attribute names, named like HTML body attributes; these fields are public
	 * and not final, so reassigning one changes which attribute startElement reads.
	 */
	public static String attrAlink = "alink";
	public static String attrBackground = "background";
	public static String attrBgProperties = "bgproperties";
	public static String attrTopMargin = "topmargin";
	public static String attrBottomMargin = "bottommargin";
	public static String attrLeftMargin = "leftmargin";
	public static String attrRightMargin = "rightmargin";
	public static String attrMarginHeight = "marginheight";
	public static String attrMarginWidth = "marginwidth";
	public static String attrDir = "dir";
	public static String attrLang = "lang";
	public static String attrLink = "link";
	public static String attrVLink = "vlink";
	public static String attrBodyText = "bodytext";
	public static String attrBodyTitle = "bodytitle";
	public static String attrBodyId = "bodyid";

	/**
	 * The superclass receives the page as the control model; the same objects are also kept here
	 * under their concrete types.
	 */
	public DocumentParser(FormRoot page, FormDocument formDocument) {
		super(page, formDocument);
		this.page = page;
		this.formDocument = formDocument;
	}


	@Override
	public void writeIndent(Writer writer, int indentLevel) throws IOException {

	}

	@Override
	public void startElement(String nsURI, String localName, String qName, Attributes attrs)
			throws SAXException {
		// The page's own tag contributes only id and name to the page; any other attribute on it
		// is ignored.
		if (getElementName().equals(qName)) {
			if (this.getStrict())
				System.out.println(getClass().getName() + " start ele:" + qName);

			String value;
			value = attrs.getValue("id");
			if (value != null) {
				page.setId(value);
			}
			value = attrs.getValue("name");
			if (value != null) {
				page.setName(value);
			}
		} // end for page
		else if ("formmodel".equals(qName)) {
			String value;
			value = attrs.getValue("x");
			if (value != null) {
				// Coordinates are parsed as float and passed through convertFloatToPoints; text
				// that is not a number makes Float.valueOf throw NumberFormatException.
				page.setLeft(convertFloatToPoints(Float.valueOf(value).floatValue()));
			}

			value = attrs.getValue("y");
			if (value != null) {
				page.setY(convertFloatToPoints(Float.valueOf(value).floatValue()));
			}
			// The formmodel width and height also go to the page settings as paper width and height.
			// The page bounds and the margin adjustment in DocumentsParser read these values, so
			// both setters must stay in step.
			PageSettings pageAttribute = formDocument.getFormDocumentAttribute();
			value = attrs.getValue("width");
			if (value != null) {
				page.setWidth(convertFloatToPoints(Float.valueOf(value).floatValue()));
				pageAttribute.setPaperWidth(convertFloatToPoints(Float.valueOf(value).floatValue()));
			}
			value = attrs.getValue("height");
			if (value != null) {
				page.setHeight(convertFloatToPoints(Float.valueOf(value).floatValue()));
				pageAttribute.setPaperHeight(convertFloatToPoints(Float.valueOf(value).floatValue()));
			}
			
			value = attrs.getValue(attrDocName);
			if (value != null) {
				pageAttribute.setDocumentName( value );
			}
			
			value = attrs.getValue(attrExtScript);
			if (value != null) {
				// Each formmodel tag can add at most one script file, because it is read from a
				// single attribute.
				formDocument.addJSFile( value );
			}
			
			value = attrs.getValue(attrOutputStyle);
			if (value != null) {
				// Output style and layout text are mapped by ValueConverter before being stored,
				// so the accepted spellings are those its parsers recognise.
				pageAttribute.setOutputStyle( ValueConverter.parseOutputStyle(value) );
			}
			
			value = attrs.getValue(attrLayoutArch);
			if (value != null) {
				pageAttribute.setLayout( ValueConverter.parseLayoutArch(value) );
			}
			
			
			value = attrs.getValue(attrAlink);
			if (value != null) {
				// All four colour attributes (alink, link, vlink, bodytext) go through
				// Color2.parseColor.
				pageAttribute.setActiveLinkColor( Color2.parseColor(value) );
			}
			
			value = attrs.getValue(attrBackground);
			if (value != null) {
				pageAttribute.setBackgroundImage( value );
			}
			
			value = attrs.getValue(attrBgProperties);
			if (value != null) {
				pageAttribute.setBackgroundImageAttr( value );
			}
			
			// Each margin attribute goes to the margin of the same side; DocumentsParser reads them
			// back, so change both places together or neither.
			value = attrs.getValue(attrTopMargin);
			if (value != null) {
				// Margins are stored as plain parsed floats, without the convertFloatToPoints step
				// that x, y, width and height go through.
				pageAttribute.setTopMargin( Float.valueOf(value).floatValue() );
			}
			
			value = attrs.getValue(attrBottomMargin);
			if (value != null) {
				pageAttribute.setBottomMargin( Float.valueOf(value).floatValue() );
			}
			
			value = attrs.getValue(attrLeftMargin);
			if (value != null) {
				pageAttribute.setLeftMargin( Float.valueOf(value).floatValue() );
			}
			
			value = attrs.getValue(attrRightMargin);
			if (value != null) {
				pageAttribute.setRightMargin( Float.valueOf(value).floatValue() );
			}
			value = attrs.getValue(attrDir);
			if (value != null) {
				//ltr rtl
				pageAttribute.setReadingOrder( ValueConverter.parseReadingOrder(value) );
			}
			
			value = attrs.getValue(attrLang);
			if (value != null) {
				pageAttribute.setLanguage( value );
			}
			
			value = attrs.getValue(attrLink);
			if (value != null) {
				pageAttribute.setLinkColor( Color2.parseColor(value) );
			}
			
			value = attrs.getValue(attrVLink);
			if (value != null) {
				pageAttribute.setVisitedLinkColor( Color2.parseColor(value) );
			}
			
			value = attrs.getValue(attrBodyText);
			if (value != null) {
				// bodytext sets the font colour, while bodytitle and bodyid below set the tip and
				// the main id.
				pageAttribute.setFontColor( Color2.parseColor(value) );
			}
			
			value = attrs.getValue(attrBodyTitle);
			if (value != null) {
				pageAttribute.setTip( value );
			}
			
			value = attrs.getValue(attrBodyId);
			if (value != null) {
				pageAttribute.setMainId( value );
			}
			
			

		}
		//label
		else if ("label".equals(qName)) {
			// Every control branch follows the same order: build the model and its handler, make
			// this parser the parent, name the handler after the tag, and register it with the
			// manager. The opening tag is then forwarded so the handler reads the control's
			// attributes, and finally the model is appended to the page's elements.
			TextShape cell = new TextShape();
			LabelHandler cellHandler = new LabelHandler(cell, document);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(cell);
		}
		//text field
		else if ("text".equals(qName)) {
			// A text tag becomes a TextBox; in the branches below, time becomes a TextBox2, link a
			// TextElement, multtext a SymbolBox and word a TextLabel.
			TextBox cell = new TextBox();
			TextFieldHandler cellHandler = new TextFieldHandler(cell, document);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(cell);
		}
		//date control
		else if ("date".equals(qName)) {
			CalendarField cell = new CalendarField();
			DateFieldParser cellHandler = new DateFieldParser(cell, document);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(cell);
		}
		//time control
		else if ("time".equals(qName)) {
			TextBox2 cell = new TextBox2();
			TimeFieldHandler cellHandler = new TimeFieldHandler(cell, document);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(cell);
		}
		//button control
		else if ("button".equals(qName)) {
			ButtonControl cell = new ButtonControl();
			// The button, checkbox, combobox, browse and zujian handlers are built with
			// formDocument; the other control handlers are built with document.
			ButtonFieldHandler cellHandler = new ButtonFieldHandler(cell, formDocument);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(cell);
		}
		//radio control
		else if ("radio".equals(qName)) {
			RadioControl cell = new RadioControl();
			RadioHandler cellHandler = new RadioHandler(cell, document);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(cell);
		}
		//checkbox control
		else if ("checkbox".equals(qName)) {
			CheckBoxControl cell = new CheckBoxControl();
			CheckboxFieldHandler cellHandler = new CheckboxFieldHandler(cell, formDocument);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(cell);
		}
		//combobox control
		else if ("combobox".equals(qName)) {
			ComboBox cell = new ComboBox();
			ComboBoxElementHandler cellHandler = new ComboBoxElementHandler(cell, formDocument);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(cell);
		}
		//picture control
		else if ("picture".equals(qName)) {
			ImageShape cell = new ImageShape();
			PictureHandler cellHandler = new PictureHandler(cell, document);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(cell);
		}
		
		//same as the checkbox branch above, never reached
		else if ("checkbox".equals(qName)) {
			CheckBoxControl cell = new CheckBoxControl();
			CheckboxFieldHandler cellHandler = new CheckboxFieldHandler(cell, formDocument);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(cell);
		}
		//line control
		else if ("line".equals(qName)) {
			LineElement cell = new LineElement();
			LineHandler cellHandler = new LineHandler(cell, document);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(cell);
		}
		//list control
		else if ("list".equals(qName)) {
			ListControl cell = new ListControl();
			ListHandler cellHandler = new ListHandler(cell, document);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(cell);
		}
		//browse control
		else if ("browse".equals(qName)) {
			BrowseControl cell = new BrowseControl();
			BrowseFieldHandler cellHandler = new BrowseFieldHandler(cell, formDocument);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(cell);
		}
		//link
		else if ("link".equals(qName)) {
			TextElement cell = new TextElement();
			LinkHandler cellHandler = new LinkHandler(cell, document);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(cell);
		}
		//multi-line text area
		else if ("multtext".equals(qName)) {
			SymbolBox cell = new SymbolBox();
			MultiTextFieldHandler cellHandler =  new MultiTextFieldHandler(cell, document);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(cell);
		}
		//word control
		else if ("word".equals(qName)) {
			TextLabel cell = new TextLabel();
			WordFieldHandler cellHandler =  new WordFieldHandler(cell, document);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(cell);
		}
		//rectangle
		else if ("rectangle".equals(qName)) {
			GraphShape shape = new GraphShape();
			RectangleHandler cellHandler = new RectangleHandler(shape, document);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			// createGraphObj runs after the forwarded startElement, so the graph object is built
			// once the rectangle's attributes have been read.
			shape.setGraphObj( cellHandler.createGraphObj() );
			
			page.getElements().add(shape);
			// The shape's graph object is handed to the form document only after the shape has
			// joined the page.
			formDocument.getEmbedGraphByObj( shape.getGraphObj() );
		}
		//Round
		else if ("round".equals(qName)) {
			GraphShape shape = new GraphShape();
			RoundHandler cellHandler = new RoundHandler(shape, document);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			// Same sequence as the rectangle branch, with RoundHandler building the graph object.
			shape.setGraphObj( cellHandler.createGraphObj() );
			
			page.getElements().add(shape);
			formDocument.getEmbedGraphByObj( shape.getGraphObj() );
		}
		//component
		else if ("zujian".equals(qName)) {
			// A zujian tag becomes a CustomComponent, and its handler is built with formDocument.
			CustomComponent custom = new CustomComponent();
			ZujianElementHandler cellHandler = new ZujianElementHandler(custom, formDocument);
			cellHandler.setParent(this);
			cellHandler.setElementName(qName);
			this.getManager().register(cellHandler);
			cellHandler.startElement(nsURI, localName, qName, attrs);
			page.getElements().add(custom);
		}
		//table
		else if ("table".equals(qName)) {
			TableNode table = new TableNode();
			// TableHandler also receives the page. The table joins the page through addElement,
			// unlike the other controls, which go straight into the element list.
			TableHandler tableHandler = new TableHandler(table, document, page);
			tableHandler.setParent(this);
			tableHandler.setElementName(qName);
			this.getManager().register(tableHandler);
			tableHandler.startElement(nsURI, localName, qName, attrs);
			page.addElement(table);
		}
	}

	/**
	 * Called by DocumentsParser.onChildEnd once this handler's tag has ended, to size the page and
	 * add it to the form document.
	 */
	public FormRoot getPage() {
		return page;
	}

}
