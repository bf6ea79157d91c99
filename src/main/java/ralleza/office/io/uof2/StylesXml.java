/*
 * Reads and writes the UOF 2 style-set part. While parsing, startElement picks a child handler for
 * the font, numbering, sentence style, paragraph style, text style and cell style sets by exact,
 * case-sensitive tag name. It links that handler to this part, pushes it on the handler stack and
 * replays the start event to it, and it ignores unknown tags. Writing emits the XML declaration
 * and the root element with five namespace declarations. Each set then follows one level deeper in
 * a fixed order, with one cell style set for each cell style the document holds.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 式样集（styles.xml）：字体集、自动编号集、句式样集、段落式样集与文本式样集。
 */
public class StylesXml extends XmlPart {

	public static final String STYLES_TAG = "式样:式样集_990B";

	private UofDocument document;

	public StylesXml(UofDocument document) {
		this.document = document;
		setElementName(STYLES_TAG);
		// The data package is taken only when a document is given.
		if (document != null) {
			setOpcPackage(document.getDataPackage());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		XmlNodeHandler child = null;
		if (getElementName().equals(qName)) {
			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始解析" + qName);
			}
		} else if (FontSetHandler.FONT_SET_TAG.equals(qName)) {
			child = new FontSetHandler(document);
		} else if (NumberingStyles.numberingSetTag.equals(qName)) {
			child = new NumberingStyles(document);
		} else if (StyleListElement.styleSetTag.equals(qName)) {
			child = new StyleListElement(document);
		} else if (ParaStyleSetHandler.paraStyleSetTag.equals(qName)) {
			child = new ParaStyleSetHandler(document);
		} else if (TextStyleSetIo.TEXT_STYLE_SET_TAG.equals(qName)) {
			child = new TextStyleSetIo(document);
		} else if (CellStyleSetHandler.CELL_STYLE_SET_TAG.equals(qName)) {
			// A cell style set being read starts with no style object.
			child = new CellStyleSetHandler(null, document);
		}
		if (child != null) {
			child.setParent(this);
			child.setElementName(qName);
			getHandlerStack().push(child);
			child.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException {
		writer.write(ralleza.office.util.XmlUtils.getXmlDeclaration());
		writeStartTag(writer, level, STYLES_TAG);
		writeAttribute(writer, "xmlns:式样", "http://schemas.uof.org/cn/2009/styles");
		writeAttribute(writer, "xmlns:uof", "http://schemas.uof.org/cn/2009/uof");
		writeAttribute(writer, "xmlns:字", "http://schemas.uof.org/cn/2009/wordproc");
		writeAttribute(writer, "xmlns:表", "http://schemas.uof.org/cn/2009/spreadsheet");
		writeAttribute(writer, "xmlns:图", "http://schemas.uof.org/cn/2009/graph");
		closeStartTag(writer, level);
		new FontSetHandler(document).writeIndent(writer, level + 1);
		new NumberingStyles(document).writeIndent(writer, level + 1);
		new StyleListElement(document).writeIndent(writer, level + 1);
		new ParaStyleSetHandler(document).writeIndent(writer, level + 1);
		new TextStyleSetIo(document).write(writer, level + 1);
		// Each cell style from the resource container is cast to NamedObject, so a style of
		// another class throws ClassCastException here.
		for (ralleza.office.dom.NamedNode style : document.getResourceContainer(ralleza.office.dom.NamedNode.class).getCellStyles())
			new CellStyleSetHandler((ralleza.office.dom.spreadsheet.NamedObject) style, document).writeElement(writer, level + 1);
		writeEndTag(writer, level);
	}
}
