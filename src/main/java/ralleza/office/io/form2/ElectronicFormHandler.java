/*
 * Reads and writes the element named by ELECTRONIC_FORM_TYPE_TAG, moving the toolbar name, JAR
 * list and main class between XML attributes and the ToolbarControl of a TextControl. startElement
 * fills those fields from the element's own start tag and, when no TextControl was given, first
 * creates one and adds it to the container. writeElement wraps the base class output in the
 * element tag, and writeAttributes emits only the fields whose keys are set.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.TextControl;
import ralleza.office.dom.form.ToolbarControl;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 电子表格
 * 
 */
public class ElectronicFormHandler extends ElementHandler
{
    public static final String ELECTRONIC_FORM_TYPE_TAG = "表单:电子表格类型";

    public static final String TOOLBAR_TAG = "表单:工具栏_FFBF";

    public static final String JAR_LIST_TAG = "表单:JAR列表_FFC0";

    public static final String MAIN_CLASS_TAG = "表单:调用主类";

    private TextControl form;

    private AbstractContainer document;

    public ElectronicFormHandler( AbstractContainer document, TextControl form )
    {
        super( form );
        this.form = form;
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
            // With no form supplied, a new TextControl is added to the container and set as the
            // inherited node, because the base class was constructed with null.
            if ( form == null )
            {
                form = new TextControl();
                document.addElement( form );
                node = form;
            }
            ToolbarControl toolbarControl = form.getToolbarControl();
            // Each value is copied as plain text and only when present, so a missing attribute
            // keeps whatever the control already held.
            String toolbarStr = atts.getValue( TOOLBAR_TAG );
            if ( toolbarStr != null ) toolbarControl.setToolbarName( toolbarStr );
            String jarListStr = atts.getValue( JAR_LIST_TAG );
            if ( jarListStr != null ) toolbarControl.setJarList( jarListStr );
            String mainClassStr = atts.getValue( MAIN_CLASS_TAG );
            if ( mainClassStr != null ) toolbarControl.setMainClass( mainClassStr );
        }
        // Every start tag, matched or not, is also passed to the base class.
        super.startElement( uri, localname, qname, atts );
    }

    @Override
    public void writeElement( Writer out, int indent ) throws IOException
    {
        writeElementStart( out, indent, ELECTRONIC_FORM_TYPE_TAG );
        super.writeElement( out, indent );
        writeElementEnd( out, indent );
    }

    @Override
    public void writeAttributes( Writer out ) throws IOException
    {
        ToolbarControl toolbarControl = form.getToolbarControl();
        // Fields that were never set are skipped, so a form read without a JAR list is written
        // without that attribute.
        if ( toolbarControl.containsKey( Integer.valueOf( ToolbarControl.toolbarKey ) ) )
        {
            writeStringAttribute( out, TOOLBAR_TAG, toolbarControl.getToolbarName() );
        }
        if ( toolbarControl.containsKey( Integer.valueOf( ToolbarControl.jarListKey ) ) )
        {
            writeStringAttribute( out, JAR_LIST_TAG, toolbarControl.getJarList() );
        }
        if ( toolbarControl.containsKey( Integer.valueOf( ToolbarControl.mainClassKey ) ) )
        {
            writeStringAttribute( out, MAIN_CLASS_TAG, toolbarControl.getMainClass() );
        }
    }

}
