/*
 * Reads and writes one chart element of a sheet: its position, size and type as attributes, then
 * the chart-area and plot-area children and a set of data series. When reading, the chart's own
 * start element fills the area format, each area child goes to a new child handler pushed on the
 * manager, and each series element becomes a series reference added to the chart. Writing emits
 * the same structure from the chart model, so a chart written here can be read back through
 * startElement.
 */
package ralleza.office.io.c.a.style;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartAreaFormat;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.dom.ss.chart.ChartSeriesRef;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.spreadsheet.ElementIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>Description: 读写表:图表元素（位置、尺寸、图表类型，以及图表区、绘图区、数据系列）</p>
 */
public class ChartHandler extends XmlNodeHandler implements ElementIo {

	public static final String CHART_TAG = "表:图表";

	public static final String CHART_LOC_ID = "s0055";

	public static final String ATTR_LIST = "x坐标 y坐标 宽度 高度 图表类型 子类型";

	public static final String SERIES_SET_TAG = "表:数据系列集";

	public static final String SERIES_TAG = "表:数据系列";

	private ChartModel chart;

	private SSDocument document;

	/**
	 * @param chart the chart to write, or null when reading: a new one is made then
	 */
	public ChartHandler(ChartModel chart, SSDocument document) {
		this.chart = chart;
		this.document = document;
	}

	public ChartModel getChartModel() {
		return chart;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// A chart element may arrive with no chart given; one is made then, and the document is
		// set on it in either case. An absent attribute leaves the area value as it was; a
		// non-numeric coordinate or size throws NumberFormatException.
		if (getElementName().equalsIgnoreCase(qName)) {
			if (chart == null) {
				chart = new ChartModel();
			}
			chart.setSpreadsheet(document);
			ChartAreaFormat area = chart.getArea();
			String s;
			if ((s = attributes.getValue("表:x坐标")) != null) {
				area.setLeft(Float.parseFloat(s));
			}
			if ((s = attributes.getValue("表:y坐标")) != null) {
				area.setTop(Float.parseFloat(s));
			}
			if ((s = attributes.getValue("表:宽度")) != null) {
				area.setWidth(Float.parseFloat(s));
			}
			if ((s = attributes.getValue("表:高度")) != null) {
				area.setHeight(Float.parseFloat(s));
			}
			if ((s = attributes.getValue("表:图表类型")) != null) {
				area.setChartType(s);
			}
			if ((s = attributes.getValue("表:子类型")) != null) {
				area.setChartSubtype(s);
			}
		} else if (ChartAreaHandler.CHART_AREA_TAG.equalsIgnoreCase(qName)) {
			ChartAreaHandler handler = new ChartAreaHandler(chart.getPlot(), document);
			push(handler, uri, localName, qName, attributes);
		} else if (PlotAreaHandler.PLOT_AREA_TAG.equalsIgnoreCase(qName)) {
			PlotAreaHandler handler = new PlotAreaHandler(chart.getMarker(), document);
			push(handler, uri, localName, qName, attributes);
		} else if (SERIES_TAG.equalsIgnoreCase(qName)) {
			ChartSeriesRef series = new ChartSeriesRef();
			series.setSeriesNameRef(attributes.getValue("表:名称"));
			series.setValuesRef(attributes.getValue("表:值"));
			series.setCategoriesRef(attributes.getValue("表:分类名"));
			// The series takes the chart type already read from the chart element's attributes,
			// which come before its series; a series therefore holds the type current when it was
			// read.
			series.getFormat().setType(chart.getArea().getChartType());
			chart.addSeries(series);
		}
	}

	/**
	 * The child handler is linked to this one and registered with the manager before it sees its
	 * own start element, so the events that follow go to it.
	 */
	private void push(XmlNodeHandler handler, String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		handler.setParent(this);
		handler.setElementName(qName);
		getManager().addChild(handler);
		handler.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void writeContent(Writer writer, int level) throws IOException {
		// Needs a chart: a handler built with null and never used to read has none to write.
		ChartAreaFormat area = chart.getArea();
		writeElementStart(writer, level, CHART_TAG);
		writeStringAttribute(writer, "uof:locID", CHART_LOC_ID);
		writeStringAttribute(writer, "uof:attrList", ATTR_LIST);
		writeDoubleAttribute(writer, "表:x坐标", area.getLeft());
		writeDoubleAttribute(writer, "表:y坐标", area.getTop());
		writeDoubleAttribute(writer, "表:宽度", area.getWidth());
		writeDoubleAttribute(writer, "表:高度", area.getHeight());
		writeStringAttribute(writer, "表:图表类型", area.getChartType());
		writeStringAttribute(writer, "表:子类型", area.getChartSubtype());
		closeOpenTagWithNewline(writer, level);
		new ChartAreaHandler(chart.getPlot(), document).writeContent(writer, level + 1);
		new PlotAreaHandler(chart.getMarker(), document).writeContent(writer, level + 1);
		// The series set is always written, empty when the chart has no series.
		writeElementStart(writer, level + 1, SERIES_SET_TAG);
		closeOpenTagWithNewline(writer, level + 1);
		for (ChartSeriesRef series : chart.getSeries()) {
			writeElementStart(writer, level + 2, SERIES_TAG);
			// Each series lists its three attributes in attrList and writes them in the same
			// order, which is how startElement reads them back.
			writeStringAttribute(writer, "uof:attrList", "名称 值 分类名");
			writeStringAttribute(writer, "表:名称", series.getSeriesNameRef());
			writeStringAttribute(writer, "表:值", series.getValuesRef());
			writeStringAttribute(writer, "表:分类名", series.getCategoriesRef());
			writeElementEnd(writer, level + 2);
		}
		writeElementEnd(writer, level + 1);
		writeElementEnd(writer, level);
	}
}
