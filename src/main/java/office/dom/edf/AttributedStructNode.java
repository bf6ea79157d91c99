package office.dom.edf;

/**
 * Struct node with label, value, visibility and selection state
 */
public abstract class AttributedStructNode extends StructNode {
	private String label;

	private String value;

	private boolean visible = true;

	private boolean selected = false;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @return selected
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Intentionally empty: these nodes keep no scale-dependent state of their own, so setZoom only
	 * reaches their children.
	 */
	@Override
	public void applyScale(double scale) {

	}

}
