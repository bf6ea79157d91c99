/*
 * Stand-in for the column chart renderer plug-in: see ChartRenderer.
 */
package ralleza.office.plugin;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartModel;

public class ChartRenderer0 extends ChartRenderer {

	public ChartRenderer0() {
	}

	public ChartRenderer0(SSDocument document, ChartModel model) {
		super(document, model);
	}
}
