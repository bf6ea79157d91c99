package ralleza.office.dom.text;


/**
 * An image element: the referenced image, its size and its hyperlinks.
 */
public class ImageElement extends Element {
	/**
	 * Width and height are this element's own size. They are set separately and do not follow
	 * imageRef's size.
	 */
	private ImageRef imageRef;
	private float width;
	private float height;

	private int posX;

	public void setPosX(int posX) {
		this.posX = posX;
	}

	private int posY;

	public void setPosY(int posY) {
		this.posY = posY;
	}

	public ImageRef getImageRef() {
		return imageRef;
	}

	public void setImageRef(ImageRef imageRef) {
		this.imageRef = imageRef;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}
	/** The name is the identifier. */
	public void setName(String name) {
		setIdentifier(name);
	}

	private final java.util.List<Object> hyperlinks = new java.util.ArrayList<Object>();

	/** The hyperlinks of this resource. */
	public java.util.List<Object> getHyperlinks() {
		// This returns the live list, not a copy. Callers add hyperlinks through it.
		return hyperlinks;
	}
}
