/*
 * Reads and writes a slide transition, keeping all of its values in the PageFormat2 it is given.
 * The element's attributes give the effect and speed, converted through ElementTypes. The nested
 * click and interval elements carry text that is collected and parsed in endElement, while the
 * mode element around them is only logged. writeIndent rebuilds the same nesting from the stored
 * fields, guarded by hasAttribute keys.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.page.ElementTypes;
import ralleza.office.dom.page.PageFormat2;
import ralleza.office.dom.page.PGDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.XmlNames;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TransitionSerializer extends XmlNodeHandler implements XmlNames {

	public static final String transitionTag = "演:切换";
	public static final String transitionLocId = "p0058";
	public static final String transitionAttrList = "效果 速度";

	public static final String effectTag = "演:效果";

	public static final String speedTag = "演:速度";

	public static final String modeTag = "演:方式";
	public static final String modeLocId = "p0062";

	public static final String clickTag = "演:单击鼠标";
	public static final String clickLocId = "p0065";

	public static final String intervalTag = "演:时间间隔";
	public static final String intervalLocId = "p0066";

	/**
	 * Shared with the owning SlideSerializer, which checks the same keys when deciding whether to
	 * write a transition.
	 */
	private PageFormat2 properties;

	public TransitionSerializer(PageFormat2 properties, PGDocument document) {
		this.properties = properties;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Text collection is reset at each start tag and turned on only for the click and interval
		// elements.
		super.setCollecting(false);
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点"
						+ qName);
			}
			
			String s = attributes.getValue(effectTag);
			if (s != null) {
				// Effect and speed are stored in the first page and column count fields, and
				// writeIndent formats them back from those fields.
				properties.setFirstPage(ElementTypes.parseEffect(s));
			}

			s = attributes.getValue(speedTag);
			if (s != null) {
				properties.setColumnCount(ElementTypes.parseSpeed(s));
			}
		} else if (modeTag.equals(qName)) {
			// The mode element holds no value of its own; its click and interval children are
			// matched by the branches below.
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点"
						+ qName + "不处理");
			}
		} else if (clickTag.equals(qName)) {
			super.setCollecting(true);
		} else if (intervalTag.equals(qName)) { 
			super.setCollecting(true);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (clickTag.equals(qName)) {
			// parseBoolean stores true only for the text true in any letter case; blank or other
			// text gives false.
			properties.setPrintable(Boolean.parseBoolean(getCollectedText()));
		} else if (intervalTag.equals(qName)) { 
			// Long.parseLong throws NumberFormatException on empty or non-numeric text, for
			// example an interval written as 2.5.
			properties.setPageStyleId(Long.parseLong(getCollectedText()));
		} 
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, transitionTag);
		writeStringAttribute(writer, "uof:locID", transitionLocId);
		writeStringAttribute(writer, "uof:attrList", transitionAttrList);

		if (properties.hasAttribute(1074003977)) {
			writeStringAttribute(writer, effectTag, ElementTypes.formatEffect(properties.getFirstPage()));;
		}
		
		if (properties.hasAttribute(1074003976)) {
			writeStringAttribute(writer, speedTag, ElementTypes.formatSpeed(properties.getColumnCount()));
		}
		
		// The mode element is written when either the click or interval key is set, and the click
		// element always appears inside it, even when only the interval key is set, using whatever
		// isPrintable returns.
		if (properties.hasAttribute(1074003978) || properties.hasAttribute(1074003990)) {
			writeElementStart(writer, indent + 1, modeTag);
			writeStringAttribute(writer, "uof:locID", modeLocId);
			{
				writeElementStart(writer, indent + 2, clickTag);
				writeStringAttribute(writer, "uof:locID", clickLocId);
				writeText(writer, properties.isPrintable() + "");
				writeElementEnd(writer, indent + 2);
			}
			
			// The interval is written only when its own key is set, as the decimal text of the
			// stored long.
			if (properties.hasAttribute(1074003990)) {
				writeElementStart(writer, indent + 2, intervalTag);
				writeStringAttribute(writer, "uof:locID", intervalLocId);
				writeText(writer, properties.getPageStyleId() + "");
				writeElementEnd(writer, indent + 2);
			}
			writeElementEnd(writer, indent + 1);
		}

		writeElementEnd(writer, indent);
	}
}
