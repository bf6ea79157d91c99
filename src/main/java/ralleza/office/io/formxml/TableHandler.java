/*
 * Reads a table element of form XML into a TableNode and builds its rows. On the table's own start
 * tag it applies the id, tab index, position and size. Each tr start tag creates a TableRow with
 * its own TableRowHandler, which gets the same document and FormRoot and is pushed to the handler
 * manager. Rows are added to the table in the order their tags appear.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.form.TableNode;
import ralleza.office.dom.form.TableRow;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TableHandler extends FormControlHandler implements TablePart {
	/**
	 * Element tag name.
	 */
    public static final String TAG = "table";
    
    /**
     * The table resolved by the handler.
     */
    private TableNode model;
    
    /**
     * Passed down to each row handler and from there to the cell handlers, which use it to turn
     * cell text into controls.
     */
    private FormRoot resolver;

    public TableHandler(TableNode model,FormDocument document,
    		FormRoot resolver){
    	super(model,document);
    	this.model = model;
    	this.resolver=resolver;
    }

	@Override
  	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
		if (getElementName().equals(qName)) {
    		if(getStrict()){
            	System.out.println(this.getClass().getName() + " start ele:"
                        + qName);
        	}
    		// The inherited startElement runs only for the table's own tag, after the strict-mode
    		// trace.
    		super.startElement(uri, localName, qName, attributes);
    		String value = null;
    		value = attributes.getValue("bgpic");
    		if (value != null) {
    		}
    		value = attributes.getValue("bordercolor");
    		if (value != null) {
    		}
    		value = attributes.getValue("bordercolordark");
    		if (value != null) {
    		}
    		value = attributes.getValue("bordercolorlight");
    		if (value != null) {
    		}
    		value = attributes.getValue("cellpadding");
    		if (value != null) {
    		}
    		value = attributes.getValue("cellspacing");
    		if (value != null) {
    		}
    		value = attributes.getValue("columncount");
    		if (value != null) {
    		}
    		value = attributes.getValue("id");
    		if (value != null) {
    			model.setId(value);
    		}
    		value = attributes.getValue("rowcount");
    		if (value != null) {
    		}

    		value = attributes.getValue("tabindex");
    		if (value != null) {
    			model.getStyle().setTabIndex(Integer.valueOf(value).intValue());
    		}
    		value = attributes.getValue("x");
    		if (value != null) {
    			// Position and size values go through convertFloatToPoints before they are stored;
    			// non-numeric text throws NumberFormatException.
    			model.setX(convertFloatToPoints(Float.valueOf(value).floatValue()));
    		}
    		value = attributes.getValue("y");
    		if (value != null) {
    			model.setY(convertFloatToPoints(Float.valueOf(value).floatValue()));
    		}
    		value = attributes.getValue("width");
    		if (value != null) {
    			model.setWidth(convertFloatToPoints(Float.valueOf(value).floatValue()));
    		}
    		value = attributes.getValue("height");
    		if (value != null) {
    			model.setHeight(convertFloatToPoints(Float.valueOf(value).floatValue()));
    		}		
            
        } else if("tr".equals(qName)){	
			// The row handler gets its parent, the element name tr and its place on the manager
			// before the start event is replayed into it. Its own-element check therefore matches,
			// and it reads the row's x, y, width and height from this event.
			TableRow row = new TableRow();
			TableRowHandler handler=new TableRowHandler(row,document,resolver);
			handler.setParent(this);
			handler.setElementName(qName);
			getManager().pushHandler(handler);
			handler.startElement(uri, localName, qName,attributes);
			// Start tags other than the table's own and tr are ignored by this handler.
			model.addChild(row,null);
		}
	}

	/**
	 * End events go only to the inherited handler; no row bookkeeping happens when the table
	 * closes.
	 */
	@Override
  	public void endElement(String uri, String localName, String qName) throws SAXException {

		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer buffer, int level) throws IOException {

	}
}
