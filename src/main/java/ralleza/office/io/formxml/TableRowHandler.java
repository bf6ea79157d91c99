/*
 * Reads a tr element into a TableRow. The row's own start tag gives its position and size in
 * points. Each td start tag creates a TableCell with a TableCellHandler that shares the document
 * and FormRoot. Cells are added to the row in document order.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.form.TableCell;
import ralleza.office.dom.form.TableRow;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TableRowHandler extends FormControlHandler {
	/**
	 * Element tag name.
	 */
    public static final String TAG = "tr";
    
    /**
     * The table row resolved by the handler.
     */
    private TableRow model;
    
    private FormRoot resolver;

    public TableRowHandler(TableRow model,FormDocument document,
    		FormRoot resolver){
    	super(model,document);
    	this.model = model;
    	this.resolver=resolver;
    }

	@Override
  	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
		// The own element name is tr, as set by TableHandler before the start event is replayed
		// here.
		if (getElementName().equals(qName)) {
    		if(getStrict()){
            	System.out.println(this.getClass().getName() + " start ele:"
                        + qName);
        	}
    		super.startElement(uri, localName, qName, attributes);
    		String value = null;
    		value = attributes.getValue("x");
    		if (value != null) {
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
            
        } 
        // This check is separate from the branch above; since TableHandler sets the element name
        // to tr, a tag matches at most one of the two.
        if("td".equals(qName)) {			
			TableCell cell=new TableCell();			
			TableCellHandler handler=new TableCellHandler(cell,document,resolver);
			handler.setParent(this);
			handler.setElementName(qName);
			// The cell handler is pushed first and then given the same td event, so it reads the
			// cell's attributes before the cell is added to the row.
			getManager().pushHandler(handler);
			handler.startElement(uri, localName, qName,attributes);
			model.addCell(cell);			
		}
    	
	}

	/**
	 * End events are passed straight to the inherited handler.
	 */
	@Override
  	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer buffer, int level) throws IOException {

	}
}
