package ralleza.office.io.uof;

import ralleza.office.dom.uof.Border;

/**
 * 图形的边框（上、左、右、下与对角线），读写方式与 {@link CharBorderHandler} 相同；
 * uof:locID 取自 setText 给出的文本。
 */
public class BorderSerializer extends CharBorderHandler {

	public BorderSerializer() {
		// Starts with no border set. One is made when its element is read.
		super(null);
	}

	public BorderSerializer(Border border) {
		super(border);
	}

	/**
	 * The border set read or given to the constructor.
	 */
	public Border getBorder() {
		return getBorderSet();
	}
}
