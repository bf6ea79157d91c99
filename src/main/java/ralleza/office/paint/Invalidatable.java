package ralleza.office.paint;

/**
 * Told when what it shows is out of date, under the name its callers use; the full name is
 * ralleza.office.callback.Invalidatable, which extends this one.
 */
public interface Invalidatable {
	public void invalidate();
}
