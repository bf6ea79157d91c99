/*
 * Reads and writes the bookmark set (uof:书签集). On read it makes sure the document has a bookmark
 * ItemList and hands each uof:书签 child to a BookmarkIo that shares that list. On write it always
 * emits the wrapper, even when there are no bookmarks, with one bookmark element per item inside
 * it.
 */
package ralleza.office.io.uof;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.uof.Item;
import ralleza.office.dom.uof.ItemList;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;

/**
 * 书签集
 */
public class BookmarkSetIo extends XmlNodeHandler implements XmlNames {

	public static final String BOOKMARK_SET_ELEMENT = "uof:书签集";
	public static final String BOOKMARK_SET_LOC_ID = "u0027";
	
	public BookmarkSetIo(UofDocument document){
		this.document = document;
	}
	
	private UofDocument document = null;
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析");
			}
		}
		else if ("uof:书签".equalsIgnoreCase(qName)) {
			// The container is created lazily on the first bookmark, so a set with no bookmark
			// children leaves the document without one.
			ItemList bmarkContainer = document.getBMarkContainer();
			if(bmarkContainer == null){
				bmarkContainer = document.createBMarkContainer();
			}
			
			// No item is passed on read; the BookmarkIo gets only the shared container to add to.
			BookmarkIo io = new BookmarkIo(null, bmarkContainer);
			
			io.setParent(this);
			io.setElementName(qName);
			
			this.getManager().pushHandler(io);
			
			io.startElement(uri, localName, qName, attributes);
		}
	}
	
	@Override
	public void writeIndent(Writer w, int indent) throws IOException {
		writeElementStart(w, indent, BOOKMARK_SET_ELEMENT);
		writeStringAttribute(w, "uof:locID", BOOKMARK_SET_LOC_ID);
		closeOpenTagWithNewline(w,indent);

	    ItemList bmarkContainer = document.getBMarkContainer();		    
	    // With no container, the wrapper is written with nothing inside it.
	    if(bmarkContainer != null){
	    	for(int i=0;i<bmarkContainer.getItems().size();i++){
	    		Item bmark = bmarkContainer.getItems().get(i);
	    		BookmarkIo bmarkIo = new BookmarkIo(bmark, bmarkContainer);
	    		
	    		bmarkIo.setParent(this);	    	
	    		bmarkIo.writeIndent(w, indent + 1);
	    	}	   
	    }  
		writeElementEnd(w,indent);
	}
	
}
