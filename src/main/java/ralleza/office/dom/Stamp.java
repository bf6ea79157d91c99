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

	@Override
	public java.lang.String toString();

}
