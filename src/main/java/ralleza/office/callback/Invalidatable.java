package ralleza.office.callback;

/**
 * Told when what it shows is out of date (an image finished loading, a part changed), so it
 * repaints. The other names of this interface (paint, render, view and common Invalidatable) are
 * its super-interfaces, so an Invalidatable of this name can be handed to any of them.
 */
public interface Invalidatable extends ralleza.office.paint.Invalidatable, ralleza.office.render.Invalidatable,
		ralleza.office.view.Invalidatable, ralleza.office.common.Invalidatable {
	/**
	 * Redeclared here, so an implementation writes one invalidate that serves every
	 * super-interface.
	 */
	public void invalidate();
}
