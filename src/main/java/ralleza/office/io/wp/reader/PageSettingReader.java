/*
 * Reads a "pgSetting" element into the SectionProperties passed in. Width and height come from a
 * "pgSz" child and the four margins from a "pgMar" child. Each value is multiplied by 72 and
 * divided by 200 before it is stored, so 1700 becomes 612. An attribute that is absent leaves its
 * property untouched.
 */
package ralleza.office.io.wp.reader;

import ralleza.office.dom.XmlSerializer;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.SectionProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PageSettingReader implements XmlSerializer {

	/**
	 * Shared with the caller, which reads the page size and margins from it after writeElement
	 * returns.
	 */
	private SectionProperties sectionProperties = null;
	public final static String PG_SETTING_TAG = "pgSetting";
	public final static String PG_SZ_TAG = "pgSz";
	public final static String PG_MAR_TAG = "pgMar";
	public final static String W_ATTR = "w";
	public final static String H_ATTR = "h";
	public final static String LANDSCAPE_ATTR = "landscape";
	public final static String PKCODE_ATTR = "pkcode";
	public final static String L_ATTR = "l";
	public final static String R_ATTR = "r";
	public final static String T_ATTR = "t";
	public final static String B_ATTR = "b";
	public final static String PH_ATTR = "ph";
	public final static String PF_ATTR = "pf";

	public PageSettingReader(SectionProperties sectionProperties) {
		this.sectionProperties = sectionProperties;
	}

	@Override
	public Element createElement(Document doc) {
		return null;
	}

	@Override
	public void writeElement(Element element, UofDocument doc) {
		if (!PG_SETTING_TAG.equalsIgnoreCase(element.getNodeName()))
			return;

		Element el = null;
		// Only direct children are examined; elements nested deeper are not reached.
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			if (nodeList.item(i).getNodeType() != Node.ELEMENT_NODE)
				continue;
			el = (Element) nodeList.item(i);
			if (el.getNodeName().equalsIgnoreCase(PG_SZ_TAG)) {
				// Size strings are not trimmed, and a non-numeric value throws
				// NumberFormatException out of writeElement; for example, h="2200" gives
				// 2200*72/200 = 792.
				if (el.hasAttribute(W_ATTR))
					sectionProperties.setPageWidth(Float.valueOf(
							el.getAttribute(W_ATTR)).floatValue()
							* 72 / 200);
				if (el.hasAttribute(H_ATTR))
					sectionProperties.setPageHeight(Float.valueOf(
							el.getAttribute(H_ATTR))
							.floatValue()
							* 72 / 200);
			}
			// This is a separate if rather than an else-if, but one element can match only one of
			// the two names.
			if (el.getNodeName().equalsIgnoreCase(PG_MAR_TAG)) {
				// Margin strings are trimmed before parsing, so " 180 " is accepted and stored as
				// 64.8.
				if (el.hasAttribute(L_ATTR))
					sectionProperties
							.setLeftMargin(Float.valueOf(
									el.getAttribute(L_ATTR).trim())
									.floatValue()
									* 72 / 200);
				if (el.hasAttribute(R_ATTR))
					sectionProperties
							.setRightMargin(Float.valueOf(
									el.getAttribute(R_ATTR).trim())
									.floatValue()
									* 72 / 200);
				if (el.hasAttribute(T_ATTR))
					sectionProperties
							.setTopMargin(Float.valueOf(
									el.getAttribute(T_ATTR).trim())
									.floatValue()
									* 72 / 200);
				if (el.hasAttribute(B_ATTR))
					sectionProperties
							.setBottomMargin(Float.valueOf(
									el.getAttribute(B_ATTR).trim())
									.floatValue()
									* 72 / 200);
				if (el.hasAttribute(PH_ATTR)) {
				}

				if (el.hasAttribute(PF_ATTR)) {
				}
			}
		}
	}

}
