/*
 * Stand-in for the native jemfconverter library, which is not available: renders an EMF file
 * with the freehep EMF renderer on white and writes the picture as BMP or GIF. WMF files are not
 * rendered (the conversion reports failure).
 */
package ralleza.office.jni;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.freehep.graphicsio.emf.EMFInputStream;
import org.freehep.graphicsio.emf.EMFRenderer;

public final class NativeEmfConverter {
	private NativeEmfConverter() {
	}

	/**
	 * @param format "bmp" or "gif"
	 * @return whether the picture was written
	 */
	public static boolean convert(String mediumFilePath, String objectFilePath, String format) {
		try (InputStream in = new FileInputStream(mediumFilePath)) {
			EMFRenderer renderer = new EMFRenderer(new EMFInputStream(in, EMFInputStream.DEFAULT_VERSION));
			Dimension size = renderer.getSize();
			int w = Math.max(1, size.width), h = Math.max(1, size.height);
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, w, h);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			renderer.paint(g);
			g.dispose();
			return ImageIO.write(img, format, new File(objectFilePath));
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}
}
