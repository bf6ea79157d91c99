package ralleza.office.io.edf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfShape;
import office.dom.edf.TextElement;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.graphics.Color2;
import ralleza.office.io.ZipFileDataPackage;

/** The OFD job: an EDF document written by EDFOFDWriter is read back by EDFOFDReader. */
public class EDFOFDWriterReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesTwoPagesOfTextAndReadsThemBack() throws Exception {
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(tmp.getRoot(), "work.ofd")));
		doc.setEntryName("Doc_0/Document.xml");
		for (int i = 0; i < 2; i++) {
			EDFPage page = new EDFPage();
			doc.add(page);
			page.getPageAttributes().setWidth(210);
			page.getPageAttributes().setHeight(297);
			EdfContainer2 text = EDFPage.addText(page, "page " + (i + 1), "SimSun", 5f, 0, Color2.BLACK, 0, 0, 0,
					new float[] { 20, 30 });
			EDFPage.getOrCreateBlockOfType1(page).addChild3((EdfShape) text);
		}
		doc.setModified(true);
		File out = new File(tmp.getRoot(), "out.ofd");
		new EDFOFDWriter(doc).save(new FileOutputStream(out));

		EDFOFDReader reader = new EDFOFDReader(out);
		assertEquals(0, reader.read());
		EDFDocument back = reader.getDocument();
		assertEquals(2, back.getChildrenCount());
		assertTrue(textOf(back.getChildAt(0)).contains("page 1"));
		assertTrue(textOf(back.getChildAt(1)).contains("page 2"));
	}

	@Test
	public void aPackageWithoutOfdEntryIsRefused() throws Exception {
		File bad = tmp.newFile("bad.ofd");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(bad))) {
			zip.putNextEntry(new ZipEntry("Doc_0/Document.xml"));
			zip.write("<Document/>".getBytes("UTF-8"));
			zip.closeEntry();
		}
		assertEquals(-1, new EDFOFDReader(bad).read());
	}

	private static String textOf(DocumentNode node) {
		if (node instanceof TextElement) {
			return ((TextElement) node).getText();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < node.getChildrenCount(); i++) {
			sb.append(textOf(node.getChildAt(i)));
		}
		return sb.toString();
	}
}
