/*
 * Parses a rectangle element of form XML into a GraphShape and turns that shape into a drawable
 * Shape2. The view and event start tags pick the current section. End tags in view fill in the
 * line width and line style, and other end tags in either section go to the inherited handler.
 * createGraphObj reads the line attributes and bounds gathered this way, so its result reflects
 * the parsed element only after parsing has finished.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.ValueConverter;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.GraphShape;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RectangleHandler extends FormControlHandler {
	/**
	 * Element tag name.
	 */
    public static final String TAG = "rectangle";
    
    /**
     * The rectangle shape resolved by the handler.
     */
    private GraphShape model;

    public RectangleHandler(GraphShape model,FormDocument document){
    	super(model,document);
    	this.model = model;
    }

	/**
	 * Text collection is switched on directly for every start tag; the inherited startElement is
	 * called only for nested tags under the current view or event section.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
		
		setCollecting(true);
		if (getElementName().equals(qName)) {
    		if(getStrict()){
            	System.out.println(this.getClass().getName() + " start ele:"
                        + qName);
        	}
            
        } else if ("view".equals(qName)) {
			super.setCurrentSection(qName);
		}else if ("event".equals(qName)) {
			super.setCurrentSection(qName);
		}else if ("view".equals(getCurrentSection())) {
			super.startElement(uri, localName, qName, attributes);
		}else if ("event".equals(getCurrentSection())) {
			super.startElement(uri, localName, qName, attributes);
		}
		
    	
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

      if ("view".equals(getCurrentSection())){
			// The graph type is set to 12 on each end tag inside view, before the tag name is
			// checked, so any child of view leaves the type at 12.
			model.setGraphType(12);
			String value=null;
			if ("linewidth".equals(qName)){
			// Float.valueOf accepts decimals, so linewidth 1.5 is stored as 1.5f; non-numeric text
			// throws NumberFormatException.
			value=super.getCollectedText();
			if (value!=null)
				model.getLineAttributes().setLineWidth(Float.valueOf(value).floatValue());
			}else if ("linestyle".equals(qName)){
			value=super.getCollectedText();
			if (value!=null)
			model.getLineAttributes().setLineStyle(ValueConverter.parseBorderType(value));
			}
			else
				super.endElement(uri, localName, qName);
			}
		else if ("event".equals(getCurrentSection())){
			super.endElement(uri, localName, qName);
		}
	}
	
	/**
	 * Builds a drawing shape for the rectangle.
	 */
	public DrawingContext createGraphObj() {
		Shape2 sp = new Shape2();
		sp.setName("Rectangle");
		sp.setShapeType(11);
		// The line color comes from the model, while the line width is the constant 1.0; width and
		// height are copied from the model's bounds.
		sp.getFormat().setLineColor(model.getLineAttributes().getColor());		
		sp.getFormat().setLineWidth(1.0F);
		int style=0;
		// If reading or applying the line style throws, the exception is discarded and the shape
		// keeps the line style Shape2 starts with.
		try{ 
			style=model.getLineAttributes().getLineStyle();
			sp.getFormat().setLineStyle((
					style));
		}catch(Exception e){
			
		}
		sp.getFormat().setWidth(model.getBounds().getWidth());
		sp.getFormat().setHeight(model.getBounds().getHeight());
		sp.getFormat().setPathName("Rect");
		return sp;
	}
}
