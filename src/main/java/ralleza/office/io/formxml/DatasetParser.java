/*
 * Reads the opening dataset tag into the DataTable given at construction, storing the id attribute
 * as the table's name and the name attribute as its caption. DocumentsParser creates one instance
 * per dataset tag and adds the table to the form document. It then registers this handler and
 * forwards the same opening tag to it.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.DataTable;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DatasetParser extends XmlNodeHandler implements FormAttributeNames{
	public static final String TAG_DATASET = "dataset";
	private DataTable dataset;
	
	public DatasetParser (DataTable dataset) {
		this.dataset = dataset;
		setElementName(TAG_DATASET);
	}
	
	
	@Override
	public void writeIndent(Writer writer, int indentLevel)
			throws IOException {

	}


	
	@Override
	public void startElement(String nsURI, String localName, String qName,
			Attributes attrs) throws SAXException {
		if (this.getElementName().equals(qName)) {
			if (this.getStrict())
				System.out.println(this.getClass().getName() + " start ele:"
						+ qName);
			String value;

			// A missing attribute leaves the matching property as it was, and tags with any other
			// name are ignored.
			value = attrs.getValue("id");
			if (value != null) {
				dataset.setName( value );
			}
			value = attrs.getValue("name");
			if (value != null) {
				dataset.setCaption( value );
			}

		}
	}


}
