/*
 * Parses the numbering part: each abstract numbering definition is handed to its own
 * AbstractNumberingHandler on the handler manager, and the id of the latest numbering instance is
 * kept; writing produces no output.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NumberingHandler extends XmlPart implements WpXmlConstants {

	public final static String NUMBERING_TAG = "w:numbering";
	public final static String ABSTRACT_NUM_ID_TAG = "w:abstractNumId";
	public final static String NUM_TAG = "w:num";
	public final static String NUM_ID_ATTR = "w:numId";
	public final static String VAL_ATTR = "w:val";

	/**
	 * Id of the most recent num tag; each later num tag overwrites it, with null when the
	 * attribute is absent.
	 */
	private String numId;
	

	private UofDocument dataPackage = null;

	public NumberingHandler(UofDocument doc) {
		this.dataPackage = doc;
	}

	@Override
	public void writeXml(Writer writer, int indent) throws IOException {

	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName());
			}
		} else if ("w:abstractNum".equalsIgnoreCase(qName)) {
			// The child is pushed before it receives this start tag, so the manager routes the
			// definition's inner tags to it, and its own root branch runs for this tag because its
			// element name is set to qName.
			AbstractNumberingHandler abHandler = new AbstractNumberingHandler(this.dataPackage);
			abHandler.setParent(this);
			abHandler.setElementName(qName);
			getManager().pushHandler(abHandler);
			
			abHandler.startElement(uri, localName, qName, attributes);
			
		} else if (NUM_TAG.equalsIgnoreCase(qName)) { 
			String id = attributes.getValue(NUM_ID_ATTR);
			this.numId = id;

		} else if (ABSTRACT_NUM_ID_TAG.equalsIgnoreCase(qName)) {
			String absNumid = attributes.getValue(VAL_ATTR);
			if (this.numId != null && absNumid != null){
				
			}

		}

	}

	@Override
	public void finishChild(XmlNodeHandler node) {
		
		super.finishChild(node);
	}
}
