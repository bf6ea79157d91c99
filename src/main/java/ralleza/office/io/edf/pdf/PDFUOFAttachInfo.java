/*
 * Embeds one Attachment in the PDF being written, as a document-level file attachment. When the
 * attachment has an entry name, its bytes are read from the document's package. Otherwise its
 * entry key is treated as a file path and embedded from disk under a display name and description.
 * setDocument must be called before writeAttachment, because the document supplies the package
 * directory name and the package itself. A standalone main copies a PDF while adding one custom
 * info entry.
 */
package ralleza.office.io.edf.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfFileSpecification;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.Attachment;
import ralleza.office.io.OpcPackage;
import ralleza.util.FileTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PDFUOFAttachInfo
{
	private static Log LOG = LogFactory.getLog(PDFUOFAttachInfo.class);

	private static final String EMPTY_NAME = "";

	private static final String EMPTY_DESCRIPTION = "";

	/**
	 * When this is null, writeAttachment returns without writing anything.
	 */
	private Attachment attachment;

	private EDFDocument document;

	public void setDocument(EDFDocument document)
	{
		this.document = document;
	}

	public PDFUOFAttachInfo(Attachment attachment)
	{
		this.attachment = attachment;
	}

	public void writeAttachment(Document document, PdfWriter writer) throws IOException
	{
		if (attachment == null)
			return;

		PdfFileSpecification pdfFileSpec = null;

		String originalName = attachment.getEntryName();
		String prefix = this.document.getDirName();
		String displayName = attachment.getAttachmentName();

		// A non-null entry name marks an attachment that already lives in the document package.
		if (originalName != null)
		{// 文档包中已有的附件
			// The package directory is prefixed unless it is already there. With prefix "pkg", the
			// name "files/a.bin" becomes "pkg/files/a.bin", and "pkg/files/a.bin" stays as it is.
			if (!originalName.startsWith(prefix))
				originalName = prefix + "/" + originalName;

			OpcPackage oPkg = this.document.getDataPackage();
			// A packaged attachment cannot be read without the package, so its absence ends the
			// method with IOException.
			if (oPkg == null)
				throw new IOException("Document DataSource is not existed!");

			// The whole entry is read into memory and embedded from those bytes, with no file path
			// given.
			pdfFileSpec = PdfFileSpecification.fileEmbedded(writer, null, displayName, FileTool.readToByte(oPkg.readEntry(originalName)),
					false);
			writer.addFileAttachment(displayName, pdfFileSpec);
		}
		else
		{// 新附件文件
			long start = System.currentTimeMillis();
			// For a new attachment, the entry key is used as a file system path.
			String originalFileName = attachment.getEntryKey();
			if (LOG.isDebugEnabled())
			{
				LOG.debug("Write new Attached File Begin: " + originalFileName);
			}

			File file = new File(originalFileName);
			// If no display name is set, it defaults to the file's own name.
			if (displayName == null)
				displayName = file.getName();
			// The description is the attachment's encoding value. When that is null or empty, the
			// identifier is used instead.
			String description = attachment.getEncoding();
			if (description == null || description.length() <= 0)
			{
				String defaultId = "-1";
				description = "" + attachment.getIdentifier() + "";
			}
			else
			{
				description = "" + description + "";
			}
			// The file is embedded by its absolute path, so it must exist and be readable when
			// this runs.
			pdfFileSpec = PdfFileSpecification.fileEmbedded(writer, file.getAbsolutePath(), displayName, null, false);
			// The GBK bytes of the name are set as the file name. Then the UF entry added by the
			// unicode call is removed, leaving the name in the GBK form. getBytes throws
			// UnsupportedEncodingException, which is an IOException, if GBK is not available.
			pdfFileSpec.setMultiByteFileName(displayName.getBytes("GBK"));
			pdfFileSpec.setUnicodeFileName(displayName, true);
			pdfFileSpec.remove(PdfName.UF);
			// New files are registered as document-level attachments here, as package entries
			// are above.
			writer.addFileAttachment(description, pdfFileSpec);
			if (LOG.isDebugEnabled())
			{
				LOG.debug("Write new Attached File End: " + originalFileName);
			}
			// The elapsed time for the disk attachment is logged at info level.
			long time = System.currentTimeMillis() - start;
			if (LOG.isInfoEnabled())
			{

				LOG.info("Attach file " + originalFileName + " use " + (time) + " ms");
			}

		}
		if (LOG.isDebugEnabled())
		{
			LOG.debug("Write attach finish");
		}
	}

	/**
	 * Reads one PDF, adds a single custom key to its info dictionary through PdfStamper, and
	 * writes the result to a second file.
	 */
	public static void main(String[] args) throws FileNotFoundException, IOException, DocumentException
	{
		String pdfFileName = "D:\\qrTest2.pdf";
		String outFileName = "D:\\qrTest5.pdf";
		PdfReader reader = new PdfReader(new java.io.FileInputStream(pdfFileName));
		PdfStamper stp = new PdfStamper(reader, new FileOutputStream(outFileName));
		Map map = new HashMap();
		map.put("test", "test1");
		stp.setMoreInfo(map);
		stp.close();
		reader.close();
	}
}
