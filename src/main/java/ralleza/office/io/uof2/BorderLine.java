/*
 * Reads and writes one border line element: its start tag's line-style, dash, width, offset, color
 * and shadow attributes are copied into a LineStyle, and write emits those values as attributes of
 * an element named by the caller's tag name. A LineStyle given to the constructor is updated in
 * place, so the caller sees parsed values through its own reference. A line style that parses to 1
 * ends parsing before any LineStyle is touched.
 */
package ralleza.office.io.uof2;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.R;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

public class BorderLine extends  XmlPart  implements WpXmlConstants {
	public final static String BORDER_LINE_TYPE = "边框线类型" ;
	public final static String LINE_STYLE_ATTR = "线型_C60D" ;
	public final static String DASH_STYLE_ATTR = "虚实_C60E" ;
	public final static String WIDTH_ATTR = "宽度_C60F" ;
	public final static String OFFSET_ATTR = "边距_C610" ;
	public final static String COLOR_ATTR = "颜色_C611" ;
	public final static String SHADOW_ATTR = "是否加阴影_C612" ;
	public final static String SHADOW_TYPE_ATTR = "阴影类型_C645" ;
	/**
	 * Null after the no-argument constructor until startElement creates it, and stays null when
	 * the element's line style parses to 1.
	 */
	private LineStyle lineAttribute;
	

	public BorderLine(LineStyle lineAttribute) {
		this.lineAttribute = lineAttribute;
	}

	public BorderLine() {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Only its own tag, matched case-insensitively, is handled; any other element start is
		// ignored.
		if (getTagName().equalsIgnoreCase(qName)) {
			if (this.isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始解析");
			}
			String lineStyleAttr = attributes.getValue(LINE_STYLE_ATTR);
			// 线型为 1 时不解析此边框线
			if(1==R.parseLineStyle(lineStyleAttr)){
				return;
			}
			// A LineStyle passed to the constructor is reused, and only the attributes present
			// below overwrite its values; otherwise a new one is built from the parsed line style.
			if (lineAttribute == null) {
				lineAttribute = LineStyle.createWithLineStyle(R.parseLineStyle(lineStyleAttr));
			}
			String dashstylevalue = attributes.getValue(DASH_STYLE_ATTR);
			if (dashstylevalue != null) {
				lineAttribute.setDashStyle(R.parseDashStyle(
						dashstylevalue));
			}
			String widthvalue = attributes.getValue(WIDTH_ATTR);
			if (widthvalue != null) {
				// Float.valueOf throws NumberFormatException on a non-numeric width, which leaves
				// startElement unchecked.
				lineAttribute.setWidth(Float.valueOf(widthvalue).floatValue());
			}
			String offsetvalue = attributes.getValue(OFFSET_ATTR);
			if (offsetvalue != null) {
				lineAttribute.setOffset(Float.valueOf(offsetvalue).floatValue());
			}
			String colorvalue = attributes.getValue(COLOR_ATTR);
			if (colorvalue != null) {
				lineAttribute.setColor(Color2.parseColor(colorvalue));
			}
			String shadowvalue = attributes.getValue(SHADOW_ATTR);
			if (shadowvalue != null) {
				// Boolean.valueOf gives true only for "true" in any letter case, so a value such
				// as "1" sets shadow to false.
				lineAttribute.setShadow(Boolean.valueOf(shadowvalue).booleanValue());
			}
			attributes.getValue(SHADOW_TYPE_ATTR);
		}
	}
	public LineStyle getLineAttribute(){
		return this.lineAttribute ;
	}
	public ralleza.office.dom.uof.Border toBorder(){
	    return ralleza.office.dom.uof.Border.newWithLine(lineAttribute);
	}
	@Override
	public void write(Writer writer, int lvl) throws IOException {
		writeStartTag(writer, lvl, getTagName());
		this.writeAttributes(writer, lvl);
		writeEndTag(writer, lvl);
	}
	/**
	 * Needs a non-null lineAttribute. Dash style, width and offset of 0, a null color and a false
	 * shadow are left out, so only the line style is always written.
	 */
	public void writeAttributes(Writer writer, int lvl)throws IOException {
		this.writeAttribute(writer, LINE_STYLE_ATTR, R.lineStyleToString(this.lineAttribute.getLineStyle()));
		if(lineAttribute.getDashStyle()!=0){
			this.writeAttribute(writer, DASH_STYLE_ATTR, R.dashStyleToString(this.lineAttribute.getDashStyle()));
		}
		if(lineAttribute.getWidth()!=0){
			writeAttribute(writer, WIDTH_ATTR, lineAttribute.getWidth());
		}
		if(lineAttribute.getOffset()!=0){
			writeAttribute(writer, OFFSET_ATTR, lineAttribute.getOffset());
		}
		if(lineAttribute.getColor()!=null){
			writeAttribute(writer, COLOR_ATTR, lineAttribute.getColor().toColorString());
		}
		if(lineAttribute.isShadow()){
			writeAttribute(writer, SHADOW_ATTR, lineAttribute.isShadow());
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler s) {
		super.onChildEnd(s);
	}

	/**
	 * Returns the same object as getLineAttribute.
	 */
	public LineStyle getLineStyle() {
		return lineAttribute;
	}
}
