/*
 * Reads plain text into a WPDocument: read() buffers the input, detects its charset, rewinds, and
 * hands a decoding reader to DocumentTextIO. Each read ends by calling close(), which detaches the
 * document and closes the input, so one instance serves one read.
 */
package ralleza.office.io.wp;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.wp.text.DocumentTextIO;
import ralleza.office.util.DebugConfig;
import ralleza.util.CharsetDetector;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextWPReader extends AbstractWPReader {

	public TextWPReader(String name, WPDocument document) {
		this(new File(name), document);
	}

	public TextWPReader(File fin, WPDocument document) {
		this.file = fin;
		// A file that cannot be opened leaves inputStream null without any message; read() then
		// fails inside its try block and the document stays empty.
		try {
			this.inputStream = new FileInputStream(fin);
		} catch (Exception e) {
		}
		setDocument(document);
	}

	public TextWPReader(InputStream is, WPDocument document) {
	    this.inputStream = is;
		setDocument(document);
	}

	public int read() {
		getDocument().setReading(true);
		long tStart = System.currentTimeMillis();
		try {
		    InputStream istream = this.inputStream;
		    BufferedInputStream bis = new BufferedInputStream(istream);
		    // The mark limit covers every byte available now plus one, so reset() can rewind after
		    // detection reads ahead; for example, 4096 available bytes give a limit of 4097.
		    bis.mark(bis.available() + 1);
		    CharsetDetector detector = new CharsetDetector();
	        String charset = detector.detect(bis);
	        if (charset == null) {
	            // 字符集读取不出，默认为GBK
	            charset = "GBK";
	        }
	        bis.reset();
	        
	        InputStreamReader streamReader; 
            streamReader = new InputStreamReader(bis, charset);
	        
	        DocumentTextIO textReader = new DocumentTextIO(getDocument());
			textReader.readText(streamReader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getDocument().setReading(false);
		// Progress listeners are told that loading finished before close() clears the document
		// reference.
		tailEnd("加载完成", getDocument());

        close();
        
        if (DebugConfig.debug) { 
		    System.out.println("      "+this.getClass().getSimpleName() + 
		        "读取文件【" + (file == null ? getDocument().getFilePath() : file.getName()) + "】" +
		        "耗时：【" + (System.currentTimeMillis()-tStart) + "】毫秒"); 
        }
		return 0;
	}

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
	private File file = null;

	private InputStream inputStream = null;
}
