/*
 * Converts between a DrawParam and its DrawParam element. ID and Relative are stored as
 * attributes. ColorSpace, FillColor, StrokeColor, Width, Join, Dash and Cap are optional children.
 * References are written as IDs and resolved on read through the DocumentContent given at
 * construction; this covers both the relative DrawParam and the color space.
 */
package ralleza.office.io.edf.element;

import ralleza.office.dom.text.DocumentContent;
import ralleza.office.dom.text.DrawParam;
import ralleza.office.graphics.Color2;
import ralleza.office.io.edf.EDFBasePkgParser;
import ralleza.util.FloatTool;
import ralleza.util.StringTool;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DrawParamParser extends EDFBasePkgParser {

	public static final String TAG_DRAW_PARAM = "DrawParam";

	public static final String TAG_COLOR_SPACE = "ColorSpace";

	public static final String TAG_FILL_COLOR = "FillColor";

	public static final String TAG_STROKE_COLOR = "StrokeColor";

	public static final String TAG_WIDTH = "Width";

	public static final String TAG_JOIN = "Join";

	public static final String TAG_DASH = "Dash";

	public static final String TAG_CAP = "Cap";

	public static final String TAG_RELATIVE = "Relative";

	public static final String TAG_VALUE = "Value";

	private DrawParam param = null;
	/**
	 * Lookup context for the Relative and ColorSpace IDs. It must already hold the referenced
	 * objects when parse runs.
	 */
	private DocumentContent resolver = null;

	public DrawParamParser(DrawParam param, DocumentContent context) {
		super(null);
		this.param = param;
		this.resolver = context;
	}

	public Element serialize(Document doc) {
		Element root = doc.createElement(TAG_DRAW_PARAM);
		// ID is always written. Relative is written only when a relative DrawParam is set, and
		// then as that object's ID.
		root.setAttribute("ID", param.getId());

		if (param.getRelative() != null) {
			root.setAttribute("Relative", param.getRelative().getId());
		}

		Element child = null;
		if (param.getColorSpace() != null) {
			child = doc.createElement(TAG_COLOR_SPACE);
			child.setTextContent(param.getColorSpace().getId());
			root.appendChild(child);
		}

		// Fill and stroke are omitted when they equal Color2.NONE. Width, Join and Cap are omitted
		// when they are zero. On read, a missing element therefore leaves the DrawParam defaults
		// in place.
		if (!param.getFillColor().equals(Color2.NONE)) {
			child = doc.createElement(TAG_FILL_COLOR);
			child.setAttribute(TAG_VALUE, param.getFillColor().getValue());
			root.appendChild(child);
		}

		if (!param.getStrokeColor().equals(Color2.NONE)) {
			child = doc.createElement(TAG_STROKE_COLOR);
			child.setAttribute(TAG_VALUE, param.getStrokeColor().getValue());
			root.appendChild(child);
		}

		// Width is written in Java's float-to-string form, so 0.5 becomes "0.5" and 2 becomes
		// "2.0", both of which parseFloat accepts on read.
		if (param.getLineWidth() != 0.0F) {
			child = doc.createElement(TAG_WIDTH);
			child.setTextContent(param.getLineWidth() + "");
			root.appendChild(child);
		}

		if (param.getJoin() != 0) {
			child = doc.createElement(TAG_JOIN);
			child.setTextContent(param.getJoin() + "");
			root.appendChild(child);
		}

		if (param.getDash() != null) {
			child = doc.createElement(TAG_DASH);
			// Dash is written by StringTool.floatArrayToStr with its flag set. The reader expects
			// this text to carry one wrapping character at each end.
			child.setTextContent(StringTool.floatArrayToStr(param.getDash(), true));
			root.appendChild(child);
		}

		if (param.getCap() != 0) {
			child = doc.createElement(TAG_CAP);
			child.setTextContent(param.getCap() + "");
			root.appendChild(child);
		}
		return root;
	}

	public void parse(Element element) {
		// The tag and all child names are matched ignoring case; any other element is ignored.
		if (!TAG_DRAW_PARAM.equalsIgnoreCase(element.getNodeName())) {
			return;
		}
		String value = null;
		if (element.hasAttribute("ID")) {
			value = element.getAttribute("ID");
			param.setId(value);
		}

		if (element.hasAttribute(TAG_RELATIVE)) {
			value = element.getAttribute(TAG_RELATIVE);
			// Relative is resolved by ID at parse time, so the referenced DrawParam must already
			// be registered in the context.
			DrawParam relative = resolver.findElement(value);
			param.setRelative(relative);
		}

		Node node = element.getFirstChild();
		Element child = null;
		while (null != node) {

			if (node.getNodeType() == Node.ELEMENT_NODE) {
				child = (Element) node;
				if (TAG_COLOR_SPACE.equalsIgnoreCase(child.getNodeName())) {
					value = child.getTextContent();
					param.setColorSpace(resolver.findColorSpace(value));
				} else if (TAG_FILL_COLOR.equalsIgnoreCase(child.getNodeName())) {
					// A FillColor or StrokeColor without a Value attribute is skipped, and the
					// current color is kept.
					if (child.hasAttribute(TAG_VALUE)) {
						value = child.getAttribute(TAG_VALUE);
						param.setFillColor(value);
					}
				} else if (TAG_STROKE_COLOR.equalsIgnoreCase(child.getNodeName())) {
					if (child.hasAttribute(TAG_VALUE)) {
						value = child.getAttribute(TAG_VALUE);
						param.setStrokeColor(value);
					}
				} else if (TAG_WIDTH.equalsIgnoreCase(child.getNodeName())) {
					// Width is parsed as a float, and Join and Cap as integers. Malformed text
					// throws NumberFormatException out of parse, and fields set before it stay
					// set.
					param.setLineWidth(Float.parseFloat(child.getTextContent()));
				} else if (TAG_JOIN.equalsIgnoreCase(child.getNodeName())) {
					value = child.getTextContent();
					param.setJoin(Integer.valueOf(value));
				} else if (TAG_DASH.equalsIgnoreCase(child.getNodeName())) {
					value = child.getTextContent();

					// The first and last characters are dropped, and the rest is split on single
					// spaces. For example, a six-character text keeps characters 1 to 4. Text
					// shorter than two characters makes substring throw.
					value = value.substring(1, value.length() - 1);
					param.setDash(FloatTool.parseArray(value, " "));
				} else if (TAG_CAP.equalsIgnoreCase(child.getNodeName())) {
					value = child.getTextContent();
					param.setCap(Integer.valueOf(value));
				}

			}
			node = node.getNextSibling();
		}
	}

}
