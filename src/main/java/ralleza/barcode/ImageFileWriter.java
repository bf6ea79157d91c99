/*
 * Saves a PaintableImage to a file as GIF, JPEG or PNG. All the work happens in the constructor,
 * which leaves its outcome in the public saved flag. Each format method paints the source into a
 * new image of the source's size, deletes any file already at the path, and writes the image with
 * ImageIO.
 */
package ralleza.barcode;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

public class ImageFileWriter {

	private String path;
	private String format;
	private PaintableImage source;
	/**
	 * True only when the format matched and the write finished without any exception.
	 */
	public boolean saved;

	public ImageFileWriter(PaintableImage source, String imageFormat, String path) {

		this.format = imageFormat;
		this.path = path;
		this.source = source;

		this.saved = writeImage();
	}

	private boolean writeImage() {
		// The match ignores case, so png and Png both select PNG, and any other name saves
		// nothing.
		if (this.format.toUpperCase().compareTo("GIF") == 0) {
			return writeGif();
		}
		if (this.format.toUpperCase().compareTo("JPEG") == 0) {
			return writeJpeg();
		}
		if (this.format.toUpperCase().compareTo("PNG") == 0) {
			return writePng();
		}
		return false;
	}

	private boolean writePng() {

		try {
			BufferedImage image = new BufferedImage(source.getWidth(),
					source.getHeight(), BufferedImage.TYPE_BYTE_INDEXED);
			Graphics2D graphics = image.createGraphics();
			source.paintImage(graphics);
			File file = new File(this.path);
			file.delete();
			FileOutputStream stream = new FileOutputStream(file);
			ImageIO.write(image, "png", stream);
			stream.flush();
			stream.close();
		} catch (java.lang.Exception e) {
			// Any exception, including one thrown while painting or opening the file, is turned
			// into false.
			return false;
		}

		return true;
	}

	private boolean writeGif() {
		try {
			BufferedImage image = new BufferedImage(source.getWidth(),
					source.getHeight(), BufferedImage.TYPE_BYTE_INDEXED);
			Graphics2D graphics = image.createGraphics();
			source.paintImage(graphics);
			File file = new File(this.path);
			file.delete();
			FileOutputStream stream = new FileOutputStream(file);
			ImageIO.write(image, "gif", stream);
			stream.flush();
			stream.close();
		} catch (java.lang.Exception e) {
			return false;
		}

		return true;
	}

	private boolean writeJpeg() {
		try {
			BufferedImage image = new BufferedImage(source.getWidth(),
					source.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics = image.createGraphics();
			source.paintImage(graphics);
			File file = new File(this.path);
			file.delete();
			FileOutputStream stream = new FileOutputStream(file);
			ImageIO.write(image, "jpeg", stream);
			stream.flush();
			stream.close();
		} catch (java.lang.Exception e) {
			return false;
		}

		return true;
	}
}
