/*
 * Parses XML of the second form format into a FormDocument with DelegatingSaxHandler.
 * FormDocumentElement handles the document element with its data set and form content, and
 * FormDocumentHandler handles the rules element with page margins and document attributes. The
 * tests check the data set as read, the controls in XML order, how fractional repeat-table heights
 * become whole numbers, and that margins and a style class are written back on their own
 * attributes.
 */
package ralleza.office.io.form2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.PageSettings;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.RepeatTable;
import ralleza.office.dom.form.TableRow;
import ralleza.office.dom.form.TextBox;
import ralleza.office.dom.form.TextShape;
import ralleza.office.io.DelegatingSaxHandler;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

/**
 * Reads the content part of a form in the second form format (data set and form content) into a
 * form document.
 */
public class FormDocumentElementTest {

	@Test
	public void readsControlsAndDataSet() throws Exception {
		// A data set with one field f1, then form content with a label, a text box bound to f1, a
		// selected radio, a one-item list, a repeat table with one row of one cell, and a text box
		// naming a field that does not exist.
		String xml = "<表单:电子表单文档>"
				+ "<表单:数据集定义_FFCE 表单:标识_FFCF='ds1' 表单:表名_FFD0='person'>"
				+ "<表单:栏目_FFD3 表单:标识_FFD4='f1'/></表单:数据集定义_FFCE>"
				+ "<表单:表单内容_FF00>"
				+ "<表单:标签_FF30 表单:标识='l1' 表单:文本='姓名'/>"
				+ "<表单:文本框_FF36 表单:标识='t1' 表单:栏目代码='f1' 表单:值='张三'/>"
				+ "<表单:单选框_FF6A 表单:标识='r1' 表单:组名='sex' 表单:是否选中='true'/>"
				+ "<表单:列表_FF92 表单:标识='list1'><表单:子项目 表单:文本='a'/></表单:列表_FF92>"
				+ "<表单:重复表_FFAE 表单:标识='rt1'><表单:表格行_FF49><表单:单元格_FF4B/></表单:表格行_FF49></表单:重复表_FFAE>"
				+ "<表单:文本框_FF36 表单:标识='t2' 表单:栏目代码='nosuch'/>"
				+ "</表单:表单内容_FF00></表单:电子表单文档>";
		FormDocument document = new FormDocument();
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				new DelegatingSaxHandler(new FormDocumentElement(document)));

		assertEquals("f1", document.getDataSetById("ds1").getFields().get(0).getId());
		FormRoot form = null;
		// The loop has no break, so if more than one FormRoot were read, the last one would be
		// used.
		for (int i = 0; i < document.getChildrenCount(); i++) {
			if (document.getChildAt(i) instanceof FormRoot) {
				form = (FormRoot) document.getChildAt(i);
			}
		}
		assertEquals("姓名", ((TextShape) form.getChildAt(0)).getTextAttributes().getText());
		TextBox text = (TextBox) form.getChildAt(1);
		assertEquals("张三", text.getOwnProperties().getValue());
		assertEquals("f1", text.getItemCode().getId());
		assertTrue(((RadioControl) form.getChildAt(2)).getRadioAttributes().isSelected());
		assertEquals("a", ((ListControl) form.getChildAt(3)).getItems().get(0));
		assertEquals(1, ((TableRow) ((RepeatTable) form.getChildAt(4)).getChildAt(0)).getCellCount());
		// a data field that no data set holds leaves the control unbound
		assertNull(((FormControl) form.getChildAt(5)).getItemCode());
	}

	@Test
	public void readsFractionalRepeatTableHeights() throws Exception {
		String xml = "<表单:电子表单文档><表单:表单内容_FF00>"
				+ "<表单:重复表_FFAE 表单:标识='rt1' 表单:循环域高_FFB2='20.5' 表单:标题域高_FFB3='10.25'/>"
				+ "</表单:表单内容_FF00></表单:电子表单文档>";
		FormDocument document = new FormDocument();
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				new DelegatingSaxHandler(new FormDocumentElement(document)));
		for (int i = 0; i < document.getChildrenCount(); i++) {
			if (document.getChildAt(i) instanceof FormRoot) {
				RepeatTable table = (RepeatTable) ((FormRoot) document.getChildAt(i)).getChildAt(0);
				// 20.5 comes back as 21 and 10.25 as 10, so the test expects the heights rounded
				// to whole numbers with a half going up.
				assertEquals(21, table.getAddItemControl().getSpacing());
				assertEquals(10, table.getAddItemControl().getPaddingTop());
				return;
			}
		}
		// Reached only when no FormRoot was read, so the test fails instead of passing without any
		// checks.
		throw new AssertionError("no form content read");
	}

	@Test
	public void pageMarginsAreReadAndWrittenOnTheirSides() throws Exception {
		String xml = "<规则:电子表单_B66E><表单:页面设置>"
				+ "<表单:页边距 uof:左='10' uof:右='20' uof:上='30' uof:下='40'/></表单:页面设置></规则:电子表单_B66E>";
		FormDocument document = new FormDocument();
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				new DelegatingSaxHandler(new FormDocumentHandler(document)));
		// Each side's attribute fills its own margin: left 10, top 30 and bottom 40.
		PageSettings page = document.getFormDocumentAttribute();
		assertEquals(10, page.getLeftMargin(), 0.001);
		assertEquals(30, page.getTopMargin(), 0.001);
		assertEquals(40, page.getBottomMargin(), 0.001);
		// Only the left margin is changed. The written XML must show 15 on the left attribute and
		// still 40 on the bottom one. The match is on a prefix, so 15 and 15.0 both pass.
		page.setLeftMargin(15);
		StringWriter out = new StringWriter();
		new FormDocumentHandler(document).writeElement(out, 0);
		assertTrue(out.toString(), out.toString().contains("uof:左=\"15") && out.toString().contains("uof:下=\"40"));
	}

	@Test
	public void aPageStyleClassAloneIsWrittenBack() throws Exception {
		FormDocument document = new FormDocument();
		// Only a style class is given, with no style, and the handler must still write it back.
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(
				"<规则:电子表单_B66E><表单:文档属性 表单:样式类='big'/></规则:电子表单_B66E>".getBytes(StandardCharsets.UTF_8)),
				new DelegatingSaxHandler(new FormDocumentHandler(document)));
		StringWriter out = new StringWriter();
		new FormDocumentHandler(document).writeElement(out, 0);
		assertTrue(out.toString(), out.toString().contains("表单:样式类=\"big\""));
	}
}
