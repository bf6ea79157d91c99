package ralleza.office.parser.impl;

import ralleza.office.parser.jaxb.CTDataType;

/**
 * Behaves as CommonParser; its one override passes each data element straight to the parent.
 */
public class TemplateParser extends CommonParser {

	@Override
	protected boolean appendData(CTDataType dt) throws Exception {
		return super.appendData(dt);
	}

}
