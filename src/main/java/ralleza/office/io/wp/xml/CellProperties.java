/*
 * Maps a word-processing cell's properties object to and from a 字:单元格属性 XML element. writeIndent
 * emits one child element for each property that cellProps reports as present, and hands border
 * and fill output to CharBorderHandler and FillSerializer. When parsing, startElement reads
 * attribute-only children straight into cellProps. It turns on text collection for the two
 * text-valued children so that endElement can parse them. For border, fill and 表:字体格式 it pushes a
 * child handler onto the shared handler stack, and onChildEnd pops that handler and copies its
 * border or fill back into cellProps.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.BulletStyleIo;
import ralleza.office.io.uof.CharBorderHandler;
import ralleza.office.io.uof.FillSerializer;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CellProperties extends XmlNodeHandler implements WpXmlConstants {
	/** 字:单元格属性 */
	public static final String CELL_PROPS_ELEMENT = "字:单元格属性";

	/** t0149 */
	public static final String CELL_PROPS_LOC_ID = "t0149";

	/** 表:字体格式 */
	public static final String FONT_FORMAT_ELEMENT = "表:字体格式";

	/** 字:跨行 */
	public static final String ROW_SPAN_ELEMENT = "字:跨行";

	/** t0155 */
	public static final String ROW_SPAN_LOC_ID = "t0155";

	/** 字:跨列 */
	public static final String COL_SPAN_ELEMENT = "字:跨列";

	/** t0156 */
	public static final String COL_SPAN_LOC_ID = "t0156";

	/** 字:单元格边距 */
	public static final String CELL_MARGIN_ELEMENT = "字:单元格边距";

	/** t0151 */
	public static final String CELL_MARGIN_LOC_ID = "t0151";

	/** 字:垂直对齐方式 */
	public static final String VERTICAL_ALIGN_ELEMENT = "字:垂直对齐方式";

	/** t0154 */
	public static final String VERTICAL_ALIGN_LOC_ID = "t0154";

	/** 字:自动换行 */
	public static final String WRAP_TEXT_ELEMENT = "字:自动换行";

	/** t0157 */
	public static final String WRAP_TEXT_LOC_ID = "t0157";

	/** 字:适应文字 */
	public static final String FIT_TEXT_ELEMENT = "字:适应文字";

	/** t0158 */
	public static final String FIT_TEXT_LOC_ID = "t0158";

	/**
	 * The model object that writeIndent reads from and the parse callbacks write into; no method
	 * checks it for null, so it must be set before either path runs.
	 */
	private ralleza.office.dom.wordprocessing.CellProperties cellProps = null;
	/**
	 * Document context passed on to FillSerializer and BulletStyleIo; it is not read directly in
	 * this class.
	 */
	private UofDocument context = null;

	/**
	 * Constructor for CellProperties.
	 */
	public CellProperties(ralleza.office.dom.wordprocessing.CellProperties cp,
		UofDocument document) {
		cellProps = cp;
		context = document;
	}

	/**
	 * Writes the opening tag at indent and each present property one level deeper in a fixed
	 * order: width, margins, border, fill, vertical alignment, row span, column span, wrap, fit
	 * text, display mode; the closing tag is written even when no property is present.
	 */
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeStartTag(writer, indent, CELL_PROPS_ELEMENT);
		writeStringAttribute(writer, "uof:locID", CELL_PROPS_LOC_ID);

		// Only one of 字:绝对值 or 字:相对值 is written, chosen by isAbsoluteWidth, although attrList
		// names both.
		if (cellProps.hasProperty(Integer.valueOf(805371906))) {
			writeStartTag(writer, indent + 1, "字:宽度");
			writeStringAttribute(writer, "uof:locID", "t0150");
			writeStringAttribute(writer, "uof:attrList", "绝对值 相对值");

			if (!cellProps.isAbsoluteWidth()) {
				writeAttribute(writer, "字:相对值", cellProps.getWidth());
			} else {
				writeAttribute(writer, "字:绝对值", cellProps.getWidth());
			}

			writeSelfClose(writer, indent + 1);
		}

		if (cellProps.hasProperty(Integer.valueOf(805371907))) {
			writeStartTag(writer, indent + 1, CELL_MARGIN_ELEMENT);
			writeStringAttribute(writer, "uof:locID", CELL_MARGIN_LOC_ID);
			writeStringAttribute(writer, "uof:attrList", "上 左 右 下");
			writeAttribute(writer, "字:上", cellProps.getTopMargin());
			writeAttribute(writer, "字:左", cellProps.getLeftMargin());
			writeAttribute(writer, "字:右", cellProps.getRightMargin());
			writeAttribute(writer, "字:下", cellProps.getBottomMargin());
			writeSelfClose(writer, indent + 1);
		}

		// The pending start tag is closed before CharBorderHandler writes its own complete element
		// at indent + 1, named 字:边框 with locID t0152.
		if (cellProps.hasProperty(Integer.valueOf(805371911))) {
			closeOpenTagWithNewline(writer, indent);

			Border border = cellProps.getCellBorder();
			CharBorderHandler borderWriter = new CharBorderHandler(border);

			borderWriter.setElementName("字:边框");
			borderWriter.setText("t0152");
			borderWriter.writeIndent(writer, indent + 1);
		}

		// The fill is written as a container: its start tag is closed, FillSerializer writes the
		// contents two levels deeper, and the 字:填充 end tag follows.
		if (cellProps.hasProperty(Integer.valueOf(805371912))) {
			writeStartTag(writer, indent + 1, "字:填充");
			writeStringAttribute(writer, "uof:locID", "t0153");
			closeOpenTagWithNewline(writer, indent);

			FillSerializer fiilWriter = new FillSerializer(cellProps.getCellFill(), context);
			fiilWriter.writeIndent(writer, indent + 2);
			writeElementEnd(writer, indent + 1);
		}

		if (cellProps.hasProperty(Integer.valueOf(805371913))) {
			writeStartTag(writer, indent + 1, VERTICAL_ALIGN_ELEMENT);
			writeStringAttribute(writer, "uof:locID", VERTICAL_ALIGN_LOC_ID);
			// The alignment is written as element text, the same form that endElement reads back
			// through parseVerticalAlign.
			writeText(writer, ralleza.office.dom.wordprocessing.AlignmentTool.toVerticalAlignName(cellProps.getVerticalAlignment()));
			writeElementEnd(writer, indent + 1);
		}

		// Row span is written before column span; each span is a single 字:值 attribute.
		if (cellProps.hasProperty(Integer.valueOf(805371915))) {
			writeStartTag(writer, indent + 1, ROW_SPAN_ELEMENT);
			writeStringAttribute(writer, "uof:locID", ROW_SPAN_LOC_ID);
			writeStringAttribute(writer, "uof:attrList", "值");
			writeAttribute(writer, "字:值", cellProps.getRowSpan());
			writeSelfClose(writer, indent + 1);
		}

		if (cellProps.hasProperty(Integer.valueOf(805371914))) {
			writeStartTag(writer, indent + 1, COL_SPAN_ELEMENT);
			writeStringAttribute(writer, "uof:locID", COL_SPAN_LOC_ID);
			writeStringAttribute(writer, "uof:attrList", "值");
			writeAttribute(writer, "字:值", cellProps.getColSpan());
			writeSelfClose(writer, indent + 1);
		}

		if (cellProps.hasProperty(Integer.valueOf(805371916))) {
			writeStartTag(writer, indent + 1, WRAP_TEXT_ELEMENT);
			writeStringAttribute(writer, "uof:locID", WRAP_TEXT_LOC_ID);
			writeStringAttribute(writer, "uof:attrList", "值");
			writeAttribute(writer, "字:值", cellProps.isAutoWrap());
			writeSelfClose(writer, indent + 1);
		}

		if (cellProps.hasProperty(Integer.valueOf(805371917))) {
			writeStartTag(writer, indent + 1, FIT_TEXT_ELEMENT);
			writeStringAttribute(writer, "uof:locID", FIT_TEXT_LOC_ID);
			writeStringAttribute(writer, "uof:attrList", "值");
			// Fit text is written as the literal string true or false by string concatenation,
			// while auto wrap goes through writeAttribute.
			writeStringAttribute(writer, "字:值", "" + cellProps.isFitText());
			writeSelfClose(writer, indent + 1);
		}
		
		// Display mode is the int from getDisplayMode written as decimal text, which endElement
		// parses back with Integer.valueOf.
		if(cellProps.hasProperty(Integer.valueOf(805371932))){
			writeStartTag(writer, indent + 1, "字:显示模式");
			writeStringAttribute(writer, "uof:locID", "t0216");
			writeText(writer, String.valueOf(cellProps.getDisplayMode()));
			writeElementEnd(writer, indent + 1);
		}
		
		writeElementEnd(writer, indent);
	}

	/**
	 * Method endElement.
	 * 
	 * @param namespaceUri
	 * @param localName
	 * @param qName
	 * @throws SAXException
	 * @see org.xml.sax.ContentHandler#endElement(String, String, String)
	 */
	@Override
	public void endElement(String namespaceUri, String localName, String qName)
			throws SAXException {
		// The base class runs first, and only after it is the collected text read for the two
		// text-valued children.
		super.endElement(namespaceUri, localName, qName);

		// Vertical alignment and display mode are the only children for which startElement turns
		// collecting on, so these are the only branches that read collected text.
		if ("字:垂直对齐方式".equalsIgnoreCase(qName)) {
			cellProps.setVerticalAlignment(AlignmentTool.parseVerticalAlign(getCollectedText()));
		}else if("字:显示模式".equalsIgnoreCase(qName)){
			// If the collected text is not a plain decimal integer, Integer.valueOf throws
			// NumberFormatException, which is not caught here.
			cellProps.setDisplayMode(Integer.valueOf(getCollectedText()).intValue());
		}
	}

	/**
	 * Method startElement.
	 * 
	 * @param namespaceUri
	 * @param localName
	 * @param qName
	 * @param attributes
	 * @throws SAXException
	 * @see org.xml.sax.ContentHandler#startElement(String, String, String, Attributes)
	 */
	@Override
	public void startElement(String namespaceUri, String localName, String qName,
		Attributes attributes) throws SAXException {
		// Collecting is reset at every start tag, so text is gathered only for an element whose
		// branch below turns it back on.
		super.setCollecting(false);

		// The handler's own element is only logged in strict mode; its attributes are not read.
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'"
					+ getElementName() + "'");
			}
		} else if ("字:宽度".equalsIgnoreCase(qName)) {
			// The relative value is read first and the absolute value second, so when both are
			// present the absolute one wins: 相对值=50 with 绝对值=120 leaves absoluteWidth true and
			// width 120.
			String v = attributes.getValue("字:相对值");

			if (v != null) {
				cellProps.setAbsoluteWidth(false);
				cellProps.setWidth(Float.valueOf(v).floatValue());
			}

			v = attributes.getValue("字:绝对值");

			if (v != null) {
				cellProps.setAbsoluteWidth(true);
				cellProps.setWidth(Float.valueOf(v).floatValue());
			}
		} else if ("字:单元格边距".equalsIgnoreCase(qName)) {
			// Each margin side is optional: a missing attribute leaves that side's value in
			// cellProps unchanged, while a non-numeric one makes Float.valueOf throw
			// NumberFormatException.
			String v = attributes.getValue("字:上");

			if (v != null) {
				cellProps.setTopMargin(Float.valueOf(v).floatValue());
			}

			v = attributes.getValue("字:左");

			if (v != null) {
				cellProps.setLeftMargin(Float.valueOf(v).floatValue());
			}

			v = attributes.getValue("字:右");

			if (v != null) {
				cellProps.setRightMargin(Float.valueOf(v).floatValue());
			}

			v = attributes.getValue("字:下");

			if (v != null) {
				cellProps.setBottomMargin(Float.valueOf(v).floatValue());
			}
		} else if ("字:边框".equalsIgnoreCase(qName)) {
			// The border gets its own handler, which takes this as parent. It is pushed on the
			// shared handler stack so that later SAX events reach it, and it is sent this same
			// start event so it sees its own opening tag. onChildEnd picks up its result.
			CharBorderHandler borderConverter = new CharBorderHandler(null);
			borderConverter.setParent(this);
			borderConverter.setElementName(qName);
			getHandlerStack().push(borderConverter);

			borderConverter.startElement(namespaceUri, localName, qName, attributes);
		} else if ("字:填充".equalsIgnoreCase(qName)) {
			// Same delegation as for the border; the FillSerializer is created with a null fill,
			// and its getFill result is copied into cellProps in onChildEnd.
			FillSerializer fiilWriter = new FillSerializer(null, context);
			fiilWriter.setParent(this);
			fiilWriter.setElementName(qName);
			getHandlerStack().push(fiilWriter);
			fiilWriter.startElement(namespaceUri, localName, qName, attributes);
		} else if ("字:垂直对齐方式".equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		} else if ("字:跨行".equalsIgnoreCase(qName)) {
			// A missing 字:值 attribute passes null to Integer.valueOf, which throws
			// NumberFormatException; the span must be a decimal integer.
			String v = attributes.getValue("字:值");
			cellProps.setRowSpan(Integer.valueOf(v).intValue());
		} else if ("字:跨列".equalsIgnoreCase(qName)) {
			String v = attributes.getValue("字:值");
			cellProps.setColSpan(Integer.valueOf(v).intValue());
		} else if ("字:自动换行".equalsIgnoreCase(qName)) {
			// Boolean.valueOf gives true only for the text true in any letter case; a missing or
			// other value gives false rather than an error.
			String v = attributes.getValue("字:值");
			cellProps.setAutoWrap(Boolean.valueOf(v).booleanValue());
		} else if ("字:适应文字".equalsIgnoreCase(qName)) {
			String v = attributes.getValue("字:值");
			cellProps.setFitText(Boolean.valueOf(v).booleanValue());
		} else if ("表:字体格式".equalsIgnoreCase(qName)) {
			// This handler is given the object returned by getFontFormat, and onChildEnd has no
			// branch for BulletStyleIo, so nothing is copied back from it afterwards.
			BulletStyleIo bulletWriter = new BulletStyleIo(cellProps.getFontFormat(), context);
			bulletWriter.setParent(this);
			bulletWriter.setElementName(qName);
			getHandlerStack().push(bulletWriter);
			bulletWriter.startElement(namespaceUri, localName, qName, attributes);
		}else if("字:显示模式".equals(qName)){
			super.setCollecting(true);
		}
	}

	/**
	 * Method onChildEnd.
	 * 
	 * @param child
	 * @see ralleza.office.io.XmlNodeHandler#onChildEnd(XmlNodeHandler)
	 */
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (getStrict()) {
			System.out.println(child.getClass().getSimpleName() + "结束解析");
		}

		// The child is popped before its result is read, so handlers pushed in startElement come
		// off the stack here.
		getHandlerStack().pop();

		if (child instanceof CharBorderHandler) {
			CharBorderHandler borderConverter = (CharBorderHandler) child;
			// The parsed border is stored through setBorder, while writeIndent reads it back
			// through getCellBorder.
			cellProps.setBorder(borderConverter.getBorderSet());
		} else if (child instanceof FillSerializer) {
			FillSerializer f = (FillSerializer) child;
			cellProps.setCellFill(f.getFill());
		} 
	}
}
