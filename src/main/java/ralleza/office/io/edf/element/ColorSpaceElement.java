/*
 * Maps a ColorSpace XML element to and from a ColorSpace object. Type is carried as one of six
 * names (GRAY, RGB, ARGB, SCRGB, CMYK, ACMYK), which map to type codes 0 through 5 in both
 * directions. BitsPerComponent and Profile are optional.
 */
package ralleza.office.io.edf.element;

import ralleza.office.graphics.ColorSpace;
import ralleza.office.io.edf.EDFBasePkgParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <code>ColorSpace</code>元素解析序列化
 */

public class ColorSpaceElement extends EDFBasePkgParser {

	public static final String COLOR_SPACE_ELEMENT = "ColorSpace";
	private static final String ID_ATTR = "ID";
	private static final String PROFILE_ATTR = "Profile";
	private static final String TYPE_ATTR = "Type";
	private static final String BITS_PER_COMPONENT_ATTR = "BitsPerComponent";

	private ColorSpace colorSpace = null;

	/**
	 * 创建ColorSpace元素解析
	 * 
	 * @param colorSpace
	 *            ColorSpace
	 */
	public ColorSpaceElement(ColorSpace colorSpace) {
		super(null);
		this.colorSpace = colorSpace;
	}

	/**
	 * ColorSpace ::= {<br>
	 * ID =: xsd:string {REQUIREMENT: | Type | IS the ColorSpaces ID}<br>
	 * Type =: ColorSpaceType`xsd:string {REQUIREMENT: | Type | IS the
	 * ColorSpaces type.}<br>
	 * [ BitsPerComponent =: xsd:integer {REQUIREMENT: | BitsPerComponent | IS
	 * the ColorSpace bit depth. default is 8}]<br>
	 * [ Profile := Str {REQUIREMENT: | Profile | IS the ColorSpace Profile}]<br>
	 * }<br>
	 * 
	 * @param element
	 *            Element
	 */
	public void readColorSpace(Element element) {
		// The name check is exact-case; any other element leaves the object unchanged.
		if (!COLOR_SPACE_ELEMENT.equals(element.getNodeName())) {
			return;
		}
		Element subElement = null;
		if (element.hasAttribute(ID_ATTR)) {
			String value = element.getAttribute(ID_ATTR);
			this.colorSpace.setIdentifier(value);
		}
		if (element.hasAttribute(TYPE_ATTR)) {
			String value = element.getAttribute(TYPE_ATTR);
			// Names match ignoring case; an unlisted name leaves the type as it was.
			if ("GRAY".equalsIgnoreCase(value))
				this.colorSpace.setType(0);
			if ("RGB".equalsIgnoreCase(value))
				this.colorSpace.setType(1);
			if ("ARGB".equalsIgnoreCase(value))
				this.colorSpace.setType(2);
			if ("SCRGB".equalsIgnoreCase(value))
				this.colorSpace.setType(3);
			if ("CMYK".equalsIgnoreCase(value))
				this.colorSpace.setType(4);
			if ("ACMYK".equalsIgnoreCase(value))
				this.colorSpace.setType(5);
		}
		if (element.hasAttribute(BITS_PER_COMPONENT_ATTR)) {
			String value = element.getAttribute(BITS_PER_COMPONENT_ATTR);
			// BitsPerComponent must be a decimal integer, or Integer.valueOf throws.
			this.colorSpace.setBitDepth(Integer.valueOf(value));
		}
		if (element.hasAttribute(PROFILE_ATTR)) {
			String value = element.getAttribute(PROFILE_ATTR);
			this.colorSpace.setProfile(value);
		}
	}
	
	public Element writeColorSpace(Document document) {
		Element element = document.createElement(COLOR_SPACE_ELEMENT);
		// Each write replaces the identifier with a fresh one from the document, and the object
		// keeps it, so later calls to getIdentifier return the value that was written.
		this.colorSpace.setIdentifier(getDocument().getUniqueId(colorSpace.getClass()));
		element.setAttribute(ID_ATTR, this.colorSpace.getIdentifier() + "");
		// A type outside 0 to 5 writes no Type attribute.
		switch (this.colorSpace.getType()) {
		case 0:
			element.setAttribute(TYPE_ATTR, "GRAY");
			break;
		case 1:
			element.setAttribute(TYPE_ATTR, "RGB");
			break;
		case 2:
			element.setAttribute(TYPE_ATTR, "ARGB");
			break;
		case 3:
			element.setAttribute(TYPE_ATTR, "SCRGB");
			break;
		case 4:
			element.setAttribute(TYPE_ATTR, "CMYK");
			break;
		case 5:
			element.setAttribute(TYPE_ATTR, "ACMYK");
			break;
		}
		
		// A bit depth of 8 is the format default and is left out.
		if(this.colorSpace.getBitDepth()!=8){
			element.setAttribute(BITS_PER_COMPONENT_ATTR, this.colorSpace.getBitDepth() + "");
		}
		
		if (this.colorSpace.getProfile() != null) {
			element.setAttribute(PROFILE_ATTR, this.colorSpace.getProfile());
		}
		return element;
	}
}
