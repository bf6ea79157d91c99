package ralleza.office.dom.fill;

import ralleza.office.graphics.Color2;

/**
 * Makes fills; see Fill.
 */
public class FillFactory {
	/**
	 * Gives whatever Fill.createSolid gives for the color.
	 */
	public static Fill createSolid(Color2 color) {
		return Fill.createSolid(color);
	}
}
