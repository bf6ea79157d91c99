/*
 * Handles the attributes that a pattern element carries besides its cell. parse takes only the ID,
 * while createElement builds the element under the caller's tag with the ID, viewport origin,
 * steps and reflect method set.
 */
package ralleza.office.io.edf.element;

import ralleza.office.dom.text.CellBorders;
import ralleza.office.io.edf.EDFBasePkgParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The properties a pattern resource shares with the other resources: its ID, and its viewport
 * origin, steps and reflect method, written in the form PatternSerializer reads.
 */
public class PatternPropsParser extends EDFBasePkgParser {
	/**
	 * The index equals the reflect method number: 1 gives "Row" and 3 gives "RowAndColumn".
	 */
	private static final String[] REFLECT_METHODS = { "Normal", "Row", "Column", "RowAndColumn" };

	private CellBorders pattern;

	public PatternPropsParser(CellBorders pattern) {
		super(null);
		this.pattern = pattern;
	}

	public void parse(Element element) {
		if (element.hasAttribute(ResourceSerializer.RES_ID_ATTR)) {
			pattern.setIdentifier(element.getAttribute(ResourceSerializer.RES_ID_ATTR));
		}
	}

	public Element createElement(Document document, String tag) {
		Element element = document.createElement(tag);
		if (pattern.getIdentifier() != null) {
			element.setAttribute(ResourceSerializer.RES_ID_ATTR, pattern.getIdentifier());
		}
		element.setAttribute(PatternSerializer.VIEWPORT_ORG_ATTR, pattern.getViewportX() + " " + pattern.getViewportY());
		element.setAttribute(PatternSerializer.X_STEP_ATTR, pattern.getXStep() + "");
		element.setAttribute(PatternSerializer.Y_STEP_ATTR, pattern.getYStep() + "");
		int reflect = pattern.getReflectMethod();
		// Method 0 and values outside the table write no attribute.
		if (reflect > 0 && reflect < REFLECT_METHODS.length) {
			element.setAttribute(PatternSerializer.REFLECT_METHOD_ATTR, REFLECT_METHODS[reflect]);
		}
		return element;
	}
}
