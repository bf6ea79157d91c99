/*
 * Writes a map object's initial bounds as one self-closing uof:地图 element whose x, y, 宽度 and 高度
 * attributes come from the BoundsBox given at construction. Reading does nothing, because
 * startElement ignores every element.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.wordprocessing.BoundsBox;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 写出地图对象的初始显示范围，交给地图绘制器载入。
 */
public class MapWriter extends XmlNodeHandler {

	public static final String MAP_TAG = "uof:地图";

	private BoundsBox box;

	public MapWriter(BoundsBox box) {
		this.box = box;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
	}

	@Override
	public void writeElement(Writer writer, int level) throws IOException {
		writeElementStart(writer, level, MAP_TAG);
		writeDoubleAttribute(writer, "uof:x", box.getX());
		writeDoubleAttribute(writer, "uof:y", box.getY());
		writeDoubleAttribute(writer, "uof:宽度", box.getWidth());
		writeDoubleAttribute(writer, "uof:高度", box.getHeight());
		writeSelfClose(writer, level);
		// The writer is flushed straight after the element is closed, so the output is pushed on
		// before the caller goes on.
		writer.flush();
	}
}
