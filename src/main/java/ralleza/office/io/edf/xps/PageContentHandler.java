/*
 * Builds an EDF page from the SAX events of one XPS fixed page. The FixedPage start tag sets the
 * page size and creates the one body layer. Canvas start and end tags push and pop a stack of
 * combined transforms. Each Path or Glyphs start tag adds a new shape to that layer and hands the
 * element to a nested parser seeded with the innermost canvas transform. FixedPage must start
 * before any Path or Glyphs, since the layer is only set there.
 */
package ralleza.office.io.edf.xps;

import office.dom.edf.EDFPage;
import office.dom.edf.Layer;
import office.dom.edf.PathShape;
import office.dom.edf.TextElement;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads one fixed page of an XPS document into an EDF page: the page size, then every Path and
 * Glyphs element, each on the page's body layer and under the transforms of the canvases that
 * hold it.
 */
public class PageContentHandler extends XpsElementHandler {

    private static final String FIXED_PAGE_TAG = "FixedPage";
    private static final String RENDER_TRANSFORM_ATTR = "RenderTransform";

    private final EDFPage page;

    private Layer layer;

    /** The transform of each open canvas, the canvases around it included. */
    private final Deque<AffineTransform> canvases = new ArrayDeque<AffineTransform>();

    public PageContentHandler(EDFPage page) {
        this.page = page;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attrs)
            throws SAXException {
        if (FIXED_PAGE_TAG.equals(name)) {
            // A missing Width or Height falls back to 0 before it is converted to points.
            float width = XpsHelper.getFloatAttr(attrs, WIDTH_ATTR, 0f);
            float height = XpsHelper.getFloatAttr(attrs, HEIGHT_ATTR, 0f);
            page.getPageAttributes().setWidth(toPoints(width));
            page.getPageAttributes().setHeight(toPoints(height));
            layer = new Layer();
            page.appendChild(layer);
        } else if (CANVAS_TAG.equals(name)) {
            // Each stack entry is the enclosing canvas's full transform followed by this canvas's
            // own, so points pass through the inner transform first: an outer translate(10,0) with
            // an inner scale of 2 maps (1,1) to (2,2) and then to (12,2).
            AffineTransform transform = new AffineTransform();
            if (!canvases.isEmpty()) {
                transform.concatenate(canvases.peek());
            }
            AffineTransform own = XpsHelper.parseTransform(attrs.getValue(RENDER_TRANSFORM_ATTR));
            if (own != null) {
                transform.concatenate(own);
            }
            canvases.push(transform);
        } else if (PATH_TAG.equals(name)) {
            PathShape shape = new PathShape();
            layer.addShape(shape);
            assignUniqueId(shape);
            PathParser parser = new PathParser(shape);
            // With no canvas open, peek returns null, so a shape at the top level of the page gets
            // no inherited transform.
            parser.setInheritedTransform(canvases.peek());
            startNestedElement(parser, uri, localName, name, attrs);
        } else if (GLYPHS_TAG.equals(name)) {
            TextElement text = new TextElement();
            layer.addShape(text);
            assignUniqueId(text);
            GlyphsParser parser = new GlyphsParser(text);
            parser.setInheritedTransform(canvases.peek());
            startNestedElement(parser, uri, localName, name, attrs);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        // Popping on the canvas end keeps the stack matched to the nesting, so shapes after a
        // canvas do not inherit its transform.
        if (CANVAS_TAG.equals(name)) {
            canvases.pop();
        }
        super.endElement(uri, localName, name);
    }
}
