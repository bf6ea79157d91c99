/*
 * Reads a td element of form XML into a TableCell. The cell's attributes give its tab order,
 * position and size in points, a border built side by side, its alignment and its spans. The
 * cell's text is taken as a control id, which the FormRoot passed in looks up when the cell
 * closes, and a control that is found is added to the cell. The row handler creates this handler
 * and replays the td start event into it.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.graphics.Color2;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.LineStyle;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TableCellHandler extends FormControlHandler implements TablePart {
	/**
	 * Element tag name.
	 */
    public static final String TAG = "td";
    
    /**
     * The table cell resolved by the handler.
     */
    private ralleza.office.dom.form.TableCell model;
    
    /**
     * Resolves the ids found in cell text to controls; the same FormRoot is passed from the table
     * handler to the row handler and then to this one.
     */
    private FormRoot resolver;

    public TableCellHandler(ralleza.office.dom.form.TableCell model,FormDocument document,
    		FormRoot resolver){
    	super(model,document);
    	this.model = model;
    	this.resolver=resolver;
    }

	@Override
  	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
		// Collection is switched on for every start tag, but only the handler's own element reads
		// attributes; other start tags do nothing else.
		setCollecting(true);
		if (getElementName().equals(qName)) {
    		if(getStrict()){
            	System.out.println(this.getClass().getName() + " start ele:"
                        + qName);
        	}
    		super.setCollecting(true);
    		String value = null;
    		value = attributes.getValue("tabindex");
    		if (value != null) {
    			model.getCellProperties().setTabIndex(Integer.valueOf(value).intValue());
    		}
    		value = attributes.getValue("x");
    		if (value != null) {
    			// x, y, width and height pass through convertFloatToPoints before being stored;
    			// non-numeric text throws NumberFormatException from Float.valueOf.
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
    		// The border starts with every side and diagonal off. Each frame attribute equal to
    		// exactly 1 adds a thin line, colored from bordercolor when present. For example,
    		// frameLeft=1, frameTop=0 and frameBottom=true give a left side only.
    		ralleza.office.dom.uof.Border newborder=Border.newWithSidesAndDiagonals(false, false, false,
    				false, false, false);
    		String bordercolor=attributes.getValue("bordercolor");
    		boolean isBorder=false;
    		if ("1".equals(attributes.getValue("frameLeft"))){
    			LineStyle line=LineStyle.createThin();
    			if (bordercolor!=null)
    			line.setColor(Color2.parse(bordercolor));
    			newborder.setLeft(line);
    			isBorder=true;
    		}if ("1".equals(attributes.getValue("frameRight"))){
    			LineStyle line=LineStyle.createThin();
    			if (bordercolor!=null)
    			line.setColor(Color2.parse(bordercolor));
    			newborder.setRight(line);
    			isBorder=true;
    		}if ("1".equals(attributes.getValue("frameTop"))){
    			LineStyle line=LineStyle.createThin();
    			if (bordercolor!=null)
    			line.setColor(Color2.parse(bordercolor));
    			newborder.setTop(line);
    			isBorder=true;
    		}if ("1".equals(attributes.getValue("frameBottom"))){
    			LineStyle line=LineStyle.createThin();
    			if (bordercolor!=null)
    			line.setColor(Color2.parse(bordercolor));
				newborder.setBottom(line);
    			isBorder=true;
    		}
    		// The frame is set only when at least one side was turned on, so a cell with no frame
    		// attribute set to 1 keeps the frame it already had.
    		if (isBorder)
				model.getCellProperties().setFrame(newborder);
			value=attributes.getValue("align");
    		if (value!=null){
    			model.getCellProperties().setHorizontalAlign(ValueConverter.parseHorizontalAlignment(value));
    		}
			value=attributes.getValue("valign");
    		if (value!=null){
    			model.getCellProperties().setVerticalAlign(ValueConverter.parseVerticalAlignment(value));
    		}value=attributes.getValue("rowspan");
    		if (value!=null){
    			// rowspan and colspan must be decimal integers, and they are stored as parsed.
    			model.getCellProperties().setRowSpan(Integer.valueOf(value).intValue());
    		}value=attributes.getValue("colspan");
    		if (value!=null){
    			model.getCellProperties().setColSpan(Integer.valueOf(value).intValue());
    		}
        } 
        
    	
	}

	@Override
  	public void endElement(String uri, String localName, String qName) throws SAXException {

		// the collected text of the cell is the id of the control it holds
		if (getElementName().equals(qName)) {
    		String elementID = super.getCollectedText();
        	// An id that resolves to no control is skipped without error, which leaves the cell
        	// empty; the inherited endElement still runs for every end tag.
        	FormControl cmd=resolver.findElement(elementID);
        	if (cmd!=null){
        		model.addElement(cmd);
        	}
    	}
		super.endElement(uri, localName, qName);
	}

	/**
	 * Overrides the inherited indentation output with a body that writes nothing.
	 */
	@Override
	public void writeIndent(Writer buffer, int level) throws IOException {

	}
}
