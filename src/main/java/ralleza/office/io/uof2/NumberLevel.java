/*
 * Maps one numbering level element to and from a CharProperties object. During parsing,
 * startElement reads attribute-based children at once and turns on text collection for
 * text-content children; endElement then turns the collected text into typed values. Indents take
 * two steps: the left, right or first-line element name is saved in pendingName, and the absolute
 * or relative child that follows reads the value and sets the type. The symbol font is handed to a
 * nested ParagraphWriter that fills in the font object held by the properties. writeIndent emits
 * only those children whose property flag is set, in a fixed order.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.AnchorContent;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.dom.wordprocessing.CharProperties;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NumberLevel extends XmlNodeHandler implements WpXmlConstants {
	public static final String LEVEL_ELEMENT = "字:级别_4112";
	public static final String LEVEL_VALUE_ATTR = "级别值_4121";
	public static final String ALIGNMENT_ELEMENT = "字:编号对齐方式_4113";
	public static final String TRAILING_CHAR_ELEMENT = "字:尾随字符_4114";
	
	public static final String ITEM_SYMBOL_ELEMENT = "字:项目符号_4115";
	public static final String SYMBOL_FONT_ELEMENT = "字:符号字体_4116";
	
	public static final String LINK_STYLE_REF_ELEMENT = "字:链接式样引用_4118";
	public static final String NUMBER_FORMAT_ELEMENT = "字:编号格式_4119";
	public static final String NUMBER_FORMAT_DISPLAY_ELEMENT = "字:编号格式表示_411A";
	public static final String PICTURE_SYMBOL_ELEMENT = "字:图片符号_411B";
	public static final String REFERENCE_ATTR = "引用_411C";
	public static final String LENGTH_ATTR = "长_C604";
	public static final String WIDTH_ATTR2 = "宽_C605";
	public static final String INDENT_ELEMENT = "字:缩进_411D";
	public static final String TAB_POSITION_ELEMENT = "字:制表符位置_411E";
	public static final String START_NUMBER_ELEMENT = "字:起始编号_411F";
	public static final String USE_STANDARD_FORMAT_ELEMENT = "字:是否使用正规格式_4120";
	public static final String FIRST_LINE_ELEMENT = "字:首行_4111";

	public static final String ABSOLUTE_ELEMENT = "字:绝对_4107";
	public static final String RELATIVE_ELEMENT = "字:相对_4109";

	private CharProperties properties = null;
	/**
	 * Writing constructor: the document stays null, so this instance cannot resolve style or image
	 * references during parsing.
	 */
	public NumberLevel(CharProperties levelProps) {
		this.properties = levelProps;
	}
	private UofDocument document = null;
	/**
	 * Parsing constructor: the properties are created when the level element itself is started,
	 * and the document is used for style and image lookups.
	 */
	public NumberLevel(UofDocument document) {
		this.document = document;
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if(ALIGNMENT_ELEMENT.equalsIgnoreCase(qName)) {
			// Each text branch reads the text collected since its matching start turned collection
			// on.
			String value = this.getCollectedText();
			this.properties.setNumberAlignment(AlignmentTool.parseAlignment(value));
		} else if(TRAILING_CHAR_ELEMENT.equalsIgnoreCase(qName)) {
			this.properties.setTrailingChar(this.getCollectedText());
			// Only this branch switches collection off itself; the others depend on the next
			// startElement resetting it.
			this.setCollecting(false);
		} else if(ITEM_SYMBOL_ELEMENT.equalsIgnoreCase(qName)) {
			String value = this.getCollectedText();
			this.properties.setBulletSymbol(value);
		} else if(LINK_STYLE_REF_ELEMENT.equalsIgnoreCase(qName)) {
			String styleRef = this.getCollectedText();
			// The text is used as a style reference looked up in the document, so this needs the
			// parsing constructor.
			this.properties.setLinkedStyle(this.document.getStyleByRef(styleRef));
		} else if(NUMBER_FORMAT_ELEMENT.equalsIgnoreCase(qName)) {
			String value = this.getCollectedText();
			this.properties.setNumberFormat(AlignmentTool.parseNumberFormat(value));
		} else if(NUMBER_FORMAT_DISPLAY_ELEMENT.equalsIgnoreCase(qName)) {
			String value = this.getCollectedText();
			this.properties.setNumberFormatText(value);
		} else if(TAB_POSITION_ELEMENT.equalsIgnoreCase(qName)) {
			String value = this.getCollectedText();
			// Float.parseFloat throws on empty or non-numeric text, and that aborts the parse; the
			// same applies to Integer.parseInt below.
			this.properties.setTabPosition(Float.parseFloat(value));
		} else if(START_NUMBER_ELEMENT.equalsIgnoreCase(qName)) {
			String value = this.getCollectedText();
			this.properties.setStartNumber(Integer.parseInt(value));
		} else if(USE_STANDARD_FORMAT_ELEMENT.equalsIgnoreCase(qName)) {
			String value = this.getCollectedText();
			// Boolean.valueOf gives true only for "true" in any letter case; any other text,
			// including empty, gives false.
			this.properties.setUseStandardFormat(Boolean.valueOf(value));
		}
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Collection is switched off at every start tag, so text is gathered only by elements that
		// switch it back on below.
		super.setCollecting(false);
		if(this.getElementName().equalsIgnoreCase(qName)) {
			if(this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析'" + this.getElementName() + "'");
			}
			// When built with a document, the properties do not exist until this point, so this
			// start element must come before any child.
			if(this.properties == null) {
				this.properties = new CharProperties(null, null);
			}
			String value = attributes.getValue(LEVEL_VALUE_ATTR);
			if(value != null) {
				// Integer.valueOf throws on non-numeric text; a missing attribute leaves the level
				// number unchanged.
				this.properties.setLevelNumber(Integer.valueOf(value));
			}
		} else if(ALIGNMENT_ELEMENT.equalsIgnoreCase(qName)) {
			this.setCollecting(true);
		} else if(TRAILING_CHAR_ELEMENT.equalsIgnoreCase(qName)) {
			this.setCollecting(true);
		} else if(ITEM_SYMBOL_ELEMENT.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		} else if(SYMBOL_FONT_ELEMENT.equalsIgnoreCase(qName)) {
			// The writer edits the properties' existing symbol-font object in place, and the start
			// event is forwarded so it sees its own element.
			ParagraphWriter writer = new ParagraphWriter(this.properties.getSymbolFont(), this.document);
			writer.setParent(this);
			writer.setElementName(SYMBOL_FONT_ELEMENT);
			this.getManager().addHandler(writer);
			writer.startElement(uri, localName, qName, attributes);
		} else if(LINK_STYLE_REF_ELEMENT.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		} else if(NUMBER_FORMAT_ELEMENT.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		} else if(NUMBER_FORMAT_DISPLAY_ELEMENT.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		} else if(PICTURE_SYMBOL_ELEMENT.equalsIgnoreCase(qName)) {
			String value = attributes.getValue(LENGTH_ATTR);
			if(value != null) {
				// Length and width are read from attributes; Float.valueOf throws if a value is
				// not numeric.
				this.properties.setImageLength(Float.valueOf(value));
			}
			value = attributes.getValue(WIDTH_ATTR2);
			if(value != null) {
				this.properties.setImageWidth(Float.valueOf(value));
			}
			value = attributes.getValue(REFERENCE_ATTR);
			if(value != null) {
				// The image is set only if the reference resolves in the document; an unknown
				// reference leaves the image and its id unset.
				AnchorContent content = this.document.getEmbedImageByRef(value);
				if(content != null) {
					this.properties.setImageRef(content.getIdentifier());
					
					this.properties.setImage(content);
				}
			}
			super.setCollecting(true);
		} else if("字:左_410E".equalsIgnoreCase(qName) ||
				"字:右_4110".equalsIgnoreCase(qName) ||
				FIRST_LINE_ELEMENT.equalsIgnoreCase(qName)) {
			// Remembers which indent side the next absolute or relative child belongs to.
			this.pendingName = qName;
		} else if(ABSOLUTE_ELEMENT.equalsIgnoreCase(qName)) {
			// Absolute sets type 2 and reads 值_410F; for example, left followed by absolute with
			// value 2.5 gives left indent type 2 and value 2.5. A missing value attribute makes
			// Float.valueOf throw.
			if("字:左_410E".equalsIgnoreCase(this.pendingName)) {
				this.properties.setLeftIndentType((byte)2);
				this.properties.setLeftIndent(Float.valueOf(attributes.getValue("值_410F")));
			} else if("字:右_4110".equalsIgnoreCase(this.pendingName)) {
				this.properties.setRightIndentType((byte)2);
				this.properties.setRightIndent(Float.valueOf(attributes.getValue("值_410F")));
			} else if(NumberLevel.FIRST_LINE_ELEMENT.equalsIgnoreCase(this.pendingName)) {
				this.properties.setFirstLineIndentType((byte)2);
				this.properties.setFirstLineIndent(Float.valueOf(attributes.getValue("值_410F")));
			}
			// Cleared so that a later absolute or relative element without a new side element
			// changes nothing.
			this.pendingName = null;
		} else if(RELATIVE_ELEMENT.equalsIgnoreCase(qName)) {
			if("字:左_410E".equalsIgnoreCase(this.pendingName)) {
				// Relative sets type 1 and reads the other attribute, 值_4108.
				this.properties.setLeftIndentType((byte)1);
				this.properties.setLeftIndent(Float.valueOf(attributes.getValue("值_4108")));
			} else if("字:右_4110".equalsIgnoreCase(this.pendingName)) {
				this.properties.setRightIndentType((byte)1);
				this.properties.setRightIndent(Float.valueOf(attributes.getValue("值_4108")));
			} else if(NumberLevel.FIRST_LINE_ELEMENT.equalsIgnoreCase(this.pendingName)) {
				this.properties.setFirstLineIndentType((byte)1);
				this.properties.setFirstLineIndent(Float.valueOf(attributes.getValue("值_4108")));
			}
			this.pendingName = null;
		} else if(TAB_POSITION_ELEMENT.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		} else if(START_NUMBER_ELEMENT.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		} else if(USE_STANDARD_FORMAT_ELEMENT.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
	}
	/**
	 * Name of the indent side element last opened; it is used only between that element and its
	 * absolute or relative child.
	 */
	private String pendingName = null;
	/**
	 * Returns null if this handler was built with a document and the level element was never
	 * started.
	 */
	public CharProperties getLevel() {
		return this.properties;
	}
	@Override
	public void writeIndent(Writer out, int treeLevel) throws IOException {
		writeElementStart(out, treeLevel, LEVEL_ELEMENT);
		// The level value is always written; every block below is written only when its
		// hasProperty check passes.
		this.writeStringAttribute(out, LEVEL_VALUE_ATTR, String.valueOf(this.properties.getLevelNumber()));
		
		if(this.properties.hasProperty(268697603)) {
			// Alignment and trailing char are written as child elements with text content.
			// Parsing reads them from child element text.
			writeElementStart(out, treeLevel + 1, ALIGNMENT_ELEMENT);
			this.writeText(out, AlignmentTool.formatAlignment((int) this.properties.getNumberAlignment()));
			writeElementEnd(out, treeLevel + 1);
		}
		if(this.properties.hasProperty(268697604)) {
			writeElementStart(out, treeLevel + 1, TRAILING_CHAR_ELEMENT);
			this.writeText(out, this.properties.getTrailingChar());
			writeElementEnd(out, treeLevel + 1);
		}
		if(this.properties.hasProperty(268697605)) {
			writeElementStart(out, treeLevel + 1, ITEM_SYMBOL_ELEMENT);
			writeText(out, this.properties.getBulletSymbol());
			writeElementEnd(out, treeLevel + 1);
			
			// The symbol font is written only together with the bullet symbol, as an open element
			// holding an embedded ParagraphWriter two levels deeper.
			writeElementStart(out, treeLevel + 1, SYMBOL_FONT_ELEMENT);
			this.closeOpenTagWithNewline(out, treeLevel + 1);
			{
				CharFormat charFormat = this.properties.getSymbolFont();
				// A null document is enough here, because this writer only writes.
				ParagraphWriter writer = new ParagraphWriter(charFormat, null);
				writer.setEmbedded(true);
				writer.writeIndent(out, treeLevel + 2);
			}
			writeElementEnd(out, treeLevel + 1);
		}
		if(this.properties.hasProperty(268697608)) {
			writeElementStart(out, treeLevel + 1, LINK_STYLE_REF_ELEMENT);
			this.writeText(out, String.valueOf(this.properties.getLinkedStyle()));
			writeElementEnd(out, treeLevel + 1);
		}
		if(this.properties.hasProperty(268697609)) {
			writeElementStart(out, treeLevel + 1, NUMBER_FORMAT_ELEMENT);
			this.writeText(out, AlignmentTool.formatNumberFormat(this.properties.getNumberFormat()));
			writeElementEnd(out, treeLevel + 1);
		}
		if(this.properties.hasProperty(268697610)) {
			writeElementStart(out, treeLevel + 1, NUMBER_FORMAT_DISPLAY_ELEMENT);
			this.writeText(out, this.properties.getNumberFormatText());
			writeElementEnd(out, treeLevel + 1);
		}
		if(this.properties.hasProperty(268697606)) {
			writeElementStart(out, treeLevel + 1, PICTURE_SYMBOL_ELEMENT);
			// The reference is written from the image's own identifier, and only if an image
			// object is present.
			if(this.properties.getImage() != null) {
				this.writeStringAttribute(out, REFERENCE_ATTR, "" + ((AnchorContent) this.properties.getImage()).getIdentifier());
			}
			// A length or width of exactly 0.0f is left out, so when read back those values stay
			// at whatever the properties already hold.
			if(this.properties.getImageLength() != 0.0f) {
				this.writeStringAttribute(out, LENGTH_ATTR, "" + this.properties.getImageLength());				
			}
			if(this.properties.getImageWidth() != 0.0f) {
				this.writeStringAttribute(out, WIDTH_ATTR2, "" + this.properties.getImageWidth());				
			}
			// Written as a self-closing element, because all of its data is in attributes.
			writeSelfClose(out, treeLevel + 1);
		}
		// The indent wrapper appears if any of the three indent flags is set, and each side inside
		// it is written only if its own flag is set.
		if(this.properties.hasProperty(268697611) || this.properties.hasProperty(268697612) ||
				this.properties.hasProperty(268697613)) {
			writeElementStart(out, treeLevel + 1, INDENT_ELEMENT);
			{
				if(this.properties.hasProperty(268697611)) {
					writeElementStart(out, treeLevel + 2, "字:左_410E");
					{
						// Any type other than 1 is written as absolute with 值_410F, including an
						// unset type. Type 1 is written as relative with 值_4108. This mirrors the
						// parser's codes 2 and 1; for example, a left indent of type 1 and value
						// 0.5 becomes a left element holding a relative element with 值_4108 set to
						// 0.5.
						if(this.properties.getLeftIndentType() != 1) {
							writeElementStart(out, treeLevel + 3, ABSOLUTE_ELEMENT);
							writeFloatAttribute(out, "值_410F", this.properties.getLeftIndent());
							writeElementEnd(out, treeLevel + 3);
						} else {
							writeElementStart(out, treeLevel + 3, RELATIVE_ELEMENT);
							writeFloatAttribute(out, "值_4108", this.properties.getLeftIndent());
							writeElementEnd(out, treeLevel + 3);
						}
					}
					writeElementEnd(out, treeLevel + 2);
				}
				if(this.properties.hasProperty(268697612)) {
					writeElementStart(out, treeLevel + 2, "字:右_4110");
					{
						if(this.properties.getRightIndentType() != 1) {
							writeElementStart(out, treeLevel + 3, ABSOLUTE_ELEMENT);
							writeFloatAttribute(out, "值_410F", this.properties.getRightIndent());
							writeElementEnd(out, treeLevel + 3);
						} else {
							writeElementStart(out, treeLevel + 3, RELATIVE_ELEMENT);
							writeFloatAttribute(out, "值_4108", this.properties.getRightIndent());
							writeElementEnd(out, treeLevel + 3);
						}
					}
					writeElementEnd(out, treeLevel + 2);
				}
				if(this.properties.hasProperty(268697613)) {
					writeElementStart(out, treeLevel + 2, FIRST_LINE_ELEMENT);
					{
						if(this.properties.getFirstLineIndentType() != 1) {
							writeElementStart(out, treeLevel + 3, ABSOLUTE_ELEMENT);
							writeFloatAttribute(out, "值_410F", this.properties.getFirstLineIndent());
							writeElementEnd(out, treeLevel + 3);
						} else {
							writeElementStart(out, treeLevel + 3, RELATIVE_ELEMENT);
							writeFloatAttribute(out, "值_4108", this.properties.getFirstLineIndent());
							writeElementEnd(out, treeLevel + 3);
						}
					}
					writeElementEnd(out, treeLevel + 2);
				}
			}
			writeElementEnd(out, treeLevel + 1);
		}
		if(this.properties.hasProperty(268697614)) {
			writeElementStart(out, treeLevel + 1, TAB_POSITION_ELEMENT);
			this.writeText(out, StringTool.getStrValue(this.properties.getTabPosition()));
			writeElementEnd(out, treeLevel + 1);
		}
		if(this.properties.hasProperty(268697616)) {
			writeElementStart(out, treeLevel + 1, START_NUMBER_ELEMENT);
			this.writeText(out, StringTool.getStrValue(this.properties.getStartNumber()));
			writeElementEnd(out, treeLevel + 1);
		}
		if(this.properties.hasProperty(268697615)) {
			writeElementStart(out, treeLevel + 1, USE_STANDARD_FORMAT_ELEMENT);
			// String.valueOf writes "true" or "false", which Boolean.valueOf reads back unchanged.
			this.writeText(out, String.valueOf(this.properties.isUseStandardFormat()));
			writeElementEnd(out, treeLevel + 1);
		}
		writeElementEnd(out, treeLevel);
	}
}
