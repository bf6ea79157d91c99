/*
 * Turns XPS brush elements, received as SAX events, into Fill objects that callers read through
 * getBrush. A solid brush and a gradient brush are each built entirely in startElement. Each
 * GradientStop element appends a stop to whichever gradient started last. An image brush spans
 * several events: its start tag loads, measures and may crop the image into an ImageBrushBuilder.
 * An ImageBrush.Transform child is handed to a nested MatrixTransformParser, and onChildEnd copies
 * its result into that builder. Only the ImageBrush end tag turns the builder into a vector fill,
 * so any transform from the child is applied by then.
 */
package ralleza.office.io.edf.xps;

import office.dom.edf.EdfContainer2;
import office.dom.edf.EmbeddedImageShape;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.util.ImageUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BrushParser extends XpsElementHandler {
    private static Log log = LogFactory.getLog(BrushParser.class);

    private static final String SOLID_COLOR_BRUSH_TAG = "SolidColorBrush";
    private static final String IMAGE_BRUSH_TAG = "ImageBrush";
    private static final String TILE_MODE_ATTR = "TileMode";
    private static final String VIEWBOX_ATTR = "Viewbox";
    private static final String VIEWPORT_ATTR = "Viewport";
    private static final String IMAGE_SOURCE_ATTR = "ImageSource";
    /**
     * The property-element tag for an image brush's transform, which is parsed by a nested
     * handler.
     */
    private static final String IMAGE_BRUSH_TRANSFORM_TAG = IMAGE_BRUSH_TAG + "." + TRANSFORM_ATTR;

    private static final String VISUAL_BRUSH_TAG = "VisualBrush";

    private static final String LINEAR_GRADIENT_BRUSH_TAG = "LinearGradientBrush";
    private static final String LINEAR_SPREAD_METHOD_ATTR = "SpreadMethod";
    private static final String START_POINT_ATTR = "StartPoint";
    private static final String END_POINT_ATTR = "EndPoint";

    private static final String RADIAL_GRADIENT_BRUSH_TAG = "RadialGradientBrush";
    private static final String RADIAL_SPREAD_METHOD_ATTR = LINEAR_SPREAD_METHOD_ATTR;
    private static final String CENTER_ATTR = "Center";
    private static final String GRADIENT_ORIGIN_ATTR = "GradientOrigin";
    private static final String RADIUS_X_ATTR = "RadiusX";
    private static final String RADIUS_Y_ATTR = "RadiusY";

    private static final String GRADIENT_STOP_TAG = "GradientStop";
    private static final String OFFSET_ATTR = "Offset";

    /**
     * The result: it is set at the start tag for solid and gradient brushes and at the end tag for
     * image brushes, and gradient stops are appended to it in place.
     */
    private Fill brush;
    /**
     * Holds the image brush's state from its start tag to its end tag; a new builder is made for
     * each ImageBrush.
     */
    private ImageBrushBuilder imageBrush;

    @Override
    public void startElement(String namespaceURI, String localName, String name, Attributes attributes) throws SAXException {
        if(log.isDebugEnabled()) {
            log.debug(getClass().getSimpleName() + "开始解析" + name);
        }

        if(SOLID_COLOR_BRUSH_TAG.equals(name)) {
            String colorEx = attributes.getValue(COLOR_ATTR);
            float opacity = XpsHelper.getFloatAttr(attributes, OPACITY_ATTR, 1f);
            Color2 color = Color2.parseColor(colorEx);
            // Opacity scales the parsed alpha, so alpha 255 with opacity 0.5 gives
            // Math.round(127.5f) = 128.
            color.alpha = Math.round(color.alpha * opacity);
            brush = Fill.createSolid(color);
        } else if (IMAGE_BRUSH_TAG.equals(name)) {
            String tileMode = attributes.getValue(TILE_MODE_ATTR);
            String fixedPageTransform = attributes.getValue(TRANSFORM_ATTR);
            String imageFile = attributes.getValue(IMAGE_SOURCE_ATTR);
            String viewboxEx = attributes.getValue(VIEWBOX_ATTR);
            String viewportEx = attributes.getValue(VIEWPORT_ATTR);

            File file = null;
            // The default of 96 dpi is kept when the file cannot be loaded, so the viewbox scale
            // below is then 1.
            int[] res = new int[] {96, 96};
            try {
                file = loadFile(imageFile);
                res = ImageUtils.getDpi(file.getAbsolutePath());
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }

            Rectangle2D viewbox = XpsHelper.parseRect(viewboxEx);
            // The viewbox is scaled by dpi/96 on each axis; at 192 dpi a width of 100 becomes 200,
            // which is then compared with the image's pixel size.
            viewbox = scaleRect(viewbox, res[0]/96.0, res[1]/96.0);

            RenderedImage image = null;
            try {
                RenderedImage loadedImage = ImageUtils.loadImage(file);
                int width = loadedImage.getWidth();
                int height = loadedImage.getHeight();
                // When both sides are within 2 pixels of the viewbox, the image is used as it is.
                // Otherwise it is cropped: for a viewbox of (10, 20, 50, 40), a new 50x40 ARGB
                // image is made and the source is drawn shifted by (-10, -20).
                if (Math.abs(viewbox.getWidth() - width) < 2 && Math.abs(viewbox.getHeight() - height) < 2) {
                    image = loadedImage;
                } else {
                    int w = (int) Math.round(viewbox.getWidth());
                    int h = (int) Math.round(viewbox.getHeight());
                    // A new ARGB BufferedImage starts fully transparent, so any area outside the
                    // source stays clear.
                    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g = img.createGraphics();
                    g.setColor(new Color(0, 0, 0, 0));
                    g.translate(-viewbox.getX(), -viewbox.getY());
                    g.drawRenderedImage(loadedImage, null);
                    image = img;
                }
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }

            Rectangle2D viewport = XpsHelper.parseRect(viewportEx);

            imageBrush = new ImageBrushBuilder();
            imageBrush.image = image;
            imageBrush.viewport = viewport;
            imageBrush.tileMode = tileMode;
            if (file != null) {
                imageBrush.imageFile = file;
            }

            // This attribute transform can be replaced later by an ImageBrush.Transform child,
            // since onChildEnd runs after this start tag.
            if (fixedPageTransform != null && fixedPageTransform.length() > 0) {
                imageBrush.transform = XpsHelper.parseTransform(fixedPageTransform);
            }
        } else if (VISUAL_BRUSH_TAG.equals(name)) {

        } else if (LINEAR_GRADIENT_BRUSH_TAG.equals(name)) {
            Fill.LinearGradientFill lgf = new Fill.LinearGradientFill();
            String spreadMethod = attributes.getValue(LINEAR_SPREAD_METHOD_ATTR);
            // Reflect maps to mode 2 and Repeat to 1; any other value, including a missing
            // attribute, maps to 0.
            if ("Reflect".equals(spreadMethod)) {
                lgf.setMode((byte) 2);
            } else if ("Repeat".equals(spreadMethod)) {
                lgf.setMode((byte) 1);
            } else {
                lgf.setMode((byte) 0);
            }
            lgf.setStartPoint(XpsHelper.parsePoint(attributes.getValue(START_POINT_ATTR)));
            lgf.setEndPoint(XpsHelper.parsePoint(attributes.getValue(END_POINT_ATTR)));
            brush = lgf;
        } else if (RADIAL_GRADIENT_BRUSH_TAG.equals(name)) {
            Fill.RadialGradientFill rgf = new Fill.RadialGradientFill();
            String spreadMethod = attributes.getValue(RADIAL_SPREAD_METHOD_ATTR);
            if ("Reflect".equals(spreadMethod)) {
                rgf.setMode((byte) 2);
            } else if ("Repeat".equals(spreadMethod)) {
                rgf.setMode((byte) 1);
            } else {
                rgf.setMode((byte) 0);
            }
            rgf.setFocusPoint(XpsHelper.parsePoint(attributes.getValue(CENTER_ATTR)));
            rgf.setCenterPoint(XpsHelper.parsePoint(attributes.getValue(GRADIENT_ORIGIN_ATTR)));
            float rx = XpsHelper.getFloatAttr(attributes, RADIUS_X_ATTR, 0f);
            float ry = XpsHelper.getFloatAttr(attributes, RADIUS_Y_ATTR, 0f);
            // The eccentricity is sqrt(|rx² - ry²|) divided by the larger radius, so rx 5 and ry 3
            // give 4/5 = 0.8. With both radii at their default of 0 the quotient is NaN.
            float r = Math.max(rx, ry);
			rgf.setEccentricity((float) (Math.sqrt(Math.abs(Math.pow(rx, 2) - Math.pow(ry, 2)))/ r));
            // A taller-than-wide ellipse is given a 90 degree angle, because the eccentricity
            // alone does not say which axis is longer.
            if (rx < ry) {
                rgf.setAngle(90);
            }

            // The larger radius is converted from 1/96 inch into the document's unit.
            rgf.setRadius(toPoints(r));
			rgf.setExtend((byte) 2);

            brush = rgf;
        } else if (GRADIENT_STOP_TAG.equals(name)) {
            Color2 color = Color2.parseColor(attributes.getValue(COLOR_ATTR));
            float offset = XpsHelper.getFloatAttr(attributes, OFFSET_ATTR, 0f);
            // Offsets and colors are appended as parallel lists in document order. A stop that
            // arrives while the current brush is not a gradient is dropped.
            if (brush instanceof Fill.LinearGradientFill) {
                Fill.LinearGradientFill lgb = (Fill.LinearGradientFill) brush;
                lgb.addPosition(offset);
                lgb.addColor(color);
            } else if (brush instanceof Fill.RadialGradientFill) {
                Fill.RadialGradientFill rgb = (Fill.RadialGradientFill) brush;
                rgb.addPosition(offset);
                rgb.addColor(color);
            }
        } else if(IMAGE_BRUSH_TRANSFORM_TAG.equals(name)) {
            // The nested parser's transform comes back through onChildEnd.
            startNestedElement(new MatrixTransformParser(), namespaceURI, localName, name, attributes);
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String name) throws SAXException {
        if (IMAGE_BRUSH_TAG.equals(name)) {
            try {
                // If toBrush throws an IOException, brush keeps whatever value it had before.
                brush = imageBrush.toBrush();
            } catch (IOException e) {
            }
        }
        super.endElement(namespaceURI, localName, name);
    }

    @Override
    public void onChildEnd(XmlNodeHandler handler) {
        if(handler instanceof MatrixTransformParser) {
            AffineTransform transform=((MatrixTransformParser) handler).getTransform();
            // A null result keeps the value of the Transform attribute, if there was one.
            if(transform!=null) imageBrush.transform=transform;
        }
        super.onChildEnd(handler);
    }
    
    /**
     * The origin and the size are each scaled by the same per-axis factors.
     */
    private Rectangle2D scaleRect(Rectangle2D rect, double x, double y) {
        return new Rectangle2D.Double(rect.getX() * x, rect.getY() * y, rect.getWidth() * x, rect.getHeight() * y);
    }

    public Fill getBrush() {
        return brush;
    }

    /**
     * Collects an image brush's parts between its start and end tags; toBrush must run only after
     * any nested transform has been stored.
     */
    private class ImageBrushBuilder {
        String tileMode;
        File imageFile;
        RenderedImage image;
        Rectangle2D viewport;
        AffineTransform transform;

        Fill toBrush() throws IOException {
            if (transform != null) {
                // The viewport is replaced by the bounding box of its transformed shape: a scale
                // of 2 turns (0,0,10,5) into (0,0,20,10), and a 90 degree rotation of a 10x5
                // viewport gives 5x10 bounds.
                viewport = transform.createTransformedShape(viewport).getBounds2D();
            }

            Fill.VectorFill vector = new Fill.VectorFill();
            // Viewport sizes are in 1/96 inch, so a width of 96 becomes one inch expressed in the
            // document's unit.
            float width = toPoints(viewport.getWidth());
            float height = toPoints(viewport.getHeight());

            // Add image
            InputStream is = null;
            // The original file bytes are embedded when the file is readable. The cropped image is
            // JPEG-encoded only when it is not.
            if (imageFile != null && imageFile.canRead()) {
                is = new FileInputStream(imageFile);
            } else {
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                ImageIO.write(image, "jpg", bao);
                is = new ByteArrayInputStream(bao.toByteArray());
            }
            EmbedImage embed = getDocument().getEmbedImageByStream(is);
            embed.setFormat("jpg");
            is.close();

            // The embedded image is the only child of the vector source, and it is sized to the
            // transformed viewport.
            EdfContainer2 vectorSource = new EdfContainer2();
            vector.setVectorSource(vectorSource);

            EmbeddedImageShape ei = new EmbeddedImageShape();
            vectorSource.appendChild((DocumentNode) ei);
            ei.setImage(embed);
            ei.setWidth(width);
            ei.setHeight(height);

            vector.setWidth(width);
            vector.setHeight(height);

            // Tile maps to 0, FlipX to 2, FlipY to 1 and FlipXY to 3; any other value, including a
            // missing attribute, maps to 4.
            if("Tile".equals(tileMode)){
                vector.setMode((byte) 0);
            } else if("FlipX".equals(tileMode)){
                vector.setMode((byte) 2);
            } else if("FlipY".equals(tileMode)){
                vector.setMode((byte) 1);
            } else if("FlipXY".equals(tileMode)){
                vector.setMode((byte) 3);
            } else {
                vector.setMode((byte) 4);
            }

            return vector;
        }

    }

}
