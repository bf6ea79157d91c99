/*
 * Turns a PDF, given as a file or as bytes, into a new EDFDocument. read() opens the PDF with
 * iText and creates a document backed by an empty package on a temp .ofd file under
 * RallezaPaths.edfDir. It sets the unit to points and lets EdfDocumentPdfWriter import the pages,
 * returning 0 on success and -1 when no source was given or any step throws.
 */
package ralleza.office.io.edf;

import com.itextpdf.text.pdf.PdfReader;

import office.dom.edf.EDFDocument;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.EmptyDataPackage;
import ralleza.office.io.edf.pdf.EdfDocumentPdfWriter;
import ralleza.office.util.RallezaPaths;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 读取PDF文件生成edf文档
 */
public class EDFPDFReader extends EDFAbstractReader {

	private static Log log5 = LogFactory.getLog(EDFPDFReader.class);
	
	private File file = null;
	private byte[] bytes = null;
	
	public EDFPDFReader(File file1){
		this.file = file1;
	}
	
	public EDFPDFReader(byte[] bytes1){
		this.bytes = bytes1;
	}
	
	@Override
	public int read() {
		try  {
			PdfReader reader = null;
			// With neither source set, read returns -1 before any temp file is created.
			if(file!=null){
				reader = new PdfReader(file.getAbsolutePath());
			}else if(bytes!=null){
				reader = new PdfReader(bytes);
			}
			if(reader==null)
				return -1;
			
			File dir = new File(RallezaPaths.edfDir);
			if(!dir.exists()){
				dir.mkdirs();
			}
			File temp = File.createTempFile(getClass().getSimpleName() + "_", ".ofd", dir);
			EmptyDataPackage dataPackage = new EmptyDataPackage(temp);
			EDFDocument document = new EDFDocument(dataPackage);
			// importPages keeps the PDF's sizes and positions in points.
			document.getEDFDocAttribute().setUnit(PageUnit.POINT);
			//imported page
			EdfDocumentPdfWriter writer = new EdfDocumentPdfWriter(document);
			writer.importPages(reader);
			// The document is stored only after every page is imported, so a failed read leaves
			// getDocument unchanged.
			setDocument(document);
		} catch (Exception e) {
			log5.error(e.getMessage(),e);
			return -1;
		}
		return 0;
	}

}
