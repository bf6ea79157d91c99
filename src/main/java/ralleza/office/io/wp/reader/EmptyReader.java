/*
 * A reader that does nothing: writeElement ignores its input and createElement returns null.
 */
package ralleza.office.io.wp.reader;

import ralleza.office.dom.XmlSerializer;
import ralleza.office.dom.uof.UofDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EmptyReader implements XmlSerializer {
	public final static String SECTION_TAG = "Section";

	@Override
	public Element createElement(Document doc) {
		return null;
	}

	@Override
	public void writeElement(Element element, UofDocument doc) {
	}

}
