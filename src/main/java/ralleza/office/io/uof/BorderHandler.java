/*
 * Exposes BorderSideHandler's line through getBorder and adds no reading or writing of its own.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.LineStyle;

/**
 * 图表的边框（表:边框）：一条边线，属性与 {@link BorderSideHandler} 相同。
 */
public class BorderHandler extends BorderSideHandler {

	public BorderHandler() {
		super();
	}

	public BorderHandler(LineStyle border) {
		super(border);
	}

	public LineStyle getBorder() {
		return getBorderLine();
	}
}
