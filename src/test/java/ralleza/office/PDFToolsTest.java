/*
 * Writes small PDFs with iText and checks PDFTools against them: embedded file names and types,
 * splitting into parts of a given page count, the barless copy, a watermark stamp, and the refusal
 * of a file that is not a PDF. pdf() gives the five-page sample with one attachment that two tests
 * share; the other tests write their own file.
 */
package ralleza.office;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfFileSpecification;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

public class PDFToolsTest {

	/** Five pages with one attached file, written with the PDF library the tools read with. */
	static File pdf() throws Exception {
		File f = File.createTempFile("tools", ".pdf");
		f.deleteOnExit();
		Document doc = new Document();
		PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(f));
		doc.open();
		for (int i = 0; i < 5; i++) {
			// A new page is started only between paragraphs, so five paragraphs give exactly five
			// pages.
			if (i > 0)
				doc.newPage();
			doc.add(new Paragraph("page " + (i + 1)));
		}
		// The description carries the type marker that getEmbedFileType reads; the file appears as
		// data.txt.
		writer.addFileAttachment("^|[txt]", PdfFileSpecification.fileEmbedded(writer, null, "data.txt", "abc".getBytes()));
		doc.close();
		return f;
	}

	@Test
	public void readsEmbeddedFilesAndSplitsPages() throws Exception {
		File f = pdf();
		assertArrayEquals(new String[] { "data.txt" }, PDFTools.getEmbedFileNames(f));
		// the type is kept in the description as "^|[type]"
		assertEquals("txt", PDFTools.getEmbedFileType(f, "DATA.TXT"));

		// With two pages per part, five pages split into parts of 2, 2 and 1.
		String[] parts = PDFTools.genSplitedCopies(f.getAbsolutePath(), 2);
		assertEquals(3, parts.length);
		int[] pages = { 2, 2, 1 };
		for (int i = 0; i < parts.length; i++) {
			// The parts come back as names relative to the source file's folder.
			File part = new File(f.getParentFile(), parts[i]);
			part.deleteOnExit();
			PdfReader reader = new PdfReader(part.getAbsolutePath());
			assertEquals(pages[i], reader.getNumberOfPages());
			reader.close();
		}
	}

	@Test
	public void barlessCopyKeepsAFileAttachedWithoutDescription() throws Exception {
		File f = File.createTempFile("tools", ".pdf");
		f.deleteOnExit();
		Document doc = new Document();
		PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(f));
		doc.open();
		doc.add(new Paragraph("page"));
		writer.addFileAttachment(PdfFileSpecification.fileEmbedded(writer, null, "data.txt", "abc".getBytes()));
		doc.close();
		File copy = new File(PDFTools.genBarlessCopy(f));
		copy.deleteOnExit();
		PdfReader reader = new PdfReader(copy.getAbsolutePath());
		// The EmbeddedFiles name tree keeps its entries as alternating name and file
		// specification, so an array of size 2 holds exactly one file.
		assertEquals(2, reader.getCatalog().getAsDict(PdfName.NAMES).getAsDict(PdfName.EMBEDDEDFILES).getAsArray(PdfName.NAMES).size());
		reader.close();
	}

	@Test
	public void stampsTheWatermarkOnEveryPage() throws Exception {
		// in SimHei, or where it is missing in the installed font that matches it best
		PdfReader reader = new PdfReader(PDFTools.addWatermark(pdf(), "Draft"));
		assertEquals(5, reader.getNumberOfPages());
		for (int i = 1; i <= 5; i++)
			assertEquals("page " + i + "\nDraft", PdfTextExtractor.getTextFromPage(reader, i));
		reader.close();
	}

	@Test(expected = IOException.class)
	public void aFileThatIsNoPdfIsRefused() throws Exception {
		File f = File.createTempFile("tools", ".pdf");
		f.deleteOnExit();
		Files.write(f.toPath(), "not a pdf".getBytes());
		// Reading plain text instead of a PDF must throw IOException.
		PDFTools.getEmbedFileNames(f);
	}
}
