/*
 * Handles a picture's shape-properties element while reading, and writes a pic:spPr element for
 * output. Reading keeps no data: startElement only switches on text collection and prints a debug
 * line for its own element. onChildEnd pops the handler stack when a child handler finishes.
 * Writing checks a series of property ids on the ShapeProperties it was given and emits at most
 * one nested line element.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.fill.ShapeProperties;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PicShapeProperties extends XmlPart {
	public static final String SHAPE_PROPS_TAG = "pic:spPr";
	public static final String BW_MODE_TAG = "bwMode";
	public static final String TRANSFORM_TAG = "a:xfrm";
	public static final String OFFSET_TAG = "a:off";
	public static final String X_ATTR = "x";
	public static final String Y_ATTR = "y";
	public static final String EXTENT_TAG = "a:ext";

	public static final String PRST_GEOM_TAG = "a:prstGeom";
	public static final String PRST_ATTR = "prst";

	public static final String AV_LST_TAG = "a:avLst";
	public static final String NO_FILL_TAG = "a:noFill";
	public static final String MITER_TAG = "a:miter";
	public static final String LIM_ATTR = "lim";
	public static final String HEAD_END_TAG = "a:headEnd";
	public static final String TAIL_END_TAG = "a:tailEnd";
	public static final String LN_TAG = "a:ln";
	public static final String W_ATTR = "w";
	private ShapeProperties flags = null;
	private UofDocument context;
	private String pendingName = null;

	/**
	 * Marks the given properties as not visible as soon as the handler is built, so the caller's
	 * ShapeProperties object is changed even if nothing is later parsed or written.
	 */
	public PicShapeProperties(ShapeProperties flags, UofDocument context) {
		this.flags = flags;
		this.flags.setVisible(false);
		this.context = context;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Text collection is switched on for every start tag this handler receives, not only for
		// its own element.
		super.setCollectText(true);
		if (getElementName().equals(qName)) {

			if (this.isDebug()) {
				System.out
						.println(this.getClass().getSimpleName() + "开始解析图元属性");
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (isDebug()) {
			System.out.println(child.getClass().getSimpleName() + "结束解析");
		}
		// The manager's handler stack is popped once for each child that finishes, after the
		// optional debug line.
		getManager().popHandler();

	}

	@Override
	public void write(Writer writer, int indentCount) throws IOException {
		// The start tag is closed at once, so everything below is written as content of pic:spPr,
		// and the closing tag at the end always follows.
		writeElementStart(writer, indentCount, SHAPE_PROPS_TAG);
		closeOpenTagWithNewline(writer, indentCount);
		// the properties are only checked; just one combination writes an element end
		if (!flags.hasProperty(537133066)
				&& flags.hasProperty(537133067)) {
		}
		if (flags.hasProperty(537133058)) {
		}
		if (flags.hasProperty(537133068)) {
		}
		if (flags.hasProperty(537133073)) {
		}
		if (flags.hasProperty(537133059)
				&& flags.hasProperty(537133060)
				&& flags.hasProperty(537133061)) {
		}
		if (!flags.hasProperty(537133062)
				&& flags.hasProperty(537133064)) {
		}
		if (flags.hasProperty(537133062)) {
		}
		if (flags.hasProperty(537133064)) {
		}
		// This is the only check that writes anything: one empty line element at one deeper indent
		// when either of these two properties is set, after the start tag has already been closed.
		if (flags.hasProperty(537133062)
				|| flags.hasProperty(537133064)) {
			writeElementStart(writer, indentCount + 1, LN_TAG);
			closeOpenTagWithNewline(writer, indentCount + 1);
			writeElementEnd(writer, indentCount + 1);
		}
		if (!flags.hasProperty(537133069)
				&& !flags.hasProperty(537133070)
				&& !flags.hasProperty(537133071)
				&& flags.hasProperty(537133072)) {
		}
		if (flags.hasProperty(537133074)) {
		}
		if (flags.hasProperty(537133075)) {
		}
		if (flags.hasProperty(537133082)) {
		}

		// Written in every case, so the output is always a pic:spPr element that is either empty
		// or holds one a:ln element.
		writeElementEnd(writer, indentCount);

	}

}
