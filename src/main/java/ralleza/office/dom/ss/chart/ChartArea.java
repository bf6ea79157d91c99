/*
 * Holds the chart plot area's width, height, offsets, border and fill as attributes of the
 * AttributeSet it extends, keyed by the keyArea constants from ChartConstants. Each getter falls
 * back to a ChartConstants default when its attribute is absent. Each setter passes the default
 * value to updateValue and any other value to putValue. validateValue reports whether a value
 * equals its key's default, and hasAttribute limits the set to the six keyArea keys.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.AttributeSet;
import ralleza.office.dom.uof.LineStyle;

/**
 * 图表绘图区描述
 */
public class ChartArea extends AttributeSet implements ChartConstants {

  public ChartArea(DomNodeList ownerNode) {
    super(ownerNode);
  }

  /**
   * 获取绘图区宽度
   */
  public float getWidth() {
    // An absent width reads as defaultPlotWidth (387). A stored value must be a Float, or the cast
    // throws ClassCastException.
    Object v = getAttribute(keyAreaWidth);
    if (v == null)
      return defaultPlotWidth;
    return (Float) v;
  }

  /** 设置绘图区宽度 */
  public void setWidth(float width) {
    // The comparison is exact: 387F takes the updateValue branch, while 387.5F is stored through
    // putValue.
    if (width == defaultPlotWidth)
      updateValue(keyAreaWidth, defaultPlotWidth);
    else
      putValue(keyAreaWidth, width);
  }

  /**
   * 获取绘图区高度
   */
  public float getHeight() {
    Object v = getAttribute(keyAreaHeight);
    if (v == null)
      return defaultPlotHeight;
    return (Float) v;
  }

  /** 设置绘图区高度 */
  public void setHeight(float height) {
    if (height == defaultPlotHeight)
      updateValue(keyAreaHeight, defaultPlotHeight);
    else
      putValue(keyAreaHeight, height);
  }

  /**
   * 获取绘图区向右边的偏移
   */
  public float getOffsetX() {
    Object v = getAttribute(keyAreaOffsetX);
    if (v == null)
      return defaultPlotMarginX;
    return (Float) v;
  }

  /** 设置绘图区向右边的偏移 */
  public void setOffsetX(float offset) {
    if (offset == defaultPlotMarginX)
      updateValue(keyAreaOffsetX, defaultPlotMarginX);
    else
      putValue(keyAreaOffsetX, offset);
  }

  /**
   * 获取绘图区向下方向的偏移
   */
  public float getOffsetY() {
    Object v = getAttribute(keyAreaOffsetY);
    if (v == null)
      return defaultPlotMarginY;
    return (Float) v;
  }

  /** 设置绘图区向下方向的偏移 */
  public void setOffsetY(float offset) {
    if (offset == defaultPlotMarginY)
      updateValue(keyAreaOffsetY, defaultPlotMarginY);
    else
      putValue(keyAreaOffsetY, offset);
  }

  /**
   * 获取边框样式
   */
  public LineStyle getBorderLine() {
    Object v = getAttribute(keyAreaBorder);
    if (v == null)
      return defaultBorderFormat;
    return (LineStyle) v;
  }

  /** 设置边框样式 */
  public void setBorder(LineStyle border) {
    // A null border is never stored; defaultBorderFormat is passed to updateValue in its place.
    if (border == null)
      updateValue(keyAreaBorder, defaultBorderFormat);
    else
      putValue(keyAreaBorder, border);
  }

  /**
   * 获取填充样式
   */
  public Fill getFill() {
    Object v = getAttribute(keyAreaFill);
    if (v == null)
      return defaultFillFormat;
    return (Fill) v;
  }

  /** 设置填充样式 */
  public void setFill(Fill fill) {
    if (fill == null)
      updateValue(keyAreaFill, defaultFillFormat);
    else
      putValue(keyAreaFill, fill);
  }

  @Override
  public AttributeSet duplicate() {
    // The new ChartArea is built over the inherited attributes field; clone below returns this
    // same result.
    return new ChartArea(attributes);
  }

  @Override
  public String getTagName() {
    return null;
  }

  @Override
  public Object getDefaultValue(Object key) {
    return null;
  }

  @Override
  public boolean validateValue(Object key, Object obj) {
    // The key is matched by parsing its string form, so it must print as a decimal int, or
    // NumberFormatException is thrown. A null obj throws NullPointerException for any of the six
    // listed keys, and any other key returns false.
    switch (Integer.parseInt(key.toString())) {
      case keyAreaWidth:
        return obj.equals(defaultPlotWidth);
      case keyAreaHeight:
        return obj.equals(defaultPlotHeight);
      case keyAreaOffsetX:
        return obj.equals(defaultPlotMarginX);
      case keyAreaOffsetY:
        return obj.equals(defaultPlotMarginY);
      case keyAreaBorder:
        return obj.equals(defaultBorderFormat);
      case keyAreaFill:
        return obj.equals(defaultFillFormat);
    }
    return false;
  }

  @Override
  public boolean hasAttribute(Object key) {
    // The key must be an Integer, or the cast throws. The six keys 806354958 to 806354963 are
    // consecutive, so 806354960 (keyAreaOffsetX) gives true and 806354964 (keyBarGap) gives false.
    int v = (int) key;
    return v >= keyAreaWidth && v <= keyAreaFill;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return this.duplicate();
  }

}
