/*
 * Reads a DrawParam element into the properties of a DefinitionElement and writes those properties
 * back out as a DrawParam element. When reading, start-tag attributes set line width, cap, join,
 * miter limit and dash values at once. Width, Join, Dash and Cap child elements turn on text
 * collection, and their text is applied in endElement. FillColor and StrokeColor children are
 * passed to a registered ColorSpaceHandler, whose result arrives in onChildEnd, and the
 * currentColorName field tells that callback which color slot to fill. writeIndent emits only the
 * values whose property keys are present.
 */
package office.io.edf.ofd;

import ralleza.office.dom.LineCapCodec;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;
import office.dom.edf.DefinitionElement;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.ObjectProperties;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DrawParamHandler extends BaseOfdHandler {
    private static final String DRAW_PARAM_TAG = "DrawParam";
    private static final String RELATIVE_ATTR = "Relative";
    private static final String LINE_WIDTH_ATTR = "LineWidth";
    private static final String JOIN_ATTR = "Join";
    private static final String MITER_LIMIT_ATTR = "MiterLimit";
    private static final String DASH_OFFSET_ATTR = "DashOffset";
    private static final String DASH_PATTERN_ATTR = "DashPattern";
    private static final String CAP_ATTR = "Cap";
    private static final String FILL_COLOR_TAG = "FillColor";
    private static final String STROKE_COLOR_TAG = "StrokeColor";

    /**
     * The element being filled; when the constructor receives null, the first DrawParam start tag
     * creates it and names it from the ID attribute.
     */
    private DefinitionElement drawParam = null;
    private EDFDocument document = null;
    /**
     * Tag name of the color child now open; it is set after that child's handler starts and read
     * in onChildEnd to choose between fill and stroke color.
     */
    private String currentColorName = null;

    // Constructor
    public DrawParamHandler(EDFDocument document, DefinitionElement drawParam) {
        this.document = document;
        this.drawParam = drawParam;
        setCurrentPrefix("http://www.ofdspec.org");
    }

    public DefinitionElement getDrawParam() {
        return drawParam;
    }

    @Override
    public void startElement(String uri, String localName, String qName, 
            Attributes attributes) throws SAXException {

        // Each start tag clears the color name and turns text collection off; only the Width,
        // Join, Dash and Cap branches below turn collection back on.
        currentColorName = null;
        super.setCollecting(false);

        if (matchesName(DRAW_PARAM_TAG, qName)) {
            logger.trace("开始解析'" + getElementName() + "'");

            String id = super.getAttribute(attributes, "ID");

            // A drawParam given to the constructor is kept as is, so this tag's ID does not
            // replace its identifier.
            if (drawParam == null) {
                drawParam = new DefinitionElement(id, null);
                drawParam.setName(id);
            }

            // Relative names another style by reference, and the looked-up node is added as a
            // child; writeIndent later reads the first child back as the Relative attribute when
            // it is a StyledElement.
            String relative = super.getAttribute(attributes, RELATIVE_ATTR);
            if (isNotEmpty(relative)) {
                NamedNode styleByRef = document.getStyleByRef(relative);
                drawParam.addChild(styleByRef);
            }

            // Set LineWidth, if any
            ObjectProperties props = drawParam.getProperties();

            // Width and LineWidth both set the line width, and LineWidth is read second, so
            // Width="1" LineWidth="0.5" stores 0.5.
            String width = super.getAttribute(attributes, "Width");
            if (isNotEmpty(width)) {
                // A non-numeric value makes Float.valueOf throw NumberFormatException out of this
                // method.
                props.setLineWidth(Float.valueOf(width).floatValue());
            }

            String lineWidth = super.getAttribute(attributes, LINE_WIDTH_ATTR);
            if (isNotEmpty(lineWidth)) {
                props.setLineWidth(Float.valueOf(lineWidth).floatValue());
            }

            String cap = super.getAttribute(attributes, CAP_ATTR);
            if (isNotEmpty(cap)) {
                // The parsed cap is stored twice, once as the int line cap and once as the line
                // mode.
                props.setLineCap((int) LineCapCodec.parseLineCap(cap));
                props.setLineMode(LineCapCodec.parseLineCap(cap));
            }

            String join = super.getAttribute(attributes, JOIN_ATTR);
            if (isNotEmpty(join)) {
                props.setLineConnect(EdfValueConverter.parseJoinStyle(join));
            }

            String miterLimit = super.getAttribute(attributes, MITER_LIMIT_ATTR);
            if (isNotEmpty(miterLimit)) {
                // The miter limit is kept in the font-size property, and writeIndent reads it back
                // through getFontSize under the MiterLimit attribute.
                props.setFontSize(Float.valueOf(miterLimit).floatValue());
            }

            String dashOffset = super.getAttribute(attributes, DASH_OFFSET_ATTR);
            if (isNotEmpty(dashOffset)) {
                props.setDashOffset(Float.valueOf(dashOffset).floatValue());
            }

            String dashPattern = super.getAttribute(attributes, DASH_PATTERN_ATTR);
            if (isNotEmpty(dashPattern)) {
                // The pattern text is split into floats by StringTool.getFloatArray; a Dash child
                // element goes through the same conversion in endElement.
                props.setDashStyle(StringTool.getFloatArray(dashPattern));
            }
        
        // FillColor and StrokeColor
        } else if (matchesName(FILL_COLOR_TAG, qName)) {
            // Fill and stroke colors share one path: a ColorSpaceHandler is registered with the
            // manager and given this start tag, and onChildEnd later stores its result.
            ColorSpaceHandler colorHandler = new ColorSpaceHandler(document);
            colorHandler.setParent(this);
            colorHandler.setElementName(qName);
            getManager().register(colorHandler);
            colorHandler.startElement(uri, localName, qName, attributes);
            // Recorded after delegating, so onChildEnd can compare it with FillColor to pick the
            // property to set.
            currentColorName = qName;

        } else if (matchesName(STROKE_COLOR_TAG, qName)) {
            ColorSpaceHandler colorHandler = new ColorSpaceHandler(document);
            colorHandler.setParent(this);
            colorHandler.setElementName(qName);
            getManager().register(colorHandler);
            colorHandler.startElement(uri, localName, qName, attributes);
            currentColorName = qName;

        } else if (matchesName("Width", qName)) {
            // These child elements carry their value as text, which is gathered until the matching
            // endElement.
            setCollecting(true);
        } else if (matchesName(JOIN_ATTR, qName)) {
            setCollecting(true);
        } else if (matchesName("Dash", qName)) {
            setCollecting(true);
        } else if (matchesName(CAP_ATTR, qName)) {
            setCollecting(true);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) 
        throws SAXException {
        super.endElement(uri, localName, qName);
        ObjectProperties props = drawParam.getProperties();
        // Set its property with collected text.
        if (matchesName("Width", qName)) {
            String s = getCollectedText();
            if (isNotEmpty(s))
                props.setLineWidth(Float.parseFloat(s));

        } else if (matchesName(JOIN_ATTR, qName)) {
            String openType = getCollectedText();
            if (isNotEmpty(openType)) {
                props.setLineConnect(EdfValueConverter.parseJoinStyle(openType));
            }
            
        } else if (matchesName("Dash", qName)) {
            String s = getCollectedText();
            if (isNotEmpty(s)) {
                float[] dashStyle = StringTool.getFloatArray(s);
                props.setDashStyle(dashStyle);
            }

        } else if (matchesName(CAP_ATTR, qName)) {
            String s = getCollectedText();
            if (isNotEmpty(s)) {
                props.setLineCap((int) LineCapCodec.parseLineCap(s));
                props.setLineMode(LineCapCodec.parseLineCap(s));
            }

        }
        // Collection stops after every end tag, whichever element it belonged to.
        super.setCollecting(false);
    }

    @Override
    public void onChildEnd(XmlNodeHandler child) {
        // Only color children are handled here; any other child goes straight to the superclass.
        if (child instanceof ColorSpaceHandler) {
            ColorSpaceHandler colorHandler = (ColorSpaceHandler) child;
            Color2 color = colorHandler.getColor();
            Fill fill = colorHandler.getSource();

            if (color != null) {
                // Copy colors if this is the FillColor element.
                if (matchesName(FILL_COLOR_TAG, currentColorName)) {
                    this.drawParam.getProperties().setBackColor(color);

                } else {
                    // Else it is the stroke colour.
                    this.drawParam.getProperties().setForeColor(color);
                }
            }

            // A fill source, as opposed to a plain color, is kept only for FillColor and is
            // ignored for StrokeColor.
            if (fill != null && matchesName(FILL_COLOR_TAG, currentColorName)) {
                this.drawParam.getProperties().setFillStyle(fill);
            }

        }
        super.onChildEnd(child);
    }

    @Override
    public void writeIndent(Writer writer, int indent) throws IOException {
        // Attributes are written only for property keys that are present, so values never set are
        // left out.
        writeElementStart(writer, indent, qualifyLocal(DRAW_PARAM_TAG));

        ObjectProperties props = this.drawParam.getProperties();

        // Cap Style
        if (props.containsKey(Integer.valueOf(1073938447))) {
            int lineCap = props.getLineCap();
            writeStringAttribute(writer, qualifyByMode(CAP_ATTR, 1), LineCapCodec.formatLineCap(lineCap));
        }

        // DashOffset
        if (props.containsKey(Integer.valueOf(1073938456))) {
            float dashOffset = props.getDashOffset();
            writeDoubleAttribute(writer, qualifyByMode(DASH_OFFSET_ATTR, 1), dashOffset);
        }

        // DashPattern
        if (props.containsKey(Integer.valueOf(1073938448))) {
            float[] dashStyle = props.getDashStyle();
            if (dashStyle != null) {
                writeStringAttribute(writer, qualifyByMode(DASH_PATTERN_ATTR, 1), 
                    StringTool.floatArrayToStr(dashStyle));
            }
        }

        // ID is written unconditionally from the element's identifier.
        writeStringAttribute(writer, qualifyByMode("ID", 1), this.drawParam.getIdentifier());

        // Join Attribute
        if (props.containsKey(Integer.valueOf(1073938445))) {
            int joinStyle = props.getLineConnect();
            writeStringAttribute(writer, qualifyByMode(JOIN_ATTR, 1), EdfValueConverter.toJoinStyle(joinStyle));
        }

        // LineWidth
        if (props.containsKey(Integer.valueOf(1073938444))) {
            // Line width is multiplied by getScale() on output, while reading stores the value as
            // given; with a scale of 2, a stored 0.5 is written as 1.0.
            float lineWidth = props.getLineWidth() * getScale();
            writeDoubleAttribute(writer, qualifyByMode(LINE_WIDTH_ATTR, 1), lineWidth);
        }

        // MiterLimit
        if (props.containsKey(Integer.valueOf(1073938446))) {
            float miterLimit = props.getFontSize();
            writeDoubleAttribute(writer, qualifyByMode(MITER_LIMIT_ATTR, 1), miterLimit);
        }

        // Relative
        // The relative draw parameter is the child that reading added.
        if (this.drawParam.getChildCount() > 0 && this.drawParam.getChildAt(0) instanceof ralleza.office.dom.StyledElement) {
            writeStringAttribute(writer, qualifyByMode(RELATIVE_ATTR, 1), 
                ((ralleza.office.dom.StyledElement) this.drawParam.getChildAt(0)).getIdentifier());
        }

        // The start tag is closed here, so every attribute must be written above this line.
        closeOpenTagWithNewline(writer, indent);

        // FillColor and StrokeColor Child Nodes
        if (props.containsKey(Integer.valueOf(1073938450))) {
            ColorSpaceHandler colorHandler = new ColorSpaceHandler(this.document);
            colorHandler.setElementName(FILL_COLOR_TAG);
            colorHandler.setSource(props.getFillStyle());
            colorHandler.writeIndent(writer, indent + 1);
        } else if (props.containsKey(Integer.valueOf(1073938437))) {
            ColorSpaceHandler colorHandler = new ColorSpaceHandler(this.document);
            colorHandler.setElementName(FILL_COLOR_TAG);
            colorHandler.setColor(props.getBackColor());
            colorHandler.writeIndent(writer, indent + 1);
        }

        // StrokeColor is written from the fore color, independently of which fill branch ran.
        if (props.containsKey(Integer.valueOf(1073938438))) {
            ColorSpaceHandler colorHandler = new ColorSpaceHandler(this.document);
            colorHandler.setColor(props.getForeColor());
            colorHandler.setElementName(STROKE_COLOR_TAG);
            colorHandler.writeIndent(writer, indent + 1);
        }

        writeElementEnd(writer, indent);
    }
}
