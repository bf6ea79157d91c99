/*
 * Copies document metadata from a DocInfo element into the DocumentAttribute given to the
 * constructor. writeElement ignores any element whose name is not DocInfo, compared without regard
 * to case. It reads the creation and modification dates from attributes, then scans the direct
 * DocAttribute children as name/value pairs. Only the names title, author, topic and pagecount are
 * kept; any other name is skipped. createElement returns null, so the class only reads.
 */
package ralleza.office.io.edf.parser;

import ralleza.office.dom.XmlSerializer;
import ralleza.office.dom.uof.DocumentAttribute;
import ralleza.office.dom.uof.UofDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DocInfoReader implements XmlSerializer{

    public static final String DOC_INFO_TAG=EdfNames.DOC_INFO;
    /**
     * Target object owned by the caller and filled in place; fields whose source is absent keep
     * their earlier values.
     */
    private DocumentAttribute docAttribute;
    public DocInfoReader(DocumentAttribute docAttribute){
        this.docAttribute=docAttribute;
    }

    /**
     * @see ralleza.office.dom.XmlSerializer#createElement(org.w3c.dom.Document)
     */
    @Override
    public Element createElement(Document doc) {
        return null;
    }

    @Override
    public void writeElement(Element dp, UofDocument doc) {
        // Guard: any other element leaves the attribute object untouched.
        if(!DOC_INFO_TAG.trim().equalsIgnoreCase(dp.getNodeName())){
            return;
        }
        Element childNode=null; 
        Node temp=null;
        Element docAttr=null;
        String attrName="";
        if(dp.hasAttribute(EdfNames.CD)){
            this.docAttribute.setCreateDate(dp.getAttribute(EdfNames.CD).trim());
        }
        if(dp.hasAttribute(EdfNames.MD)){
            this.docAttribute.setModifyDate(dp.getAttribute(EdfNames.MD).trim());
        }

        // Walks only direct children, skipping text and comment nodes, so nested DocAttribute
        // elements are not seen.
        for(temp = dp.getFirstChild();null != temp;temp =  temp.getNextSibling()){
            if (temp.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            childNode=(Element) temp;
            // A DocAttribute child that lacks either name or value is ignored as a whole.
            if(EdfNames.DOC_ATTRIBUTE.equalsIgnoreCase(childNode.getNodeName().trim())&&
                    childNode.hasAttribute(EdfNames.NAME)&&childNode.hasAttribute(EdfNames.VALUE)){
                docAttr=(Element) temp;
                attrName=docAttr.getAttribute(EdfNames.NAME).trim();
                if("title".equalsIgnoreCase(attrName)){
                    this.docAttribute.setTitle(docAttr.getAttribute(EdfNames.VALUE).trim());
                }else if("author".equalsIgnoreCase(attrName)){
                    this.docAttribute.setAuthor(docAttr.getAttribute(EdfNames.VALUE).trim());
                }else if("topic".equalsIgnoreCase(attrName)){
                    this.docAttribute.setTopic(docAttr.getAttribute(EdfNames.VALUE).trim());
                }else if("pagecount".equalsIgnoreCase(attrName)){
                    // A non-numeric pagecount makes Long.valueOf throw NumberFormatException,
                    // which ends the loop and leaves later children unread.
                    this.docAttribute.setPageCount(Long.valueOf(docAttr.getAttribute(EdfNames.VALUE).trim())) ;
                }
            }
        }


    }

}
