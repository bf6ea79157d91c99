/*
 * Extends the node contract for drawn shapes with size and position setters, bounds, an
 * ObjectProperties view, an affine transform and a list of hyperlinks; IDENTITY_TRANSFORM is one
 * instance shared by every implementation.
 */
package office.dom.edf;

import ralleza.defs.IRectangle;

import java.awt.geom.AffineTransform;
import java.util.List;

public interface EdfShape extends EdfNode {
	AffineTransform IDENTITY_TRANSFORM = new AffineTransform();

	float getShapeHeight();
	void setHeight(float height);

	float getShapeWidth();
	void setWidth(float width);

	float getWidth();
	void setX(float x);

	float getHeight();
	void setY(float y);

	IRectangle getBounds();
	ObjectProperties getProperties();

	AffineTransform getTransform();
	/**
	 * Links of a shape, added with addLink.
	 */
	List<Hyperlink> getLinks();
	void addLink(Hyperlink link);
}
