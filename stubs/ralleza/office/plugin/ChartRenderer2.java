/*
 * Stand-in for the line chart renderer plug-in: see ChartRenderer.
 */
package ralleza.office.plugin;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartModel;

public class ChartRenderer2 extends ChartRenderer {

	public ChartRenderer2() {
	}

	public ChartRenderer2(SSDocument document, ChartModel model) {
		super(document, model);
	}
}
