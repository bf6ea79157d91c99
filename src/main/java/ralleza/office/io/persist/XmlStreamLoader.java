/*
 * Reads one XML stream into a new, empty FormDocument through DocumentsParser. The constructors
 * only choose the input: a path, a stream from the caller, or a file. A file is read from its
 * first ZIP entry of positive size or, if it cannot be opened as a ZIP, as the file itself. load
 * parses that stream once, closes it and returns 0 whether or not parsing succeeded.
 */
package ralleza.office.io.persist;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.formxml.DocumentsParser;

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

/**
 * 可编辑网页转换的流
 **/
public class XmlStreamLoader extends ResourceBitmapBase {

	private InputStream inputStream=null;
	/**
	 * 根据路径构造可编辑网页转换的流
	 * @param path 目标路径，不能为null
	 * @throws IOException 打开失败抛出IOException
	 */
	public XmlStreamLoader(String path) throws IOException {
		inputStream= new FileInputStream(path);
		setDocument(new FormDocument());
	}

	/**
	 * 根据流构造可编辑网页转换的流
	 * @param streams 目标流，不能为null
	 * @throws IOException 失败抛出IOException
	 */
	public XmlStreamLoader(InputStream streams) throws IOException {
		this.inputStream = streams;
		setDocument(new FormDocument());
	}

	/**
	 * 根据文件构造可编辑网页转换的流，zip文件读取其中第一个非空条目，否则直接读取该文件
	 * @param f 目标文件，不能为null
	 * @throws IOException 失败抛出IOException
	 */
	public XmlStreamLoader(File f) throws IOException {	
		try {
			ZipFile zipFile = new ZipFile(f);
			Enumeration e = zipFile.entries();
			ZipEntry ze = null;
			while (e.hasMoreElements()) {
				ze = (ZipEntry) e.nextElement();
				// An entry whose size is 0, or -1 when unknown, is skipped, so a ZIP with no entry
				// of known positive size leaves inputStream null.
				if (ze != null && ze.getSize() > 0) {
					inputStream = zipFile.getInputStream(ze);
					break;
				}
			}
		} catch (Exception e) {
			try {
				// Any exception while opening or scanning the ZIP, such as a ZipException for a
				// file that is not a ZIP, falls back to reading the file directly. If that also
				// fails, inputStream stays null.
				inputStream = new FileInputStream(f);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		setDocument(new FormDocument());
	}

	/**
	 * 加载文档
	 * @return 总是返回0
	 */
	public int load() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			DelegatingSaxHandler handler=new DelegatingSaxHandler(new DocumentsParser(getDocument()));
			InputSource is = new InputSource(inputStream);
			is.setEncoding("UTF-8");
			// DocumentsParser fills the document as events arrive, so a failure midway leaves it
			// partly built.
			parser.parse(is, handler);
			
		} catch (Exception e1) {
			e1.printStackTrace();
			System.out.println("读取失败");
		}
		// The input is closed after parsing even when the caller supplied it.
		close();
		return 0;
	}


	/**
	 * 关闭文件输入流
	 */
	public void close() {
		try{
			if(inputStream!=null){
				inputStream.close();
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
		
	}

}
