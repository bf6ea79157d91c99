/*
 * Parses a round element of form XML into a GraphShape and turns it into a drawable Shape2. The
 * view and event start tags select the current section. End tags in view set the line width and
 * line style, and other end tags in either section go to the inherited handler. createGraphObj
 * then copies the parsed line attributes and the model's bounds onto the new shape.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.ValueConverter;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.GraphShape;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RoundHandler extends FormControlHandler {
	/**
	 * Element tag name.
	 */
    public static final String TAG = "round";
    
    /**
     * The round shape resolved by the handler.
     */
    private GraphShape model;

    public RoundHandler(GraphShape model,FormDocument document){
    	super(model,document);
    	this.model = model;
    }

	/**
	 * Every start event first passes through the inherited startElement; a nested tag under the
	 * current view or event section is passed to it a second time.
	 */
	@Override
 	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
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
			// Graph type 13 is set on every end tag inside view, before the tag name is matched.
			model.setGraphType(13);
			String value=null;
			if ("linewidth".equals(qName)){
			// Here linewidth must be a whole number: 2 becomes 2.0f, while 1.5 throws
			// NumberFormatException from Integer.valueOf.
			value=super.getCollectedText();
			if (value!=null)
				model.getLineAttributes().setLineWidth((float)Integer.valueOf(value).intValue());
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
	 * Builds a drawing shape for the round shape.
	 */
	public DrawingContext createGraphObj() {
		Shape2 sp = new Shape2();
		sp.setName("Round");
		int shpType=19;
		sp.setShapeType(shpType);
		sp.getFormat().setLineColor(model.getLineAttributes().getColor());		
		sp.getFormat().setLineWidth(1.0F);
		// There is no try block around the line style here, so any exception from the model's line
		// attributes reaches the caller.
		sp.getFormat().setLineStyle((int)model.getLineAttributes().getLineStyle());
		sp.getFormat().setWidth(model.getBounds().getWidth());
		sp.getFormat().setHeight(model.getBounds().getHeight());
		sp.getFormat().setPathName("Round");
		return sp;
	}
}
