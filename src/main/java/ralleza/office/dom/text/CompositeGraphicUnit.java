/*
 * Holds a composite graphic unit's size, three text references and a list of content sections, on
 * top of the Border type, which has no behaviour of its own.
 */
package ralleza.office.dom.text;


/**
 * A composite graphic unit resource: its size, the resource, thumbnail and substitution it names, and the layers (sections) of its content.
 */
public class CompositeGraphicUnit extends Border {
	/**
	 * Width is an int while height is a float, so width cannot hold a fraction.
	 */
	private int width;
	private float height;
	private String resource;
	private String thumbnail;
	private String substitution;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getSubstitution() {
		return substitution;
	}

	public void setSubstitution(String substitution) {
		this.substitution = substitution;
	}
	private final java.util.List<Object> sections = new java.util.ArrayList<Object>();

	public void addSection(Object section) {
		// Null sections are skipped; any other object is accepted because the list is untyped.
		if (section != null) {
			sections.add(section);
		}
	}
}
