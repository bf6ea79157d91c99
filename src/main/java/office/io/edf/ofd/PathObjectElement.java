package office.io.edf.ofd;

import ralleza.office.dom.LineCapConverter;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.ObjectProperties;
import office.dom.edf.PathShape;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Shape3;
import ralleza.office.util.PathStringUtil;
import ralleza.util.StringTool;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 几何路径对象
 * 
 */
public class PathObjectElement extends GraphicObjectBase {

	protected static final String pathObjectTag = "PathObject";
	private static final String strokeTag = "Stroke";
	private static final String fillTag = "Fill";
	private static final String ruleTag = "Rule";
	private static final String abbreviatedDataTag = "AbbreviatedData";
	private static final String boundaryTag = "Boundary";

	/**
	 * Model being read or written; startElement replaces it with a fresh PathShape on each
	 * PathObject start tag.
	 */
	private PathShape pathObject;
	/**
	 * Set only by writeIndent, from the first sub-shape of the model's path, or left as it was;
	 * writeHeader and flushIndent read it.
	 */
	private GeneralPath path;
	/**
	 * Holds the shapes of pathObject; parsing always puts the GeneralPath at index 0, which is
	 * where endElement and writeIndent look for it.
	 */
	private EmbedGraph pathData;
	private EDFDocument document = null;

	public PathObjectElement(EDFDocument document, PathShape pathObject) {
		super(document, pathObject);
		this.pathObject = pathObject;
		this.document = document;
		setElementName(pathObjectTag);
		setCurrentPrefix("http://www.ofdspec.org");
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Collecting is off unless this tag is AbbreviatedData, so only that element's text
		// reaches endElement.
		setCollecting(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			logger.trace("开始解析'" + this.getElementName() + "'");
			pathObject = new PathShape();
			pathData = pathObject.getPath();
			if (pathData == null) {
				pathData = new EmbedGraph();
				pathObject.setPath(pathData);
				pathData.setOwner(pathObject);
			}
			// This local path is the one stored as shape 0; the Rule attribute below sets its
			// winding rule, while the path field stays untouched.
			GeneralPath path = new GeneralPath();
			pathData.addShape(new Shape3.GeneralPathShape(path));

			setGeometry(pathObject);

			ObjectProperties common = pathObject.getProperties();

			String flag = super.getAttribute(attributes, strokeTag);
			// Boolean.valueOf gives true only for "true" in any case, so any other non-empty value
			// turns stroking off.
			if (isNotEmpty(flag)) {
				common.setFlagOne(Boolean.valueOf(flag));
			} else {
				common.setFlagOne(true); // 默认路径描绘
			}

			flag = super.getAttribute(attributes, fillTag);
			if (isNotEmpty(flag)) {
				common.setFlagTwo(Boolean.valueOf(flag));
			} else {
				common.setFlagTwo(false); // 默认路径不填充
			}

			String windingRule = super.getAttribute(attributes, ruleTag);
			// Any rule text other than Even-Odd, in any case, falls back to non-zero; with no
			// attribute the new path keeps its own default.
			if (isNotEmpty(windingRule)) {
				int winding_rule = GeneralPath.WIND_NON_ZERO;
				if ("Even-Odd".equalsIgnoreCase(windingRule)) {
					winding_rule = GeneralPath.WIND_EVEN_ODD;
				}
				path.setWindingRule(winding_rule);
			}
		} else if (matchesName(abbreviatedDataTag, qName)) {
			setCollecting(true);
		}

		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String text = null;
		if (matchesName(abbreviatedDataTag, qName)) {
			text = getCollectedText();
			// Empty text leaves the path from startElement with no segments.
			if (isNotEmpty(text)) {
				GeneralPath p = null;

				if (pathObject.getIdentifier() != null) {
					pathData.setIdentifier(pathObject.getIdentifier());
				}

				// Segments are appended to the same GeneralPath that startElement stored and gave
				// its winding rule.
				p = pathData.getShapeAt(0).getPath();
				PathStringUtil.parseAbbreviatedData(text, p);
			}
		}
		super.endElement(uri, localName, qName);
	}

	public PathShape getPathObject() {
		return pathObject;
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		writeElementStart(out, indent, qualifyLocal(this.getElementName()));
		if (pathObject != null) {
			// Refreshing here lets writeHeader and flushIndent see the model's current geometry
			// rather than what an earlier call left in the path field.
			pathData = pathObject.getPath();
			if (pathData != null) {
				Shape3 shape3 = pathData.getShapeAt(0);
				if (shape3 != null) {
					path = shape3.getPath();
				}
			}
			setGeometry(pathObject);
			super.writeIndent(out, indent);
		} else if (path != null) {
			writeHeader(out);
			flushIndent(out, indent);
		}
		writeElementEnd(out, indent);
	}

	@Override
	public void writeHeader(Writer out) throws IOException {
		if (pathObject != null) {
			ObjectProperties props = pathObject.getProperties();

			if (props.containsKey(1073938460)) {
				writeLongAttribute(out, qualifyByMode("Alpha", 1),
						props.getAlpha());
			}
			// Boundary is skipped only when x, y, width and height are all zero or negative.
			if (pathObject.getBounds().getX() > 0
					|| pathObject.getBounds().getY() > 0
					|| pathObject.getBounds().getWidth() > 0
					|| pathObject.getBounds().getHeight() > 0) {
				float[] floats = new float[4];
				floats[0] = pathObject.getBounds().getX() * getScale();
				floats[1] = pathObject.getBounds().getY() * getScale();
				floats[2] = pathObject.getBounds().getWidth() * getScale();
				floats[3] = pathObject.getBounds().getHeight() * getScale();
				writeStringAttribute(
						out,
						qualifyByMode(boundaryTag, 1),
						StringTool.floatArrayToStr(floats));
			}
			if (props.hasAttribute(1073938447)) {
				writeStringAttribute(
						out,
						qualifyByMode("Cap", 1),
						LineCapConverter.toCapStyle(props.getLineCap()));
			}
			if (props.hasAttribute(1073938443)) {
				AffineTransform at = props.getTransform();
				if (at != null) {
					double[] tm = new double[6];
					at.getMatrix(tm);
					// getMatrix yields m00, m10, m01, m11, m02, m12, so indices 4 and 5 are the
					// ones scaled; with scale 2 a shift of 5 is written as 10.
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < tm.length; i++) {
						// only the translation entries are scaled
						if (i > 3) {
							sb.append(StringTool.getStrValue(tm[i] * getScale(),
									3) + " ");
						} else {
							sb.append(StringTool.getStrValue(tm[i], 3) + " ");
						}
					}
					// Drops the space left after the last of the six values.
					sb.delete(sb.length() - 1, sb.length());
					writeStringAttribute(
							out,
							qualifyByMode("CTM", 1), new String(sb));
				}
			}
			if (props.hasAttribute(1073938456)) {
				writeDoubleAttribute(out, qualifyByMode("DashOffset", 1),
						props.getDashOffset() * getScale());
			}
			if (props.containsKey(1073938448)) {
				float[] floats = props.getDashStyle().clone();
				for (int i = 0; i < floats.length; i++) {
					floats[i] *= getScale();
				}
				writeStringAttribute(out, qualifyByMode("DashPattern", 1),
						StringTool.floatArrayToStr(floats));
			}
			if (props.hasAttribute(-3)) {
				writeStringAttribute(out, qualifyByMode("DrawParam", 1),
						props.getNode().getIdentifier());
			}
			// Fill is written only when true and Stroke below only when false, as these differ
			// from the defaults startElement applies when the attribute is absent.
			if (props.isFlagTwo()) {
				writeBooleanAttribute(out,
						qualifyByMode(fillTag, 1),
						props.isFlagTwo());
			}
			if (pathObject.getIdentifier() != null) {
				writeStringAttribute(
						out,
						qualifyByMode("ID", 1), pathObject
								.getIdentifier());
			} else {
				// Shapes without an identifier get one from the document, which is also stored as
				// the shape's name.
				String id = document.getUniqueId(pathObject);
				writeStringAttribute(out, qualifyByMode("ID", 1), id);
				pathObject.setName(id);
			}
			if (props.hasAttribute(1073938445)) {
				writeStringAttribute(out, qualifyByMode("Join", 1),
						EdfValueConverter.toJoinStyle(props.getLineConnect()));
			}
			if (props.hasAttribute(1073938444)) {
				writeDoubleAttribute(out, qualifyByMode("LineWidth", 1),
						props.getLineWidth() * getScale());
			}
			if (props.hasAttribute(1073938446)) {
				writeDoubleAttribute(out, qualifyByMode("MiterLimit", 1),
						props.getFontSize());
			}
			if (props.getComment() != null) {
				writeStringAttribute(
						out,
						qualifyByMode("Name", 1), props.getComment());
			}
			// Printable and Visible are written only when the property is present and false.
			if (props.hasAttribute(1073938462)
					&& !props.isFlagFour()) {
				writeBooleanAttribute(out, qualifyByMode("Printable", 1),
						props.isFlagFour());
			}
			if (!props.isFlagOne()) {
				writeBooleanAttribute(out,
						qualifyByMode(strokeTag, 1),
						props.isFlagOne());
			}
			if (props.hasAttribute(1073938452)
					&& !props.isFlagThree()) {
				writeBooleanAttribute(out, qualifyByMode("Visible", 1),
						props.isFlagThree());
			}
		}
		if (path != null) {
			if (pathObject == null) {
				// The ID stays empty unless getFlags() is zero, in which case the document
				// supplies one keyed by the path's class.
				String id = "";

				// Bounds come from the path itself, as there is no model shape to supply them.
				Rectangle2D rect = path.getBounds2D();
				float[] floats = new float[4];
				floats[0] = (float) rect.getX() * getScale();
				floats[1] = (float) rect.getY() * getScale();
				floats[2] = (float) rect.getWidth() * getScale();
				floats[3] = (float) rect.getHeight() * getScale();
				writeStringAttribute(
						out,
						qualifyByMode(boundaryTag, 1),
						StringTool.floatArrayToStr(floats));
				if (getFlags() == 0) {
					id = document.getUniqueId(path.getClass());
				}
				writeStringAttribute(out, qualifyByMode("ID", 1), id);
			}
			int rule = path.getWindingRule();
			// Only Even-Odd is written; the non-zero rule is what parsing assumes when Rule is
			// missing or has any other value.
			switch (rule) {
			case GeneralPath.WIND_EVEN_ODD:
				writeStringAttribute(out,
						qualifyByMode(ruleTag, 1),
						"Even-Odd");
				break;
			case GeneralPath.WIND_NON_ZERO:
			default:
				break;
			}
		}
	}

	@Override
	public void flushIndent(Writer out, int indent) throws IOException {
		// Writes nothing when there is no path, so the element then has no AbbreviatedData child.
		if (path != null) {
			writeElementStart(out, indent + 1,
					qualifyLocal(abbreviatedDataTag));
			String text = "";
			text = toAbbreviatedData(path); // 转换值
			writeText(out, text);
			writeElementEnd(out, indent + 1);
		}
	}

	private String toAbbreviatedData(GeneralPath path) {
		// Scales both axes by getScale before encoding; with scale 2 a point at (10, 5) is written
		// as (20, 10). The input path is left unchanged, because a transformed copy is encoded.
		AffineTransform at = new AffineTransform();
		at.scale(getScale(), getScale());
		Shape s = at.createTransformedShape(path);
		return PathStringUtil.toAbbreviatedData(new GeneralPath(s));
	}

}
