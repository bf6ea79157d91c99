package ralleza.barcode;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Rendering contract for a barcode with its current settings.
 */
public interface BarcodeRenderer {
	
	/**
	 * 生成当前设置的barcode
	 * 
	 * @param device
	 * @param width
	 * @param height
	 * @return 条码图像
	 */
	public abstract Image renderImage(String device, int width, int height);
	
	/**
	 * 生成当前设置的barcode
	 * 
	 * @param device
	 * @param width
	 * @param height
	 * @return 条码图像
	 */
	public abstract Image renderScaledImage(String device, int width, int height);

	/**
	 * 描绘barcode
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public abstract void drawImage(Graphics g, int x, int y, int width, int height);
	
	/**
	 * 描绘等比例barcode
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param minWidth
	 * @param minHeight
	 */
	public abstract void drawScaledImage(Graphics g, int x, int y, int minWidth, int minHeight);
}
