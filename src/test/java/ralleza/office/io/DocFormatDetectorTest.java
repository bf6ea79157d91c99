/*
 * Checks that DocFormatDetector tells a document's format from a zip package file or from a raw
 * stream. detect returns whether a format was recognised, and getFormat then gives the constant
 * for it. Each case uses a fresh detector, so a format found by one case cannot carry into the
 * next.
 */
package ralleza.office.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Detecting a document's format from a package file or a stream.
 */
public class DocFormatDetectorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void detectsDocumentFormats() throws Exception {
		DocFormatDetector d = new DocFormatDetector();
		File uof2 = new File(tmp.getRoot(), "doc.uot");
		// The try block closes the zip before detect runs, so its central directory is written and
		// the file can be read as a package.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(uof2))) {
			out.putNextEntry(new ZipEntry("uof.xml"));
			out.write(utf8("<uof:UOF_0000 xmlns:uof='u'/>"));
			out.putNextEntry(new ZipEntry("content.xml"));
			out.write(utf8("<字:文字处理文档_4225 xmlns:字='w'/>"));
		}
		assertTrue(d.detect(uof2));
		assertEquals(DocFormatDetector.UOF2_WP, d.getFormat());

		d = new DocFormatDetector();
		assertTrue(d.detect(new ByteArrayInputStream(
				utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?><uof:UOF xmlns:uof='u'><uof:电子表格/></uof:UOF>"))));
		assertEquals(DocFormatDetector.UOF_SS, d.getFormat());

		d = new DocFormatDetector();
		// This stream has no XML declaration, and the word encoding appears only as element text,
		// yet it must still be read as a spreadsheet.
		assertTrue(d.detect(new ByteArrayInputStream(
				utf8("<uof:UOF><uof:电子表格/><uof:备注>encoding</uof:备注></uof:UOF>"))));
		assertEquals(DocFormatDetector.UOF_SS, d.getFormat());

		d = new DocFormatDetector();
		assertTrue(d.detect(new ByteArrayInputStream(utf8("%PDF-1.4\n"))));
		assertEquals(DocFormatDetector.PDF_FORMAT, d.getFormat());

		d = new DocFormatDetector();
		// This XML is malformed because b is never closed, and detect gives false for it.
		assertFalse(d.detect(new ByteArrayInputStream(utf8("<?xml version=\"1.0\"?><a><b></a>"))));
	}
}
