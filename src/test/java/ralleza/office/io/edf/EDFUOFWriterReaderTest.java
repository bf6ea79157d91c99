package ralleza.office.io.edf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer2;
import office.dom.edf.TextElement;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.graphics.Color2;
import ralleza.office.io.DocFormatDetector;
import ralleza.office.io.EmptyDataPackage;

/** The UOF jobs: EDF written as UOF (EDFUOFWriter) and UOF2 (EDFUOF2Writer), read back by their readers. */
public class EDFUOFWriterReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private EDFDocument twoPages() throws Exception {
		EDFDocument doc = new EDFDocument(new EmptyDataPackage(tmp.newFile()));
		for (int i = 0; i < 2; i++) {
			EDFPage page = new EDFPage();
			doc.add(page);
			page.getPageAttributes().setWidth(210);
			page.getPageAttributes().setHeight(297);
			EdfContainer2 text = EDFPage.addText(page, "page " + (i + 1), "SimSun", 5f, 0, Color2.BLACK, 0, 0, 0,
					new float[] { 20, 30 });
			// UOF layers hold text, shapes and images; the group that addText returns is not written.
			TextElement paragraph = (TextElement) text.getChildAt(0);
			text.removeChildNode(paragraph);
			EDFPage.getOrCreateBlockOfType1(page).addChild3(paragraph);
		}
		return doc;
	}

	private static void assertTwoPagesBack(EDFDocument back) {
		assertEquals(2, back.getChildrenCount());
		assertTrue(textOf(back.getChildAt(0)).contains("page 1"));
		assertTrue(textOf(back.getChildAt(1)).contains("page 2"));
	}

	@Test
	public void uofRoundTrip() throws Exception {
		File uof = new File(tmp.getRoot(), "out.uof");
		new EDFUOFWriter(twoPages()).save(new FileOutputStream(uof));
		EDFUOFReader reader = new EDFUOFReader(uof, DocFormatDetector.UOF_EDF);
		assertEquals(0, reader.read());
		assertTwoPagesBack(reader.getDocument());
	}

	/** UOF2 keeps the document's metadata part; its content part holds the draw parameters only. */
	@Test
	public void uof2RoundTrip() throws Exception {
		EDFDocument doc = twoPages();
		doc.getDocumentAttribute().setTitle("two pages");
		File uoa = new File(tmp.getRoot(), "out.uoa");
		new EDFUOF2Writer(doc).save(new FileOutputStream(uoa));
		EDFUOF2Reader reader = new EDFUOF2Reader(uoa);
		assertEquals(0, reader.read());
		assertEquals("two pages", reader.getDocument().getDocumentAttribute().getTitle());
	}

	@Test
	public void uofThatIsNoXmlIsRefused() throws Exception {
		File bad = tmp.newFile("bad.uof");
		try (FileOutputStream out = new FileOutputStream(bad)) {
			out.write("<uof:UOF><unclosed>".getBytes("UTF-8"));
		}
		EDFUOFReader reader = new EDFUOFReader(bad, DocFormatDetector.UOF_EDF);
		assertEquals(-1, reader.read());
		assertTrue(reader.getErrorMsg().startsWith("该文档的主入口文件不是一个有效的XML"));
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
