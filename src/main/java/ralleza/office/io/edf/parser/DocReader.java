/*
 * Reads the root Doc element into an EDFDocument. A GlobalSettings child goes to
 * GlobalSettingsReader. Each element child of Pages becomes a new EDFPage, which is parsed by its
 * own PageReader and appended in document order. pageOffset is threaded through the pages: each
 * PageReader starts from the value the previous page left, and its final value is stored back, so
 * the total runs across the whole document. When a reader is set, it is told after each page.
 */
package ralleza.office.io.edf.parser;

import ralleza.office.dom.XmlSerializer;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.edf.EDFAbstractReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DocReader implements XmlSerializer{

    public static final String DOC_TAG=EdfNames.DOC;
    private EDFDocument document;
    /**
     * Optional progress sink; while it is null, pages are parsed without notifications.
     */
    private EDFAbstractReader reader =null;
    
    /**
     * Running offset shared by all pages. It starts at 0 and is never reset, so a second
     * writeElement call on the same instance continues from the earlier total.
     */
    private long pageOffset;
    public DocReader(EDFDocument dp){
        this.document=dp;
    }

    /**
     * @see ralleza.office.dom.XmlSerializer#createElement(org.w3c.dom.Document)
     */
    @Override
    public Element createElement(Document arg0) {
        return null;
    }
    public EDFAbstractReader getReader() {
        return reader;
    }
    public void setReader(EDFAbstractReader reader) {
        this.reader = reader;
    }
    @Override
    public void writeElement(Element dp, UofDocument doc) {
        // Exact, case-sensitive match on the root, unlike the case-insensitive checks on its
        // children.
        if(!DOC_TAG.equals(dp.getNodeName())){
            return;
        }
        Element childNode = null;
        Node temp=null;
        Node child=null;
        temp=dp.getFirstChild();
        while(null != temp){
            if (temp.getNodeType() == Node.ELEMENT_NODE) {
                childNode=(Element) temp;
                if(EdfNames.GLOBAL_SETTINGS.equalsIgnoreCase(childNode.getNodeName())){
                    // The same EDFDocument serves as the target and as the UofDocument argument
                    // passed down.
                    GlobalSettingsReader globalSettingsDom=new GlobalSettingsReader(this.document);
                    globalSettingsDom.writeElement(childNode, this.document);
                }
                else if(EdfNames.PAGES.equalsIgnoreCase(childNode.getNodeName())){
                    EDFPage pageDP =null;
                    PageReader pageDom=null;
                    child=childNode.getFirstChild();
                    int index=0;
                    while (null != child) {
                        // Every element child of Pages gets an EDFPage whatever its name;
                        // PageReader returns early for a non-Page name, so such a child adds an
                        // empty page.
                        if (child.getNodeType() == Node.ELEMENT_NODE) {
                            pageDP=new EDFPage();
                            pageDP.setParent(this.document);
                            pageDom=new PageReader(pageDP);
                            pageDom.setOffset(this.pageOffset);
                            pageDom.writeElement((Element) child, this.document);
                            this.pageOffset=pageDom.getOffset();
                            this.document.add(pageDP);
                            if(null!=this.getReader()){
                                // All three uses of index read the same value before the
                                // increment, so the first page reports 0, 0 and message 0, and the
                                // second reports 1.
                                this.getReader().stepEnd(index, index, "读取第"+index+++"页", this.document);
                            }
                        }
                        child = child.getNextSibling();
                    }
                }
            }
            temp =  temp.getNextSibling();
        }

    }

}
