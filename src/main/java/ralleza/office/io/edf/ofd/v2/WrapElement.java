/*
 * Handles the Wrap strategy of a text layout. The Length attribute comes from the WrapLayout's
 * width, and an optional LineSpace from its line spacing. On parse, the Wrap tag installs a new
 * WrapLayout on the layout before reading attributes, so it replaces any earlier strategy.
 */
package ralleza.office.io.edf.ofd.v2;

import ralleza.office.dom.edf.v2.TextLayout;
import ralleza.office.dom.edf.v2.TextLayout.WrapLayout;
import office.io.edf.ofd.BaseOfdHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WrapElement extends BaseOfdHandler {

	protected static final String wrapTag = "Wrap";

	// 属性
	private static final String lengthAttr = "Length";
	private static final String lineSpaceAttr = "LineSpace";

	private WrapLayout wrap;
	private TextLayout layout;

	public WrapElement(TextLayout layout) {
		this.layout = layout;
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		// The cast requires the layout's strategy to be a WrapLayout; LayoutElement calls this
		// only for that type.
		wrap = (WrapLayout) layout.getLayout();
		if (wrap == null)
			return;
		writeStartTag(writer, indent, qualifiedName(wrapTag));
		writeAttribute(writer, lengthAttr, wrap.getWidth());
		// Zero or negative line spacing counts as unset; for example, spacing 0.0 writes only
		// Length.
		if (wrap.getLineSpacing() > 0.0f)
			writeAttribute(writer, lineSpaceAttr, wrap.getLineSpacing());
		closeStartTag(writer, indent);
		closeEmptyElement(writer, indent);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		setCollectText(false);
		if(isElement(wrapTag, qName)) {
			this.wrap = new WrapLayout();
			layout.setLayout(wrap);
			String length = getAttribute(attributes, lengthAttr);
			if (hasValue(length)) {
				// Integer.valueOf rejects non-integer text with NumberFormatException, which
				// propagates out of the parse.
				wrap.setWidth(Integer.valueOf(length));
			}

			String lineSpace = getAttribute(attributes, lineSpaceAttr);
			if (hasValue(lineSpace)) {
				wrap.setLineSpacing(Float.valueOf(lineSpace));
			}
		}
		

	}

}
