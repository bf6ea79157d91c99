package ralleza.office.document;

import java.awt.image.BufferedImage;

/** A picture in the text of a parsed document, with its bounds. */
public class ImageRun extends Node2 {
	private final BufferedImage image;
	private final ImageBounds bounds;

	/**
	 * Neither argument is checked, so a null image or bounds is kept and returned as is.
	 */
	public ImageRun(BufferedImage image, ImageBounds bounds) {
		this.image = image;
		this.bounds = bounds;
	}

	public BufferedImage getImage() {
		return image;
	}

	public ImageBounds getBounds() {
		return bounds;
	}
}
