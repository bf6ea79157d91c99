/*
 * Reads the attributes of a font element and writes them back, in one of two modes fixed at
 * construction. With a FontAttributes, parsed values go into it, marked non-inheritable, and
 * writing emits only the attributes whose keys it contains. With null, values go into this
 * handler's own fields, and writing emits only those that differ from the field defaults. Font
 * references are resolved through the UofDocument, falling back to a default font by name when a
 * reference is unknown. They are written back as the font's display name.
 */
package ralleza.office.io.uof2;

import ralleza.office.UOFFont;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *
 * 字体
 */
public class FontHandler extends XmlPart implements WpXmlConstants {
    public static final String FONT_TAG = "字:字体_4128";
    public static final String WESTERN_FONT_REF_ATTR = "西文字体引用_4129";
    public static final String EAST_ASIA_FONT_REF_ATTR = "中文字体引用_412A";
    public static final String SYMBOL_FONT_REF_ATTR = "特殊字体引用_412B";
    public static final String WESTERN_DRAW_ATTR = "是否西文绘制_412C";
    public static final String FONT_SIZE_ATTR = "字号_412D";
    public static final String RELATIVE_FONT_SIZE_ATTR = "相对字号_412E";
    public static final String COLOR_ATTR = "颜色_412F";
    /**
     * When non-null this is both the parse target and the write source, and the fields below are
     * neither set nor read.
     */
    private FontAttributes format = null;
    private UofDocument resources;

    private UOFFont westernFont = null;
    private UOFFont eastAsiaFont = null;
    private UOFFont symbolFont = null;
    private boolean westernDraw = false;
    /**
     * The defaults 12 and 100 double as unset markers: writeIndent leaves out a size equal to
     * them, so an explicit 12 is not written back.
     */
    private float fontSize = 12f;
    private float relativeFontSize = 100f;
    private Color2 color = null;


    public FontHandler(FontAttributes format, UofDocument resources) {
        this.format = format;
        // The given attributes are marked non-inheritable before any value is set on them.
        if(format != null){
        	format.setInheritable(false);
        }
        this.resources = resources;
    }

    /**
     * 解析字体属性
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Attributes are read only from this handler's own element, matched ignoring case.
        if (getElementName().equalsIgnoreCase(qName)) {
            if (getStrict()) {
                System.out.println(getClass().getSimpleName() + "开始解析'" +
                                   qName + "'");
            }
            String fontRef = attributes.getValue(WESTERN_FONT_REF_ATTR);
            // Font references need both the attribute and a document. With a null document all
            // three font references are ignored, while the other attributes are still read.
            if (fontRef != null && resources != null) {
                UOFFont indexedFont = resources.getFontByRef(fontRef);
                // An unknown western reference falls back to the default Latin font, looked up by
                // name. The Chinese and symbol references below fall back to the general default
                // font instead.
                if(indexedFont == null){
                	indexedFont = resources.getFontByName(UOFFont.getDefaultLatinFontName());
                }
                if (format != null) {
                	format.setFont(indexedFont);
                } else {
                	this.westernFont = indexedFont;
                }
            }
            String chineseFontRef = attributes.getValue(EAST_ASIA_FONT_REF_ATTR);
            if (chineseFontRef != null && resources != null) {
                UOFFont indexedFont = resources.getFontByRef(chineseFontRef);
                if(indexedFont == null){
                	indexedFont = resources.getFontByName(UOFFont.getDefaultFontName());
                }
                if (format != null) {
                	format.setAsianFont(indexedFont);
                } else {
                	this.eastAsiaFont = indexedFont;
                }
            }
            String specialStr = attributes.getValue(SYMBOL_FONT_REF_ATTR);
            if (specialStr != null && resources != null) {
				UOFFont indexedFont = resources.getFontByRef(specialStr);
                if(indexedFont == null){
                	indexedFont = resources.getFontByName(UOFFont.getDefaultFontName());
                }
                if (format != null) {
                	format.setSpecialFont(indexedFont);
                } else {
                	this.symbolFont = indexedFont;
                }
            }
            String isWest = attributes.getValue(WESTERN_DRAW_ATTR);
            if (isWest != null) {
            	if (format != null) {
            		// Boolean.valueOf gives true only for true in any letter case, so a value such
            		// as 1 becomes false.
            		format.setWesternDraw(Boolean.valueOf(isWest)
                            .booleanValue());
            	}else {
            		this.westernDraw = Boolean.valueOf(isWest);
            	}
            }
            String fontSize = attributes.getValue(FONT_SIZE_ATTR);
            if (fontSize != null) {
            	if (format != null) {
            		// Float.valueOf throws NumberFormatException for a non-numeric size, and the
            		// exception propagates out of startElement.
            		format.setFontSize(Float.valueOf(fontSize).floatValue());
            	}else {
            		this.fontSize = Float.valueOf(fontSize);
            	}
            }
            String relFontSize = attributes.getValue(RELATIVE_FONT_SIZE_ATTR);
            if (relFontSize != null) {
            	if (format != null) {
            		format.setRelativeFontSize(Float.valueOf(relFontSize)
                            .floatValue());
            	}else {
            		this.relativeFontSize = Float.valueOf(relFontSize);
            	}
            }

            String color = attributes.getValue(COLOR_ATTR);
            if (color != null) {
            	if (format != null) {
            		format.setColor(Color2
                            .parse(color));
            	}else {
            		this.color = Color2
                            .parse(color);
            	}
            }
        }
    }
    /**
     *
     * 写出到UOF
     */
    @Override
    public void writeIndent(Writer out, int indentLevel) throws IOException {
        writeElementStart(out, indentLevel, FONT_TAG);
        if (format == null) {
	        if (westernFont != null) {
	        	String name = westernFont.getFontName();
	        	String idx = westernFont.getDisplayName();
	        	// The display name serves as the reference. When it is null, the font is looked up
	        	// by its font name in the document and that entry's display name is used, which
	        	// needs a document and a matching font.
	        	idx = (idx == null ? resources.getFontByName(name).getDisplayName(): idx);
	            writeStringAttribute(out, WESTERN_FONT_REF_ATTR, idx);
	        }
	        if (eastAsiaFont != null) {
	        	String name = eastAsiaFont.getFontName();
	        	String idx = eastAsiaFont.getDisplayName();
	        	idx = (idx == null ? resources.getFontByName(name).getDisplayName(): idx);
	        	writeStringAttribute(out, EAST_ASIA_FONT_REF_ATTR, idx);
	        }
	        if (symbolFont != null) {
	        	// The symbol font's display name is written as is, without the lookup used for the
	        	// other two fonts.
	        	writeStringAttribute(out, SYMBOL_FONT_REF_ATTR, symbolFont.getDisplayName());
	        }
	        // Western drawing is written only when true, and the sizes only when they differ from
	        // 12 and 100, so 10.5 is written but 12.0 is not.
	        if (westernDraw) {
	            writeBooleanAttribute(out, WESTERN_DRAW_ATTR,
	                                 westernDraw);
	        }
	        if (fontSize != 12f) {
	            writeDoubleAttribute(out, FONT_SIZE_ATTR, fontSize);
	        }
	        if (relativeFontSize != 100f) {
	            writeDoubleAttribute(out, RELATIVE_FONT_SIZE_ATTR, relativeFontSize);
	        }
	        if (color != null) {
	            writeStringAttribute(out, COLOR_ATTR, color.toHexString());
	        }
	        writeElementEnd(out, indentLevel);
	        return;
        }
        // In FontAttributes mode each attribute is written only when the attributes hold its key,
        // whatever its value. Unlike the field mode, the boolean and the sizes are written by
        // string concatenation, so a size of 12 appears as 12.0 and western drawing as true or
        // false.
        if (format.containsKey(Integer.valueOf(536936449))) { // 西文字体
        	// A present key is taken to mean that getFont returns a font; the same display-name
        	// fallback as in the field mode applies.
        	String name = format.getFont().getFontName();
        	String idx = format.getFont().getDisplayName();
        	idx = (idx == null ? resources.getFontByName(name).getDisplayName() : idx);
        	writeStringAttribute(out, WESTERN_FONT_REF_ATTR, idx);
        }
        if (format.containsKey(Integer.valueOf(536936450))) {// 中文字体
        	String name = format.getAsianFont().getFontName();
        	String idx = format.getAsianFont().getDisplayName();
        	idx = (idx == null ? resources.getFontByName(name).getDisplayName() : idx);
        	writeStringAttribute(out, EAST_ASIA_FONT_REF_ATTR, idx);
        }
        if (format.containsKey(Integer.valueOf(536936451))) {// 特殊字体
            writeStringAttribute(out, SYMBOL_FONT_REF_ATTR, format.getSpecialFont().getDisplayName());
        }
        if (format.containsKey(Integer.valueOf(536936452))) {// 西文绘制
            writeStringAttribute(out, WESTERN_DRAW_ATTR, format.isWesternDraw()+"");
        }
        if (format.containsKey(Integer.valueOf(536936453))) {// 字体大小
            writeStringAttribute(out, FONT_SIZE_ATTR, format.getFontSize()+"");
        }
        if (format.containsKey(Integer.valueOf(536936454))) {// 相对字号
            writeStringAttribute(out, RELATIVE_FONT_SIZE_ATTR, format.getRelativeFontSize()+"");
        }
        if (format.containsKey(Integer.valueOf(536936455))) {// 颜色
            writeStringAttribute(out, COLOR_ATTR, format.getColor().toHexString());
        }
        writeElementEnd(out, indentLevel);
    }
}
