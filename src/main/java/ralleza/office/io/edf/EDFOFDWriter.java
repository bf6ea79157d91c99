/*
 * Writes one or more EDFDocuments as an OFD package. persist writes an OFD.xml entry describing
 * all the documents into the first document's data package, using static XmlNodeHandler settings
 * for namespaces, scale and prefix use. save runs persist and then saves that whole package to the
 * stream, closing it by default. Because those settings are static, persist is synchronized and
 * sets the scale back to 1 at the end.
 */
package ralleza.office.io.edf;

import office.dom.edf.EDFDocument;
import office.dom.edf.DocSettings;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.OpcPackage;
import office.io.edf.ofd.OfdRootHandler;
import ralleza.office.io.XmlNodeHandler;
import office.io.edf.ofd.OfdConstants;
import ralleza.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * OFD标准化的edf写出类
 *
 */
public class EDFOFDWriter extends EDFAbstractWriter implements OfdConstants{

	public static String OFD_ENTRY_NAME = "OFD.xml";
	
	/**
	 * Order matters: the first document supplies the data package, the unit and the scale for the
	 * whole output.
	 */
	private List<EDFDocument> documents;

	private WPDocument wpDocument;
	
	public EDFOFDWriter(EDFDocument document){
		addDocument(document);
	}
	
	public void addDocument(EDFDocument document){
		if(document==null)
			return;
		if(documents==null){
			documents = new ArrayList<EDFDocument>();
		}
		// contains uses equals, so a document added twice is kept only once.
		if(!documents.contains(document)){
			documents.add(document);
		}
	}
	
	public void setWPDocument(WPDocument wdp){
		wpDocument = wdp; 
	}
	
	/**
	 * 给定的edf list进行持久化，同步执行。
	 * @param documents
	 * @throws IOException
	 */
	public static synchronized void persist(EDFDocument... documents) throws IOException{
		if(documents==null||documents.length==0)
			return;
		// Arrays.asList wraps the array, so the list overload sees the documents in argument
		// order.
		persist(Arrays.asList(documents));
	}
	
	public static synchronized void persist(List<EDFDocument> documents) throws IOException{
		//如果没有给定文档或者文档集合中不存在可用文档，直接返回
		if(documents==null||documents.isEmpty())
			return;
		//1，一次性设置好文档的namespace。
		HashMap<String, String> nm=new HashMap<String, String>(1);
		// The namespace map is set once for the whole write and is not reset afterwards.
		nm.put("http://www.ofdspec.org","ofd");
		XmlNodeHandler.setNamespaces(nm);
		EDFDocument document = documents.get(0);
		DocSettings docAttr = document.getEDFDocAttribute();
		//2，获取比例，一次性设置好。
		float pixels_ppt = PageUnit.getTransformRatio(docAttr.getUnit(), 5);
		// The scale is the unit ratio from getTransformRatio(unit, 5) times the document's own
		// scale; for example, a ratio of 2 and a scale of 1.5 give 3.
		XmlNodeHandler.setScale(pixels_ppt * docAttr.getScale());
		XmlNodeHandler.setUsePrefix(false);
		// All documents are written into the first document's package; no new package is created.
		OpcPackage dataPackage = document.getDataPackage();
		//3，向输出流根句柄中添加文档列表
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		OfdRootHandler ofdRootHandler = new OfdRootHandler();
		ofdRootHandler.setDataPackage(dataPackage);
		ofdRootHandler.addDocuments(documents);
		// The XML goes to a memory buffer first and is then stored as the OFD.xml entry in a
		// single writeEntry call.
		Writer writer = new OutputStreamWriter(byteArrayOutputStream, "UTF-8");
		ofdRootHandler.writeIndent(writer,0);
		writer.flush();
		//4，写入OFD.xml入口文件
		dataPackage.writeEntry(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), OFD_ENTRY_NAME);
		//重设回单位为1的比例。
		XmlNodeHandler.setScale(1f);
	}

	@Override
	public void save(OutputStream outputStream) throws Exception {
		save(outputStream,true);
	}
	
	public void save(OutputStream outputStream,boolean autoclose) throws Exception{
		try {
			persist(documents);
			
			// The package that persist just wrote into is the one sent to the output stream.
			EDFDocument edfDocument = documents.get(0);
			OpcPackage dataPackage = edfDocument.getDataPackage();
			dataPackage.save(outputStream);
	
			if(wpDocument!=null){
				
			}
			tailEnd("完成序列化文件....", edfDocument);
		} finally {
			// save(OutputStream) always passes true; with false the caller keeps the stream open
			// and must close it.
			if(autoclose){
				IOUtils.closeQuietly(outputStream);
			}
		}
	}
	
	/**
	 * A standalone routine that writes a zip with two filler text entries to a fixed path and
	 * prints a note, without using this writer.
	 */
	public static void main(String[] args) throws Exception{
		FileOutputStream fileStream = new FileOutputStream(new File("E:/123.ofd"));

		ZipOutputStream zipStream = new ZipOutputStream(fileStream);
		zipStream.putNextEntry(new ZipEntry("Doc_0/Document.xml"));

		Writer docWriter = new OutputStreamWriter(zipStream, "UTF-8");
		docWriter.write("hellohellohellohellohellohellohellohellohellohellohellohellohellohellohello");
		docWriter.flush();
		zipStream.closeEntry();
		zipStream.putNextEntry(new ZipEntry("OFD.xml"));
		Writer ofdWriter = new OutputStreamWriter(zipStream, "UTF-8");
		ofdWriter.write("filefilefilefilefilefilefilefilefilefilefilefilefilefilefilefilefilefilefile");
		ofdWriter.flush();
		zipStream.closeEntry();
		zipStream.close();
		fileStream.flush();
		fileStream.close();
		System.out.println(" write");
	}

}
