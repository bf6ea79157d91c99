/*
 * Reads and writes one cell's 表:数据 element: its data type attribute, its text as runs, and an
 * optional formula. While parsing, each 字:句 child goes to a pushed SentenceHandler, and onChildEnd
 * adds the run that handler built to the cell. 表:公式 text is collected and set as the formula at
 * its end tag. write emits the type, then one sentence per run, then the formula if the cell has
 * one.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.history.ActionContext;
import ralleza.office.dom.spreadsheet.ChartValues;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.SentenceHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CellDataSerializer extends XmlNodeHandler implements ElementIo {

	private SSCell cell;
	
	public CellDataSerializer(SSCell cell) {
		this.cell = cell;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);
		XmlNodeHandler adapter = null;
		if (getElementName().equalsIgnoreCase(qName)) {
			if (this.getStrict()) System.out.println(this.getClass().getSimpleName() + "开始解析'" + this.getElementName() + "'");
			
			String typeName = null;
			// When the attribute is absent, the cell keeps its current type.
			if ((typeName = attributes.getValue("表:数据类型")) != null) {
				cell.setType(ChartValues.parseDataType(typeName), null);
			}
		}
		else if (qName.equalsIgnoreCase("字:句")
				) {
			// The handler starts with no run; the run it builds is taken from getArea in
			// onChildEnd.
			adapter = new SentenceHandler((Run)null, (UofDocument)cell.getDocument());
		}
		else if (qName.equalsIgnoreCase("表:公式")) {
			//获取内容
			super.setCollecting(true);
		}
		// The child gets this handler as parent and is pushed before the start event is forwarded.
		// That way it sees its own start tag and later reports back through onChildEnd.
		if (adapter != null) {
			adapter.setParent(this);
			adapter.setElementName(qName);
			getManager().pushHandler(adapter);
			adapter.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void endElement(String uri, String localName,
			String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equalsIgnoreCase("表:公式")) {
			cell.setFormula(super.getCollectedText(), (ActionContext) null);
		}
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof SentenceHandler) {
			SentenceHandler adapter = (SentenceHandler)child;
			Run area = adapter.getArea();
			// A sentence that produced no run adds nothing to the cell.
			if (area != null) {
				cell.addRun(area, (ActionContext) null);
			}
		}
		super.onChildEnd(child);
	}

	@Override
	public void write(Writer writer, int depth) throws IOException {
		writeElementStart(writer, depth, "表:数据");
		writeStringAttribute(writer, "uof:locID", "s0051");
		writeStringAttribute(writer, "uof:attrList", "数据类型");
		writeStringAttribute(writer, "表:数据类型" , ChartValues.dataTypeName(cell.getType()));
		closeOpenTagWithNewline(writer, depth);
		
		SSDocument document = cell.getDocument();
		
		// Runs are written in the cell's order, so reading the output back rebuilds them in the
		// same sequence.
		for (Run run : cell.getRuns()) {
			new SentenceHandler(run, document).write(writer, depth + 1);
		}
		
		if (cell.isFormula()) {
			writeElementStart(writer, depth + 1, "表:公式");
			writeStringAttribute(writer, "uof:locID", "s0052");
			writeText(writer, cell.getFormula());
			writeElementEnd(writer, depth + 1);
		}
		writeElementEnd(writer, depth);
	}
	
}
