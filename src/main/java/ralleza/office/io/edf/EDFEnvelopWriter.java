/*
 * Wraps a document in an encrypted envelope package with two zip entries: Envelope.xml holds the
 * metadata and _Content.dat holds the encrypted content. The source is either a raw input stream
 * or a document that is first written to OFD in memory. setProvider must be called before save,
 * because save asks the provider for the decrypt seed and for the encrypting stream. The setters
 * fill the SecureEnvelope metadata, and each save consumes and closes the source stream.
 */
package ralleza.office.io.edf;

import ralleza.io.UnclosedInputStream;
import ralleza.io.WisdomOutputStream;
import office.dom.edf.EDFDocument;
import ralleza.office.io.PackageZipWriter;
import ralleza.office.io.envelope.SecureEnvelope;
import ralleza.security.IOECEquipment;
import ralleza.util.IOUtils;
import ralleza.util.StringTool;
import office.io.edf.ofd.OfdConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Deprecated
public class EDFEnvelopWriter extends EDFAbstractWriter implements OfdConstants{

	private static Log log4 = LogFactory.getLog(EDFEnvelopWriter.class);
	
	private static String ENVELOPE_ENTRY_NAME = "Envelope.xml";
	private static String CONTENT_ENTRY_NAME = "_Content.dat";
	
	private EDFDocument document;
	/**
	 * Metadata written as Envelope.xml; the setters below fill it and save adds the encoded seed.
	 */
	private SecureEnvelope envelope = new SecureEnvelope();
	
	/**
	 * When set by the stream constructor, document stays null, so buildEnvelope leaves this stream
	 * as it is.
	 */
	private InputStream sourceInputStream;
	private  IOECEquipment provider;
	
	public EDFEnvelopWriter(EDFDocument document){
		this.document=document;
	}
	
	/**
	 * 序列化加密的时候，可以通过源输出流来进行直接传入。
	 * @param source
	 */
	public EDFEnvelopWriter(InputStream source){
		this.sourceInputStream=source;
	}
	
	public void setProvider(IOECEquipment provider){
		// Calls getProviderInfo on the provider at once, so the provider must already be usable
		// when it is set.
		this.provider = provider;
		//将外部的provider的name也设置进去外壳
		setKeyProvider(this.provider.getProviderInfo().getName());
	}
	
	private void buildEnvelope() throws Exception{
		if(document==null)
			return;
		// The document is saved as OFD into this buffer and read back as the encryption source;
		// EDFOFDWriter's stream save closes the buffer stream when it is done.
		WisdomOutputStream wisdomstream = new WisdomOutputStream(5242880L, true);
		EDFOFDWriter writer = new EDFOFDWriter(document);
		writer.save(wisdomstream);
		sourceInputStream = wisdomstream.toInputStream();
	}
	
	@Override
	public void save(OutputStream stream) throws Exception {
		//如果没有给定流的时候，由文档生成一个
		if(sourceInputStream==null)
			buildEnvelope();
		
		// Still null means neither a source stream nor a document was given, so save logs and
		// returns without writing anything.
		if(sourceInputStream==null){
			log4.error("加密的源不存在");
			return;
		}
		//加密种子存入到envelope元数据中
		byte[] encryptByteStream = provider.getDecryptSeed();
		String encryptBase64Str = StringTool.bytesToBase64Str(encryptByteStream);
		// The seed is stored as Base64 text before Envelope.xml is written, so it ends up in that
		// entry.
		envelope.setEncryptData(encryptBase64Str);
		try {
			PackageZipWriter zipwriter = new PackageZipWriter(stream);
			Writer enwriter = zipwriter.createWriter(ENVELOPE_ENTRY_NAME);
			// The envelope entry is written and flushed before the content entry is opened, so its
			// XML is complete inside the zip.
			envelope.writeXml(enwriter, 0);
			enwriter.flush();
			
			OutputStream zip2Out = zipwriter.createOutputStream(CONTENT_ENTRY_NAME);
			
			// The source is wrapped in UnclosedInputStream before encryption and is closed on its
			// own in the finally block.
			InputStream encryptStream = provider.encrypt(new UnclosedInputStream(sourceInputStream));
			try {
				IOUtils.copy(encryptStream, zip2Out);
			} finally{
				IOUtils.closeQuietly(encryptStream);
			}
			
			zipwriter.finish();
		} catch (Exception e) {
			// Errors are logged and passed on to the caller. The source stream is still
			// closed, so the writer cannot be reused with the same stream.
			log4.error(e.getMessage(),e);
			throw e;
		} finally {
			IOUtils.closeQuietly(sourceInputStream);
		}
	}
	
	// ////////////////////////////////////
	// //////外壳的内部关键属性////////////
	// ////////////////////////////////////
	public void setDocId(String docId) {
		envelope.setDocId(docId);
	}

	public void setDocTitile(String docTitle) {
		envelope.setDocTitle(docTitle);
	}

	public void setDocMiji(String docMiji) {
		envelope.setSecretCode(docMiji);
	}

	public void setValidStart(String validStart) {
		envelope.setStartDate(validStart);
		;
	}

	public void setValidEnd(String validEnd) {
		envelope.setEndDate(validEnd);
	}
	
	public void setTimeStamp(String timeStamp){
		envelope.setTimeStamp(timeStamp);
	}

	public void setKeyUsername(String keyUsername) {
		envelope.setUserName(keyUsername);
	}

	/**
	 * 设置Provider到Envelope元数据中。
	 * @param keyProvider
	 */
	public void setKeyProvider(String keyProvider) {
		envelope.setProvider(keyProvider);
	}

	public void setPasswordType(int passwordType) {
		envelope.setPasswordType(passwordType);
	}

	/**
	 * A standalone routine that writes a zip with Doc_0/Document.xml and OFD.xml holding filler
	 * text to a fixed path, without using this writer.
	 */
	public static void main(String[] args) throws Exception {
		FileOutputStream fileStream = new FileOutputStream(new File("E:/123.ofd"));

		ZipOutputStream zipStream = new ZipOutputStream(fileStream);
		zipStream.putNextEntry(new ZipEntry("Doc_0/Document.xml"));

		Writer docWriter = new OutputStreamWriter(zipStream, "UTF-8");
		docWriter.write("hellohellohellohellohellohellohellohellohellohellohellohellohellohellohello");
		docWriter.flush();
		zipStream.closeEntry();
		zipStream.putNextEntry(new ZipEntry("OFD.xml"));
		Writer ofdWriter = new OutputStreamWriter(zipStream, "UTF-8");
		ofdWriter.write("filefilefilefilefilefilefilefilefilefilefilefilefilefilefilefilefilefilefile");
		ofdWriter.flush();
		zipStream.closeEntry();
		zipStream.close();
		fileStream.flush();
		fileStream.close();
	}

	public void setSender(String sender) {
		envelope.setSender(sender);
	}


}
