package ralleza.office.dom.text;

import ralleza.core.BaseObject;

/**
 * A composite graphic unit resource: its size, the resource, thumbnail and substitution it names, and the layers (sections) of its content.
 */
public class CompositeGraphicUnit extends BaseObject {
	private int width;
	private float height;
	private java.lang.String resource;
	private java.lang.String thumbnail;
	private java.lang.String substitution;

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

	public java.lang.String getResource() {
		return resource;
	}

	public void setResource(java.lang.String resource) {
		this.resource = resource;
	}

	public java.lang.String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(java.lang.String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public java.lang.String getSubstitution() {
		return substitution;
	}

	public void setSubstitution(java.lang.String substitution) {
		this.substitution = substitution;
	}
	private final java.util.List<Object> sections = new java.util.ArrayList<Object>();

	public void addSection(Object section) {
		if (section != null) {
			sections.add(section);
		}
	}

	public java.util.List<Object> getSections() {
		return sections;
	}
}
