/*
 * Represents an open polyline as a Shape, keeping private copies of the point coordinates. Bounds
 * and rectangle intersection are computed directly from the points and segments. Containment is
 * never reported, and path iteration is handed to PolylineShapeIterator with this shape and the
 * transform.
 */
package com.dorvador.ofd.sdk;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 多段线
 *
 */
public class PolylineShape implements Shape {
    protected int[] x;
    protected int[] y;
    protected int np;

    /**
     * Copies the first nPoints entries, so later changes to the caller's arrays do not affect the
     * shape. Both arrays must hold at least nPoints values, or arraycopy throws
     * IndexOutOfBoundsException.
     */
    public PolylineShape(int[] xPoints, int[] yPoints, int nPoints) {
        super();
        np = nPoints;
        x = new int[np];
        y = new int[np];
        System.arraycopy(xPoints, 0, x, 0, np);
        System.arraycopy(yPoints, 0, y, 0, np);
    }

    public Rectangle2D getBounds2D() {
        int[] rect = rect();
        return rect == null ? null :
                new Rectangle2D.Double(rect[0], rect[1], rect[2], rect[3]);
    }

    public Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    private int[] rect() {
        if (np == 0) {
            return null;
        }
        int sx, sy, ex, ey;
        sx = ex = x[0];
        sy = ey = y[0];
        // Each point widens the box. For x = {3, 1, 4} and y = {1, 5, 9}, this gives sx 1, ex 4,
        // sy 1, ey 9 and a result of {1, 1, 3, 8}.
        for (int i = 1; i < np; i++) {
            if (x[i] < sx) {
                sx = x[i];
            } else if (x[i] > ex) {
                ex = x[i];
            }
            if (y[i] < sy) {
                sy = y[i];
            } else if (y[i] > ey) {
                ey = y[i];
            }
        }
        return new int[]{sx, sy, ex - sx, ey - sy};
    }

    /**
     * A polyline encloses no area here, so every contains overload answers false.
     */
    public boolean contains(double x, double y) {
        return false;
    }

    public boolean contains(Point2D p) {
        return false;
    }

    public boolean contains(double x, double y, double w, double h) {
        return false;
    }

    public boolean contains(Rectangle2D r) {
        return false;
    }

    public boolean intersects(double x, double y, double w, double h) {
        return intersects(new Rectangle2D.Double(x, y, w, h));
    }

    public boolean intersects(Rectangle2D r) {
        if (np == 0) {
            return false;
        }
        Line2D l = new Line2D.Double(x[0], y[0], x[0], y[0]);
        // Segment i joins point i-1 to point i. With a single point no segment is tested, so the
        // result is false.
        for (int i = 1; i < np; i++) {
            l.setLine(x[i - 1], y[i - 1], x[i], y[i]);
            if (l.intersects(r)) {
                return true;
            }
        }
        return false;
    }

    public PathIterator getPathIterator(AffineTransform at) {
        return new PolylineShapeIterator(this, at);
    }

    /**
     * The flatness argument is unused, and the same iterator as the single-argument form is
     * returned.
     */
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return new PolylineShapeIterator(this, at);
    }

}
