package ralleza.office.io.form2;

import ralleza.office.dom.form.DataSource;
import ralleza.office.dom.form.DataTable;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.form.DataSourceElement;
import ralleza.office.io.form.XmlWritable;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The content part (content.xml) of a form document in the second form format: the document's
 * data sources, data sets and form contents, read into and written from the form document. The
 * data sources keep the element of the first form format.
 */
public class FormDocumentElement extends XmlPart implements XmlWritable {
	public static final String ROOT_TAG = "表单:电子表单文档";

	private FormDocument document;

	/**
	 * The document must be a form document.
	 */
	public FormDocumentElement(UofDocument document) {
		// A document that is not a FormDocument makes this cast throw ClassCastException.
		this.document = (FormDocument) document;
		setElementName(ROOT_TAG);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		XmlNodeHandler handler = null;
		// Children are dispatched by tag name, so their order in the file does not matter. Unknown
		// children and the root tag itself are ignored.
		if (DataSourceElement.TAG_NAME.equals(qName)) {
			handler = new DataSourceElement(document, null);
		} else if (DataSetHandler.DATASET_TAG.equals(qName)) {
			handler = new DataSetHandler(document, null);
		} else if (FormContentHandler.CONTENT_TAG.equals(qName)) {
			handler = new FormContentHandler(document, null);
		}
		if (handler != null) {
			handler.setParent(this);
			handler.setElementName(qName);
			getManager().pushHandler(handler);
			// The handler is also given its own start tag, so it reads that tag's attributes and
			// creates its model on it.
			handler.startElement(uri, localName, qName, atts);
		}
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, ROOT_TAG);
		// The root element has no attributes, so its start tag is closed at once.
		closeOpenTagWithNewline(writer, indent);
		// A null list of data sources or data sets writes nothing for that kind.
		if (document.getDataSource() != null) {
			for (DataSource dataSource : document.getDataSource()) {
				new DataSourceElement(document, dataSource).writeElement(writer, indent + 1);
			}
		}
		if (document.getDataSet() != null) {
			for (DataTable dataSet : document.getDataSet()) {
				new DataSetHandler(document, dataSet).write(writer, indent + 1);
			}
		}
		// Only children that are FormRoot instances are written, each as one form content. Other
		// children are skipped.
		for (int i = 0; i < document.getChildrenCount(); i++) {
			if (document.getChildAt(i) instanceof FormRoot) {
				new FormContentHandler(document, (FormRoot) document.getChildAt(i)).write(writer, indent + 1);
			}
		}
		writeElementEnd(writer, indent);
	}
}
