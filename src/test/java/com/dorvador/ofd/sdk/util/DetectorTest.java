/*
 * Writes OFD packages into a per-test temporary folder and checks what Detector reads back from
 * them: page count, byte length, metadata values and attachment bytes. writeThreePages builds the
 * document model by hand, while the attachment test goes through EDFDocumentMaker. Both write
 * files with fixed names, which is safe only because the TemporaryFolder rule gives every test a
 * new folder. The last test hands inform a zip whose only entry is a bare Document.xml and expects
 * it to be refused.
 */
package com.dorvador.ofd.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.imageio.ImageIO;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfShape;
import ralleza.office.EDFDocumentMaker;
import ralleza.office.graphics.Color2;
import ralleza.office.io.ZipFileDataPackage;
import ralleza.office.io.edf.EDFOFDWriter;

/**
 * The Detector job: inform reads the page count, size, keywords and custom data of an OFD file, and
 * attachments gives its attached files.
 */
public class DetectorTest {

	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so work.ofd and
	 * out.ofd never carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds three pages of 210 by 297, each holding one text shape in its first block, and saves
	 * them to out.ofd. With null keywords the keyword attribute is never set, which the second
	 * test relies on.
	 */
	private File writeThreePages(String[] keywords) throws Exception {
		// The package is backed by work.ofd, while the saved result goes to the separate file
		// out.ofd.
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(tmp.getRoot(), "work.ofd")));
		doc.setEntryName("Doc_0/Document.xml");
		for (int i = 0; i < 3; i++) {
			EDFPage page = new EDFPage();
			doc.add(page);
			page.getPageAttributes().setWidth(210);
			page.getPageAttributes().setHeight(297);
			EdfContainer2 text = EDFPage.addText(page, "p" + i, "SimSun", 5f, 0, Color2.BLACK, 0, 0, 0,
					new float[] { 20, 30 });
			// addText returns a container, and the cast lets it be passed to addShape as a shape.
			EDFPage.getOrCreateBlockOfType1(page).addShape((EdfShape) text);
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
		// The expected size is the length of the file on disk, so inform must report the size of
		// the whole package.
		assertEquals(out.length(), info.getFileSize());
		// The two keywords come back joined by a comma with no space.
		assertEquals("a,b", info.getMetaValue("Keywords"));
	}

	@Test
	public void anOfdWithoutKeywordsHasNoKeywordsEntry() throws Exception {
		Detector.Info info = Detector.inform(writeThreePages(null).getPath());
		assertEquals(3, info.getPageCount());
		// A document without keywords gives null, not an empty value.
		assertNull(info.getMetaValue("Keywords"));
	}

	/** What EDFDocumentMaker.setDocInfo names itself and a file it attaches come back from the saved OFD. */
	@Test
	public void customDataAndAttachmentsOfAMadeOfd() throws Exception {
		File png = tmp.newFile("page.png");
		// A blank 20 by 10 image gives the maker a page to hold the attachment.
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
		File note = tmp.newFile("note.txt");
		Files.write(note.toPath(), "note body".getBytes("UTF-8"));
		EDFDocumentMaker maker = new EDFDocumentMaker();
		maker.prepareWork();
		maker.appendImage(png, 96, 100);
		maker.setDocInfo("Department", "Sales");
		maker.attachFile("note", note.getPath());
		File out = new File(tmp.getRoot(), "made.ofd");
		maker.saveAsOFD(out);
		maker.finishWork();
		// A key given to setDocInfo is read back by inform like any other metadata key.
		assertEquals("Sales", Detector.inform(out.getPath()).getMetaValue("Department"));
		List<Detector.Attachment> attachments = Detector.attachments(out.getPath());
		assertEquals(1, attachments.size());
		// The try-with-resources block closes the attachment's stream after reading.
		try (InputStream in = attachments.get(0).toInputStream()) {
			assertEquals("note body", new String(in.readAllBytes(), "UTF-8"));
		}
	}

	@Test(expected = DetectException.class)
	public void aPackageThatIsNoOfdIsRefused() throws Exception {
		File bad = tmp.newFile("bad.ofd");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(bad))) {
			zip.putNextEntry(new ZipEntry("Doc_0/Document.xml"));
			zip.write("<Document/>".getBytes("UTF-8"));
			zip.closeEntry();
		}
		// The package has the usual document entry and nothing else, and the test expects inform
		// to refuse it even so.
		Detector.inform(bad.getPath());
	}
}
