package ralleza.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * COFDDocumentMaker keeps the OFD files that are appended, and an OFD made of each appended image,
 * in its cache instead of one document.
 */
public class COFDDocumentMakerTest {

	@Test
	public void cachesGivenFilesAndAnOfdOfEachImage() throws Exception {
		COFDDocumentMaker maker = new COFDDocumentMaker();
		maker.prepareWork();
		File given = File.createTempFile("given", ".ofd");
		given.deleteOnExit();
		Files.write(given.toPath(), new byte[] { 1 });
		maker.appendOFD(given);
		// A file that does not exist is not cached, so the cache holds only the given file and the
		// OFD made from the image.
		maker.appendOFD(new File(given.getParentFile(), "missing-" + given.getName()));
		assertTrue(maker.appendImage(ParserJobsTest.png(), 96, 100));

		List<File> cache = maker.getCache();
		assertEquals(2, cache.size());
		// Entries keep the order they were appended in, and a given file is cached as it is,
		// without checking its content.
		assertEquals(given, cache.get(0));
		File made = cache.get(1);
		made.deleteOnExit();
		assertTrue(made.getName().endsWith(".ofd") && made.length() > 0);
	}
}
