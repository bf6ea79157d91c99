package ralleza.office.io.edf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import office.dom.edf.EDFPage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EDFXPSReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File zip(String... nameAndText) throws Exception {
		File f = tmp.newFile("t" + System.nanoTime() + ".xps");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			for (int i = 0; i < nameAndText.length; i += 2) {
				out.putNextEntry(new ZipEntry(nameAndText[i]));
				out.write(nameAndText[i + 1].getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
		return f;
	}

	@Test
	public void readsPagesOfFixedDocumentSequence() throws Exception {
		File f = zip("_rels/.rels",
				"<Relationships><Relationship Type=\"http://schemas.microsoft.com/xps/2005/06/fixedrepresentation\" Target=\"/FixedDocSeq.fdseq\"/></Relationships>",
				"FixedDocSeq.fdseq", "<FixedDocumentSequence><DocumentReference Source=\"/FixedDoc.fdoc\"/></FixedDocumentSequence>",
				"FixedDoc.fdoc", "<FixedDocument><PageContent Source=\"/1.fpage\"/><PageContent Source=\"/2.fpage\"/></FixedDocument>",
				"1.fpage", "<FixedPage Width=\"816\" Height=\"1056\"><Path Data=\"M 0,0 L 10,0 L 10,10 Z\" Fill=\"#FF0000\"/></FixedPage>",
				"2.fpage", "<FixedPage Width=\"816\" Height=\"1056\"></FixedPage>");
		EDFXPSReader reader = new EDFXPSReader(f);
		assertEquals(0, reader.read());
		assertEquals(2, reader.getDocument().getDocInfo_PageCount());
		assertNotNull(((EDFPage) reader.getDocument().getPage(0)).getIdentifier());
	}

	@Test
	public void notAZipFails() throws Exception {
		File f = tmp.newFile("bad.xps");
		assertEquals(-1, new EDFXPSReader(f).read());
	}
}
