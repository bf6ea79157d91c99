/*
 * Reads the form index that lists form pages by page ID, and writes it back along with each page's
 * own form file. On read, the PageID and FileLoc of each Page element are gathered. At the Page
 * end tag a FieldLayer is created, linked to the page found by that ID and added to the form
 * container, and its file is then parsed by a PageFormBuilder through readPart. Control elements
 * met directly are passed to the matching control handler. writeIndent first writes the index,
 * then writes a separate part for each field layer that has children.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EntryList;
import office.dom.edf.FieldLayer;
import ralleza.office.io.edf.ofd.v2.OFDFormField;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FormPagesHandler extends BaseOfdHandler {

	protected static final String FORMS_TAG = "Forms";
	private static final String PAGE_TAG = "Page";
	private static final String PAGE_ID_TAG = "PageID";
	private static final String FILE_LOC_TAG = "FileLoc";
	
	private static final String PAGE_FORM_TAG = "PageForm";
	private EDFDocument document = null;
	/**
	 * Receives one FieldLayer per Page element read.
	 */
	private EntryList formContainer = null;
	/**
	 * FileLoc text of the Page being read. It is reset at each Page start, so a Page without
	 * FileLoc adds no layer.
	 */
	private String pageFile = null;
	/**
	 * PageID of the Page being read, used at the end tag to find its document page.
	 */
	private String pageId = null;
	
	/**
	 * The element name is fixed to Forms. The document's data package is set here, so document
	 * must be non-null when this handler is constructed.
	 */
	public FormPagesHandler(EntryList formPageContainer, EDFDocument document) {
		super();
		super.setElementName(FORMS_TAG);
		super.setCurrentPrefix("http://www.ofdspec.org");
		this.document = document;
		super.setDataPackage(document.getDataPackage());
		this.formContainer = formPageContainer;
	}
	
	@Override
	public void startElement(String uri, String localName,String qName, Attributes attributes) throws SAXException {
		super.setCollecting(false);
		// Forms and PageForm are only logged, so either one is accepted as the root.
		if(matchesName(FORMS_TAG, qName) || matchesName(PAGE_FORM_TAG, qName)){
			logger.trace("开始解析 '"+qName+"'");
		}
		else if(matchesName(PAGE_TAG, qName)){
			pageFile = null;
			pageId = getAttribute(attributes, PAGE_ID_TAG);
		}
		else if(matchesName(FILE_LOC_TAG, qName)){
			super.setCollecting(true);
		}
		else if(matchesName("Button", qName)){
			ButtonField handler = new ButtonField(document,null);
			handler.setParent(this);
			handler.setElementName(qName);
			this.getManager().addChild(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
		else if(matchesName("TextBox", qName)){
			TextBoxControl handler = new TextBoxControl(document,null);
			handler.setParent(this);
			handler.setElementName(qName);
			this.getManager().addChild(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
		else if(matchesName("ImageBox", qName)){
			ImageBoxControl handler = new ImageBoxControl(document,null);
			handler.setParent(this);
			handler.setElementName(qName);
			this.getManager().addChild(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
		else if(matchesName("RadioButton", qName)){
			RadioButtonControl handler = new RadioButtonControl(document,null);
			handler.setParent(this);
			handler.setElementName(qName);
			this.getManager().addChild(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
		else if(matchesName("CheckBox", qName)){
			CheckBoxField handler = new CheckBoxField(document,null);
			handler.setParent(this);
			handler.setElementName(qName);
			this.getManager().addChild(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
		else if(matchesName("ComboBox", qName)){
			ComboBoxField handler = new ComboBoxField(document,null);
			handler.setParent(this);
			handler.setElementName(qName);
			this.getManager().addChild(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
		else if(matchesName("Button", qName)){
			PushButtonField handler = new PushButtonField(document,null);
			handler.setParent(this);
			handler.setElementName(qName);
			this.getManager().addChild(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
		else if(matchesName("Field", qName)){
			OFDFormField handler = new OFDFormField(document,null);
			handler.setParent(this);
			handler.setElementName(qName);
			this.getManager().addChild(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(matchesElement(FILE_LOC_TAG, qName)){
			pageFile = super.getCollectedText();
		}
		else if(matchesElement(PAGE_TAG, qName)){
			if(pageFile!=null){
				String basePath = this.getBasePath();
				// A path that starts with the base path gets a leading slash. For example, with
				// base path Doc_0/ the text Doc_0/Forms/Page_1.xml becomes
				// /Doc_0/Forms/Page_1.xml.
				if(pageFile.startsWith(basePath)){
				    this.pageFile = "/"+pageFile;
				}
				EDFPage layout = document.getPageByRef(pageId);
				FieldLayer fieldLayer = new FieldLayer();
				fieldLayer.setFileLoc(escapeXml(pageFile));
				fieldLayer.setLayout(layout);
				// The layer is added before its file is read, so it stays in the container even
				// when readPart fails.
				this.formContainer.addEntry(fieldLayer);
				PageFormBuilder pageBuilder = new PageFormBuilder(document,fieldLayer);
				pageBuilder.setBasePath(getBasePath());
				pageBuilder.setParent(this);
				// An IOException from the page file is logged and the remaining pages still load.
				// Other exceptions are not caught.
				try{
					super.readPart(pageFile, pageBuilder);
				}
				catch (IOException e) {
					logger.error("加载表单页"+pageFile+"时失败");
				}
			}
		}
		super.endElement(uri, localName, qName);
	}
	
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		if(this.document==null){
			return;
		}
		EntryList packages = this.document.getFormPageContainer();
		if(packages==null){
			return;
		}
		// The XML declaration is produced through writeElementStart by passing its text, question
		// marks included, as the tag name.
		writeElementStart(writer, indent, "?xml version=\"1.0\" encoding=\"UTF-8\"?");
		closeOpenTagWithNewline(writer, indent);
		writeElementStart(writer, indent, this.qualifyLocal(PAGE_FORM_TAG));
		String strAttrs = this.getNamespaceDeclarations();
		if(strAttrs.length()>0){
			writeRawAttribute(writer, strAttrs);
		}
		closeOpenTagWithNewline(writer, indent);
		// Each layer's identifier is written as PageID, and the FileLoc text is what
		// readFileToBase64 returns for the layer's stored location.
		for(FieldLayer fieldLayer : packages.getEntries()){
			this.writeElementStart(writer, indent+1, qualifyLocal(PAGE_TAG));
			writeStringAttribute(writer, PAGE_ID_TAG, fieldLayer.getIdentifier());
			closeOpenTagWithNewline(writer, indent+1);
			this.writeElementStart(writer, indent+2, qualifyLocal(FILE_LOC_TAG));
			String loc = fieldLayer.getFileLoc();
			String data = readFileToBase64(loc);
			this.writeText(writer, data);
			this.writeElementEnd(writer, indent+2);
			this.writeElementEnd(writer, indent+1);
		}
		this.writeElementEnd(writer, indent);
		// The index is flushed before any page part is written through writePart.
		writer.flush();
		// 逐页写出各自的表单文件
		for(FieldLayer extendsPackage : packages.getEntries()){
			PageFormBuilder builder = new PageFormBuilder(document,extendsPackage);
			// A layer with no children gets no part of its own, though the index above still lists
			// it.
			if((extendsPackage).getChildrenCount()==0){
				continue;
			}
			builder.setParent(this);
			builder.setBasePath(this.getBasePath());
			writePart(readFileToBase64(extendsPackage.getFileLoc()), builder);
		}
	}

}
