/*
 * Maps a sheet's page setup between the XML and a dom PageSetup. startElement copies
 * attribute-bearing elements straight into the model. For elements whose value is element text, it
 * only switches text collection on; endElement then converts the collected text and stores it.
 * Header/footer blocks are delegated to PageHeaderFooter through the handler stack. write emits
 * elements in a fixed order, guarding optional ones with hasAttribute checks keyed by integer
 * constants, and writes one block per header/footer type present on the sheet.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.dom.spreadsheet.ChartValues;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.wordprocessing.HeaderFooter;
import ralleza.office.io.spreadsheet.ElementIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageSetup extends ralleza.office.io.XmlPart implements ElementIo
{
    private ralleza.office.dom.spreadsheet.PageSetup pageSetup;
    private SSSheet sheet;
    
    public PageSetup(ralleza.office.dom.spreadsheet.PageSetup pageSetup, SSSheet sheet)
    {
        this.pageSetup = pageSetup;
        this.sheet = sheet;
    }
    
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        // Collection is reset on every start tag, so characters are gathered only for the text
        // elements switched on below.
        super.setCollectText(false);
        String temp = null;
        if(getElementName().equalsIgnoreCase(qName))
        {
            if(isLogInfo())
            {
                System.out.println(this.getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
            }
            
            if((temp = attributes.getValue("名称_E7D4")) != null)
            {
                pageSetup.setLayoutName(temp);
            }
        }
        else if("表:纸张_E7C2".equalsIgnoreCase(qName))
        {
            // 长_C604 is stored with setBottomMargin and 宽_C605 with setTopMargin. write reads the
            // same getters back into the same attribute names. Float.parseFloat throws
            // NumberFormatException on malformed text.
            if((temp = attributes.getValue("长_C604")) != null)
            {
                pageSetup.setBottomMargin(Float.parseFloat(temp));
            }
            if((temp = attributes.getValue("宽_C605")) != null)
            {
                pageSetup.setTopMargin(Float.parseFloat(temp));
            }
            if((temp = attributes.getValue("uof:纸型_C60C")) != null)
            {
                pageSetup.setPaperSize(temp);
            }
        }else if("表:纸张方向_E7C3".equalsIgnoreCase(qName))
        {
            // The orientation text is stored in endElement once the element closes.
            super.setCollectText(true);      // 纸张方向
        }
        else if("表:缩放_E7C4".equalsIgnoreCase(qName))
        {
            super.setCollectText(true);     // 缩放
        }else if("表:页边距_E7C5".equalsIgnoreCase(qName))
        {
            // 左 and 右 go to the left and right margins, 上 and 下 to the header and footer margins,
            // and the two uof attributes to the gutter margin and spacing. Each attribute is
            // optional and set only when present.
            if((temp = attributes.getValue("左_C608")) != null)
            {
                pageSetup.setLeftMargin(Float.parseFloat(temp));
            }
            if((temp = attributes.getValue("上_C609")) != null)
            {
                pageSetup.setHeaderMargin(Float.parseFloat(temp));
            }
            if((temp = attributes.getValue("右_C60A")) != null)
            {
                pageSetup.setRightMargin(Float.parseFloat(temp));
            }
            if((temp = attributes.getValue("下_C60B")) != null)
            {
                pageSetup.setFooterMargin(Float.parseFloat(temp));
            }
            if((temp = attributes.getValue("uof:页眉")) != null)
            {
                pageSetup.setGutterMargin(Float.valueOf(temp));
            }
            if((temp = attributes.getValue("uof:页脚")) != null)
            {
                pageSetup.setSpacing(Float.valueOf(temp));
            }
        }else if("表:页眉页脚_E7C6".equalsIgnoreCase(qName))      // 页眉页脚
        {
            // A null container makes PageHeaderFooter create its own from the position attribute.
            // The explicit element name lets its startElement recognise this same block element
            // when it is forwarded below.
            PageHeaderFooter phf = new PageHeaderFooter(null, sheet);
            phf.setParent(this);
            phf.setElementName("表:页眉页脚_E7C6");
            getHandlerStack().push(phf);
            phf.startElement(uri, localName, qName, attributes);
        }
        else if("表:打印_E7CA".equalsIgnoreCase(qName))
        {
            // Boolean.valueOf gives true only for "true" in any letter case; any other text, for
            // example "1", stores false.
            if((temp = attributes.getValue("是否带网格线_E7CB")) != null)
            {
                pageSetup.setPrintGridlines(Boolean.valueOf(temp));
            }
            if((temp = attributes.getValue("是否带行号列标_E7CC")) != null)
            {
                pageSetup.setPrintHeadings(Boolean.valueOf(temp));
            }
            if((temp = attributes.getValue("是否按草稿方式_E7CD")) != null)
            {
                pageSetup.setCenterHorizontally(Boolean.valueOf(temp));
            }
            if((temp = attributes.getValue("是否先列后行_E7CE")) != null)
            {
                pageSetup.setCenterVertically(Boolean.valueOf(temp));
            }
        }
        else if("表:批注打印方式_E7CF".equalsIgnoreCase(qName))
        {
            super.setCollectText(true);      // 批注打印方式
        }
        else if("表:错误单元格打印方式_E7D0".equalsIgnoreCase(qName))
        {
            super.setCollectText(true);      // 错误单元格打印方式
        }
        else if("表:垂直对齐方式_E701".equalsIgnoreCase(qName))
        {
            super.setCollectText(true);      // 垂直对齐方式
        }
        else if("表:水平对齐方式_E700".equalsIgnoreCase(qName))
        {
            super.setCollectText(true);      // 水平对齐方式
        }
        else if("表:调整_E7D1".equalsIgnoreCase(qName))
        {
            // Integer.valueOf throws NumberFormatException if either attribute is not a plain
            // integer.
            if((temp = attributes.getValue("页高倍数_E7D2")) != null)
            {
                pageSetup.setFirstPage(Integer.valueOf(temp));
            }
            if((temp = attributes.getValue("页宽倍数_E7D3")) != null)
            {
                pageSetup.setPageBreak(Integer.valueOf(temp));
            }
        }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        // The text elements switched on in startElement are converted here by name, after their
        // characters have been collected.
        if("表:纸张方向_E7C3".equalsIgnoreCase(qName)) // 方向
        {
            pageSetup.setOrientation(getText());
        }
        else if("表:缩放_E7C4".equalsIgnoreCase(qName))  // 缩放
        {
            // The scale must be a plain integer string; "100" stores 100, while "100%" throws
            // NumberFormatException.
            pageSetup.setScale(Integer.valueOf(getText()));
        }
        else if("表:批注打印方式_E7CF".equalsIgnoreCase(qName))     // 批注打印方式
        {
            // The four mode and alignment values pass through ChartValues parse functions; write
            // uses the matching format functions to turn them back into text.
            pageSetup.setHeaderStyle(ChartValues.parseCommentPrintMode(getText()));
            super.setCollectText(false);
        }
        else if("表:错误单元格打印方式_E7D0".equalsIgnoreCase(qName))  // 错误单元格打印方式
        {
            pageSetup.setFooterStyle(ChartValues.parseErrorPrintMode(getText()));
        }
        else if("表:垂直对齐方式_E701".equalsIgnoreCase(qName))        // 垂直对齐方式
        {
            pageSetup.setPageOrder(ChartValues.parseVerticalAlignment(getText()));
        }
        else if("表:水平对齐方式_E700".equalsIgnoreCase(qName))    // 水平对齐方式
        {
            pageSetup.setPrintComments(ChartValues.parseHorizontalAlignment(getText()));
        }
        super.endElement(uri, localName, qName);
    }
    
    @Override
    public void write(Writer writer, int indent) throws IOException
    {
        // Elements are written in this order: paper, orientation, scale, margins, header/footers,
        // print, the four mode elements, and adjustment.
        writeStartTag(writer, indent, "表:页面设置");
        writeAttribute(writer, "名称_E822", pageSetup.getLayoutName());
        closeStartTag(writer, indent);
        // The paper element appears only when hasVerticalMarginSet is true, and then both size
        // attributes are always written.
        if(pageSetup.hasVerticalMarginSet())
        {
            writeStartTag(writer, indent + 1, "表:纸张_E7C2");
            writeAttribute(writer, "长_C604", String.valueOf(pageSetup.getBottomMargin()));
            writeAttribute(writer, "宽_C605", String.valueOf(pageSetup.getTopMargin()));
            // Each numeric key passed to hasAttribute guards exactly one optional attribute or
            // element, which is written only when the model reports that key as set.
            if(pageSetup.hasAttribute(Integer.valueOf(1610612758)))  // 可选
            {
                writeAttribute(writer, "uof:纸型_C60C", pageSetup.getPaperSize());     // 纸型
            }
            writeEndTag(writer, indent + 1);
        }
        if(pageSetup.hasAttribute(Integer.valueOf(1610612761)))
        {
            writeStartTag(writer, indent + 1, "表:纸张方向_E7C3");
            // Orientation is written only as "landscape" or "portrait", chosen by isLandscape,
            // whereas reading stores the raw element text.
            writeText(writer, pageSetup.isLandscape() ? "landscape" : "portrait");    // 方向
            writeEndTag(writer, indent + 1);
        }
        if(pageSetup.hasAttribute(Integer.valueOf(1610612762)))
        {
            writeStartTag(writer, indent + 1, "表:缩放_E7C4");
            writeText(writer, String.valueOf(pageSetup.getScale()));     // 缩放
            writeEndTag(writer, indent + 1);
        }
        // The margin element appears only when hasHorizontalMarginSet is true, and each of its
        // four attributes still has its own guard.
        if(pageSetup.hasHorizontalMarginSet())
        {
            writeStartTag(writer, indent + 1, "表:页边距_E7C5");
            if(pageSetup.hasAttribute(Integer.valueOf(1610612763)))
            {
                writeAttribute(writer, "左_C608", String.valueOf(pageSetup.getLeftMargin())); // 可选
            }
            if(pageSetup.hasAttribute(Integer.valueOf(1610612765)))
            {
                writeAttribute(writer, "上_C609", String.valueOf(pageSetup.getHeaderMargin()));   // 可选
            }
            if(pageSetup.hasAttribute(Integer.valueOf(1610612764)))
            {
                writeAttribute(writer, "右_C60A", String.valueOf(pageSetup.getRightMargin())); // 可选
            }
            if(pageSetup.hasAttribute(Integer.valueOf(1610612766)))
            {
                writeAttribute(writer, "下_C60B", String.valueOf(pageSetup.getFooterMargin()));  // 可选
            }
            writeEndTag(writer, indent + 1);
        }
        // 写页眉页脚
        if(sheet.hasExtensions())       // 存在页眉页脚
        {
            // Every type returned by ChartValues.getTypes is tried. A block is written only for
            // types the sheet holds a container for, and that container is passed in so no second
            // lookup happens.
            byte[] all = ChartValues.getTypes();
            for(int i = 0; i < all.length; i++)
            {
                byte t = all[i];
                HeaderFooter hf = sheet.getExtension(t);
                if(hf != null)      // 有意义才创建
                {
                    PageHeaderFooter phf = new PageHeaderFooter(hf, sheet);
                    phf.writeWithPageType(writer, indent + 1, t);
                }
            }
        }
        
        // The print element is always written, even when no guarded attribute is set, which yields
        // an element with no attributes.
        writeStartTag(writer, indent + 1, "表:打印_E7CA");    // 写打印
        if(pageSetup.hasAttribute(Integer.valueOf(1610612769)))
        {
            writeAttribute(writer, "是否带网格线_E7CB", String.valueOf(pageSetup.isPrintGridlines()));   // 可选
        }
        if(pageSetup.hasAttribute(Integer.valueOf(1610612770)))
        {
            writeAttribute(writer, "是否带行号列标_E7CC", String.valueOf(pageSetup.isPrintHeadings()));   // 可选
        }
        if(pageSetup.hasAttribute(Integer.valueOf(1610612771)))
        {
            writeAttribute(writer, "是否按草稿方式_E7CD", String.valueOf(pageSetup.isCenterHorizontally()));   // 可选
        }
        if(pageSetup.hasAttribute(Integer.valueOf(1610612772)))
        {
            writeAttribute(writer, "是否先列后行_E7CE", String.valueOf(pageSetup.isCenterVertically()));   // 可选
        }
        writeEndTag(writer, indent + 1);
        if(pageSetup.hasAttribute(Integer.valueOf(1610612773)))
        {
            writeStartTag(writer, indent + 1, "表:批注打印方式_E7CF");     // 可选  批注打印方式
            writeText(writer, ChartValues.formatCommentPrintMode(pageSetup.getHeaderStyle()));
            writeEndTag(writer, indent + 1);
        }
        if(pageSetup.hasAttribute(Integer.valueOf(1610612774)))
        {
            writeStartTag(writer, indent + 1, "表:错误单元格打印方式_E7D0");     // 可选 错误单元格打印方式
            writeText(writer,  ChartValues.formatErrorPrintMode(pageSetup.getFooterStyle()));
            writeEndTag(writer, indent + 1);
        }
        if(pageSetup.hasAttribute(Integer.valueOf(1610612775)))
        {
            writeStartTag(writer, indent + 1, "表:垂直对齐方式_E701");     // 可选    垂直对齐方式
            writeText(writer, ChartValues.formatVerticalAlignment(pageSetup.getPageOrder()));
            writeEndTag(writer, indent + 1);
        }
        if(pageSetup.hasAttribute(Integer.valueOf(1610612776)))
        {
            writeStartTag(writer, indent + 1, "表:水平对齐方式_E700");     // 可选    水平对齐方式
            writeText(writer, ChartValues.formatHorizontalAlignment(pageSetup.getPrintComments()));
            writeEndTag(writer, indent + 1);
        }
        // Like the print element, the adjustment element is always written, with its two
        // attributes optional.
        writeStartTag(writer, indent + 1, "表:调整_E7D1");  // 打印调整
        if(pageSetup.hasAttribute(Integer.valueOf(1610612777)))
        {
            writeAttribute(writer, "页高倍数_E7D2", String.valueOf(pageSetup.getFirstPage()));   // 可选
        }
        if(pageSetup.hasAttribute(Integer.valueOf(1610612778)))
        {
            writeAttribute(writer, "页宽倍数_E7D3", String.valueOf(pageSetup.getPageBreak()));    // 可选
        }
        writeEndTag(writer, indent + 1);
        writeEndTag(writer, indent);
    }
}
