/*
 * Converts rectangles and transforms between the ralleza.defs types and Java 2D.
 */
package ralleza.util;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import ralleza.defs.IRectangle;
import ralleza.defs.Matrix;

/**
 * 本地几何类型与AWT几何类型之间的转换
 */
public class AWTTools {

	public static Rectangle2D getRectangle2D(IRectangle r) {
		return new Rectangle2D.Float(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	/**
	 * 矩阵 [a b 0; c d 0; e f 1] 对应的仿射变换
	 */
	public static AffineTransform createAffineTransform(Matrix m) {
		// Row 0 supplies scaleX and shearY, row 1 shearX and scaleY, and row 2 the translation;
		// column 2 is never read.
		return new AffineTransform(m.getValue(0, 0), m.getValue(0, 1), m.getValue(1, 0), m.getValue(1, 1),
				m.getValue(2, 0), m.getValue(2, 1));
	}

	public static Matrix createMatrix(AffineTransform t) {
		// Sets the same six cells that createAffineTransform reads, narrowing each double to
		// float.
		Matrix m = new Matrix();
		m.setValue(0, 0, (float) t.getScaleX());
		m.setValue(0, 1, (float) t.getShearY());
		m.setValue(1, 0, (float) t.getShearX());
		m.setValue(1, 1, (float) t.getScaleY());
		m.setValue(2, 0, (float) t.getTranslateX());
		m.setValue(2, 1, (float) t.getTranslateY());
		return m;
	}
}
