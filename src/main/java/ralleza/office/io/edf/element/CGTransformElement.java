/*
 * Maps a CGTransform XML element to and from a PathIndex. readCGTransform copies the CodePosition,
 * CodeCount and GlyphCount attributes, then adds Glyphs integers to the index list and each
 * AdvancedPosition float array to the float lists. writeCGTransform rebuilds the element from the
 * same object, leaves out counts equal to their default of 1, and writes lists as space-separated
 * numbers in square brackets.
 */
package ralleza.office.io.edf.element;

import office.dom.edf.PathIndex;
import ralleza.office.io.edf.EDFBasePkgParser;
import ralleza.util.FloatTool;
import ralleza.util.IntegerTool;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * GlyphCodeUnit元素解析序列化
 */
public class CGTransformElement extends EDFBasePkgParser {

	public static final String CGTRANSFORM_ELEMENT = "CGTransform";
	private static final String CODE_POSITION_ATTR = "CodePosition";
	private static final String CODE_COUNT_ATTR = "CodeCount";
	private static final String GLYPH_COUNT_ATTR = "GlyphCount";
	private static final String GLYPHS_ELEMENT = "Glyphs";
	private static final String ADVANCED_POSITION_ELEMENT = "AdvancedPosition";
	
	/**
	 * Shared object that reading fills and writing reads; reading appends to its lists rather than
	 * replacing them.
	 */
	private PathIndex transform;

	/**
	 * 创建GlyphCodeUnit解析
	 * 
	 * @param transform
	 *            PathIndex
	 */
	public CGTransformElement(PathIndex transform) {
		//资源域为空
		super(null);
		this.transform = transform;
	}

	/**
	 * PathIndex ::= {<br>
	 * CodePosition =: xsd:integer {REQUIREMENT: | CodePosition | IS the
	 * CodePosition}<br>
	 * [ CodeCount =: xsd:integer {REQUIREMENT: | CodeCount | IS the CodeCount.
	 * default is 1}]<br>
	 * [ GlyphCount =: xsd:integer {REQUIREMENT: | GlyphCount | IS the number of
	 * glyphs indicated. default is 1}]<br>
	 * [ Glyphs =: { xsd:double `} {REQUIREMENT: | Glyphs | IS the Glyphs.}]<br>
	 * [ AdvancedPosition =: {[xsd:double `]*} {REQUIREMENT: | AdvancedPosition
	 * | IS one array of AdvancedPosition.}]<br>
	 * [ AdvancedPosition =: {[xsd:double `]*} {REQUIREMENT: | AdvancedPosition
	 * | IS one array of AdvancedPosition.}]...<br>
	 * }<br>
	 * 
	 * @param element
	 *            Element
	 */
	public void readCGTransform(Element element) {
		// Unlike the child names, the element name must match with exact case.
		if (!CGTRANSFORM_ELEMENT.equals(element.getNodeName())) {
			return;
		}
		Element subElement = null;
		if (element.hasAttribute(CODE_POSITION_ATTR)) {
			String value = element.getAttribute(CODE_POSITION_ATTR);
			this.transform.setIndex(Integer.valueOf(value));
		}
		if (element.hasAttribute(CODE_COUNT_ATTR)) {
			String value = element.getAttribute(CODE_COUNT_ATTR);
			this.transform.setCount(Integer.valueOf(value));
		}
		if (element.hasAttribute(GLYPH_COUNT_ATTR)) {
			String value = element.getAttribute(GLYPH_COUNT_ATTR);
			// GlyphCount is passed to reserve, and writeCGTransform takes the count it writes from
			// size().
			this.transform.reserve(Integer.valueOf(value));
		}
		for (Node node = element.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			subElement = (Element) node;
			if (GLYPHS_ELEMENT.equalsIgnoreCase(subElement.getNodeName())) {
				int[] indexes = IntegerTool.parseArray(subElement.getTextContent());
				for (int i = 0; i < indexes.length; i++) {
					// Each Glyphs element appends its integers, so several Glyphs children add to
					// one list.
					this.transform.getIndices().add(Integer.valueOf(indexes[i]));
				}
			} else if (ADVANCED_POSITION_ELEMENT.equalsIgnoreCase(subElement.getNodeName())) {
				// Every leading '[' and trailing ']' is stripped before parsing, e.g. "[[1.5 2]]"
				// becomes "1.5 2"; each AdvancedPosition adds one array.
				String value = subElement.getTextContent().trim();
				while(value.startsWith("[")){
					value = value.substring(1);
				}
				while(value.endsWith("]")){
					value = value.substring(0,value.length()-1);
				}
				float[] positions = FloatTool.parseArray(value," ");
				this.transform.getFloatLists().add(positions);
			}
		}
	}

	public Node writeCGTransform(Document document) {
		Element area = document.createElement(CGTRANSFORM_ELEMENT);
		area.setAttribute(CODE_POSITION_ATTR, this.transform.getIndex()
				+ "");
		// Counts equal to 1 are left out, matching the default of 1 that the format states for
		// both attributes.
		if (this.transform.getCount() != 1) {
			area.setAttribute(CODE_COUNT_ATTR, this.transform.getCount() + "");
		}
		if (this.transform.size() != 1) {
			area.setAttribute(GLYPH_COUNT_ATTR, this.transform.size() + "");
		}
		StringBuffer buf = new StringBuffer();
		Element element;
		if(this.transform.getIndices().size()>0){
			buf.append("[");
			// The loop runs to size(), which is the size of the index list read by get.
			for (int i = 0; i < this.transform.size(); i++) {
				buf.append(this.transform.getIndices().get(i) + " ");
			}
			// Deleting the last character drops the trailing space, so indices 3 and 4 give "[3
			// 4]".
			buf.delete(buf.length()-1, buf.length());
			buf.append("]");
			element = document.createElement(GLYPHS_ELEMENT);
			element.setTextContent(buf.toString());
			area.appendChild(element);
		}
		List list = this.transform.getFloatLists();
		if(list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				float[] floats = (float[]) list.get(i);
				// The buffer is reused, so it is cleared before each array; each array becomes its
				// own AdvancedPosition element.
				buf.delete(0, buf.length());
				buf.append("[");
				for (int j = 0; j < floats.length; j++) {
					buf.append(floats[j] + " ");
				}
				buf.delete(buf.length()-1, buf.length());
				buf.append("]");
				element = document.createElement(ADVANCED_POSITION_ELEMENT);
				element.setTextContent(buf.toString());
				area.appendChild(element);
			}
		}
		return area;
	}
}
