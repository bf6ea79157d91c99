/*
 * Writes the HTML attribute text for one form control, each write method emitting a fragment in
 * the form name='value' followed by a space, so that fragments can be joined inside a tag. The
 * control is stored by the constructor in a protected field that every method reads. writeStyle
 * asks buildStyle for CSS declarations, and buildStyle adds the size and then hands its buffer to
 * appendStyle for font, color, alignment, visibility and custom rules. Every attribute value
 * passes through escapeHtml, so quotes and markup characters cannot end the single-quoted
 * attribute early.
 */
package ralleza.office.io.html;

import ralleza.office.dom.form.ButtonControl;
import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.TextStyle;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.dom.fill.Fill.SolidFill;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;

import java.io.IOException;
import java.io.Writer;

/**
 * Indentation handling comes from IndentWriter; this class adds the per-control attribute and CSS
 * output on top of it.
 */
public abstract class StyledElementWriter extends IndentWriter {
	/**
	 * 缩进量
	 */
	public static final int indentStep = 2;
	public static float svgScale = PageUnit.getTransformRatio(9, 2);
	/**
	 * Converts layout width and height to CSS pixels in buildStyle; the field is static and not
	 * final, so assigning it changes the output of every writer.
	 */
	public static float pixelScale = PageUnit.getTransformRatio(3, 2);
	/**
	 * Every method dereferences this field with no null check, so the constructor must receive a
	 * non-null control.
	 */
	protected FormControl element = null;

	public StyledElementWriter(FormControl element) {
		this.element = element;
	}

	public void writeId(Writer writer) throws IOException {
		// The id attribute is written for every control; a null id passes through String.valueOf
		// in escapeHtml and comes out as the text null.
		writer.write("id='" + escapeHtml(element.getId()) + "' ");
	}

	public void writeValue(Writer writer) throws IOException {
		// Skips the attribute entirely when the value is null or empty.
		if (element.getProperties().getValue() != null
				&& element.getProperties().getValue().length() > 0)
			writer.write("value='" + escapeHtml(element.getProperties().getValue()) + "' ");
	}

	public void writeName(Writer writer) throws IOException {
		// Uses the id whenever the name is null or shorter than two characters, so the tag always
		// gets a name attribute.
		if (element.getName() != null && element.getName().length() > 1)
			writer.write("name='" + escapeHtml(element.getName()) + "' ");
		else
			writer.write("name='" + escapeHtml(element.getId()) + "' ");
	}

	public void writeClassAttrs(Writer writer) throws IOException {
		// A class attribute needs at least two characters; the disabled flag is written
		// independently of it.
		if (element.getProperties().getStyleClass() != null
				&& element.getProperties().getStyleClass().length() > 1)
			writer.write("class='" + escapeHtml(element.getProperties().getStyleClass())
					+ "' ");
		if (!element.getProperties().isEnabled())
			writer.write("disabled='true' ");
	}

	public void writeStyle(Writer writer) throws IOException {
		String style = buildStyle();
		// buildStyle always begins with a width declaration, so in practice this condition holds
		// and the style attribute is written for every control.
		if (style.length() > 1) {
			writer.write("style='" + escapeHtml(style) + "' ");
		}
	}

	public String buildStyle() {
		StringBuffer styleBuffer = new StringBuffer();
		// Rounds to the nearest pixel: a product of 99.5 becomes 100 and 99.4 becomes 99.
		int w = Math.round(element.getLayoutWidth() * pixelScale);
		int h = Math.round(element.getLayoutHeight() * pixelScale);
		styleBuffer.append("width:" + w + "px;");
		// lines get no height
		if (element.getType() != 11) {
			styleBuffer.append("height:" + h + "px;");
		}
		// appendStyle writes into the same buffer, so its declarations follow width and height.
		appendStyle(styleBuffer);
		return styleBuffer.toString();
	}

	/**
	 * Appends to the caller's buffer and returns the full buffer contents, including anything the
	 * caller had already added.
	 */
	public String appendStyle(StringBuffer styleBuffer) {
		TextStyle textProperties = new TextStyle(element.getAttributes());
		// Font size 16 counts as the default and is omitted; other sizes are truncated, so 10.5
		// becomes 10pt.
		if (textProperties.getFontSize() != 16.0f) {
			styleBuffer.append("font-size:" + (int) textProperties.getFontSize()
					+ "pt;");
		}
		// The foreground color is read without a null check; pure black, compared
		// case-insensitively, is treated as the default and left out.
		if (!("#000000"
				.equalsIgnoreCase(element.getProperties().getForeground()
						.getHex()))) {
			styleBuffer.append("color:"
					+ element.getProperties().getForeground().getHex() + ";");
		}
		if (element.getProperties().getBackground() != null) {
			// Any non-null background is handled as a SolidFill, and white is left out as the
			// default.
			Color2 backgroundColor = ((SolidFill) element
					.getProperties().getBackground()).getColor();
			if (!("#ffffff".equalsIgnoreCase(backgroundColor
					.getHex())))
				styleBuffer.append("background:"
						+ backgroundColor.getHex() + ";");
		}
		// Alignment is written for every control, even when it is the default.
		styleBuffer.append("text-align:"
				+ ValueConverter.alignName(textProperties.getTextAlign())
				+ ";");
		// font-family is added only when the style reports this attribute as set.
		if (textProperties
				.isSet(807403535))
			styleBuffer.append("font-family:"
					+ textProperties.getFont().getFontName() + ";");
		if (textProperties.isBold())
			styleBuffer.append("font-weight:bold;");
		if (textProperties.isItalic())
			styleBuffer.append("font-style:italic;");
		if (textProperties.isUnderline())
			styleBuffer.append("text-decoration:underline;");
		// vertical text
		if (element instanceof ButtonControl) {
			// A false text direction on a button produces top-to-bottom text.
			if (!((ButtonControl) element).getButtonAttributes()
					.getTextDirection())
				styleBuffer.append("writing-mode:tb-rl;");
		}

		if (!element.getProperties().isVisible())
			styleBuffer.append("display:none;");

		// The control's own style text is added last and unchanged; every earlier declaration ends
		// with a semicolon, so it begins a new declaration, and in CSS it overrides earlier ones
		// that repeat a property.
		if (element.getProperties().getStyle() != null
				&& element.getProperties().getStyle().length() > 1)
			styleBuffer.append(element.getProperties().getStyle());
		return styleBuffer.toString();
	}

	/**
	 * Each handler is written only when non-empty, in this fixed order; the spaces around the
	 * equals sign are valid HTML.
	 */
	public void writeEvents(Writer writer) throws IOException {
		if (element.getStyleProperties().getOnLoad() != null
				&& element.getStyleProperties().getOnLoad().length() > 0)
			writer.write("onload = '"
					+ escapeHtml(element.getStyleProperties().getOnLoad()) + "' ");
		if (element.getStyleProperties().getOnUnload() != null
				&& element.getStyleProperties().getOnUnload().length() > 0)
			writer.write("onunload = '"
					+ escapeHtml(element.getStyleProperties().getOnUnload()) + "' ");
		if (element.getStyleProperties().getOnKeyDown() != null
				&& element.getStyleProperties().getOnKeyDown().length() > 0)
			writer.write("onkeydown = '"
					+ escapeHtml(element.getStyleProperties().getOnKeyDown()) + "' ");
		if (element.getStyleProperties().getOnKeyUp() != null
				&& element.getStyleProperties().getOnKeyUp().length() > 0)
			writer.write("onkeyup = '"
					+ escapeHtml(element.getStyleProperties().getOnKeyUp()) + "' ");
		if (element.getStyleProperties().getOnKeyPress() != null
				&& element.getStyleProperties().getOnKeyPress().length() > 0)
			writer.write("onkeypress = '"
					+ escapeHtml(element.getStyleProperties().getOnKeyPress()) + "' ");
		if (element.getStyleProperties().getOnClick() != null
				&& element.getStyleProperties().getOnClick().length() > 0)
			writer.write("onclick = '"
					+ escapeHtml(element.getStyleProperties().getOnClick()) + "' ");
		if (element.getStyleProperties().getOnDblClick() != null
				&& element.getStyleProperties().getOnDblClick().length() > 0)
			writer.write("ondblclick = '"
					+ escapeHtml(element.getStyleProperties().getOnDblClick()) + "' ");
		if (element.getStyleProperties().getOnMouseDown() != null
				&& element.getStyleProperties().getOnMouseDown().length() > 0)
			writer.write("onmousedown = '"
					+ escapeHtml(element.getStyleProperties().getOnMouseDown()) + "' ");
		if (element.getStyleProperties().getOnMouseOver() != null
				&& element.getStyleProperties().getOnMouseOver().length() > 0)
			writer.write("onmouseover = '"
					+ escapeHtml(element.getStyleProperties().getOnMouseOver()) + "' ");
		if (element.getStyleProperties().getOnMouseOut() != null
				&& element.getStyleProperties().getOnMouseOut().length() > 0)
			writer.write("onmouseout = '"
					+ escapeHtml(element.getStyleProperties().getOnMouseOut()) + "' ");
		if (element.getStyleProperties().getOnMouseMove() != null
				&& element.getStyleProperties().getOnMouseMove().length() > 0)
			writer.write("onmousemove = '"
					+ escapeHtml(element.getStyleProperties().getOnMouseMove()) + "' ");
		if (element.getStyleProperties().getOnMouseUp() != null
				&& element.getStyleProperties().getOnMouseUp().length() > 0)
			writer.write("onmouseup = '"
					+ escapeHtml(element.getStyleProperties().getOnMouseUp()) + "' ");
		if (element.getStyleProperties().getOnChange() != null
				&& element.getStyleProperties().getOnChange().length() > 0)
			writer.write("onchange = '"
					+ escapeHtml(element.getStyleProperties().getOnChange()) + "' ");
		if (element.getStyleProperties().getOnFocus() != null
				&& element.getStyleProperties().getOnFocus().length() > 0)
			writer.write("onfocus = '"
					+ escapeHtml(element.getStyleProperties().getOnFocus()) + "' ");
		if (element.getStyleProperties().getOnFocusOut() != null
				&& element.getStyleProperties().getOnFocusOut().length() > 0)
			writer.write("onfocusout = '"
					+ escapeHtml(element.getStyleProperties().getOnFocusOut()) + "' ");
		if (element.getStyleProperties().getOnResize() != null
				&& element.getStyleProperties().getOnResize().length() > 0)
			writer.write("onresize = '"
					+ escapeHtml(element.getStyleProperties().getOnResize()) + "' ");
		if (element.getStyleProperties().getOnScroll() != null
				&& element.getStyleProperties().getOnScroll().length() > 0)
			writer.write("onscroll = '"
					+ escapeHtml(element.getStyleProperties().getOnScroll()) + "' ");
		if (element.getStyleProperties().getOnBlur() != null
				&& element.getStyleProperties().getOnBlur().length() > 0)
			writer.write("onblur = '"
					+ escapeHtml(element.getStyleProperties().getOnBlur()) + "' ");
	}

	/**
	 * Replaces the five characters that can end a quoted attribute or open markup with entities,
	 * for example O'Neil becomes O&#39;Neil; null input becomes the text null.
	 */
	private static String escapeHtml(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	protected static String escapeScript(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>'
					|| c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
