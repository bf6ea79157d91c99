/*
 * Maps a TextBox element's attributes onto the font context of a FormField.TextField and writes
 * those settings back as attributes. Parsing reads, converts and stores each attribute, then makes
 * the widget the manager before base parsing continues; Action children go to ActionHandler.
 * Writing emits each setting only when the font context reports it as present, then the base
 * children and an optional Value child.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import office.dom.edf.EdfShape;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.FormField;
import office.dom.edf.Hyperlink;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TextBoxControl extends FormControlBase {
	public final static String textBoxTag = "TextBox";
	// TextBox
	private static final String multiLineTag = "MultiLine";
	private static final String multiLineRuleTag = "MultiLineRule";
	private static final String rotateTag = "Rotate";
	private static final String textAlignTag = "TextAlign";
	private static final String horizonalAlignTag = "HorizonalAlign";
	private static final String vertAlignTag = "VertAlign";
	private static final String verticalAlignTag = "VerticalAlign";
	private static final String autoHScrollTag = "AutoHScroll";
	private static final String lineBreakRuleTag = "LineBreakRule";
	private static final String breakNumberTag = "BreakNumber";
	private static final String isPasswordTag = "IsPassword";
	private static final String formatTag = "Format";
	private static final String valueTag = "Value";

	public TextBoxControl(EDFDocument document, EdfContainer2 annotation) {
		super(document, annotation);
	}

	/**
	 * Returns the annotation given to the constructor, which is null for handlers created while
	 * parsing.
	 */
	public EdfShape getFormField() {
		return annotation;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (matchesName(textBoxTag, qName)) {
			logger.trace("开始解析'" + getElementName() + "'");
			if (widget == null)
				widget = new FormField.TextField();
			// Boolean attributes use Boolean.valueOf, so only a case-insensitive "true" counts.
			// MultiLine="true" sets multi-line mode 0, while "false" or "yes" leaves the mode as
			// it was.
			String autos = getAttribute(attributes, multiLineTag);
			if (isNotEmpty(autos)) {
				if (Boolean.valueOf(autos))
					widget.getFontContext().setMultiLineMode(0);
			}
			// This is read after MultiLine, so a MultiLineRule attribute overrides the mode
			// MultiLine set. TextAlign and HorizonalAlign below follow the same pattern, and the
			// later one wins.
			autos = getAttribute(attributes, multiLineRuleTag);
			if (isNotEmpty(autos)) {
				widget.getFontContext().setMultiLineMode(EdfValueConverter.parseTextLayout(autos));
			}

			autos = getAttribute(attributes, textAlignTag);
			if (isNotEmpty(autos)) {
				widget.getFontContext().setTextAlignment(AlignmentTool.parseAlignment(autos));
			}
			autos = getAttribute(attributes, horizonalAlignTag);
			if (isNotEmpty(autos)) {
				widget.getFontContext().setTextAlignment(AlignmentTool.parseAlignment(autos));
			}
			// AutoHScroll="true" sets line layout mode 4, and a LineBreakRule attribute read next
			// replaces it.
			autos = getAttribute(attributes, autoHScrollTag);
			if (isNotEmpty(autos)) {
				if (Boolean.valueOf(autos)) {
					widget.getFontContext().setLineLayoutMode(4);
				}
			}
			autos = getAttribute(attributes, lineBreakRuleTag);
			if (isNotEmpty(autos)) {
				widget.getFontContext().setLineLayoutMode(EdfValueConverter.parseBreakMode(autos));
			}

			autos = getAttribute(attributes, isPasswordTag);
			if (isNotEmpty(autos))
				widget.getFontContext().setPassword(Boolean.valueOf(autos));
			autos = getAttribute(attributes, formatTag);
			if (isNotEmpty(autos))
				widget.getFontContext().setFormatString(autos);
			// Both spellings of vertical alignment are accepted; VerticalAlign is read last and
			// wins when both appear.
			autos = getAttribute(attributes, vertAlignTag);
			if (isNotEmpty(autos))
				widget.getFontContext().setVerticalAlign(AlignmentTool.parseVerticalAlignment(autos));
			autos = getAttribute(attributes, verticalAlignTag);
			if (isNotEmpty(autos))
				widget.getFontContext().setVerticalAlign(AlignmentTool.parseVerticalAlignment(autos));

			// Integer.valueOf and Float.valueOf throw NumberFormatException for text that is not a
			// number of that type, such as BreakNumber="2.5" or Rotate="abc", and the exception
			// leaves startElement.
			autos = getAttribute(attributes, breakNumberTag);
			if (isNotEmpty(autos))
				widget.getFontContext().setSpacingOffset(Integer.valueOf(autos));
			autos = getAttribute(attributes, rotateTag);
			if (isNotEmpty(autos))
				widget.getFontContext().setTextRotation(Float.valueOf(autos));

			// The widget becomes the manager only after all attributes are applied; base parsing
			// then continues with it.
			super.setManager(widget);
			super.startElement(uri, localName, qName, attributes);
		} else if (matchesName("Action", qName)) {
			ActionHandler action = new ActionHandler(document, null);
			action.setParent(this);
			action.setElementName(qName);
			getManager().registerChild(action);
			action.startElement(uri, localName, qName, attributes);
		} else {
			super.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// An action's hyperlink is stored only when the widget is a ButtonField; otherwise it is
		// not kept.
		if (child instanceof ActionHandler) {
			Hyperlink ref = ((ActionHandler) child).getAction();
			if (widget instanceof FormField.ButtonField)
				((FormField.ButtonField) widget).addButton(ref);
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer stream, int indent) throws IOException {
		widget = annotation.getFooterRef();
		if (widget == null)
			return;
		writeElementStart(stream, indent, qualifyLocal(textBoxTag));
		super.writeAttributes(stream);

		// Each attribute is written only when its key is present in the font context, so absent
		// settings are left out rather than written as defaults. Output uses the names
		// LineBreakRule, HorizonalAlign and VertAlign; MultiLine, AutoHScroll, TextAlign and
		// VerticalAlign are never written back.
		if (widget.getFontContext().hasAttribute(Integer.valueOf(1074135053)))
			writeStringAttribute(stream, qualifyByMode("LineBreakRule", 1), EdfValueConverter.toBreakMode(widget.getFontContext().getLineLayoutMode()));
		if (widget.getFontContext().hasAttribute(Integer.valueOf(1074135054)))
			writeLongAttribute(stream, qualifyByMode("BreakNumber", 1), widget.getFontContext().getSpacingOffset());

		if (widget.getFontContext().hasAttribute(Integer.valueOf(1074135055)))
			writeStringAttribute(stream, qualifyByMode(multiLineRuleTag, 1), EdfValueConverter.toTextLayout(widget.getFontContext().getMultiLineMode()));
		if (widget.getFontContext().hasAttribute(Integer.valueOf(1074135059)))
			writeDoubleAttribute(stream, qualifyByMode(rotateTag, 1), widget.getFontContext().getTextRotation());

		if (widget.getFontContext().hasAttribute(Integer.valueOf(1074135060)))
			writeStringAttribute(stream, qualifyByMode(horizonalAlignTag, 1), AlignmentTool.alignmentToString(widget.getFontContext().getTextAlignment()));
		if (widget.getFontContext().hasAttribute(Integer.valueOf(1074135058)))
			writeStringAttribute(stream, qualifyByMode(vertAlignTag, 1), AlignmentTool.verticalAlignToString((byte) widget.getFontContext().getVerticalAlign()));

		if (widget.getFontContext().hasAttribute(Integer.valueOf(1074135056)))
			writeBooleanAttribute(stream, qualifyByMode(isPasswordTag, 1), widget.getFontContext().isPassword());
		if (widget.getFontContext().hasAttribute(Integer.valueOf(1074135057)))
			writeStringAttribute(stream, qualifyByMode(formatTag, 1), widget.getFontContext().getFormatString());

		// The start tag is closed only after every attribute is written, since nothing can be
		// added to it afterwards.
		super.closeOpenTagWithNewline(stream, indent);

		super.writeChildren(stream, indent);

		Object value = widget.getValue();
		// A null value, or a null toString result, writes no Value child.
		if (value != null) {
			String tempChars = value.toString();
			if (tempChars != null) {
				writeElementStart(stream, indent + 1, qualifyLocal(valueTag));
				writeText(stream, tempChars);
				writeElementEnd(stream, indent + 1);
			}
		}
		writeElementEnd(stream, indent);
	}

}
