/*
 * Reads form bodies of the first form format into a FormDocument, using FormBody through
 * DelegatingSaxHandler. It checks the data set, the controls in the order the XML gives them,
 * table cell splitting, and that values and cell places survive a write and a second read. It also
 * checks the size a control gets from the page margins, check box drawing, and how
 * FormDocumentHandler writes back page style attributes. The helpers read, form, draw and rules
 * hold the parse, lookup, paint and write-back steps the tests share.
 */
package ralleza.office.io.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.dom.form.DataTable;
import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.RepeatTable;
import ralleza.office.dom.form.TableCell;
import ralleza.office.dom.form.TableRow;
import ralleza.office.dom.form.TextBox;
import ralleza.office.dom.form.TextShape;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.Graphics2DCanvas;
import ralleza.office.io.DelegatingSaxHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

/**
 * Reads a form body of the first form format (data set and form content) into a form document,
 * and writes it back.
 */
public class FormBodyTest {

	/**
	 * One data source and one data set with a single field f1, then six controls in order: a
	 * label, a text box bound to f1, a radio, a list of two items, a repeat table with one 40 by
	 * 20 cell, and a text box whose field code matches no field.
	 */
	static final String BODY = "<表单:主体>"
			+ "<表单:数据源定义 表单:标识='db1' 表单:名称='main'/>"
			+ "<表单:数据集定义 表单:标识='ds1' 表单:表名='person' 表单:关联数据源='db1'>"
			+ "<表单:栏目 表单:标识='f1' 表单:列名='姓名'/></表单:数据集定义>"
			+ "<表单:表单内容 表单:左边距='5'>"
			+ "<表单:标签 表单:标识='l1' 表单:文本='姓名'/>"
			+ "<表单:文本框 表单:标识='t1' 表单:栏目代码='f1' 表单:值='张三'/>"
			+ "<表单:单选框 表单:标识='r1' 表单:组名称='sex' 表单:是否选择='true'/>"
			+ "<表单:列表 表单:标识='list1'><表单:子项目 表单:文本='a'/><表单:子项目 表单:文本='b'/></表单:列表>"
			+ "<表单:重复表 表单:标识='rt1'><表单:表格行><表单:单元格 表单:宽度='40' 表单:高度='20'><表单:文本框 表单:标识='c1' 表单:值='甲'/></表单:单元格></表单:表格行></表单:重复表>"
			+ "<表单:文本框 表单:标识='t2' 表单:栏目代码='nosuch'/>"
			+ "</表单:表单内容></表单:主体>";

	static FormDocument read(String xml) throws Exception {
		FormDocument document = new FormDocument();
		FormBody body = new FormBody(document);
		body.setElementName(FormBody.BODY_TAG);
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), new DelegatingSaxHandler(body));
		return document;
	}

	/**
	 * Returns the first FormRoot child of the document, or null when it has none.
	 */
	static FormRoot form(FormDocument document) {
		for (int i = 0; i < document.getChildrenCount(); i++) {
			if (document.getChildAt(i) instanceof FormRoot) {
				return (FormRoot) document.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void readsControlsAndDataSet() throws Exception {
		FormDocument document = read(BODY);
		DataTable dataSet = document.getDataSetById("ds1");
		assertEquals("person", dataSet.getTableName());
		assertEquals(1, dataSet.getFields().size());

		FormRoot form = form(document);
		assertEquals(5f, form.getContainerAttributes().getLeftMargin(), 0f);
		assertEquals("姓名", ((TextShape) form.getChildAt(0)).getTextAttributes().getText());
		TextBox text = (TextBox) form.getChildAt(1);
		assertEquals("t1", text.getId());
		// assertSame shows that the text box holds the data set's own field object, so the binding
		// is by reference.
		assertSame(dataSet.getFields().get(0), text.getItemCode());
		RadioControl radio = (RadioControl) form.getChildAt(2);
		assertEquals("sex", radio.getRadioAttributes().getGroupName());
		assertTrue(radio.getRadioAttributes().isSelected());
		assertEquals(2, ((ListControl) form.getChildAt(3)).getItems().size());
		RepeatTable table = (RepeatTable) form.getChildAt(4);
		TableCell cell = ((TableRow) table.getChildAt(0)).getCell(0);
		assertEquals(1, ((TableRow) table.getChildAt(0)).getCellCount());
		assertEquals(40f, cell.getWidth(), 0f);
		assertEquals("c1", ((TextBox) cell.getChildAt(0)).getId());
		// a data field that no data set holds leaves the control unbound
		assertNull(((FormControl) form.getChildAt(5)).getItemCode());
	}

	@Test
	public void aReadTableCellSplitsIntoTwoRowsAndTwoColumns() throws Exception {
		RepeatTable table = (RepeatTable) form(read(BODY)).getChildAt(4);
		table.getColumnBounds();
		// Splitting the one 40-wide cell into 2 rows and 2 columns gives a second row of two
		// cells, each 40 / 2 = 20 wide.
		table.splitCell(((TableRow) table.getChildAt(0)).getCell(0), 2, 2);
		assertEquals(2, table.getRowCount());
		assertEquals(2, ((TableRow) table.getChildAt(1)).getCellCount());
		assertEquals(20f, ((TableRow) table.getChildAt(1)).getCell(0).getWidth(), 0f);
	}

	@Test
	public void filledValueReadsBackThroughItsDataField() throws Exception {
		FormDocument document = read(BODY);
		TextBox text = (TextBox) form(document).getChildAt(1);
		// Changes the bound value and moves the table's cell, so the write and the second read
		// must carry both changes.
		text.getOwnProperties().setValue("李四");
		TableCell placed = ((TableRow) ((RepeatTable) form(document).getChildAt(4)).getChildAt(0)).getCell(0);
		placed.setX(30);
		placed.setY(20);

		StringWriter out = new StringWriter();
		// A fresh FormBody over the same document writes it out, and reading that output gives a
		// second, separate document.
		new FormBody(document).writeElement(out, 0);
		FormDocument again = read(out.toString());

		FormControl bound = null;
		FormRoot form = form(again);
		// Finds the control bound to field f1 by id rather than by position; if more than one
		// matches, the last one wins.
		for (int i = 0; i < form.getChildrenCount(); i++) {
			FormControl c = (FormControl) form.getChildAt(i);
			if (c.getItemCode() != null && "f1".equals(c.getItemCode().getId())) {
				bound = c;
			}
		}
		assertEquals("李四", bound.getOwnProperties().getValue());
		// a repeat table's cell keeps its control
		TableRow row = (TableRow) ((RepeatTable) form.getChildAt(4)).getChildAt(0);
		assertEquals("甲", ((TextBox) row.getCell(0).getChildAt(0)).getOwnProperties().getValue());
		// and its place
		assertEquals(30f, row.getCell(0).getX(), 0f);
		assertEquals(20f, row.getCell(0).getY(), 0f);
	}

	@Test
	public void aReadControlFillsThePageBetweenItsSideMargins() throws Exception {
		// The form content has no margin attributes, and its one text box gives only a height of
		// 20.
		FormRoot form = form(read("<表单:主体><表单:表单内容><表单:文本框 表单:标识='t1' 表单:高度='20'/></表单:表单内容></表单:主体>"));
		// page 595.3 less left 90, right 90 and one; height 20 plus top 72, bottom 72 and 5
		assertEquals(414.3f, ((FormControl) form.getChildAt(0)).getWidth(), 0.01f);
		assertEquals(169f, form.getHeight(), 0.01f);
	}

	static final String CHECK_BOX = "<表单:主体><表单:表单内容><表单:多选框 表单:标识='k1' 表单:高度='30' 表单:是否选中='true'/></表单:表单内容></表单:主体>";

	/**
	 * Paints box on a 40 by 30 white RGB image and returns it, so any pixel the control leaves
	 * untouched stays white.
	 */
	static BufferedImage draw(CheckBoxControl box) {
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 40, 30);
		box.draw(new Graphics2DCanvas(g));
		return img;
	}

	@Test
	public void aCheckedBoxDrawsATick() throws Exception {
		CheckBoxControl box = (CheckBoxControl) form(read(CHECK_BOX)).getChildAt(0);
		// With a white solid background set, the pixel at (13,13) must be black. It lies on the
		// rising stroke, since five steps right and five up from (8,18) reach (13,13). The
		// 0xffffff mask drops the alpha byte, so 0 means black.
		box.getCheckBoxAttributes().setBackground(Fill.createSolid(Color2.WHITE));
		// the tick runs from (5,15) down to (8,18) and up to (14,12)
		assertEquals(0, draw(box).getRGB(13, 13) & 0xffffff);
	}

	@Test
	public void aCheckBoxWithoutBackgroundIsDrawn() throws Exception {
		CheckBoxControl box = (CheckBoxControl) form(read(CHECK_BOX)).getChildAt(0);
		// With no background set the box still draws, and (8,18), the low corner of the tick,
		// comes out black.
		assertEquals(0, draw(box).getRGB(8, 18) & 0xffffff);
	}

	/**
	 * Parses a common-rule element that holds one document-attributes element with the given
	 * attributes through FormDocumentHandler. It then writes the document back with a new handler
	 * and returns that XML.
	 */
	static String rules(String attrs) throws Exception {
		FormDocument document = new FormDocument();
		FormDocumentHandler handler = new FormDocumentHandler(document);
		handler.setElementName(FormDocumentHandler.ELEMENT_COMMON_RULE);
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(("<表单:公用处理规则><表单:文档属性 "
				+ attrs + "/></表单:公用处理规则>").getBytes(StandardCharsets.UTF_8)), new DelegatingSaxHandler(handler));
		StringWriter out = new StringWriter();
		new FormDocumentHandler(document).writeElement(out, 0);
		return out.toString();
	}

	@Test
	public void aPageStyleClassAloneIsWrittenBack() throws Exception {
		assertTrue(rules("表单:样式类='big'").contains("表单:样式类=\"big\""));
	}

	@Test
	public void aPageStyleIsWrittenBackWithoutAStyleClass() throws Exception {
		String out = rules("表单:样式='color:red'");
		// The output is passed as the assert message, so a failure shows what was written.
		assertTrue(out, out.contains("表单:样式=\"color:red\"") && !out.contains("表单:样式类"));
	}
}
