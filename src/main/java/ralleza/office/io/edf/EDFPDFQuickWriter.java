/*
 * Builds a PDF from an EDFDocument in two passes. First PdfCopy writes into a memory buffer:
 * metadata taken from the document attributes, then one page per EDF page, then the document's
 * attachments. Each page is page 1 of the attached PDF whose key equals the page's refId, or else
 * a blank page. The buffered PDF is then reopened, and PdfStamper writes it to the caller's stream
 * with EdfDocumentPdfWriter's overlay added.
 */
package ralleza.office.io.edf;

import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfString;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import ralleza.office.dom.uof.Attachment;
import ralleza.office.dom.uof.DocumentAttribute;
import ralleza.office.dom.uof.AttachmentList;
import ralleza.office.io.edf.pdf.PDFUOFAttachInfo;
import ralleza.office.io.edf.pdf.EdfDocumentPdfWriter;
import ralleza.util.StringTool;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * 快速输出PDF文件：按页引用已有的PDF页面，没有引用的页面输出空白页。
 * 
 */
public class EDFPDFQuickWriter extends EDFAbstractWriter {

	private EDFDocument document = null;
	/**
	 * Maps a page refId to the bytes of a PDF, of which only the first page is used.
	 */
	private Map<String, byte[]> attachments = null;
	
	public EDFPDFQuickWriter(EDFDocument document,Map<String, byte[]> map) {
		this.document = document;
		this.attachments = map;
	}

	@Override
	public void save(OutputStream outputStream) throws Exception {
		ByteArrayOutputStream fileOutputStream = new ByteArrayOutputStream();

		Document docStruct = new Document();

		PdfCopy copy = new PdfCopy(docStruct, fileOutputStream);

		docStruct.open();

		DocumentAttribute documentAttribute = document.getDocumentAttribute();
		
		// Objects.toString turns a null attribute into an empty string; keywords are joined with
		// single spaces first.
		docStruct.addTitle(java.util.Objects.toString(documentAttribute.getTitle(), ""));
		docStruct.addAuthor(java.util.Objects.toString(documentAttribute.getAuthor(), ""));
		docStruct.addSubject(java.util.Objects.toString(documentAttribute.getSubject(), ""));
		docStruct.addKeywords(java.util.Objects.toString(StringTool.join(documentAttribute.getKeywords(), " "), ""));
		docStruct.addCreator(java.util.Objects.toString(documentAttribute.getCreator(), ""));
		
		String producer = documentAttribute.getCreator();
		// The creator value is stored again as the Producer entry, encoded as UTF-16 through
		// "UnicodeBig".
		PdfString pdfProducter = new PdfString(producer, "UnicodeBig");
		PdfDictionary info = copy.getInfo();
		
		info.put(PdfName.PRODUCER, pdfProducter);

		// A fixed size in points that every blank page gets, whatever the EDF page's own size.
		Rectangle pagesize = new Rectangle(595.2756F, 841.8898F);
		for (int i = 0; i < document.getChildrenCount(); i++) {
			EDFPage edfPage = (EDFPage) document.getChildAt(i);
			String sRefId = edfPage.getPageAttributes().getRefId();
			PdfImportedPage importedPage = null;
			PdfReader pdfReader = null;
			byte[] bytes = null;
			// A page is imported only when it has a refId, the map exists and the map holds bytes
			// for that id; a refId "p1" with no "p1" key gives a blank page.
			if (sRefId!=null&&attachments!=null&&(bytes = attachments.get(sRefId))!=null) {
				pdfReader = new PdfReader(bytes);
				importedPage = copy.getImportedPage(pdfReader, 1);
				copy.addPage(importedPage);
				pdfReader.close();
			} else {
				copy.addPage(pagesize, 0);
			}
		}
		AttachmentList attachmentList = document.getAttachInfoContainer();
		if (attachmentList != null) {
			List<Attachment> items = attachmentList.getItems();
			int index = 0;
			while (index < items.size()) {
				Attachment attachment = items.get(index);
				PDFUOFAttachInfo attachRef = new PDFUOFAttachInfo(attachment);
				attachRef.setDocument(document);
				attachRef.writeAttachment(docStruct, copy);
				index++;
				continue;
			}
		}
		// Closing the document structure finishes the in-memory PDF so that its bytes can be read
		// back.
		docStruct.close();

		PdfReader reader = new PdfReader(fileOutputStream.toByteArray());
		PdfStamper stamper = new PdfStamper(reader, outputStream);

		// The overlay is drawn over the finished pages, and closing the stamper writes the result
		// to outputStream.
		new EdfDocumentPdfWriter(document).writeOverlay(docStruct, stamper);

		stamper.close();
	}

}
