/*
 * Reads one ColorSpace element into a ColorSpace object and writes such an object back out as XML.
 * The start tag builds a fresh ColorSpace from its ID, Type, BitsPerComponent and Profile
 * attributes. Each CV element's collected text becomes a Color2, whose filled fields depend on the
 * color space type, and that color is added to the palette. Reading and writing share the
 * colorSpace field: it holds the constructor argument until a ColorSpace start tag replaces it,
 * and writeIndent serializes whatever it holds at that moment.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.ColorSpace;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * EDF&lt;ColorSpace&gt;格式的解析器
 */
public class ColorSpaceParser extends BaseOfdHandler {
    protected static final String COLOR_SPACE_TAG = "ColorSpace";
    private static final String BITS_PER_COMPONENT_ATTR = "BitsPerComponent";
    private static final String PROFILE_ATTR = "Profile";
    private static final String PALETTE_TAG = "Palette";
    private static final String CV_TAG = "CV";
    /**
     * Set by the constructor and replaced at each ColorSpace start tag; CV colors, getColorSpace
     * and writeIndent all use whichever instance is current, so CV entries must follow the start
     * tag that created it.
     */
    private ColorSpace colorSpace = null;

    /**
     * The document argument is not stored; only the given ColorSpace, the element name and the
     * namespace are set here.
     */
    public ColorSpaceParser(EDFDocument document, ColorSpace colorSpace) {
        this.colorSpace = colorSpace;
        this.setElementName(COLOR_SPACE_TAG);
        this.setCurrentPrefix("http://www.ofdspec.org");
    }

    /**
     * 解析元素，读取属性ID、Type、BitsPerComponent、Profile
     */
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        if (getElementName().equalsIgnoreCase(qName)) {
            logger.trace("开始解析'" + getElementName() + "'");
            // A new object is made for every ColorSpace start tag, so an attribute missing from
            // the tag leaves the ColorSpace default rather than the value from the constructor
            // argument.
            this.colorSpace = new ColorSpace();
            // ID
            String id = this.getAttribute(attributes, "ID");
            if (id != null) {
                this.colorSpace.setId(id);
            }
            // Type
            String type = this.getAttribute(attributes, "Type");
            if (type != null) {
                this.colorSpace.setType(ColorSpace.typeFromName(type));
            }
            // BitsPerComponent
            String bits = this.getAttribute(attributes, BITS_PER_COMPONENT_ATTR);
            if (bits != null) {
                // Integer.valueOf throws NumberFormatException for text such as "8.0" or an empty
                // attribute.
                this.colorSpace.setBitDepth(Integer.valueOf(bits).intValue());
            }
            // Profile
            String profile = this.getAttribute(attributes, PROFILE_ATTR);
            // Unlike the other attributes, an empty Profile string is skipped as well as a missing
            // one.
            if (this.isNotEmpty(profile)) {
                this.colorSpace.setProfile(super.escapeXml(profile));
            }
        } else if (!isElement(PALETTE_TAG, qName) && isElement(CV_TAG, qName)) {
            // Only CV switches text collection on; the Palette wrapper collects nothing, so its
            // whitespace never reaches a color.
            super.setCollecting(true);
        }
    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (isElement(CV_TAG, qName)) {
            String cv = super.getCollectedText();
            if (cv != null) {
                int[] components = StringTool.getIntegerArray(cv);
                Color2 color = new Color2();
                color.setColorSpace(this.colorSpace);
                // The color joins the palette before its fields are set, so every CV with text
                // adds an entry, even when its type matches no case below and the color keeps its
                // defaults.
                this.colorSpace.addPaletteEntry(color);

                // Each case indexes the parsed numbers directly, so the array must hold as many
                // entries as the case reads: one for type 0, three for types 1 and 3, four for
                // types 2 and 4, five for type 5. Fewer entries throw
                // ArrayIndexOutOfBoundsException.
                switch (colorSpace.getType()) {
                    case 0: {
                        // Clamped into 0..2^bits; with 8 bits the upper bound is 256, so 300 is
                        // stored as 256 and -5 as 0.
                        color.red = Math.max(0,
                                Math.min((int) Math
                                        .pow(2, colorSpace.getBitDepth()),
                                        components[0]));
                        break;
                    }
                    case 1: {
                        int min = 0;
                        // With BitsPerComponent 4 the range is 0..16, so the values 20, 3 and -1
                        // give red 16, green 3 and blue 0.
                        int max = (int) Math.pow(2, colorSpace.getBitDepth());
                        color.red = Math.max(min, Math.min(max, components[0]));
                        color.green = Math.max(min, Math.min(max, components[1]));
                        color.blue = Math.max(min, Math.min(max, components[2]));
                        break;
                    }
                    case 2: {
                        // Types 2 and 5 read a leading alpha without clamping; values pass
                        // through as written.
                        color.alpha = components[0];
                        color.red = components[1];
                        color.green = components[2];
                        color.blue = components[3];
                        break;
                    }
                    case 3: {
                        // Three values, red, green and blue, as writeIndent writes them for type 3.
                        color.red = components[0];
                        color.green = components[1];
                        color.blue = components[2];
                        break;
                    }
                    case 4: {
                        color.red = components[0];
                        color.green = components[1];
                        color.blue = components[2];
                        color.extra = components[3];
                        break;
                    }
                    case 5: {
                        color.alpha = components[0];
                        color.red = components[1];
                        color.green = components[2];
                        color.blue = components[3];
                        color.extra = components[4];
                        break;
                    }
                }
            }
        }
        super.endElement(uri, localName, qName);
    }

    /**
     * 将DOM格式的数据写出
     */
    public void writeIndent(Writer writer, int indentLevel) throws IOException {
        // <ColorSpace
        writeElementStart(writer, indentLevel, qualifyLocal(getElementName()));
        // ID
        writeStringAttribute(writer, qualifyByMode("ID", 1), colorSpace.getId());
        // Type
        int type = colorSpace.getType();
        // The type goes out as a name through nameOfType, the counterpart of typeFromName on
        // reading. BitsPerComponent follows only when the depth is not 8.
        writeStringAttribute(writer, qualifyByMode("Type", 1), ColorSpace.nameOfType(type));
        // BitsPerComponent
        if (colorSpace.getBitDepth() != 8)
            writeLongAttribute(writer, qualifyByMode(BITS_PER_COMPONENT_ATTR, 1),
                    colorSpace.getBitDepth());
        // Profile
        if (colorSpace.getProfile() != null) {
            // The stored profile passes through resolveEntryName on the way out, while reading
            // stored it through escapeXml.
            String profile = colorSpace.getProfile();
            writeStringAttribute(writer, qualifyByMode(PROFILE_ATTR, 1),
                    resolveEntryName(profile));
        }
        // <Palette>
        if (colorSpace.getPaletteSize() > 0) {
            // The Palette element and the separate closing ColorSpace tag are written only when
            // entries exist; otherwise the ColorSpace tag is self-closed below.
            writeElementStart(writer, indentLevel + 1, qualifyLocal(PALETTE_TAG));
            // <CV>颜色值,颜色数量取决于ColorType
            for (int i = 0; i < colorSpace.getPaletteSize(); i++) {
                Color2 color = colorSpace.getPaletteEntry(i);
                writeElementStart(writer, indentLevel + 2, qualifyLocal(CV_TAG));
                // Types 0, 2, 3, 4 and 5 write the same fields, in the same order, that endElement
                // reads for them. Type 1 and any unknown type fall to the default and write red,
                // green and blue.
                switch (colorSpace.getType()) {
                    case 0: {
                        writeInt(writer, color.red);
                        break;
                    }
                    case 2: {
                        writeText(writer, color.alpha + " " + color.red + " "
                                + color.green + " " + color.blue);
                        break;
                    }
                    case 3: {
                        writeText(writer, color.red + " " + color.green + " "
                                + color.blue);
                        break;
                    }
                    case 4: {
                        writeText(writer, color.red + " " + color.green + " "
                                + color.blue + " " + color.extra);
                        break;
                    }
                    case 5: {
                        writeText(writer, color.alpha + " " + color.red + " "
                                + color.green + " " + color.blue + " " + color.extra);
                        break;
                    }
                    default://当作RGB处理
                        writeText(writer, color.red + " " + color.green + " "
                                + color.blue);
                }
                writeElementEnd(writer, indentLevel + 2);
            }
            // </Palette>
            writeElementEnd(writer, indentLevel + 1);
            // </ColorSpace>
            writeElementEnd(writer, indentLevel);
        } else {// </ColorSpace> 不存在调色板时，直接闭合元素
            writeSelfClose(writer, indentLevel);
        }
    }

    /**
     * Returns the object from the last ColorSpace start tag read, or the constructor argument if
     * none has been read.
     */
    public ColorSpace getColorSpace() {
        return this.colorSpace;
    }
}
