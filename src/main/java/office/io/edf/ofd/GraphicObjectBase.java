/*
 * Parses the attributes and child elements shared by OFD graphic objects into a shape model, and
 * writes those children back out. During SAX parsing, startElement reads the object's own
 * attributes into the shape (position and size) and into its ObjectProperties (line, dash, alpha,
 * visibility, transform). For FillColor, StrokeColor, Action and Clip children it pushes a
 * ColorSpaceHandler, ActionHandler or ClipHandler. onChildEnd then stores each child's result on
 * the shape, its properties or the document. For output, writeIndent writes the subclass header,
 * then fill, stroke, Actions and Clips children from the same properties. setGeometry must run
 * before either direction, since both read the properties it loads.
 */
package office.io.edf.ofd;

import ralleza.office.dom.StyleValueConverter;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape2;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.Hyperlink;
import office.dom.edf.ObjectProperties;
import office.dom.edf.ShapeGroup;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.util.AffineTools;
import ralleza.util.StringTool;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Subclasses supply the element name, call setGeometry with their concrete shape and implement
 * writeHeader for the object's own attributes.
 */
public abstract class GraphicObjectBase extends BaseOfdHandler {

	protected static final String NAME_ATTR = "Name";
	protected static final String VISIBLE_ATTR = "Visible";
	protected static final String PRINTABLE_ATTR = "Printable";
	protected static final String INVISIBLE_ATTR = "Invisible";
	private static final String X_ATTR = "X";
	private static final String Y_ATTR = "Y";
	protected static final String CTM_ATTR = "CTM";
	protected static final String BOUNDARY_ATTR = "Boundary";
	protected static final String DRAW_PARAM_ATTR = "DrawParam";
	protected static final String LINE_WIDTH_ATTR = "LineWidth";
	protected static final String CAP_ATTR = "Cap";
	protected static final String JOIN_ATTR = "Join";
	protected static final String MITER_LIMIT_ATTR = "MiterLimit";
	protected static final String DASH_OFFSET_ATTR = "DashOffset";
	protected static final String DASH_PATTERN_ATTR = "DashPattern";

	protected static final String ALPHA_ATTR = "Alpha";
	private static final String FILL_COLOR_ATTR = "FillColor";
	private static final String STROKE_COLOR_ATTR = "StrokeColor";
	private static final String ACTIONS_ATTR = "Actions";
	private static final String CLIPS_ATTR = "Clips";
	private static final String TRANS_FLAG_ATTR = "TransFlag";
	/**
	 * Properties of the current shape, loaded by setGeometry and null until then; startElement and
	 * writeChildElements dereference it without a check.
	 */
	private ObjectProperties drawState = null;
	private EdfShape2 geometry = null;
	private EDFDocument document = null;
	/**
	 * Qualified name of the FillColor or StrokeColor element whose color handler is open;
	 * onChildEnd uses it to decide whether a parsed color goes to the fill or to the stroke.
	 */
	private String currentTag = null;

	/**
	 * The constructor leaves drawState null and only setGeometry fills it, so a subclass has to
	 * call setGeometry before parsing or writing starts.
	 */
	public GraphicObjectBase(EDFDocument dom, EdfShape2 shape) {
		this.geometry = shape;
		this.document = dom;
		setCurrentPrefix("http://www.ofdspec.org");
	}

	/**
	 * A null shape replaces the geometry but leaves drawState as it was.
	 */
	public void setGeometry(EdfShape2 shape) {
		this.geometry = shape;
		if (this.geometry != null) {
			this.drawState = shape.getProperties();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		String value;
		float[] values;
		AffineTransform transform;
		// Cleared on each start tag; only the FillColor and StrokeColor branches set it again.
		this.currentTag = null;
		// Handles the object's own element. Each attribute is optional and applied only when
		// non-empty; numeric ones go through Float.valueOf or Integer.parseInt, which throw
		// NumberFormatException on malformed text.
		if (this.getElementName().equalsIgnoreCase(qName)) {
			value = this.getAttribute(attributes, "ID");
			if (isNotEmpty(value)) {
				this.geometry.setName(value);
			}

			value = this.getAttribute(attributes, "Name");
			if (isNotEmpty(value)) {
				this.drawState.setComment(value);
			}

			value = this.getAttribute(attributes, "Visible");
			if (isNotEmpty(value)) {
				this.drawState.setFlagThree(Boolean.valueOf(value).booleanValue());
			}

			value = this.getAttribute(attributes, "Printable");
			if (isNotEmpty(value)) {
				this.drawState.setFlagFour(Boolean.valueOf(value).booleanValue());
			}

			// Invisible writes the same flag as Visible, inverted, and is read later, so it wins
			// when both are present: Visible="true" with Invisible="true" leaves the flag false.
			value = this.getAttribute(attributes, "Invisible");
			if (isNotEmpty(value)) {
				this.drawState.setFlagThree(!Boolean.valueOf(value)
						.booleanValue());
			}

			// X and Y are stored through setX and setY. CTM and Boundary below overwrite
			// them when present, so the last of those three takes effect.
			value = this.getAttribute(attributes, "X");
			if (isNotEmpty(value)) {
				this.geometry.setX(Float.valueOf(value).floatValue());
			}

			value = this.getAttribute(attributes, "Y");
			if (isNotEmpty(value)) {
				this.geometry.setY(Float.valueOf(value).floatValue());
			}

			// Indices 4 and 5 of the matrix are its translation, so a value parsed to 1 0 0 1 30
			// 40 puts the shape at (30, 40); the whole matrix is also kept as the transform.
			value = this.getAttribute(attributes, "CTM");
			if (isNotEmpty(value)) {
				values = StringTool.getFloatArray(value);
				this.geometry.setX(values[4]);
				this.geometry.setY(values[5]);
				transform = AffineTools.fromFloatArray(values);
				this.drawState.setTransform(transform);
			}

			// Read before Boundary so that a LineWidth on the same element feeds Boundary's
			// fallback for zero sizes.
			value = this.getAttribute(attributes, "LineWidth");
			if (isNotEmpty(value)) {
				this.drawState.setLineWidth(Float.valueOf(value).floatValue());
			}

			value = this.getAttribute(attributes, "Boundary");
			if (isNotEmpty(value)) {
				// Boundary is x, y, width, height: "5 5 0 20" with a line width of 2 gives a shape
				// at (5, 5) that is 2 wide and 20 high.
				values = StringTool.getFloatArray(value);
				this.geometry.setX(values[0]);
				this.geometry.setY(values[1]);
				// Non-positive extents fall back to the line width
				if (values[2] <= 0) {
					values[2] = this.drawState.getLineWidth();
				}

				this.geometry.setWidth(values[2]);
				if (values[3] <= 0) {
					values[3] = this.drawState.getLineWidth();
				}

				this.geometry.setHeight(values[3]);
			}

			// The referenced style is copied after the attributes above and before Cap, Join,
			// MiterLimit, dash and Alpha, so those later attributes take precedence over what the
			// style sets; a reference that does not resolve to a StyledElement is ignored.
			value = this.getAttribute(attributes, "DrawParam");
			if (isNotEmpty(value)) {
				ralleza.office.dom.NamedNode style = this.document.getStyleByRef(value);
				if (style instanceof ralleza.office.dom.StyledElement)
					this.drawState.copyAttributes(((ralleza.office.dom.StyledElement) style).getAttributeSet());
			}

			value = this.getAttribute(attributes, "Cap");
			if (isNotEmpty(value)) {
				this.drawState.setLineCap(((int) (StyleValueConverter.parseCapStyle(value))));
			}

			value = this.getAttribute(attributes, "Join");
			if (isNotEmpty(value)) {
				this.drawState.setLineConnect(EdfValueConverter
						.parseJoinStyle(value));
			}

			// The miter limit is kept in the font size slot; ImageObjectHandler.writeHeader reads
			// it back from getFontSize.
			value = this.getAttribute(attributes, "MiterLimit");
			if (isNotEmpty(value)) {
				this.drawState.setFontSize(Float.valueOf(value).floatValue());
			}

			value = this.getAttribute(attributes, "DashOffset");
			if (isNotEmpty(value)) {
				this.drawState.setDashOffset(Float.valueOf(value).floatValue());
			}

			value = this.getAttribute(attributes, "DashPattern");
			if (isNotEmpty(value)) {
				values = StringTool.getFloatArray(value);
				this.drawState.setDashStyle(values);
			}

			value = this.getAttribute(attributes, "Alpha");
			if (isNotEmpty(value)) {
				// An alpha of 255 is not stored, so this element leaves the alpha property unset
				// in that case.
				int alpha = Integer.parseInt(value);
				if (alpha != 255) {
					this.drawState.setAlpha(alpha);
				}
			}
		} else if (matchesName("FillColor", qName)) {
			// The new handler is pushed and then given this start event directly, so it sees its
			// own opening tag and attributes; currentTag records which color element it belongs to
			// for onChildEnd.
			ColorSpaceHandler colorHandler = new ColorSpaceHandler(this.document);
			colorHandler.setElementName(qName);
			colorHandler.setParent(this);
			this.getManager().pushHandler(colorHandler);
			colorHandler.startElement(uri, localName, qName, attributes);
			this.currentTag = qName;
		} else if (matchesName("StrokeColor", qName)) {
			ColorSpaceHandler colorHandler = new ColorSpaceHandler(this.document);
			colorHandler.setElementName(qName);
			colorHandler.setParent(this);
			this.getManager().pushHandler(colorHandler);
			colorHandler.startElement(uri, localName, qName, attributes);
			this.currentTag = qName;
		} else if (matchesName("Action", qName)) {
			// The handler starts without a link; onChildEnd collects the Hyperlink it builds.
			ActionHandler actionHandler = new ActionHandler(this.document, null);
			actionHandler.setParent(this);
			actionHandler.setElementName(qName);
			this.getManager().pushHandler(actionHandler);
			actionHandler.startElement(uri, localName, qName, attributes);
		} else if (matchesName("Clips", qName)) {
			// TransFlag is stored as the shape's visible flag, and writeChildElements writes
			// isVisible back as TransFlag.
			value = this.getAttribute(attributes, "TransFlag");
			if (isNotEmpty(value)) {
				this.geometry.setVisible(Boolean.valueOf(value).booleanValue());
			}
		} else if (matchesName("Clip", qName)) {
			// Each Clip element gets its own ClipHandler; its result is added to the shape as a
			// segment in onChildEnd.
			ClipHandler clipHandler = new ClipHandler(this.document, null);
			float[] boundary = new float[4];
			boundary[0] = this.geometry.getX();
			boundary[1] = this.geometry.getY();
			boundary[2] = this.geometry.getShapeWidth();
			boundary[3] = this.geometry.getShapeHeight();

			clipHandler.setElementName(qName);
			clipHandler.setParent(this);
			this.getManager().pushHandler(clipHandler);
			clipHandler.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler handler) {
		// Called when a pushed child handler ends; the base implementation is called last for
		// every child type.
		if ((handler instanceof ColorSpaceHandler)) {
			ColorSpaceHandler colorHandler = (ColorSpaceHandler) handler;
			Color2 color = colorHandler.getColor();
			Fill fill = colorHandler.getSource();
			// A parsed color and a parsed fill are routed independently: under FillColor to back
			// color and fill style, otherwise to fore color and outline style.
			if (color != null) {
				if (matchesName("FillColor", this.currentTag)) {
					this.drawState.setBackColor(color);
				} else {
					this.drawState.setForeColor(color);
				}
			}

			if (fill != null) {
				if (matchesName("FillColor", this.currentTag)) {
					this.drawState.setFillStyle(fill);
				} else {
					this.drawState.setOutlineStyle(fill);
				}
			}
		} else if ((handler instanceof ActionHandler)) {
			Hyperlink action = ((ActionHandler) handler).getActionRef();
			// getMaxCount selects how the action is registered; a count of 8 passes both checks
			// below, so it is registered with the document and also attached to the shape, whose
			// setOwner call runs last.
			if (action != null) {
				// Type 8 actions are also registered as document open actions
				if (action.getMaxCount() == 8 && this.document != null) {
					ElementContainer linkContainer = this.document
							.getSuperLinkContainer();
					if (linkContainer != null) {
						linkContainer.addElement(action);
					}

					this.document.addDocOpenAction(action);
					action.setOwner(this.document);
				}

				// Type 9 actions are not attached to the shape
				if (action.getMaxCount() != 9) {
					this.geometry.addLink(action);
					action.setOwner(this.geometry);
					if (this.document != null) {
						ElementContainer linkContainer = this.document
								.getSuperLinkContainer();
						if (linkContainer != null) {
							linkContainer.addElement(action);
						}

						this.document.addGuAction(action);
					}
				}
			}
		} else if ((handler instanceof ClipHandler)) {
			// Each clip becomes one segment of the shape; writeChildElements casts the segments
			// back to ShapeGroup when writing.
			ClipHandler clipHandler = (ClipHandler) handler;
			this.geometry.addSegment(clipHandler.getClip());
		}

		super.onChildEnd(handler);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		this.writeHeader(writer);
		this.closeOpenTagWithNewline(writer, indent);
		this.writeChildElements(writer, indent + 1);
		this.flushIndent(writer, indent);
	}

	private boolean isDefaultFill(Color2 color) {
		return false;
	}

	protected void writeChildElements(Writer writer, int indent) throws IOException {
		// Fill is written only when flag two is set. When the first key is present the stored fill
		// style is written; otherwise, under the second key, the back color is written.
		if (this.drawState.isFlagTwo()) {
			if (this.drawState.containsKey(Integer.valueOf(1073938450))) {
				Fill fill = this.drawState.getFillStyle();
				boolean writeFill = true;
				if ((fill instanceof Fill.SolidFill)
						&& this.isDefaultFill(((Fill.SolidFill) fill)
								.getColor())) {
					writeFill = false;
				}

				if (writeFill) {
					ColorSpaceHandler fillHandler = new ColorSpaceHandler(this.document);
					fillHandler.setElementName("FillColor");
					fillHandler.setSource(fill);
					fillHandler.writeIndent(writer, indent);
				}
			} else if (this.drawState.containsKey(Integer.valueOf(1073938437))) {
				Color2 color = this.drawState.getBackColor();
				if (!this.isDefaultFill(color)) {
					ColorSpaceHandler fillHandler = new ColorSpaceHandler(
							this.document);
					fillHandler.setElementName("FillColor");
					fillHandler.setColor(color);
					fillHandler.writeIndent(writer, indent);
				}
			}
		}

		// Stroke color is written only when flag one is set and its key is present, taken from the
		// fore color that StrokeColor parsing fills.
		if (this.drawState.isFlagOne()) {
			if (this.drawState.containsKey(Integer.valueOf(1073938438))) {
				ColorSpaceHandler strokeHandler = new ColorSpaceHandler(
						this.document);
				strokeHandler.setElementName("StrokeColor");
				strokeHandler.setColor(this.drawState.getForeColor());
				strokeHandler.writeIndent(writer, indent);
			}
		}

		// Links are wrapped in one Actions element with each action one indent level deeper; an
		// empty list writes nothing.
		if (this.geometry.getLinks() != null) {
			List actions = this.geometry.getLinks();
			if (!actions.isEmpty()) {
				this.writeElementStart(writer, indent, this.qualifyLocal("Actions"));
				this.closeOpenTagWithNewline(writer, indent);
				Iterator iterator = actions.iterator();
				while (iterator.hasNext()) {
					ActionHandler actionHandler = new ActionHandler(
							this.document, ((Hyperlink) iterator.next()));
					actionHandler.writeIndent(writer, indent + 1);
				}

				this.writeElementEnd(writer, indent);
			}
		}

		// Clips is emitted only when the shape has segments, and carries the visible flag as
		// TransFlag, which is how startElement reads it back.
		int clipCount = this.geometry.getSegmentCount();
		if (clipCount > 0) {
			this.writeElementStart(writer, indent, this.qualifyLocal("Clips"));
			this.writeBooleanAttribute(writer, "TransFlag",
					this.geometry.isVisible());
			this.closeOpenTagWithNewline(writer, indent);
			int index;
			for (index = 0; index < clipCount; ++index) {
				ShapeGroup clip = ((ShapeGroup) this.geometry
						.getSegmentAt(index));
				ClipHandler clipHandler = new ClipHandler(this.document, clip);
				clipHandler.writeIndent(writer, indent + 1);
			}

			this.writeElementEnd(writer, indent);
		}
	}
}
