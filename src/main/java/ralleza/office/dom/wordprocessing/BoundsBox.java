/*
 * Plain mutable holder of four float fields, all 0 until set; the setters store any value,
 * negative or zero included, without checks.
 */
package ralleza.office.dom.wordprocessing;

/** The place and size of a box, in points. */
public class BoundsBox {

  private float x;
  private float y;
  private float width;
  private float height;

  public float getX() {
    return x;
  }

  public void setX(float x) {
    this.x = x;
  }

  public float getY() {
    return y;
  }

  public void setY(float y) {
    this.y = y;
  }

  public float getWidth() {
    return width;
  }

  public void setWidth(float width) {
    this.width = width;
  }

  public float getHeight() {
    return height;
  }

  public void setHeight(float height) {
    this.height = height;
  }
}
