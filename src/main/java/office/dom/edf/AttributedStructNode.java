package office.dom.edf;

/**
 * Struct node with label, value, visibility and selection state
 */
public abstract class AttributedStructNode extends StructNode {
	private String label;

	private String value;

	private boolean visible = true;

	private boolean selected = false;

	/** The package entry that holds this node's part, for nodes stored as parts of their own. */
	private String entryName;

	private boolean loaded;

	private boolean modified;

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
	public String getEntryName() {
		return entryName;
	}

	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}

	/** The same location as the entry name: the part's annotation and form handlers know it by this name. */
	public String getFileLoc() {
		return entryName;
	}

	public void setFileLoc(String fileLoc) {
		this.entryName = fileLoc;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	@Override
	public void applyScale(double scale) {

	}

}
