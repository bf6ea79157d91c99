package ralleza.office;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import ralleza.office.io.edf.EDFOFDReader;

/**
 * EDFDocumentMaker builds a document from images, edits its pages, attaches files and outlines,
 * and what it saves reads back the same.
 */
public class EDFDocumentMakerTest {

	private static EDFDocumentMaker threePages() throws Exception {
		EDFDocumentMaker maker = new EDFDocumentMaker();
		maker.prepareWork();
		for (int i = 0; i < 3; i++)
			maker.appendImage(ParserJobsTest.png(), 96, 100);
		return maker;
	}

	private static <T> T readBack(EDFDocumentMaker maker, java.util.function.Function<EDFDocument, T> what) throws Exception {
		File out = File.createTempFile("made", ".ofd");
		maker.saveAsOFD(out);
		maker.finishWork();
		EDFOFDReader reader = new EDFOFDReader(out);
		try {
			reader.read();
			return what.apply(reader.getDocument());
		} finally {
			reader.cleanup();
		}
	}

	@Test
	public void appendsTheGivenOfd() throws Exception {
		File ofd = File.createTempFile("part", ".ofd");
		EDFDocumentMaker part = threePages();
		part.saveAsOFD(ofd);
		part.finishWork();
		EDFDocumentMaker maker = threePages();
		maker.appendOFD(ofd);
		assertEquals(Integer.valueOf(6), readBack(maker, d -> d.getChildrenCount()));
	}

	@Test
	public void deleteAndSwapPages() throws Exception {
		EDFDocumentMaker maker = threePages();
		maker.deletePage("2");
		maker.swapPage(1, 2);
		assertEquals(Integer.valueOf(2), readBack(maker, d -> d.getChildrenCount()));
	}

	@Test
	public void rotatesOnlyByQuarterTurns() throws Exception {
		EDFDocumentMaker maker = threePages();
		maker.rotatePages("1", 90);
		maker.rotatePages("2", 45);
		assertEquals("90.0 0.0", readBack(maker, d -> ((EDFPage) d.getChildAt(0)).getPageAttributes().getRotation() + " "
				+ ((EDFPage) d.getChildAt(1)).getPageAttributes().getRotation()));
	}

	@Test
	public void attachesFilesAndOutlines() throws Exception {
		File note = File.createTempFile("note", ".txt");
		Files.write(note.toPath(), "note".getBytes(StandardCharsets.UTF_8));
		EDFDocumentMaker maker = threePages();
		maker.attachFile("note", note.getAbsolutePath());
		maker.addOutline("Part");
		assertEquals("1 1", readBack(maker, d -> d.getAttachInfoContainer().getAttachments().size() + " "
				+ d.getOutlineCount()));
	}
}
