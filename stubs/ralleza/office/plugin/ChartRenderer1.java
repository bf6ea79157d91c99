/*
 * Stand-in for the bar chart renderer plug-in: see ChartRenderer.
 */
package ralleza.office.plugin;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartModel;

public class ChartRenderer1 extends ChartRenderer {

	public ChartRenderer1() {
	}

	public ChartRenderer1(SSDocument document, ChartModel model) {
		super(document, model);
	}
}
