/*
 * Reads a line control into a LineElement. It handles the end points, width and style in the
 * "view" section and delegates other view tags and all event tags to FormControlHandler. Start
 * tags switch the section in the same way as the other control handlers.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.LineElement;
import ralleza.office.dom.form.ValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LineHandler extends FormControlHandler {
	public static final String LINE_TAG2 = "line"	;
	
	/**
	 * The same object as the superclass control, kept with its LineElement type.
	 */
	private LineElement lineModel;
	
	public LineHandler(LineElement lineModel, FormDocument builder) {
		super(lineModel, builder);
		this.lineModel = lineModel;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Turns on text collection for every start tag before the section checks.
		super.startElement(uri, localName, qName, attributes);
		if(this.getElementName().equals(qName) ){
			if(getStrict())
				System.out.println(this.getClass().getName() + " start ele:" + qName);
		}
		else if("view".equals(qName)){
			super.setCurrentSection(qName);
		}
		else if("event".equals(qName)){
			super.setCurrentSection(qName);
		}
		else if("view".equals(getCurrentSection())){
			super.startElement(uri, localName, qName, attributes);
		}
		else if("event".equals(getCurrentSection())){
			super.startElement(uri, localName, qName, attributes);
		}
	}
	
	public void endElement(String uri, String localName, String qName)
			throws SAXException {		
		if ("view".equals(getCurrentSection())) {
			String text = null;
			
			// Names are matched case-sensitively, so "startPoint" and "endPoint" need that exact
			// capitalisation; the text is parsed by ValueConverter.parsePoint.
			if("startPoint".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
					lineModel.setStart(ValueConverter.parsePoint(text));
			}	
			else if("endPoint".equals(qName)){
				text = super.getCollectedText();
				if(text != null)
					lineModel.setEnd(ValueConverter.parsePoint(text));
			}	
			else if("linewidth".equals(qName)){
				text = super.getCollectedText();
				// The width is parsed as an integer and then widened to float, so "2" becomes 2.0f
				// while "1.5" throws NumberFormatException; width and style are both set on the
				// object returned by toAlignment().
				if(text != null)
				lineModel.toAlignment().setLineWidth((float) Integer.valueOf(text).intValue());
			}
			else if("linestyle".equals(qName)){
				text = super.getCollectedText();
				// The style name is mapped through ValueConverter before it is stored.
				if(text != null)
				lineModel.toAlignment().setLineStyle(ValueConverter.parseBorderType(text));
			}
			else
				super.endElement(uri, localName, qName);
		}
		else if("event".equals(getCurrentSection())){
			// Event tags are handed on whole; in the "none" section, the end tag is not forwarded
			// anywhere.
			super.endElement(uri, localName, qName);
		}
	}

	public void writeIndent(Writer writer, int indentType) throws IOException {
	}
	
	
}
