package ralleza.office.dom.text;

import ralleza.core.BaseObject;
import ralleza.office.dom.uof.EmbedImage;

/**
 * An image resource of a document's content: its name, the path of the image in the package, and the image.
 */
public class SectionProperties extends BaseObject {
	/**
	 * The path and the image are set separately, and nothing here keeps them consistent.
	 */
	private String path;
	private EmbedImage image;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public EmbedImage getImage() {
		return image;
	}

	public void setImage(EmbedImage image) {
		this.image = image;
	}
	/** The name is the identifier. */
	public void setName(String name) {
		// Setting the name sets the identifier, which is how this resource is found.
		setIdentifier(name);
	}

}
