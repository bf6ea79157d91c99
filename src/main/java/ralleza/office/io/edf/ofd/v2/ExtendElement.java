/*
 * Maps a text block's style to and from an empty Extend element. On write, the element's
 * attributes come from the block's TextStyle. On parse, startElement builds a fresh TextStyle from
 * the attributes of the same tag. Attribute names and style fields are paired crosswise: Direction
 * with font name, LineSpace with font size, and MaxRowCount with line space. Both directions use
 * the same pairing, so a write followed by a parse restores the same values.
 */
package ralleza.office.io.edf.ofd.v2;

import ralleza.office.dom.edf.v2.TextBlock;
import ralleza.office.dom.edf.v2.TextBlock.TextStyle;
import office.io.edf.ofd.BaseOfdHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ExtendElement extends BaseOfdHandler {

	protected static final String extendTag = "Extend";

	// 属性
	private static final String directionAttr = "Direction";
	private static final String lineSpaceAttr = "LineSpace";
	private static final String maxRowCountAttr = "MaxRowCount";

	/**
	 * The block whose style is read on write and replaced on parse; it must be non-null before
	 * either call.
	 */
	private TextBlock extend;

	public ExtendElement(TextBlock extend) {
		this.extend = extend;
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		TextStyle style = extend.getStyle();
		// A block with no style writes nothing, not even an empty tag.
		if (style == null)
			return;
		writeStartTag(writer, indent, qualifiedName(extendTag));
		if (style.getFontName() != null)
			writeAttribute(writer, directionAttr, style.getFontName());
		if (style.getFontSize() != null)
			writeAttribute(writer, lineSpaceAttr, style.getFontSize());
		
		if (style.getLineSpace() != null)
			writeAttribute(writer, maxRowCountAttr, style.getLineSpace().intValue());
		
		super.closeEmptyElement(writer, indent);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		setCollectText(false);
		if (isElement(extendTag, qName)) {
			TextStyle style = new TextStyle();
			// The new style replaces any existing one before attributes are read, so attributes
			// absent from the tag leave those fields at TextStyle's defaults.
			extend.setStyle(style);
			
			String direction = getAttribute(attributes, directionAttr);
			if (hasValue(direction)) {
				style.setFontName(direction);
			}
			
			String lineSpace = getAttribute(attributes, lineSpaceAttr);
			if (hasValue(lineSpace)) {
				// Float.valueOf throws NumberFormatException on non-numeric text, and that
				// exception propagates out of the parse.
				style.setFontSize(Float.valueOf(lineSpace));
			}
			

			String maxRowCount = getAttribute(attributes, maxRowCountAttr);
			if (hasValue(maxRowCount)) {
				style.setLineSpace(Integer.valueOf(maxRowCount));
			}
			
		}
	}

}
