/*
 * Reads a UOF document stored as a single XML stream, which may be deflate-compressed, into an
 * EDFDocument. One SAX pass runs with a UofRootHandler over the whole stream. The constructors
 * open the stream and create the document. read parses it and returns 0 or -1, and cleanup drops
 * the document and closes the stream.
 */
package ralleza.office.io.edf;

import office.dom.edf.EDFDocument;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.XmlFileDataPackage;
import ralleza.office.io.uof.UofRootHandler;
import ralleza.office.util.RallezaPaths;
import ralleza.util.StringTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class EDFUOFReader extends EDFAbstractReader {

	private InputStream inputStream = null;

	public EDFUOFReader(String fileName, String fileType) throws IOException {
		this(new File(fileName), fileType);
	}

	public EDFUOFReader(File file, String fileType) throws IOException {
		// The type is compared ignoring case here, while the stream constructor compares it
		// exactly. So "UOF_EDF_C" is inflated only when reading from a file.
		if ("uof_edf_c".equalsIgnoreCase(fileType)) {
			FileInputStream fileInputStream = new FileInputStream(file);
			inputStream = new InflaterInputStream(fileInputStream);
		} else {
			inputStream = new FileInputStream(file);
		}

		// The data package points at the source file itself.
		EDFDocument document = new EDFDocument(new XmlFileDataPackage(file.getAbsolutePath()));
		document.setLoadCompleted(false);
		setDocument(document);
	}

	public EDFUOFReader(InputStream is, String fileType) throws IOException {
		if ("uof_edf_c".equals(fileType)) {
			is = new InflaterInputStream(is);
		}
		inputStream = is;

		// 用任意造的数据包
		String path = RallezaPaths.edfDir;
		String randow = StringTool.getGuidStr();
		// A stream has no file, so the package gets a made-up path of edfDir, a GUID and ".uof",
		// joined without any separator.
		EDFDocument document = new EDFDocument(new XmlFileDataPackage(path + randow + ".uof"));
		document.setLoadCompleted(false);
		setDocument(document);

	}


	@Override
	public int read() {
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// 禁止解析外部实体
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = parserFactory.newSAXParser();

			DelegatingSaxHandler handler = new DelegatingSaxHandler(new UofRootHandler(getDocument()));
			handler.setRootParser(this);

			InputSource inputSource = new InputSource(inputStream);
			inputSource.setEncoding("UTF-8");
			parser.parse(inputSource, handler);
			
			super.convertEmbedImage();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any parse or setup error is reported as an invalid main XML entry, and read returns
			// -1.
			errorMsg = "该文档的主入口文件不是一个有效的XML：" + ex.getMessage();
			System.err.println(errorMsg);
			return -1;
		}
		super.convertEmbedImage();
		return 0;
	}

	@Override
	public void cleanup() {
		// After cleanup the reader holds no document, so getDocument must be called before it.
		setDocument(null);
		try {
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stays "success" unless read fails.
	 */
	private String errorMsg = "success";

	public String getErrorMsg() {
		return errorMsg;
	}

}
