/*
 * Exercises the PDF paths of the EDF model. EDFPDFWriter draws EDF pages as PDF, EDFPDFQuickWriter
 * copies the source PDF pages named by a page's RefId and draws the others, and EDFPDFReader turns
 * PDF bytes into EDF pages of text. iText builds the input PDFs and reads the output ones back,
 * and textOf gathers the text of an EDF tree for the checks.
 */
package ralleza.office.io.edf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.FilteredTextRenderListener;
import com.itextpdf.text.pdf.parser.LocationTextExtractionStrategy;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RegionTextRenderFilter;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfShape;
import office.dom.edf.TextElement;
import ralleza.office.dom.uof.Attachment;
import ralleza.office.dom.uof.AttachmentList;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.graphics.Color2;
import ralleza.office.io.EmptyDataPackage;
import ralleza.office.io.ZipFileDataPackage;

/** The PDF jobs: EDF to PDF (EDFPDFWriter, EDFPDFQuickWriter) and PDF to EDF (EDFPDFReader). */
public class EDFPDFWriterReaderTest {

	/**
	 * Makes a PDF with one paragraph per argument, each on its own page. open starts the first
	 * page, so newPage is called only before the second and later ones; pdfOf("a", "b") gives two
	 * pages.
	 */
	private static byte[] pdfOf(String... pages) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document doc = new Document();
		PdfWriter.getInstance(doc, out);
		doc.open();
		for (int i = 0; i < pages.length; i++) {
			if (i > 0) {
				doc.newPage();
			}
			doc.add(new Paragraph(pages[i]));
		}
		doc.close();
		return out.toByteArray();
	}

	private static EDFDocument twoPages() throws Exception {
		// Two pages of 210 by 297, each holding one text "page N" placed at 20, 30 and added to
		// the page's block. The package is empty and backed by a temp file.
		EDFDocument doc = new EDFDocument(new EmptyDataPackage(File.createTempFile("edf", ".ofd")));
		doc.getEDFDocAttribute().setUnit((byte) 5);
		for (int i = 0; i < 2; i++) {
			EDFPage page = new EDFPage();
			doc.add(page);
			page.getPageAttributes().setWidth(210);
			page.getPageAttributes().setHeight(297);
			// PDF output embeds the file of the font the text was given; DejaVu Sans is installed here.
			EdfContainer2 text = EDFPage.addText(page, "page " + (i + 1), "DejaVu Sans", 5f, 0, new Color2(255, 255, 0, 0), 0, 0, 0,
					new float[] { 20, 30 });
			EDFPage.getOrCreateBlockOfType1(page).addShape((EdfShape) text);
		}
		return doc;
	}

	@Test
	public void writesEdfPagesWithTheirText() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new EDFPDFWriter(twoPages()).save(out);
		PdfReader pdf = new PdfReader(out.toByteArray());
		assertEquals(2, pdf.getNumberOfPages());
		// 210 x 297 mm, upright
		assertEquals(595.3, pdf.getPageSize(1).getWidth(), 0.1);
		assertEquals(841.9, pdf.getPageSize(1).getHeight(), 0.1);
		// Glyphs are placed one by one, so the extracted text has no spaces.
		assertTrue(PdfTextExtractor.getTextFromPage(pdf, 1).contains("page1"));
		assertTrue(PdfTextExtractor.getTextFromPage(pdf, 2).contains("page2"));
		// the text is filled in its red
		assertTrue(new String(pdf.getPageContent(1), "ISO-8859-1").contains("1 0 0 rg"));
	}

	@Test
	public void quickWriterCopiesReferencedPagesAndBlanksTheOthers() throws Exception {
		EDFDocument doc = twoPages();
		// counted in 1/200 inch, as a maker's document is
		doc.switchMatrixUnit(ralleza.office.graphics.PageUnit.EPRINT);
		((EDFPage) doc.getChildAt(0)).getPageAttributes().putValue("RefId", "src");
		Map<String, byte[]> sources = new HashMap<String, byte[]>();
		sources.put("src", pdfOf("copied page"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new EDFPDFQuickWriter(doc, sources).save(out);
		PdfReader pdf = new PdfReader(out.toByteArray());
		assertEquals(2, pdf.getNumberOfPages());
		assertTrue(PdfTextExtractor.getTextFromPage(pdf, 1).contains("copied page"));
		// the blank page's text is drawn over it, inside the page
		assertTrue(PdfTextExtractor.getTextFromPage(pdf, 2, new FilteredTextRenderListener(new LocationTextExtractionStrategy(),
				new RegionTextRenderFilter(pdf.getPageSize(2)))).contains("page2"));
	}

	@Test
	public void quickWriterEmbedsAnAttachmentOfThePackage() throws Exception {
		// A zip package is used here because the attachment's bytes are written into it as an
		// entry.
		EDFDocument doc = new EDFDocument(new ZipFileDataPackage(new File(System.getProperty("java.io.tmpdir"), System.nanoTime() + ".ofd")));
		doc.add(new EDFPage());
		AttachmentList atts = doc.createAttachInfoContainer();
		String entry = atts.getDirName() + "/0.txt";
		doc.getDataPackage().writeEntry(new ByteArrayInputStream("attached".getBytes("UTF-8")), entry);
		Attachment att = new Attachment();
		att.setName("readme");
		att.setEntryName(entry);
		atts.addAttachment(att);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new EDFPDFQuickWriter(doc, new HashMap<String, byte[]>()).save(out);
		// The attachment must show up as an EmbeddedFiles tree under the Names dictionary of the
		// PDF catalog.
		PdfDictionary names = new PdfReader(out.toByteArray()).getCatalog().getAsDict(PdfName.NAMES);
		assertTrue(names != null && names.getAsDict(PdfName.EMBEDDEDFILES) != null);
	}

	@Test
	public void readsPdfPagesAndTheirText() throws Exception {
		EDFPDFReader reader = new EDFPDFReader(pdfOf("Hello first", "Hello second"));
		// read returns 0 on success and -1 for bytes that are not a PDF, as the next test checks.
		assertEquals(0, reader.read());
		EDFDocument doc = reader.getDocument();
		assertEquals(2, doc.getChildrenCount());
		assertTrue(textOf(doc.getChildAt(0)).contains("Hello first"));
		assertTrue(textOf(doc.getChildAt(1)).contains("Hello second"));
	}

	@Test
	public void bytesThatAreNoPdfAreRefused() throws Exception {
		assertEquals(-1, new EDFPDFReader("not a pdf".getBytes("UTF-8")).read());
	}

	/**
	 * Joins, depth first and in child order, the text of each TextElement under node. A
	 * TextElement's own children are not visited, and a node with no children and no text gives an
	 * empty string.
	 */
	private static String textOf(DocumentNode node) {
		if (node instanceof TextElement) {
			return ((TextElement) node).getText();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < node.getChildrenCount(); i++) {
			sb.append(textOf(node.getChildAt(i)));
		}
		return sb.toString();
	}
}
