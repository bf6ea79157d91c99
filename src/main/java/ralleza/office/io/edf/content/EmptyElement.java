/*
 * Fills both the parsing handler role and XmlWritable with bodies that do nothing, so a start
 * event leaves no state behind and write leaves the writer untouched whatever depth is passed.
 */
package ralleza.office.io.edf.content;

import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler that ignores its element and writes nothing.
 */
public class EmptyElement extends XmlNodeHandler implements XmlWritable {

	public static final String emptyTag = "";	

	public EmptyElement() {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
							 Attributes attributes)
		throws SAXException {
	}



	@Override
	public void write(Writer writer, int depth)
		throws IOException {
	}
}
