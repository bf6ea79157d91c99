/*
 * Converts a whole EDF document to PDF. It copies metadata into the PDF info, replaces font names
 * that have no font file, writes each page in order and then writes the outline tree. Before a
 * page is written, if it is not yet marked sealed, it collects its form fields, annotation
 * overlays and seal stamps from the document-level containers and is then marked sealed. A later
 * export therefore does not attach them a second time. writeDocument and writeOverlay both switch
 * the document to unit code 5 while writing and then switch back to the unit it had before.
 * importPages works the other way, appending one new EDF page per PDF page.
 */
package ralleza.office.io.edf.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfString;
import com.itextpdf.text.pdf.PdfWriter;

import ralleza.office.UOFFont;
import ralleza.office.dom.uof.SealStamp;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.dom.uof.SignatureGroup;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.util.FontKit;
import ralleza.util.StringTool;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfContainer;
import office.dom.edf.EdfNode3;
import office.dom.edf.EdfRoot;
import office.dom.edf.EntryList;
import office.dom.edf.FieldLayer;

import java.io.IOException;
import java.util.List;

public class EdfDocumentPdfWriter extends PageMetricsBase {
	private EDFDocument edfDocument;

	public EdfDocumentPdfWriter(EDFDocument doc) {
		this.edfDocument = doc;
	}

	public void writeDocument(Document document, PdfWriter pdfWriter) throws DocumentException,
			IOException {
		// Objects.toString with an empty default turns absent title, author, subject, keyword and
		// creator values into empty strings.
		document.addTitle(java.util.Objects.toString(edfDocument.getDocumentAttribute().getTitle(), ""));
		document.addAuthor(java.util.Objects.toString(edfDocument.getDocumentAttribute().getAuthor(), ""));
		document.addSubject(java.util.Objects.toString(edfDocument.getDocumentAttribute().getSubject(), ""));
		document.addKeywords(java.util.Objects.toString(StringTool.join(edfDocument.getDocumentAttribute().getKeywords(), " "), ""));
		document.addCreator(java.util.Objects.toString(edfDocument.getDocumentAttribute().getCreator(), ""));
		// The Producer entry is filled from the creator attribute and put straight into the info
		// dictionary as a Unicode PDF string.
		String producer = edfDocument.getDocumentAttribute().getCreator();
		PdfString pdfString = new PdfString(producer, PdfObject.TEXT_UNICODE);
		pdfWriter.getInfo().put(PdfName.PRODUCER, pdfString);
		
		for (UOFResourceCollection container : edfDocument.getResourceContainers()) {
			List fonts = container.getFonts();
			for (int i = 0; i < fonts.size(); i++) {
				UOFFont uofFont = (UOFFont) fonts.get(i);
				String fontName = uofFont.getFontName();
				// A font whose file FontKit cannot locate is renamed in place to FontKit's
				// replacement, so the document's own font list is changed.
				if (FontKit.getFontFile(fontName) == null) {
					uofFont.setFontName(FontKit.getReplaceFontName(fontName));
				}
			}
		}
		// The page writers take the document's lengths as millimetres (dpiRatio); the document gets
		// its own unit back when written.
		byte unit = edfDocument.getMetricUnit();
		edfDocument.switchMatrixUnit((byte) 5);
		for (int pageIndex = 0; pageIndex < edfDocument.getChildrenCount(); pageIndex++) {
			EDFPage page = (EDFPage) edfDocument.getChildAt(pageIndex);
			PagePdfWriter pageWriter = new PagePdfWriter(page);

			// The sealed flag makes this gathering happen once per page, no matter how many times
			// the document is exported.
			if (!page.isSealed()) {

				EntryList formPageContainer = edfDocument.getFormPageContainer();
				if (formPageContainer != null && formPageContainer.getEntries() != null) {
					for (FieldLayer fieldLayer : formPageContainer.getEntries()) {
						// Pages are matched by object identity, not by equality.
						if (fieldLayer.getPage() == page) {
							page.addAnnotation(fieldLayer);
						}
					}
				}

				EdfContainer annotPageContainer = edfDocument.getAnnotPageContainer();

				if (annotPageContainer != null && annotPageContainer.getItems() != null) {
					for (EdfRoot annotPage : annotPageContainer.getItems()) {
						if (annotPage.getPage() == page)
							page.addOverlay(annotPage);
					}

				}

				SignatureGroup signInfoContainer = edfDocument.getSignInfoContainer();

				if (signInfoContainer != null && signInfoContainer.getSignatures() != null) {
					for (Signature2 s : signInfoContainer.getSignatures()) {
						if (s instanceof SealStamp) {
							SealStamp ss = (SealStamp) s;
							List<SealStamp.Annotation> annotations = ss.getAnnotations();
							for (SealStamp.Annotation annotation : annotations) {
								// A seal is added once for each of its annotations whose value
								// equals this page's identifier, so two matching annotations add
								// it twice.
								if (annotation.getValue().equals(page.getIdentifier())) {
									page.addSeal(ss);
								}
							}
						}

					}
				}

				page.setSealed(true);

			}

			// Every page is written, whether or not it was sealed by an earlier pass.
			pageWriter.writePage(document, pdfWriter);
		}

		// Outlines are written after all pages; each top-level outline writes its whole subtree.
		for (int i = 0; i < edfDocument.getOutlineCount(); i++) {
			EdfNode3 outline = edfDocument.getOutline(i);
			OutlinePdfWriter outlineWriter = new OutlinePdfWriter(outline);
			outlineWriter.setDocument(edfDocument);
			outlineWriter.write(document, pdfWriter);
		}
		edfDocument.switchMatrixUnit(unit);
	}

	public void writeOverlay(Document document, PdfStamper pdfStamper) throws DocumentException,
			IOException {
		byte unit = edfDocument.getMetricUnit();
		edfDocument.switchMatrixUnit((byte) 5);
		for (int pageIndex = 0; pageIndex < edfDocument.getChildrenCount(); pageIndex++) {
			EDFPage page = (EDFPage) edfDocument.getChildAt(pageIndex);

			// PdfStamper numbers pages from 1, so document page index 0 stamps over PDF page 1.
			PdfContentByte content = pdfStamper.getOverContent(pageIndex + 1);
			PagePdfWriter pageWriter = new PagePdfWriter(page);
			pageWriter.writeContents(document, content);
		}
		edfDocument.switchMatrixUnit(unit);
	}

	public void importPages(PdfReader reader) throws IOException {
		int pages = reader.getNumberOfPages();
		for (int num = 0; num < pages; num++) {
			EDFPage page = new EDFPage();
			edfDocument.add(page);

			// PdfReader page numbers start at 1; the EDF page takes the PDF page's width and
			// height exactly as read.
			Rectangle pageSize = reader.getPageSize(num + 1);
			page.getPageAttributes().setWidth(pageSize.getWidth());
			page.getPageAttributes().setHeight(pageSize.getHeight());

			// The importer fills the page that was just appended and sized.
			PageImporter pageImporter = new PageImporter(edfDocument, page);
			pageImporter.importPage(reader);

		}
	}

}
