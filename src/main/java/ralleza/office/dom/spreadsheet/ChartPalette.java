/*
 * Holds eight default series colours as Color2 values, indexed from 0, built once and shared by
 * all users of the class.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.graphics.Color2;

/**
 * 图表数据系列的默认颜色，按系列序号（从1开始）依次取用。
 */
public final class ChartPalette {

	private ChartPalette() {
	}

	public static final Color2[] seriesColors = { new Color2(255, 153, 153, 255),
			new Color2(255, 153, 51, 102), new Color2(255, 255, 255, 204),
			new Color2(255, 204, 255, 255), new Color2(255, 102, 0, 102),
			new Color2(255, 255, 128, 128), new Color2(255, 0, 102, 204),
			new Color2(255, 204, 204, 255) };
}
