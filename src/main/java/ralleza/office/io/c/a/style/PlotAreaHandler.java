/*
 * Reads and writes the plot area of a chart into a ChartArea. The area's own start tag supplies
 * position and size attributes, which are parsed as floats. Nested fill and border tags go to
 * FillSerializer and BorderHandler children registered with the manager, and onChildEnd stores
 * their results back into the ChartArea. Writing emits the tag with whichever of the four
 * coordinates are present, then the border and fill when they are set.
 */
package ralleza.office.io.c.a.style;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartArea;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.spreadsheet.ElementIo;
import ralleza.office.io.uof.BorderHandler;
import ralleza.office.io.uof.FillSerializer;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>Description: 读写表:绘图区元素（位置、尺寸、边框、填充）</p>
 *
 */
public class PlotAreaHandler extends XmlNodeHandler implements ElementIo {

	public static final String PLOT_AREA_TAG = "表:绘图区";  	// PlotArea
	
	public static final String PLOT_AREA_LOC_ID = "s0060";
	
    /**
     * Written on every plot area tag, whichever coordinates are actually present.
     */
    public static final String ATTR_LIST = "x坐标 y坐标 宽度 高度";
	
	
	/**
	 * Receives coordinates in startElement and child results in onChildEnd; it must be non-null
	 * for every method that reads or writes it.
	 */
	private ChartArea areaProps;

	private SSDocument document;
	
	public PlotAreaHandler(ChartArea areaProps) {
		this.areaProps = areaProps;
	}

	public PlotAreaHandler(ChartArea areaProps, SSDocument document) {
		this.areaProps = areaProps;
		this.document = document;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (this.getElementName().equalsIgnoreCase(qName)) {
			if(getStrict()){
				System.out.println(getClass().getSimpleName()+"开始节点"+qName);
			}
			String value = null;
			// Each attribute is optional; Float.parseFloat turns "12.5" into 12.5f and throws
			// NumberFormatException on non-numeric text, which propagates out of startElement.
			if ((value = attributes.getValue("表:x坐标")) != null) {
				areaProps.setOffsetX(Float.parseFloat(value));
			}
			if ((value = attributes.getValue("表:y坐标")) != null) {
				areaProps.setOffsetY(Float.parseFloat(value));
			}
			if ((value = attributes.getValue("表:宽度")) != null) {
				areaProps.setWidth(Float.parseFloat(value));
			}
			if ((value = attributes.getValue("表:高度")) != null) {
				areaProps.setHeight(Float.parseFloat(value));
			}
		} else if (qName.equalsIgnoreCase("表:填充")) {  // 表:填充 (没有属性)
			// Fill and border children start empty and hand their result back through onChildEnd.
			FillSerializer fillHandler = new FillSerializer(null, document);
			fillHandler.setParent(this);
			fillHandler.setElementName(qName);
			this.getManager().addChild(fillHandler);
			fillHandler.startElement(uri, localName, qName, attributes);
		} else if (qName.equalsIgnoreCase("表:边框")) {   // 表:边框(值) 
			BorderHandler borderHandler = new BorderHandler();
			borderHandler.setParent(this);
			borderHandler.setElementName(qName);
			this.getManager().addChild(borderHandler);
			borderHandler.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof FillSerializer) {
			FillSerializer fillHandler = (FillSerializer) child;
			this.areaProps.setFill(fillHandler.getFill());
		} else if (child instanceof BorderHandler) {
			BorderHandler borderHandler = (BorderHandler) child;
			this.areaProps.setBorder(borderHandler.getBorder());
		}
		// Results are stored before the base class is told that the child ended.
		super.onChildEnd(child);
	}


	@Override
	public void writeContent(Writer writer, int level) throws IOException {
		writeElementStart(writer, level, PLOT_AREA_TAG);	// 表:绘图区
		writeStringAttribute(writer, "uof:locID", PLOT_AREA_LOC_ID);
		writeStringAttribute(writer, "uof:attrList", ATTR_LIST);

		// Keys 806354960 and 806354961 gate x and y, and 806354958 and 806354959 gate width and
		// height; String.valueOf writes 3f as "3.0" and 12.5f as "12.5".
		if (areaProps.containsKey(806354960)) {
			writeStringAttribute(writer, "表:x坐标", String.valueOf(areaProps.getOffsetX()));
		}
		if (areaProps.containsKey(806354961)) {
			writeStringAttribute(writer, "表:y坐标", String.valueOf(areaProps.getOffsetY()));
		}
		if (areaProps.containsKey(806354958)) {
			writeStringAttribute(writer, "表:宽度", String.valueOf(areaProps.getWidth()));
		}
		if (areaProps.containsKey(806354959)) {
			writeStringAttribute(writer, "表:高度", String.valueOf(areaProps.getHeight()));
		}
		if (areaProps != null) {
			// Skipped when no border is set or when validateValue accepts it under its key; the
			// border reuses locID s0057, the same one ChartAreaHandler gives its border.
			if (areaProps.getBorderLine() != null && !areaProps.validateValue(806354956, areaProps.getBorderLine())) {  // 表:边框(值)
				// Closes the plot area start tag, so every attribute must already be written above
				// this point.
				closeOpenTagWithNewline(writer, level);
				BorderHandler borderHandler = new BorderHandler(areaProps.getBorderLine());
				borderHandler.setElementName("表:边框");
				borderHandler.setLocId("s0057");
				borderHandler.writeContent(writer, level + 1);
			}
			// The fill content is written two levels below the plot area tag, wrapped in a 表:填充
			// element.
			if (areaProps.getFill() != null && !areaProps.validateValue(806354957, areaProps.getFill())) {	// 表：填充（没有属性）
				writeElementStart(writer, level + 1, "表:填充");
				writeStringAttribute(writer, "uof:locID", "s0058");
				closeOpenTagWithNewline(writer, level + 1);
				new FillSerializer(areaProps.getFill(), document).writeContent(writer, level + 2);
				
				writeElementEnd(writer, level);
			}
		}
		
		writeElementEnd(writer, level);
	}

}
