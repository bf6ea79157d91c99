package com.dorvador.ofd.sdk;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * Walks an open polyline: a move to its first point, then a line to each following point, each
 * mapped through the transform when one is given.
 */
public class PolylineShapeIterator implements PathIterator {

    private final PolylineShape shape;
    private final AffineTransform transform;
    /**
     * Starts at 0, so the first point is the move-to.
     */
    private int index;

    public PolylineShapeIterator(PolylineShape shape, AffineTransform at) {
        this.shape = shape;
        this.transform = at;
    }

    public int getWindingRule() {
        return WIND_NON_ZERO;
    }

    public boolean isDone() {
        // np bounds the walk, not the array length. With np 0 there are no segments.
        return index >= shape.np;
    }

    public void next() {
        index++;
    }

    public int currentSegment(float[] coords) {
        coords[0] = shape.x[index];
        coords[1] = shape.y[index];
        if (transform != null) {
            // Only one point is mapped, in place, in the caller's array.
            transform.transform(coords, 0, coords, 0, 1);
        }
        // Every later point is a line-to. No close segment is ever returned, so the polyline stays
        // open.
        return index == 0 ? SEG_MOVETO : SEG_LINETO;
    }

    public int currentSegment(double[] coords) {
        coords[0] = shape.x[index];
        coords[1] = shape.y[index];
        if (transform != null) {
            transform.transform(coords, 0, coords, 0, 1);
        }
        return index == 0 ? SEG_MOVETO : SEG_LINETO;
    }
}
