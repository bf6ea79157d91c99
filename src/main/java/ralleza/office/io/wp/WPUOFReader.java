package ralleza.office.io.wp;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.uof.UofRootHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Reads a UOF 1 word-processing document: one XML file under the uof:UOF root, parsed by the
 * UOF root handler. The format "uof_wp_c" is the same file compressed with zlib.
 */
public class WPUOFReader extends AbstractWPReader {

	private InputStream stream;

	private String lastError;

	public WPUOFReader(InputStream is, String format, WPDocument document) {
		// For "uof_wp_c" the input is inflated as zlib data. Any other format is read as it is.
		this.stream = "uof_wp_c".equals(format) ? new InflaterInputStream(is) : is;
		setDocument(document);
	}

	public WPUOFReader(File file, String format, WPDocument document) {
		try {
			InputStream is = new FileInputStream(file);
			this.stream = "uof_wp_c".equals(format) ? new InflaterInputStream(is) : is;
		} catch (IOException e) {
			// If the file cannot be opened, stream stays null, so read returns -1 and this message
			// is kept.
			lastError = "can not open " + file + ": " + e.getMessage();
		}
		setDocument(document);
	}

	/** The reason of the last failed read, or null. */
	public String getLastError() {
		return lastError;
	}

	/** Reads the document; 0 on success, -1 (with getLastError) on failure. */
	@Override
	public int read() {
		if (stream == null)
			return -1;
		WPDocument document = getDocument();
		document.setReading(true);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// External entities are not fetched while parsing.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			InputSource source = new InputSource(stream);
			// The input is decoded as UTF-8, whatever the XML declaration names.
			source.setEncoding("UTF-8");
			DelegatingSaxHandler handler = new DelegatingSaxHandler(new UofRootHandler(document));
			handler.setRootParser(this);
			parser.parse(source, handler);
			extractImages();
			return 0;
		} catch (Exception e) {
			lastError = e.toString();
			return -1;
		} finally {
			// The reading flag is cleared even when parsing fails.
			document.setReading(false);
		}
	}

	@Override
	public void close() {
		try {
			if (stream != null)
				stream.close();
		} catch (IOException e) {
			lastError = e.toString();
		}
		// stream is cleared so that a later read returns -1.
		stream = null;
	}
}
