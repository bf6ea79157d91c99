package ralleza.office.graphics;

import java.awt.Color;

/**
 * The colours of the placeholder drawn for an image that cannot be shown: a light background,
 * a gray frame, the icon and a red cross.
 */
public class GraphicsColor {
	/**
	 * BACKGROUND alone is a plain AWT Color; the other three are Color2 values.
	 */
	public static final Color BACKGROUND = new Color(240, 240, 240);
	public static final Color2 BORDER = Color2.GRAY;
	public static final Color2 ICON_FILL = Color2.LIGHT_GRAY;
	public static final Color2 CROSS_MARK = Color2.RED;
}
