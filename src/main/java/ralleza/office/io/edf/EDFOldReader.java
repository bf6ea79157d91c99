/*
 * Reads the older single-XML EDF format. A constructor opens the source as a stream, inflating it
 * when formatType is "xml_edf_c", and attaches a fresh, unloaded document. read() parses the XML
 * with external entities and external DTD loading turned off, and hands the root element to
 * DocReader to fill the document. It then runs the image hook and cleanup; parse errors are only
 * printed, and read still returns 0.
 */
package ralleza.office.io.edf;

import office.dom.edf.EDFDocument;
import ralleza.office.io.XmlFileDataPackage;
import ralleza.office.io.edf.parser.DocReader;
import ralleza.office.util.RallezaPaths;
import ralleza.util.StringTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class EDFOldReader extends EDFAbstractReader {

	private InputStream inputStream = null;
	
	/**
	 * 旧格式edf文件读取
	 * @param path
	 * @param formatType
	 * @throws IOException
	 */
	public EDFOldReader(String path,String formatType) throws IOException{  
		this(new File(path),formatType);
	}
	
	public EDFOldReader(File file,String formatType) throws IOException{
		//xml_edf_c为压缩格式
		if("xml_edf_c".equalsIgnoreCase(formatType)){
			// The match ignores case, so "XML_EDF_C" also selects the zlib-inflated stream; any
			// other value, null included, reads the bytes as they are.
			FileInputStream fis = new FileInputStream(file);
			inputStream = new InflaterInputStream(fis);
		}else{
			inputStream = new FileInputStream(file);
		}
		EDFDocument document = new EDFDocument(new XmlFileDataPackage(file.getAbsolutePath()));
		document.setLoadCompleted(false);
		setDocument(document);
	}
	
	public EDFOldReader(InputStream inputstream,String formatType) throws IOException{
		if("xml_edf_c".equalsIgnoreCase(formatType)){
			inputStream = new InflaterInputStream(inputstream);
		}else{
			inputStream = inputstream;
		}
		// With no file to hand, the package path is edfDir followed directly by a new GUID and
		// ".edf", joined without any separator.
		String IOTMP = RallezaPaths.edfDir;
		String guid = StringTool.getGuidStr();
		EDFDocument document = new EDFDocument(new XmlFileDataPackage(IOTMP+guid+".edf"));
		document.setLoadCompleted(false);
		setDocument(document);
	}
	
	@Override
	public int read() {
		Document xmlDoc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			//禁止加载外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			xmlDoc = builder.parse(inputStream);
			
			DocReader docReader = new DocReader(getDocument());
			docReader.setReader(this);
			docReader.writeElement(xmlDoc.getDocumentElement(),null);
			tailEnd("读取文档完成。",getDocument());
		} catch (Exception e) {
			e.printStackTrace();
		}  
		// Runs after a parse failure as well, and always before cleanup closes the input stream.
		convertEmbedImage();
		cleanup();
		return 0;
	}

	@Override
	public void cleanup() {
		this.setDocument(null);
		try {
			if(inputStream!=null){
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
