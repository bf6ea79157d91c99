package ralleza.office.graphics;

import java.awt.Color;

/**
 * The colours of a check box: its white box and black frame.
 */
public class OfficeColor {
	/**
	 * Shared java.awt.Color constants, which cannot be changed.
	 */
	public static final Color boxFill = Color.WHITE;
	public static final Color boxBorder = Color.BLACK;
}
