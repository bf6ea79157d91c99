/*
 * Loads a UOF package stored as a ZIP into a FormDocument and converts its embedded images. Each
 * constructor opens the package through ZipFileDataPackage and wraps it in a new FormDocument.
 * load then parses the package's XML parts one after another with one SAX parser, each part
 * through its own handler writing into that shared document. Finally it turns images that could
 * not be decoded into BMP files. A failure while parsing is recorded in loadStatus and reported as
 * -1.
 */
package ralleza.office.io.persist;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.PartNames;
import ralleza.office.io.ZipFileDataPackage;
import ralleza.office.io.form2.FormDocumentElement;
import ralleza.office.io.uof2.GraphicsSetHandler;
import ralleza.office.io.uof2.HyperlinkSetHandler;
import ralleza.office.io.uof2.MetadataHandler;
import ralleza.office.io.uof2.ObjectSetHandler;
import ralleza.office.io.uof2.Rules;
import ralleza.office.io.uof2.StylesXml;
import ralleza.office.jni.JEMFConverter;
import ralleza.office.util.RallezaPaths;
import ralleza.util.FileTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * UOF文档转换器
 * 
 */
public class UofDocumentLoader extends ResourceBitmapBase implements PartNames {

	/**
	 * 装载文档时的状态
	 */
	private String loadStatus = "success";

	/**
	 * 根据路径构造UOF文档转换器
	 * @param path 目标文档路径,不能为null
	 * @throws IOException 打开失败抛出IOException
	 */
	public UofDocumentLoader(String path) throws IOException {
		this(new File(path));
	}

	/**
	 * 根据文件构造UOF文档转换器
	 * @param file 目标文件,不能为null
	 * @throws IOException 打开失败抛出IOException
	 */
	public UofDocumentLoader(File file) throws IOException {
		// The package is opened by absolute path, so a relative file resolves against the working
		// directory.
		ZipFileDataPackage dp = new ZipFileDataPackage(file.getAbsolutePath());
		setDocument(new FormDocument(dp));
	}

	/**
	 * 根据输入流构造UOF文档转换器
	 * @param stream 目标输入流,不能为null
	 * @throws IOException 写入临时文件失败抛出IOException
	 */
	public UofDocumentLoader(InputStream stream) throws IOException {
		// The stream is copied to a temporary .uod file under RallezaPaths.fmDir because the package
		// is read from a file path.
		final File tmp = File.createTempFile("tmp", ".uod",
				new File(RallezaPaths.fmDir));
		// The whole stream is copied into the temporary file first, and only then is the package
		// opened from that file's path.
		FileTool.saveTo(stream, tmp);
		ZipFileDataPackage dp = new ZipFileDataPackage(tmp.getAbsolutePath());
		setDocument(new FormDocument(dp));
	}

	/**
	 * 加载文档
	 * @return 成功返回0，失败返回-1
	 */
	public int load() {
		try{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// External general and parameter entities are switched off, so the parser does not
			// fetch entity content from outside the part being parsed.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// One parser is reused for every part; each parse finishes before the next one starts.
			SAXParser parser = factory.newSAXParser();
			DelegatingSaxHandler handler = new DelegatingSaxHandler(
					new ObjectSetHandler(getDocument()));

			OpcPackage dp = getDocument().getDataPackage();
			// Parts are parsed in a fixed order: objectdata, graphics, styles, meta, hyperlinks,
			// rules and finally content. A part for which readEntry returns null is skipped
			// without error.
			InputStream in = dp.readEntry("objectdata.xml");
			if(in != null){
				InputSource is = new InputSource(in);
				// Setting UTF-8 on the InputSource makes the parser use it rather than detecting
				// the encoding from the part itself.
				is.setEncoding("UTF-8");
				parser.parse(is, handler);
			}

			handler = new DelegatingSaxHandler(new GraphicsSetHandler(
					getDocument()));
			in = dp.readEntry("graphics.xml");
			if(in != null){
				InputSource is = new InputSource(in);
				is.setEncoding("UTF-8");
				parser.parse(is, handler);
			}

			handler = new DelegatingSaxHandler(new StylesXml(
					getDocument()));
			in = dp.readEntry("styles.xml");
			if(in != null){
				InputSource is = new InputSource(in);
				is.setEncoding("UTF-8");
				parser.parse(is, handler);
			}

			handler = new DelegatingSaxHandler(new MetadataHandler(
					getDocument()));
			in = dp.readEntry("_meta/meta.xml");
			if(in != null){
				InputSource is = new InputSource(in);
				is.setEncoding("UTF-8");
				parser.parse(is, handler);
			}

			handler = new DelegatingSaxHandler(new HyperlinkSetHandler(
					getDocument()));
			in = dp.readEntry("hyperlinks.xml");
			if(in != null){
				InputSource is = new InputSource(in);
				is.setEncoding("UTF-8");
				parser.parse(is, handler);
			}

			handler = new DelegatingSaxHandler(new Rules(
					getDocument()));
			in = dp.readEntry("rules.xml");
			if(in != null){
				InputSource is = new InputSource(in);
				is.setEncoding("UTF-8");
				parser.parse(is, handler);
			}

			handler = new DelegatingSaxHandler(
					new FormDocumentElement(getDocument()));
			in = dp.readEntry("content.xml");
			if(in != null){
				InputSource is = new InputSource(in);
				is.setEncoding("UTF-8");
				parser.parse(is, handler);
			}			
		}catch (Exception e) {
			e.printStackTrace();
			// Any exception from any part stops loading at that point. The document is left partly
			// filled, image conversion is skipped and -1 is returned.
			loadStatus="该文档的主入口文件不是一个有效的XML："+e.getMessage();
			System.err.println(loadStatus);
			return -1;
		}
		
		// 转换图像
		List<EmbedImage> ims = getDocument().getResourceContainer(EmbedImage.class).getImages();
		if(ims != null){
			for(int i = 0; i < ims.size(); i++){
				EmbedImage image = ims.get(i);
				// Images that have no decoded image, or a negative getImageWidth, are converted.
				if(image.getImage() == null || image.getImageWidth() < 0){
					String tmp = image.getPath();
					if(!image.isSupportedFormat()){
						// An unsupported img/a.emf becomes img/a.emf.bmp and the original is
						// deleted on success. The format is set to bmp for every image meeting the
						// condition, including those that needed no conversion.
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
		// 0 is returned once parsing has succeeded, whatever happened during image conversion.
		return 0;
	}

	public void close() {
	}
}
