package ralleza.office.dom;

public interface Stamp 
{

	public boolean isActive();

	/**
	 * Compares this stamp with another one.
	 */
	public boolean isNewerThan(final ralleza.office.dom.Stamp another);

	public void setActive(boolean active);

	public void setValue(final long value);

	public Stamp copy();

	public long getValue();

	/**
	 * Whether the stamp belongs to what ends at it rather than to what starts at it; stamps are
	 * forward unless they say otherwise.
	 */
	public default boolean isBackward() {
		return false;
	}

	/** The position the stamp marks: its value. */
	public default long getOffset() {
		return getValue();
	}

	@Override
	public java.lang.String toString();

}
