/*
 * Reads and writes the paragraph style set. When reading, each paragraph style child gets its own
 * ParaStyleHandler. When writing, one ParaStyleHandler is run per style, taken from a given list
 * or, if there is none, from the document's paragraph styles.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ParaStyleSetHandler extends XmlPart implements WpXmlConstants {
	public static final String paraStyleSetTag = "式样:段落式样集_9911";
	/**
	 * When null, writeIndent fills it from the document on the first write and reuses it
	 * afterwards.
	 */
	private List<NamedNode> styleList;

	/**
	 * Leaves document null, so writeIndent iterates this list and looks up no styles.
	 */
	public ParaStyleSetHandler(List<NamedNode> list) {
		this.styleList = list;
	}

	private NormalStyle style = null;
	private UofDocument document = null;

	public ParaStyleSetHandler(NormalStyle style, UofDocument doc) {
		this.document = doc;
		this.style = style;
	}

	public ParaStyleSetHandler(UofDocument doc) {
		this.document = doc;
	}

	@Override
	public void startElement(String prefix, String localName, String name,
			Attributes attr) throws SAXException {
		if (getElementName().equals(name)) {
			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始解析'"
						+ getElementName() + "'");
			}
		} else if (ParaStyleHandler.paraStyleTag.equalsIgnoreCase(name)) {
			// A null style makes the child handler create a new style, and its topLevel stays
			// true, so the style is registered in the document.
			ParaStyleHandler sd = new ParaStyleHandler(null, document);
			sd.setParent(this);
			sd.setElementName(name);
			getHandlerStack().push(sd);
			sd.startElement(prefix, localName, name, attr);
		}
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException {
		writeStartTag(writer, level, ParaStyleSetHandler.paraStyleSetTag);
		closeStartTag(writer, level);
		if (this.styleList == null) {
			styleList = document.getResourceContainer(NamedNode.class)
					.getParagraphStyles();
		}
		for (int i = 0; i < styleList.size(); i++) {
			// Every entry must be a NormalStyle; otherwise the cast throws ClassCastException.
			NormalStyle s = (NormalStyle) styleList.get(i);
			new ParaStyleHandler(s, document).writeIndent(writer, level + 1);
		}

		writeEndTag(writer, level);
	}
}
