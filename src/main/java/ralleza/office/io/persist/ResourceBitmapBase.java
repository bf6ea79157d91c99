/*
 * Holds the FormDocument that the loaders fill and converts its embedded images whose width is
 * negative. Images in a format reported as unsupported become BMP files through JEMFConverter.
 */
package ralleza.office.io.persist;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.jni.JEMFConverter;

import java.io.File;
import java.util.List;

/**
 * 资源管理的基类
 *
 */
public abstract class ResourceBitmapBase{	

	/**
	 * FormDocument
	 */
	private FormDocument document;

	public FormDocument getDocument() {
		return document;
	}

	public void setDocument(FormDocument document) {
		this.document = document;
	}
	
	/**
	 * 转换非BMP的图像资源
	 */
	public void convertBitmaps(){
		// Works on the stored document and does nothing if setDocument has not been called.
		convertBitmaps(getDocument());
	}	
	
	/**
	 * 转换非BMP的图像资源
	 */
	public void convertBitmaps(FormDocument document){
		if (document == null) {
			return;
		}
		List<EmbedImage> ims = document
				.getResourceContainer(EmbedImage.class).getImages();
		if (ims != null) {
			for (int i = 0; i < ims.size(); i++) {
				EmbedImage image = ims.get(i);
				// Only images with a negative getImageWidth are processed.
				if (image.getImageWidth() < 0) {
					String tmp = image.getPath();
					if (!image.isSupportedFormat()) {
						// The BMP is written next to its source, for example img/a.wmf becomes
						// img/a.wmf.bmp, and the source file is deleted once conversion succeeds.
						String newPath = tmp + ".bmp";
						if (!JEMFConverter.getInstance().convert2BMP(
								tmp, newPath)) {
							// On failed conversion tmp becomes null and that image is skipped.
							tmp = null;
							continue;
						}else {
							new File(tmp).delete();
							tmp = newPath;
						}
					}
					// The format is the last three characters of the path: pic.png gives png and
					// pic.wmf.bmp gives bmp. The path must therefore be at least three characters
					// long.
					image.setFormat(tmp.substring(tmp.length() - 3, tmp
							.length()));
					image.setSourceFormat(null);
					image.setPath(tmp);
				}
			}
		}
	}
}
