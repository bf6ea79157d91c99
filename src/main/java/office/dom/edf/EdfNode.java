package office.dom.edf;

import ralleza.defs.IRectangle;
import ralleza.office.callback.Invalidatable;
import ralleza.office.dom.Stamp;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.graphics.GraphicsContext;

/**
 * Common contract for EDF document nodes: identity, timestamps, z-order, page and document links,
 * bounds conversion, hit testing and painting.
 */
public interface EdfNode extends DocumentNode {
	String getId();
	long getObjectId();
	long getCreateTime();
	long getModifyTime();
	int getZOrder();
	String getTitle();
	EDFDocument getEdfDocument();
	EDFPage getPage();

	boolean isLeaf();
	void setZoom(double zoom);

	IRectangle toBounds(Stamp stamp);
	Stamp fromBounds(IRectangle bounds);
	int hitTestPoint(float x, float y);

	void paint(GraphicsContext gc, IRectangle dirtyRect);
	void paintWithOptions(GraphicsContext gc, IRectangle dirtyRect, Invalidatable callback);
}
