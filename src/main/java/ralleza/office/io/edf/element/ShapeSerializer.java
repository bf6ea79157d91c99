package ralleza.office.io.edf.element;

import ralleza.office.dom.shape.PathShape;
import ralleza.office.io.edf.EDFBasePkgParser;

import java.awt.geom.PathIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The part that all shape elements share: the element itself and the drawing defaults that hold
 * when its attributes are left out (stroked, not filled, non-zero winding rule).
 */
public class ShapeSerializer extends EDFBasePkgParser {

	private PathShape shape;

	public ShapeSerializer(PathShape shape) {
		super(null);
		this.shape = shape;
	}

	/**
	 * Only creates the empty element. Shape attributes are added by the caller.
	 */
	public Element toElement(Document document, String tag) {
		return document.createElement(tag);
	}

	/**
	 * Only resets the drawing defaults. Apply the element's attributes after this call, or these
	 * setters override them.
	 */
	public void parseElement(Element element) {
		shape.setStroked(true);
		shape.setFilled(false);
		shape.setWindingRule(PathIterator.WIND_NON_ZERO);
	}
}
