/*
 * Reads and writes one text style element. During parsing, the element's own attributes give the
 * id and name of textStyle, and each paragraph style child is handed to a new ParaStyleHandler
 * pushed onto the handler stack. During writing, the id and name come from textStyle, and the
 * children are the paragraph styles of every resource container in the document that has elements
 * and paragraph styles.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.page.GroupShape;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TextStyleIo extends XmlPart implements WpXmlConstants
{
    public static final String  TEXT_STYLE_TAG = 
        "式样:文本式样_9914";
    public static final String ID_ATTR = "标识符_9909";
    public static final String NAME_ATTR = "名称_990A";
    public static final String PARAGRAPH_STYLE_TAG = 
        "式样:段落式样_9905";

    /**
     * Source of the resource containers walked by write; it is also passed to each
     * ParaStyleHandler.
     */
    private UofDocument document = null;
    private GroupShape textStyle = null;
    
    public TextStyleIo(UofDocument document)
    {
        this.document = document;
    }

    public TextStyleIo(UofDocument document,
                        GroupShape textStyle)
    {
        this.document = document;
        this.textStyle = textStyle;
    }

    @Override
    public void startElement(
            String uri, 
            String localName,
            String qName, 
            Attributes attributes
           ) 
        throws SAXException
    {
        // Id and name are stored on textStyle, which must be non-null here; the one-argument
        // constructor leaves it null.
        if(getTagName().equalsIgnoreCase(qName))
        {
            if(isDebug())
            {
                System.out.println(getClass().getSimpleName() 
                   + "开始解析");
            }
            String id = attributes.getValue(ID_ATTR);
            if(id != null)
            {
                textStyle.setId(id);
            }
            
            String name = attributes.getValue(NAME_ATTR);
            if(name != null)
            {
                textStyle.setName(name);
            }
            
        }
        else if(PARAGRAPH_STYLE_TAG.equalsIgnoreCase(qName))
        {
            // The handler gets no style object here and is given this handler's tag name rather
            // than qName.
            ParaStyleHandler dpsh = new ParaStyleHandler(
                                                    null, 
                                                    document
                                                    );
            dpsh.setParent(this);
            dpsh.setTagName(getTagName());
            
            // The handler is pushed first and then sent the current start event directly, because
            // it was created only after this event was delivered.
            getHandlerStack().push(dpsh);
            dpsh.startElement(uri, localName, qName, attributes);
        }
    }

    /**
     * Each text style written this way lists the paragraph styles of all the document's
     * containers, whichever text style it is.
     */
    @Override
    public void write(Writer writer, int indent) 
        throws IOException
    {
        writeStartTag(writer, indent, TEXT_STYLE_TAG);
        // textStyle must be set before writing, as its id and name are always written.
        writeAttribute(writer, ID_ATTR, textStyle.getId());
        writeAttribute(writer, NAME_ATTR, textStyle.getName());
        closeStartTag(writer, indent);

        // A container with a null or empty element list, or with no paragraph styles, is skipped;
        // getParagraphStyles() must not return null.
        List l = document.getResourceContainers();
        UOFResourceCollection rc;
        for(Iterator<UOFResourceCollection> iter = l.iterator(); iter.hasNext();)
        {
            rc = iter.next();
            if(rc.getElementList() == null || rc.getElementList().isEmpty())
            {
                continue;
            }
            
            List s = rc.getParagraphStyles();
            if(s.isEmpty())
            {
                continue;
            }
           
            NormalStyle style;
            for(int i = 0; i < s.size(); i++)
            {
                // Each entry must be a NormalStyle, or the cast throws ClassCastException.
                style = (NormalStyle)s.get(i);
                // A fresh handler per style, parented to this one, writes that style one indent
                // level deeper.
                ParaStyleHandler oph = new ParaStyleHandler(style, document);
                oph.setParent(this);
                
                oph.write(writer, indent + 1);
            }
            
        }
        
        writeEndTag(writer, indent);       
    }

}
