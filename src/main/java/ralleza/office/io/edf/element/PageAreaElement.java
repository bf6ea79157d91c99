/*
 * Maps a PageArea element to the boxes and rotation of a PageSetup and back. Each box is kept as
 * its text, and only the physical box is also split into numbers to give the page size. Writing
 * always emits a physical box but emits the others only when present, so a page that has just a
 * size still gets a complete PageArea.
 */
package ralleza.office.io.edf.element;

import office.dom.edf.PageSetup;
import ralleza.office.io.edf.EDFBasePkgParser;
import ralleza.util.StringTool;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 页面区域元素解析序列化: PhysicalBox, ApplicationBox, ContentBox, BleedBox, CropBox and Rotate of a
 * page area, each box written as "x y width height".
 */
public class PageAreaElement extends EDFBasePkgParser {
	public static final String PAGE_AREA_ELEMENT = "PageArea";
	private static final String PHYSICAL_BOX = "PhysicalBox";
	private static final String APPLICATION_BOX = "ApplicationBox";
	private static final String CONTENT_BOX = "ContentBox";
	private static final String BLEED_BOX = "BleedBox";
	private static final String CROP_BOX = "CropBox";
	private static final String ROTATE = "Rotate";

	private PageSetup pageArea;

	public PageAreaElement(PageSetup pageArea) {
		super(null);
		this.pageArea = pageArea;
	}

	/**
	 * Reads the boxes of a PageArea element; the physical box also gives the page width and height.
	 */
	public void readPageArea(Element element) {
		if (!PAGE_AREA_ELEMENT.equalsIgnoreCase(element.getNodeName())) {
			return;
		}
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String name = node.getNodeName();
			// Surrounding whitespace is trimmed, so an indented box text is stored the same as a
			// flat one.
			String text = node.getTextContent().trim();
			if (PHYSICAL_BOX.equalsIgnoreCase(name)) {
				pageArea.setPhysicalBox(text);
				String[] box = text.split("\\s+");
				// For "0 0 595 842" the width becomes 595 and the height 842; text with other than
				// four fields keeps the text but leaves the size unchanged.
				if (box.length == 4) {
					pageArea.setWidth(Float.parseFloat(box[2]));
					pageArea.setHeight(Float.parseFloat(box[3]));
				}
			} else if (APPLICATION_BOX.equalsIgnoreCase(name)) {
				pageArea.setApplicationBox(text);
			} else if (CONTENT_BOX.equalsIgnoreCase(name)) {
				pageArea.setContentBox(text);
			} else if (BLEED_BOX.equalsIgnoreCase(name)) {
				pageArea.setBleedBox(text);
			} else if (CROP_BOX.equalsIgnoreCase(name)) {
				// An empty CropBox is ignored, which matches writePageArea skipping an empty crop
				// box.
				if (text.length() > 0) {
					pageArea.setCropBox(text);
				}
			} else if (ROTATE.equalsIgnoreCase(name)) {
				// Empty or non-integer text throws NumberFormatException out of this method; a
				// value of 45 is dropped and 270 is kept, since only multiples of 90 pass.
				int degree = Integer.parseInt(text);
				if (degree % 90 == 0) {
					pageArea.setRotation(degree);
				}
			}
		}
	}

	/**
	 * Writes the physical box (from the page size when none was set) and the other boxes that are set.
	 */
	public Element writePageArea(Document document) {
		Element area = document.createElement(PAGE_AREA_ELEMENT);
		// When the key checked here is absent, the box is built from the page size as origin 0 0
		// plus width and height.
		String physical = pageArea.containsKey(1074004011) ? pageArea.getPhysicalBox()
				: StringTool.floatArrayToStr(new float[] { 0, 0, pageArea.getWidth(), pageArea.getHeight() });
		addBox(document, area, PHYSICAL_BOX, physical);
		if (pageArea.containsKey(1074004012)) {
			addBox(document, area, APPLICATION_BOX, pageArea.getApplicationBox());
		}
		if (pageArea.containsKey(1074004013)) {
			addBox(document, area, CONTENT_BOX, pageArea.getContentBox());
		}
		if (pageArea.containsKey(1074004014)) {
			addBox(document, area, BLEED_BOX, pageArea.getBleedBox());
		}
		String crop = pageArea.getCropBox();
		if (crop != null && crop.length() > 0) {
			addBox(document, area, CROP_BOX, crop);
		}
		// Only a positive rotation is written, as an integer, so 0 and negative multiples of 90
		// are left out.
		if (pageArea.getRotation() > 0) {
			addBox(document, area, ROTATE, String.valueOf((int) pageArea.getRotation()));
		}
		return area;
	}

	private static void addBox(Document document, Element area, String tag, String text) {
		Element box = document.createElement(tag);
		box.setTextContent(text);
		area.appendChild(box);
	}
}
