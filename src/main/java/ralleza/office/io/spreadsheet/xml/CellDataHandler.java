/*
 * Reads and writes a cell's data element: its data type attribute, rich text as paragraph runs,
 * and an optional formula. Paragraph children are parsed by a ParagraphHandler pushed onto the
 * shared handler stack, and each finished paragraph is appended to the cell's runs in onChildEnd;
 * writing emits the same parts in the order type, runs, formula.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.history.ActionContext;
import ralleza.office.dom.spreadsheet.ChartValues;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.spreadsheet.ElementIo;
import ralleza.office.io.wp.body.ParagraphHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 《表:数据_E7B3》处理对象<br/>
 */
public class CellDataHandler extends XmlPart implements ElementIo {
	private SSCell sheet = null;
	private SSDocument document = null;

	public CellDataHandler(SSCell sheet, SSDocument document) {
		this.sheet = sheet;
		this.document = document;
	}

	@Override
	public void startElement(String nsURI, String localName, String qName,
			Attributes attributes) throws SAXException {
		setCollectText(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (isDebug()) {
				System.out.println(new StringBuilder()
						.append(getClass().getSimpleName()).append("开始解析")
						.append('\'').append(getElementName()).append('\'').toString());
			}
			// An absent type attribute leaves the cell's current type unchanged.
			String type = attributes.getValue("类型_E7B6");
			if (type != null) {
				sheet.setType(ChartValues.parseDataType(type), null);
			}
		} else if (qName.equalsIgnoreCase("字:句_E7B4")
				|| qName.equalsIgnoreCase("字:句_419D")) {
			// Both sentence element names are accepted. The document field is cast to UofDocument,
			// so a document of another type fails here with ClassCastException.
			ParagraphHandler paragraph = new ParagraphHandler((Run)null,
					(UofDocument) document);
			paragraph.setParent(this);
			paragraph.setElementName(qName);
			getHandlerStack().push(paragraph);
			// The child is handed this start event directly so it sees its own opening element.
			paragraph.startElement(nsURI, localName, qName, attributes);
		} else if (qName.equalsIgnoreCase("表:公式_E7B5")) {
			setCollectText(true);
		}
	}

	@Override
	public void endElement(String nsURI, String localName, String qName)
			throws SAXException {
		super.endElement(nsURI, localName, qName);
		if (qName.equalsIgnoreCase("表:公式_E7B5")) {
			// getText holds the text gathered since the formula start tag switched collection on.
			sheet.setFormula(getText(), (ActionContext) null);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof ParagraphHandler) {
			Run run = ((ParagraphHandler) child).getParagraph();
			// A paragraph that produced no run is skipped.
			if (run != null)
				sheet.addRun(run, (ActionContext) null);
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeStartTag(writer, indent, "表:数据_E7B3");
		// The type attribute is written on every cell, even when none was read.
		writeAttribute(writer, "类型_E7B6", ChartValues.dataTypeName(sheet.getType()));
		closeStartTag(writer, indent);
		// Writing uses the cell's own document rather than the one passed to the constructor.
		SSDocument doc = sheet.getDocument();
		for (Run run : sheet.getRuns()) {
			ParagraphHandler handler = new ParagraphHandler(run, doc);
			handler.writeIndent(writer, indent + 1);
		}
		if (sheet.isFormula()) {
			writeStartTag(writer, indent + 1, "表:公式_E7B5");
			writeText(writer, sheet.getFormula());
			writeEndTag(writer, indent + 1);
		}
		writeEndTag(writer, indent);
	}
}
