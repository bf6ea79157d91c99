/*
 * Translates the children of a w:rPr run-properties element into settings on a CharFormat during
 * SAX parsing. The element's own start tag creates a FontAttributes context from the CharFormat.
 * Fonts, size and color go into that context, while style reference, bold, italic, underline,
 * strike, script, effects and spacing are set on the CharFormat itself. Style and font names are
 * resolved through the UofDocument, and those lookups are skipped when it is null. Parent handlers
 * push this handler on the handler stack and forward the w:rPr start event to it, so the context
 * exists before child elements arrive.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.UOFFont;
import ralleza.office.dom.TypeValues;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.ColorConverter;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * 文本串格式
 * 
 * 将<b>w:rPr</b>中属性解析到CharFormat
 *
 */
public class RunPropertiesHandler extends XmlPart implements WpXmlConstants {
	/**
	 * 字符格式头标识<b>w:rPr</b>节点
	 */
	public static final String runPropertiesTag = "w:rPr";
	public static final String rStyleTag = "w:rStyle";

	public static final String rFontsTag = "w:rFonts";

	/**
	 * 东亚字体大小<b>w:sz</b>
	 */
	public static final String szTag = "w:sz";

	/**
	 * 复杂文种字体大小<b>w:szCs</b>
	 */
	public static final String szCsTag = "w:szCs";
	/**
	 * 属性字符串val<b>w:val</b>
	 */
	public static final String valAttr = "w:val";
	/**
	 * 属性字符串ascii<b>w:ascii</b>
	 */
	public static final String asciiAttr = "w:ascii";

	/**
	 * 属性字符串asciiTheme<b>w:asciiTheme</b>
	 */
	public static final String asciiThemeAttr = "w:asciiTheme";

	/**
	 * 属性值cs<b>w:cs</b>
	 */
	public static final String csAttr = "w:cs";

	/**
	 * 分类主题<b>w:cstheme</b>
	 */
	public static final String csThemeAttr = "w:cstheme";

	/**
	 * 字体提示<b>w:hint</b>
	 */
	public static final String hintAttr = "w:hint";

	/**
	 * 非东亚字符<b> w:hAnsi</b>
	 */
	public static final String hAnsiAttr = "w:hAnsi";
	/**
	 * 非东亚主题<b> w:hAnsiTheme</b>
	 */
	public static final String hAnsiThemeAttr = "w:hAnsiTheme";

	/**
	 * 东亚字体分类<b>w:eastAsia</b>
	 */
	public static final String eastAsiaAttr = "w:eastAsia";
	/**
	 * 东亚字体分类<b> w:eastAsiaTheme</b>
	 */
	public static final String eastAsiaThemeAttr = "w:eastAsiaTheme";

	/**
	 * <b>w:color</b>
	 */
	public static final String colorTag = "w:color";
	/**
	 * <b>w:b</b>
	 */
	public static final String boldTag = "w:b";
	/**
	 * <b>w:i</b>
	 */
	public static final String italicTag = "w:i";

	/**
	 * <b>w:highlight</b>
	 */
	public static final String highlightTag = "w:highlight";

	/**
	 * <b>w:u</b>
	 */
	public static final String underlineTag = "w:u";
	/**
	 * <b>w:em</b>--着重号
	 */
	public static final String emTag = "w:em";

	/**
	 * <b>w:strike</b> 删除线
	 */
	public static final String strikeTag = "w:strike";

	/**
	 * 双删除线w:dstrike（Double Strikethrough）
	 */
	public static final String dstrikeTag = "w:dstrike";

	/**
	 * 上下标：w:vertAlign
	 */
	public static final String vertAlignTag = "w:vertAlign";

	/**
	 * 阴影：w:shadow
	 */
	public static final String shadowTag = "w:shadow";

	/**
	 * 镂空：w:outline
	 */
	public static final String outlineTag = "w:outline";

	/**
	 * 浮雕w:emboss 刻上w:imprint
	 */
	public static final String embossTag = "w:emboss";
	public static final String imprintTag = "w:imprint";

	/**
	 * 小型大写w:smallCaps
	 */
	public static final String smallCapsTag = "w:smallCaps";

	/**
	 * 全部大写w:caps
	 */
	public static final String capsTag = "w:caps";

	/**
	 * 隐藏文字<b>w:vanish</b>
	 */
	public static final String vanishTag = "w:vanish";

	/**
	 * 缩放比例<b>w:w</b>
	 */
	public static final String widthTag = "w:w";
	/**
	 * 基线偏移量<b>w:position</b>
	 */
	public static final String positionTag = "w:position";

	/**
	 * 字间距调整<b>w:kern</b>
	 */
	public static final String kernTag = "w:kern";

	/**
	 * 字符对齐网格w:snapToGrid
	 */
	public static final String snapToGridTag = "w:snapToGrid";

	/**
	 * 字符间距<b>w:spacing</b>
	 */
	public static final String spacingTag = "w:spacing";

	// 内联图形
	/**
	 * 内联图形w:drawing
	 */
	public static final String drawingTag = "w:drawing";
	/**
	 * 内联图形wp:inline
	 */
	public static final String wpInlineTag = "wp:inline";

	/**
	 * 边距距离在文本 distT
	 */
	public static final String distTAttr = "distT";
	/**
	 * 边距距离在文本 distB
	 */
	public static final String distBAttr = "distB";
	/**
	 * 边距距离在文本 distL
	 */
	public static final String distLAttr = "distL";
	/**
	 * 边距距离在文本 distR
	 */
	public static final String distRAttr = "distR";
	/**
	 * wp:extent
	 */
	public static final String wpExtentTag = "wp:extent";

	/**
	 * cx
	 */
	public static final String cxAttr = "cx";

	/**
	 * cy
	 */
	public static final String cyAttr = "cy";
	/**
	 * wp:effectExtent
	 */
	public static final String wpEffectExtentTag = "wp:effectExtent";
	/**
	 * l
	 */
	public static final String leftAttr = "l";

	public static final String topAttr = "t";

	public static final String rightAttr = "r";

	public static final String bottomAttr = "b";

	/**
	 * Receives every direct property setting. Its modified flag is cleared when the handler is
	 * built.
	 */
	private CharFormat runStyle = null;
	/**
	 * Created from runStyle only when this handler's own tag starts. Until then, font, size and
	 * color elements are ignored.
	 */
	private FontAttributes runFormat = null;
	private boolean suppressed = false;

	/**
	 * Optional. When it is null, w:rStyle and w:rFonts lookups are skipped.
	 */
	private UofDocument documentContext;

	public RunPropertiesHandler(CharFormat style, UofDocument document) {
		this.runStyle = style;
		this.runStyle.setModified(false);
		this.documentContext = document;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.setCollectText(false);
		if (getTagName().equalsIgnoreCase(name)) {
			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始解析'"
						+ getTagName() + "'");
			}
			// A new context is made each time the own tag starts, so a repeated start replaces the
			// earlier target for font, size and color.
			runFormat = runStyle.createContext();
		} else if (rStyleTag.equalsIgnoreCase(name)) {
			/**
			 * 引用的style
			 */
			String styleId = attributes.getValue(valAttr);
			// Applied only when both w:val and the document are present. Whatever getStyleByRef
			// returns is set as extra info without a check.
			if (styleId != null) {
				if (documentContext != null) {
					runStyle.setExtraInfo(this.documentContext
							.getStyleByRef(styleId));// 格式扩展引用
				}
			}
		} // end 内联式样的解析--需要处理引用样式
		else if (rFontsTag.equalsIgnoreCase(name)) {

			String hint = attributes.getValue(hintAttr);
			// 字体提示
			if (hint != null) {

			}

			// 东亚字符字体
			String eastAsiaFontId = attributes.getValue(eastAsiaAttr);
			// Of the font attributes, only w:eastAsia and w:ascii are applied, each by name lookup
			// in the document. The east-Asian name sets the Asian font and the ASCII name sets the
			// main font.
			if (eastAsiaFontId != null) {
				if (documentContext != null) {
					UOFFont eastAsiaFont = this.documentContext
							.getFontByName(eastAsiaFontId);
					if (runFormat != null) {
						runFormat.setAsianFont(eastAsiaFont);
					}
				}
			}

			/**
			 * ascii字符下的字符字体id
			 */
			String asciiFontId = attributes.getValue(asciiAttr);
			if (asciiFontId != null) {
				if (documentContext != null) {
					UOFFont asciiFont = this.documentContext
							.getFontByName(asciiFontId);

					if (runFormat != null) {
						runFormat.setFont(asciiFont);
					}
				}
			}
		}
		// 字符大小 w:sz
		else if (szTag.equalsIgnoreCase(name)) {
			String size = attributes.getValue(valAttr);
			if (size != null) {

				if (runFormat != null) {
					// w:sz is in half-points, so w:val="24" gives a font size of 12.
					float fsize = Float.valueOf(size) / 2;
					runFormat.setFontSize(fsize);
				}
			}
		} // end 字符大小 w:sz

		// 字体颜色
		else if (colorTag.equalsIgnoreCase(name)) {
			String appScheme = attributes.getValue(valAttr);
			if (appScheme != null) {
				if (runFormat != null) {
					FontAttributes format = runFormat;
					// The value is parsed as a hex color string, for example "FF0000".
					format.setColor(ColorConverter.fromHex(appScheme));
				}
			}
		}// end 字体颜色
		else if (boldTag.equalsIgnoreCase(name)) {
			// For bold and italic, the element's presence sets the flag unless w:val switches it off.
			runStyle.setBold(isOn(attributes.getValue(valAttr)));
		}// end 字体加粗
		else if (italicTag.equalsIgnoreCase(name)) {

			// Uses the same on/off rule as bold, so a bare w:i turns italic on.
			runStyle.setItalic(isOn(attributes.getValue(valAttr)));

		}// end 斜体
		else if (highlightTag.equals(name)) {
			// Matched case-sensitively, unlike most tags here. A missing w:val passes null to the
			// converter.
			String colorId = attributes.getValue(valAttr);

			runStyle.setHighlight(ColorConverter.fromHighlightName(colorId));

		}// end 高亮显示
		else if (underlineTag.equalsIgnoreCase(name)) {
			String typeId = attributes.getValue(valAttr);
			if (typeId != null) {
				// The line type comes from w:val. With no w:val, the underline type keeps its
				// current value.
				runStyle.setUnderlineType(TypeValues.parseLineType(typeId));
			}
			// 下线颜色
			String colorId = attributes.getValue(colorTag);
			// 设置了下划线，但是没有设置颜色是使用当前的颜色
			if ("".equals(colorId)) {
				// The color is read from an attribute named w:color on w:u. An empty value falls
				// back to the color of a freshly created context, an absent one leaves the
				// underline color unchanged, and any other value is parsed as hex.
				runStyle.setUnderlineColor(runStyle.createContext().getColor());
			} else if (colorId != null) {// 下划线颜色
				runStyle.setUnderlineColor((ColorConverter.fromHex(colorId)));
			}

		}// end下划线

		// <b>w:em</b>--着重号
		else if (emTag.equalsIgnoreCase(name)) {
			String val = attributes.getValue(valAttr);
			// w:val is passed through even when absent.
			runStyle.setEmphasisMark(AlignmentTool.parseEmphasisMark(val));
		}// end 着重号
			// 删除线w:strike
		else if (strikeTag.equalsIgnoreCase(name)) {
			// Only the element's presence counts and w:val is not read. w:strike gives a single
			// line and w:dstrike a double line, and both write the same setting, so the later of
			// the two wins.
			runStyle.setStrikeType(TypeValues.parseLineType("single"));
		}// end 删除线
			// 双删除线w:dstrike（Double Strikethrough）
		else if (dstrikeTag.equalsIgnoreCase(name)) {
			runStyle.setStrikeType(TypeValues.parseLineType("double"));
		}// end 删除线

		// &lt;w:rPr&gt;&lt;w:vertAlign w:val="baseline"/&gt;&lt;/w:rPr&gt;，
		// 上标的设置&lt;w:rPr&gt;&lt;w:vertAlign w:val="superscript"/&gt;&lt;/w:rPr&gt;，
		// 下标设置&lt;w:rPr&gt;&lt;w:vertAlign w:val="subscript"/&gt;
		else if (vertAlignTag.equalsIgnoreCase(name)) {
			String typeId = attributes.getValue(valAttr);
			if (typeId != null) {
				// Only the first three letters reach the parser: "superscript" becomes "sup",
				// "subscript" becomes "sub" and "baseline" becomes "bas".
				runStyle.setScript(AlignmentTool.parseScript(typeId.substring(0, 3)));
			}
		}

		// 阴影：w:shadow 字形阴影
		else if (shadowTag.equals(name)) {
			// Shadow, outline, emboss, imprint and vanish are matched case-sensitively. Each is
			// switched on by the element's presence alone, whatever w:val says.
			runStyle.setShadow(true);
		}// end阴影

		// <b>w:outline</b>中空/镂空
		else if (outlineTag.equals(name)) {
			runStyle.setHollow(true);
		}// end <b>w:outline</b>中空/镂空

		else if (embossTag.equals(name)) {
			// w:emboss and w:imprint share one setting, so whichever comes later wins.
			runStyle.setEmbossType(AlignmentTool.parseEmbossType("emboss"));
		}// end <b>w:emboss</b>浮雕

		else if (imprintTag.equals(name)) {
			runStyle.setEmbossType(AlignmentTool.parseEmbossType("engrave"));
		}// end <b>w:imprint</b>刻上

		else if (smallCapsTag.equalsIgnoreCase(name)) {
			// w:smallCaps and w:caps both write the font-size index, so the later element decides
			// the result.
			runStyle.setFontSizeIndex(AlignmentTool.parseCapsType("small-caps"));
		}// end 小型大写

		else if (capsTag.equalsIgnoreCase(name)) {
			runStyle.setFontSizeIndex(AlignmentTool.parseCapsType("uppercase"));
		}// end 大写characters

		// <b>w:vanish</b>隐藏文字
		else if (vanishTag.equals(name)) {
			runStyle.setHidden(true);
		}// end <b>w:vanish</b>隐藏文字

		// <b>w:w</b>缩放大小 -- 字符缩放比例
		else if (widthTag.equalsIgnoreCase(name)) {
			String scaleId = attributes.getValue(valAttr);
			// The scale is stored as the raw number, with no division; for example, w:val="150"
			// gives 150.
			runStyle.setScale(Float.valueOf(scaleId).floatValue());
		}// end 文字缩放 w:w

		// <b>w:spacing</b>字间距
		else if (spacingTag.equalsIgnoreCase(name)) {
			// w:val is in twips and is converted to points with PageUnit.twip2point before it is
			// stored as character spacing.
			String spacingId = attributes.getValue(valAttr);
			// 字间距单位换转到磅
			runStyle.setCharSpacing((float) PageUnit.twip2point(Double.valueOf(
					spacingId).doubleValue()));

		}// end 字间距<b>w:spacing</b>

		// <b>w:kern</b>字间距调整
		else if (kernTag.equalsIgnoreCase(name)) {
			String spacingId = attributes.getValue(valAttr);
			// Kerning is stored as the raw w:val number.
			runStyle.setKerning(Float.valueOf(spacingId).floatValue());
		}// end 字间距调整<b>w:kern</b>

		// <b>字:字符对齐网格</b>
		else if ("字:字符对齐网格".equalsIgnoreCase(name)) {
			String gridText = attributes.getValue(valAttr);
			// Boolean.valueOf yields true only for "true" in any letter case. A missing value or
			// any other value sets false.
			runStyle.setGridAligned(Boolean.valueOf(gridText).booleanValue());
		}// end <b>字:字符对齐网格</b>

		// 基线偏移量解析
		else if (positionTag.equalsIgnoreCase(name)) {
			String posId = attributes.getValue(valAttr);
			// Like w:sz, the offset is in half-points: w:val="6" gives 3 and "-4" gives -2.
			runStyle.setPositionOffset(Float.valueOf(posId).floatValue() / 2);
		}// end 基线偏移量解析
	}

	/**
	 * A missing value counts as on, as does any value other than "false" or "off" (in any case) or
	 * "0", which count as off. For example, w:val="1" or "true" gives true.
	 */
	private static boolean isOn(String val) {
		return val == null || !("false".equalsIgnoreCase(val) || "0".equals(val) || "off".equalsIgnoreCase(val));
	}

	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}

	@Override
	public void writeXml(Writer sw, int tabCount) throws IOException {
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
	}

	@Override
	public void finishChild(XmlNodeHandler childNode) {
		super.finishChild(childNode);
	}

}
