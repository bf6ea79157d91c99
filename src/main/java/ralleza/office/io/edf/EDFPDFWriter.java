/*
 * Renders the EDF document to PDF through iText and writes it to the given stream. With no
 * attachments, the PDF goes straight to that stream. With attachments, the PDF is first written to
 * a memory buffer. It is then read back and passed through a PdfStamper that embeds each
 * attachment's bytes, taken from the document's data package, as file attachments on the way out.
 */
package ralleza.office.io.edf;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.Attachment;
import ralleza.office.dom.uof.AttachmentList;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.edf.pdf.EdfDocumentPdfWriter;
import ralleza.util.FileTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class EDFPDFWriter extends EDFAbstractWriter {
	private EDFDocument document = null;// 待序列化的文档
	// 文档附件信息
	private boolean hasAttachments;
	private AttachmentList attachInfo;

	/**
	 * 构造函数，初始化数据
	 * 
	 * @param eedfDocument
	 */
	public EDFPDFWriter(EDFDocument eedfDocument) {
		this.document = eedfDocument;
		attachInfo = this.document.getAttachInfoContainer();
		// True only when the attachment container exists and its item list is non-empty. save uses
		// this flag to choose between writing directly and buffering for stamping.
		hasAttachments = (this.document.getAttachInfoContainer() != null &&
				attachInfo.getItems() != null && !attachInfo.getItems().isEmpty()) ?
				true : false;

	}

	/**
	 * 序列化文档
	 */
	@Override
	public void save(OutputStream outputstream) throws Exception {
		// 内存流，有附件时先保存PDF数据，以便后续加入附件
		ByteArrayOutputStream baStream = new ByteArrayOutputStream();
		// compress is a static iText flag, so this setting applies to every iText Document in the
		// process, not just this one.
		Document.compress = true;
		// 此doc由EdfDocumentPdfWriter操作
		Document doc = new Document();
		// 若无附件，直接输出到文件输出流，若有附件，先输出到内存输出流
		PdfWriter writer = PdfWriter.getInstance(doc, (!hasAttachments) ? outputstream : baStream);
		writer.setPageEmpty(false);
		doc.open();
		// 写入文档
		EdfDocumentPdfWriter pdfWriter = new EdfDocumentPdfWriter(document);
		pdfWriter.writeDocument(doc, writer);
		// Closing the document finishes the PDF bytes, so it must happen before the buffer is read
		// back for stamping.
		doc.close();
		/*
		 * 若有附件信息，处理附件
		 */
		if (hasAttachments) {
			Map<String, byte[]> attachMap = new HashMap<String, byte[]>();
			List<Attachment> attachs = this.attachInfo.getItems();
			for (int i = 0; i < attachs.size(); i++) {
				Attachment quoteValue = (Attachment) attachs.get(i);
				String entryName = quoteValue.getEntryName();
				String dirName = document.getDirName();
				String fileName = quoteValue.getAttachmentName();
				// Entry names not already under the document's directory get it prefixed. For
				// example, dirName "Doc_0" and entry "att/a.bin" become "Doc_0/att/a.bin".
				if (!entryName.startsWith(dirName))
					entryName = dirName + "/" + entryName;
				OpcPackage dataPkg = document.getDataPackage();
				if (dataPkg == null)
					throw new IOException("Document DataSource is not existed!");
				InputStream iStream = dataPkg.readEntry(entryName);
				byte[] bytes = FileTool.readToByte(iStream);
				// Keyed by attachment name, so two attachments with the same name keep only the
				// bytes of the later one.
				attachMap.put(fileName, bytes);
			}
			// 创建PdfReader，以便后续与PdfStamper合并
			PdfReader reader = new PdfReader(baStream.toByteArray());
			PdfStamper stamper = null;
			try {
				stamper = new PdfStamper(reader, outputstream);
				Iterator it = attachMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Entry) it.next();
					String key = (String) entry.getKey();
					// The name is used both as the description and as the displayed file name. The
					// bytes are passed directly, so the file path argument is null.
					stamper.addFileAttachment(key, (byte[]) entry.getValue(), null, key);
				}
			} finally {
				// Closing the stamper writes the finished, attachment-bearing PDF to the output
				// stream. The reader is closed after it.
				if (stamper != null)
					stamper.close();
				if (reader != null)
					reader.close();
			}
		}// write attachments over
	}

}
