package ralleza.office.io.formxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.TextBox;
import ralleza.office.dom.form.TextShape;
import ralleza.office.dom.form.Watermark;
import ralleza.office.io.DelegatingSaxHandler;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

/**
 * Reads a form of the XML form format (data set and one page of controls) into a form document.
 */
public class DocumentsParserTest {

	@Test
	public void readsPageControlsAndDataSet() throws Exception {
		String xml = "<documents>"
				+ "<dataset id='ds1' name='人员'/>"
				+ "<document id='p1' name='page1'>"
				+ "<label><view><id>l1</id><text>姓名</text></view></label>"
				+ "<text><view><id>t1</id><columncode>f1</columncode><columnname>姓名</columnname>"
				+ "<datasource>person</datasource><fillcolumn>name</fillcolumn></view></text>"
				+ "<text><view><id>t2</id><columncode>f2</columncode><columnname>年龄</columnname>"
				+ "<datasource>person</datasource></view></text>"
				+ "<radio><view><id>r1</id><groupname>sex</groupname><selected>true</selected></view></radio>"
				+ "<list><view><id>list1</id><listType>square</listType></view></list>"
				+ "</document></documents>";
		FormDocument document = new FormDocument();
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				new DelegatingSaxHandler(new DocumentsParser(document)));

		assertEquals("人员", document.getDataSetById("ds1").getCaption());
		FormRoot page = null;
		for (int i = 0; i < document.getChildrenCount(); i++) {
			if (document.getChildAt(i) instanceof FormRoot) {
				page = (FormRoot) document.getChildAt(i);
			}
		}
		assertEquals("p1", page.getId());
		assertEquals("姓名", ((TextShape) page.getElements().get(0)).getTextAttributes().getText());
		TextBox bound = (TextBox) page.getElements().get(1);
		assertEquals("person", bound.getItemCode().getTable().getTableName());
		// without its fill column the binding of the second text box is never made
		assertNull(((TextBox) page.getElements().get(2)).getItemCode());
		RadioControl radio = (RadioControl) page.getElements().get(3);
		assertEquals("sex", radio.getRadioAttributes().getGroupName());
		assertTrue(radio.getRadioAttributes().isSelected());
		assertEquals(1, ((ListControl) page.getElements().get(4)).getItemAttribute().getStyleType());
	}

	@Test
	public void readsRectangleWithFractionalLineWidth() throws Exception {
		String xml = "<documents><document id='p1'>"
				+ "<rectangle><view><id>r1</id><linewidth>1.5</linewidth></view></rectangle>"
				+ "<label><view><id>l1</id><text>after</text></view></label>"
				+ "</document></documents>";
		FormDocument document = new FormDocument();
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				new DelegatingSaxHandler(new DocumentsParser(document)));
		FormRoot page = (FormRoot) document.getChildAt(document.getChildrenCount() - 1);
		// the fractional width ends no parse: the label after the rectangle is read too
		assertTrue(page.getElements().get(0) instanceof GraphShape);
		assertEquals("after", ((TextShape) page.getElements().get(1)).getTextAttributes().getText());
	}

	@Test
	public void readsEventsAfterTheView() throws Exception {
		String xml = "<documents><document id='p1'>"
				+ "<text><view><id>t1</id></view><event><onclick>go()</onclick></event></text>"
				+ "</document></documents>";
		FormDocument document = new FormDocument();
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				new DelegatingSaxHandler(new DocumentsParser(document)));
		FormRoot page = (FormRoot) document.getChildAt(document.getChildrenCount() - 1);
		assertEquals("go()", page.getElements().get(0).getStyleProperties().getOnClick());
		Watermark edf = new Watermark();
		EdfParser parser = new EdfParser(edf, document);
		parser.setElementName(EdfParser.TAG_EDF);
		xml = "<edf><view><toolbar>tb</toolbar></view><event><onclick>run()</onclick></event></edf>";
		SAXParserFactory.newInstance().newSAXParser().parse(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), new DelegatingSaxHandler(parser));
		assertEquals("tb", edf.getAppletSettings().getToolbar());
		assertEquals("run()", edf.getStyleProperties().getOnClick());
	}
}
