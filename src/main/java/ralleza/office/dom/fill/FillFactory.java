package ralleza.office.dom.fill;

import ralleza.office.graphics.Color2;

/**
 * Makes fills, under the name the document makers use; see Fill.
 */
public class FillFactory {
	public static Fill createSolid(Color2 color) {
		return Fill.createSolid(color);
	}
}
