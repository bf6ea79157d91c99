/*
 * Pairs building a DOM Element from a Document with writing an Element into a UofDocument.
 */
package ralleza.office.dom;

import ralleza.office.dom.uof.UofDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface XmlSerializer {
    Element createElement(Document doc);
    void writeElement(Element elem, UofDocument doc);
}
