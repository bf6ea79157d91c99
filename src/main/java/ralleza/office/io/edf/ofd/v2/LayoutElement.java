/*
 * Handles a text box's Layout element, which carries two character-length attributes and at most
 * one strategy child. On write, it reads the box's current TextLayout and picks a Cutoff, Wrap or
 * Rules handler by the strategy's runtime type. On parse, the Layout tag creates a new TextLayout
 * and attaches it to the box. Each strategy child tag then creates its handler over that layout,
 * makes it the parse context's current handler and forwards the start event. A Layout tag must
 * therefore arrive before its children.
 */
package ralleza.office.io.edf.ofd.v2;

import ralleza.office.dom.edf.v2.TextBox;
import ralleza.office.dom.edf.v2.TextLayout;
import ralleza.office.dom.edf.v2.TextLayout.EllipsisLayout;
import ralleza.office.dom.edf.v2.TextLayout.LayoutStrategy;
import ralleza.office.dom.edf.v2.TextLayout.WrapLayout;
import office.io.edf.ofd.BaseOfdHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LayoutElement extends BaseOfdHandler {

	protected static final String layoutTag = "Layout";

	// 属性
	private static final String enCharLengthAttr = "ENCharLength";
	private static final String cnCharLengthAttr = "CNCharLength";

	// 子元素
	private static final String cutoffTag = "Cutoff";
	private static final String wrapTag = "Wrap";
	private static final String rulesTag = "Rules";

	/**
	 * Set on write from the box, and on parse by the Layout tag. Child handlers created during
	 * parsing use it, so it is null until the Layout tag has been seen.
	 */
	private TextLayout layout;
	private TextBox textBox;

	public LayoutElement(TextBox textBox) {
		this.textBox = textBox;
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		this.layout = textBox.getLayout();
		if (layout == null)
			return;
		writeStartTag(writer, indent, qualifiedName(layoutTag));
		// Zero or negative spacing is treated as unset and omitted; for example, CJK spacing 0 and
		// ASCII spacing 12 yield only ENCharLength="12".
		if (layout.getCjkSpacing() > 0)
			writeAttribute(writer, cnCharLengthAttr, layout.getCjkSpacing());
		if (layout.getAsciiSpacing() > 0)
			writeAttribute(writer, enCharLengthAttr, layout.getAsciiSpacing());
		LayoutStrategy strategy = layout.getLayout();
		if (strategy != null) {
			// The start tag is closed normally only when a strategy exists, since a child will
			// follow; without one the element is closed empty and the method returns before
			// writeEndTag.
			closeStartTag(writer, indent);
			if (strategy instanceof EllipsisLayout) {
				OFDFormCutoff cutoff = new OFDFormCutoff(layout);
				cutoff.setTagName(qualifiedName(cutoffTag));
				cutoff.setParent(this);
				cutoff.write(writer, indent + 1);
			} else if (strategy instanceof WrapLayout) {
				WrapElement wrap = new WrapElement(layout);
				wrap.setTagName(qualifiedName(wrapTag));
				wrap.setParent(this);
				wrap.write(writer, indent + 1);
			} else {// Rules
				RulesElement rules = new RulesElement(layout);
				rules.setTagName(qualifiedName(rulesTag));
				rules.setParent(this);
				rules.write(writer, indent + 1);
			}
		} else {
			closeEmptyElement(writer, indent);
			return;
		}
		writeEndTag(writer, indent);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		setCollectText(false);
		if (isElement(layoutTag, qName)) {
			layout = new TextLayout();
			textBox.setLayout(layout);
			String en = getAttribute(attributes, enCharLengthAttr);
			if (hasValue(en)) {
				layout.setAsciiSpacing(Integer.valueOf(en));
			}

			String cn = getAttribute(attributes, cnCharLengthAttr);
			if (hasValue(cn)) {
				layout.setCjkSpacing(Integer.valueOf(cn));
			}
		} else if (isElement(cutoffTag, qName)) {
			OFDFormCutoff cutoff = new OFDFormCutoff(layout);
			cutoff.setParent(this);
			cutoff.setTagName(qName);
			// Once the child handler becomes the current one, later parse events for this child
			// reach it; this handler is set as its parent.
			getParseContext().setCurrentHandler(cutoff);
			cutoff.startElement(uri, localName, qName, attributes);
		} else if (isElement(wrapTag, qName)) {
			WrapElement wrap = new WrapElement(layout);
			wrap.setParent(this);
			wrap.setTagName(qName);
			getParseContext().setCurrentHandler(wrap);
			wrap.startElement(uri, localName, qName, attributes);
		} else if (isElement(rulesTag, qName)) {
			RulesElement rules = new RulesElement(layout);
			rules.setParent(this);
			rules.setTagName(qName);
			getParseContext().setCurrentHandler(rules);
			rules.startElement(uri, localName, qName, attributes);
		}

	}

}
