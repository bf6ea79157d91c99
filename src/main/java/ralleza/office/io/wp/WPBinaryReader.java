/*
 * Reads a binary structured-storage document into a WPDocument. A StgDocument is opened from the
 * file path, or from the stream when there is no file. DocParser turns it into a Document2, and
 * DocumentConverter copies that into the target document. Images are extracted and the reader
 * closes itself at the end, so one instance serves one read.
 */
package ralleza.office.io.wp;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.document.DocParser;
import ralleza.office.document.Document2;
import ralleza.office.document.StgDocument;
import ralleza.office.io.wp.convert.DocumentConverter;
import ralleza.office.util.DebugConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WPBinaryReader extends AbstractWPReader {

	public WPBinaryReader(String name, WPDocument document) {
		this(new File(name), document);
	}

	public WPBinaryReader(InputStream is, WPDocument document) {
		this.inputStream = is;
		setDocument(document);
	}

	public WPBinaryReader(File fileObject, WPDocument document) {
		this.file = fileObject;
		try {
			// The stream is opened even though read() uses the path when a file is set; close()
			// releases it.
			this.inputStream = new FileInputStream(fileObject);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		setDocument(document);
	}

	@Override
	public int read() {
		getDocument().setReading(true);
		long tStart = System.currentTimeMillis();
        try {
        	StgDocument stgDocument = file != null ? new StgDocument(this.file.getPath())
        			: new StgDocument(this.inputStream);
			DocParser reader = new DocParser(stgDocument);
			Document2 document = reader.parse();
			// The storage is closed once parsing has produced the Document2, before conversion
			// starts.
			stgDocument.close();
			DocumentConverter documentConverter = new DocumentConverter(getDocument());
			documentConverter.convertDocument(document);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
		getDocument().setReading(false);
        if (DebugConfig.debug) { 
		    System.out.println("      "+this.getClass().getSimpleName() + 
		        "读取文件【" + (file == null ? getDocument().getFilePath() : file.getName()) + "】" +
		        "耗时：【" + (System.currentTimeMillis()-tStart) + "】毫秒"); 
        }
		// extractImages must run before close(), which sets the document to null.
		extractImages();
        close();
		// Returns 0 even when parsing failed, since errors are only printed.
		return 0;
	}

	@Override
	public void close() {
		setDocument(null);
		try {
            if (inputStream != null)
                inputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
	}

	private InputStream inputStream = null;

	private File file = null;

}
