/*
 * Reads and writes the repeat table element, mapping its twelve attributes onto fields of the
 * RepeatTable's AddItemControl and handling its table rows through TableRowHandler. On parsing,
 * the table's own start tag fills the control. Each table-row start tag gets a fresh TableRow and
 * a handler, which is registered with the manager so the row's later events reach it. On output,
 * the table tag wraps the base class output and one row element per child, and writeAttributes
 * writes back only the control fields that are set.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.AddItemControl;
import ralleza.office.dom.form.RepeatTable;
import ralleza.office.dom.form.TableRow;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 对应于uof格式中的“表单:重复表_FFAE”元素
 * 
 */
public class RepeatTableHandler extends ElementHandler
{
    public static final String REPEAT_TABLE_TAG = "表单:重复表_FFAE";

    public static final String COLUMN_COUNT_TAG = "表单:列数_FFAF";

    public static final String ROW_COUNT_TAG = "表单:行数_FFB0";

    public static final String BORDER_TYPE_TAG = "表单:边界类型_FFB1";

    public static final String LOOP_AREA_HEIGHT_TAG = "表单:循环域高_FFB2";

    public static final String TITLE_AREA_HEIGHT_TAG = "表单:标题域高_FFB3";

    public static final String MAX_ROWS_TAG = "表单:最大行数_FFB4";

    public static final String ALLOW_PAGE_BREAK_TAG = "表单:是否允许分页_FFB5";

    public static final String NEED_REPEAT_TAG = "表单:是否需要重复_FFB6";

    public static final String SHOW_TITLE_TAG = "表单:显示标题_FFB7";

    public static final String RELATED_HEADER_TAG = "表单:关联表头_FFB8";

    public static final String EXPRESSION_TAG = "表单:表达式_FFB9";

    public static final String ADD_ITEM_TAG = "表单:添加项标签";

    /**
     * Null until startElement creates it, when the handler was constructed without a table; parsed
     * rows are appended to it.
     */
    private RepeatTable repeatTable;

    private AbstractContainer document;

    public RepeatTableHandler( AbstractContainer document, RepeatTable repeatTable )
    {
        super( repeatTable );
        this.repeatTable = repeatTable;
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
            // Without a supplied table, a new one is added to the container and set as the
            // inherited node so the base class works on it.
            if ( repeatTable == null )
            {
                repeatTable = new RepeatTable();
                document.addElement( repeatTable );
                node = repeatTable;
            }
            AddItemControl addItemControl = repeatTable.getAddItemControl();

            // The attributes are stored in AddItemControl fields whose names differ from the tags:
            // the column count goes into sizeMode, the row count into alignMode, and so on down
            // the list. writeAttributes reads the same fields back under the same tags, so this
            // pairing has to match on both sides.
            String columnCountStr = atts.getValue( COLUMN_COUNT_TAG );
            if ( columnCountStr != null )
            {
                // Integer.valueOf accepts only whole numbers, so a count such as "3.0" throws
                // NumberFormatException out of startElement.
                addItemControl.setSizeMode( Integer.valueOf( columnCountStr ).intValue() );
            }
            String rowCountStr = atts.getValue( ROW_COUNT_TAG );
            if ( rowCountStr != null )
            {
                addItemControl.setAlignMode( Integer.valueOf( rowCountStr ).intValue() );
            }
            String borderTypeStr = atts.getValue( BORDER_TYPE_TAG );
            if ( borderTypeStr != null )
            {
                addItemControl.setLineStyle( ValueConverter.parseBorderType( borderTypeStr ) );
            }
            String loopAreaHeightStr = atts.getValue( LOOP_AREA_HEIGHT_TAG );
            if ( loopAreaHeightStr != null )
            {
                // Heights may be decimal: the text is parsed as a double and rounded, so "12.6"
                // becomes 13 and "12.4" becomes 12, and the rounded whole number is what gets
                // written back.
                addItemControl.setSpacing( (int) Math.round( Double.parseDouble( loopAreaHeightStr ) ) );
            }
            String titleAreaHeightStr = atts.getValue( TITLE_AREA_HEIGHT_TAG );
            if ( titleAreaHeightStr != null )
            {
                addItemControl.setPaddingTop( (int) Math.round( Double.parseDouble( titleAreaHeightStr ) ) );
            }
            String maxRowsStr = atts.getValue( MAX_ROWS_TAG );
            if ( maxRowsStr != null )
            {
                addItemControl.setPaddingBottom( Integer.valueOf( maxRowsStr ).intValue() );
            }
            String allowPageBreakStr = atts.getValue( ALLOW_PAGE_BREAK_TAG );
            if ( allowPageBreakStr != null )
            {
                // Boolean.valueOf gives true only for "true" in any letter case, so any other text
                // stores false.
                addItemControl.setVisible( Boolean.valueOf( allowPageBreakStr ).booleanValue() );
            }
            String needRepeatStr = atts.getValue( NEED_REPEAT_TAG );
            if ( needRepeatStr != null )
            {
                addItemControl.setLocked( Boolean.valueOf( needRepeatStr ).booleanValue() );
            }
            String showTitleStr = atts.getValue( SHOW_TITLE_TAG );
            if ( showTitleStr != null )
            {
                addItemControl.setEnabled( Boolean.valueOf( showTitleStr ).booleanValue() );

            }
            String relatedHeaderStr = atts.getValue( RELATED_HEADER_TAG );
            if ( relatedHeaderStr != null )
            {
                addItemControl.setItemText( relatedHeaderStr );
            }
            String expressionStr = atts.getValue( EXPRESSION_TAG );
            if ( expressionStr != null )
            {
                addItemControl.setItemLabel( expressionStr );
            }
            String addItemLabelStr = atts.getValue( ADD_ITEM_TAG );
            if ( addItemLabelStr != null )
            {
                addItemControl.setItemName( addItemLabelStr );
            }
        }
        else if ( "表单:表格行_FF49".equals( qname ) )
        {
            // A table row gets its own model and handler. The handler is registered with the
            // manager so events inside the row are routed to it, and it is called directly with
            // this start tag so it also reads the tag's attributes. The row is then appended to
            // the table in document order.
            TableRow r = new TableRow();
            TableRowHandler rowHandler = new TableRowHandler( r );
            rowHandler.setParent( this );
            rowHandler.setElementName( qname );
            this.getManager().register( rowHandler );
            rowHandler.startElement( uri, localname, qname, atts );
            repeatTable.addChild( r, null );
        }
        // The base class sees every start tag, including row tags already handed to the row
        // handler.
        super.startElement( uri, localname, qname, atts );
    }

    @Override
    public void writeElement( Writer out, int indent ) throws IOException
    {
        writeElementStart( out, indent, REPEAT_TABLE_TAG );
        super.writeElement( out, indent );
        // Rows are written in child order, each by a fresh TableRowHandler one indent level
        // deeper; the cast relies on the children being TableRow objects, as startElement adds
        // them.
        for ( int r = 0; r < repeatTable.getChildrenCount(); r++ )
        {
            TableRowHandler handler = new TableRowHandler( (TableRow) repeatTable.getChildAt( r ) );
            handler.writeElement( out, indent + 1 );
        }

        writeElementEnd( out, indent );
    }

    @Override
    public void writeAttributes( Writer out ) throws IOException
    {
        AddItemControl addItemControl = repeatTable.getAddItemControl();
        // Each attribute is written only when its key is present; whole-number fields go out
        // through writeLongAttribute, and the border type is turned back into text by
        // ValueConverter.
        if ( addItemControl.containsKey( Integer.valueOf( AddItemControl.sizeMode ) ) )
        {
            writeLongAttribute( out, COLUMN_COUNT_TAG, addItemControl.getSizeMode() );
        }
        if ( addItemControl.containsKey( Integer.valueOf( AddItemControl.alignMode ) ) )
        {
            writeLongAttribute( out, ROW_COUNT_TAG, addItemControl.getAlignMode() );
        }
        if ( addItemControl.containsKey( Integer.valueOf( AddItemControl.lineStyle ) ) )
        {
            writeStringAttribute( out, BORDER_TYPE_TAG, ValueConverter.formatBorderType( addItemControl.getLineStyle() ) );
        }
        if ( addItemControl.containsKey( Integer.valueOf( AddItemControl.spacing ) ) )
        {
            writeLongAttribute( out, LOOP_AREA_HEIGHT_TAG, addItemControl.getSpacing() );
        }
        if ( addItemControl.containsKey( Integer.valueOf( AddItemControl.paddingTop ) ) )
        {
            writeLongAttribute( out, TITLE_AREA_HEIGHT_TAG, addItemControl.getPaddingTop() );
        }
        if ( addItemControl.containsKey( Integer.valueOf( AddItemControl.paddingBottom ) ) )
        {
            writeLongAttribute( out, MAX_ROWS_TAG, addItemControl.getPaddingBottom() );
        }
        if ( addItemControl.containsKey( Integer.valueOf( AddItemControl.visible ) ) )
        {
            writeBooleanAttribute( out, ALLOW_PAGE_BREAK_TAG, addItemControl.getVisible() );
        }
        if ( addItemControl.containsKey( Integer.valueOf( AddItemControl.locked ) ) )
        {
            writeBooleanAttribute( out, NEED_REPEAT_TAG, addItemControl.getLocked() );
        }
        if ( addItemControl.containsKey( Integer.valueOf( AddItemControl.enabled ) ) )
        {
            writeBooleanAttribute( out, SHOW_TITLE_TAG, addItemControl.getEnabled() );
        }
        if ( addItemControl.containsKey( Integer.valueOf( AddItemControl.itemText ) ) )
        {
            writeStringAttribute( out, RELATED_HEADER_TAG, addItemControl.getItemText() );
        }
        if ( addItemControl.containsKey( Integer.valueOf( AddItemControl.itemLabel ) ) )
        {
            writeStringAttribute( out, EXPRESSION_TAG, addItemControl.getItemLabel() );
        }
        if ( addItemControl.containsKey( Integer.valueOf( AddItemControl.itemName ) ) )
        {
            writeStringAttribute( out, ADD_ITEM_TAG, addItemControl.getItemName() );
        }
    }

}
