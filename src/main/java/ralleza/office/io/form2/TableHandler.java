/*
 * Reads and writes the table element. Its auto-resize flag moves between an XML attribute and the
 * TableNode's AutoResizeControl, and its table-row tags become TableRow children handled by
 * TableRowHandler. Parsing sets the flag from the table's own start tag and creates, registers and
 * feeds a row handler for each row tag. Writing opens the table tag, runs the base class output,
 * writes each row one indent level deeper and then closes the tag.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.AutoResizeControl;
import ralleza.office.dom.form.TableNode;
import ralleza.office.dom.form.TableRow;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 对应于uof格式中的“表单:表格_FF46”元素
 * 
 */
public class TableHandler extends ElementHandler
{
    public static final String TABLE_TAG = "表单:表格_FF46";

    public static final String AUTO_RESIZE_TAG = "表单:自动大小调整_FF48";

    public static final String COLUMN_WIDTH_SET_TAG = "表单:列宽集";

    public static final String COLUMN_WIDTH_TAG = "表单:列宽";

    private TableNode table;

    private AbstractContainer document;

    public TableHandler( AbstractContainer document, TableNode table )
    {
        super( table );
        this.table = table;
        this.document = document;
    }

    @Override
    public void startElement( String uri, String localname, String qname, Attributes atts ) throws SAXException
    {
        if ( getElementName().equals( qname ) )
        {
            if ( getStrict() )
            {
                System.out.println( this.getClass().getSimpleName() + "开始节点" + qname );
            }
            // A table created here is added to the container and becomes the inherited node, since
            // the base class was constructed with null.
            if ( table == null )
            {
                table = new TableNode();
                document.addElement( table );
                node = table;
            }
            AutoResizeControl autoResizeControl = table.getStyle();
            String autoResizeStr = atts.getValue( AUTO_RESIZE_TAG );
            if ( autoResizeStr != null )
            {
                // Only "true", in any letter case, turns auto-resize on; any other value stores
                // false.
                autoResizeControl.setAutoResize( Boolean.valueOf( autoResizeStr ).booleanValue() );
            }
        }
        else if ( "表单:表格行_FF49".equals( qname ) )
        {
            // Registering the row handler routes the row's later events to it, and the direct
            // startElement call lets it read this tag's attributes; the row is then appended as
            // the table's next child.
            TableRow r = new TableRow();
            TableRowHandler rowHandler = new TableRowHandler( r );
            rowHandler.setParent( this );
            rowHandler.setElementName( qname );
            this.getManager().register( rowHandler );
            rowHandler.startElement( uri, localname, qname, atts );
            table.addChild( r, null );
        }
        super.startElement( uri, localname, qname, atts );
    }

    @Override
    public void endElement( String uri, String localname, String qname ) throws SAXException
    {
        super.endElement( uri, localname, qname );
    }

    @Override
    public void writeElement( Writer out, int indent ) throws IOException
    {
        writeElementStart( out, indent, TABLE_TAG );
        super.writeElement( out, indent );
        // Rows are emitted in child order, each through a new TableRowHandler, between the base
        // class output and the closing tag.
        for ( int r = 0; r < table.getChildrenCount(); r++ )
        {
            TableRowHandler handler = new TableRowHandler( (TableRow) table.getChildAt( r ) );
            handler.writeElement( out, indent + 1 );
        }
        writeElementEnd( out, indent );
    }

    @Override
    public void writeAttributes( Writer out ) throws IOException
    {
        AutoResizeControl autoResizeControl = table.getStyle();
        // The attribute is written only when the auto-resize key is held, so a table read without
        // it is written without it.
        if ( autoResizeControl.containsKey( Integer.valueOf( AutoResizeControl.autoResizeKey ) ) )
        {
            writeBooleanAttribute( out, AUTO_RESIZE_TAG, autoResizeControl.isVisible() );
        }
    }
}
