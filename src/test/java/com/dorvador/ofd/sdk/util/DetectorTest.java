package com.dorvador.ofd.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
import ralleza.office.graphics.Color2;
import ralleza.office.io.ZipFileDataPackage;
import ralleza.office.io.edf.EDFOFDWriter;

/** The Detector job: inform reads the page count, size and keywords of an OFD file that EDFOFDWriter wrote. */
public class DetectorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File writeThreePages(String[] keywords) throws Exception {
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(tmp.getRoot(), "work.ofd")));
		doc.setEntryName("Doc_0/Document.xml");
		for (int i = 0; i < 3; i++) {
			EDFPage page = new EDFPage();
			doc.add(page);
			page.getPageAttributes().setWidth(210);
			page.getPageAttributes().setHeight(297);
			EdfContainer2 text = EDFPage.addText(page, "p" + i, "SimSun", 5f, 0, Color2.BLACK, 0, 0, 0,
					new float[] { 20, 30 });
			EDFPage.getOrCreateBlockOfType1(page).addChild3((EdfShape) text);
		}
		if (keywords != null) {
			doc.getDocumentAttribute().setKeywords(keywords);
		}
		doc.setModified(true);
		File out = new File(tmp.getRoot(), "out.ofd");
		new EDFOFDWriter(doc).save(new FileOutputStream(out));
		return out;
	}

	@Test
	public void informCountsPagesOfAWrittenOfd() throws Exception {
		File out = writeThreePages(new String[] { "a", "b" });
		Detector.Info info = Detector.inform(out.getPath());
		assertEquals(3, info.getPageCount());
		assertEquals(out.length(), info.getFileSize());
		assertEquals("a,b", info.getMetaValue("Keywords"));
	}

	@Test
	public void anOfdWithoutKeywordsHasNoKeywordsEntry() throws Exception {
		Detector.Info info = Detector.inform(writeThreePages(null).getPath());
		assertEquals(3, info.getPageCount());
		assertNull(info.getMetaValue("Keywords"));
	}

	@Test(expected = DetectException.class)
	public void aPackageThatIsNoOfdIsRefused() throws Exception {
		File bad = tmp.newFile("bad.ofd");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(bad))) {
			zip.putNextEntry(new ZipEntry("Doc_0/Document.xml"));
			zip.write("<Document/>".getBytes("UTF-8"));
			zip.closeEntry();
		}
		Detector.inform(bad.getPath());
	}
}
