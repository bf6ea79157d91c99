/*
 * Handles the text style set element. During parsing, it ignores its own start tag and delegates
 * each text style child to a new TextStyleIo on the handler stack. During writing, it emits the
 * set as a start tag, closed and then ended, with no child elements.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.page.GroupShape;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TextStyleSetIo extends XmlPart implements WpXmlConstants
{
    public static final String  TEXT_STYLE_SET_TAG = 
        "式样:文本式样集_9913";

    private List<NamedNode> styles;

    public TextStyleSetIo(List<NamedNode> styles)
    {
        this.styles = styles;
    }

    /**
     * Passed to every TextStyleIo created in startElement; it stays null when the list constructor
     * is used.
     */
    private UofDocument document = null;
    public TextStyleSetIo(UofDocument document)
    {
        this.document = document;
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
        if(this.getTagName().equals(qName))
        {
            if(isDebug())
            {
                System.out.println(getClass().getSimpleName() 
                   + "开始解析'" + getTagName() + "'");
            }
            
        }
        else if("式样:文本式样_9914".equalsIgnoreCase(qName))
        {
            // A new GroupShape gives the child a non-null textStyle to receive the id and name;
            // the literal matched above is the same string as TextStyleIo.TEXT_STYLE_TAG.
            TextStyleIo tsi = new TextStyleIo(document, new GroupShape());
            tsi.setParent(this);
            tsi.setTagName(qName);
            
            getHandlerStack().push(tsi);
            tsi.startElement(uri, localName, qName, attributes);
        }
    }
    
    @Override
    public void write(Writer writer, int indent) 
        throws IOException
    { 
        writeStartTag(writer, indent, TEXT_STYLE_SET_TAG);
        closeStartTag(writer, indent);
        
        writeEndTag(writer, indent);
    }
}
