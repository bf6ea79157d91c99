/*
 * Reads and writes the draw parameters element held inside one drawing object, moving values
 * between its attributes and children and the object's property map. Reading handles three
 * elements: the parameters element itself, with colours, join, width and dash pattern, and its
 * endpoints and dash-line children. Writing emits only the values whose property key is present in
 * the map, or all of them when writeDefaults is set.
 */
package ralleza.office.io.edf.drawing;

import ralleza.office.dom.UnitConverter;
import ralleza.office.dom.fill.Fill;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.ObjectProperties;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlPart;
import ralleza.util.FloatTool;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The draw parameters a drawing object carries itself (版:绘制参数 inside the object): the same
 * attributes as a shared 版:绘制参数 of DrawParamHandler, read into and written from the object's
 * own properties.
 */
public class DrawParamsIo extends XmlPart {
	private ObjectProperties props;

	public DrawParamsIo(EDFDocument document, ObjectProperties props) {
		this.props = props;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// None of these elements carries text, so no text is collected.
		super.setCollecting(false);
		if (getTagName().equals(qName)) {
			String v = attributes.getValue(DrawParamHandler.attrColor);
			if (v != null) {
				props.setForeColor(Color2.parseColor(v));
			}
			v = attributes.getValue(DrawParamHandler.attrFillColor);
			if (v != null) {
				// A fill colour sets both a solid fill and the back colour, and the back colour is
				// what write emits as the fill colour.
				props.setFillStyle(new Fill.SolidFill(Color2.parseColor(v)));
				props.setBackColor(Color2.parseColor(v));
			}
			// The stroke colour is read after the plain colour into the same fore colour, so when
			// both are present the stroke colour is what stays.
			v = attributes.getValue(DrawParamHandler.attrStrokeColor);
			if (v != null) {
				props.setForeColor(Color2.parseColor(v));
			}
			v = attributes.getValue(DrawParamHandler.attrJoinPoint);
			if (v != null) {
				props.setLineConnect(EdfValueConverter.parseJoinStyle(v));
			}
			v = attributes.getValue(DrawParamHandler.attrLineWidth);
			if (v != null) {
				props.setLineWidth(Float.parseFloat(v));
			}
			v = attributes.getValue(DrawParamHandler.attrLineType);
			if (v != null) {
				// The dash pattern may come bracketed; the brackets are cut off before the
				// numbers, split on spaces, are parsed, so "[3 2]" and "3 2" give the same array.
				props.setDashStyle(FloatTool.parseArray(v.startsWith("[") ? v.substring(1, v.length() - 1) : v, " "));
			}
		} else if (DrawParamHandler.tagEndpoints.equals(qName)) {
			String v = attributes.getValue(DrawParamHandler.attrFrontEndpoint);
			if (v != null) {
				// The endpoint values are parsed as distances and cut to whole numbers by the int
				// cast, e.g. 2.7 becomes 2.
				props.setLineCap((int) UnitConverter.parseDistance(v));
			}
			v = attributes.getValue(DrawParamHandler.attrBackEndpoint);
			if (v != null) {
				props.setLineMode((int) UnitConverter.parseDistance(v));
			}
		} else if (DrawParamHandler.tagDashLine.equals(qName)) {
			String v = attributes.getValue(DrawParamHandler.attrDashOffset);
			if (v != null) {
				props.setDashOffset(UnitConverter.parseDistance(v));
			}
		}
	}

	/**
	 * Writes each parameter that is set in the properties, or every one under writeDefaults.
	 */
	@Override
	public void write(Writer out, int indent) throws IOException {
		writeStartTag(out, indent + 1, EdfHandler.drawParamTag);
		if (has(1073938438)) {
			writeAttribute(out, DrawParamHandler.attrColor, props.getForeColor().toHexString());
		}
		if (has(1073938437)) {
			writeAttribute(out, DrawParamHandler.attrFillColor, props.getBackColor().toHexString());
		}
		if (has(1073938444)) {
			// The line width is multiplied by getScale and written with two decimals.
			writeAttribute(out, DrawParamHandler.attrLineWidth,
					StringTool.getStrValue(props.getLineWidth() * getScale(), 2));
		}
		if (has(1073938448)) {
			writeAttribute(out, DrawParamHandler.attrLineType,
					StringTool.floatArrayToStr(props.getDashStyle(), true));
		}
		if (has(1073938445)) {
			writeAttribute(out, DrawParamHandler.attrJoinPoint,
					EdfValueConverter.toJoinStyle(props.getLineConnect()));
		}
		// One endpoints child carries both values, so it is written when either of its two keys is
		// set, and then always with both attributes.
		if (has(1073938447) || has(1073938455)) {
			writeStartTag(out, indent + 2, DrawParamHandler.tagEndpoints);
			writeAttribute(out, DrawParamHandler.attrFrontEndpoint, UnitConverter.formatDistance(props.getLineCap()));
			writeAttribute(out, DrawParamHandler.attrBackEndpoint, UnitConverter.formatDistance(props.getLineMode()));
			writeEndTag(out, indent + 2);
		}
		if (has(1073938456)) {
			writeStartTag(out, indent + 2, DrawParamHandler.tagDashLine);
			// The dash offset is written with no decimals.
			writeAttribute(out, DrawParamHandler.attrDashOffset, StringTool.getStrValue(props.getDashOffset(), 0));
			writeEndTag(out, indent + 2);
		}
		writeEndTag(out, indent + 1);
	}

	/**
	 * writeDefaults makes every parameter count as set, whatever the map holds.
	 */
	private boolean has(int key) {
		return writeDefaults || props.containsKey(Integer.valueOf(key));
	}
}
