/*
 * Shape of type 7 that mirrors a GraphicObject's frame: its position and size are read from the
 * object's float attributes when it is built, and each later move, resize or bounds change is
 * written back into that object. Each write builds a fresh FloatObjectAttributes holding only the
 * changed values and merges it through addAttrs, so the floatAttrs field holds the last batch
 * written, not the full frame. Methods that write back need data to be set, through the first
 * constructor or setData.
 */
package ralleza.office.dom.page;

import java.awt.geom.Rectangle2D;

import ralleza.office.dom.attr.DefaultAttributeMap;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.uof.GraphicObject;

public class BoundedShape extends BaseShape
{
  private GraphicObject data;
  private FloatObjectAttributes floatAttrs;

  /**
   * Copies horizontal and vertical distance into x and y, and frame width and height into the base
   * size.
   */
  public BoundedShape(GraphicObject data) {
    this.data = data;
    this.floatAttrs = data.getFrameAttributes();
    setX(this.floatAttrs.getHorizontalDistance());
    setY(this.floatAttrs.getVerticalDistance());
    setWidth(this.floatAttrs.getWidth());
    setHeight(this.floatAttrs.getHeight());
  }

  public BoundedShape(){}

  @Override
  public int getType()
  {
    return 7;
  }

  public GraphicObject getData() {
    return this.data;
  }

  /**
   * Example: at x 10, y 5, a shift of {2.5, -1} gives x 12.5, y 4; the doubles are narrowed to
   * float first.
   */
  public void translate(double[] shiftPoint) {
    setX(getX() + (float)shiftPoint[0]);
    setY(getY() + (float)shiftPoint[1]);
    this.floatAttrs = new FloatObjectAttributes(new DefaultAttributeMap());
    this.floatAttrs.setHorizontalDistance(getX());
    this.floatAttrs.setVerticalDistance(getY());
    addAttrs(this.floatAttrs);
  }

  public void setSize(double[] size) {
    setWidth((float)size[0]);
    setHeight((float)size[1]);
    this.floatAttrs = new FloatObjectAttributes(new DefaultAttributeMap());
    this.floatAttrs.setWidth((float)size[0]);
    this.floatAttrs.setHeight((float)size[1]);
    addAttrs(this.floatAttrs);
  }

  public void setData(GraphicObject data)
  {
    this.data = data;
  }

  // Copies the shape together with its data and attributes.
  @Override
  public PageElement copy() {
    // The copy is built from a clone of the data, so its position and size come from the cloned
    // frame; a copy of this shape's own attributes is then added.
    BoundedShape shape = new BoundedShape(getData().clone());
    shape.addAttr(getAttributes().copy(), null);
    return shape;
  }

  public void addAttrs(FloatObjectAttributes floatAttrs) {
    getData().addAttr(floatAttrs.getAttributes(), null);
  }

  public void setBounds(Rectangle2D rect)
  {
    super.setBounds(rect);
    this.floatAttrs = new FloatObjectAttributes(new DefaultAttributeMap());
    this.floatAttrs.setWidth(getWidth());
    this.floatAttrs.setHeight(getHeight());
    this.floatAttrs.setHorizontalDistance(getX());
    this.floatAttrs.setVerticalDistance(getY());
    addAttrs(this.floatAttrs);
  }

  @Override
  public Rectangle2D getBounds2D()
  {
    return new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight());
  }
}
