/*
 * Reads and writes the page set collection of an EDF document. While parsing, the collection tag
 * resets the page counter. Each page child gets a new PageHandler, which is registered with the
 * manager and handed its own start tag. When that child finishes, onChildEnd reports progress and
 * advances the counter. Writing wraps each document child in a main-page PageHandler one indent
 * deeper.
 */
package ralleza.office.io.edf.drawing;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageSetCollectionHandler extends XmlPart{
	private EDFDocument document;
	private EDFPage page;
	
	public static final String pageSetCollectionTag="版:页面集_FE70";
	public static final String pageTag="版:页面_FE71";
	
	public PageSetCollectionHandler(EDFDocument document,EDFPage page){
		this.document=document;	
		this.page=page;
	}
	
	/**
	 * Zero-based count of finished pages, reset at each collection start. The first page reports
	 * progress as 读取第1页.
	 */
	int pageIndex=0;
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		 super.setCollecting(false);
		 if(getTagName().equals(qName)){
			if (isDebugEnabled()) {
				System.out.println(getClass().getSimpleName() + "开始解析" + qName);
			}
			pageIndex=0;	
		 }else if(pageTag.equals(qName)){
			 // No page is passed, so the handler builds its page from the parsed content; after
			 // registration it is given this same start tag.
			 PageHandler page = new PageHandler(document,null);
             page.setParent(this);
             page.setMainPage(true);
             page.setElementName(qName);
             super.getManager().addHandler(page);
             page.startElement(uri, localName, qName, attributes);
		 }
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		super.onChildEnd(child);
		if(child instanceof PageHandler){
			 super.getManager().getProgress().stepEnd(pageIndex, pageIndex, "读取第"+(pageIndex+1)+"页", document);
			 pageIndex++;
		}
	}
	
	@Override
    public void writeElement(Writer writer, int indent) 
    		throws IOException {
		
		this.writeElementStart(writer,indent, pageSetCollectionTag);
		this.closeOpenTagWithNewline(writer, indent);
		for (int i = 0; i < this.document.getChildrenCount(); i++) {
			// Each child is cast to EDFPage, so a child of another type throws ClassCastException.
			// The page field ends up holding the last page written.
			page = (EDFPage) document.getChildAt(i);
			PageHandler pageContent = new PageHandler(document,page);
			pageContent.setMainPage(true);
			pageContent.writeElement(writer, indent + 1);
		}
		writeElementEnd(writer,indent);
	     
	}
}
