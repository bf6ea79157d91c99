/*
 * Reads and writes a Layer element and the PageObject elements of its shapes, handing each shape
 * to a PageObjectElement that shares this parser's document and handler. One constructor binds a
 * single layer, which parse fills and serialize writes out with its ID. The other binds a pattern
 * cell, used only for writing, whose layers are flattened into one Layer element with no ID.
 */
package ralleza.office.io.edf.element;

import office.dom.edf.EdfShape;
import office.dom.edf.Layer;
import ralleza.office.dom.text.CellBorders;
import ralleza.office.dom.text.DocumentContent;
import ralleza.office.io.edf.EDFBasePkgParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 图层解析序列化: a Layer element holds the PageObject elements of the layer's shapes. For the cell
 * of a pattern, the shapes of all its layers are written as one layer.
 */
public class LayerParser extends EDFBasePkgParser {
	public static final String TAG_LAYER = "Layer";
	private static final String ID_ATTR = "ID";

	/**
	 * Exactly one of layer and cell is set, depending on the constructor used, and serialize picks
	 * its branch by whether layer is null.
	 */
	private Layer layer;
	private CellBorders cell;
	private DocumentContent context;

	public LayerParser(Layer layer, DocumentContent context) {
		super(null);
		this.layer = layer;
		this.context = context;
	}

	public LayerParser(CellBorders cell, DocumentContent context) {
		super(null);
		this.cell = cell;
		this.context = context;
	}

	public void parse(Element element) {
		if (!TAG_LAYER.equalsIgnoreCase(element.getNodeName())) {
			return;
		}
		if (element.hasAttribute(ID_ATTR)) {
			layer.setIdentifier(element.getAttribute(ID_ATTR));
		}
		// Children other than PageObject elements, such as text and comments, are skipped; the
		// PageObject tag is matched case-sensitively here, unlike the Layer tag.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE
					&& PageObjectElement.PAGE_OBJECT_ELEMENT.equals(node.getNodeName())) {
				PageObjectElement object = new PageObjectElement(layer, context);
				object.setDocument(getDocument());
				object.setHandler(getHandler());
				object.readPageObject((Element) node);
			}
		}
	}

	public Element serialize(Document document) throws Exception {
		Element root = document.createElement(TAG_LAYER);
		if (layer != null) {
			if (layer.getIdentifier() != null) {
				root.setAttribute(ID_ATTR, layer.getIdentifier());
			}
			writeShapes(document, root, layer);
		} else {
			// Shapes go in layer order, then child order, so a cell with layers of 2 and 3 shapes
			// yields one Layer with 5 PageObject children.
			for (Layer cellLayer : cell.getLayers()) {
				writeShapes(document, root, cellLayer);
			}
		}
		return root;
	}

	private void writeShapes(Document document, Element root, Layer source) throws Exception {
		for (int i = 0; i < source.getChildrenCount(); i++) {
			// Every child of the source layer must be an EdfShape, or this cast throws
			// ClassCastException.
			PageObjectElement object = new PageObjectElement((EdfShape) source.getChildAt(i), context);
			object.setDocument(getDocument());
			object.setHandler(getHandler());
			root.appendChild(object.writePageObject(document));
		}
	}
}
