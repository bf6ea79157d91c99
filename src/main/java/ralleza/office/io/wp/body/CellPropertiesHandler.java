package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CellProperties;

/** The properties of a UOF 2 table cell, read and written as the UOF 1 ones are. */
public class CellPropertiesHandler extends ralleza.office.io.wp.xml.CellProperties {

	public CellPropertiesHandler(CellProperties properties, UofDocument document) {
		super(properties, document);
	}
}
