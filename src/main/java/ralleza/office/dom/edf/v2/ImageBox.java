/*
 * Turns an element's value into an embedded image shape. refreshContent copies the boundary, print
 * flag, background and visibility into a new EmbeddedImageShape and loads the image. The value is
 * read as Base64 data, or, when the encoding is "URI", as a path or web address. The shape is then
 * placed in a fresh content container. Loading needs the document through the attached node, and
 * any failure is logged and leaves the shape without an image.
 */
package ralleza.office.dom.edf.v2;

import office.dom.edf.EdfContainer2;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.ObjectProperties;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.UofDocument;
import ralleza.util.Base64;

import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ImageBox extends Element2 {
	protected static final Log log = LogFactory.getLog(ImageBox.class);
	public static final String TYPE_NAME = "ImageBox";
	//图片编码方式，默认Base64,实际编码字符串,当encoding==URI时，内容为图片的http路径或本地路径
	private String encoding = "Base64";
	private String imageSource;
	public String getEncoding() {
		return encoding;
	}
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	public String getImageSource() {
		return imageSource;
	}
	public void setImageSource(String imageSource) {
		this.imageSource = imageSource;
	}
	@Override
	public void refreshContent() {
		EmbeddedImageShape shape = new EmbeddedImageShape();
		shape.setX(this.getBoundary().getX());
		shape.setY(this.getBoundary().getY());
		shape.setWidth(this.getBoundary().getWidth());
		shape.setHeight(this.getBoundary().getHeight());
		// The transform scales by the box's width and height, for example 200 by 400 for a 200x400
		// box.
		shape.getProperties().setTransform(AffineTransform.getScaleInstance(
			this.getBoundary().getWidth(),
			this.getBoundary().getHeight()));
		ObjectProperties properties = shape.getProperties();
		properties.setFlagFour(this.isPrintable());
		properties.setFillStyle(this.getBackgroundColor());
		// Visibility is only written for a hidden box, so a visible box keeps the shape's default.
		if(!this.isVisible()){
			properties.setVisibility((byte) 1);
		}
		Object value = this.getValue();
		EmbedImage image = this.loadImage(value);
		if(image!=null){
			shape.setImage(image);
		}
		if(log.isTraceEnabled()){
			log.trace(this.getTypeName()+" 刷新为 "+value);
		}
		// Each refresh replaces the container, so earlier shapes are dropped rather than added to.
		this.content = new EdfContainer2();
		this.content.appendChild((DocumentNode) shape);
	}
	private EmbedImage loadImage(Object value) {
		if(value==null){
        	return null;
        }
		UofDocument doc = this.getDocument();
		// Only a String value is loaded; any other type gives null and the shape has no image.
		if (value instanceof String) {
			String imagePath = value.toString();
			if(imagePath.trim().length()==0){
				return null;
			}
			// Any encoding other than "URI", in any letter case, is decoded as Base64.
			if (!"URI".equalsIgnoreCase(getEncoding())) {
				try {
					byte[] b = Base64.decodeFast(imagePath);
					if(b==null || b.length==0){
						return null;
					}
					return doc.getEmbedImageByStream(new ByteArrayInputStream(b));
				} catch (Exception e) {
					log.error(e.getMessage(),e);
					return null;
				}
			} else {
				//path模式
				File tempFile = null;
				try {
					// The temporary file is made for both URI branches but is only written by
					// downloadImage; the finally block deletes it after the image has been read.
					tempFile = File.createTempFile("imge_", ".png");
					if (imagePath.contains("http")) {
						return downloadImage(imagePath, tempFile);
					} else {
						return doc.getEmbedImageByPath(new File(imagePath));
					}
				} catch (Exception e) {
					// The error is logged and the method falls through to return null.
					log.error("生成图片失败！");
				} finally {
					if (tempFile.exists())
						tempFile.delete();
				}
			}
		}
		return null;
	}
	public EmbedImage downloadImage(String picUrl,File tempFile) throws Exception{
		URL url = new URL(picUrl);
		URLConnection conn = url.openConnection();
		InputStream stream = conn.getInputStream();
		byte[] data = readStream(stream);
		FileOutputStream fs = new FileOutputStream(tempFile);
		fs.write(data);
		fs.close();
		// The image is read from the temporary file here, before loadImage's finally block deletes
		// it.
		return getDocument().getEmbedImageByPath(tempFile);
	}
 
	/**
	 * Reads in 1024-byte chunks until read returns -1, closes the input and returns every byte
	 * read.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}
	
	@Override
	public String getTypeName() {
		return TYPE_NAME;
	}

}
