/*
 * Turns the Layer children of a Content or CellContent element into Layer objects and delivers
 * them to one target: a page, a cell-border object or a composite graphic unit, depending on which
 * constructor was used. Each layer is parsed by its own LayerParser, which shares this parser's
 * handler and document. Serializing writes page layers under a Content element. It writes cells as
 * a CellContent element that draws a fresh unit ID from the document's shared counter.
 */
package ralleza.office.io.edf.element;

import office.dom.edf.EDFPage;
import office.dom.edf.Layer;
import ralleza.office.dom.text.CellBorders;
import ralleza.office.dom.text.CompositeGraphicUnit;
import ralleza.office.dom.text.DocumentContent;
import ralleza.office.dom.text.Section;
import ralleza.office.dom.uof.UofObject;
import ralleza.office.io.edf.EDFBasePkgParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ContentParser extends EDFBasePkgParser {

	public static final String TAG_CONTENT = "Content";
	/**
	 * Only one of the three targets is non-null, set by the constructor that was called. Both
	 * parse and serialize branch on which one it is.
	 */
	private EDFPage pageTarget;
	private CellBorders cellTarget;
	private CompositeGraphicUnit graphicTarget;
	private DocumentContent context;

	public ContentParser(EDFPage page, DocumentContent context) {
		super(null);
		this.pageTarget = page;
		this.context = context;
	}

	public ContentParser(CellBorders cellTarget, DocumentContent context) {
		super(null);
		this.cellTarget = cellTarget;
		this.context = context;
	}

	public ContentParser(CompositeGraphicUnit graphicTarget, DocumentContent context) {
		super(null);
		this.graphicTarget = graphicTarget;
		this.context = context;
	}

	public void parse(Element element) {
		// Unlike the tag check in CompositeGraphicUnitParser, this one is case-sensitive, so an
		// element named content or cellcontent is ignored.
		if (!(TAG_CONTENT.equals(element.getNodeName()) || "CellContent".equals(element.getNodeName()))) {
			return;
		}
		Node childNode = element.getFirstChild();
		while (childNode != null) {
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				if ("Layer".equalsIgnoreCase(childNode.getNodeName())) {
					Element layerElement = (Element) childNode;
					// The Layer is filled completely by LayerParser before it is handed to the
					// target.
					Layer layer = new Layer();
					
					LayerParser layerParser = new LayerParser(layer, context);
					layerParser.setHandler(getHandler());
					layerParser.setDocument(getDocument());
					layerParser.parse(layerElement);
					

					// The targets are checked in a fixed order: page, then cell, then graphic.
					// With no target set, the parsed layer is dropped.
					if (pageTarget != null) {
						pageTarget.appendChild(layer);
					} else if (cellTarget != null) {
						cellTarget.addLayer(layer);
						System.out.println("将解析出的对象放入底纹对象");
					} else if (graphicTarget!=null){
						// For a graphic target the layer itself is not kept. Each of its children
						// is cast to Section and added, so a child of any other type raises
						// ClassCastException.
						for (int i=0;i<layer.getChildrenCount();i++) {
							graphicTarget.addSection((Section) layer.getChildAt(i));
						}
						System.out.println("将解析出的对象放入复合对象");
					}
				}
			}
			childNode = childNode.getNextSibling();
		}
	}

	public Element serialize(Document document) throws DOMException, Exception {
		Element root = null;
		if (cellTarget != null) {
			// The ID comes from the document-wide counter, which is then advanced by one, so each
			// CellContent written in one pass gets a distinct ID. DocumentParser resets this
			// counter to zero before writing.
			long id = getDocument().getEDFDocAttribute().getNextUnitId();
			root = document.createElement("CellContent");
			root.setAttribute("ID", id + "");
			root.setAttribute("CellWidth", cellTarget.getCellWidth() + "");
			root.setAttribute("CellHeight", cellTarget.getCellHeight() + "");
			getDocument().getEDFDocAttribute().setNextUnitId(id + 1);

			// The whole cell-border object is handed to LayerParser rather than a single Layer,
			// and it yields the one child element of CellContent.
			LayerParser contentSerializer = new LayerParser(cellTarget, context);
			contentSerializer.setHandler(getHandler());
			contentSerializer.setDocument(getDocument());

			Element childElement = contentSerializer.serialize(document);
			root.appendChild(childElement);
		} else {
			// Page and graphic targets share the Content tag, but only a page target adds layer
			// elements here.
			root = document.createElement(TAG_CONTENT);
			if (pageTarget != null) {
				Layer layer;
				for (int i = 0; i < pageTarget.getChildrenCount(); i++) {
					layer = (Layer) pageTarget.getChildAt(i);
					// 图层中没有对象的不序列化
					if (layer.getChildrenCount()>0) {
						LayerParser contentSerializer = new LayerParser(layer, context);
						contentSerializer.setHandler(getHandler());
						contentSerializer.setDocument(getDocument());

						Element childElement = contentSerializer.serialize(document);
						root.appendChild(childElement);
					}
				}
			}
		}

		return root;
	}

}
