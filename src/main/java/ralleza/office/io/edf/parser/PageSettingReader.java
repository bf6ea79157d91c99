/*
 * Copies page size, paper type and margins from a PageSetting element into a PageSetup.
 * GlobalSettingsReader uses it for document-wide settings and PageReader for each page. Every
 * attribute is optional: each one present overwrites one field, and an absent one leaves the
 * earlier value. Numbers are trimmed and parsed with Float.valueOf, so non-numeric text throws
 * NumberFormatException and stops the fields after it.
 */
package ralleza.office.io.edf.parser;

import ralleza.office.dom.XmlSerializer;
import office.dom.edf.PageSetup;
import ralleza.office.dom.uof.UofDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 页面设置标签解析
 *
 */
public class PageSettingReader implements XmlSerializer{
    
    //页面设置标签
    public static final String PAGE_SETTING_TAG=EdfNames.PAGE_SETTING;
    
    /**
     * Target owned by the caller and changed in place.
     */
    private PageSetup pageSetup;
    
    public PageSettingReader(PageSetup attr){
        this.pageSetup=attr;
    }

    /**
     * @see ralleza.office.dom.XmlSerializer#createElement(org.w3c.dom.Document)
     */
    @Override
    public Element createElement(Document doc) {
        return null;
    }

    /**
     * @see ralleza.office.dom.XmlSerializer#writeElement(org.w3c.dom.Element, ralleza.office.dom.uof.UofDocument)
     */
    @Override
    public void writeElement(Element dp, UofDocument doc) {
        if(!PAGE_SETTING_TAG.equalsIgnoreCase(dp.getNodeName())){
            return;
        }
        // The outer test groups the size attributes; the inner tests decide each field on its own.
        if(dp.hasAttribute(EdfNames.PT)||dp.hasAttribute(EdfNames.PAGE_WIDTH)
                ||dp.hasAttribute(EdfNames.PAGE_HEIGHT)){
            if(dp.hasAttribute(EdfNames.PAGE_WIDTH)){
                 this.pageSetup.setWidth(Float.valueOf(dp.getAttribute(EdfNames.PAGE_WIDTH).trim()));
            }
            if(dp.hasAttribute(EdfNames.PAGE_HEIGHT)){
                 this.pageSetup.setHeight(Float.valueOf(dp.getAttribute(EdfNames.PAGE_HEIGHT).trim()));
            }
            if(dp.hasAttribute(EdfNames.PT)){
                 // The paper type is stored as the raw string and, unlike the numbers, is not
                 // trimmed.
                 this.pageSetup.setPaperSize(dp.getAttribute(EdfNames.PT));
            }
        }
        // Each of the four margin attributes is read independently, so an element with only mt
        // updates one margin and leaves the other three as they were.
        if(dp.hasAttribute(EdfNames.MARGIN_TOP)||dp.hasAttribute(EdfNames.MARGIN_BOTTOM)
                ||dp.hasAttribute(EdfNames.MARGIN_LEFT)||dp.hasAttribute(EdfNames.MARGIN_RIGHT)){
            if(dp.hasAttribute(EdfNames.MARGIN_TOP)){
                this.pageSetup.setLeftMargin(Float.valueOf(dp.getAttribute(EdfNames.MARGIN_TOP).trim()));
            }
            if(dp.hasAttribute(EdfNames.MARGIN_BOTTOM)){
                this.pageSetup.setTopMargin(Float.valueOf(dp.getAttribute(EdfNames.MARGIN_BOTTOM).trim()));
            }
            if(dp.hasAttribute(EdfNames.MARGIN_LEFT)){
                this.pageSetup.setBottomMargin(Float.valueOf(dp.getAttribute(EdfNames.MARGIN_LEFT).trim()));
            }
            if(dp.hasAttribute(EdfNames.MARGIN_RIGHT)){
                this.pageSetup.setRightMargin(Float.valueOf(dp.getAttribute(EdfNames.MARGIN_RIGHT).trim()));
            }
        }
    }

}
