/*
 * Reads an OFD package, which may hold several documents. A constructor picks the package source:
 * a zip file, a stream copied to a temp .ofd under RallezaPaths.edfDir, or a web location. read()
 * parses the OFD.xml entry with OfdRootHandler through a DelegatingSaxHandler and keeps the
 * documents it produced. Unless the mode is MODE_FULL, it then runs the embedded-image hook on
 * each, and the package is closed here only when the read fails.
 */
package ralleza.office.io.edf;

import office.dom.edf.EDFDocument;
import ralleza.office.io.WebDataPackage;
import ralleza.office.io.ZipFileDataPackage;
import ralleza.office.io.OpcPackage;
import office.io.edf.ofd.OfdRootHandler;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.util.RallezaPaths;
import ralleza.office.util.XmlUtils;
import ralleza.util.FileTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class EDFOFDReader extends EDFAbstractReader {

	private static final String OFD_ENTRY_NAME = "OFD.xml";

	private OpcPackage dataPackage = null;
	
	/**
	 * Null until a read succeeds, and set back to null when a read fails.
	 */
	private List<EDFDocument> documents = null;


	public List<EDFDocument> getDocuments() {
		return documents;
	}
	
	@Override
	public EDFDocument getDocument(){
		// Gives the last document in the list, or null before a successful read or when none were
		// found; with three documents it returns the one at index 2.
		if(documents==null||documents.isEmpty())
			return null;
		return documents.get(documents.size() - 1);
	}

	public EDFOFDReader(String file) throws IOException{
		this(new File(file));
	}
	
	public EDFOFDReader(File file) throws IOException{
		dataPackage = new ZipFileDataPackage(file);
	}
	
	public EDFOFDReader(InputStream inputstream) throws IOException{
		File dir = new File(RallezaPaths.edfDir);
		if(!dir.exists()){
			dir.mkdir();
		}
		File temp = File.createTempFile(getClass().getSimpleName() + "_", ".ofd", dir);
		FileTool.saveTo(inputstream,temp);
		dataPackage = new ZipFileDataPackage(temp);
	}
	
	/**
	 * web:	webserver name and url
	 * @param web
	 * @param url
	 * @throws IOException
	 */
	public EDFOFDReader(String web,String url) throws IOException{
		dataPackage = new WebDataPackage(web,url);
	}

	/**
	 * 读取OFD包，返回0表示成功，-1表示入口文件不存在或解析失败。
	 * @return
	 */
	@Override
	public int read() throws IOException {
		int result = 0;
		try {
			InputStream entryInputStream = dataPackage.readEntry(OFD_ENTRY_NAME);
			// A missing OFD.xml gives -1. Other failures are logged and also return -1.
			if (entryInputStream == null) {
				log.error("Can't found the entry file '" + OFD_ENTRY_NAME + "'.");
				result = -1;
			} else {
				OfdRootHandler ofdRootHandler = new OfdRootHandler();
				ofdRootHandler.setDataPackage(dataPackage);
				DelegatingSaxHandler delegatingHandler = new DelegatingSaxHandler(ofdRootHandler);
				// Registers this reader as the root parser of the delegating handler before
				// parsing starts.
				delegatingHandler.setRootParser(this);
				XmlUtils.parseWithHandler(entryInputStream, delegatingHandler);
				documents = ofdRootHandler.getDocuments();
				if (getReadmode() != MODE_FULL) {
					for (EDFDocument document : documents) {
						convertEmbedImage(document);
					}
				}
			}

		} catch (final Exception e) {
			log.error(e.getMessage(), e);
			documents = null;
			result = -1;
		}
		// Only a failed read closes the package; a successful one leaves it open under the
		// returned documents.
		if (result == -1 && dataPackage != null) {
			dataPackage.close();
		}
		return result;
	}
	
	/**
	 * A manual run that reads a fixed OFD file, reports it, writes it back as another OFD file,
	 * then closes the document's package and disposes the document.
	 */
	public static void main(String[] args) throws Exception{
		EDFOFDReader reader = new EDFOFDReader("F:/source.ofd");
		reader.read();
		EDFDocument document = reader.getDocument();
		document.reportSelf();
		document.getFormPageContainer().reportSelf();
		EDFOFDWriter writer = new EDFOFDWriter(document);
		writer.save("F:/source--1.ofd");
		OpcPackage dataPackage = document.getDataPackage();
		dataPackage.close();
		document.dispose();
	}

}
