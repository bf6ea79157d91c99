/*
 * Reads the children of a w:tblPr element into a ParagraphFormat table model and writes them back.
 * startElement reads attribute-only children directly into the model: style, width, alignment,
 * indent, floating position, shading, cell margins and cell spacing. Twip-based values are
 * converted to points on the way in. Borders go to a BorderPropertiesHandler child, whose result
 * onChildEnd copies into the model. Writing goes through writeProperties, which emits one element
 * per model property key that is set and converts widths and margins back to twips with toTwips.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.FillUtil;
import ralleza.office.dom.fill.LineArt;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.dom.wordprocessing.ParagraphFormat;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof2.FillStyleHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 文档格式层的表格样式操作类。
 * 
 */
public class TableProperties extends XmlPart implements WpXmlConstants {

	public static final String TBL_PR = "w:tblPr";
	public static final String TBL_STYLE = "w:tblStyle";
	public static final String TBL_OVERLAP = "w:tblOverlap";

	public static final String TBL_W = "w:tblW";// w:w, w:type
	public static final String W_ATTR = "w:w";
	public static final String TYPE_ATTR7 = "w:type";

	/**
	 * The attributes named in the comment are all read from this one element in a single
	 * startElement call.
	 */
	public static final String TBLP_PR = "w:tblpPr";// w:leftFromText,w:rightFromText,w:topFromText,w:bottomFromText,w:vertAnchor,w:horzAnchor,w:tblpXSpec,w:tblpYSpec,w:tblpX,w:tblpY
	public static final String LEFT_FROM_TEXT = "w:leftFromText";
	public static final String RIGHT_FROM_TEXT = "w:rightFromText";
	public static final String TOP_FROM_TEXT = "w:topFromText";
	public static final String BOTTOM_FROM_TEXT = "w:bottomFromText";
	public static final String HORZ_ANCHOR = "w:horzAnchor";
	public static final String VERT_ANCHOR = "w:vertAnchor";
	public static final String TBLP_X_SPEC = "w:tblpXSpec";
	public static final String TBLP_Y_SPEC = "w:tblpYSpec";
	public static final String TBLP_Y = "w:tblpY";
	public static final String TBLP_X = "w:tblpX";

	public static final String TBL_BORDERS = "w:tblBorders";
	public static final String TBL_LOOK = "w:tblLook";
	public static final String JC = "w:jc";// w:val

	public static final String TBL_IND = "w:tblInd";// w:w, w:type
	public static final String SHD = "w:shd";

	// w:color, w:fill, w:val
	public static final String COLOR_ATTR = "w:color";
	public static final String FILL_ATTR = "w:fill";

	public static final String TBL_CELL_SPACING = "w:tblCellSpacing";
	public static final String TBL_CELL_MAR = "w:tblCellMar";// w:top,w:left,w:bottom,w:right
	public static final String TOP = "w:top";
	public static final String LEFT = "w:left";
	public static final String BOTTOM = "w:bottom";
	public static final String RIGHT = "w:right";
	public static final String VAL_ATTR = "w:val";
	// 表格模型
	private ParagraphFormat tableModel;
	private UofDocument documentContext;
	/**
	 * Holds the last fill built from a w:shd element; it is null after a val of "none" or a clear
	 * shading without w:fill.
	 */
	private Fill shading;

	/**
	 * documentContext is used only when writing, where it is passed to FillStyleHandler for
	 * shading.
	 */
	public TableProperties(ParagraphFormat tableModel, UofDocument documentContext) {
		this.tableModel = tableModel;
		this.documentContext = documentContext;
	}

	@Override
	public void endElement(String namespaceURI, String localName, String elementName) throws SAXException {
		// No child here carries text, so ending an element needs nothing beyond XmlPart.
		super.endElement(namespaceURI, localName, elementName);
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		super.onChildEnd(child);
		if (child instanceof BorderPropertiesHandler) {
			BorderPropertiesHandler d = (BorderPropertiesHandler) child;
			Border border = d.getBorder();
			// The border from a w:tblBorders child replaces the model's table borders.
			tableModel.setBorders(border);
		}
	}

	private List<Float> gridWidths = null;

	@Override
	public void startElement(String namespaceURI, String localName, String elementName, Attributes atts) throws SAXException {
		// Collection stays off for every element, because all values handled here come from
		// attributes.
		super.setCollecting(false);
		if (this.getElementName().equalsIgnoreCase(elementName)) {
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析");
			}
		} else if (TBL_STYLE.equalsIgnoreCase(elementName)) {
			String valStr = atts.getValue(VAL_ATTR);
			if (valStr != null) {
				// An existing table style is reused and only renamed; a new NormalStyle is made
				// only when the model has none.
				NamedNode newStyle = tableModel.getTableStyle();
				if (newStyle == null) {
					newStyle = new NormalStyle();
				}
				tableModel.setTableStyle(newStyle);
				newStyle.setName(valStr);
			}
		} else if ((TBL_W).equalsIgnoreCase(elementName)) {
			String valueStr = atts.getValue(W_ATTR);
			String typeStr = atts.getValue(TYPE_ATTR7);
			if (valueStr != null) {
				if ("dxa".equals(typeStr)) {// twentieth of a point
					// Width type 2 marks a twip-based width, and writeProperties checks the same
					// value to write it back with type dxa. For example, w:w="9000" gives 450 pt.
					tableModel.setWidthType((byte) 2);
					double value1 = Double.valueOf(valueStr).doubleValue();
					tableModel.setWidth((float) PageUnit.twip2point(value1));
				}
			}
		} else if ((JC).equalsIgnoreCase(elementName)) {
			String alignVal = atts.getValue(VAL_ATTR);
			if (alignVal != null) {
				tableModel.setAlignment((int) AlignmentTool.parseAlignment(alignVal));
			}
		} else if ((TBL_IND).equalsIgnoreCase(elementName)) {
			String valueStr = atts.getValue(W_ATTR);
			String typeStr = atts.getValue(TYPE_ATTR7);
			if (valueStr != null) {
				if ("dxa".equals(typeStr)) {// twentieth of a point
					double value1 = Double.valueOf(valueStr).doubleValue();
					// Only a dxa indent is converted and stored; other types leave the indent
					// unchanged.
					tableModel.setIndent((float) PageUnit.twip2point(value1));
				}
			}
		} else if ((TBLP_PR).equalsIgnoreCase(elementName)) {
			// w:leftFromText,w:rightFromText,w:topFromText,w:bottomFromText,w:vertAnchor,w:horzAnchor,w:tblpXSpec
			// w:tblpYSpec,w:tblpX,w:tblpY
			String valStr = atts.getValue(TOP_FROM_TEXT);
			if (valStr != null) {
				// The four from-text distances are stored as read, with no twip conversion.
				tableModel.setTopFromText(Float.valueOf(valStr).floatValue());
			}
			valStr = atts.getValue(BOTTOM_FROM_TEXT);
			if (valStr != null) {
				tableModel.setBottomFromText(Float.valueOf(valStr).floatValue());
			}
			valStr = atts.getValue(LEFT_FROM_TEXT);
			if (valStr != null) {
				tableModel.setLeftFromText(Float.valueOf(valStr).floatValue());
			}
			valStr = atts.getValue(RIGHT_FROM_TEXT);
			if (valStr != null) {
				tableModel.setRightFromText(Float.valueOf(valStr).floatValue());
			}
			valStr = atts.getValue(TBLP_X_SPEC);
			if (valStr != null) {
				// Each axis shares one mode flag between spec and offset. The spec attribute sets
				// it false and the offset attribute, read later, sets it true, so when both
				// w:tblpXSpec and w:tblpX appear the mode ends true with both values stored.
				tableModel.setHorizontalMode(false);
				tableModel.setXSpec(AlignmentTool.parseAlignment(valStr));
			}
			valStr = atts.getValue(TBLP_Y_SPEC);
			if (valStr != null) {
				tableModel.setVerticalMode(false);
				tableModel.setYSpec(AlignmentTool.parseVerticalAlignment(valStr));
			}
			valStr = atts.getValue(TBLP_X);
			if (valStr != null) {
				tableModel.setHorizontalMode(true);
				tableModel.setXOffset(Float.valueOf(valStr).floatValue());
			}
			valStr = atts.getValue(TBLP_Y);
			if (valStr != null) {
				tableModel.setVerticalMode(true);
				tableModel.setYOffset(Float.valueOf(valStr).floatValue());
			}
		} else if ((TBL_BORDERS).equalsIgnoreCase(elementName)) {
			// Same pattern as the cell borders: the child handler is registered with the manager
			// and forwarded its own start tag.
			BorderPropertiesHandler handler = new BorderPropertiesHandler(null);
			handler.setParent(this);
			handler.setElementName(elementName);
			this.getManager().addChildHandler(handler);
			handler.startElement(namespaceURI, localName, elementName, atts);
		} else if ((SHD).equalsIgnoreCase(elementName)) {
			// w:val="clear" w:color="auto" w:fill="EEECE0"
			Fill.PatternFill f = (Fill.PatternFill) Fill.createPattern();
			shading = f;
			String valstr = atts.getValue(VAL_ATTR);
			if (valstr != null && !valstr.equals("clear")) {
				if (valstr.equalsIgnoreCase("none")) {
					shading = null;
					return;
				}
				f.setPattern(LineArt.of(FillUtil.parsePattern(valstr)));
				valstr = atts.getValue(COLOR_ATTR);
				if (valstr != null) {
					f.setForeColor(Color2.parseColor(valstr));
				}
				valstr = atts.getValue(FILL_ATTR);
				if (valstr != null) {
					if ("auto".equalsIgnoreCase(valstr)) {
						f.setBackColor(Color2.AUTO_COLOR);
					} else {
						f.setBackColor(Color2.parseColor(valstr));
					}
				}
			} else {
				Fill fill = null;
				valstr = atts.getValue(FILL_ATTR);
				if (valstr != null) {
					if ("auto".equalsIgnoreCase(valstr)) {
						fill = new Fill.SolidFill(Color2.AUTO_COLOR);
					} else {
						fill = new Fill.SolidFill(Color2.parseColor(valstr));
					}
				}
				shading = fill;
			}
			tableModel.setShading(shading);
		} else if ((TOP).equalsIgnoreCase(elementName)) {
			// w:w="24" w:type="dxa"
			String valueStr = atts.getValue(W_ATTR);
			// w:top, w:bottom, w:left and w:right are matched by name alone and set the table's
			// cell margins; only a dxa value is converted. For example, w:w="24" gives 24 / 20 =
			// 1.2 pt.
			String typeStr = atts.getValue(TYPE_ATTR7);
			if (valueStr != null) {
				if ("dxa".equals(typeStr)) {// twentieth of a point
					tableModel.setTopMargin((float) PageUnit.twip2point(Double.valueOf(valueStr).doubleValue()));
				}
			}
		} else if ((BOTTOM).equalsIgnoreCase(elementName)) {
			// w:w="24" w:type="dxa"
			String valueStr = atts.getValue(W_ATTR);
			String typeStr = atts.getValue(TYPE_ATTR7);
			if (valueStr != null) {
				if ("dxa".equals(typeStr)) {// twentieth of a point
					tableModel.setBottomMargin((float) PageUnit.twip2point(Double.valueOf(valueStr).doubleValue()));
				}
			}
		} else if ((LEFT).equalsIgnoreCase(elementName)) {
			// w:w="24" w:type="dxa"
			String valueStr = atts.getValue(W_ATTR);
			String typeStr = atts.getValue(TYPE_ATTR7);
			if (valueStr != null) {
				if ("dxa".equals(typeStr)) {// twentieth of a point
					tableModel.setLeftMargin((float) PageUnit.twip2point(Double.valueOf(valueStr).doubleValue()));
				}
			}
		} else if ((RIGHT).equalsIgnoreCase(elementName)) {
			// w:w="24" w:type="dxa"
			String valueStr = atts.getValue(W_ATTR);
			String typeStr = atts.getValue(TYPE_ATTR7);
			if (valueStr != null) {
				if ("dxa".equals(typeStr)) {// twentieth of a point
					tableModel.setRightMargin((float) PageUnit.twip2point(Double.valueOf(valueStr).doubleValue()));
				}
			}
		} else if (TBL_CELL_SPACING.equalsIgnoreCase(elementName)) {
			// w:w="24" w:type="dxa"
			String value = atts.getValue(W_ATTR);
			// Cell spacing follows the same rule: only a dxa value is converted to points, and
			// other types are ignored.
			String typeStr = atts.getValue(TYPE_ATTR7);
			if (value != null) {
				if ("dxa".equals(typeStr)) {// twentieth of a point
					tableModel.setCellSpacing((float) PageUnit.twip2point(Double.valueOf(value).doubleValue()));
				}
			}
		}
	}

	/**
	 * Converts points to a whole number of twips as text by rounding points × 20. For example, 5.4
	 * pt gives "108".
	 */
	private static String toTwips(float points) {
		return String.valueOf(Math.round(PageUnit.point2twip(points)));
	}

	/** One cell margin child: its width in twips. */
	private void writeCellMargin(Writer w, int indent, String tag, float points) throws IOException {
		writeElementStart(w, indent, tag);
		writeStringAttribute(w, W_ATTR, toTwips(points));
		writeStringAttribute(w, TYPE_ATTR7, "dxa");
		writeSelfClose(w, indent);
	}

	@Override
	public void writeContent(Writer w, int indent) throws IOException {
	}

	/**
	 * Writes the property children at indent + 1 without any enclosing w:tblPr tags, so the caller
	 * must write those. writeContent emits nothing.
	 */
	public void writeProperties(Writer w, int indent) throws IOException {
		// 按表格模型中已设置的属性键依次输出
		if (tableModel.hasProperty(268828674)) {
			writeElementStart(w, indent + 1, TBL_W);
			// Type 2 is the twip-based width set during parsing, written back in twips with type
			// dxa.
			if (tableModel.getWidthType() == 2) {
				writeStringAttribute(w, W_ATTR, toTwips(tableModel.getWidth()));
				writeStringAttribute(w, TYPE_ATTR7, "dxa");
			} else {
				// Any other width type writes the raw stored value with no w:type attribute.
				writeStringAttribute(w, W_ATTR, StringTool.getStrValue(tableModel.getWidth()));
			}
			writeSelfClose(w, indent + 1);
		}
		if (tableModel.hasProperty(268828675)) {
			writeElementStart(w, indent + 1, JC);
			byte align = tableModel.getAlignment();
			// Codes 1, 2, 3 and 5 map to left, center, right and distributed. Any other code,
			// including 0, falls back to "both".
			String jstfcn = "both";
			if (align == 1) {
				jstfcn = "left";
			} else if (align == 3) {
				jstfcn = "right";
			} else if (align == 2) {
				jstfcn = "center";
			} else if (align == 5) {
				jstfcn = "distributed";
			}
			writeStringAttribute(w, VAL_ATTR, jstfcn);
			writeSelfClose(w, indent + 1);
		}
		if (tableModel.hasProperty(268828676)) {
			writeElementStart(w, indent + 1, TBL_IND);
			float ind = tableModel.getIndent();
			// The indent is written as element text in points.
			writeText(w, StringTool.getStrValue(ind));
			writeElementEnd(w, indent + 1);
		}
		if (tableModel.hasProperty(268828677)) {
		}
		if (!tableModel.hasProperty(268828680) && !tableModel.hasProperty(268828679) && !tableModel.hasProperty(268828681)
				&& tableModel.hasProperty(268828678)) {
		}
		if (tableModel.getLeftFromText() == 0.0F && tableModel.getRightFromText() != 0.0F) {
		}
		if (tableModel.hasProperty(268828683)) {
			Border border = tableModel.getTableBorder();
			// The border handler writes its own w:tblBorders element from the model's border.
			BorderPropertiesHandler handler = new BorderPropertiesHandler(border);
			handler.setElementName(TBL_BORDERS);
			handler.writeContent(w, indent + 1);
		}
		if (tableModel.hasProperty(268828689)) {
			writeElementStart(w, indent + 1, SHD);
			closeOpenTagWithNewline(w, indent);
			// Fill content sits two levels in, inside w:shd, and uses the document context from
			// the constructor.
			new FillStyleHandler(tableModel.getShading(), documentContext).writeContent(w, indent + 2);
			writeElementEnd(w, indent + 1);
		}
		if (tableModel.hasProperty(268828682)) {
		}
		// A single w:tblCellMar carries the margins as child elements in twips. A child is written
		// only when its own key is set.
		if (tableModel.hasProperty(268828685) || // w:top,w:left,w:bottom,w:right
				tableModel.hasProperty(268828686) || tableModel.hasProperty(268828687)
				|| tableModel.hasProperty(268828688)) {
			writeElementStart(w, indent + 1, TBL_CELL_MAR);
			closeOpenTagWithNewline(w, indent);
			if (tableModel.hasProperty(268828685)) {
				writeCellMargin(w, indent + 2, LEFT, tableModel.getLeftMargin());
			}
			if (tableModel.hasProperty(268828686)) {
				writeCellMargin(w, indent + 2, RIGHT, tableModel.getRightMargin());
			}
			if (tableModel.hasProperty(268828687)) {
				writeCellMargin(w, indent + 2, TOP, tableModel.getTopMargin());
			}
			if (tableModel.hasProperty(268828688)) {
				writeCellMargin(w, indent + 2, BOTTOM, tableModel.getBottomMargin());
			}
			writeElementEnd(w, indent + 1);
		}
		if (tableModel.hasProperty(268828684)) {
			writeElementStart(w, indent + 1, TBL_CELL_SPACING);
			float v = tableModel.getCellSpacing();
			// Cell spacing is written as element text in points, with no w:w or w:type attribute.
			writeText(w, StringTool.getStrValue(v));
			writeElementEnd(w, indent + 1);
		}
		if (tableModel.hasProperty(268828702)) {
			writeElementStart(w, indent + 1, "字:显示模式");
			// The display mode is written as the model's integer in decimal text.
			writeText(w, String.valueOf(tableModel.getDisplayMode()));
			writeElementEnd(w, indent + 1);
		}
	}
}
