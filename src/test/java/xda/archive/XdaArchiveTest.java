/*
 * Builds a small archive file through XdaArchive, then reopens it to check reading, verifying,
 * extracting and rejecting bad input. The write helper saves two entries with a chosen flags value
 * and closes the archive, so each test reopens the file with the one-argument constructor.
 * TemporaryFolder gives every test a fresh directory, so the fixed file names never clash.
 */
package xda.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ralleza.util.IOUtils;

public class XdaArchiveTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The entries are a UTF-8 text and five raw bytes, including 0xFF, which the tests count back.
	 */
	private File write(int flags) throws Exception {
		File file = new File(tmp.getRoot(), "pkg.xda");
		XdaArchive archive = new XdaArchive(file, 2);
		archive.setFlags(flags);
		archive.addEntry("/content.xml", new ByteArrayInputStream("<文档>正文</文档>".getBytes(StandardCharsets.UTF_8)));
		archive.addEntry("/data/image.bin", new ByteArrayInputStream(new byte[] { 0, 1, 2, (byte) 0xFF, 4 }));
		archive.save();
		archive.close();
		return file;
	}

	private static String read(XdaArchive archive, String name) throws Exception {
		InputStream in = archive.getEntryStream(name);
		try {
			// The finally closes the entry stream even when reading or decoding throws.
			return new String(IOUtils.toByteArray(in), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	@Test
	public void writtenEntriesReadBack() throws Exception {
		XdaArchive archive = new XdaArchive(write(0));
		assertEquals(2, archive.size());
		assertEquals("<文档>正文</文档>", read(archive, "/content.xml"));
		// A backslash path finds the entry added with forward slashes, and the 5 is the byte count
		// written in write.
		assertEquals(5, IOUtils.toByteArray(archive.getEntryStream("\\data\\image.bin")).length);
		// A name that was never added gives null, not an exception.
		assertNull(archive.getEntryStream("/missing"));
		assertTrue(archive.verify());
		archive.close();
	}

	@Test
	public void compressedEntriesReadBackAndExtract() throws Exception {
		XdaArchive archive = new XdaArchive(write(2));
		assertEquals("<文档>正文</文档>", read(archive, "/content.xml"));
		File out = tmp.newFolder("out");
		archive.extractTo(out);
		archive.close();
		// extractTo turns the leading-slash entry name into the relative path data/image.bin under
		// out.
		assertEquals(5, Files.readAllBytes(new File(out, "data/image.bin").toPath()).length);
	}

	@Test
	public void singleAddedFileIsExtracted() throws Exception {
		File src = tmp.newFile("note.txt");
		Files.write(src.toPath(), "text".getBytes(StandardCharsets.UTF_8));
		File file = new File(tmp.getRoot(), "one.xda");
		XdaArchive archive = new XdaArchive(file, 2);
		archive.addPath(src);
		archive.save();
		archive.close();
		// A file given to addPath is extracted as note.txt directly under the target.
		archive = new XdaArchive(file);
		File out = new File(tmp.getRoot(), "single");
		archive.extractTo(out);
		archive.close();
		assertEquals("text", new String(Files.readAllBytes(new File(out, "note.txt").toPath()), StandardCharsets.UTF_8));
	}

	@Test(expected = ArchiveException.class)
	public void damagedIndexIsRejected() throws Exception {
		File file = write(0);
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		// the first byte of the string table, covered by the index digest
		raf.seek(26 + 37);
		int b = raf.read();
		raf.seek(26 + 37);
		// XOR with 0xFF flips every bit, so the stored byte always changes.
		raf.write(b ^ 0xFF);
		raf.close();
		new XdaArchive(file);
	}

	@Test(expected = ArchiveException.class)
	public void entryNamedOutsideTheTargetIsNotExtracted() throws Exception {
		File file = new File(tmp.getRoot(), "evil.xda");
		XdaArchive archive = new XdaArchive(file, 2);
		archive.addEntry("/../escaped.txt", new ByteArrayInputStream(new byte[] { 1 }));
		archive.save();
		archive.close();
		XdaArchive read = new XdaArchive(file);
		try {
			// The ".." name must make extractTo throw; the finally closes the reader either way.
			read.extractTo(tmp.newFolder("target"));
		} finally {
			read.close();
		}
	}
}
