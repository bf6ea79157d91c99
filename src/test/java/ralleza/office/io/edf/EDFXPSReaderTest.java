/*
 * Tests EDFXPSReader against small XPS packages built in a temporary folder. zip writes the parts:
 * _rels/.rels points to a fixed document sequence, which names a fixed document, which lists the
 * pages. XPS lengths are in 1/96 inch, so the tests turn read values into millimetres with
 * PageUnit.getTransformRatio from the document's metric unit and compare them with inch counts
 * times 25.4. One test also saves the read document with EDFOFDWriter and checks the text size in
 * the written page content.
 */
package ralleza.office.io.edf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.Layer;
import office.dom.edf.PathShape;
import office.dom.edf.TextElement;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import ralleza.office.graphics.PageUnit;
import ralleza.util.IOUtils;

public class EDFXPSReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Arguments come in pairs of entry name and content; a byte array is written as it is and a
	 * string as UTF-8. nanoTime gives each call its own file name in the test's folder.
	 */
	private File zip(Object... nameAndContent) throws Exception {
		File f = tmp.newFile("t" + System.nanoTime() + ".xps");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			for (int i = 0; i < nameAndContent.length; i += 2) {
				out.putNextEntry(new ZipEntry((String) nameAndContent[i]));
				Object content = nameAndContent[i + 1];
				out.write(content instanceof byte[] ? (byte[]) content : ((String) content).getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
		return f;
	}

	/** DejaVu Sans obfuscated as an XPS font part: its first 32 bytes XORed with the GUID of its name. */
	private static byte[] obfuscatedFont(String guid) throws Exception {
		// The font is read from a fixed system path, so these tests need that file to be present.
		byte[] font = Files.readAllBytes(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
		for (int i = 0; i < 32; i++) {
			// k runs from 15 down to 0 and then repeats, so bytes 0 and 16 both take the last two
			// hex characters of the GUID, and bytes 15 and 31 the first two.
			int k = 15 - i % 16;
			font[i] ^= Integer.parseInt(guid.substring(2 * k, 2 * k + 2), 16);
		}
		return font;
	}

	@Test
	public void readsPagesOfFixedDocumentSequence() throws Exception {
		// The same string names the font part and supplies the XOR key for its first 32 bytes.
		String guid = "0123456789ABCDEF0123456789ABCDEF";
		// an 8.5 x 11 inch page (XPS counts 1/96 inch): a glyph run of em 32 (1/3 inch) with its
		// baseline at (1, 2) inch, and a 2 x 1 inch rectangle at (1, 4) inch
		File f = zip("_rels/.rels",
				"<Relationships><Relationship Type=\"http://schemas.microsoft.com/xps/2005/06/fixedrepresentation\" Target=\"/FixedDocSeq.fdseq\"/></Relationships>",
				"FixedDocSeq.fdseq", "<FixedDocumentSequence><DocumentReference Source=\"/FixedDoc.fdoc\"/></FixedDocumentSequence>",
				"FixedDoc.fdoc", "<FixedDocument><PageContent Source=\"/1.fpage\"/><PageContent Source=\"/2.fpage\"/></FixedDocument>",
				"1.fpage", "<FixedPage Width=\"816\" Height=\"1056\"><Glyphs Fill=\"#FF000000\" FontUri=\"/" + guid
						+ ".odttf\" FontRenderingEmSize=\"32\" OriginX=\"96\" OriginY=\"192\" UnicodeString=\"Hello\"/>"
						+ "<Path Data=\"M 96,384 L 288,384 L 288,480 L 96,480 Z\" Fill=\"#FF0000\" StrokeThickness=\"0\"/></FixedPage>",
				"2.fpage", "<FixedPage Width=\"816\" Height=\"1056\"></FixedPage>",
				guid + ".odttf", obfuscatedFont(guid));
		EDFXPSReader reader = new EDFXPSReader(f);
		assertEquals(0, reader.read());
		EDFDocument doc = reader.getDocument();
		// The second, empty page still counts.
		assertEquals(2, doc.getDocInfo_PageCount());
		EDFPage page = (EDFPage) doc.getPage(0);
		assertNotNull(page.getIdentifier());
		float mm = PageUnit.getTransformRatio(doc.getMetricUnit(), PageUnit.MILLIMETER);
		// 816 / 96 = 8.5 inch, and 8.5 × 25.4 = 215.9 mm.
		assertEquals(215.9, page.getPageAttributes().getWidth() * mm, 0.1);
		// The page's first child is a layer holding the glyph run and then the path, in source
		// order.
		Layer layer = (Layer) page.getChildAt(0);
		TextElement text = (TextElement) layer.getChildAt(0);
		// OriginX 96 is 1 inch, which is 25.4 mm.
		assertEquals(25.4, text.getX() * mm, 0.1);
		// the box's top is the baseline less the ascent
		assertTrue(text.getY() * mm > 40 && text.getY() * mm < 46);
		assertTrue(text.getWidth() * mm > 15 && text.getHeight() * mm > 5);
		PathShape path = (PathShape) layer.getChildAt(1);
		// The path's points span 96 to 288 across and 384 to 480 down, giving x 1 inch, y 4 inch,
		// width 2 inch and height 1 inch, that is 25.4, 101.6, 50.8 and 25.4 mm.
		assertEquals(25.4, path.getX() * mm, 0.1);
		assertEquals(101.6, path.getY() * mm, 0.1);
		assertEquals(50.8, path.getWidth() * mm, 0.1);
		assertEquals(25.4, path.getHeight() * mm, 0.1);
		// written as OFD, the text is 1/3 inch high
		ByteArrayOutputStream ofd = new ByteArrayOutputStream();
		new EDFOFDWriter(doc).save(ofd);
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(ofd.toByteArray()))) {
			// Skips entries until page 0's content is reached; the stream is then positioned on
			// that entry, so the next read gets its bytes.
			while (!in.getNextEntry().getName().endsWith("Page_0/Content.xml")) {
			}
			// 32 / 96 inch is 25.4 / 3 = 8.467 mm, written with three decimals.
			assertTrue(new String(IOUtils.toByteArray(in), StandardCharsets.UTF_8).contains("Size=\"8.467\""));
		}
	}

	@Test
	public void anIndicesEntryOfOnlyAGlyphIndexTakesTheFontsAdvance() throws Exception {
		String guid = "0123456789ABCDEF0123456789ABCDEF";
		// "Hi" of em 96 (1 inch) whose Indices give glyph indices and no advance widths
		File f = zip("_rels/.rels",
				"<Relationships><Relationship Type=\"http://schemas.microsoft.com/xps/2005/06/fixedrepresentation\" Target=\"/FixedDocSeq.fdseq\"/></Relationships>",
				"FixedDocSeq.fdseq", "<FixedDocumentSequence><DocumentReference Source=\"/FixedDoc.fdoc\"/></FixedDocumentSequence>",
				"FixedDoc.fdoc", "<FixedDocument><PageContent Source=\"/1.fpage\"/></FixedDocument>",
				"1.fpage", "<FixedPage Width=\"816\" Height=\"1056\"><Glyphs Fill=\"#FF000000\" FontUri=\"/" + guid
						+ ".odttf\" FontRenderingEmSize=\"96\" OriginX=\"96\" OriginY=\"192\" UnicodeString=\"Hi\" Indices=\"43;76\"/></FixedPage>",
				guid + ".odttf", obfuscatedFont(guid));
		EDFXPSReader reader = new EDFXPSReader(f);
		assertEquals(0, reader.read());
		EDFDocument doc = reader.getDocument();
		float mm = PageUnit.getTransformRatio(doc.getMetricUnit(), PageUnit.MILLIMETER);
		// The em is 96, so one em is 1 inch, or 25.4 mm.
		TextElement text = (TextElement) ((Layer) ((EDFPage) doc.getPage(0)).getChildAt(0)).getChildAt(0);
		// "i" starts where the 0.75 em advance of "H" ends, not 0.43 em on
		assertEquals(19.1, text.getRun(0).getXPositions()[1] * mm, 0.3);
	}

	@Test
	public void anOutlineThatSkipsALevelIsRead() throws Exception {
		File f = zip("_rels/.rels",
				"<Relationships><Relationship Type=\"http://schemas.microsoft.com/xps/2005/06/fixedrepresentation\" Target=\"/FixedDocSeq.fdseq\"/>"
						+ "<Relationship Type=\"http://schemas.microsoft.com/xps/2005/06/documentstructure\" Target=\"/Doc.struct\"/></Relationships>",
				"FixedDocSeq.fdseq", "<FixedDocumentSequence><DocumentReference Source=\"/FixedDoc.fdoc\"/></FixedDocumentSequence>",
				"FixedDoc.fdoc", "<FixedDocument><PageContent Source=\"/1.fpage\"/></FixedDocument>",
				"1.fpage", "<FixedPage Width=\"816\" Height=\"1056\"></FixedPage>",
				"Doc.struct", "<DocumentStructure><OutlineEntry OutlineLevel=\"1\" Description=\"a\"/>"
						+ "<OutlineEntry OutlineLevel=\"3\" Description=\"b\"/></DocumentStructure>");
		EDFXPSReader reader = new EDFXPSReader(f);
		assertEquals(0, reader.read());
		// The level-3 entry b is read as the first child of the level-1 entry a, which is the
		// first outline.
		assertEquals("b", reader.getDocument().getOutline(0).getChild(0).getText());
	}

	@Test
	public void relativeArcIsDrawnFromCurrentPoint() throws Exception {
		// from (1, 4) inch a large arc of radius 1 inch to the point 1 inch to the right
		File f = zip("_rels/.rels",
				"<Relationships><Relationship Type=\"http://schemas.microsoft.com/xps/2005/06/fixedrepresentation\" Target=\"/FixedDocSeq.fdseq\"/></Relationships>",
				"FixedDocSeq.fdseq", "<FixedDocumentSequence><DocumentReference Source=\"/FixedDoc.fdoc\"/></FixedDocumentSequence>",
				"FixedDoc.fdoc", "<FixedDocument><PageContent Source=\"/1.fpage\"/></FixedDocument>",
				"1.fpage", "<FixedPage Width=\"816\" Height=\"1056\"><Path Data=\"M 96,384 a 96,96 0 1 1 96,0 z\" Fill=\"#FF0000\" StrokeThickness=\"0\"/></FixedPage>");
		EDFXPSReader reader = new EDFXPSReader(f);
		assertEquals(0, reader.read());
		EDFDocument doc = reader.getDocument();
		float mm = PageUnit.getTransformRatio(doc.getMetricUnit(), PageUnit.MILLIMETER);
		PathShape path = (PathShape) ((Layer) ((EDFPage) doc.getPage(0)).getChildAt(0)).getChildAt(0);
		// the large arc reaches 1.87 inch above its chord; the small one would reach 0.13 inch
		assertEquals(47.4, path.getHeight() * mm, 0.1);
	}

	@Test
	public void notAZipFails() throws Exception {
		File f = tmp.newFile("bad.xps");
		// newFile leaves an empty file, which is not a zip.
		assertEquals(-1, new EDFXPSReader(f).read());
	}
}
