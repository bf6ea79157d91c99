package ralleza.office.io.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ralleza.office.dom.form.DataField;
import ralleza.office.dom.form.DataSource;
import ralleza.office.dom.form.DataTable;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.form.TableNode;
import ralleza.office.dom.form.TableRow;
import ralleza.office.dom.form.TextBox;
import ralleza.office.io.DocFormatDetector;
import ralleza.office.io.EmptyDataPackage;
import ralleza.office.io.ZipFileDataPackage;

/**
 * Saving a UOF document as a zip package (ZipDocumentSaver) and loading it back
 * (UofDocumentLoader), and saving it as a web page (XmlDocumentSaver).
 */
public class UofPersistTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void documentIsSavedAndLoadedBack() throws Exception {
		FormDocument doc = new FormDocument(new EmptyDataPackage(new File(tmp.getRoot(), "store")));
		doc.getDocumentAttribute().setTitle("请示");
		doc.getDocumentAttribute().setKeywords(new String[] { "经费" });
		// a text field bound to a column of a data set read from a data source
		DataSource source = new DataSource();
		source.setId("db1");
		doc.addDataSource(source);
		DataTable dataSet = new DataTable();
		dataSet.setId("ds1");
		dataSet.setDataSource(source);
		DataField field = new DataField();
		field.setId("f1");
		field.setPosition(1);
		dataSet.addField(field);
		doc.addDataSet(dataSet);
		FormRoot form = new FormRoot();
		doc.addChild(form, null);
		TextBox text = new TextBox();
		text.setId("t1");
		form.addElement(text);
		text.setItemCode(field);
		File file = new File(tmp.getRoot(), "doc.uof");
		try (OutputStream out = new FileOutputStream(file)) {
			new ZipDocumentSaver(doc).writeTo(out);
		}
		ZipFileDataPackage saved = new ZipFileDataPackage(file.getAbsolutePath());
		assertTrue(saved.contains("_meta/meta.xml"));
		assertTrue(saved.contains("content.xml"));
		saved.close();
		DocFormatDetector detector = new DocFormatDetector();
		assertTrue(detector.detect(file));
		assertEquals(DocFormatDetector.UOF2_FORM, detector.getFormat());

		UofDocumentLoader loader = new UofDocumentLoader(file);
		assertEquals(0, loader.load());
		FormDocument back = loader.getDocument();
		assertEquals("请示", back.getDocumentAttribute().getTitle());
		assertEquals("经费", back.getDocumentAttribute().getKeywords()[0]);
		assertEquals("db1", back.getDataSetById("ds1").getDataSource().getId());
		TextBox textBack = (TextBox) ((FormRoot) back.getChildAt(0)).getChildAt(0);
		assertEquals("f1", textBack.getItemCode().getId());
		assertEquals(1, textBack.getItemCode().getPosition());
	}

	@Test
	public void formOfTheXmlFormatIsSavedAndLoadedBack() throws Exception {
		// its data set names no data source; the text field's value element comes before its binding
		String xml = "<documents><datasource id='db1' name='jdbc:main'/><dataset id='ds1' name='人员'/>"
				+ "<document id='p1'><text><view><id>t1</id><text>张三</text><columncode>f1</columncode>"
				+ "<columnname>姓名</columnname><datasource>person</datasource><fillcolumn>name</fillcolumn>"
				+ "</view></text><table><tr><td>t1</td></tr></table></document></documents>";
		XmlStreamLoader xmlLoader = new XmlStreamLoader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		xmlLoader.load();
		File file = new File(tmp.getRoot(), "xml.uof");
		try (OutputStream out = new FileOutputStream(file)) {
			new ZipDocumentSaver(xmlLoader.getDocument()).writeTo(out);
		}
		UofDocumentLoader loader = new UofDocumentLoader(file);
		assertEquals(0, loader.load());
		FormDocument back = loader.getDocument();
		assertEquals("jdbc:main", back.getDataSource().get(0).getUrl());
		assertNull(back.getDataSetById("ds1").getDataSource());
		TableNode table = (TableNode) ((FormRoot) back.getChildAt(0)).getChildAt(0);
		TextBox text = (TextBox) ((TableRow) table.getChildAt(0)).getCell(0).getChildAt(0);
		assertEquals("张三", text.getProperties().getText());
		assertEquals("f1", text.getItemCode().getId());
		assertSame(back.getDataSetByTablename("person").getFields().get(0), text.getItemCode());
	}

	@Test
	public void xmlFileIsLoadedFromItsPath() throws Exception {
		FormDocument doc = new FormDocument(new EmptyDataPackage(new File(tmp.getRoot(), "store")));
		doc.getDocumentAttribute().setTitle("请示");
		File file = new File(tmp.getRoot(), "doc.xml");
		new XmlDocumentWriter(doc).saveToFile(file);
		ZipXmlLoader loader = new ZipXmlLoader(file.getPath());
		loader.load();
		assertEquals("请示", loader.getDocument().getDocumentAttribute().getTitle());
	}

	@Test
	public void documentIsSavedAsWebPage() throws Exception {
		FormDocument doc = new FormDocument(new EmptyDataPackage(new File(tmp.getRoot(), "store")));
		doc.getDocumentAttribute().setTitle("请示");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XmlDocumentSaver(doc).writeTo(out);
		String page = out.toString("UTF-8");
		assertTrue(page.startsWith("<html"));
		assertTrue(page.contains("<title>请示</title>"));
	}

	@Test
	public void fileThatIsNoPackageIsRefused() throws Exception {
		File file = tmp.newFile("plain.uof");
		Files.write(file.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
		assertThrows(IOException.class, () -> new UofDocumentLoader(file));
	}
}
