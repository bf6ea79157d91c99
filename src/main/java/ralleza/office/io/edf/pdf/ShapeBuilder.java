/*
 * Turns a GeneralPath and the inherited graphics state into a PathShape node. buildShape scales
 * and possibly rotates the path, sizes the node to the path bounds widened by the line width,
 * stores the path relative to the node's corner, and copies the stroke and fill settings. setPath
 * must be called before buildShape; getElement then returns the node until reset.
 */
package ralleza.office.io.edf.pdf;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape2;
import office.dom.edf.PathShape;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.Color2;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * 根据绘图指令创建线条
 */
public class ShapeBuilder extends GraphicsState {
  private GeneralPath path;
  //渲染标识
  private boolean filled = false;
  /**
   * Stroking is on and filling is off until the setters change them.
   */
  private boolean stroked = true;

  private PathShape node = null;

  public ShapeBuilder(EDFDocument document) {
    this.document = document;
  }

  public void buildShape() throws IOException {
    //处理线宽
    float lw = super.getLineWidth() * super.getUnitRatio();
    AffineTransform ats = AffineTransform.getScaleInstance(
        super.getUnitRatio(), super.getUnitRatio());
    // For pen mode 90 or 270, points are rotated by that many degrees and then shifted along x by
    // getRotation(), before the unit scaling is applied.
    if (this.penMode==90 || this.penMode==270) {
      ats.translate(getRotation(), 0);
      ats.rotate(Math.toRadians(this.penMode));
    }
    path.transform(ats);
    Rectangle2D r2d = path.getBounds2D();

    //在设定PathShape尺寸的时候，需要考虑线宽!
    //向外扩充的时候，需要将线宽的一半考虑进来
    r2d = new Rectangle2D.Double(r2d.getX() - lw / 2, r2d.getY() - lw / 2,
        r2d.getWidth() + lw, r2d.getHeight() + lw);
    // Bounds of x 10, y 5, width 40 and height 20 with a line width of 2 become 9, 4, 42 and 22.
    EmbedGraph scomp = new EmbedGraph();
    node = new PathShape();
    node.setX((float) r2d.getX());
    node.setY((float) r2d.getY());
    node.setWidth((float) r2d.getWidth());
    node.setHeight((float) r2d.getHeight());
    //逆变换
    AffineTransform ntrs = new AffineTransform();
    // Moving the path by minus the corner makes its coordinates relative to the node, while the
    // node itself keeps the absolute position.
    ntrs.translate(-r2d.getX(), -r2d.getY());
    path = new GeneralPath(ntrs.createTransformedShape(path));
    scomp.addShape(new ralleza.office.dom.fill.Shape3.GeneralPathShape(path));
    this.document.getEmbedGraphByObj(scomp);
    this.node.setPath(scomp);
    this.node.setName(this.document.getUniqueId(this.node));
    // ShapeRenderer reads flag one as outline and flag two as fill.
    this.node.getProperties().setFlagOne(this.stroked);
    this.node.getProperties().setFlagTwo(this.filled);
    if (this.stroked) {
      this.node.getProperties().setLineWidth(lw);
      this.node.getProperties().setForeColor(super.getColor());
      this.node.getProperties().setLineCap(super.getLineCap());
      this.node.getProperties().setLineConnect(super.getLineJoin());
      // The miter limit is kept in the font size property, where ShapeRenderer reads it back.
      this.node.getProperties().setFontSize(super.getMiterLimit() * super.getUnitRatio());
      float[] df = super.getDashArray();
      // A null dash array stays null, and ShapeRenderer then sets no dash.
      if (df != null) {
        for (int i = 0; i < df.length; i++) {
          df[i] = df[i] * super.getUnitRatio();
        }
      }
      this.node.getProperties().setDashStyle(df);
      this.node.getProperties().setDashOffset(super.getDashPhase() * super.getUnitRatio());
    }

    if (this.filled) {
      Color2 color = super.getColor();
      if (color != null) {
        this.node.getProperties().setBackColor(color);
      }
      Fill fill = this.getFill();
      if (fill != null) {
        this.node.getProperties().setFillStyle(fill);
      }
    }
    //尺寸超过以前的CurrentY时，向上调整
    float y = (float) r2d.getY();
    if (y > this.getCurrentY()) {
      this.setCurrentY(y);
    }
  }

  public void setFilled(boolean filled) {
    this.filled = filled;
  }

  public void setStroked(boolean stroked) {
    this.stroked = stroked;
  }

  @Override
  public EdfShape2 getElement() {
    return this.node;
  }

  public void setPath(GeneralPath path) {
    this.path = path;
  }

  public void reset() {
    this.node = null;
  }
}
