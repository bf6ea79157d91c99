/*
 * Loads a zipped UOF 2 package into an EDFDocument by parsing a fixed sequence of XML entries with
 * one SAX parser. Each entry goes through a DelegatingSaxHandler that wraps a part handler bound
 * to the same document. Objects, graphics, styles, metadata, hyperlinks and rules are parsed
 * first, then a progress report is sent, then content.xml last. Any entry the package lacks is
 * skipped. read returns 0 on success and -1 on the first exception, leaving the reason in
 * errorMsg.
 */
package ralleza.office.io.edf;

import office.dom.edf.EDFDocument;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.PartNames;
import ralleza.office.io.ZipFileDataPackage;
import ralleza.office.io.edf.drawing.DrawParamSetHandler;
import ralleza.office.io.uof2.GraphicsSetHandler;
import ralleza.office.io.uof2.HyperlinkSetHandler;
import ralleza.office.io.uof2.MetadataHandler;
import ralleza.office.io.uof2.ObjectSetHandler;
import ralleza.office.io.uof2.Rules;
import ralleza.office.io.uof2.StylesXml;
import ralleza.office.util.RallezaPaths;
import ralleza.util.FileTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class EDFUOF2Reader extends EDFAbstractReader implements PartNames {

	/**
	 * Holds "success" until read fails, then the failure text.
	 */
	private String errorMsg = "success";

	public EDFUOF2Reader(String uofFileName) throws IOException {
		this(new File(uofFileName));
	}

	public EDFUOF2Reader(File file) throws IOException {

		EDFDocument eedfDoc = new EDFDocument(new ZipFileDataPackage(file.getAbsolutePath()));
		// The document counts as not fully loaded until read has filled it.
		eedfDoc.setLoadCompleted(false);
		setDocument(eedfDoc);
	}

	public EDFUOF2Reader(InputStream inStream) throws IOException {
		// mkdir creates only the last directory level. If a parent is missing, the directory is
		// not made and the temp file creation below throws IOException.
		File baseDir = new File(RallezaPaths.edfDir);
		if (!baseDir.exists())
			baseDir.mkdir();
		// The stream is copied to a file named "tmp", some random characters, then ".uoa" in that
		// directory. The package is opened on that copy. The copy is not deleted in this class.
		File file = File.createTempFile("tmp", ".uoa", baseDir);
		FileTool.saveTo(inStream, file);
		EDFDocument eedfDoc = new EDFDocument(new ZipFileDataPackage(file.getAbsolutePath()));
		eedfDoc.setLoadCompleted(false);
		setDocument(eedfDoc);
	}

	@Override
	public int read() {
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// 禁止解析外部实体
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = parserFactory.newSAXParser();
			OpcPackage pkg = getDocument().getDataPackage();
			DelegatingSaxHandler objectsetHandler = new DelegatingSaxHandler(new ObjectSetHandler(getDocument()));
			objectsetHandler.setRootParser(this);
			// readEntry yields null for an absent entry; that part is simply not parsed.
			InputStream objectStream = pkg.readEntry("objectdata.xml");
			if (objectStream != null) {
				InputSource is = new InputSource(objectStream);
				// Forcing UTF-8 overrides any encoding named in the part's XML declaration.
				is.setEncoding("UTF-8");
				parser.parse(is, objectsetHandler);
			}
			DelegatingSaxHandler graphicsHandler = new DelegatingSaxHandler(new GraphicsSetHandler(getDocument()));
			graphicsHandler.setRootParser(this);
			InputStream graph = pkg.readEntry("graphics.xml");
			if (graph != null) {
				InputSource is = new InputSource(graph);
				is.setEncoding("UTF-8");
				parser.parse(is, graphicsHandler);
			}
			DelegatingSaxHandler styleHandler = new DelegatingSaxHandler(new StylesXml(getDocument()));
			styleHandler.setRootParser(this);
			InputStream styleStream = pkg.readEntry("styles.xml");
			if (styleStream != null) {
				InputSource is = new InputSource(styleStream);
				is.setEncoding("UTF-8");
				parser.parse(is, styleHandler);
			}
			DelegatingSaxHandler metadataHandler = new DelegatingSaxHandler(new MetadataHandler(getDocument()));
			metadataHandler.setRootParser(this);
			InputStream meta = pkg.readEntry("_meta/meta.xml");
			if (meta != null) {
				InputSource is = new InputSource(meta);
				is.setEncoding("UTF-8");
				parser.parse(is, metadataHandler);
			}
			DelegatingSaxHandler hyperlinkHandler = new DelegatingSaxHandler(new HyperlinkSetHandler(getDocument()));
			hyperlinkHandler.setRootParser(this);
			InputStream hyperLink = pkg.readEntry("hyperlinks.xml");
			if (hyperLink != null) {
				InputSource is = new InputSource(hyperLink);
				is.setEncoding("UTF-8");
				parser.parse(is, hyperlinkHandler);
			}
			DelegatingSaxHandler ruleHandler = new DelegatingSaxHandler(new Rules(getDocument()));
			ruleHandler.setRootParser(this);
			InputStream ruleStream = pkg.readEntry("rules.xml");
			if (ruleStream != null) {
				InputSource is = new InputSource(ruleStream);
				is.setEncoding("UTF-8");
				parser.parse(is, ruleHandler);
			}
			// Reports the base data as loaded before the drawing content is parsed.
			super.headEnd("基础数据加载完成", getDocument());
			DelegatingSaxHandler contentPHandler = new DelegatingSaxHandler(new DrawParamSetHandler(getDocument()));
			contentPHandler.setRootParser(this);
			InputStream doccontent = pkg.readEntry("content.xml");
			if (doccontent != null) {
				InputSource is = new InputSource(doccontent);
				is.setEncoding("UTF-8");
				parser.parse(is, contentPHandler);
			}
		} catch (Exception ex) {
			// The first exception stops the sequence. Parts already parsed stay in the document,
			// later parts are not read, and the embedded image conversion below is skipped.
			ex.printStackTrace();
			errorMsg = "该文档的主入口文件不是一个有效的XML：" + ex.getMessage();
			System.err.println(errorMsg);
			return -1;
		}
		// Runs only after every present part has parsed without error.
		super.convertEmbedImage();
		return 0;
	}

	@Override
	public void cleanup() {
	}

	public String getErrorMsg() {
		return errorMsg;
	}

}
