package ralleza.office.io.edf.element;

import java.awt.geom.GeneralPath;

import ralleza.core.BaseObject;
import ralleza.office.dom.text.DocumentContent;
import ralleza.office.dom.text.ShapeElement;
import ralleza.office.dom.text.TableCell;
import ralleza.office.io.edf.EDFBasePkgParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 剪裁区域元素解析序列化
 */
public class ClipsElement extends EDFBasePkgParser {

	public static final String CLIPS_ELEMENT = "Clips";
	public static final String AREA_ELEMENT = "Area";
	private static final String DRAW_PARAM_ATTR = "DrawParam";
	private static final String PAGE_OBJECT_ATTR = "PageObject";

	private GeneralPath clipPath = null;
	/**
	 * 文件临时资源
	 */
	private DocumentContent resources = null;

	/**
	 * 创建剪裁元素序列化
	 * 
	 * @param clipPath
	 *            GeneralPath
	 * @param resources
	 *            DocumentContent
	 */
	public ClipsElement(GeneralPath clipPath, DocumentContent resources) {
		super(null);
		this.clipPath = clipPath;
		this.resources = resources;
	}

	/**
	 * Clips ::= { <br>
	 * Area ::= {<br>
	 * [ DrawParam =: xsd:string {REQUIREMENT: | DrawParam |IS the AreaResource
	 * name)}<br>
	 * | Edit Area` [ PageObject =: xsd:string {REQUIREMENT: | PageObject | IS
	 * the Clipping PageObject}|]<br>
	 * }*<br>
	 * {REQUIREMENT: level 端元素.}<br>
	 * }<br>
	 * 
	 * @param element
	 *            Element
	 */
	public void readClips(Element element) {
		if (!CLIPS_ELEMENT.equalsIgnoreCase(element.getNodeName())) {
			return;
		}
		Element subElement = null;
		for (Node node = element.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			subElement = (Element) node;
			// Reading stops at the first child that is not Area; later children are not looked at.
			if (!AREA_ELEMENT.equalsIgnoreCase(subElement.getNodeName())) {
				return;
			}
			if (subElement.hasAttribute(DRAW_PARAM_ATTR)) {
				resources.findElement(subElement
						.getAttribute(DRAW_PARAM_ATTR));
			}
			if (subElement.hasAttribute(PAGE_OBJECT_ATTR)) {
				// Only a path resource found by name gives the clip path; other object types are
				// ignored. Its path is added to the path the caller passed in.
				BaseObject item = resources.findAnyByName(subElement
						.getAttribute(PAGE_OBJECT_ATTR));
				if (item instanceof ShapeElement) {
					clipPath.append(((ShapeElement) item).getPath(), false);
				}
			}

		}
	}

	public Element writeClips(Document document) {
		Element clips = document.createElement(CLIPS_ELEMENT);
		Element area = document.createElement(AREA_ELEMENT);
		// The clip path is written out as a hidden-fill TableCell resource and referenced by
		// identifier from PageObject.
		TableCell cell = new TableCell();
		// Needs a document set beforehand; getDocument supplies the unique identifier.
		cell.setIdentifier(this.getDocument().getUniqueId(cell.getClass()));
		cell.setClipPath(clipPath);
		cell.setVisible(true);
		cell.setFilled(false);
		this.resources.addClip(cell);
		area.setAttribute(PAGE_OBJECT_ATTR, cell.getIdentifier());
		clips.appendChild(area);
		return clips;
	}
}
