/*
 * Reads and rewrites PDF files with iText. It lists the attachments in a document's EmbeddedFiles
 * name tree, builds page copies that carry chosen attachments along or append them as pages,
 * stamps a diagonal watermark, removes signature fields, encrypts copies, and splits a file into
 * numbered parts whose bookmarks are rewritten to point across the parts. Every attachment reader
 * goes through getEmbedFileInfos, which walks the flat Names array as key/value pairs. Most
 * writers create a temp file beside the input and return its absolute path, and nothing here
 * deletes those files. Other helpers pass OFD files to the EDF reader and writer classes or wrap a
 * file in a dated envelope, and main is a timing harness for the EDF writers.
 */
package ralleza.office;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfBoolean;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfEncodings;
import com.itextpdf.text.pdf.PdfFileSpecification;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfString;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.SimpleBookmark;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import ralleza.office.dom.uof.Attachment;
import ralleza.office.dom.uof.AttachmentList;
import ralleza.office.dom.uof.NamedValue;
import ralleza.office.io.edf.EDFEnvelopWriter;
import ralleza.office.io.edf.EDFOFDReader;
import ralleza.office.io.edf.EDFPDFQuickWriter;
import ralleza.office.io.edf.EDFPDFWriter;
import ralleza.office.util.FontKit;
import ralleza.security.BCOECAsymmetricEquipment;
import ralleza.security.BCOECPasswordEquipment;
import ralleza.security.IOECEquipment;
import ralleza.util.FileTool;
import ralleza.util.FileUtils;
import ralleza.util.StringTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public class PDFTools {

    /**
     * One embedded-file entry: fileName is decoded from the /F string as GBK and description from
     * /DESC. Either field stays null when its key is missing from the file specification.
     */
    static public class EmbedFileInfo
    {
    	public String fileName;
    	public String description;
    }
    
    /**
     * Cached UTF-8 bytes that the encrypting copies use as the owner password. The array is built
     * on first use and then shared by every caller.
     */
    private static byte[] passwordBytes = null;
 
    private static byte[] getPasswordBytes() throws UnsupportedEncodingException {
		if (passwordBytes == null) {
			passwordBytes = "OWNER_PASSWORD"
					.getBytes("utf-8");
		}
		return passwordBytes;
	}
    
	public static String[] getEmbedFileNames(String filePath) throws IOException
	{
		return getEmbedFileNames(new File(filePath));
	}
	
    /**
     * Takes fileName from each entry of getEmbedFileInfos, keeping the same order. Returns null
     * when the PDF has no EmbeddedFiles dictionary. An element is null where its entry had no /F.
     */
    public static String[] getEmbedFileNames(File file)throws IOException {
    	EmbedFileInfo[] embedFileInfos = getEmbedFileInfos(file);
    	if (embedFileInfos == null) return null;
    	String[] fileNames = new String[embedFileInfos.length];
    	for (int i=0;i<embedFileInfos.length;i++) {
    		fileNames[i] = embedFileInfos[i].fileName;
    	}
    	return fileNames;
    }
   
	/**
	 * Opens the PDF and reads the Names array of the catalog's EmbeddedFiles dictionary, which
	 * alternates key string and file-spec dictionary: [key0, spec0, key1, spec1, ...]. Returns
	 * null when the catalog has no /Names or /Names has no /EmbeddedFiles.
	 */
	public static EmbedFileInfo[] getEmbedFileInfos(File file)
			throws IOException {
		PdfReader pdfReader = new PdfReader(file.getAbsolutePath());
		PdfDictionary cpDict;

		cpDict = pdfReader.getCatalog();
		PdfDictionary namesDict = cpDict.getAsDict(PdfName.NAMES);
		if (namesDict == null) {
			return null;
		}
		namesDict = namesDict.getAsDict(PdfName.EMBEDDEDFILES);
		if (namesDict == null) {
			return null;
		}
		PdfArray ar = namesDict.getAsArray(PdfName.NAMES);
		// One slot per key/value pair, rounded up. For example, 4 array elements give 2 slots and
		// 5 elements give 3.
		EmbedFileInfo[] embedFileInfos = new EmbedFileInfo[(ar.size()+1)/2];
		int index = 0;
		EmbedFileInfo embedFileInfo = null;

		while (index < ar.size()) {
			
			embedFileInfo = new EmbedFileInfo();
			// index is even at this point, so index/2 maps pair positions to slots: element 0 goes
			// to slot 0 and element 2 to slot 1.
			embedFileInfos[index/2] = embedFileInfo;
			// The name-tree key is read only to step past it. The displayed name comes from the
			// file spec's /F instead.
			ar.getAsString(index++);

			PdfDictionary fileSpecDictionary = ar.getAsDict(index++);

			if (fileSpecDictionary.get(PdfName.F) != null) {
				PdfString fn = (PdfString) fileSpecDictionary.get(PdfName.F);
				fn.toString();
				// Takes the raw string bytes and decodes them as GBK, bypassing PdfString's own
				// text decoding, so GBK-encoded names come out readable.
				byte[] tmpBytes = fn.getOriginalBytes();
				String tmpstr = new String(tmpBytes, "GBK");
				
				embedFileInfo.fileName = tmpstr;
			}
			if (fileSpecDictionary.get(PdfName.DESC) != null) {
				PdfString fn = (PdfString) fileSpecDictionary.get(PdfName.DESC);
				byte[] tmpBytes = fn.getOriginalBytes();
				String tmpstr = fn.toString();
				// A leading FE FF byte order mark marks UTF-16 text. Java's "Unicode" charset
				// honours that mark when decoding. Without it, the PdfString's own toString text
				// is kept.
				if (tmpBytes.length > 1 && tmpBytes[0] == (byte) 0xFE && tmpBytes[1] == (byte) 0xFF) {
					tmpstr = new String(tmpBytes, "Unicode");
				}

				// strip the "^|[...]" wrapper
				if (tmpstr.startsWith("^|[") && tmpstr.endsWith("]")) {
					// Example: "^|[Invoice]" has length 11 and its last ']' at 10, so substring(3,
					// 10) gives "Invoice".
					tmpstr = tmpstr.substring(3,tmpstr.lastIndexOf("]"));
				}
				embedFileInfo.description = tmpstr;
			}

		}
		pdfReader.close();
		return embedFileInfos;
	}
	
	public static String[] getEmbedFileTypes(String filePath) throws IOException
	{
		return getEmbedFileTypes(new File (filePath));
	}
	/**
	 * Descriptions come out in the same order as getEmbedFileNames, so index i in both arrays
	 * refers to the same attachment.
	 */
	public static String[] getEmbedFileTypes(File file)throws IOException {
    	EmbedFileInfo[] embedFileInfos = getEmbedFileInfos(file);
    	if (embedFileInfos == null) return null;
    	String[] fileTypes = new String[embedFileInfos.length];
    	for (int i=0;i<embedFileInfos.length;i++) {
    		fileTypes[i] = embedFileInfos[i].description;
    	}
    	return fileTypes;
	}
	
	public static String getEmbedFileType(String filePath,
			String embedFileName) throws IOException {
		return getEmbedFileType(new File(filePath), embedFileName);
	}
	
	/**
	 * Matches names case-insensitively, and the first match wins. Returns null for a null name, a
	 * PDF without EmbeddedFiles, or no match. Entries whose fileName is null never match, because
	 * equalsIgnoreCase(null) is false.
	 */
	public static String getEmbedFileType(File file, String embedFileName)
			throws IOException {
		if (embedFileName == null)
			return null;
		EmbedFileInfo[] embedFileInfos = getEmbedFileInfos(file);
    	if (embedFileInfos == null) {
    		return null;
    	} else {
    		for (int i=0;i<embedFileInfos.length;i++) {
    			if (embedFileName.equalsIgnoreCase(embedFileInfos[i].fileName)) {
    				return embedFileInfos[i].description;
    			}
    		}
    		return null;
    	}
	}
	
	public static String genAttachCopy(File file,String[] embedFileNames)
	throws Exception
	{
		return generateShadowFile(file,embedFileNames);
	} 
	
	/**
	 * Copies every page of the input into "<name>_asAttch_<random>.pdf" in the same directory. It
	 * re-attaches only those embedded files whose GBK-decoded /F name equals one of embedFileNames
	 * exactly (case-sensitive), keeping each file's /DESC as the attachment description. With a
	 * null or empty name array, the copy has pages only.
	 */
	@Deprecated
	public static String generateShadowFile(File file,
			String[] embedFileNames) throws IOException, DocumentException {
		File shadowFile = File.createTempFile(file.getName() + "_asAttch_",
				".pdf", file.getParentFile());
		FileOutputStream out = new FileOutputStream(shadowFile);
		PdfReader pdfReader = new PdfReader(file.getAbsolutePath());
		int numberOfPages = pdfReader.getNumberOfPages();
		Document document = new Document();
		PdfCopy pdfCopy = new PdfCopy(document, out);
		document.open();
		// Pages are 1-based, so i is incremented before use and runs from 1 to numberOfPages.
		for (int i = 0; i < numberOfPages;) {
			++i;
			PdfImportedPage page = pdfCopy.getImportedPage(pdfReader, i);
			pdfCopy.addPage(page);
		}

		if (embedFileNames != null && embedFileNames.length > 0) {

			// getPdfObject resolves indirect references, so /Names and /EmbeddedFiles are found
			// whether stored inline or by reference. It yields null when the key is absent.
			PdfObject catalogRef = pdfReader
					.getCatalog().get(PdfName.NAMES);
			PdfDictionary catalog = (PdfDictionary) PdfReader
					.getPdfObject(catalogRef);
			if (catalog != null) {
				PdfObject ediRef = catalog
						.get(PdfName.EMBEDDEDFILES);
				PdfDictionary embeddedFiles = (PdfDictionary) PdfReader
						.getPdfObject(ediRef);
				if (embeddedFiles != null) {
					PdfArray namesArray = embeddedFiles
							.getAsArray(PdfName.NAMES);
					for (int j = 0; j < namesArray.size();) {

						namesArray.getAsString(j++);
						PdfDictionary fileSpecDictionary = namesArray
								.getAsDict(j++);
						// Turns the /F text back into bytes with PdfEncodings and then decodes
						// them as GBK, so names compare in the same form getEmbedFileInfos
						// reports.
						byte[] embedFileNameBytes = PdfEncodings
								.convertToBytes(fileSpecDictionary.getAsString(
										PdfName.F).toString(), null);

						String embedFileName = new String(embedFileNameBytes,
								"GBK");
						String embedFileDes = fileSpecDictionary.getAsString(
								(PdfName.DESC)).toString();
						PdfDictionary efDict = fileSpecDictionary
								.getAsDict(PdfName.EF);
						// There is no break after a match, so a name listed twice in
						// embedFileNames attaches that file twice.
						for (int k = 0; k < embedFileNames.length; k++) {
							if (embedFileNames[k].equals(embedFileName)) {
								// The EF dictionary's /F entry refers to the embedded stream.
								// getStreamBytes returns its decoded content, which is embedded
								// again with compression off.
								byte[] embFileBuff = PdfReader
										.getStreamBytes((PRStream) PdfReader
												.getPdfObject(efDict
														.getAsIndirectObject(PdfName.F)));

								pdfCopy
										.addFileAttachment(
												embedFileDes,
												PdfFileSpecification
														.fileEmbedded(pdfCopy,
																null,
																embedFileName,
																embFileBuff,
																false));
							}
						}
					}
				}
			}
		}
		pdfReader.close();
		document.close();
		pdfCopy.close();
		out.close();
		return shadowFile.getAbsolutePath();
	}
	
	public static String genShadowFile(File file,
			String[] embedFileNames)  throws Exception {
		return generateShadowFile2(file,embedFileNames);
	}
	
	/**
	 * Like generateShadowFile, but each matching embedded file is parsed as a PDF and its pages
	 * are appended after the host's pages instead of being attached. Appended blocks follow the
	 * order of the Names array, not the order of embedFileNames. Output is
	 * "<name>_asCont_<random>.pdf" beside the input.
	 */
	@Deprecated
	public static String generateShadowFile2(File file,
			String[] embedFileNames)  throws Exception {
		File shadowFile = File.createTempFile(file.getName() + "_asCont_",
				".pdf", file.getParentFile());
		FileOutputStream out = new FileOutputStream(shadowFile);
		PdfReader pdfReader = new PdfReader(file.getAbsolutePath());
		int numberOfPages = pdfReader.getNumberOfPages();
		Document document = new Document();
		PdfCopy pdfCopy = new PdfCopy(document, out);
		document.open();
		for (int i = 0; i < numberOfPages;) {
			++i;
			PdfImportedPage page = pdfCopy.getImportedPage(pdfReader, i);
			pdfCopy.addPage(page);
		}

		if (embedFileNames != null && embedFileNames.length > 0) {

			PdfObject catalogRef = pdfReader
					.getCatalog().get(PdfName.NAMES);
			PdfDictionary catalog = (PdfDictionary) PdfReader
					.getPdfObject(catalogRef);
			if (catalog != null) {
				PdfObject ediRef = catalog
						.get(PdfName.EMBEDDEDFILES);
				PdfDictionary embeddedFiles = (PdfDictionary) PdfReader
						.getPdfObject(ediRef);
				if (embeddedFiles != null) {
					PdfArray namesArray = embeddedFiles
							.getAsArray(PdfName.NAMES);
					for (int j = 0; j < namesArray.size();) {

						namesArray.getAsString(j++);
						PdfDictionary fileSpecDictionary = namesArray
								.getAsDict(j++);
						byte[] embedFileNameBytes = PdfEncodings
								.convertToBytes(fileSpecDictionary.getAsString(
										PdfName.F).toString(), null);

						String embedFileName = new String(embedFileNameBytes,
								"GBK");
						
						PdfDictionary efDict = fileSpecDictionary
								.getAsDict(PdfName.EF);
						for (int k = 0; k < embedFileNames.length; k++) {
							if (embedFileNames[k].equals(embedFileName)) {
								byte[] embFileBuff = PdfReader
										.getStreamBytes((PRStream) PdfReader
												.getPdfObject(efDict
														.getAsIndirectObject(PdfName.F)));
								
								// The attachment bytes must form a PDF; any other content makes
								// PdfReader throw, and the whole copy is abandoned.
								PdfReader pdfReader2 = new PdfReader(embFileBuff);
								int numberOfPages2 = pdfReader2.getNumberOfPages();
								for (int m = 0; m < numberOfPages2;) {
									++m;
									PdfImportedPage page = pdfCopy.getImportedPage(pdfReader2, m);
									pdfCopy.addPage(page);
								}
								// Stops after the first matching request name, so a duplicate in
								// embedFileNames appends that file's pages only once.
								break;
							}
						}
					}
				}
			}
		}
		pdfReader.close();
		document.close();
		pdfCopy.close();
		out.close();
		return shadowFile.getAbsolutePath();
	}
	
	public static String addWatermark(File file,String msg2Cover)throws Exception
	{
		// Uses a default font size of 72 points.
		return addWatermark(file, msg2Cover, 72);
	}
	/**
	 * Writes "<name>_marked_<random>.pdf" beside the input. On every page, the text is drawn over
	 * the existing content, centred on the page, rotated 45 degrees, in light grey at half
	 * opacity. The font comes from FontKit's replacement file for SimHei with Identity-H encoding,
	 * so any Unicode text can be shown.
	 */
	public static String addWatermark(File file,String msg2Cover,float fontSize)
	throws Exception
	{
		File markedFile = File.createTempFile(file.getName()+"_marked_",".pdf",file.getParentFile());
		PdfReader reader = new PdfReader(file.getAbsolutePath());
		
		PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(
				markedFile.getAbsolutePath()));
		int j = reader.getNumberOfPages();
		for (int i = 0; i < j; i++) {
			// Uses the rotated page size so the centre follows what the viewer shows. For example,
			// a 595 x 842 page is centred at (297.5, 421).
			Rectangle rec = reader.getPageSizeWithRotation(i + 1);
			float x = rec.getWidth() / 2;
			float y = rec.getHeight() / 2;
			PdfContentByte content = stamper.getOverContent(i + 1);
			PdfGState gs = new PdfGState();
			gs.setFillOpacity(0.5f);
			gs.setStrokeOpacity(0.5f);
			// saveState and restoreState bracket the opacity and fill-colour changes so they do
			// not carry into later content added to the same page.
			content.saveState();
			content.setGState(gs);
			content.beginText();
			BaseFont f = BaseFont.createFont(FontKit.getReplacedFontFile("SimHei"), BaseFont.IDENTITY_H, false); 
			content.setFontAndSize(f,fontSize);
			content.setTextMatrix(30, 30);

			content.setColorFill(new BaseColor(200, 200, 200,255));
			content.showTextAligned(PdfContentByte.ALIGN_CENTER, msg2Cover,
					x, y, 45);
			content.endText();
			content.restoreState();
		}
		stamper.close();
		reader.close();
		return markedFile.getAbsolutePath();
	}
	
	/**
	 * Writes "<name>_rmsigns_<random>.pdf" beside the input. Through a stamper, it removes every
	 * field named by getSignatureNames and copies the rest of the document unchanged.
	 */
	public static String removeAllSignature(File file)
	throws Exception
	{
        File shadowFile = File.createTempFile(file.getName()+"_rmsigns_",".pdf",file.getParentFile());
        
        PdfReader reader = new PdfReader(file.getAbsolutePath());
        FileOutputStream outputStream = new FileOutputStream(shadowFile);
        PdfStamper stamper = new PdfStamper(reader,outputStream);
        AcroFields fields = stamper.getAcroFields();
        if (fields != null) {
        	Iterator it = fields.getSignatureNames().iterator();
        	while (it.hasNext()) {
        		fields.removeField((String)it.next());
        	}
        }
        stamper.close();
        reader.close();
        outputStream.close();
        return shadowFile.getAbsolutePath();
	}
	
	/**
	 * Copies every page into outputFileName. Document.compress is a static flag, and it stays
	 * false after this returns, so later writers in the same JVM also write uncompressed streams.
	 */
	public static void convertAsUncompressed(String fileName, String outputFileName)
			throws IOException, DocumentException {
		PdfReader reader = new PdfReader(fileName);
		OutputStream outputStream = new FileOutputStream(outputFileName);
		Document document = new Document();
		Document.compress = false;
		PdfCopy copy = new PdfCopy(document, outputStream);
		document.open();
		for (int i = 0; i < reader.getNumberOfPages();) {
			// ++i inside the call makes the page numbers 1 to n. The page count is re-read on each
			// pass.
			copy.addPage(copy.getImportedPage(reader, ++i));
		}
		reader.close();
		document.close();
		copy.close();
		outputStream.close();

	}	
	
    /**
     * Writes "<name>_printless_<random>.pdf" with AES-128 encryption. The user password is null,
     * so the file opens without a prompt. The owner password comes from getPasswordBytes, and the
     * permissions argument is 1536.
     */
    public static String genPrintlessCopy(File file) throws Exception {
        File markedFile = File.createTempFile(file.getName()+"_printless_",".pdf",file.getParentFile());
        PdfReader reader = new PdfReader(file.getAbsolutePath());
        
        PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(
                markedFile.getAbsolutePath()));
        stamper.setEncryption(null, getPasswordBytes(), 1536, PdfWriter.ENCRYPTION_AES_128);
        stamper.close();
        reader.close();
        return markedFile.getAbsolutePath();
    }	
    
    /**
     * Works in two passes. The first pass copies every page into memory and re-embeds every
     * attachment, with no name filter, with viewer preferences 12288. The second pass stamps that
     * copy into "<name>_barless_<random>.pdf", adds the hide-menubar, hide-toolbar and
     * hide-window-UI preferences, and encrypts it the same way as genPrintlessCopy.
     */
    public static String genBarlessCopy(File file) throws Exception {
    	PdfReader pdfReader = new PdfReader(file.getAbsolutePath());
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document();
		PdfCopy pdfCopy = new PdfCopy(document, out);
		pdfCopy.setViewerPreferences(12288);		
		document.open();
		int numberOfPages = pdfReader.getNumberOfPages();		
		for (int i = 0; i < numberOfPages;) {
			++i;
			PdfImportedPage page = pdfCopy.getImportedPage(pdfReader, i);
			pdfCopy.addPage(page);
		}
		PdfObject catalogRef = pdfReader
				.getCatalog().get(PdfName.NAMES);
		PdfDictionary catalog = (PdfDictionary) PdfReader
				.getPdfObject(catalogRef);
		if (catalog != null) {
			PdfObject ediRef = catalog
					.get(PdfName.EMBEDDEDFILES);
			PdfDictionary embeddedFiles = (PdfDictionary) PdfReader
					.getPdfObject(ediRef);
			if (embeddedFiles != null) {
				PdfArray namesArray = embeddedFiles.getAsArray(PdfName.NAMES);
				for (int j = 0; j < namesArray.size();) {
					namesArray.getAsString(j++);
					PdfDictionary fileSpecDictionary = namesArray.getAsDict(j++);
					byte[] embedFileNameBytes = PdfEncodings.convertToBytes(
							fileSpecDictionary.getAsString(PdfName.F)
									.toString(), null);
					String embedFileName = new String(embedFileNameBytes, "GBK");
					PdfString fn = (PdfString) fileSpecDictionary
							.get(PdfName.DESC);
					// Unlike getEmbedFileInfos, the "^|[...]" wrapper is not stripped here, so the
					// description is carried over in its stored form.
					String embedFileDes = null;
					// The same UTF-16 check as in getEmbedFileInfos. /DESC may be absent or empty.
					if (fn != null) {
						byte[] tmpBytes = fn.getOriginalBytes();
						embedFileDes = fn.toString();
						if (tmpBytes.length > 1 && tmpBytes[0] == (byte) 0xFE && tmpBytes[1] == (byte) 0xFF) {
							embedFileDes = new String(tmpBytes, "Unicode");
						}
					}
					PdfDictionary efDict = fileSpecDictionary
							.getAsDict(PdfName.EF);
					byte[] embFileBuff = PdfReader
							.getStreamBytes((PRStream) PdfReader
									.getPdfObject(efDict
											.getAsIndirectObject(PdfName.F)));					
					PdfFileSpecification fs = PdfFileSpecification.fileEmbedded(pdfCopy,
							null,embedFileName,embFileBuff, false);
					System.out.println("barless"+embedFileDes);
					pdfCopy.addFileAttachment(embedFileDes,fs);
				}
			}
		}
		pdfReader.close();
		document.close();
		pdfCopy.close();
		// Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray still
		// returns the finished first-pass PDF.
		out.close();

		
		PdfReader pdfReader2 = new PdfReader(out.toByteArray());
        File markedFile = File.createTempFile(file.getName()+"_barless_",".pdf",file.getParentFile());
        PdfStamper stamper = new PdfStamper(pdfReader2, new FileOutputStream(
                markedFile.getAbsolutePath()));
        // These preferences are stored in the catalog as hints that a viewer may honour when it
        // opens the file.
        stamper.addViewerPreference(PdfName.HIDEMENUBAR,new PdfBoolean(true));
        stamper.addViewerPreference(PdfName.HIDETOOLBAR,new PdfBoolean(true));
        stamper.addViewerPreference(PdfName.HIDEWINDOWUI,new PdfBoolean(true));
        
        stamper.setEncryption(null, getPasswordBytes(), 1536, PdfWriter.ENCRYPTION_AES_128);
        stamper.close();
        pdfReader2.close();
        pdfReader2=null;
        return markedFile.getAbsolutePath();
    }
    
    /**
     * Reads the OFD file into an EDFDocument, then writes it to savePath with EDFPDFWriter and
     * disposes the document. The document is taken after cleanup and still used afterwards.
     * Returns true whenever no exception is thrown.
     */
    public static boolean convertOFD2PDFA(String ofdFileName,String savePath)throws Exception
    {
    	EDFOFDReader reader = new EDFOFDReader(ofdFileName);
    	reader.read();
    	reader.cleanup();
    	EDFDocument edfDoc = reader.getDocument();
    	
    	EDFPDFWriter writer = new EDFPDFWriter(edfDoc);
    	writer.save(new File(savePath));
    	edfDoc.dispose();
    	return true;
    }
    
	/**
	 * Wraps the raw file in an envelope written to "<path>.env", replacing any existing file.
	 * passwordType is matched case-insensitively: MacAddress gives 1, IPAddress 2, MachineCode 3
	 * and Cert 8, and anything else, including null, gives 0.
	 */
	public static String genEnvelopedCopy(String filePath,String passwordType,String password)
	throws Exception
	{
		File file = new File(filePath);
		FileInputStream fis = new FileInputStream(file);
		EDFEnvelopWriter writer = new EDFEnvelopWriter(fis);
		int passwordTypeI = 0;
		if ("MacAddress".equalsIgnoreCase(passwordType)) {
			passwordTypeI = 1;
		} else if ("IPAddress".equalsIgnoreCase(passwordType)) {
			passwordTypeI = 2;
		} else if ("MachineCode".equalsIgnoreCase(passwordType)) {
			passwordTypeI = 3;
		} else if ("Cert".equalsIgnoreCase(passwordType)) {
			passwordTypeI = 8;
		}
		writer.setPasswordType(passwordTypeI);
		IOECEquipment oecEquipment = null; 
		// For type 8, password is read as the path of a certificate file used for RSA. For every
		// other type, its UTF-8 bytes serve as the password.
		if (passwordTypeI == 8) {
			// the password is the path of a certificate file
			oecEquipment = (IOECEquipment) new BCOECAsymmetricEquipment("RSA",
					FileUtils.openInputStream(new File(password)));
		} else {
			oecEquipment = (IOECEquipment) new BCOECPasswordEquipment(password.getBytes("UTF-8"));
		}
		writer.setProvider(oecEquipment);
		// Dates use yyyy-MM-dd in the default time zone. The start and timestamp are today, and
		// the end adds 2,592,000,000 ms, which is 30 × 86,400,000 ms.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		writer.setValidStart(sdf.format(new Date()));
		// valid for 30 days
		writer.setValidEnd(sdf.format(new Date(System.currentTimeMillis()
				+ 2592000000L)));
		writer.setTimeStamp(sdf.format(new Date()));
		File targetFile = new File(file.getAbsolutePath()+".env");
		FileOutputStream fos = new FileOutputStream(targetFile);
		writer.save(fos);
		fos.close();
		return targetFile.getAbsolutePath();
	}
	
	
	/**
	 * Splits the PDF into parts of numberOfPages pages each. The parts are written beside the
	 * input as "<base>-001.pdf", "<base>-002.pdf" and so on, replacing existing files. Returns the
	 * bare part names, not paths. For example, 10 pages at 3 per part give 10/3 = 3 plus 1 for the
	 * remainder, so 4 parts: 1–3, 4–6, 7–9 and 10.
	 */
	public static String[] genSplitedCopies(String filePath,int numberOfPages) 
	throws Exception
	{
		File file = new File(filePath);
		String fileName = file.getName();
		if (fileName.contains(".")) {
			fileName = fileName.substring(0,fileName.lastIndexOf("."));
		}
		Document document;
	    PdfCopy writer;
	    PdfReader reader = new PdfReader(file.getAbsolutePath());
	    reader.consolidateNamedDestinations();
	    int n = reader.getNumberOfPages();
		// A numberOfPages of zero throws ArithmeticException here, before any file is written.
		int pageCount = n / numberOfPages;
		if (n % numberOfPages != 0) {
			pageCount += 1;
		}
		
	    // getBookmark returns null for a document without outlines. Replacing that with an empty
	    // list keeps the XML export and import below working.
	    List bookmarks = SimpleBookmark.getBookmark(reader);
	    if (bookmarks == null) {
	    	bookmarks = new ArrayList();
	    }
	    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	    // The outline is serialised once, because remapBookmarks changes the maps in place and
	    // each part needs the untouched original.
	    SimpleBookmark.exportToXML(bookmarks, byteArrayOutputStream, "UTF-8", false);
	    
	    byte[] b = byteArrayOutputStream.toByteArray();
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(b);

		String[] fileNamesSplitedList = new String[pageCount];
		for (int index = 0; index < pageCount; index++) {
			File targetFile = new File(file.getParentFile(),buildPartName(fileName,index));
			fileNamesSplitedList[index] = targetFile.getName();
			document = new Document();
			writer = new PdfCopy(document, new FileOutputStream(targetFile));
			document.open();

			for (int i = 1; i <= numberOfPages; i++) {
				int pageNo = index * numberOfPages + i;
				if (pageNo > n)
					break;
				PdfImportedPage page = writer.getImportedPage(reader, pageNo);
				writer.addPage(page);
			}

			// each part gets a fresh copy of the original bookmarks
			byteArrayInputStream.reset();
			// reset rewinds to the stream's start, since no mark was set, so importFromXML parses
			// the whole outline again for each part.
			bookmarks = SimpleBookmark.importFromXML(byteArrayInputStream);
			remapBookmarks(bookmarks, fileName, index, numberOfPages);
			writer.setOutlines(bookmarks);

			document.close();
			// Releases what this copy still holds from the shared reader before closing. The
			// reader itself stays open and is reused by the next part.
			writer.freeReader(reader);
			writer.close();
		}
		reader.close();
		return fileNamesSplitedList;

	}

	/**
	 * Gives a 1-based, three-digit zero-padded part name. For example, ("report", 0) gives
	 * "report-001.pdf", and index 999 gives "report-1000.pdf" because the width grows.
	 */
	private static String buildPartName(String fileName,int index) {

		return fileName + "-" + String.format("%03d", index + 1) + ".pdf";
	}

	// Rewrites GoTo bookmarks: pages inside the part are renumbered, the others point to the part file holding them.
	private static void remapBookmarks(List<HashMap<String, Object>> bookmarks,
			String fileName, int index, int numberOfPages) {
		// Example with numberOfPages 3 and index 1, so the part holds pages 4–6. Page "5 Fit" lies
		// inside: 5 - 3 - 1 + 1 = 2, giving "2 Fit". Page "8 Fit" lies outside: partId (8 - 1)/3 =
		// 2, the file becomes "<base>-003.pdf", the action becomes GoToR in a new window, and the
		// page becomes 8 - 6 - 1 = 1. Children are visited only under a GoTo entry whose page
		// parsed.
		for (HashMap<String, Object> bo : bookmarks) {

			if ("GoTo".equals(bo.get("Action"))) {
				String previousPageNo = (String) bo.get("Page");
				int pageNo = parsePageNumber(previousPageNo);
				// A negative value means Page did not start with a readable integer, so the entry
				// and its children are left as they are.
				if (pageNo < 0)
					continue;

				int newPageNo = 0;
				if (pageNo < index * numberOfPages + 1
						|| pageNo > (index + 1) * numberOfPages) {
					bo.put("Action", "GoToR");
					int partId = (pageNo - 1) / numberOfPages;
					bo.put("File", buildPartName(fileName, partId));
					newPageNo = pageNo - partId * numberOfPages - 1;
					bo.put("NewWindow", "true");
				} else {
					newPageNo = pageNo - index * numberOfPages - 1 + 1;
				}
				bo.put("Page", replaceLeadingPageNumber(previousPageNo,newPageNo));
				Object kidsO = bo.get("Kids");
				if (kidsO != null) {
					remapBookmarks((List<HashMap<String, Object>>) kidsO,
							fileName, index, numberOfPages);
				}
			}
		}
	}
	
	/**
	 * Reads the first whitespace-separated token as an integer. For example, "12 XYZ 0 792 0"
	 * gives 12 and "Fit" gives -1. Leading whitespace makes the first token empty, which also
	 * gives -1. A null input gives 0.
	 */
	private static int parsePageNumber(String pageText) {
		if (pageText == null)
			return 0;
		String[] split = pageText.split("\\s+");
		if (split == null || split.length == 0) {
			return -1;
		} else {
			int ret = -1;
			try {
				ret = Integer.valueOf(split[0]);
			} catch (Exception e) {
			}
			return ret;
		}
	}
	
	/**
	 * Replaces only the leading run of digits and keeps the rest of the destination text. For
	 * example, ("12 XYZ 0 792 0", 3) gives "3 XYZ 0 792 0".
	 */
	private static String replaceLeadingPageNumber(String pageText,int newPageIndex) 
	{
		int i = 0;
		for (;i<pageText.length();i++) {
			char c = pageText.charAt(i);
			if (!Character.isDigit(c)) break;
		}
		return newPageIndex + pageText.substring(i);
		
	}
	
	/**
	 * A timing harness for the EDF writers. It loads an OFD file and copies a document attribute
	 * onto every page as its template id. It parses name/value pairs from an XML data file,
	 * skipping ImageFile entries, and registers every PDF in an attachment folder on the document.
	 * It then times 50 saves with EDFPDFQuickWriter and, on a second OFD file, 50 saves with
	 * EDFPDFWriter.
	 */
	public static void main(String[] args) throws Exception,
			DocumentException {
		String ofdFilePath = "D:/convertIn/ofds/JG03_1.ofd";
		String dataFilePath = "D:/convertIn/ofds/Data_1.xml";

		long t1 = System.currentTimeMillis();
		EDFOFDReader reader11 = new EDFOFDReader(ofdFilePath);
		reader11.read();

		EDFDocument doc1 = reader11.getDocument();
		NamedValue nv = doc1.getDocumentAttribute().getNamedValue("PDFTemplateId");
		String templateId = null;
		if (nv != null) {
			templateId = nv.getValue();
		}
		for (int index1 = 0; index1 < doc1.getChildrenCount(); index1++) {

			EDFPage page = (EDFPage) doc1.getChildAt(index1);
			if (templateId != null) {
				page.getPageAttributes().setTemplateId(templateId);
			}

		}
		System.out.println(" load edf template takes :"
				+ (System.currentTimeMillis() - t1) + "ms");

		long t2 = System.currentTimeMillis();
		Map contents = new HashMap();
		DocumentBuilderFactory docFactory = DocumentBuilderFactory
				.newInstance();
		docFactory.setNamespaceAware(true);
		// Turns off external general and parameter entities, so the parser neither fetches nor
		// expands entities defined outside the data file.
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		javax.xml.parsers.DocumentBuilder builder = docFactory
				.newDocumentBuilder();
		org.w3c.dom.Document document;

		FileInputStream fis = new FileInputStream(dataFilePath);
		document = builder.parse(fis);

		org.w3c.dom.Element rootElement = document.getDocumentElement();
		NodeList nodeList = rootElement.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			org.w3c.dom.Node node = nodeList.item(i);
			if (node instanceof org.w3c.dom.Element) {
				org.w3c.dom.Element ele = (org.w3c.dom.Element) node;
				String key = ele.getAttribute("Name");
				String value = ele.getAttribute("Value");
				String type = ele.getAttribute("Type");
				if ("ImageFile".equalsIgnoreCase(type)) {
					continue;
				}
				contents.put(key, value);
			}
		}

	    File filePath = new File("D:/convertIn/ofds/att");
		File[] list = filePath.listFiles();
		for (File f : list) {
			if (f.isFile() && f.getName().toLowerCase().endsWith(".pdf")) {
				Attachment ai = new Attachment();
				ai.setAttachmentName(f.getName());
				// The encoding is set to the file name from its first dot onward. For example,
				// "a.b.pdf" gives ".b.pdf".
				ai.setEncoding(f.getName().substring(f.getName().indexOf(".")));
				ai.setFormat(".pdf");
				ai.setContentType(StringTool.getCurrentDateString());
				ai.setEntryKey(f.getAbsolutePath());
				// The attachment container is created on first use, then reused for the remaining
				// files.
				AttachmentList atts = doc1.getAttachInfoContainer();
				if (atts == null) {
					atts = doc1.createAttachInfoContainer();
				}
				atts.add(ai);
			}
		}
		System.out.println(" process field data :"
				+ (System.currentTimeMillis() - t2) + "ms");
		String pdfFilePath = "D:/convertIn/ofds/JG03.pdf";
		byte[] pdfBuffer = FileTool.readToByte(pdfFilePath);

		// ccc1 sums all runs and ccc2 sums all runs except the first. The report prints ccc1/ccc
		// and ccc2/(ccc - 1).
		int ccc = 50;
		long ccc1 = 0;
		long ccc2 = 0;
		for (int i = 0; i < ccc; i++) {
			long oTime = System.currentTimeMillis();
			String fileTagetName = pdfFilePath + i + "____c" + ".pdf";
			FileOutputStream fos1 = new FileOutputStream(fileTagetName);
			PdfReader reader3 = new PdfReader(pdfBuffer);

			Map bufferMap = new HashMap();
			bufferMap.put("jg03", pdfBuffer);

			EDFPDFQuickWriter writerE3 = new EDFPDFQuickWriter(doc1, bufferMap);
			writerE3.save(fos1);

			fos1.close();
			reader3.close();
			long time = System.currentTimeMillis() - oTime;
			ccc1 += time;
			if (i > 0) {
				ccc2 += time;
			}
			System.out.println(" copy[" + fileTagetName + "] :"
					+ (System.currentTimeMillis() - oTime) + "ms");
		}
		System.out.println(" copy[" + "平均" + "] :" + (ccc1 / ccc) + "(" + (ccc2 / (ccc - 1)) + ")"
				+ "ms in " + ccc + " times");

		ofdFilePath = "D:/convertIn/ofds/JG03.ofd";

		t1 = System.currentTimeMillis();
		EDFOFDReader reader1 = new EDFOFDReader(ofdFilePath);
		reader1.read();

		EDFDocument doc11 = reader1.getDocument();
		// The second document reads its template id from the "UsePDFTemplate" attribute instead of
		// "PDFTemplateId".
		NamedValue nv2 = doc11.getDocumentAttribute().getNamedValue("UsePDFTemplate");
		String templateId2 = null;
		if (nv2 != null) {
			templateId2 = nv2.getValue();
		}
		for (int index = 0; index < doc11.getChildrenCount(); index++) {
			EDFPage page = (EDFPage) doc11.getChildAt(index);
			if (templateId2 != null) {
				page.getPageAttributes().setTemplateId(templateId2);
			}

		}
		System.out.println(" load edf template takes :"
				+ (System.currentTimeMillis() - t1) + "ms");

		t1 = System.currentTimeMillis();
		// Reuses the folder listing read for the first document, so both documents get the same
		// attachment set.
		for (File f : list) {
			if (f.isFile() && f.getName().toLowerCase().endsWith(".pdf")) {
				Attachment ai = new Attachment();
				ai.setAttachmentName(f.getName());
				ai.setEncoding(f.getName().substring(f.getName().indexOf(".")));
				ai.setFormat(".pdf");
				ai.setContentType(StringTool.getCurrentDateString());
				ai.setEntryKey(f.getAbsolutePath());
				AttachmentList atts = doc11.getAttachInfoContainer();
				if (atts == null) {
					atts = doc11.createAttachInfoContainer();
				}
				atts.add(ai);
			}
		}
		System.out.println(" process field data :"
				+ (System.currentTimeMillis() - t1) + "ms");
		long sTime1 = 0;
		long sTime2 = 0;
		for (int i = 0; i < ccc; i++) {
			long oTime = System.currentTimeMillis();
			String fileTagetName = pdfFilePath + i + "____s" + ".pdf";
			FileOutputStream fos = new FileOutputStream(fileTagetName);
			// A fresh writer is built on every run over the same loaded document, so each timing
			// includes writer setup.
			EDFPDFWriter writer11 = new EDFPDFWriter(doc11);
			writer11.save(fos);
			fos.close();
			long time = System.currentTimeMillis() - oTime;
			sTime1 += time;
			if (i > 0) {
				sTime2 += time;
			}
			System.out.println(" save[" + fileTagetName + "] :"
					+ (System.currentTimeMillis() - oTime) + "ms");
		}
		System.out.println(" save[" + "平均" + "] :" + (sTime1 / ccc) + "(" + (sTime2 / (ccc - 1)) + ")"
				+ "ms in " + ccc + " times");
	}

}
