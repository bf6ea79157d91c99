/*
 * Root of a chart. It holds series, axes, label groups and legends in lists, plus a title, the
 * owning spreadsheet and one DefaultAttributeMap store. Each format getter wraps that same store
 * object in a new view, so area, plot, font, text and name settings all go through one map.
 * getBounds reads the area's left, top, width and height from it. getDocument reports the
 * spreadsheet, which is null until setSpreadsheet is called.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.uof.AbstractNode;
import ralleza.office.dom.uof.UofDocument;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class ChartModel extends AbstractNode {

	/**
	 * The four lists start empty. The setters replace a list with the caller's own list object.
	 * getSeries, addSeries, getLabels, addLabel and addLegend recreate a list if null was set.
	 */
	private List<ChartSeriesRef> series = new ArrayList<ChartSeriesRef>();

	/**
	 * The element types follow the class names as they stand: axes holds ChartTitle, labels holds
	 * ChartGroup and legends holds ChartBorder items.
	 */
	private List<ChartTitle> axes = new ArrayList<ChartTitle>();

	private List<ChartGroup> labels = new ArrayList<ChartGroup>();

	private List<ChartBorder> legends = new ArrayList<ChartBorder>();

	/**
	 * No code here replaces this store, so every view handed out by this model wraps the same
	 * object.
	 */
	private DomNodeList store = new DefaultAttributeMap();

	private String title;

	private SSDocument spreadsheet;

	public ChartAreaFormat getArea() {
		return new ChartAreaFormat(store);
	}

	public ChartPlotFormat getPlot() {
		return new ChartPlotFormat(store);
	}

	public ChartArea getMarker() {
		return new ChartArea(store);
	}

	public CategoryAxis getData() {
		return new CategoryAxis(store);
	}

	public ChartTickFormat getTick() {
		return new ChartTickFormat(store);
	}

	public ChartFontFormat getFont() {
		return new ChartFontFormat(store);
	}

	public ChartTextFormat getText() {
		return new ChartTextFormat(store);
	}

	public ChartNameFormat getName() {
		return new ChartNameFormat(store);
	}

	// ***************************************************************************************************
	// Series

	public List<ChartSeriesRef> getSeries() {
		if (series == null) {
			series = new ArrayList<ChartSeriesRef>();
		}
		return series;
	}

	public void addSeries(ChartSeriesRef seriesRef) {
		if (series == null) {
			series = new ArrayList<ChartSeriesRef>();
		}
		series.add(seriesRef);
	}

	/**
	 * Keeps the caller's list, not a copy, so later changes through either reference are seen by
	 * both.
	 */
	public void setSeries(List<ChartSeriesRef> series) {
		this.series = series;
	}

	public List<ChartGroup> getLabels() {
		if (labels == null) {
			labels = new ArrayList<ChartGroup>();
		}
		return labels;
	}

	public SSDocument getSpreadsheet() {
		return spreadsheet;
	}

	public void setSpreadsheet(SSDocument spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	public void addLabel(ChartGroup label) {
		if (labels == null) {
			labels = new ArrayList<ChartGroup>();
		}
		labels.add(label);
	}

	public void setLabels(List<ChartGroup> labels) {
		this.labels = labels;
	}

	// ***************************************************************************************************
	// Axes

	public List<ChartTitle> getAxes() {
		return axes;
	}

	public void addAxis(ChartTitle axis) {
		axes.add(axis);
	}

	public void setAxes(List<ChartTitle> axes) {
		this.axes = axes;
	}

	// ***************************************************************************************************
	// Legends

	public List<ChartBorder> getLegends() {
		return legends;
	}

	public void addLegend(ChartBorder legend) {
		if (legends == null) {
			legends = new ArrayList<ChartBorder>();
		}
		legends.add(legend);
	}

	public void setLegends(List<ChartBorder> legends) {
		this.legends = legends;
	}

	/**
	 * Returns null when no spreadsheet has been set.
	 */
	@Override
	public UofDocument getDocument() {
		return getSpreadsheet();
	}

	/**
	 * With nothing stored this gives the rectangle (0, 0, 480, 266) from ChartAreaFormat's
	 * fallbacks.
	 */
	public Rectangle2D getBounds() {
		ChartAreaFormat area = getArea();
		return new Rectangle2D.Float(area.getLeft(), area.getTop(), area.getWidth(), area.getHeight());
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
