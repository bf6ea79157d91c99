/*
 * Maps one rich text run to an empty Rule element. Min and Max carry the run's start and end,
 * FontName carries its text, and FontSize its font size. Parsing fills an existing run supplied by
 * the caller, setting only the fields whose attributes have values.
 */
package ralleza.office.io.edf.ofd.v2;

import ralleza.office.dom.edf.v2.TextLayout.RichTextLayout.RichTextRun;
import office.io.edf.ofd.BaseOfdHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RuleElement extends BaseOfdHandler {

	protected static final String ruleTag = "Rule";

	// 属性
	private static final String minAttr = "Min";
	private static final String maxAttr = "Max";
	private static final String fontNameAttr = "FontName";
	private static final String fontSizeAttr = "FontSize";

	private RichTextRun rule;

	public RuleElement(RichTextRun rule) {
		this.rule = rule;
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		if (rule == null)
			return;
		writeStartTag(writer, indent, qualifiedName(ruleTag));
		// Min and Max are written unconditionally through intValue(), so a run must have start and
		// end set before writing.
		writeAttribute(writer, minAttr, rule.getStart().intValue());
		writeAttribute(writer, maxAttr, rule.getEnd().intValue());
		// Text and font size are optional; each is omitted when null.
		if (rule.getText() != null)
			writeAttribute(writer, fontNameAttr, rule.getText());
		if (rule.getFontSize() != null)
			writeAttribute(writer, fontSizeAttr, rule.getFontSize());
		closeEmptyElement(writer, indent);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		setCollectText(false);
		if (isElement(ruleTag, qName)) {
			String min = getAttribute(attributes, minAttr);
			// Integer.valueOf rejects non-integer text such as "2.5" with NumberFormatException,
			// which propagates out of the parse.
			if (hasValue(min))
				rule.setStart(Integer.valueOf(min));
			String max = getAttribute(attributes, maxAttr);
			if (hasValue(max))
				rule.setEnd(Integer.valueOf(max));
			String fontName = getAttribute(attributes, fontNameAttr);
			if (hasValue(fontName))
				rule.setText(fontName);
			String fontSize = getAttribute(attributes, fontSizeAttr);
			if (hasValue(fontSize))
				rule.setFontSize(Float.valueOf(fontSize));
		}
	}

}
