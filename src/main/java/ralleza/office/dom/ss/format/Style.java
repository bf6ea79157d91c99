/*
 * Serializable bean for a style entry: index, name and path, visible, locked and fixed flags, a
 * float scale and two Color2 values. Fields start at Java defaults, so the flags read false, the
 * scale reads 0 and the references read null until their setters run.
 */
package ralleza.office.dom.ss.format;

import ralleza.office.graphics.Color2;

import java.io.Serializable;

public class Style implements Serializable {
	private static final long serialVersionUID = -3327615267031153580L;

	private int index;
	private String name;
	private String path;
	private boolean visible;
	private boolean locked;
	private boolean fixed;
	private float scale;
	/**
	 * Both Color2 fields are stored and returned by reference, not copied.
	 */
	private Color2 image;
	private Color2 mask;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public Color2 getImage() {
		return image;
	}

	public void setImage(Color2 image) {
		this.image = image;
	}

	public Color2 getMask() {
		return mask;
	}

	public void setMask(Color2 mask) {
		this.mask = mask;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}
}
