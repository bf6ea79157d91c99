/*
 * Reads one font element into a UOFFont and writes a UOFFont back as a Font element. The start tag
 * matching the handler's element name replaces the font with a fresh default and copies each
 * attribute that is present onto it. The text of a FontFile child is handled in one of two ways.
 * In special read mode it is checked against the document's data package. Otherwise it is stored
 * as the font's embedded file path. getFont hands the parsed font to the caller. writeIndent
 * leaves out a charset of unicode, a null or auto family and false flags, then ends with a
 * FontFile child or a self-closing tag.
 */
package office.io.edf.ofd;

import ralleza.office.UOFFont;
import office.dom.edf.EDFDocument;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FontHandler extends BaseOfdHandler {

	private static final String FONT_TAG = "Font";
	private static final String FONT_NAME_TAG = "FontName";
	private static final String FAMILY_NAME_TAG = "FamilyName";
	private static final String CHARSET_TAG = "Charset";
	private static final String SERIF_TAG = "Serif";
	private static final String FIXED_WIDTH_TAG = "FixedWidth";
	private static final String BOLD_TAG = "Bold";
	private static final String ITALIC_TAG = "Italic";
	private static final String FONT_FILE_TAG = "FontFile";
	
	private UOFFont font = null;
	private EDFDocument document = null;
	
	/**
	 * The font passed in is the one writeIndent writes. On read, it is replaced when the matching
	 * start tag arrives.
	 */
	public FontHandler(EDFDocument document, UOFFont font) {
		this.font = font;
		this.document = document;
		setCurrentPrefix("http://www.ofdspec.org");
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if(this.getElementName().equalsIgnoreCase(qName)){
			logger.trace("开始解析'"+this.getElementName()+"'");
			// Because parsing starts from createDefault, attributes missing from the element keep
			// default values rather than values from an earlier font.
			this.font = UOFFont.createDefault();
			String strValue = null;
			strValue = super.getAttribute(attributes, "ID");
			if(isNotEmpty(strValue)){
				font.setDisplayName(strValue);
			}
			strValue = super.getAttribute(attributes, FONT_NAME_TAG);
			if(isNotEmpty(strValue)){
				font.setFontName(strValue);
			}
			strValue = super.getAttribute(attributes, FAMILY_NAME_TAG);
			if(isNotEmpty(strValue)){
				font.setFamily(strValue);
			}
			strValue = super.getAttribute(attributes, CHARSET_TAG);
			if(isNotEmpty(strValue)){
				font.setCharset(strValue);
			}
			strValue = super.getAttribute(attributes, ITALIC_TAG);
			if(isNotEmpty(strValue)){
				// Boolean.valueOf returns true only for the text true, in any letter case. Any
				// other text gives false.
				font.setItalicFlag(Boolean.valueOf(strValue));
			}
			strValue = super.getAttribute(attributes, BOLD_TAG);
			if(isNotEmpty(strValue)){
				font.setBoldFlag(Boolean.valueOf(strValue));
			}
			strValue = super.getAttribute(attributes, SERIF_TAG);
			// Serif fills the vertical flag and FixedWidth fills the symbol flag. writeIndent
			// reads those same flags back when writing these two attributes.
			if(isNotEmpty(strValue)){
				font.setVerticalFlag(Boolean.valueOf(strValue));
			}
			strValue = super.getAttribute(attributes, FIXED_WIDTH_TAG);
			if(isNotEmpty(strValue)){
				font.setSymbolFlag(Boolean.valueOf(strValue));
			}
		}
		else if(matchesName(FONT_FILE_TAG, qName)){
			this.setCollecting(true);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(matchesName(FONT_FILE_TAG, qName)){
			// The collected path passes through escapeXml before it is looked up or stored.
			String fileName = super.escapeXml(this.getCollectedText());
			// In special read mode the path is only checked. A missing package entry aborts
			// parsing with a SAXException wrapping FileNotFoundException, and the font's embed
			// path is not changed.
			if(this.isSpecialReadMode()){
				if(document.getDataPackage().contains(fileName)){
				}
				else{
					throw new SAXException(new FileNotFoundException("资源 "+fileName+" 在Zip中未找到"));
				}
			}
			else{
				font.setEmbedFilePath(fileName);
			}
		}
		super.endElement(uri, localName, qName);
	}

	public UOFFont getFont() {
		return font;
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		this.writeElementStart(writer, indent, this.qualifyLocal(FONT_TAG));
		String attrValue = null;
		// A charset of unicode counts as the default and is omitted.
		if(!"unicode".equals(font.getCharset())){
			writeStringAttribute(writer, qualifyByMode(CHARSET_TAG, 1), font.getCharset());
		}
		// Bold, FixedWidth, Italic and Serif are written only when their flag is true.
		if(font.isBoldFlag()){
			writeBooleanAttribute(writer, qualifyByMode(BOLD_TAG, 1), font.isBoldFlag());
		}
		attrValue = font.getFamily();
		if(attrValue!=null && !"auto".equals(attrValue)){
			writeStringAttribute(writer, qualifyByMode(FAMILY_NAME_TAG, 1), attrValue);
		}
		if(font.isSymbolFlag()){
			writeBooleanAttribute(writer, qualifyByMode(FIXED_WIDTH_TAG, 1), font.isSymbolFlag());
		}
		attrValue = font.getFontName();
		// FontName is written unconditionally.
		writeStringAttribute(writer, qualifyByMode(FONT_NAME_TAG, 1), attrValue);
		if(font.isItalicFlag()){
			writeBooleanAttribute(writer, qualifyByMode(ITALIC_TAG, 1), font.isItalicFlag());
		}
		// A font's id is its display name (getOrCreateFont gives it a unique id there, and text
		// objects refer to it); on read, ID fills the display name, so both match after a round trip.
		attrValue = font.getDisplayName();
		writeStringAttribute(writer, qualifyByMode("ID", 1), attrValue);
		if(font.isVerticalFlag()){
			writeBooleanAttribute(writer, qualifyByMode(SERIF_TAG, 1), font.isVerticalFlag());
		}
		// With an embedded file the open tag is closed and a FontFile child carries the file's
		// location; otherwise the element self-closes.
		if(font.hasEmbedFile()){
			// This ends the still-open Font tag so that the FontFile child can follow it. The text
			// of that child is whatever readFileToBase64 returns for the embedded path.
			closeOpenTagWithNewline(writer, indent);
			String filePath = font.getEmbedFilePath();
			writeElementStart(writer, indent+1, qualifyLocal(FONT_FILE_TAG));
			String value = super.readFileToBase64(filePath);
			writeText(writer, value);
			this.writeElementEnd(writer, indent+1);
			this.writeElementEnd(writer, indent);
		}
		else{
			writeSelfClose(writer, indent);
		}
	}
	
}
