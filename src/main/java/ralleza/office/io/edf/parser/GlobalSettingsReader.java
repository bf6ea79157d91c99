/*
 * Dispatches the children of a GlobalSettings element. A DocInfo child fills the document's
 * DocumentAttribute through DocInfoReader. A PageSetting child fills the document-wide PageSetup
 * through PageSettingReader and then sets the document unit. Other children are ignored. Both
 * tests run for every child, so repeated DocInfo or PageSetting elements are all applied, and
 * later ones overwrite fields set by earlier ones.
 */
package ralleza.office.io.edf.parser;

import ralleza.office.dom.XmlSerializer;
import office.dom.edf.EDFDocument;
import office.dom.edf.PageSetup;
import ralleza.office.dom.uof.UofDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GlobalSettingsReader implements XmlSerializer{

    public static final String GLOBAL_SETTINGS_TAG=EdfNames.GLOBAL_SETTINGS;
    /**
     * Document whose sub-objects are filled; the doc argument of writeElement is only passed on to
     * the child readers.
     */
    private EDFDocument document;
    public GlobalSettingsReader(EDFDocument document){
        this.document=document;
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
        if(!GLOBAL_SETTINGS_TAG.equalsIgnoreCase(dp.getNodeName())){
            return;
        }
        Node temp=null;
        Element childNode=null;
        temp=dp.getFirstChild();
        while(null != temp){
            // Advances before continue; without this step the loop would spin on the same
            // non-element node.
            if (temp.getNodeType() != Node.ELEMENT_NODE) {
                temp = temp.getNextSibling();
                continue;
            }
            childNode=(Element) temp;
            if(EdfNames.DOC_INFO.equalsIgnoreCase(childNode.getNodeName())){
                DocInfoReader docInfoDom=new DocInfoReader(document.getDocumentAttribute());
                docInfoDom.writeElement(childNode, doc);
            }
            if(EdfNames.PAGE_SETTING.equalsIgnoreCase(childNode.getNodeName())){
                PageSetup pageAttr=document.getPageAttribute();
                PageSettingReader pageSettingDom=new PageSettingReader(pageAttr);
                pageSettingDom.writeElement(childNode, doc);
                // Sets the unit code to 9 after the page settings are read; PageReader stores the
                // same code for page-level settings.
                document.getEDFDocAttribute().setUnit((byte)9);
            }            
            temp =  temp.getNextSibling();
        }
    }

}
