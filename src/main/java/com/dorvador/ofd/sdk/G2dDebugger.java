/*
 * Fans every Graphics2D call out to a fixed list of delegate graphics contexts, so one sequence of
 * drawing calls renders onto several targets at once. Each drawing or state-setting call is
 * forwarded to every delegate in constructor order. Each query also asks every delegate but
 * returns only the last delegate's answer, or null or false when there are none. Delegates share
 * no state through this class, so each keeps its own transform, clip and colour, and they stay
 * aligned only while they start alike. create wraps the delegates' children in a new instance, and
 * dispose releases every delegate.
 */
package com.dorvador.ofd.sdk;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.Map;

/**
 * G2d调试器
 *
 */
public class G2dDebugger extends Graphics2D
{

    /**
     * Holds the non-null delegates in the order given; it is fixed after construction, but
     * graphics exposes the array itself.
     */
    private Graphics2D[] delegates;

    public G2dDebugger(Graphics2D... graphics2ds) {
        // Null varargs and null elements are skipped, so G2dDebugger(null, g) wraps only g.
        // G2dDebugger() yields an empty array, on which each overridden draw or set call does
        // nothing and each query returns null or false.
        ArrayList<Graphics2D> g2d = new ArrayList<Graphics2D>();
        if (graphics2ds != null) {
            for (Graphics2D g : graphics2ds) {
                if (g != null) {
                    g2d.add(g);
                }
            }
        }
        // Sizing the array from the list keeps its length equal to the count of non-null
        // delegates.
        this.delegates = g2d.toArray(new Graphics2D[g2d.size()]);
    }

    /**
     * Returns the internal array, not a copy, so writing into it changes which contexts later
     * calls reach.
     */
    public Graphics2D[] graphics() {
        return delegates;
    }

    /**
     * Each delegate draws s with its own current stroke, paint and transform.
     */
    public void draw(Shape s) {
        for (Graphics2D g : delegates) {
            g.draw(s);
        }
    }

    /**
     * Every delegate draws, but only the last one's completion flag is returned, so a false from
     * an earlier delegate is lost.
     */
    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
        boolean b = false;
        for (Graphics2D g : delegates) {
            b = g.drawImage(img, xform, obs);
        }
        return b;
    }

    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
        for (Graphics2D g : delegates) {
            g.drawImage(img, op, x, y);
        }
    }

    public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
        for (Graphics2D g : delegates) {
            g.drawRenderedImage(img, xform);
        }
    }

    public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
        for (Graphics2D g : delegates) {
            g.drawRenderableImage(img, xform);
        }
    }

    /**
     * Text is drawn with each delegate's own font, which matches across targets only if setFont
     * went through this debugger or the delegates began alike.
     */
    public void drawString(String str, int x, int y) {
        for (Graphics2D g : delegates) {
            g.drawString(str, x, y);
        }
    }

    public void drawString(String str, float x, float y) {
        for (Graphics2D g : delegates) {
            g.drawString(str, x, y);
        }
    }

    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        for (Graphics2D g : delegates) {
            g.drawString(iterator, x, y);
        }
    }

    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        for (Graphics2D g : delegates) {
            g.drawString(iterator, x, y);
        }
    }

    public void drawGlyphVector(GlyphVector g, float x, float y) {
        for (Graphics2D gg : delegates) {
            gg.drawGlyphVector(g, x, y);
        }
    }

    public void fill(Shape s) {
        for (Graphics2D g : delegates) {
            g.fill(s);
        }
    }

    /**
     * Hit testing runs on each delegate in turn and the last result wins, so it reflects the last
     * delegate's transform, stroke and clip.
     */
    public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
        boolean b = false;
        for (Graphics2D g : delegates) {
            b = g.hit(rect, s, onStroke);
        }
        return b;
    }

    /**
     * With delegates on different devices, the configuration returned is that of the last
     * delegate.
     */
    public GraphicsConfiguration getDeviceConfiguration() {
        GraphicsConfiguration c = null;
        for (Graphics2D g : delegates) {
            c = g.getDeviceConfiguration();
        }
        return c;
    }

    public void setComposite(Composite comp) {
        for (Graphics2D g : delegates) {
            g.setComposite(comp);
        }
    }

    /**
     * Paint set here reaches every delegate, and getPaint later reports only the last delegate's
     * value.
     */
    public void setPaint(Paint paint) {
        for (Graphics2D g : delegates) {
            g.setPaint(paint);
        }
    }

    public void setStroke(Stroke s) {
        for (Graphics2D g : delegates) {
            g.setStroke(s);
        }
    }

    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        for (Graphics2D g : delegates) {
            g.setRenderingHint(hintKey, hintValue);
        }
    }

    /**
     * Reads back from the last delegate only, so a hint set directly on an earlier delegate is not
     * seen.
     */
    public Object getRenderingHint(RenderingHints.Key hintKey) {
        Object v = null;
        for (Graphics2D g : delegates) {
            v = g.getRenderingHint(hintKey);
        }
        return v;
    }

    /**
     * Replaces the whole hint set on each delegate, unlike addRenderingHints, which merges into
     * the hints each one already has.
     */
    public void setRenderingHints(Map<?, ?> hints) {
        for (Graphics2D g : delegates) {
            g.setRenderingHints(hints);
        }
    }

    public void addRenderingHints(Map<?, ?> hints) {
        for (Graphics2D g : delegates) {
            g.addRenderingHints(hints);
        }
    }

    public RenderingHints getRenderingHints() {
        RenderingHints hints = null;
        for (Graphics2D g : delegates) {
            hints = g.getRenderingHints();
        }
        return hints;
    }

    /**
     * Transforms compose onto each delegate's own current transform, so delegates that started
     * with different transforms keep that difference; only setTransform makes them equal.
     */
    public void translate(int x, int y) {
        for (Graphics2D g : delegates) {
            g.translate(x, y);
        }
    }

    public void translate(double tx, double ty) {
        for (Graphics2D g : delegates) {
            g.translate(tx, ty);
        }
    }

    public void rotate(double theta) {
        for (Graphics2D g : delegates) {
            g.rotate(theta);
        }
    }

    /**
     * Rotation about (x, y) is applied per delegate, in that delegate's current user space.
     */
    public void rotate(double theta, double x, double y) {
        for (Graphics2D g : delegates) {
            g.rotate(theta, x, y);
        }
    }

    public void scale(double sx, double sy) {
        for (Graphics2D g : delegates) {
            g.scale(sx, sy);
        }
    }

    public void shear(double shx, double shy) {
        for (Graphics2D g : delegates) {
            g.shear(shx, shy);
        }
    }

    public void transform(AffineTransform Tx) {
        for (Graphics2D g : delegates) {
            g.transform(Tx);
        }
    }

    /**
     * Replaces the transform on every delegate with Tx, discarding any per-delegate difference,
     * such as a device scale a target started with.
     */
    public void setTransform(AffineTransform Tx) {
        for (Graphics2D g : delegates) {
            g.setTransform(Tx);
        }
    }

    /**
     * Returns the last delegate's transform, which need not match the other delegates' transforms.
     */
    public AffineTransform getTransform() {
        AffineTransform tx = null;
        for (Graphics2D g : delegates) {
            tx = g.getTransform();
        }
        return tx;
    }

    public Paint getPaint() {
        Paint p = null;
        for (Graphics2D g : delegates) {
            p = g.getPaint();
        }
        return p;
    }

    public Composite getComposite() {
        Composite c = null;
        for (Graphics2D g : delegates) {
            c = g.getComposite();
        }
        return c;
    }

    /**
     * clearRect fills with the background colour, so setting it here before clearing keeps all
     * targets consistent.
     */
    public void setBackground(Color color) {
        for (Graphics2D g : delegates) {
            g.setBackground(color);
        }
    }

    public Color getBackground() {
        Color c = null;
        for (Graphics2D g : delegates) {
            c = g.getBackground();
        }
        return c;
    }

    public Stroke getStroke() {
        Stroke stroke = null;
        for (Graphics2D g : delegates) {
            stroke = g.getStroke();
        }
        return stroke;
    }

    /**
     * Intersects each delegate's current clip with s, so clip areas stay per delegate; setClip
     * replaces them instead.
     */
    public void clip(Shape s) {
        for (Graphics2D g : delegates) {
            g.clip(s);
        }
    }

    public FontRenderContext getFontRenderContext() {
        FontRenderContext render = null;
        for (Graphics2D g : delegates) {
            render = g.getFontRenderContext();
        }
        return render;
    }

    /**
     * Each delegate creates a child and all children are returned wrapped in a new debugger, so
     * drawing and dispose reach every child. With no delegates the result is null.
     */
    public Graphics create() {
        // Children line up index for index with the delegates, so child i comes from delegate i.
        Graphics2D[] children = new Graphics2D[delegates.length];
        for (int i = 0; i < delegates.length; i++) {
            children[i] = (Graphics2D) delegates[i].create();
        }
        return children.length == 0 ? null : new G2dDebugger(children);
    }

    /**
     * Colour reads come from the last delegate, so with no delegates the result is null.
     */
    public Color getColor() {
        Color c = null;
        for (Graphics2D g : delegates) {
            c = g.getColor();
        }
        return c;
    }

    public void setColor(Color c) {
        for (Graphics2D g : delegates) {
            g.setColor(c);
        }
    }

    /**
     * Switching between paint and XOR mode applies to every delegate, so all targets combine
     * pixels the same way afterwards.
     */
    public void setPaintMode() {
        for (Graphics2D g : delegates) {
            g.setPaintMode();
        }
    }

    public void setXORMode(Color c1) {
        for (Graphics2D g : delegates) {
            g.setXORMode(c1);
        }
    }

    public Font getFont() {
        Font f = null;
        for (Graphics2D g : delegates) {
            f = g.getFont();
        }
        return f;
    }

    public void setFont(Font font) {
        for (Graphics2D g : delegates) {
            g.setFont(font);
        }
    }

    /**
     * Metrics are taken from the last delegate's context, so measurements follow its rendering
     * settings.
     */
    public FontMetrics getFontMetrics(Font f) {
        FontMetrics metrics = null;
        for (Graphics2D g : delegates) {
            metrics = g.getFontMetrics(f);
        }
        return metrics;
    }

    /**
     * Clip bounds come from the last delegate. They are null when that delegate has no clip or
     * when there are no delegates.
     */
    public Rectangle getClipBounds() {
        Rectangle r = null;
        for (Graphics2D g : delegates) {
            r = g.getClipBounds();
        }
        return r;
    }

    public void clipRect(int x, int y, int width, int height) {
        for (Graphics2D g : delegates) {
            g.clipRect(x, y, width, height);
        }
    }

    /**
     * The setClip overloads replace each delegate's clip outright rather than intersecting it.
     */
    public void setClip(int x, int y, int width, int height) {
        for (Graphics2D g : delegates) {
            g.setClip(x, y, width, height);
        }
    }

    public Shape getClip() {

        Shape s = null;
        for (Graphics2D g : delegates) {
            s = g.getClip();
        }
        return s;
    }

    public void setClip(Shape clip) {
        for (Graphics2D g : delegates) {
            g.setClip(clip);
        }
    }

    /**
     * Each delegate copies pixels within its own surface; nothing is copied between delegates.
     */
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        for (Graphics2D g : delegates) {
            g.copyArea(x, y, width, height, dx, dy);
        }
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        for (Graphics2D g : delegates) {
            g.drawLine(x1, y1, x2, y2);
        }
    }

    public void fillRect(int x, int y, int width, int height) {
        for (Graphics2D g : delegates) {
            g.fillRect(x, y, width, height);
        }
    }

    /**
     * Each delegate clears using its own background colour.
     */
    public void clearRect(int x, int y, int width, int height) {
        for (Graphics2D g : delegates) {
            g.clearRect(x, y, width, height);
        }
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth,
                              int arcHeight) {
        for (Graphics2D g : delegates) {
            g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
        }
    }

    public void drawRect(int x, int y, int width, int height) {
        // Builds a Rectangle and forwards it through draw, so each delegate receives a draw(Shape)
        // call rather than drawRect.
        draw(new Rectangle(x, y, width, height));
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth,
                              int arcHeight) {
        for (Graphics2D g : delegates) {
            g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
        }
    }

    public void drawOval(int x, int y, int width, int height) {
        for (Graphics2D g : delegates) {
            g.drawOval(x, y, width, height);
        }
    }

    public void fillOval(int x, int y, int width, int height) {
        for (Graphics2D g : delegates) {
            g.fillOval(x, y, width, height);
        }
    }

    public void drawArc(int x, int y, int width, int height, int startAngle,
                        int arcAngle) {
        for (Graphics2D g : delegates) {
            g.drawArc(x, y, width, height, startAngle, arcAngle);
        }
    }

    public void fillArc(int x, int y, int width, int height, int startAngle,
                        int arcAngle) {
        for (Graphics2D g : delegates) {
            g.fillArc(x, y, width, height, startAngle, arcAngle);
        }
    }

    /**
     * The same arrays go to every delegate, so nPoints must not exceed either array's length.
     */
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        for (Graphics2D g : delegates) {
            g.drawPolyline(xPoints, yPoints, nPoints);
        }
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        for (Graphics2D g : delegates) {
            g.drawPolygon(xPoints, yPoints, nPoints);
        }
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        for (Graphics2D g : delegates) {
            g.fillPolygon(xPoints, yPoints, nPoints);
        }
    }

    /**
     * As with every drawImage overload here, the returned flag belongs to the last delegate alone.
     */
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        boolean b = false;
        for (Graphics2D g : delegates) {
            b = g.drawImage(img, x, y, observer);
        }
        return b;
    }

    public boolean drawImage(Image img, int x, int y, int width, int height,
                             ImageObserver observer) {
        boolean b = false;
        for (Graphics2D g : delegates) {
            b = g.drawImage(img, x, y, width, height, observer);
        }
        return b;
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor,
                             ImageObserver observer) {
        boolean b = false;
        for (Graphics2D g : delegates) {
            b = g.drawImage(img, x, y, bgcolor, observer);
        }
        return b;
    }

    public boolean drawImage(Image img, int x, int y, int width, int height,
                             Color bgcolor, ImageObserver observer) {
        boolean b = false;
        for (Graphics2D g : delegates) {
            b = g.drawImage(img, x, y, width, height, bgcolor, observer);
        }
        return b;
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
                             int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        boolean b = false;
        for (Graphics2D g : delegates) {
            b = g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
        }
        return b;
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
                             int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
        boolean b = false;
        for (Graphics2D g : delegates) {
            b = g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
        }
        return b;
    }

    /**
     * Disposes every delegate, including the contexts passed to the constructor, so callers must
     * not use those afterwards.
     */
    public void dispose() {
        for (Graphics2D g : delegates) {
            g.dispose();
        }
    }
}
