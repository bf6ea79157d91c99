/*
 * Parses and writes one page element, either a body page or a template page chosen by the mainPage
 * flag, which must be set before parsing starts. The page's own start tag creates the page and
 * registers it with the document. Page-setup and layer elements go to child handlers registered
 * with the manager, and text-resource content is collected and appended to the page at its end
 * tag. Writing emits either a style reference or an inline page setup, then the page text, then
 * each non-empty layer.
 */
package ralleza.office.io.edf.drawing;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.Layer;
import office.dom.edf.Watermark;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

//UOF edf文档页面。
public class PageHandler extends ralleza.office.io.XmlPart
{
	private EDFDocument document;
	private EDFPage page;
	public static final String PAGE_TAG = "版:页面_FE71";
	public static final String PAGE_TAG_ALT = "版:页面_FE78";
	public static final String PAGE_STYLE_REF_ATTR = "页面设置引用_FE79";
	public static final String MEASURE_UNIT_ATTR = "度量单位_FE7A";
	public static final String CONTENT_REF_ATTR ="内容引用_FE06";
	public static final String TEMPLATE_REF_ATTR = "模板页_FE07";
	public static final String PAGE_SETTING_TAG = "版:页面设置_FE08";
	public static final String TEXT_RESOURCE_TAG = "版:文本资源集_FE09";
	public static final String LAYER_TAG = "版:图层_FE0A";
	/**
	 * When false, startElement builds a Watermark added as a template page, and writeElement uses
	 * the alternate tag.
	 */
	private boolean mainPage = true;//是否正文页。
	public PageHandler(EDFDocument document, EDFPage page)
	{
		this.document = document;
		this.page = page;
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Collecting is switched off at every start tag, so only text inside a text-resource
		// element is gathered.
		this.setCollecting(false);
		if(this.getElementName().equals(qName))
		{
			if(getStrict())System.out.println(this.getClass().getSimpleName()+"开始解析"+qName);
			if(mainPage){
				page = new EDFPage();
				document.add(page);}
			else{
				page = new Watermark();
				document.addTemplatePage((Watermark)page);}
			
			String styleRef = attributes.getValue(PAGE_STYLE_REF_ATTR);
			if(styleRef!=null)
			{
				page.addNamedNode(document.getStyleByRef(styleRef));
			}
			String contentRef = attributes.getValue(CONTENT_REF_ATTR);
			if(contentRef!=null)
			{
			}
			String template_ref = attributes.getValue(TEMPLATE_REF_ATTR);
			if(template_ref!=null&&this.mainPage)//模版页不能引用模板页。
			{
				page.addTemplate(document.getTemplateByRef(template_ref));
			}
		}
		else if(PAGE_SETTING_TAG.equals(qName))
		{
			VersionPageSetupHandler n = new VersionPageSetupHandler(page);
			n.setParent(this);
			n.setElementName(qName);
			this.getManager().addHandler(n);
			n.startElement(uri, localName, qName, attributes);
		}
		else if(TEXT_RESOURCE_TAG.equals(qName))
		{
			super.setCollecting(true);
		}
		else if(LAYER_TAG.equals(qName))
		{
			// The layer is appended to the page before its handler sees the start tag, so the
			// handler fills a layer already in place.
			Layer layer = new Layer();
			page.appendChild((DocumentNode)layer);
			LayerHandler n = new LayerHandler(layer,page,document);
			n.setParent(this);
			n.setElementName(qName);
			this.getManager().addHandler(n);
			n.startElement(uri, localName, qName, attributes);
		}
	}
	@Override
	public void writeElement(final Writer out,final int depth) throws IOException
	{
		if(this.getMainPage())
			writeElementStart(out,depth,this.PAGE_TAG);
		else writeElementStart(out,depth,this.PAGE_TAG_ALT);
		// A page either references a page style or carries its own page-setup element, never both.
		if(page.getInheritedAttributes()!=null)
		writeStringAttribute(out, this.PAGE_STYLE_REF_ATTR, page.getInheritedAttributes().getIdentifier());
		writeCloseOpenTag(out,depth);
		if(page.getInheritedAttributes()==null)
		{
			VersionPageSetupHandler n = new VersionPageSetupHandler(page);
			n.writeElement(out, depth+1);
		}
		//版:文本资源集
		String text = page.collectText();
		if(text.length()>0)
		{
			writeElementStart(out, depth+1, TEXT_RESOURCE_TAG);
			writeText(out,text);
			writeElementEnd(out,depth+1);
		}
		LayerHandler n;
		// Page text is cleared only after it has been written out, and only when the page has
		// children. Every child is cast to Layer, and layers with no children are not written.
		if(page.getChildrenCount()>0)
		{
			page.clearText();
			for(int i=0;i<page.getChildrenCount();i++)
			{
				Layer layer = (Layer)page.getChildAt(i);
				if(layer.getChildrenCount()>0){
				n = new LayerHandler(layer,page,document);
					n.writeElement(out, depth+1);}
			}
		}
		writeElementEnd(out,depth);
		
	}
	/**
	 * 获取页面是否为正文页。
	 * */
	public boolean getMainPage()
	{return this.mainPage;}
	/**
	 * 设置页面是否正文页
	 * */
	public void setMainPage(boolean flag)
	{this.mainPage = flag;}
	/**
	 * Appends the finished layer handler's layer to the page, then passes the child on to
	 * onChildEnd.
	 */
	public void onPartAdded(XmlPart child) 
	{
		if(child instanceof LayerHandler)
		{
			LayerHandler layerHandler = (LayerHandler)child;
			page.appendChild((DocumentNode)layerHandler.getLayer());
		}
		super.onChildEnd(child);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException 
	{
		if(TEXT_RESOURCE_TAG.equals(qName))
		{
			page.appendText(this.getCollectedText());
		}
		super.endElement(uri, localName, qName);
	}

}
