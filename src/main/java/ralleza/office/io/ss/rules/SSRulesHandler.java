/*
 * Adds only a constructor that passes the document to CalcPropertiesHandler, which does all the
 * reading and writing.
 */
package ralleza.office.io.ss.rules;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.io.spreadsheet.xml.CalcPropertiesHandler;

/**
 * 《规则:电子表格_B66C》的读写器，供 UOF2 规则文件使用：即 CalcPropertiesHandler。
 */
public class SSRulesHandler extends CalcPropertiesHandler {

	public SSRulesHandler(SSDocument document) {
		super(document);
	}
}
