/*
 * Reads an XML word-processing document into a WPDocument, either plain or compressed when the
 * format is "xml_wp_c". The constructors pick the input stream, and read() parses it into a DOM
 * with external entities and DTDs disabled, then lets DocReader walk the root element into the
 * document. Images are extracted before the reader closes itself, so one instance serves one read.
 */
package ralleza.office.io.wp;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.wp.reader.DocReader;
import ralleza.office.util.DebugConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 读XML格式文档
 */

public class XmlWPReader extends AbstractWPReader {

	public XmlWPReader(String fileName, String format, WPDocument document) {
		this(new File(fileName), format, document);
	}

	public XmlWPReader(InputStream is, String format, WPDocument document) {
	    // Here the format match is case-sensitive and the data is inflated as a raw zlib stream;
	    // the file constructor ignores case and reads a zip archive instead.
	    if ("xml_wp_c".equals(format)) // 先解压读入
	        this.stream = new InflaterInputStream(is);
	    else 
	        this.stream = is;
		setName(format);
		setDocument(document);
	}

	public XmlWPReader(File file, String format, WPDocument document) {
		this.file = file;
		do {
			if ("xml_wp_c".equalsIgnoreCase(format)) {
				try {
					ZipFile zf = new ZipFile(file);
					// Kept so close() can close the archive that owns the entry stream.
					zipFile = zf;
					for (Enumeration em = zf.entries(); em.hasMoreElements();) {
						ZipEntry en = (ZipEntry) em.nextElement();
				        // The first entry whose size is above zero is used, so directories, empty
				        // entries and entries of unknown size (-1) are skipped. If no entry
				        // qualifies, stream stays null and read() fails inside its try.
				        if (en.getSize() > 0) {// 取第一个非空项
				        	stream = zf.getInputStream(en);
				        	break;
				        }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {// 未压缩
				try {
					stream = new FileInputStream(file);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} while (false);

		setName(format);
		setDocument(document);
	}

	public int read() {
	    long tStart = System.currentTimeMillis();
	    getDocument().setReading(true);
		try {
			DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
			// 不加载外部实体
			fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			fact.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = fact.newDocumentBuilder();
			Document doc = builder.parse(stream);
			Element root = doc.getDocumentElement();
			new DocReader(getDocument()).writeElement(root, null);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
        if (DebugConfig.debug) { System.out.println("      "+this.getClass().getSimpleName()+"读取文件【"+(file==null?getDocument().getFilePath():file.getName())+"】耗时：【"+(System.currentTimeMillis()-tStart)+"】毫秒"); 
        }
        // Runs before close(), which clears the document.
        extractImages();
        getDocument().setReading(false);
        close();
        return 0;
	}

	@Override
	public void close() {
		setDocument(null);
		try {
            if (stream != null)
                stream.close();
            if (zipFile != null)
                zipFile.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

	}

	private File file = null;

	private InputStream stream = null;

	private ZipFile zipFile = null;
}
