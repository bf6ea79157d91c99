/*
 * Adds rounding mode and display format to the text box handling for NumberBox tags. On parse, the
 * parent reads the shared text box attributes first. Then RoundMode and DisplayFormat are each
 * looked up by enum constant name. An unknown name prints a message to standard output and leaves
 * the box's field unchanged rather than failing the parse. On write, the parent's attributes come
 * first, then the two enum values, then the parent's children.
 */
package ralleza.office.io.edf.ofd.v2;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.edf.v2.Const.NumberDisplayFormat;
import ralleza.office.dom.edf.v2.Const.RoundMode;
import ralleza.office.dom.edf.v2.NumberBox;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NumberBoxElement extends TextBoxElement {

	protected static final String numberBoxTag = "NumberBox";

	// 属性
	private static final String roundModeAttr = "RoundMode";
	private static final String displayFormatAttr = "DisplayFormat";

	private NumberBox numberBox = null;

	public NumberBoxElement(EDFDocument doc, NumberBox box) {
		super(doc, box);
		this.numberBox = box;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		setCollectText(false);
		if (isElement(numberBoxTag, qName)) {
			super.startElement(uri, localName, qName, attributes);
			String roundMode = getAttribute(attributes, roundModeAttr);
			if (hasValue(roundMode)) {
				RoundMode rm = null;
				try {
					// Enum valueOf needs the exact constant name, case included; a spelling with
					// different case is rejected, only printed, and leaves the field unset.
					rm = RoundMode.valueOf(roundMode);
				} catch (Exception e) {
					System.out.println("VerticalAlign Couldn't find the corresponding value!--->" + roundMode);
				}

				if (rm != null)
					numberBox.setRoundMode(rm);
			}

			// DisplayFormat
			String displayFormat = getAttribute(attributes, displayFormatAttr);
			if (hasValue(displayFormat)) {
				// Same lookup-and-skip pattern as the rounding mode: a failed lookup leaves df
				// null, so setDisplayFormat is not called.
				NumberDisplayFormat df = null;
				try {
					df = NumberDisplayFormat.valueOf(displayFormat);
				} catch (Exception e) {
					System.out.println("VerticalAlign Couldn't find the corresponding value!--->" + displayFormat);
				}
				if (df != null)
					numberBox.setDisplayFormat(df);
			}

		} else {
			super.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		if (numberBox == null)
			return;
		writeStartTag(writer, indent, qualifiedName(numberBoxTag));
		super.writeAttributes(writer, indent);
		if (numberBox.getRoundMode() != null)
			writeAttribute(writer, roundModeAttr, numberBox.getRoundMode().toString());
		if (numberBox.getDisplayFormat() != null)
			writeAttribute(writer, displayFormatAttr, numberBox.getDisplayFormat().toString());

		// Both enum attributes must be written before closeStartTag ends the opening tag.
		super.closeStartTag(writer, indent);
		super.writeChildren(writer, indent);
		super.writeEndTag(writer, indent);
	}

}
