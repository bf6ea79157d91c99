/*
 * Draws one embedded image shape onto a PDF content stream at the shape's bounds. The matrix comes
 * from a copy of the shape's own transform or, if it has none, from a scale to the shape's width
 * and height. It is then scaled by dpiRatio, and its translation is replaced with the bounds' left
 * edge and the bottom edge measured up from the page foot. The image is read from its path on
 * disk. If nothing exists there, it is extracted from the page document's data package into a
 * temporary file that is deleted after drawing.
 */
package ralleza.office.io.edf.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import ralleza.defs.IRectangle;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.io.OpcPackage;
import ralleza.office.util.RallezaPaths;
import ralleza.util.FileTool;
import office.dom.edf.EmbeddedImageShape;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class ImagePdfWriter extends PageBoundBase {

	private EmbeddedImageShape image;
	
	public ImagePdfWriter(EmbeddedImageShape image) {
		this.image = image;
	}


	public void writeToPdf(Document document, PdfWriter pdfWriter) throws MalformedURLException, IOException, DocumentException {
		writeImage(document, pdfWriter.getDirectContent());
	}
	public void writeImage(Document document, PdfContentByte pcb) throws MalformedURLException, IOException, DocumentException {
		
		float pr = dpiRatio;
		
		IRectangle bounds = image.getBounds();
		
		AffineTransform af = null;
		if (image.getProperties().getTransform() != null) {
			// Cloning keeps the concatenate below from changing the shape's stored transform.
			af = (AffineTransform) image.getProperties().getTransform().clone();
		}

		if (af == null) {
			af = AffineTransform.getScaleInstance(image.getWidth(), image.getHeight());
		}
		
		double[] trans = new double[6];
		// concatenate multiplies on the right, so scale(40,20) followed by scale(2,2) gives a
		// matrix of 80,0,0,40; the image is added with a unit matrix and fills that box.
		af.concatenate(AffineTransform.getScaleInstance(pr, pr));
		af.getMatrix(trans);
		
		//设置原点
		trans[4] = bounds.getX() * pr;
		// PDF's y axis grows upward, so the bottom edge is flipped against the content height, for
		// example (297 - 50) * 2 = 494.
		trans[5] = (getPage().getContentHeight() - bounds.getBottom()) * pr;
		
		// The state is restored on both the early return and the normal path, so the transform
		// never leaks into later drawing.
		pcb.saveState();
		pcb.transform(new com.itextpdf.awt.geom.AffineTransform(trans));
		
		EmbedImage embedImage = image.getImage();
		if (embedImage == null) {
			pcb.restoreState();
			return;
		}
		
		String entryName = embedImage.getPath();
		File imgFile = new File(entryName);
		boolean tmpFile = false;
		// The package is consulted only when the path does not exist as a file.
		if (!imgFile.exists()) { 
			OpcPackage ofd = getPage().getDocument().getDataPackage();
			if (ofd != null) {
				InputStream in = ofd.readEntry(entryName);
				imgFile = RallezaPaths.createTempFileInCategory("edf", image.getImage().getExtension());
				FileTool.saveTo(in, imgFile);
				in.close();
				tmpFile = true;
			}
		}
		
		pcb.addImage(Image.getInstance(imgFile.getAbsolutePath()), 1f, 0f, 0f, 1f, 0f, 0f);
		
		// Only an extracted temporary file is deleted; a file that already existed on disk is left
		// in place.
		if (tmpFile) FileTool.delete(imgFile);
		pcb.restoreState();
	}
}
