/*
 * Visual settings of a page shape, kept in the inherited attribute map under integer keys. Each
 * setter stores a value only when it differs from that property's default and otherwise removes
 * the key, and each getter returns the default when the key is absent, so the map holds only
 * non-default settings. Rotation and both scale factors share one AffineTransform entry, so their
 * setters compose onto whatever transform is stored. getTagName turns the stored settings into a
 * readable summary, and hasAttribute and validateValue answer key-range and default-value checks.
 */
package ralleza.office.dom.page;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.Style;
import ralleza.office.dom.uof.AttributeStyle;
import ralleza.office.dom.uof.Hyperlink;
import ralleza.office.graphics.Color2;
import ralleza.office.util.AffineTools;

import java.awt.Insets;
import java.awt.geom.AffineTransform;

public class VisualStyle extends AttributeStyle
  implements Style
{
  /**
   * Values the getters return when a key is absent; the null ones mean that no link, dash pattern
   * or transform is set.
   */
  static final Hyperlink DEFAULT_LINK = null;
  static final Color2 DEFAULT_BACKGROUND = Color2.NONE;
  static final Color2 DEFAULT_FOREGROUND = Color2.NONE;
  static final int[] DEFAULT_DASH_STYLE = null;
  static final AffineTransform DEFAULT_TRANSFORM = null;

  public VisualStyle(DomNodeList container)
  {
    super(container);
  }

  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    return duplicate();
  }

  @Override
  public AttributeStyle duplicate()
  {
    return null;
  }

  @Override
  public Object getDefaultValue(Object key)
  {
    return null;
  }

  /**
   * Null removes the entry, so a stored hyperlink is never null and getTagName can read its URL
   * without a check.
   */
  public void setHyperlink(Hyperlink hyperlink)
  {
    if (hyperlink == null)
      this.attributes.remove(Integer.valueOf(1073938436));
    else
      this.attributes.put(Integer.valueOf(1073938436), hyperlink);
  }

  /**
   * Returns the stored hyperlink, or DEFAULT_LINK when none is set.
   */
  public Hyperlink getHyperlink() {
    if (this.attributes.containsKey(Integer.valueOf(1073938436)))
      return (Hyperlink)this.attributes.get(Integer.valueOf(1073938436));
    return DEFAULT_LINK;
  }

  /**
   * Returns 0 when there is no transform; otherwise it takes element 2 of AffineTools.decompose,
   * so rotation is read back from the combined matrix rather than stored on its own.
   */
  public float getRotation()
  {
    AffineTransform at = getTransform();
    if (at == null)
      return 0.0F;
    return AffineTools.decompose(at)[2];
  }

  /**
   * Rotates the existing transform further rather than replacing its angle, so setRotation(30)
   * called twice adds 60 degrees in total; Math.toRadians is needed because AffineTransform.rotate
   * takes radians.
   */
  public void setRotation(float degree) {
    AffineTransform at = getTransform();
    if (at == null) {
      at = new AffineTransform();
    }
    at.rotate(Math.toRadians(degree));
    setTransform(at);
  }

  /**
   * Returns 0 when unset, the same value setOpacity treats as default.
   */
  public float getOpacity() {
    if (this.attributes.containsKey(Integer.valueOf(1073938437)))
      return ((Float)this.attributes.get(Integer.valueOf(1073938437))).floatValue();
    return 0.0F;
  }

  /**
   * A value of 0 is treated as default and removed; any other opacity, such as 0.5, is kept.
   */
  public void setOpacity(float opacity) {
    if (opacity == 0.0F)
      this.attributes.remove(Integer.valueOf(1073938437));
    else
      this.attributes.put(Integer.valueOf(1073938437), Float.valueOf(opacity));
  }

  public Color2 getBackground() {
    if (this.attributes.containsKey(Integer.valueOf(1073938438)))
      return (Color2)this.attributes.get(Integer.valueOf(1073938438));
    return DEFAULT_BACKGROUND;
  }

  /**
   * Null and Color2.NONE both clear the entry, since NONE is the value getBackground returns when
   * unset.
   */
  public void setBackground(Color2 color) {
    if ((Color2.NONE == color) || (color == null))
      this.attributes.remove(Integer.valueOf(1073938438));
    else
      this.attributes.put(Integer.valueOf(1073938438), color);
  }

  public Color2 getForeground()
  {
    if (this.attributes.containsKey(Integer.valueOf(1073938439)))
      return (Color2)this.attributes.get(Integer.valueOf(1073938439));
    return DEFAULT_FOREGROUND;
  }

  /**
   * Same rule as setBackground: null or NONE removes the key.
   */
  public void setForeground(Color2 color) {
    if ((Color2.NONE == color) || (color == null))
      this.attributes.remove(Integer.valueOf(1073938439));
    else
      this.attributes.put(Integer.valueOf(1073938439), color);
  }

  /**
   * Defaults to true; only false is ever stored, because setSelectable removes the key for true.
   */
  public boolean isSelectable()
  {
    if (this.attributes.containsKey(Integer.valueOf(1073938450)))
      return ((Boolean)this.attributes.get(Integer.valueOf(1073938450))).booleanValue();
    return true;
  }

  public void setSelectable(boolean selectable) {
    if (selectable)
      this.attributes.remove(Integer.valueOf(1073938450));
    else
      this.attributes.put(Integer.valueOf(1073938450), Boolean.valueOf(selectable));
  }

  /**
   * Same default-true rule as isSelectable: only false is stored.
   */
  public boolean isLocked() {
    if (this.attributes.containsKey(Integer.valueOf(1073938449)))
      return ((Boolean)this.attributes.get(Integer.valueOf(1073938449))).booleanValue();
    return true;
  }

  public void setLocked(boolean locked) {
    if (locked)
      this.attributes.remove(Integer.valueOf(1073938449));
    else
      this.attributes.put(Integer.valueOf(1073938449), Boolean.valueOf(locked));
  }

  /**
   * Absolute vertical and horizontal placement follow the same default-true rule.
   */
  public boolean isAbsoluteVertical()
  {
    if (this.attributes.containsKey(Integer.valueOf(1073938433)))
      return ((Boolean)this.attributes.get(Integer.valueOf(1073938433))).booleanValue();
    return true;
  }

  public void setAbsoluteVertical(boolean absoluteVertical) {
    if (absoluteVertical)
      this.attributes.remove(Integer.valueOf(1073938433));
    else
      this.attributes.put(Integer.valueOf(1073938433), Boolean.valueOf(absoluteVertical));
  }

  public boolean isAbsoluteHorizontal() {
    if (this.attributes.containsKey(Integer.valueOf(1073938434)))
      return ((Boolean)this.attributes.get(Integer.valueOf(1073938434))).booleanValue();
    return true;
  }

  public void setAbsoluteHorizontal(boolean absoluteHorizontal) {
    if (absoluteHorizontal)
      this.attributes.remove(Integer.valueOf(1073938434));
    else
      this.attributes.put(Integer.valueOf(1073938434), Boolean.valueOf(absoluteHorizontal));
  }

  public float getClipLeft()
  {
    if (this.attributes.containsKey(Integer.valueOf(1073938440)))
      return ((Float)this.attributes.get(Integer.valueOf(1073938440))).floatValue();
    return 0.0F;
  }

  public float getClipRight() {
    if (this.attributes.containsKey(Integer.valueOf(1073938441)))
      return ((Float)this.attributes.get(Integer.valueOf(1073938441))).floatValue();
    return 0.0F;
  }

  public float getClipTop() {
    if (this.attributes.containsKey(Integer.valueOf(1073938442)))
      return ((Float)this.attributes.get(Integer.valueOf(1073938442))).floatValue();
    return 0.0F;
  }

  public float getClipBottom() {
    if (this.attributes.containsKey(Integer.valueOf(1073938443)))
      return ((Float)this.attributes.get(Integer.valueOf(1073938443))).floatValue();
    return 0.0F;
  }

  /**
   * Any clip under 1 in magnitude counts as none: setClipLeft(0.5f) removes the key and
   * getClipLeft then returns 0, while 1 or -1 is kept.
   */
  public void setClipLeft(float clip)
  {
    if (Math.abs(clip) < 1.0F)
      this.attributes.remove(Integer.valueOf(1073938440));
    else
      this.attributes.put(Integer.valueOf(1073938440), Float.valueOf(clip));
  }

  public void setClipRight(float clip) {
    if (Math.abs(clip) < 1.0F)
      this.attributes.remove(Integer.valueOf(1073938441));
    else
      this.attributes.put(Integer.valueOf(1073938441), Float.valueOf(clip));
  }

  public void setClipTop(float clip) {
    if (Math.abs(clip) < 1.0F)
      this.attributes.remove(Integer.valueOf(1073938442));
    else
      this.attributes.put(Integer.valueOf(1073938442), Float.valueOf(clip));
  }

  public void setClipBottom(float clip) {
    if (Math.abs(clip) < 1.0F)
      this.attributes.remove(Integer.valueOf(1073938443));
    else
      this.attributes.put(Integer.valueOf(1073938443), Float.valueOf(clip));
  }

  /**
   * Unset visibility reads as 6, and setVisibility(6) removes the key, so this setter never stores
   * 6.
   */
  public int getVisibility() {
    if (this.attributes.containsKey(Integer.valueOf(1073938435)))
      return ((Integer)this.attributes.get(Integer.valueOf(1073938435))).intValue();
    return 6;
  }

  public void setVisibility(int visibility) {
    if (visibility == 6)
      this.attributes.remove(Integer.valueOf(1073938435));
    else
      this.attributes.put(Integer.valueOf(1073938435), Integer.valueOf(visibility));
  }

  /**
   * Reads the m00 entry of the stored matrix, which equals the x scale only when no rotation or
   * shear is combined into it; with no transform the scale is 1.
   */
  public float getScaleX()
  {
    if (getTransform() == null)
      return 1.0F;
    return (float)getTransform().getScaleX();
  }

  /**
   * Scales the stored transform further, so calls multiply: setScaleX(2) twice on no transform
   * gives getScaleX 4, with the y factor left at 1.
   */
  public void setScaleX(float scaleX) {
    AffineTransform at = getTransform();
    if (at == null)
      at = new AffineTransform();
    at.scale(scaleX, 1.0D);
    setTransform(at);
  }

  public float getScaleY() {
    if (getTransform() == null)
      return 1.0F;
    return (float)getTransform().getScaleY();
  }

  /**
   * Mirror of setScaleX on the y axis, and also cumulative.
   */
  public void setScaleY(float scaleY) {
    AffineTransform at = getTransform();
    if (at == null)
      at = new AffineTransform();
    at.scale(1.0D, scaleY);
    setTransform(at);
  }

  public float getLineWidth() {
    if (this.attributes.containsKey(Integer.valueOf(1073938445)))
      return ((Float)this.attributes.get(Integer.valueOf(1073938445))).floatValue();
    return 0.0F;
  }

  /**
   * Widths within 0.01 of zero count as the default and are removed, so 0.005 reads back as 0
   * while 0.02 is kept.
   */
  public void setLineWidth(float lineWidth) {
    if (Math.abs(lineWidth - 0.0F) < 0.01D)
      this.attributes.remove(Integer.valueOf(1073938445));
    else
      this.attributes.put(Integer.valueOf(1073938445), Float.valueOf(lineWidth));
  }

  public int getLineConnection()
  {
    if (this.attributes.containsKey(Integer.valueOf(1073938446)))
      return ((Integer)this.attributes.get(Integer.valueOf(1073938446))).intValue();
    return 0;
  }

  /**
   * For an int the 0.01 tolerance only matches 0 itself, so every non-zero connection value is
   * stored.
   */
  public void setLineConnection(int lineConnection) {
    if (Math.abs(lineConnection - 0) < 0.01D)
      this.attributes.remove(Integer.valueOf(1073938446));
    else
      this.attributes.put(Integer.valueOf(1073938446), Integer.valueOf(lineConnection));
  }

  public int getLineCap() {
    if (this.attributes.containsKey(Integer.valueOf(1073938447)))
      return ((Integer)this.attributes.get(Integer.valueOf(1073938447))).intValue();
    return 0;
  }

  /**
   * Same rule as setLineConnection: only 0 is removed.
   */
  public void setLineCap(int lineCap) {
    if (Math.abs(lineCap - 0) < 0.01D)
      this.attributes.remove(Integer.valueOf(1073938447));
    else
      this.attributes.put(Integer.valueOf(1073938447), Integer.valueOf(lineCap));
  }

  public int[] getDashStyle() {
    if (this.attributes.containsKey(Integer.valueOf(1073938448)))
      return (int[])(int[])this.attributes.get(Integer.valueOf(1073938448));
    return DEFAULT_DASH_STYLE;
  }

  /**
   * Null clears the entry; a non-null array is stored as passed.
   */
  public void setDashStyle(int[] dashStyle) {
    if (dashStyle == null)
      this.attributes.remove(Integer.valueOf(1073938448));
    else
      this.attributes.put(Integer.valueOf(1073938448), dashStyle);
  }

  public AffineTransform getTransform() {
    if (this.attributes.containsKey(Integer.valueOf(1073938444)))
      return (AffineTransform)this.attributes.get(Integer.valueOf(1073938444));
    return DEFAULT_TRANSFORM;
  }

  /**
   * Null removes the transform, after which rotation reads 0 and both scales read 1.
   */
  public void setTransform(AffineTransform affineTransform) {
    if (affineTransform == null)
      this.attributes.remove(Integer.valueOf(1073938444));
    else
      this.attributes.put(Integer.valueOf(1073938444), affineTransform);
  }

  /**
   * Insets holds ints, so each side is a whole number and any side of 0 clears its clip; clip must
   * not be null.
   */
  public void setClip(Insets clip) {
    setClipLeft(clip.left);
    setClipRight(clip.right);
    setClipTop(clip.top);
    setClipBottom(clip.bottom);
  }

  // Builds a readable description of the attributes that are set.
  @Override
  public String getTagName() {
    StringBuilder attrValue = new StringBuilder();

    // Only the key's presence decides whether a part is written; since setAbsoluteVertical stores
    // only false, a key it wrote yields the second, non-absolute label.
    if (containsKey(Integer.valueOf(1073938433))) {
      if (isAbsoluteVertical())
        attrValue.append("垂直是绝对定位,");
      else {
        attrValue.append("垂直不是绝对定位,");
      }
    }
    if (containsKey(Integer.valueOf(1073938434))) {
      if (isAbsoluteHorizontal())
        attrValue.append("水平是绝对定位,");
      else {
        attrValue.append("水平不是绝对定位,");
      }
    }
    // Visibility labels are appended without a trailing comma, and values 3, 5 or any unlisted
    // value add nothing.
    if (containsKey(Integer.valueOf(1073938435))) {
      switch (getVisibility()) {
      case 1:
        attrValue.append("设计或草稿阶段可见");
        break;
      case 4:
        attrValue.append("打印时可见");
        break;
      case 2:
        attrValue.append("显示时可见");
        break;
      case 6:
        attrValue.append("仅设计时不可见");
        break;
      case 7:
        attrValue.append("全可见");
      case 3:
      case 5:
      }

    }

    if (containsKey(Integer.valueOf(1073938436))) {
      attrValue.append("连接对象:" + getHyperlink().getUrl() + ",");
    }

    if (containsKey(Integer.valueOf(1073938437))) {
      attrValue.append("透明度:" + getOpacity() + ",");
    }

    if (containsKey(Integer.valueOf(1073938438))) {
      attrValue.append("背景色:" + Color2.format(getBackground()) + ",");
    }
    if (containsKey(Integer.valueOf(1073938439))) {
      attrValue.append("前景色:" + Color2.format(getForeground()) + ",");
    }
    if (containsKey(Integer.valueOf(1073938440))) {
      attrValue.append("左剪切:" + getClipLeft() + "磅,");
    }
    if (containsKey(Integer.valueOf(1073938441))) {
      attrValue.append("右剪切:" + getClipRight() + "磅,");
    }
    if (containsKey(Integer.valueOf(1073938442))) {
      attrValue.append("上剪切:" + getClipTop() + "磅,");
    }
    if (containsKey(Integer.valueOf(1073938443))) {
      attrValue.append("下剪切:" + getClipBottom() + "磅,");
    }
    // Rotation and both scales are appended on every call, as 0 and 1 when there is no transform,
    // so the builder is never empty when its last character is cut.
    attrValue.append("旋转角度:" + getRotation() + ","); attrValue
      .append("X缩放:" + getScaleX() + ",");
    attrValue.append("Y缩放:" + getScaleY() + ",");
    if (containsKey(Integer.valueOf(1073938445))) {
      attrValue.append("线宽:" + getLineWidth() + ",");
    }
    if (containsKey(Integer.valueOf(1073938446))) {
      attrValue.append("线接:" + getLineConnection() + ",");
    }
    if (containsKey(Integer.valueOf(1073938447))) {
      attrValue.append("线帽:" + getLineCap() + ",");
    }
    if (containsKey(Integer.valueOf(1073938448))) {
      attrValue.append("虚线样式:" + getDashStyle() + ","); }
    if (containsKey(Integer.valueOf(1073938444))) {
      attrValue.append("转换矩阵:" + getTransform() + ",");
    }
    // Drops the final character, which is the comma after the last appended part.
    attrValue.delete(attrValue.length() - 1, attrValue.length());
    return attrValue.toString();
  }

  @Override
  public boolean hasAttribute(Object key) {
    // Casts the key to Integer, so any other key type throws ClassCastException; every key from
    // 1073938432 to 1073938452 inclusive counts, whether or not a value is stored.
    if ((((Integer)key).intValue() >= 1073938432) && (((Integer)key).intValue() <= 1073938452)) {
      return true;
    }
    return false;
  }

  // Tells whether the value equals the attribute's default.
  @Override
  public boolean validateValue(Object key, Object value) {
    // The key's string form is parsed as an int, so an Integer key or its decimal string both
    // work, and unlisted keys leave the result false. Example: key 1073938435 with value Integer 6
    // returns true, and with 7 returns false.
    boolean result = false;
    int styleId = Integer.parseInt(key.toString());
    switch (styleId) {
    case 1073938433:
      result = value.equals(Boolean.valueOf(true)); break;
    case 1073938434:
      result = value.equals(Boolean.valueOf(true)); break;
    case 1073938435:
      result = value.equals(Integer.valueOf(6)); break;
    case 1073938436:
      result = value.equals(DEFAULT_LINK); break;
    case 1073938437:
      result = value.equals(Float.valueOf(0.0F)); break;
    case 1073938438:
      result = value.equals(DEFAULT_BACKGROUND); break;
    case 1073938439:
      result = value.equals(DEFAULT_FOREGROUND); break;
    case 1073938440:
      result = value.equals(Float.valueOf(0.0F)); break;
    case 1073938441:
      result = value.equals(Float.valueOf(0.0F)); break;
    case 1073938442:
      result = value.equals(Float.valueOf(0.0F)); break;
    case 1073938443:
      result = value.equals(Float.valueOf(0.0F)); break;
    // Transform and dash style default to null, so only a null value matches.
    case 1073938444:
      result = value == null; break;
    case 1073938445:
      result = value.equals(Float.valueOf(0.0F)); break;
    case 1073938446:
      result = value.equals(Integer.valueOf(0)); break;
    case 1073938447:
      result = value.equals(Integer.valueOf(0)); break;
    case 1073938448:
      result = value == null;
    }

    return result;
  }
}
