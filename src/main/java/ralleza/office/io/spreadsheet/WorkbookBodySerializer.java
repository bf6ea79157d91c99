/*
 * Reads and writes 表:主体, the workbook body that holds the worksheets. Each 表:工作表 start tag pushes
 * a SheetIo bound to the workbook, which handles the rest of that element. write wraps the SheetIo
 * output for each sheet, in the workbook's sheet order.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WorkbookBodySerializer extends XmlNodeHandler implements ElementIo {

	private SSDocument workbook;
	
	public WorkbookBodySerializer(SSDocument workbook) {
		this.workbook = workbook;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (this.getStrict()) System.out.println(this.getClass().getSimpleName() + "开始解析'" + this.getElementName() + "'");
		}
		else if ("表:工作表".equalsIgnoreCase(qName)) {
			SheetIo ioAdapter = new SheetIo(null, workbook);
			ioAdapter.setParent(WorkbookBodySerializer.this);
			ioAdapter.setElementName(qName);
			// The handler is pushed before its start event is forwarded, so the worksheet's nested
			// events reach it.
			getManager().pushHandler(ioAdapter);
			ioAdapter.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void write(Writer writer, int depth) throws IOException {
		writeElementStart(writer, depth, "表:主体");
		writeStringAttribute(writer, "uof:locID", "s0024");
		closeOpenTagWithNewline(writer, depth);
		for (SSSheet sheet : workbook.getSheets()) {
			new SheetIo(sheet, workbook).write(writer, depth + 1);
		}
		writeElementEnd(writer, depth);
	}

}
