/*
 * Reads and writes the hyperlink element of a form, moving its link address and target between XML
 * attributes and the LinkElement held by a TextElement. startElement fills that LinkElement from
 * the handler's own start tag and, when no TextElement was passed in, first creates one and adds
 * it to the container. On output, writeElement emits the tag with its fixed attributes around the
 * base class output, and writeAttributes writes only the link keys that are set.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.LinkElement;
import ralleza.office.dom.form.TextElement;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HyperlinkHandler extends FormElementBase
{
    public static final String HYPERLINK_TAG = "表单:超链接";

    public static final String LOC_ID = "m0001";

    public static final String ATTR_LIST_TAG = "属性";

    public static final String LINK_ADDRESS_TAG = "表单:链接地址";

    public static final String TARGET_TAG = "表单:目标";

    private TextElement hyperlink;

    private AbstractContainer document;

    public HyperlinkHandler( AbstractContainer document , TextElement hyperlink )
    {
        super( hyperlink );
        this.hyperlink = hyperlink;
        this.document = document;
    }

    @Override
    public void startElement( String uri , String localname , String qname , Attributes atts ) throws SAXException
    {
        // Only the handler's own start tag carries link attributes; any other tag goes straight to
        // the base class below.
        if ( getElementName().equals( qname ) )
        {
            if ( getStrict() )
            {
                System.out.println( this.getClass().getSimpleName() + "开始节点" + qname );
            }
            // With no TextElement supplied, a new one is added to the container and the inherited
            // model field is pointed at it, because the base class was constructed with null.
            if ( hyperlink == null )
            {
                hyperlink = new TextElement();
                document.addElement( hyperlink );
                model = hyperlink;
            }
            LinkElement linkElement = hyperlink.getLinkAttribute();

            // Each attribute is applied only when present, so an absent one leaves the link's
            // earlier value untouched.
            String addressStr = atts.getValue( LINK_ADDRESS_TAG );
            if ( addressStr != null )
            {
                linkElement.setAddress( addressStr );
            }
            String targetStr = atts.getValue( TARGET_TAG );
            if ( targetStr != null )
            {
                linkElement.setTargetType( ValueConverter.parseTargetType( targetStr ) );
            }
        }
        super.startElement( uri , localname , qname , atts );
    }

    @Override
    public void writeElement( Writer out , int indent ) throws IOException
    {
        writeElementStart( out , indent , HYPERLINK_TAG );

        // The fixed locID and attrList attributes are written right after the tag is opened, ahead
        // of whatever the base class writes.
        writeStringAttribute( out , "uof:locID" , LOC_ID );
        writeStringAttribute( out , "uof:attrList" , ATTR_LIST_TAG );
        super.writeElement( out , indent );
        writeElementEnd( out , indent );
    }

    @Override
    public void writeAttributes( Writer out ) throws IOException
    {
        LinkElement linkElement = hyperlink.getLinkAttribute();
        // A key the LinkElement does not hold produces no attribute at all rather than an empty
        // one.
        if ( linkElement.containsKey( Integer.valueOf( LinkElement.ADDRESS_KEY ) ) )
        {
            writeStringAttribute( out , LINK_ADDRESS_TAG , linkElement.getAddress() );
        }
        if ( linkElement.containsKey( Integer.valueOf( LinkElement.TARGET_KEY ) ) )
        {
            writeStringAttribute( out , TARGET_TAG , ValueConverter.formatTargetType( linkElement.getTargetType() ) );
        }
    }
}
