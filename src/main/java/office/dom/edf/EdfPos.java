package office.dom.edf;

import ralleza.office.dom.Stamp;

/**
 * A position in a fixed-layout document: the value is a position counted over the document's
 * nodes (or a key of page, layer and element bits), and the active flag tells whether the caret
 * stands after the character at that position rather than before it.
 */
public class EdfPos implements Stamp {

	private long value;

	private boolean active;

	public EdfPos() {
	}

	public EdfPos(long value, boolean active) {
		this.value = value;
		this.active = active;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public long getValue() {
		return value;
	}

	@Override
	public void setValue(long value) {
		this.value = value;
	}

	/**
	 * A later position is newer; at the same position, the one after the character is.
	 */
	@Override
	public boolean isNewerThan(Stamp another) {
		if (value != another.getValue()) {
			return value > another.getValue();
		}
		// With equal values and equal flags, this is false both ways, so neither stamp is newer
		// than the other.
		return active && !another.isActive();
	}

	@Override
	public Stamp copy() {
		// The copy is a new object, so setting its value or flag leaves this one unchanged.
		return new EdfPos(value, active);
	}

	@Override
	public String toString() {
		return "EdfPos(" + value + "," + active + ")";
	}
}
