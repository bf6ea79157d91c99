package ralleza.office.dom.text;

import java.awt.geom.GeneralPath;

/**
 * A clip area resource: its path, and whether it is visible and filled.
 */
public class TableCell extends Element {
	/**
	 * The path stays null until set. Both flags start false.
	 */
	private GeneralPath clipPath;
	private boolean visible;
	private boolean filled;

	public GeneralPath getClipPath() {
		return clipPath;
	}

	public void setClipPath(GeneralPath clipPath) {
		this.clipPath = clipPath;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isFilled() {
		return filled;
	}

	public void setFilled(boolean filled) {
		this.filled = filled;
	}
}
