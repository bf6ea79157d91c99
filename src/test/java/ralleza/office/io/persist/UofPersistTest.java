package ralleza.office.io.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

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

import ralleza.office.dom.form.FormDocument;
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
		File file = new File(tmp.getRoot(), "doc.uof");
		try (OutputStream out = new FileOutputStream(file)) {
			new ZipDocumentSaver(doc).writeTo(out);
		}
		ZipFileDataPackage saved = new ZipFileDataPackage(file.getAbsolutePath());
		assertTrue(saved.contains("_meta/meta.xml"));
		assertTrue(saved.contains("content.xml"));
		saved.close();

		UofDocumentLoader loader = new UofDocumentLoader(file);
		assertEquals(0, loader.load());
		assertNotNull(loader.getDocument());
		assertEquals("请示", loader.getDocument().getDocumentAttribute().getTitle());
		assertEquals("经费", loader.getDocument().getDocumentAttribute().getKeywords()[0]);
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
