package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.io.wp.xml.FieldCodeElement;

/** The code of a field in a UOF 2 paragraph (字:域代码_419F). */
public class AreaCode extends FieldCodeElement {

	public AreaCode(FieldBase area, UofDocument document) {
		super(area, document);
	}

	/**
	 * Returns the same object as getField.
	 */
	public FieldBase getArea() {
		return getField();
	}
}
