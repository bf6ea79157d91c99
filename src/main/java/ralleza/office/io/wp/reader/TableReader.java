/*
 * Fills a pre-sized Table from a "tbl" element. Inside "tblPr", "tblW" sets the table width and
 * width type, and "tblborders" attaches a fresh default Border whose top, bottom, left and right
 * children each get a thin LineStyle refined by optional line, width and color attributes. Each
 * "tr" child is matched by position to an existing TableRow and read by RowParser from the running
 * offset. The row's cell widths then replace the table's column widths. After all children are
 * read, normalizeColumns runs once on the table.
 */
package ralleza.office.io.wp.reader;

import ralleza.office.dom.LineTypes;
import ralleza.office.dom.XmlSerializer;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Cell;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.graphics.Color2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TableReader implements XmlSerializer {

	private Table table;
	/**
	 * Running character offset. It starts at the constructor value and, after each row, becomes
	 * that row's end offset, so rows follow one another.
	 */
	private long offset = 0;

	public TableReader(Table table, long offset) {
		this.table = table;
		this.offset = offset;
	}

	@Override
	public Element createElement(Document doc) {
		return null;
	}

	@Override
	public void writeElement(Element element, UofDocument doc) {
		if (!"tbl".equalsIgnoreCase(element.getNodeName()))
			return;

		Element el = null;
		Border border = null;
		LineStyle lineStyle = null;
		// Index of the next row to fill. The nth "tr" fills child n-1, so the Table must already
		// hold at least as many rows as there are "tr" children.
		int row = 0;

		for (Node node = element.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				el = (Element) node;
				if (WpXmlTags.TBL_PR_TAG.equalsIgnoreCase(el.getNodeName())) {
					for (Node child = el.getFirstChild(); child != null; child = child
							.getNextSibling()) {
						if (child.getNodeType() == Node.ELEMENT_NODE) {
							// el is reused for tblPr children; the outer loop advances through
							// node, so this does not change which sibling comes next.
							el = (Element) child;
							if (WpXmlTags.TBL_W_TAG.equalsIgnoreCase(el
									.getNodeName())) {
								// Table width is stored as parsed, with no scaling, unlike the
								// border widths below.
								if (el.hasAttribute(WpXmlTags.W_ATTR))
									table.getTableProperties().setWidth(
											Float.valueOf(
													el.getAttribute(WpXmlTags.W_ATTR))
													.floatValue());
								if (el.hasAttribute(WpXmlTags.TYPE_ATTR)) {
									// Only "auto" sets width type 0; any other type leaves the
									// width type as it was.
									if ("auto".equalsIgnoreCase(el
											.getAttribute(WpXmlTags.TYPE_ATTR)))
										table.getTableProperties()
												.setWidthType(
														(byte) 0);
								}
							} else if (WpXmlTags.TBL_BORDERS_TAG
									.equalsIgnoreCase(el.getNodeName())) {
								// A new default Border is created for each "tblborders" element
								// and attached before its sides are read, so sides that are not
								// listed keep their defaults.
								border = Border.newDefault();
								table.getTableProperties().setBorder(border);
								for (Node side = el.getFirstChild(); side != null; side = side
										.getNextSibling()) {
									if (side.getNodeType() == Node.ELEMENT_NODE) {
										Element sideEl = (Element) side;
										if (WpXmlTags.TOP_TAG
												.equalsIgnoreCase(sideEl
														.getNodeName())) {
											lineStyle = LineStyle.createThin();
											border.setTop(lineStyle);
										} else if (WpXmlTags.BOTTOM_TAG
												.equalsIgnoreCase(sideEl
														.getNodeName())) {
											lineStyle = LineStyle.createThin();
											border.setBottom(lineStyle);
										} else if (WpXmlTags.LEFT_TAG
												.equalsIgnoreCase(sideEl
														.getNodeName())) {
											lineStyle = LineStyle.createThin();
											border.setLeft(lineStyle);
										} else if (WpXmlTags.RIGHT_TAG
												.equalsIgnoreCase(sideEl
														.getNodeName())) {
											lineStyle = LineStyle.createThin();
											border.setRight(lineStyle);
										}
										// lineStyle is non-null only when this child matched one
										// of the four side names, so other children skip attribute
										// handling.
										if (lineStyle != null) {
											if (sideEl.hasAttribute(WpXmlTags.LINE_ATTR))
												lineStyle
														.setLineStyle(LineTypes.parseLineType(sideEl
																.getAttribute(WpXmlTags.LINE_ATTR)));
											if (sideEl.hasAttribute(WpXmlTags.WIDTH_ATTR)) {
												float lineWidth = Float.valueOf(
														sideEl
																.getAttribute(WpXmlTags.WIDTH_ATTR))
														.floatValue();
												// The border width is scaled by 72/200, so width="5"
												// becomes 1.8.
												lineStyle
														.setWidth(lineWidth * 72
																/ 200);
											}
											if (sideEl.hasAttribute(WpXmlTags.COLOR_ATTR))
												lineStyle.setColor(Color2.parseColor(sideEl
														.getAttribute(WpXmlTags.COLOR_ATTR)));
										}
										// The reset ensures that a following unknown child cannot
										// modify the previous side's style.
										lineStyle = null;
									}
								}
							}

						}
					}

				} else if (WpXmlTags.TR_TAG
						.equalsIgnoreCase(el.getNodeName())) {
					// The row must already exist and is cast to TableRow; no new row is created
					// here.
					TableRow tableRow = (TableRow) table.getChildAt(row);
					row++;
					RowParser rowParser = new RowParser(tableRow, this.offset);
					tableRow.setParent(table);
					rowParser.writeElement(el, doc);
					// The next row starts where this one ended.
					this.offset = tableRow.getEndOffset();

					// Column widths come from this row's cells, and each later "tr" replaces the
					// arrays; for example, a last row with cells of width 100 and 250 leaves
					// widths [100, 250] before normalizeColumns.
					int columnCount = tableRow.getChildrenCount();
					float[] fixedColumnWidth = new float[columnCount];
					byte[] columnWidthType = new byte[columnCount];
					for (int j = 0; j < columnCount; j++) {
						Cell cell = (Cell) tableRow.getChildAt(j);
						fixedColumnWidth[j] = cell.getCellProperties()
								.getWidth();
						// Every column width type is set to 0.
						columnWidthType[j] = 0;
					}
					table.getTableProperties().setColumnWidths(
							fixedColumnWidth);
					table.getTableProperties()
							.setColumnWidthTypes(columnWidthType);
				}
			}
		}

		// This runs once, after every row and all properties have been read.
		table.normalizeColumns();
	}

}
