/*
 * Reads the opening datasource tag into the DataSource given at construction, storing the id
 * attribute as the source's name and the name attribute as its URL. DocumentsParser builds one
 * instance per datasource tag and adds the source to the form document before forwarding the tag
 * here.
 */
package ralleza.office.io.formxml;

import ralleza.office.dom.form.DataSource;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DatasourceParser extends XmlNodeHandler implements FormAttributeNames{
	public static final String TAG_DATASOURCE = "datasource";
	private DataSource datasource;
	
	public DatasourceParser (DataSource datasource) {
		this.datasource = datasource;
		setElementName(TAG_DATASOURCE);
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

			value = attrs.getValue("id");
			if (value != null) {
				datasource.setName( value );
			}
			// The name attribute goes to setUrl, not to a name or caption; an absent attribute
			// leaves the URL unchanged.
			value = attrs.getValue("name");
			if (value != null) {
				datasource.setUrl( value );
			}

		}
	}
}
