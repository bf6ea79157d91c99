/*
 * Parses one Page element into an EDFPage. A PageSetting child fills the page's own PageSetup and
 * sets the document unit. Each Layer under Layers is parsed by a fresh LayerReader and kept only
 * if it got at least one child. offset passes from DocReader to PageReader to LayerReader: each
 * layer starts from the page's current value, and the value a layer returns is adopted only when
 * that layer is kept.
 */
package ralleza.office.io.edf.parser;

import ralleza.office.dom.XmlSerializer;
import office.dom.edf.EDFPage;
import office.dom.edf.Layer;
import office.dom.edf.PageSetup;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.uof.DocumentNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PageReader implements XmlSerializer{

    public static final String PAGE_TAG=EdfNames.PAGE;
    private EDFPage page;
    /**
     * Running offset; DocReader sets it before writeElement and reads it after.
     */
    private long offset;
    public PageReader(EDFPage dp){
        this.page=dp;
    }

    /**
     * @see ralleza.office.dom.XmlSerializer#createElement(org.w3c.dom.Document)
     */
    @Override
    public Element createElement(Document doc) {
        return null;
    }
    public long getOffset() {
        return offset;
    }
    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * @see ralleza.office.dom.XmlSerializer#writeElement(org.w3c.dom.Element, ralleza.office.dom.uof.UofDocument)
     */
    @Override
    public void writeElement(Element dp, UofDocument doc) {
        // For another element name the page stays empty and offset is returned unchanged.
        if(!PAGE_TAG.trim().equalsIgnoreCase(dp.getNodeName())){
            return;
        }
        Element childNode=null;
        Node temp=null;
        Node child=null;
        Element layer=null;
        temp=dp.getFirstChild();
        while(null != temp){
            if (temp.getNodeType() != Node.ELEMENT_NODE) {
                temp = temp.getNextSibling();
                continue;
            }
            childNode=(Element) temp;
            
            if(EdfNames.PAGE_SETTING.equalsIgnoreCase(childNode.getNodeName())){
                PageSetup pageAttr=this.page.getPageAttributes();
                PageSettingReader pageSettingDom=new PageSettingReader(pageAttr);
                pageSettingDom.writeElement(childNode, doc);
                // Stores the same unit code 9 as GlobalSettingsReader, but on the whole document.
                this.page.getEdfDocument().getEDFDocAttribute().setUnit((byte)9);
            }
            else if(EdfNames.LAYERS.equalsIgnoreCase(childNode.getNodeName())){
                Layer layerDP =null;
                LayerReader layerDom=null;
                child=childNode.getFirstChild();
                while (null != child) {
                    if (child.getNodeType() == Node.ELEMENT_NODE) {
                        layer=(Element) child;
                        // Children of Layers with other names are skipped.
                        if(EdfNames.LAYER.equalsIgnoreCase(layer.getNodeName())){
                            layerDP=new Layer();
                            layerDom=new LayerReader(layerDP);
                            layerDP.setParent(this.page);
                            layerDom.setOffset(this.offset);
                            layerDom.writeElement(layer, doc);
                            // 只保留含有对象的图层
                            if(layerDP.getChildrenCount()>0){
                                this.offset=layerDom.getOffset();
                                this.page.appendChild((DocumentNode) layerDP);
                            }
                        }
                    }
                    child = child.getNextSibling();
                }
            }
            temp =  temp.getNextSibling();
        }

    }

}
