/*
 * Builds a one-page EDF document in a zip package and seals it with EDFEnvelopWriter through a
 * password equipment. The test then opens the written zip: Envelope.xml is parsed into a
 * SecureEnvelope, and _Content.dat is decrypted with an equipment made from the same password
 * bytes and read back as an OFD. A second case shows that a writer with no document source writes
 * zero bytes.
 */
package ralleza.office.io.edf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfShape;
import ralleza.office.graphics.Color2;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.ZipFileDataPackage;
import ralleza.office.io.envelope.SecureEnvelope;
import ralleza.security.BCOECPasswordEquipment;
import ralleza.util.FileTool;

/** The envelope job: EDFEnvelopWriter seals a document's OFD with a password equipment. */
public class EDFEnvelopWriterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void sealsTheOfdOfTheDocument() throws Exception {
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(tmp.getRoot(), "work.ofd")));
		doc.setEntryName("Doc_0/Document.xml");
		EDFPage page = new EDFPage();
		doc.add(page);
		page.getPageAttributes().setWidth(210);
		page.getPageAttributes().setHeight(297);
		EdfContainer2 text = EDFPage.addText(page, "sealed text", "SimSun", 5f, 0, Color2.BLACK, 0, 0, 0,
				new float[] { 20, 30 });
		EDFPage.getOrCreateBlockOfType1(page).addShape((EdfShape) text);
		doc.setModified(true);

		EDFEnvelopWriter writer = new EDFEnvelopWriter(doc);
		writer.setProvider(new BCOECPasswordEquipment("secret".getBytes("UTF-8")));
		writer.setDocId("D-1");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writer.save(out);

		SecureEnvelope envelope = new SecureEnvelope();
		byte[] content = null;
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()))) {
			// Each entry's bytes are read in full before its name is tested, so the stream moves
			// on to the next entry whether or not the name matched.
			for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
				byte[] bytes = zip.readAllBytes();
				if ("Envelope.xml".equals(e.getName())) {
					SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(bytes),
							new DelegatingSaxHandler(envelope));
				} else if ("_Content.dat".equals(e.getName())) {
					content = bytes;
				}
			}
		}
		assertEquals("D-1", envelope.getDocId());
		// The envelope must carry encrypted-data text that is more than whitespace.
		assertTrue(envelope.getEncryptData().trim().length() > 0);

		File ofd = tmp.newFile("back.ofd");
		// A new equipment built from the same password bytes must decrypt the content. The plain
		// bytes are saved to a file, since EDFOFDReader is given a File here.
		try (InputStream plain = new BCOECPasswordEquipment("secret".getBytes("UTF-8"))
				.decrypt(new ByteArrayInputStream(content))) {
			FileTool.saveTo(plain, ofd);
		}
		EDFOFDReader reader = new EDFOFDReader(ofd);
		// read returns 0 on success, and the one page added above comes back as the document's
		// single child.
		assertEquals(0, reader.read());
		assertEquals(1, reader.getDocument().getChildrenCount());
	}

	@Test
	public void nothingToSealWritesNothing() throws Exception {
		// The cast picks the InputStream constructor, and a null source leaves the writer nothing
		// to seal.
		EDFEnvelopWriter writer = new EDFEnvelopWriter((InputStream) null);
		writer.setProvider(new BCOECPasswordEquipment("secret".getBytes("UTF-8")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writer.save(out);
		assertEquals(0, out.size());
	}
}
