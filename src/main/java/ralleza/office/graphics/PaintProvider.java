package ralleza.office.graphics;

import ralleza.office.DocumentApi;

import java.awt.Paint;

/**
 * The interface indicates that an object, a shape for example, has a paint. This paint is aways be filled with a area like
 * a close path shape, a ellpise, path, etc.
 */
public interface PaintProvider extends DocumentApi.AttributeEditor{
	
	/**
	 * Retrieves this PaintProvider's Paint.
	 */
	public Paint getPaint();
	/**
	 * Retrieves a Paint instance with the specified position factor.
	 */
	public Paint getPaintAt(float factor);
}
