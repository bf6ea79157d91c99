/*
 * Replaces a named chart in a spreadsheet document and can swap it back. Each execute or revert
 * passes one stored chart to setChart and keeps whatever setChart returns in the other field, so
 * the two fields trade places on every call.
 */
package ralleza.office.history.sheet;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.history.HistoryAction;

public class ChartSwapCommand implements HistoryAction
{
    private SSDocument document;

    private String     chartName;

    private ChartModel oldChart;

    private ChartModel newChart;

    public ChartSwapCommand(SSDocument sheetDoc, String key, ChartModel chart)
    {
        this.document = sheetDoc;
        this.chartName = key;
        this.oldChart = chart;
    }

    @Override
    public void execute()
    {
        newChart = document.setChart(chartName, oldChart);
    }

    @Override
    public void revert()
    {
        oldChart = document.setChart(chartName, newChart);

    }

    @Override
    public String describe()
    {
        return null;
    }

}
