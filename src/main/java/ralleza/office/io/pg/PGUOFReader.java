/*
 * Reads a UOF presentation document by SAX parsing into a PGDocument. Input comes from a stream, a
 * file path, or the first non-empty entry of a zip file. parse runs the parser with external
 * entities disabled, feeding events through DelegatingSaxHandler into UofRootHandler, then always
 * calls close. This class keeps its own document field and overrides the accessors, so
 * DocumentHolder's field is not used, and close resets the document to null.
 */
package ralleza.office.io.pg;

import ralleza.office.dom.page.PGDocument;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.uof.UofRootHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class PGUOFReader extends DocumentHolder {
	private PGDocument document = null;
	private InputStream input = null;

	public PGUOFReader(InputStream input, PGDocument document) {
		this.input = input;
		setDocument(document);
	}
	
	/**
	 * If the file cannot be opened, input stays null and the error shows up only when parse runs.
	 */
	public PGUOFReader(String filePath, PGDocument document) {
		try {
			input = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
		}
		setDocument(document);
	}
	
	public PGUOFReader(File file, PGDocument document) {
		try {
			ZipFile zip = new ZipFile(file);
			Enumeration<ZipEntry> eu = (Enumeration<ZipEntry>)zip.entries();
			ZipEntry ze = null;
			while (eu.hasMoreElements()) {
				ze = (ZipEntry)eu.nextElement();
				// Entries whose size is zero or unknown (-1) are skipped; the first with content
				// becomes the input.
				if (ze != null && ze.getSize() > 0) {
					input = zip.getInputStream(ze);
					break;
				}
			}
		} catch (Exception e) {
		}
		setDocument(document);
	}

	public int parse() {
		try {
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = saxParserFactory.newSAXParser();
			
			DelegatingSaxHandler saxHandler = new DelegatingSaxHandler(new UofRootHandler(getDocument()));
			InputSource i = new InputSource(input);
			// The encoding is forced to UTF-8 whatever the XML declaration says.
			i.setEncoding("UTF-8");
			parser.parse(i, saxHandler);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("读取失败");
		}
		// close runs after success or failure, and 0 is returned either way, so the return value
		// does not report the outcome.
		close();
		return 0;
	}

	public void close() {
		// After close getDocument returns null, so callers must keep their own reference to the
		// document they passed in.
		document = null;
		try {
			if (input != null) {
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public PGDocument getDocument() {
		return document;
	}
	
	@Override
	public void setDocument(PGDocument document) {
		this.document = document;
	}
	
	public static void main(String[] args) throws IOException {
		FileInputStream input = null;
		PGDocument document = new PGDocument();
		
		try {
			input = new FileInputStream("e:\\pg简单样例.uof");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		PGUOFReader reader = new PGUOFReader(input, document);
		reader.parse();
		
	}
}
