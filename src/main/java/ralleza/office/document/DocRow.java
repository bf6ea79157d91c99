package ralleza.office.document;

/** A table row of a parsed document: its cells, and the row format. */
public class DocRow extends ContainerNode {
	private RowFormat attributes = new RowFormat();

	DocRow() {
	}

	void setAttributes(RowFormat f) {
		if (f != null) {
			// The row keeps its own copy, so later changes to f do not reach it. A null keeps the
			// current format.
			attributes = (RowFormat) f.clone();
		}
	}

	public RowFormat getAttributes() {
		return attributes;
	}

	public RowFormat getRowProperties() {
		return attributes;
	}
}
