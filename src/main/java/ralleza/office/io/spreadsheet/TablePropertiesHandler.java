/*
 * Reads and writes a worksheet's properties element. While parsing, it collects the text of the
 * two tab-colour children into the sheet's attributes. It also registers child handlers with the
 * manager for page setup, view and background fill, and passes each one the opening tag that
 * created it. The fill that the fill child builds is stored when that child ends. Writing puts
 * back optional colours, always the page-setup and view blocks, and the background fill only when
 * one is set.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.spreadsheet.SheetAttributes;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.FillSerializer;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 读写表:工作表属性处理器
 */
public class TablePropertiesHandler extends XmlNodeHandler implements ElementIo
{
    /**
     * Fetched once in the constructor from the worksheet; every parsed value is set on this object
     * and writeIndent reads from it, so the same instance ties reading and writing together.
     */
    private SheetAttributes sheetProperties;

    private SSSheet worksheet;

    public TablePropertiesHandler(SSSheet worksheet)
    {
        this.worksheet = worksheet;
        this.sheetProperties = this.worksheet.getSheetAttributes();
    }

    @Override
    public void startElement(
            String namespaceURI,
            String localName,
            String qname,
            Attributes atts)
            throws SAXException
    {
        // Collecting is turned off on every start tag and turned back on only for the two colour
        // elements, so getCollectedText in endElement holds only colour text.
        super.setCollecting(false);
        if (getElementName().equalsIgnoreCase(qname))
        {
            if (getStrict())
                System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
        }
        if (qname.equalsIgnoreCase("表:标签前景色"))
        {
            super.setCollecting(true);
        } else if (qname.equalsIgnoreCase("表:标签背景色"))
        {
            super.setCollecting(true);
        } else if (qname.equalsIgnoreCase("表:页面设置"))
        {
            // The child gets the sheet's own page-setup object, so nothing has to be copied back
            // in onChildEnd.
            PageSetupHandler jds = new PageSetupHandler(sheetProperties.getPageSetup(), this.worksheet);
            jds.setParent(this);
            jds.setElementName(qname);
            getManager().addHandler(jds);
            // Forwarding the current event lets the new child handle the opening tag and
            // attributes that triggered its creation.
            jds.startElement(namespaceURI, localName, qname, atts);
        } else if (qname.equalsIgnoreCase("表:视图"))
        {
            ViewHandler jds = new ViewHandler(sheetProperties.getViewSettings());
            jds.setParent(this);
            jds.setElementName(qname);
            getManager().addHandler(jds);
            jds.startElement(namespaceURI, localName, qname, atts);
        } else if (qname.equalsIgnoreCase("表:背景填充"))
        {
            // Started with a null fill so the serializer builds one while parsing; onChildEnd
            // picks it up through getFill.
            FillSerializer jds = new FillSerializer(null, worksheet.getDocument());
            jds.setParent(this);
            jds.setElementName(qname);
            getManager().addHandler(jds);
            jds.startElement(namespaceURI, localName, qname, atts);
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qname) throws SAXException
    {
        // Colour text is converted by Color2.fromString once the element closes and all of its
        // text has been collected.
        if (qname.equalsIgnoreCase("表:标签前景色"))
            sheetProperties.setForegroundColor(Color2.fromString(getCollectedText()));
        else if (qname.equalsIgnoreCase("表:标签背景色"))
            sheetProperties.setBackgroundColor(Color2.fromString(getCollectedText()));
        super.endElement(namespaceURI, localName, qname);
    }

    @Override
    public void onChildEnd(XmlNodeHandler childHandler)
    {
        if (getStrict())
            System.out.println(childHandler.getClass().getSimpleName() + "结束解析");

        // Only the fill child needs its result copied here, because the page-setup and view
        // children were handed the sheet's own objects.
        if (childHandler instanceof FillSerializer)
        {
            sheetProperties.setFill(((FillSerializer) childHandler).getFill());
        }


        super.onChildEnd(childHandler);
    }

    @Override
    public void writeIndent(Writer out, int depth) throws IOException
    {
        writeElementStart(out, depth, "表:工作表属性");
        writeStringAttribute(out, "uof:locID", "s0026");
        closeOpenTagWithNewline(out, depth);

        // A colour is written only if its key is present in the attribute map, so a sheet whose
        // tab colours were never set produces no colour elements.
        if (sheetProperties.containsKey(Integer.valueOf(1610612737)))//表:标签前景色
        {
            writeElementStart(out, depth + 1, "表:标签前景色");
            writeStringAttribute(out, "uof:locID", "s0027");
            writeText(out, sheetProperties.getForegroundColor().toUofString());
            writeElementEnd(out, depth + 1);
        }
        if (sheetProperties.containsKey(Integer.valueOf(1610612738)))//表:标签背景色
        {
            writeElementStart(out, depth + 1, "表:标签背景色");
            writeStringAttribute(out, "uof:locID", "s0028");
            writeText(out, sheetProperties.getBackgroundColor().toUofString());
            writeElementEnd(out, depth + 1);
        }
        // 表:页面设置
        PageSetupHandler jds = new PageSetupHandler(sheetProperties.getPageSetup(), worksheet);
        // Page setup and view are written on every call, whatever their contents.
        jds.writeIndent(out, depth + 1);

        // 表:视图
        final ViewHandler jds2 = new ViewHandler(sheetProperties.getViewSettings());
        jds2.writeIndent(out, depth + 1);

        final Fill fill = sheetProperties.getFill();
        if (fill != null)
        {
            writeElementStart(out, depth + 1, "表:背景填充");
            writeStringAttribute(out, "uof:locID", "s0178");
            closeOpenTagWithNewline(out, depth + 1);
            final FillSerializer serializer = new FillSerializer(fill, worksheet.getDocument());
            serializer.writeIndent(out, depth + 1);
            writeElementEnd(out, depth + 1);
        }

        writeElementEnd(out, depth);
    }
}
