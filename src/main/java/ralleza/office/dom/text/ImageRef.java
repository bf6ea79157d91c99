package ralleza.office.dom.text;

import ralleza.office.dom.uof.EmbedImage;

/**
 * A reference to an image of the package, with its hyperlinks; its size is the image's size.
 */
public class ImageRef extends Element {
	private EmbedImage image;

	public EmbedImage getImage() {
		return image;
	}

	public void setImage(EmbedImage image) {
		this.image = image;
	}
	/** The name is the identifier. */
	public void setName(String name) {
		setIdentifier(name);
	}

	private final java.util.List<Object> hyperlinks = new java.util.ArrayList<Object>();

	/** The hyperlinks of this resource. */
	public java.util.List<Object> getHyperlinks() {
		// This returns the live list. Callers add hyperlinks through it.
		return hyperlinks;
	}

	/** The image's width in pixels, 0 without an image. */
	public int getWidth() {
		// The size comes from the image each time it is read. Without an image, both width and
		// height are 0.
		return image == null ? 0 : image.getImageWidth();
	}

	public int getHeight() {
		return image == null ? 0 : image.getImageHeight();
	}
}
