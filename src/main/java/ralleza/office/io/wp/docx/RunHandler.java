/*
 * Converts between a DOCX w:r element and a Run. With the paragraph constructor, the w:r start
 * creates a Run and appends it to the paragraph, then the rPr, text, tab and break children fill
 * it. With the run constructor, an existing Run is written. Text is gathered through the
 * collecting mechanism of XmlPart, which is switched on only inside w:t. Writing puts the
 * properties first, then each child of the run in order.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ControlChar;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A run (w:r): its properties (w:rPr), its text (w:t), tabs and breaks. Reading appends a new
 * run to the paragraph; writing puts out the pieces of a run.
 */
public class RunHandler extends XmlPart implements WpXmlConstants {

	public static final String RUN_TAG = "w:r";
	public static final String TEXT_TAG = "w:t";
	public static final String TAB_TAG = "w:tab";
	public static final String BREAK_TAG = "w:br";

	/**
	 * Set only by the paragraph constructor; the run constructor leaves it null.
	 */
	private Paragraph paragraph;
	/**
	 * Created at the w:r start when reading; the rPr, tab, break and text branches use it, so they
	 * rely on w:r having started first.
	 */
	private Run run;
	private final UofDocument document;

	/** Reads a run into the paragraph. */
	public RunHandler(Paragraph paragraph, UofDocument document) {
		this.paragraph = paragraph;
		this.document = document;
	}

	/** Writes the run. */
	public RunHandler(Run run, UofDocument document) {
		this.run = run;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Collecting is switched off at every start, so only text directly inside w:t is gathered.
		setCollecting(false);
		if (RUN_TAG.equalsIgnoreCase(qName)) {
			run = new Run();
			if (paragraph != null)
				paragraph.appendRun(run);
		} else if ("w:rPr".equalsIgnoreCase(qName)) {
			RunPropertiesHandler handler = new RunPropertiesHandler(run.getParagraphProperties(), document);
			handler.setParent(this);
			handler.setElementName(qName);
			getManager().pushHandler(handler);
			handler.startElement(uri, localName, qName, attributes);
		} else if (TEXT_TAG.equalsIgnoreCase(qName)) {
			setCollecting(true);
		} else if (TAB_TAG.equalsIgnoreCase(qName)) {
			run.appendChild(new ControlChar.TabChar());
		} else if (BREAK_TAG.equalsIgnoreCase(qName)) {
			// Only w:type="page" gives a page break; a missing type or any other value, such as
			// column, gives a line break.
			run.appendChild("page".equals(attributes.getValue("w:type")) ? new ControlChar.PageBreakChar()
					: new ControlChar.LineBreakChar());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (TEXT_TAG.equalsIgnoreCase(qName)) {
			String text = getCollectedText();
			// An empty w:t adds nothing to the run.
			if (text != null && text.length() > 0)
				run.appendText(text);
			setCollecting(false);
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeXml(Writer writer, int indent) throws IOException {
		writeStartTag(writer, indent, RUN_TAG);
		closeStartTag(writer, indent);
		RunPropertiesHandler properties = new RunPropertiesHandler(run.getParagraphProperties(), document);
		properties.setParent(this);
		properties.writeXml(writer, indent + 1);
		for (int i = 0; i < run.getChildrenCount(); i++) {
			DocumentNode child = run.getChildAt(i);
			if (child instanceof ControlChar.TabChar) {
				writeStartTag(writer, indent + 1, TAB_TAG);
				writeEndTag(writer, indent + 1);
			} else if (child instanceof ControlChar.LineBreakChar || child instanceof ControlChar.PageBreakChar) {
				writeStartTag(writer, indent + 1, BREAK_TAG);
				if (child instanceof ControlChar.PageBreakChar)
					writeAttribute(writer, "w:type", "page");
				writeEndTag(writer, indent + 1);
			} else if (child instanceof TextRun) {
				writeStartTag(writer, indent + 1, TEXT_TAG);
				// xml:space="preserve" keeps the text's leading and trailing spaces when the file
				// is read again.
				writeAttribute(writer, "xml:space", "preserve");
				closeStartTag(writer, indent + 1);
				writeText(writer, ((TextRun) child).getText());
				writeEndTag(writer, indent + 1);
			}
		}
		writeEndTag(writer, indent);
	}
}
