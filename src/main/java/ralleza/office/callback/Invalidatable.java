package ralleza.office.callback;

/**
 * Told when what it shows is out of date (an image finished loading, a part changed), so it
 * repaints.
 */
public interface Invalidatable {
	public void invalidate();
}
