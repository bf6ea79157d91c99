/*
 * Reads and writes the chart-set part of a spreadsheet package. Writing emits an XML declaration,
 * then the root element with the UOF namespace declarations and a schema location. It then writes
 * one chart element for each chart the document lists, each delegated to a Chart built around that
 * model. Reading creates a Chart with no model for each chart element, pushes it onto the manager
 * and forwards the start event to it.
 */
package ralleza.office.io.chart;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.io.XmlPart;
import ralleza.office.util.XmlUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler for the chart set element, which holds the charts of a spreadsheet
 * document.
 */
public class ChartSetHandler extends XmlPart{
	public static final String CHART_SET_TAG = "图表:图表集_E836";
	public static final String SCHEMA_LOCATION_ATTR = "xsi:schemaLocation=";
	public static final String CHART_SCHEMA_URL = "http://schemas.uof.org/cn/2009/chart D:\\UOF\\uof2_schema\\图表集.xsd";


	/**
	 * Tag of each chart element
	 */
	public static final String CHART_TAG = "图表:图表_E837";
	public ChartSetHandler(SSDocument document) {
		this.document = document;
		// Takes the package from the document once, at construction.
		setOpcPackage(this.document.getDataPackage());
	}

	private SSDocument document;

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writer.write(XmlUtils.createDefaultXmlDeclaration());
		writeStartTag(writer, indent, CHART_SET_TAG);
		writeAttribute(writer,"xmlns:图表","http://schemas.uof.org/cn/2009/chart");
		writeAttribute(writer,"xmlns:uof","http://schemas.uof.org/cn/2009/uof");
		writeAttribute(writer,"xmlns:图","http://schemas.uof.org/cn/2009/graph");
		writeAttribute(writer,"xmlns:字","http://schemas.uof.org/cn/2009/wordproc");
		writeAttribute(writer," xmlns:表", "http://schemas.uof.org/cn/2009/spreadsheet");
		writeAttribute(writer,"xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		writeAttribute(writer, "xsi:schemaLocation", "http://schemas.uof.org/cn/2009/graphics D:\\uof\\uof2_schema\\图形集.xsd");
		closeStartTag(writer, indent);
		// The raw list is cast entry by entry, so any entry that is not a ChartModel throws
		// ClassCastException. Charts are written in list order, one indent level deeper.
		List list = document.listCharts();
		for(int i=0;i<list.size();i++){
			ChartModel chartModel = (ChartModel)list.get(i);
			Chart chart = new Chart(chartModel, document);
			chart.writeIndent(writer, indent+1);
		}
		writeEndTag(writer, indent);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Tags are matched case-sensitively here, unlike the case-insensitive checks in the axis,
		// scale and alignment handlers.
		if(CHART_SET_TAG.equals(qName)){
			if(isDebug()){
				System.out.println(getClass().getSimpleName() + "开始解析");
			}
		}else if(CHART_TAG.equals(qName)){
			// No model is passed on read. startElement is forwarded to the new handler because
			// this start event was delivered here before that handler was pushed.
			Chart chart = new Chart(null, document);
			chart.setParent(this);
			chart.setTagName(CHART_TAG);
			getManager().pushHandler(chart);
			chart.startElement(uri, localName, qName, attributes);
		}
	}

}
