/*
 * Converts an XPS file into an EDFDocument. The document starts on an empty data package. read
 * opens the XPS file as a zip, parses its "_rels/.rels" entry with a RelationshipsParser that also
 * gets the package, and closes the package whatever happens. dispose then releases XpsHelper state
 * and the document.
 */
package ralleza.office.io.edf;

import office.dom.edf.EDFDocument;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.EmptyDataPackage;
import ralleza.office.io.ZipFileDataPackage;
import ralleza.office.io.edf.xps.RelationshipsParser;
import ralleza.office.io.edf.xps.XpsHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.InputSource;

public class EDFXPSReader extends EDFAbstractReader {
	private static Log log = LogFactory.getLog(EDFXPSReader.class);
	private static final String relsPath = "_rels/.rels";

	private File file;

	public EDFXPSReader(File file) throws IOException {
		EDFDocument eedfDoc = new EDFDocument(new EmptyDataPackage());
		eedfDoc.setLoadCompleted(false);
		// The document has no package of its own, so its main entry name is set here and it is
		// flagged as modified.
		eedfDoc.setEntryName("Doc_0/Document.xml");
		eedfDoc.setModified(true);
		setDocument(eedfDoc);
		this.file = file;
	}

	@Override
	public int read() {
		int result = -1;
		ZipFileDataPackage zfdp = null;
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// 禁止解析外部实体
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = parserFactory.newSAXParser();

			// The zip is opened anew for each read and closed in the finally block. Any part the
			// relationships parser needs must therefore be read during the parse.
			zfdp = new ZipFileDataPackage(file);

			RelationshipsParser rp = new RelationshipsParser(getDocument(), zfdp);
			DelegatingSaxHandler handler = new DelegatingSaxHandler(rp);
			handler.setRootParser(this);
			InputStream xpsInput = zfdp.readEntry(relsPath);
			// A package without the relationships entry parses nothing, yet read still returns 0.
			if (xpsInput != null) {
				InputSource is = new InputSource(xpsInput);
				is.setEncoding("UTF-8");
				parser.parse(is, handler);
			}
			super.convertEmbedImage();
			result = 0;
		} catch (Exception e) {
			// Errors are logged rather than thrown, and read returns -1.
			log.error(e.getMessage(), e);
			result = -1;
		} finally {
			if (zfdp != null) {
				try {
					zfdp.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return result;
	}

	@Override
	public void cleanup() {
	}

	public void dispose() {
		// XpsHelper is released through a static call, so this affects its shared state for every
		// reader.
		XpsHelper.dispose();

		getDocument().dispose();
	}
	
	/**
	 * Converts a fixed XPS file to OFD next to it, disposing the reader in the finally block.
	 */
	public static void main(String[] args) throws IOException {
		String[] fileNames = { "test.xps" };
		String fileName = "D:/dxps/" + fileNames[0];
		EDFXPSReader reader = new EDFXPSReader(new File(fileName));

		reader.read();
		reader.cleanup();

		EDFDocument daDoc = reader.getDocument();

		daDoc.reportSelf();

		EDFOFDWriter writer = new EDFOFDWriter(daDoc);
		try {
			writer.save(fileName + "-ofd.ofd");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			reader.dispose();
		}
	}

}
