/*
 * Stand-in for the chart renderer plug-in that OleObject loads by name: ChartRenderer plus the
 * chart type (ChartRenderer0 column, 1 bar, 2 line, 3 pie) share this class. It holds the chart
 * and its workbook, reads and writes them as the UOF 2 spreadsheet package that ZipPackageWriter
 * makes, and draws each series' values as bars.
 */
package ralleza.office.plugin;

import ralleza.defs.IRectangle;
import ralleza.office.dom.ChartRef;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.dom.ss.chart.ChartSeriesRef;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.archive.ZipPackageWriter;
import ralleza.office.io.chart.ChartSetHandler;
import ralleza.office.io.spreadsheet.xml.WorkbookHandler;
import ralleza.office.io.uof2.GraphicsSetHandler;
import ralleza.office.io.uof2.StylesXml;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * Whatever chart type the subclass names, draw paints the same grouped bars from the series' cell
 * values, scaled to the largest value; with no positive value only the white, framed background is
 * drawn.
 */
public class ChartRenderer implements ChartRef {

	private SSDocument document;

	private ChartModel model;

	public ChartRenderer() {
	}

	public ChartRenderer(SSDocument document, ChartModel model) {
		this.document = document;
		this.model = model;
	}

	/** Reads a workbook package; the chart is its first one. */
	public void load(InputStream in) throws IOException {
		SSDocument doc = new SSDocument(false);
		ZipInputStream zip = new ZipInputStream(in);
		try {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				XmlNodeHandler part = partHandler(entry.getName(), doc);
				if (part != null) {
					SAXParserFactory.newInstance().newSAXParser().parse(
							new ByteArrayInputStream(zip.readAllBytes()), new DelegatingSaxHandler(part));
				}
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		List<ChartModel> charts = doc.listCharts();
		document = doc;
		model = charts.isEmpty() ? null : charts.get(0);
	}

	private static XmlNodeHandler partHandler(String name, SSDocument doc) {
		if ("styles.xml".equals(name)) {
			return new StylesXml(doc);
		} else if ("graphics.xml".equals(name)) {
			return new GraphicsSetHandler(doc);
		} else if ("chart.xml".equals(name)) {
			return new ChartSetHandler(doc);
		} else if ("content.xml".equals(name)) {
			WorkbookHandler workbook = new WorkbookHandler(doc);
			workbook.setElementName(WorkbookHandler.WORKBOOK_TAG);
			return workbook;
		}
		return null;
	}

	public void loadFromStream(InputStream in) throws IOException {
		load(in);
	}

	/** The workbook package. */
	public byte[] getData() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			new ZipPackageWriter(document).writePackage(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	public byte[] getBytes() {
		return getData();
	}

	public Dimension getPreferredSize() {
		return new Dimension((int) model.getArea().getWidth(), (int) model.getArea().getHeight());
	}

	public void draw(Graphics g, IRectangle bounds) {
		int w = (int) bounds.getWidth(), h = (int) bounds.getHeight();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.GRAY);
		g.drawRect(0, 0, w - 1, h - 1);
		List<ChartSeriesRef> series = model.getSeries();
		double[][] values = new double[series.size()][];
		double max = 0;
		int count = 0;
		for (int i = 0; i < values.length; i++) {
			List<SSCell> cells = document.getRange(series.get(i).getValuesRef().replace("=", "").replace("'", ""));
			values[i] = new double[cells.size()];
			for (int j = 0; j < values[i].length; j++) {
				values[i][j] = value(cells.get(j));
				max = Math.max(max, values[i][j]);
			}
			count = Math.max(count, values[i].length);
		}
		if (max <= 0) {
			return;
		}
		int bar = Math.max(1, w / (count * (values.length + 1)));
		for (int i = 0; i < values.length; i++) {
			Fill fill = series.get(i).getFormat().getFill();
			g.setColor(fill instanceof Fill.SolidFill ? ((Fill.SolidFill) fill).getColor().toColor() : Color.GRAY);
			for (int j = 0; j < values[i].length; j++) {
				int height = (int) (values[i][j] / max * (h - 2));
				g.fillRect((j * (values.length + 1) + i) * bar + bar / 2, h - 1 - height, bar, height);
			}
		}
	}

	private static double value(SSCell cell) {
		try {
			return cell == null ? 0 : Double.parseDouble(cell.evaluate(null));
		} catch (Exception e) {
			return 0;
		}
	}
}
