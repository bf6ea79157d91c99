package office.dom.edf;

import ralleza.defs.IRectangle;
import ralleza.office.callback.Invalidatable;
import ralleza.office.dom.Stamp;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.graphics.GraphicsContext;

/**
 * Common contract for EDF document nodes: identity, position span, page and document links,
 * bounds conversion, hit testing and painting.
 */
public interface EdfNode extends DocumentNode {
	String getName();
	int getLevel();
	String getIdentifier();

	/** The identifier. */
	default String getId() {
		return getIdentifier();
	}
	long getStartPosition();
	long getEndPosition();
	long getLength();
	EDFDocument getEdfDocument();
	EDFPage getReference();

	/** The page that holds this node, the same as getReference. */
	default EDFPage getPage() {
		return getReference();
	}

	boolean isLeaf();
	void setZoom(double zoom);

	IRectangle toBounds(Stamp stamp);
	Stamp fromBounds(IRectangle bounds);
	int hitTestPoint(float x, float y);

	void paint(GraphicsContext gc, IRectangle dirtyRect);
	void paintWithOptions(GraphicsContext gc, IRectangle dirtyRect, Invalidatable callback);
}
