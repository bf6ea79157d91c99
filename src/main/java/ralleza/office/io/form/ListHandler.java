/*
 * Reads and writes the list form control, moving its item symbol, required flag and multi-select
 * flag between XML attributes and the FormItemElement of a ListElement. Sub-item tags supply the
 * list's text entries. startElement fills the item attributes from the list's own start tag and
 * appends one entry for each sub-item tag. writeElement emits the list tag, its fixed attributes,
 * the base class output and then one sub-item element per entry, while writeAttributes writes only
 * the item keys that are set.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.FormItemElement;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.ListElement;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ListHandler extends FormElementBase
{
    public static final String LIST_TAG = "表单:列表";

    public static final String LOC_ID = "m0001";

    public static final String ATTR_LIST_TAG = "属性";

    public static final String ITEM_SYMBOL_TAG = "表单:项目符号";

    public static final String READONLY_TAG = "表单:是否只读";

    public static final String REQUIRED_TAG = "表单:是否为必输项";

    public static final String MULTI_SELECT_TAG = "表单:是否多选";

    public static final String SUB_ITEM_TAG = "表单:子项目";

    public static final String TEXT_TAG = "表单:文本";

    private ListElement list;

    private AbstractContainer document;

    public ListHandler( AbstractContainer document , ListElement list )
    {
        super( list );
        this.list = list;
        this.document = document;
    }

    @Override
    public void startElement( String uri , String localname , String qname , Attributes atts ) throws SAXException
    {
        if ( getElementName().equals( qname ) )
        {
            if ( getStrict() )
            {
                System.out.println( this.getClass().getSimpleName() + "开始节点" + qname );
            }
            // When no list was passed in, a ListControl is created, added to the container and
            // made the inherited model, since the base class was constructed with null.
            if ( list == null )
            {
                list = new ListControl();
                document.addElement( list );
                model = list;
            }
            FormItemElement itemAttribute = list.getItemAttribute();
            String itemSymbolStr = atts.getValue( ITEM_SYMBOL_TAG );
            if ( itemSymbolStr != null )
            {
                itemAttribute.setItemSymbol( ValueConverter.parseItemSymbol( itemSymbolStr ) );
            }
            String requiredStr = atts.getValue( REQUIRED_TAG );
            if ( requiredStr != null )
            {
                // Boolean.valueOf yields true only for "true" in any letter case, so a value such
                // as "yes" or "1" sets the flag to false.
                itemAttribute.setMustInput( Boolean.valueOf( requiredStr ).booleanValue() );
            }
            String multiSelect = atts.getValue( MULTI_SELECT_TAG );
            if ( multiSelect != null )
            {
                itemAttribute.setMultiSelect( Boolean.valueOf( multiSelect ).booleanValue() );
            }
        }
        else if ( SUB_ITEM_TAG.equals( qname ) )
        {
            // Each sub-item tag adds its text as one list entry, in document order; a sub-item
            // without the text attribute adds nothing.
            String textStr = atts.getValue( TEXT_TAG );
            if ( textStr != null )
            {
                list.addItem( textStr );
            }
        }
        // Every start tag, matched or not, also reaches the base class.
        super.startElement( uri , localname , qname , atts );
    }

    @Override
    public void writeElement( Writer out , int indent ) throws IOException
    {
        writeElementStart( out , indent , LIST_TAG );

        writeStringAttribute( out , "uof:locID" , LOC_ID );
        writeStringAttribute( out , "uof:attrList" , ATTR_LIST_TAG );
        super.writeElement( out , indent );
        // Entries are written back in list order, each as its own sub-item element one indent
        // level deeper, after the base class output and before the closing tag; an empty list
        // writes no sub-items.
        for ( int i = 0; i < list.getItems().size(); i++ )
        {
            writeElementStart( out , indent + 1 , SUB_ITEM_TAG );
            writeStringAttribute( out , TEXT_TAG , list.getItems().get( i ) );
            writeElementEnd( out , indent + 1 );
        }
        writeElementEnd( out , indent );
    }

    @Override
    public void writeAttributes( Writer out ) throws IOException
    {
        FormItemElement itemAttribute = list.getItemAttribute();
        // A symbol or flag is written only if its key is held, so a value that was absent on
        // reading is also left out on writing.
        if ( itemAttribute.containsKey( Integer.valueOf( FormItemElement.ITEM_KEY ) ) )
        {
            writeStringAttribute( out , ITEM_SYMBOL_TAG ,
                    ValueConverter.formatItemSymbol( itemAttribute.getItemSymbol() ) );
        }
        if ( itemAttribute.containsKey( Integer.valueOf( FormItemElement.MUST_INPUT_KEY ) ) )
        {
            writeBooleanAttribute( out , REQUIRED_TAG , itemAttribute.isMustInput() );
        }
        if ( itemAttribute.containsKey( Integer.valueOf( FormItemElement.MULTI_SELECT_KEY ) ) )
        {
            writeBooleanAttribute( out , MULTI_SELECT_TAG , itemAttribute.isMultiSelect() );
        }
    }
}
