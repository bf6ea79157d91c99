package ralleza.office.dom.wordprocessing;

import ralleza.office.clipboard.ClipboardData;
import office.dom.edf.EdfShape2;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.PathShape;
import office.dom.edf.TextElement;

/**
 * 图形元素
 * <p>Description:图形元素，内部包含一个图形对象</p>
 */
public class ShapeElement
    extends InlineObject {
  /**
   * Null until set; getDisplayName then returns "".
   */
  private EdfShape2 drawingObject = null;

  public ShapeElement() {
  }

  /**
   * @see ralleza.office.dom.wordprocessing.InlineObject#findParentNode()
   * @return Element2
   */
  @Override
  public Element2 findParentNode() {
    // There is no parent lookup for shapes; callers must handle null.
    return null;
  }

  /**
   * @see ralleza.office.dom.wordprocessing.InlineObject#findNodeAt(long, long, ralleza.office.clipboard.ClipboardData)
   * @param from long
   * @param to long
   * @param data ClipboardData
   * @return Element2
   */
  @Override
  public Element2 findNodeAt(long from, long to, ClipboardData data) {
    return null;
  }

  @Override
  public int getElementType() {
    // The element type code for shapes.
    return 51;
  }

  /**
   * 获得绘制的图形对象
   * @return EdfShape2
   */
  public EdfShape2 getDrawingObject() {
    return drawingObject;
  }

  /**
   * 设置绘制的图形对象
   * @param drawingShape EdfShape2
   */
  public void setDrawingObject(EdfShape2 drawingShape) {
    this.drawingObject = drawingShape;
  }

  /**
   * 获得显示名字
   * @return String
   */
  @Override
  public String getDisplayName() {
    String name = "";
    // A text element shows its own text; paths and images get fixed labels, and any other type
    // shows an empty name.
    if (this.drawingObject instanceof TextElement) { //文字
      name = ( (TextElement) drawingObject).getText();
    }
    else if (drawingObject instanceof PathShape) { //路径
      name = "图形";
    }
    else if (drawingObject instanceof EmbeddedImageShape) { //图片
      name = "图片";
    }
    return name;
  }

  @Override
  public String toString() {
    return this.getDisplayName();
  }

}
