/*
 * Reads one XML document with UofRootHandler into a new FormDocument. It then converts embedded
 * images that have no decoded image or a negative width into BMP files through JEMFConverter. The
 * input comes from a path, a stream from the caller, or the first ZIP entry of positive size. load
 * parses it, converts the images, closes the stream and returns 0 whether or not parsing
 * succeeded.
 */
package ralleza.office.io.persist;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.uof.UofRootHandler;
import ralleza.office.jni.JEMFConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * XML文档转换器
 **/
public class ZipXmlLoader extends ResourceBitmapBase {
	
	/**
	 * 转换器所读取的输入流
	 */
	private InputStream inputStream=null;
	
	/**
	 * 根据路径构造文档转换器
	 * @param path 目标路径，不能为null
	 * @throws IOException 失败抛出IOException
	 */
	public ZipXmlLoader(String path) throws IOException{
		// The input stream is opened from the given path.
		this.inputStream = new FileInputStream(path);
		setDocument(new FormDocument());
	}

	/**
	 * 根据流构造文档转换器
	 * @param streams 目标流，不能为null
	 * @throws IOException 失败抛出IOException
	 */
	public ZipXmlLoader(InputStream streams) throws IOException{
		this.inputStream = streams;
		setDocument(new FormDocument());
	}

	/**
	 * 根据zip文件构造文档转换器，读取其中第一个非空条目
	 * @param zipFile 目标zip文件，不能为null
	 * @throws IOException 打开失败抛出IOException
	 */
	public ZipXmlLoader(File zipFile) throws IOException {
		// There is no fallback to reading the plain file: a file that is not a ZIP makes ZipFile
		// throw and the constructor fail. If no entry has a positive size, inputStream stays null.
		ZipFile zis = new ZipFile(zipFile);
		Enumeration e = zis.entries();
		ZipEntry ze = null;		
		while(e.hasMoreElements()){
			ze = (ZipEntry) e.nextElement();
			if(ze!=null &&ze.getSize()>0){
				inputStream=zis.getInputStream(ze);
				break;
			}
		}
		setDocument(new FormDocument());
	}

	/**
	 * 加载文档
	 */
	public int load() {
		try {		
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			DelegatingSaxHandler handler = new DelegatingSaxHandler(new UofRootHandler(
					getDocument()));
			InputSource is = new InputSource(inputStream);
			is.setEncoding("UTF-8");
			parser.parse(is, handler);
		} catch (Exception e1) {
			// A parse failure is only printed; image conversion still runs on whatever the handler
			// added before the failure.
			e1.printStackTrace();
			System.out.println("读取失败");
		}
		// 转换图像
		List<EmbedImage> ims = getDocument().getResourceContainer(EmbedImage.class).getImages();
		if(ims != null){
			for(int i = 0; i < ims.size(); i++){
				EmbedImage image = ims.get(i);
				// Same conversion rule as UofDocumentLoader: missing image or negative getImageWidth.
				if(image.getImage() == null || image.getImageWidth() < 0){
					String tmp = image.getPath();
					if(!image.isSupportedFormat()){
						// For example, an unsupported a.wmf becomes a.wmf.bmp, and the source file
						// is deleted once conversion succeeds. The format is set to bmp for every
						// image that meets the condition.
						String newPath = tmp + ".bmp";
						if(!JEMFConverter.getInstance().convert2BMP(
								tmp, newPath)){
							tmp = null;
						}else{
							File f = new File(tmp);
							f.delete();
							tmp = newPath;
						}
					}
					image.setFormat("bmp");
					image.setSourceFormat(null);
					image.setPath(tmp);
				}
			}
		}
		// The stream is closed here even when the caller supplied it.
		close();
		return 0;
	}
	
	/**
	 * 关闭输入流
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
