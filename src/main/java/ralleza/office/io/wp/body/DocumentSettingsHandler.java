package ralleza.office.io.wp.body;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.wp.xml.DocSettings;

/** The document settings of a UOF 2 word-processing document, read as the UOF 1 ones are. */
public class DocumentSettingsHandler extends DocSettings {

	/**
	 * All reading and writing comes from DocSettings; this class adds only the constructor that
	 * passes the document on.
	 */
	public DocumentSettingsHandler(WPDocument document) {
		super(document);
	}
}
