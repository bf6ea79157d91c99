/*
 * Converts one sheet row between a "表:行" element and a Row object placed in the sheet. Reading
 * fills the row from the element's attributes, stores it in the sheet at its 0-based index and
 * hands each "表:单元格" child to a pushed CellSerializer. Writing emits the row's attributes and then
 * each non-null cell of that row through CellSerializer.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.dom.spreadsheet.Row;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.spreadsheet.ShapeLayout;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>标题:uof电子表格支持工具包</p>
 * <p>描述: 此类提供了UOF电子表格文档行的序列化支持.
 * </p>
 */
public class RowIo extends ralleza.office.io.XmlNodeHandler
	implements ElementIo {

	/**要序列化的行对象*/
	private Row row;
	/**行所属工作表*/
	private SSSheet sheet;

	/**
	 * 构造方法.
	 * @param row 要序列化的行对象
	 * @param s 行所属工作表
	 */
	public RowIo(Row row, SSSheet s) {
		// The row may be null here, in which case startElement creates one for the own tag.
		this.row = row;
		this.sheet = s;
	}

	/**
	 * 接收元素的开始标签的事件通知。
	 * 参数分别为元素的命名空间，标签名称，加上命名空间限定的标签名称，和元素的属性。
	 * @param ns URI
	 * @param localName 本地名
	 * @param rawName 限定名
	 * @param atts 属性
	 */
	@Override
	public void startElement(String ns, String localName, String rawName,
		Attributes atts) throws SAXException {
		super.setCollecting(false);
		String s = null;
		if (getElementName().equalsIgnoreCase(rawName)) { //行这层
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() +
					"开始解析'" + getElementName() + "'");
			}
			if (row == null) {
				row = new Row();
			}

			//行号
			if ((s = atts.getValue("表:行号")) != null) {
				// Row numbers are 1-based in the XML and 0-based in the model: 表:行号="3" becomes
				// index 2, and write adds 1 back.
				int rowIndex = Integer.valueOf(s).intValue() - 1;
				// A row number of 0 or less gives a negative index. The method then returns at
				// once, so the row is not stored and its remaining attributes are not read.
				if (rowIndex < 0) {
					System.err.println("行号为:" + rowIndex);
					return;
				}
				// The row is stored before the other attributes are read, so the later setters
				// change the object that is already in the sheet; without 表:行号 it is never stored
				// here.
				sheet.setRow(rowIndex, row, null);
			}

			//是否隐藏
			if((s=atts.getValue("表:隐藏"))!=null)
				row.setHidden(Boolean.valueOf(s).booleanValue(),null);

			//行高
			if ((s = atts.getValue("表:行高")) != null) {
				row.setHeight(Float.valueOf(s).floatValue(), null);
			}

			//格式引用
			if ((s = atts.getValue("表:式样引用")) != null) {
				row.getLayout().setParentProps(sheet.getDocument().getStyleByRef(s));
			}

			//跨度
			if ((s = atts.getValue("表:跨度")) != null) {
				row.getLayout().setOffset(Integer.valueOf(s).intValue());
			}

			//是否自适应行高
			if ((s = atts.getValue("表:是否自适应行高")) != null) {
				row.getLayout().setVisible(Boolean.valueOf(s).booleanValue());
			}

			//是否表头
			if ((s = atts.getValue("表:是否表头")) != null) {
				row.getLayout().setSelected(Boolean.valueOf(s).booleanValue());
			}
		}

		else

		//单元格
		if (rawName.equalsIgnoreCase("表:单元格")) {
			// The new cell takes its row index from row.getIndex(), and is then linked, pushed and
			// given this same start tag so CellSerializer handles its own element.
			SSCell cell = new SSCell();
			cell.setRowIndex(row.getIndex());
			CellSerializer cs = new CellSerializer(cell, sheet);
			cs.setParent(this);
			cs.setElementName(rawName);
			getManager().pushHandler(cs);
			cs.startElement(ns, localName, rawName, atts);
		}
	}

	/**
	 * 向一个流中写入xml
	 */
	@Override
	public void write(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, "表:行");
		writeStringAttribute(writer, "uof:locID", "s0049"); //locID属性
		writeStringAttribute(writer, "uof:attrList",
			"行号 隐藏 行高 式样引用 跨度 是否自适应行高");
		// The same index is used for the 表:行号 attribute, plus 1, and for looking up the cells
		// below.
		int rowIndex = row.getIndex(); //获取行索引

		//行号
		writeLongAttribute(writer, "表:行号", rowIndex + 1);

		//是否隐藏
		if (row.isHidden()) {
			writeBooleanAttribute(writer, "表:隐藏", true);
		}

		//行高
		if(row.getHeight()>=0.0F&&row.getHeight()!=sheet.getDefaultRowHeight()){
			// The height is written as stored, as the reader takes it back.
			writeStringAttribute(writer, "表:行高",String.valueOf(
					row.getHeight()));
		}

		//格式引用
		ShapeLayout rowProperties = row.getLayout();
		// A style reference is written only when a parent style exists and its reference is
		// non-null.
		if(rowProperties.getParentProps()!=null){
			String ref = rowProperties.getParentProps().getReference();
			if (ref!=null) {
				writeStringAttribute(writer, "表:式样引用", ref);
			}
		}

		//跨度
		if (rowProperties.containsKey(Integer.valueOf(1610743812))) {
			writeLongAttribute(writer, "表:跨度", rowProperties.getOffset());
		}

		//是否自适应行高
		if(rowProperties.hasAttribute(
				Integer.valueOf(1610743813))){
			writeBooleanAttribute(writer, "表:是否自适应行高",
					rowProperties.isVisible8());
		}

		//是否表头
		if (rowProperties.hasAttribute(Integer.valueOf(1610743814))) {
			writeBooleanAttribute(writer, "表:是否表头",
					rowProperties.isSelected());
		}

		// Every attribute has to be written before the open tag is closed; the cells follow as
		// child elements.
		closeOpenTagWithNewline(writer, indent);

		//序列化单元格
		int cellCount = sheet.getColCount(rowIndex);
		// Cells are looked up by position from 0 up to getColCount for this row, and any position
		// where getCell returns null writes nothing.
		if (cellCount > 0) {
			for (int i = 0; i < cellCount; i++) {
				SSCell cell = sheet.getCell(rowIndex, i);
				if (cell != null) {
					CellSerializer cs = new CellSerializer(cell,sheet);
					cs.write(writer,indent+1);
				}
			}
		}

		// Closes "表:行" at the same indent it was opened with.
		writeElementEnd(writer, indent);
	}
}
