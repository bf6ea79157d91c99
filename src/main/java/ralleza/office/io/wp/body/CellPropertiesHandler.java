/*
 * Reads and writes a table cell's properties in UOF 2, extending the UOF 1 cell handler. Writing
 * emits a child element for each property key present in the cell properties. Width and margins
 * are attributes of self-closed elements, borders and fill go through nested handlers, and spans
 * and flags are text elements. Reading collects text for the span and flag elements and parses it
 * in endElement. It pushes Borders and FillStyleHandler children and copies their results back in
 * onChildEnd, and it passes every other element to the UOF 1 base class.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.CellProperties;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof2.Borders;
import ralleza.office.io.uof2.FillStyleHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The properties of a UOF 2 table cell (字:单元格属性_41B7): the width, border, fill, spans and the
 * wrap and fit-text flags under their UOF 2 names; the margins, vertical alignment and display mode
 * are read and written as the UOF 1 ones are.
 */
public class CellPropertiesHandler extends ralleza.office.io.wp.xml.CellProperties {

	public static final String ELEMENT_NAME = "字:单元格属性_41B7";

	private final CellProperties cellProps;
	private final UofDocument context;

	public CellPropertiesHandler(CellProperties properties, UofDocument document) {
		super(properties, document);
		cellProps = properties;
		context = document;
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeStartTag(writer, indent, ELEMENT_NAME);
		// Each block writes only when its property key is present in the cell properties, so unset
		// properties produce no element.
		if (cellProps.hasProperty(Integer.valueOf(805371906))) {
			writeStartTag(writer, indent + 1, WIDTH_ATTR_41A1);
			// The width goes in the absolute-value attribute when the width is absolute, otherwise
			// in the relative-value attribute, never both.
			writeAttribute(writer, cellProps.isAbsoluteWidth() ? ABSOLUTE_VALUE_ATTR_41A2 : RELATIVE_VALUE_ATTR_41A3,
					cellProps.getWidth());
			writeSelfClose(writer, indent + 1);
		}
		if (cellProps.hasProperty(Integer.valueOf(805371907))) {
			// The four margins are written as top, left, right and bottom attributes of one
			// self-closed element.
			writeStartTag(writer, indent + 1, CELL_MARGIN_ELEMENT);
			writeAttribute(writer, "字:上", cellProps.getTopMargin());
			writeAttribute(writer, "字:左", cellProps.getLeftMargin());
			writeAttribute(writer, "字:右", cellProps.getRightMargin());
			writeAttribute(writer, "字:下", cellProps.getBottomMargin());
			writeSelfClose(writer, indent + 1);
		}
		if (cellProps.hasProperty(Integer.valueOf(805371911))) {
			closeOpenTagWithNewline(writer, indent);
			// The border set is written under the border element name through a Borders handler
			// one level deeper.
			Borders borders = new Borders(cellProps.getCellBorder());
			borders.setElementName(BORDER_ATTR_4133);
			borders.write(writer, indent + 1);
		}
		if (cellProps.hasProperty(Integer.valueOf(805371912))) {
			writeStartTag(writer, indent + 1, FILL_ATTR_4134);
			closeOpenTagWithNewline(writer, indent);
			// The fill is written inside the fill element by a FillStyleHandler built on the cell
			// fill and the document.
			new FillStyleHandler(cellProps.getCellFill(), context).writeIndent(writer, indent + 1);
			writeElementEnd(writer, indent + 1);
		}
		if (cellProps.hasProperty(Integer.valueOf(805371913)))
			writeValue(writer, indent + 1, VERTICAL_ALIGN_ELEMENT,
					AlignmentTool.toVerticalAlignName(cellProps.getVerticalAlignment()));
		if (cellProps.hasProperty(Integer.valueOf(805371915)))
			writeValue(writer, indent + 1, ralleza.office.io.wp.docx.CellPropertiesHandler.V_MERGE, "" + cellProps.getRowSpan());
		if (cellProps.hasProperty(Integer.valueOf(805371914)))
			writeValue(writer, indent + 1, ralleza.office.io.wp.docx.CellPropertiesHandler.GRID_SPAN, "" + cellProps.getColSpan());
		if (cellProps.hasProperty(Integer.valueOf(805371916)))
			writeValue(writer, indent + 1, ralleza.office.io.wp.docx.CellPropertiesHandler.NO_WRAP, "" + cellProps.isAutoWrap());
		if (cellProps.hasProperty(Integer.valueOf(805371917)))
			writeValue(writer, indent + 1, ralleza.office.io.wp.docx.CellPropertiesHandler.FIT_TEXT, "" + cellProps.isFitText());
		if (cellProps.hasProperty(Integer.valueOf(805371932)))
			writeValue(writer, indent + 1, DISPLAY_MODE_TAG, String.valueOf(cellProps.getDisplayMode()));
		writeElementEnd(writer, indent);
	}

	/** An element that holds its value as its text. */
	private void writeValue(Writer writer, int indent, String name, String value) throws IOException {
		writeStartTag(writer, indent, name);
		writeText(writer, value);
		writeElementEnd(writer, indent);
	}

	@Override
	public void startElement(String namespaceUri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Collection is reset for every start tag, so only the four text-valued elements gather
		// text.
		setCollecting(false);
		if (ralleza.office.io.wp.docx.CellPropertiesHandler.V_MERGE.equalsIgnoreCase(qName)
				|| ralleza.office.io.wp.docx.CellPropertiesHandler.GRID_SPAN.equalsIgnoreCase(qName)
				|| ralleza.office.io.wp.docx.CellPropertiesHandler.NO_WRAP.equalsIgnoreCase(qName)
				|| ralleza.office.io.wp.docx.CellPropertiesHandler.FIT_TEXT.equalsIgnoreCase(qName)) {
			setCollecting(true);
		} else if (WIDTH_ATTR_41A1.equalsIgnoreCase(qName)) {
			// The absolute attribute wins when both are present; with absolute="120.5" the width
			// is 120.5 and absolute. If neither is present, Float.parseFloat receives null and
			// throws NullPointerException.
			String relative = attributes.getValue(RELATIVE_VALUE_ATTR_41A3);
			String absolute = attributes.getValue(ABSOLUTE_VALUE_ATTR_41A2);
			cellProps.setAbsoluteWidth(absolute != null);
			cellProps.setWidth(Float.parseFloat(absolute != null ? absolute : relative));
		} else if (BORDER_ATTR_4133.equalsIgnoreCase(qName)) {
			// Borders and fill start with no value; their parsed result is copied into the cell in
			// onChildEnd.
			Borders borders = new Borders(null);
			borders.setParent(this);
			borders.setElementName(qName);
			getHandlerStack().push(borders);
			borders.startElement(namespaceUri, localName, qName, attributes);
		} else if (FILL_ATTR_4134.equalsIgnoreCase(qName)) {
			FillStyleHandler fill = new FillStyleHandler(null, context);
			fill.setParent(this);
			fill.setElementName(qName);
			getHandlerStack().push(fill);
			fill.startElement(namespaceUri, localName, qName, attributes);
		} else {
			// Margins, vertical alignment, display mode and anything else are read by the UOF 1
			// handler.
			super.startElement(namespaceUri, localName, qName, attributes);
		}
	}

	@Override
	public void endElement(String namespaceUri, String localName, String qName) throws SAXException {
		// The base class handles the end first, then the collected text is trimmed and parsed: " 2
		// " gives a span of 2, and for the flags any text but "true" in any case gives false.
		super.endElement(namespaceUri, localName, qName);
		if (ralleza.office.io.wp.docx.CellPropertiesHandler.V_MERGE.equalsIgnoreCase(qName))
			cellProps.setRowSpan(Integer.parseInt(getCollectedText().trim()));
		else if (ralleza.office.io.wp.docx.CellPropertiesHandler.GRID_SPAN.equalsIgnoreCase(qName))
			cellProps.setColSpan(Integer.parseInt(getCollectedText().trim()));
		else if (ralleza.office.io.wp.docx.CellPropertiesHandler.NO_WRAP.equalsIgnoreCase(qName))
			cellProps.setAutoWrap(Boolean.valueOf(getCollectedText().trim()).booleanValue());
		else if (ralleza.office.io.wp.docx.CellPropertiesHandler.FIT_TEXT.equalsIgnoreCase(qName))
			cellProps.setFitText(Boolean.valueOf(getCollectedText().trim()).booleanValue());
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// After the base class, a finished Borders or FillStyleHandler child hands its result to
		// the cell properties.
		super.onChildEnd(child);
		if (child instanceof Borders)
			cellProps.setBorder(((Borders) child).getBorderSet());
		else if (child instanceof FillStyleHandler)
			cellProps.setCellFill(((FillStyleHandler) child).getFill());
	}
}
