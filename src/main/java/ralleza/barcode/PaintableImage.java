/*
 * Something that reports its own pixel size and paints itself.
 */
package ralleza.barcode;

import java.awt.Graphics;

/**
 * 可按自身尺寸描绘到图像上的对象
 */
public interface PaintableImage {
	int getWidth();

	int getHeight();

	void paintImage(Graphics g);
}
