/*
 * Covers the data packages that documents are read from and saved to, each used through the
 * OpcPackage type that the read and saved helpers take. Fixtures are built in a per-test JUnit
 * temporary folder. zip writes name and content pairs into a real zip, and saved writes a package
 * out and lists the entry names of the zip it produces. Across the packages these tests expect a
 * missing entry to read as null rather than throw, a write to replace any entry of the same name,
 * and save to produce a zip whatever the source format. Other tests check that close releases the
 * XDA file, that entries are fetched through the content server, and that the zip writer can store
 * an entry uncompressed.
 */
package ralleza.office.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import contentserver.ContentServer;
import xda.archive.XdaArchive;

/**
 * The data packages that documents are read from and saved to: zip, XDA, XML, empty and web
 * packages.
 */
public class DataPackageTest {
	/**
	 * Each test gets its own folder, removed afterwards, so fixed names such as saved.uot or
	 * out.dia never clash between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Reads the whole entry as UTF-8 text. A null stream from a missing entry would fail at
	 * readAllBytes, so tests that expect absence call readEntry directly.
	 */
	private static String read(OpcPackage pkg, String name) throws Exception {
		try (InputStream in = pkg.readEntry(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Arguments after the name alternate between entry name and content. For example, ("doc.uot",
	 * "uof.xml", "<uof/>") writes one entry, and an odd count throws
	 * ArrayIndexOutOfBoundsException at the last name.
	 */
	private File zip(String name, String... entries) throws Exception {
		File file = new File(tmp.getRoot(), name);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(utf8(entries[i + 1]));
				out.closeEntry();
			}
		}
		return file;
	}

	/**
	 * Names are listed in stored order with duplicates kept, which lets a caller check that an
	 * entry was written only once.
	 */
	private static List<String> saved(OpcPackage pkg, File target) throws Exception {
		try (OutputStream out = new FileOutputStream(target)) {
			pkg.save(out);
		}
		List<String> names = new ArrayList<String>();
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(target.toPath()))) {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
				names.add(e.getName());
			}
		}
		return names;
	}

	@Test
	public void zipPackageListsReadsAddsRemovesAndSaves() throws Exception {
		File file = zip("doc.uot", "uof.xml", "<uof/>", "content.xml", "<正文/>");
		ZipFileDataPackage pkg = new ZipFileDataPackage(file);
		assertEquals(2, pkg.entries().size());
		assertEquals("<正文/>", read(pkg, "content.xml"));
		assertNull(pkg.readEntry("missing.xml"));

		// writeEntry returns true for a new name and also when it replaces the existing uof.xml.
		assertTrue(pkg.writeEntry(new ByteArrayInputStream(utf8("新")), "data/a.txt"));
		assertTrue(pkg.writeEntry(new ByteArrayInputStream(utf8("<uof v='2'/>")), "uof.xml"));
		// The removal shows at once in readEntry, before any save.
		pkg.removeEntry("content.xml");
		assertNull(pkg.readEntry("content.xml"));
		assertEquals("<uof v='2'/>", read(pkg, "uof.xml"));

		File out = new File(tmp.getRoot(), "saved.uot");
		List<String> names = saved(pkg, out);
		pkg.close();
		assertFalse(names.contains("content.xml"));
		// Counting uof.xml proves the replacement did not leave the old entry beside the new one
		// in the saved zip.
		assertEquals(1, names.stream().filter("uof.xml"::equals).count());

		ZipFileDataPackage again = new ZipFileDataPackage(out);
		assertEquals("新", read(again, "data/a.txt"));
		assertEquals("<uof v='2'/>", read(again, "uof.xml"));
		again.close();
	}

	@Test
	public void restoredEntryIsReadAndSavedFromTheOriginal() throws Exception {
		ZipFileDataPackage pkg = new ZipFileDataPackage(zip("pages.ofd", "Doc_0/Page_0.xml", "<页/>"));
		pkg.removeEntry("Doc_0/Page_0.xml");
		// restoreEntry undoes the removal. The entry is then read from the source file again and
		// is the only entry saved.
		pkg.restoreEntry("Doc_0/Page_0.xml");
		assertEquals("<页/>", read(pkg, "Doc_0/Page_0.xml"));
		assertEquals(List.of("Doc_0/Page_0.xml"), saved(pkg, new File(tmp.getRoot(), "part.ofd")));
		pkg.close();
	}

	@Test
	public void fileThatIsNoPackageIsRefused() throws Exception {
		File text = tmp.newFile("plain.txt");
		Files.write(text.toPath(), utf8("not a zip"));
		// Plain text and a directory must both fail in the constructor, and any exception type
		// counts.
		assertThrows(Exception.class, () -> new ZipFileDataPackage(text));
		assertThrows(Exception.class, () -> new ZipFileDataPackage(tmp.getRoot()));
	}

	/** Whether this process holds the file open, as Linux lists in /proc/self/fd. */
	private static boolean isOpen(File file) throws Exception {
		// listFiles gives null where /proc/self/fd does not exist, and assumeNotNull then skips
		// the test instead of failing it.
		File[] fds = new File("/proc/self/fd").listFiles();
		assumeNotNull((Object) fds);
		for (File fd : fds) {
			// Each entry in /proc/self/fd is a link, and its canonical file is the file the
			// descriptor refers to.
			if (fd.getCanonicalFile().equals(file.getCanonicalFile())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void xdaPackageReadsEntriesAndSavesAsZip() throws Exception {
		File file = new File(tmp.getRoot(), "doc.xda");
		// The archive is saved and closed here, so the package opens a finished file.
		XdaArchive archive = new XdaArchive(file, 2);
		archive.addEntry("/content.xml", new ByteArrayInputStream(utf8("<文档/>")));
		archive.save();
		archive.close();

		XDAFileDataPackage pkg = new XDAFileDataPackage(file.getPath());
		assertTrue(pkg.contains("/content.xml"));
		assertEquals("<文档/>", read(pkg, "/content.xml"));
		pkg.writeEntry(new ByteArrayInputStream(utf8("x")), "/extra.txt");
		List<String> names = saved(pkg, new File(tmp.getRoot(), "xda.zip"));
		// The XDA file is still held open after save. The next check shows that close releases it.
		assertTrue(isOpen(file));
		pkg.close();
		assertFalse(isOpen(file));
		assertTrue(names.contains("/content.xml"));
		assertTrue(names.contains("/extra.txt"));
		// A directory is refused as an XDA source.
		assertThrows(Exception.class, () -> new XDAFileDataPackage(tmp.getRoot().getPath()));
	}

	@Test
	public void xmlPackageHoldsWrittenEntries() throws Exception {
		File file = tmp.newFile("doc.uof");
		Files.write(file.toPath(), utf8("<uof:UOF xmlns:uof='u'/>"));
		XmlFileDataPackage pkg = new XmlFileDataPackage(file.getPath());
		// The XML source itself is not listed as an entry: entries holds only what has been
		// written.
		assertTrue(pkg.entries().isEmpty());
		pkg.writeEntry(new ByteArrayInputStream(utf8("图")), "data/img.txt");
		assertEquals("图", read(pkg, "data/img.txt"));
		assertNull(pkg.readEntry("data/missing.txt"));
		assertEquals(List.of("data/img.txt"), saved(pkg, new File(tmp.getRoot(), "xml.zip")));
		pkg.close();
		// No ~$doc.uof file may remain beside the source once the package is closed.
		assertFalse(new File(tmp.getRoot(), "~$doc.uof").exists());
	}

	@Test
	public void emptyPackageKeepsWhatIsWritten() throws Exception {
		File cache = new File(tmp.getRoot(), "cache.tmp");
		EmptyDataPackage pkg = new EmptyDataPackage(cache);
		assertTrue(pkg.writeEntry(new ByteArrayInputStream(utf8("一")), "Doc_0/a.xml"));
		assertTrue(pkg.writeEntry(new ByteArrayInputStream(utf8("二")), "Doc_0/b.xml"));
		// The third write replaces a.xml and still returns true, and a read gives the newest
		// content.
		assertTrue(pkg.writeEntry(new ByteArrayInputStream(utf8("三")), "Doc_0/a.xml"));
		assertEquals("三", read(pkg, "Doc_0/a.xml"));
		pkg.removeEntry("Doc_0/b.xml");
		assertNull(pkg.readEntry("Doc_0/b.xml"));
		// Only a.xml is saved, once: the replaced copy and the removed b.xml are both gone.
		assertEquals(List.of("Doc_0/a.xml"), saved(pkg, new File(tmp.getRoot(), "empty.zip")));
		pkg.close();
	}

	@Test
	public void webPackageReadsEntriesFromTheContentServer() throws Exception {
		File folder = tmp.newFolder("server");
		File ofd = new File(folder, "a.ofd");
		Files.copy(zip("src.ofd", "OFD.xml", "<ofd:OFD/>").toPath(), ofd.toPath());
		// Port 0 is passed, and the port actually bound is read back with getPort to build the
		// URL.
		ContentServer server = new ContentServer("127.0.0.1", 0, folder);
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getPort() + "/res.do";
			// The package reads a.ofd, found by name in the server folder, through the res.do
			// address.
			WebDataPackage pkg = new WebDataPackage(url, "a.ofd");
			assertTrue(pkg.contains("OFD.xml"));
			assertEquals("<ofd:OFD/>", read(pkg, "OFD.xml"));
			assertFalse(pkg.contains("Doc_0/Document.xml"));
			assertNull(pkg.readEntry("Doc_0/Document.xml"));
			// The server's copy of a.ofd has no Doc_0/new.xml, yet the written entry reads back
			// through this package.
			pkg.writeEntry(new ByteArrayInputStream(utf8("本地")), "Doc_0/new.xml");
			assertArrayEquals(utf8("本地"), pkg.readEntry("Doc_0/new.xml").readAllBytes());
			pkg.close();
		} finally {
			// Stopping in finally frees the server even when an assertion above fails.
			server.stop();
		}
	}

	@Test
	public void zipWriterStoresAnUncompressedEntry() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PackageZipWriter writer = new PackageZipWriter(bytes);
		// Passing false gives an uncompressed (STORED) entry. It is written first so that it is
		// the first entry read back below.
		writer.createOutputStreamMode("mimetype", false).write(utf8("application/ofd"));
		writer.createOutputStream("OFD.xml").write(utf8("<ofd:OFD/>"));
		// finish completes the zip so that its bytes can be read back.
		writer.finish();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			assertEquals(ZipEntry.STORED, in.getNextEntry().getMethod());
			assertEquals("application/ofd", new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertEquals("OFD.xml", in.getNextEntry().getName());
		}
	}
}
