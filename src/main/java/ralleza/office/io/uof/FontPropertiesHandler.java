/*
 * Maps the font attributes of a UOF character element between SAX parsing and XML writing. Each
 * handler is bound either to a FontAttributes container or to none. When a container is present,
 * startElement stores parsed values in it; otherwise the values go into the handler's own fields.
 * Font reference attributes are resolved through the UofDocument, falling back to a default font
 * when a reference is unknown. writeIndent follows the same split: without a container it writes
 * its fields and omits values left at their defaults, and with a container it writes each
 * attribute whose key the container holds.
 */
package ralleza.office.io.uof;

import ralleza.office.UOFFont;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * UOF标准中字体属性：西文字体引用、中文字体引用、特殊字体引用、西文绘制、
 * 字号、相对字号、颜色
 */
public class FontPropertiesHandler extends XmlNodeHandler implements
		WpXmlConstants {

	/**
	 *  <字:字体
	 */
	public static final String FONT_ELEMENT = "字:字体";

	/**
	 * HashId地址
	 */
	public static final String locId = "t0088";

	/**
	 * 属性列表，按顺序排列。
	 */
	public static final String ATTR_LIST = "西文字体引用 中文字体引用 特殊字体引用 西文绘制 字号 相对字号 颜色";

	/**
	 * 西文字体引用
	 */
	public static final String ASCII_FONT_REF_ATTR = "字:西文字体引用";

	/**
	 * 西文绘制
	 */
	public static final String WESTERN_DRAW_ATTR = "字:西文绘制";

	/**
	 * 中文字体引用
	 */
	public static final String EAST_ASIA_FONT_REF_ATTR = "字:中文字体引用";

	/**
	 * 特殊字体引用
	 */
	public static final String SPECIAL_FONT_REF_ATTR = "字:特殊字体引用";

	/**
	 * 相对字号
	 */
	public static final String RELATIVE_FONT_SIZE_ATTR = "字:相对字号";

	/**
	 * 字号
	 */
	public static final String FONT_SIZE_ATTR = "字:字号";

	/**
	 * 调整字间距
	 */
	public static final String CHAR_SPACING_ATTR = "字:调整字间距";

	/**
	 * When non-null, every parsed value goes here and the handler's own fields below stay
	 * untouched.
	 */
	private FontAttributes container = null; // 对应的属性

	/**
	 * Needed to resolve font references while parsing and to look up display names while writing;
	 * when null, the three font reference attributes are skipped on read.
	 */
	private UofDocument document; // 文档

	private UOFFont eastAsiaFont = null; // 东亚字体

	private UOFFont asciiFont = null; // ASCII字体

	private UOFFont specialFont = null; // 符号字体

	private Color2 color = null; // 颜色

	private boolean westernDraw = false; // 西文绘制

	/**
	 * Default 12 is also the value writeIndent treats as unset and omits.
	 */
	private float fontSize = 12; // 字体大小

	/**
	 * Default 100 is likewise omitted by writeIndent when unchanged.
	 */
	private float relativeFontSize = 100; // 相对字号

	/**
	 * 构造器
	 * 
	 * @param container
	 *            实体，可为null
	 * @param document
	 *            文档
	 */
	public FontPropertiesHandler(FontAttributes container,
			UofDocument document) {
		this.container = container;
		if (container != null) {
			// A bound container starts with western drawing off before any attribute is read, so a
			// start tag without that attribute leaves it false.
			container.setWesternDraw(false);
		}

		this.document = document;
	}

	/**
	 * 处理元素开始。 自动忽略大小写。
	 * 
	 * @param uri
	 *            The Namespace URI, or the empty string if the element has no
	 *            Namespace URI or if Namespace processing is not being
	 *            performed.
	 * @param localName
	 *            The local name (without prefix), or the empty string if
	 *            Namespace processing is not being performed.
	 * @param name
	 *            The qualified name (with prefix), or the empty string if qualified names
	 *            are not available.
	 * @param attrs
	 *            The specified or defaulted attributes.
	 * @exception SAXException
	 *                Any SAX exception, possibly wrapping another exception.
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attrs) throws SAXException {

		// 判断元素是否本句柄支持的
		if (getElementName().equalsIgnoreCase(name)) {

			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析"
						+ "'" + name + "'");
			}

			// 西文字体引用
			String c = attrs.getValue(ASCII_FONT_REF_ATTR);
			// Lookup is by the reference id stored in the attribute; an id with no matching
			// declaration falls back to the default Latin font, looked up by name.
			if (c != null && document != null) { // 从文档中根据ID取得对应字体
				UOFFont tempFont = document.getFontByRef(c);

				if (tempFont == null) {
					tempFont = document.getFontByName(UOFFont
							.getDefaultLatinFontName());
				}

				if (container != null) {
					container.setFont(tempFont);
				} else {
					this.asciiFont = tempFont;
				}
			}

			// 中文字体引用
			c = attrs.getValue(EAST_ASIA_FONT_REF_ATTR);
			// Unknown East Asian references fall back to the general default font, not the Latin
			// default.
			if (c != null && document != null) { // 从文档中根据ID取得对应字体
				UOFFont tempFont = document.getFontByRef(c);

				if (tempFont == null) {
					tempFont = document.getFontByName(UOFFont
							.getDefaultFontName());
				}

				if (container != null) {
					container.setAsianFont(tempFont);
				} else {
					this.eastAsiaFont = tempFont;
				}
			}

			// 特殊字体引用
			c = attrs.getValue(SPECIAL_FONT_REF_ATTR);
			// Special font references use the same general default as the East Asian ones.
			if (c != null && document != null) { // 从文档中根据ID取得对应字体
				UOFFont tempFont = document.getFontByRef(c);

				if (tempFont == null) {
					tempFont = document.getFontByName(UOFFont
							.getDefaultFontName());
				}

				if (container != null) {
					container.setSpecialFont(tempFont);
				} else {
					this.specialFont = tempFont;
				}
			}

			// 读取字号
			c = attrs.getValue(FONT_SIZE_ATTR);
			// Float.valueOf throws NumberFormatException for non-numeric text, which propagates
			// out of startElement; for example "10.5" is stored as 10.5f.
			if (c != null) {
				if (container != null) {
					container.setFontSize(Float.valueOf(c).floatValue());
				} else {
					this.fontSize = Float.valueOf(c);
				}
			}

			// 读取西文绘制
			c = attrs.getValue(WESTERN_DRAW_ATTR);
			// Boolean.valueOf yields true only for "true" in any letter case; any other text, such
			// as "1", gives false.
			if (c != null) {
				if (container != null) {
					container.setWesternDraw(Boolean.valueOf(c).booleanValue());
				} else {
					this.westernDraw = Boolean.valueOf(c);
				}
			}

			// 读取相对字号
			c = attrs.getValue(RELATIVE_FONT_SIZE_ATTR);
			if (c != null) {
				if (container != null) {
					container.setRelativeFontSize(Float.valueOf(c).floatValue());
				} else {
					this.relativeFontSize = Float.valueOf(c);
				}
			}

			// 读取颜色
			c = attrs.getValue("字:颜色");
			// The attribute text is converted by Color2.parseColor; writeIndent later emits the
			// stored color through toColorString.
			if (c != null) {
				if (container != null) {
					container.setColor(Color2.parseColor(c));
				} else {
					this.color = Color2.parseColor(c);
				}
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
	}

	/**
	 * 将本属性值用xml 文件方式写到writer 中
	 * 
	 * @param writer
	 *            本属性值要写到的 writer
	 * @param indent
	 *            本属性的 indent，通常为实体的 indent +1
	 * @throws java.io.IOException
	 *             写错误
	 */
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// 如果有属性值写属性
		writeElementStart(writer, indent, FONT_ELEMENT);

		// hashId
		writeStringAttribute(writer, "uof:locID", locId);

		// attrList
		writeStringAttribute(writer, "uof:attrList", ATTR_LIST);

		// This branch writes values from the handler's own fields, so those fields must have been
		// filled by parsing or by the setters.
		if (container == null) { // 没有属性值容器时直接写本对象的属性

			if (asciiFont != null) {
				String nativeName = asciiFont.getFontName();
				String refName = asciiFont.getDisplayName();
				// A font without a display name is looked up again in the document by its font
				// name, so the written reference uses the display name of the declared font.
				if (refName == null) {
					UOFFont font = document.getFontByName(nativeName);
					refName = font.getDisplayName();
				}
				writeStringAttribute(writer, ASCII_FONT_REF_ATTR, refName);
			}

			if (eastAsiaFont != null) {
				String nativeName = eastAsiaFont.getFontName();
				String refName = eastAsiaFont.getDisplayName();
				if (refName == null) {
					UOFFont font = document.getFontByName(nativeName);
					refName = font.getDisplayName();
				}
				writeStringAttribute(writer, EAST_ASIA_FONT_REF_ATTR, refName);
			}

			// Unlike the other two fonts, the special font's display name is written as is, with
			// no lookup by name.
			if (specialFont != null) {
				writeStringAttribute(writer, SPECIAL_FONT_REF_ATTR,
						specialFont.getDisplayName());
			}

	         // Written through float-to-string concatenation, so 10.5 becomes "10.5" and 14
	         // becomes "14.0"; the value 12 is left out.
	         if (fontSize != 12) {
	              writeStringAttribute(writer, FONT_SIZE_ATTR,fontSize+"");
	            }

	        // Only true is written, as "true"; false is the default and is omitted.
	        if (westernDraw) {
	              writeStringAttribute(writer, WESTERN_DRAW_ATTR,westernDraw+"");
	            }

	        if (relativeFontSize != 100) {
	              writeStringAttribute(writer, RELATIVE_FONT_SIZE_ATTR,relativeFontSize+"");
	            }
			if (color != null) {
				writeStringAttribute(writer, "字:颜色", color.toColorString());
			}

		} else { // 写属性值容器中的属性
			// In this branch, presence is decided by the container's keys rather than by
			// comparison with defaults, so a stored size of 12 or a relative size of 100 is still
			// written.
			if (container.containsKey(536936449)) {
				String nativeName = container.getFont().getFontName();
				String refName = container.getFont().getDisplayName();
				if (refName == null) {
					UOFFont font = document.getFontByName(nativeName);
					refName = font.getDisplayName();
				}
				writeStringAttribute(writer, ASCII_FONT_REF_ATTR, refName);
			}

			if (container.containsKey(536936450)) {
				String nativeName = container.getAsianFont().getFontName();
				String refName = container.getAsianFont().getDisplayName();
				if (refName == null) {
					UOFFont font = document.getFontByName(nativeName);
					refName = font.getDisplayName();
				}
				writeStringAttribute(writer, EAST_ASIA_FONT_REF_ATTR, refName);
			}

			// As in the field branch, the special font's display name is written without a
			// fallback lookup.
			if (container.containsKey(536936451)) {
				writeStringAttribute(writer, SPECIAL_FONT_REF_ATTR, container
						.getSpecialFont().getDisplayName());
			}

            if (container.containsKey(536936453)) {
                writeStringAttribute(writer, FONT_SIZE_ATTR , container.getFontSize()+"");
            }

			if (container.containsKey(536936452)) {
				writeStringAttribute(writer, WESTERN_DRAW_ATTR, container.isWesternDraw() + "");
			}

			if (container.containsKey(536936454)) {
				writeStringAttribute(writer, RELATIVE_FONT_SIZE_ATTR,container
                                     .getRelativeFontSize()+"");
			}

			if (container.containsKey(536936455)) {
				writeStringAttribute(writer, "字:颜色", container.getColor().toColorString());
			}
		}

		// Closes the element opened at the start of the method; only attributes are written, with
		// no child elements in between.
		writeElementEnd(writer, indent);

	}

	/**
	 * 返回中文字体
	 *
	 * @return 中文字体
	 */
	public UOFFont getEastAsiaFont() {
		return eastAsiaFont;
	}

	/**
	 * 设置中文字体
	 *
	 * @param eastAsiaFont
	 *            中文字体
	 */
	public void setEastAsiaFont(UOFFont eastAsiaFont) {
		// Values set through these setters reach the output only when the handler has no
		// container, because only then does writeIndent read the fields.
		this.eastAsiaFont = eastAsiaFont;
	}

	/**
	 * 返回特殊字体
	 *
	 * @return 特殊字体
	 */
	public UOFFont getSpecialFont() {
		return specialFont;
	}

	/**
	 * 设置特殊字体
	 *
	 * @param specialFont
	 *            特殊字体
	 */
	public void setSpecialFont(UOFFont specialFont) {
		this.specialFont = specialFont;
	}

	/**
	 * 返回ASCII字体
	 * 
	 * @return ASCII字体
	 */
	public UOFFont getAsciiFont() {
		return asciiFont;
	}

	/**
	 * 设置ASCII字体
	 * 
	 * @param asciiFont
	 *            ASCII字体
	 */
	public void setAsciiFont(UOFFont asciiFont) {
		this.asciiFont = asciiFont;
	}

	/**
	 * 返回颜色
	 * 
	 * @return 颜色
	 */
	public Color2 getColor() {
		return color;
	}

	/**
	 * 设置颜色
	 * 
	 * @param color
	 *            颜色
	 */
	public void setColor(Color2 color) {
		this.color = color;
	}

	/**
	 * 返回字号
	 * 
	 * @return 字号
	 */
	public float getFontSize() {
		return fontSize;
	}

	/**
	 * 设置字号
	 * 
	 * @param fontSize
	 *            字号
	 */
	public void setFontSize(float fontSize) {
		// A size set to exactly 12 is not written, because writeIndent treats 12 as the default.
		this.fontSize = fontSize;
	}

	/**
	 * 返回相对字号
	 * 
	 * @return 相对字号
	 */
	public float getRelativeFontSize() {
		return relativeFontSize;
	}

	/**
	 * 设置相对字号
	 * 
	 * @param relativeFontSize
	 *            相对字号
	 */
	public void setRelativeFontSize(float relativeFontSize) {
		this.relativeFontSize = relativeFontSize;
	}

	/**
	 * 返回西文绘制
	 * 
	 * @return 西文绘制
	 */
	public boolean isWesternDraw() {
		return westernDraw;
	}

	/**
	 * 设置西文绘制
	 * 
	 * @param westernDraw
	 *            西文绘制
	 */
	public void setWesternDraw(boolean westernDraw) {
		this.westernDraw = westernDraw;
	}
}
