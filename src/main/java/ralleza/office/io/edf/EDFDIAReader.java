/*
 * Reads a DIA/XDA package into an EDFDocument. Each constructor ties a new, not yet loaded
 * document to the source file; a stream is first copied to a temp file under RallezaPaths.edfDir.
 * read() then opens that file as an XDA package, parses its main XML entry into the document with
 * DocumentParser, closes the package and runs the embedded-image hook. Failures come back as -1
 * with a reason in getErrorMsg rather than as exceptions.
 */
package ralleza.office.io.edf;

import office.dom.edf.EDFDocument;
import ralleza.office.io.XDAFileDataPackage;
import ralleza.office.io.XmlFileDataPackage;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.edf.element.DocumentParser;
import ralleza.office.util.RallezaPaths;
import ralleza.office.util.XmlUtils;
import ralleza.util.FileTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EDFDIAReader  extends EDFAbstractReader {
	private File file=null;


	public EDFDIAReader(String file) throws IOException{
		this(new File(file));
	}
	
	public EDFDIAReader(File file) throws IOException{
		this.file=file;
		EDFDocument document = new EDFDocument(new XmlFileDataPackage(file.getAbsolutePath()));
		// The document stays marked incomplete until read() has parsed the package into it.
		document.setLoadCompleted(false);
		setDocument(document);
	}
	
	
	public EDFDIAReader(InputStream inputstream) throws IOException{
		File dir = new File(RallezaPaths.edfDir);
		// File.createTempFile throws IOException when the edfDir folder does not exist, and this
		// constructor does not create it.
		File temp = File.createTempFile("tmp", ".dia", dir);
		FileTool.saveTo(inputstream,temp);
		this.file=temp;
		EDFDocument document = new EDFDocument(new XmlFileDataPackage(file.getAbsolutePath()));
		document.setLoadCompleted(false);
		setDocument(document);
	}
	
	/**
	 * Holds "success" until a read fails, and then holds the reason.
	 */
	private String errorMsg = "success";
	public String getErrorMsg(){
		return errorMsg;
	}
	
	/**
	 * 读取XDA包，返回0表示成功，-1表示失败。
	 * @return
	 */
	@Override
	public int read(){
		int result = 0;
		OpcPackage dataPackage= null;
		try {
			dataPackage = new XDAFileDataPackage(file.getAbsolutePath());
			////////////////////////////////////////////
			///1,解析入口文件(文件名为__main.xml)，如不存在则返回失败。
			////////////////////////////////////////////
			if(!dataPackage.contains("/__main.xml")&&!dataPackage.contains("/_main.xml")){
				dataPackage.close();
				// When neither entry name is found, the package is closed and -1 is returned
				// without any parsing.
				result=-1;
				errorMsg = "can not found entry file '__main.xml'.";
			}else{
				// The main entry is read as "__main.xml", or as "_main.xml" when only that one exists.
				// The archive names its entries from its root, with a leading "/".
				InputStream entryInputStream = dataPackage.readEntry(dataPackage.contains("/__main.xml")?"/__main.xml":"/_main.xml");
				Document _main = XmlUtils.parseDocument(entryInputStream);
				Element root = _main.getDocumentElement();
				// The parser is given the target document and the open package, and setPath("/")
				// makes the package root its base path.
				DocumentParser debugFlags = new DocumentParser(getDocument(), dataPackage);
				debugFlags.setDocument(getDocument());
				debugFlags.setPath("/");
				////////////////////////////////////////////
				///2,解析__main.xml的根元素到当前文档
				////////////////////////////////////////////
				debugFlags.parse(root);
				dataPackage.close();
				super.convertEmbedImage();
			}
		} catch (Exception e) {
			// Any exception, including one from parsing, gives -1, and its message is appended to
			// the error text.
			result=-1;
			errorMsg = "can not parser xda package file"+e.getMessage();
		}
		return result;
	}

	@Override
	public void cleanup() {
		
	}

}
