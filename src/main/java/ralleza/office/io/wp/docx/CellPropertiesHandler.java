/*
 * Reads the children of a w:tcPr element into a CellProperties model and writes that model back
 * out. During parsing, startElement handles attribute-only children right away: width, shading and
 * vertical alignment. For the text-valued children (row span, column span, no-wrap, fit text,
 * display mode) it only switches text collection on, and endElement parses the collected text.
 * Border elements go to a BorderPropertiesHandler child, whose result onChildEnd copies into the
 * cell. writeContent walks the model's property keys and emits one element per key that is set.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.FillUtil;
import ralleza.office.dom.fill.LineArt;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.CellProperties;
import ralleza.office.dom.wordprocessing.ChildVisitor;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof2.FillStyleHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 表单元格属性相关解析操作。
 * 
 */
public class CellPropertiesHandler extends XmlPart implements WpXmlConstants {

	public static final String TC_PR = "w:tcPr";

	public static final String TC_W = "w:tcW";// w:w,w:type
	public static final String W_ATTR = "w:w";
	public static final String TYPE_ATTR8 = "w:type";
	public static final String TC_BORDERS = "w:tcBorders";
	public static final String SHD = "w:shd";
	public static final String VAL_ATTR = "w:val";
	public static final String COLOR_ATTR = "w:color";
	public static final String FILL_ATTR = "w:fill";

	public static final String V_ALIGN = "w:vAlign";// w:val
	/**
	 * The element names from here down to DIAGONAL_HEADER are matched by startElement, and the
	 * ones that carry text are read back in endElement.
	 */
	public static final String V_MERGE = "字:跨行_41A6";
	public static final String GRID_SPAN = "字:跨列_41A7";
	public static final String NO_WRAP = "字:是否自动换行_41A8";
	public static final String FIT_TEXT = "字:是否适应文字_41A9";
	public static final String TEXT_DIRECTION = "字:文字排列方向_41AA";
	public static final String DIAGONAL_HEADER = "字:斜线表头_41AB";

	/**
	 * Target model: parsing writes into it and writeContent reads from it. The caller supplies it,
	 * and this class never creates one.
	 */
	private CellProperties cellProps = null;
	/**
	 * Holds the last fill built from a w:shd element, or null after a val of "none" or a clear
	 * shading without w:fill.
	 */
	private Fill shading;
	private UofDocument documentContext = null;

	private ChildVisitor cellPropsModel;

	/**
	 * documentContext is used only when writing, where it is passed to FillStyleHandler for
	 * shading output.
	 */
	public CellPropertiesHandler(CellProperties cellProps, UofDocument documentContext) {
		this.cellProps = cellProps;
		this.documentContext = documentContext;
	}

	@Override
	public void endElement(String namespaceURI, String localName, String elementName) throws SAXException {
		super.endElement(namespaceURI, localName, elementName);
		// The collected text is read back as writeContent writes it; no-wrap holds the inverse of auto wrap.
		if ((V_MERGE).equalsIgnoreCase(elementName)) {
			// parseInt throws NumberFormatException on empty or non-numeric text, and that
			// exception is not caught here.
			cellProps.setRowSpan(Integer.parseInt(getCollectedText().trim()));
		} else if ((GRID_SPAN).equalsIgnoreCase(elementName)) {
			cellProps.setColSpan(Integer.parseInt(getCollectedText().trim()));
		} else if ((NO_WRAP).equalsIgnoreCase(elementName)) {
			// Boolean.valueOf yields true only for "true" in any case. Any other text therefore
			// leaves auto wrap switched on.
			cellProps.setAutoWrap(!Boolean.valueOf(getCollectedText().trim()).booleanValue());
		} else if ((FIT_TEXT).equalsIgnoreCase(elementName)) {
			cellProps.setFitText(Boolean.valueOf(getCollectedText().trim()).booleanValue());
		} else if (("字:显示模式").equals(elementName)) {
			// Unlike the other names, the display mode name is compared case-sensitively.
			cellProps.setDisplayMode(Integer.parseInt(getCollectedText().trim()));
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName, String elementName, Attributes atts) throws SAXException {
		// Collection is switched off at every start tag and switched on again only for elements
		// whose text endElement reads. This keeps text from other elements out of those values.
		super.setCollecting(false);
		// The cell's own start tag stores nothing and only logs in strict mode.
		if (this.getElementName().equalsIgnoreCase(elementName)) {
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析'" + this.getElementName() + "'");
			}
		} else if ((TC_W).equalsIgnoreCase(elementName)) {
			// w:tcW w:w="369" w:type="dxa"
			String valueStr = atts.getValue(W_ATTR);
			// Only type dxa is converted. Any other type, or a missing type, leaves both the width
			// and the absolute flag untouched. For example, w:w="369" gives 369 / 20 = 18.45 pt.
			String typeStr = atts.getValue(TYPE_ATTR8);
			if (valueStr != null) {
				if ("dxa".equals(typeStr)) {// twentieth of a point
					cellProps.setAbsoluteWidth(true);
					double value = Double.valueOf(valueStr).doubleValue();
					cellProps.setWidth((float) PageUnit.twip2point(value));
				}
			}
		} else if ((TC_BORDERS).equalsIgnoreCase(elementName)) {
			// The child handler starts with no border and is registered with the manager so later
			// events reach it. The start event is forwarded so the child also sees its own opening
			// tag.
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
			cellProps.setShading(shading);
		} else if ((V_ALIGN).equalsIgnoreCase(elementName)) {// w:vAlign w:val="center"
			String valStr = atts.getValue(VAL_ATTR);
			// valStr is passed on even when w:val is absent, so parseVerticalAlignment decides
			// what null means.
			cellProps.setVerticalAlign(AlignmentTool.parseVerticalAlignment(valStr));
		} else if ((V_MERGE).equalsIgnoreCase(elementName)) {
			// Only collection is started here; the span itself is parsed from the text in
			// endElement.
			this.setCollecting(true);
		} else if ((GRID_SPAN).equalsIgnoreCase(elementName)) {
			this.setCollecting(true);
		} else if ((NO_WRAP).equalsIgnoreCase(elementName)) {
			this.setCollecting(true);
		} else if ((FIT_TEXT).equalsIgnoreCase(elementName)) {
			this.setCollecting(true);
		} else if ((TEXT_DIRECTION).equals(elementName)) {
		} else if ((DIAGONAL_HEADER).equalsIgnoreCase(elementName)) {
		} else if (("字:显示模式").equals(elementName)) {
			super.setCollecting(true);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (this.getStrict()) {
			System.out.println(child.getClass().getSimpleName() + "结束解析");
		}
		// The child is popped off the manager's handler stack before its result is read, so later
		// events return to this handler.
		this.getManager().popHandler();
		if (child instanceof BorderPropertiesHandler) {
			// 表定义中可以设置边框
			BorderPropertiesHandler d = (BorderPropertiesHandler) child;
			Border border = d.getBorder();
			cellProps.setBorders(border);
		}
	}

	@Override
	public void writeContent(Writer w, int indent) throws IOException {
		// Blocks follow a fixed order: width, borders, shading, vertical alignment, row merge,
		// column span, no-wrap, fit text, display mode. Each block is written only when cellProps
		// reports its key as set.
		writeElementStart(w, indent, TC_PR);
		// 按单元格属性中已设置的属性键依次输出
		if (cellProps.hasProperty(805371906)) {
			writeElementStart(w, indent + 1, TC_W);
			// The attribute name records whether the width is relative or absolute. The value is
			// written in points as stored, with no twip conversion.
			if (!cellProps.isAbsoluteWidth()) {
				writeDoubleAttribute(w, "相对值_41A3", cellProps.getWidth());
			} else {
				writeDoubleAttribute(w, "绝对值_41A2", cellProps.getWidth());
			}
			writeSelfClose(w, indent + 1);
		}
		if (cellProps.hasProperty(805371907)) {}
		if (cellProps.hasProperty(805371911)) {
			// The open start tag is closed first, because the border handler writes its own
			// w:tcBorders element one level deeper.
			closeOpenTagWithNewline(w, indent);
			Border border = cellProps.getCellBorder();
			BorderPropertiesHandler handler = new BorderPropertiesHandler(border);
			handler.setElementName(TC_BORDERS);
			handler.writeContent(w, indent + 1);
		}
		if (cellProps.hasProperty(805371912)) {
			writeElementStart(w, indent + 1, SHD);
			closeOpenTagWithNewline(w, indent);
			// Fill content sits two levels in, inside the w:shd element, and uses the document
			// context given to the constructor.
			new FillStyleHandler(cellProps.getShading(), this.documentContext).writeContent(w, indent + 2);
			writeElementEnd(w, indent + 1);
		}
		if (cellProps.hasProperty(805371913)) {
			writeElementStart(w, indent + 1, V_ALIGN);
			writeText(w, AlignmentTool.formatVerticalAlignment(cellProps.getVerticalAlign()));
			writeElementEnd(w, indent + 1);
		}
		if (cellProps.hasProperty(805371915)) {
			writeElementStart(w, indent + 1, V_MERGE);
			// The output comes from getVMerge, while parsing stores the same element's text
			// through setRowSpan.
			writeInt(w, cellProps.getVMerge());
			writeElementEnd(w, indent + 1);
		}
		if (cellProps.hasProperty(805371914)) {
			writeElementStart(w, indent + 1, GRID_SPAN);
			writeInt(w, cellProps.getGridSpan());
			writeElementEnd(w, indent + 1);
		}
		if (cellProps.hasProperty(805371916)) {
			writeElementStart(w, indent + 1, NO_WRAP);
			writeBoolean(w, cellProps.getNoWrap());
			writeElementEnd(w, indent + 1);
		}
		if (cellProps.hasProperty(805371917)) {
			writeElementStart(w, indent + 1, FIT_TEXT);
			writeBoolean(w, cellProps.getFitText());
			writeElementEnd(w, indent + 1);
		}
		if (cellProps.hasProperty(805371932)) {
			writeElementStart(w, indent + 1, "字:显示模式");
			writeText(w, String.valueOf(cellProps.getDisplayMode()));
			writeElementEnd(w, indent + 1);
		}
		writeElementEnd(w, indent);
	}
}
