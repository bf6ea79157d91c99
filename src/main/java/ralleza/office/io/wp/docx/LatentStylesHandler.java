/*
 * Writes a latent styles element whose default attributes are fixed literals, independent of the
 * document, and which has no exception children; parsing only prints a trace for the root tag in
 * strict mode.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LatentStylesHandler  extends XmlPart {
	
	public final static String LATENT_STYLES_TAG = "w:latentStyles";
	public final static String DEF_LOCKED_STATE_ATTR = "w:defLockedState";
	public final static String DEF_UI_PRIORITY_ATTR = "w:defUIPriority";
	public final static String DEF_SEMI_HIDDEN_ATTR = "w:defSemiHidden";
	public final static String DEF_UNHIDE_WHEN_USED_ATTR = "w:defUnhideWhenUsed";
	public final static String DEF_Q_FORMAT_ATTR = "w:defQFormat";
	public final static String COUNT_ATTR = "w:count";
	
	
	public final static String LSD_EXCEPTION_TAG = "w:lsdException";
	public final static String NAME_ATTR = "w:name";

	public final static String SEMI_HIDDEN_TAG = "w:semiHidden";
	public final static String UNHIDE_WHEN_USED_TAG = "w:unhideWhenUsed";
	public final static String Q_FORMAT_TAG = "w:qFormat";

	private UofDocument dataPackage = null;
	private String name;

	/**
	 * Keeps the document and takes its data package as the OPC package of this part.
	 */
	public LatentStylesHandler(UofDocument doc){
		this.dataPackage = doc;
		setOpcPackage(doc.getDataPackage());
	}

	@Override
	public void writeXml(Writer writer, int indent) throws IOException {
		// Every call writes the same start tag, attributes and end tag, so the output is identical
		// for every document.
		writeStartTag(writer, indent, LATENT_STYLES_TAG);
		
		writeAttribute(writer, DEF_LOCKED_STATE_ATTR, "0");
		writeAttribute(writer, DEF_UI_PRIORITY_ATTR, "99");
		writeAttribute(writer, DEF_SEMI_HIDDEN_ATTR, "1");
		writeAttribute(writer, DEF_UNHIDE_WHEN_USED_ATTR, "1");
		writeAttribute(writer, DEF_Q_FORMAT_ATTR, "0");
		writeAttribute(writer, COUNT_ATTR, "267");
		
		closeStartTag(writer, indent);
		
		writeEndTag(writer, indent);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Tag names are matched ignoring case, and nothing is recorded from the attributes.
		if (getElementName().equalsIgnoreCase(qName)){
			if (getStrict()){
				System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'" );
			}
			
		}
	
	}

}
