/*
 * Stand-in for the pie chart renderer plug-in: see ChartRenderer.
 */
package ralleza.office.plugin;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartModel;

public class ChartRenderer3 extends ChartRenderer {

	public ChartRenderer3() {
	}

	public ChartRenderer3(SSDocument document, ChartModel model) {
		super(document, model);
	}
}
