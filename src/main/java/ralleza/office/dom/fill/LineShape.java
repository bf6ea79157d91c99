package ralleza.office.dom.fill;

/**
 * The straight line shape (Shape3.LineShape), with its start
 * point set as (x1, y1).
 */
public class LineShape extends Shape3.LineShape {
}
