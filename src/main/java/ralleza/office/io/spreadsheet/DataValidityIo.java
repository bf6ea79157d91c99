/*
 * Reads a data-validity set and writes it back. Each validity element creates a DataValidation,
 * and its child elements fill in the fields. The range, type, operator and operand values come
 * from element text gathered by collecting, and the two flags come from a 表:值 attribute. At its
 * end tag the finished validity is added to the document. Writing emits every validity held by the
 * document, mapping its type and operator codes to names through the two tables.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.dom.spreadsheet.DataValidation;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.spreadsheet.SheetNode;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>描述: 读写表:数据有效性集：每个表:数据有效性含区域、校验类型、操作码、两个操作数、是否忽略空格和
 * 是否显示下拉箭头。读入的有效性加入文档。</p>
 */
public class DataValidityIo extends XmlNodeHandler implements ElementIo {

	/** 校验类型名称，下标即代码。 */
	private static final String[] TYPES = { "any", "whole number", "decimal", "list", "date",
			"time", "text length", "custom" };

	/** 操作码名称，下标即代码。 */
	private static final String[] OPERATORS = { "between", "not between", "equal to",
			"not equal to", "greater than", "less than", "greater than or equal to",
			"less than or equal to" };

	private SSDocument document;

	/**
	 * The validity being read; it is null between validity elements.
	 */
	private DataValidation current;

	public DataValidityIo(SSDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String ns, String localName, String rawName, Attributes atts)
			throws SAXException {
		// Collecting is reset on every start tag so that text from one child never carries into
		// the next.
		super.setCollecting(false);
		if ("表:数据有效性".equalsIgnoreCase(rawName)) {
			current = new DataValidation();
		} else if ("表:是否忽略空格".equalsIgnoreCase(rawName)) {
			// parseBoolean gives false for a missing attribute and for anything other than "true"
			// in any letter case.
			current.setAllowBlank(Boolean.parseBoolean(atts.getValue("表:值")));
		} else if ("表:是否显示下拉箭头".equalsIgnoreCase(rawName)) {
			current.setShowDropdown(Boolean.parseBoolean(atts.getValue("表:值")));
		} else if (!getElementName().equalsIgnoreCase(rawName)) {
			super.setCollecting(true);
		}
	}

	@Override
	public void endElement(String ns, String localName, String rawName) throws SAXException {
		if ("表:数据有效性".equalsIgnoreCase(rawName)) {
			// The validity is added only when its element ends, after all its children have filled
			// it in.
			document.addDataValidity(current);
			current = null;
		} else if ("表:区域".equalsIgnoreCase(rawName)) {
			// Range text is trimmed, while the two operand texts below are stored exactly as
			// collected.
			current.addRangeRef(getCollectedText().trim());
		} else if ("表:校验类型".equalsIgnoreCase(rawName)) {
			// Names are matched against the tables without regard to case; an unknown name becomes
			// code 0.
			current.setAllowType(code(TYPES, getCollectedText()));
		} else if ("表:操作码".equalsIgnoreCase(rawName)) {
			current.setOperator(code(OPERATORS, getCollectedText()));
		} else if ("表:第一操作数".equalsIgnoreCase(rawName)) {
			current.setFormula1(getCollectedText());
		} else if ("表:第二操作数".equalsIgnoreCase(rawName)) {
			current.setFormula2(getCollectedText());
		}
		super.endElement(ns, localName, rawName);
	}

	/**
	 * For example, the text " Less Than " is trimmed and matches "less than" at index 5, giving
	 * code 5; text that matches nothing gives 0, which is "any" for types and "between" for
	 * operators.
	 */
	private static byte code(String[] names, String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(name.trim())) {
				return (byte) i;
			}
		}
		return 0;
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, "表:数据有效性集");
		closeOpenTagWithNewline(writer, indent);
		for (DataValidation dv : document.getDataValiditys()) {
			writeElementStart(writer, indent + 1, "表:数据有效性");
			closeOpenTagWithNewline(writer, indent + 1);
			List<SheetNode> ranges = dv.getRanges();
			if (ranges != null) {
				for (SheetNode range : ranges) {
					writeTextElement(writer, indent + 2, "表:区域", toReference(range));
				}
			}
			// The codes index the tables directly, so they must lie in 0 to 7; any other code
			// throws ArrayIndexOutOfBoundsException.
			writeTextElement(writer, indent + 2, "表:校验类型", TYPES[dv.getAllowType()]);
			writeTextElement(writer, indent + 2, "表:操作码", OPERATORS[dv.getOperator()]);
			if (dv.getFormula1() != null) {
				writeTextElement(writer, indent + 2, "表:第一操作数", dv.getFormula1());
			}
			if (dv.getFormula2() != null) {
				writeTextElement(writer, indent + 2, "表:第二操作数", dv.getFormula2());
			}
			// Both flags are always written, as self-closing elements carrying 表:值, even when they
			// are false.
			writeElementStart(writer, indent + 2, "表:是否忽略空格");
			writeBooleanAttribute(writer, "表:值", dv.isAllowBlank());
			writeSelfClose(writer, indent + 2);
			writeElementStart(writer, indent + 2, "表:是否显示下拉箭头");
			writeBooleanAttribute(writer, "表:值", dv.isShowDropdown());
			writeSelfClose(writer, indent + 2);
			writeElementEnd(writer, indent + 1);
		}
		writeElementEnd(writer, indent);
	}

	private void writeTextElement(Writer writer, int indent, String name, String text)
			throws IOException {
		writeElementStart(writer, indent, name);
		closeOpenTag(writer, indent);
		writeText(writer, text);
		writeElementEnd(writer, indent);
	}

	/**
	 * "'Sheet1'!$A$1:$B$2" for an area of a sheet.
	 */
	static String toReference(SheetNode range) {
		// For a range on sheet Data from row 1, column 0 to row 2, column 27, this gives
		// 'Data'!$A$2:$AB$3.
		return "'" + range.getOwner().getName() + "'!" + cellName(range.getFirstRow(),
				range.getFirstColumn()) + ":" + cellName(range.getLastRow(), range.getLastColumn());
	}

	private static String cellName(int row, int col) {
		StringBuilder letters = new StringBuilder();
		// Zero-based indexes are turned into base-26 letters with no zero digit; for column 27, c
		// starts at 28, giving 'B' and then c = 1 giving 'A', so "AB". Row 4 becomes "$AB$5".
		for (int c = col + 1; c > 0; c = (c - 1) / 26) {
			letters.insert(0, (char) ('A' + (c - 1) % 26));
		}
		return "$" + letters + "$" + (row + 1);
	}
}
