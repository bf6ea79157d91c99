/*
 * Describes one data series as attributes of the AttributeSet it extends: its line and fill
 * formats, four display flags, explosion, smoothing and number format. Getters return a
 * ChartConstants default when an attribute is absent. Setters pass the default to updateValue and
 * any other value to putValue. validateValue and hasAttribute both cover the same nine consecutive
 * keys. The name and order accessors hold no state.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.AttributeSet;
import ralleza.office.dom.uof.LineStyle;

/**
 * 图表数据系列描述
 */
public class ChartSeries extends AttributeSet implements ChartConstants {

  public ChartSeries(DomNodeList ownerNode) {
    super(ownerNode);
  }

  /**
   * 获取该系列的名称，目前总是返回 null
   */
  public String getName() {
    return null;
  }

  /** 设置该系列的名称，目前不做任何处理 */
  public void setName(String name) {
  }

  /**
   * 获取该系列的序号，目前总是返回 0
   */
  public int getOrder() {
    return 0;
  }

  /** 设置该系列的序号，目前不做任何处理 */
  public void setOrder(int order) {
  }

  /**
   * 获取该系列数据线条的格式
   */
  public LineStyle getLineFormat() {
    // An absent line format reads as defaultDataFormat. setLineFormat(null) passes that default to
    // updateValue.
    Object v = getAttribute(keyLineFormat);
    if (v == null)
      return defaultDataFormat;
    return (LineStyle) v;
  }

  /** 设置该系列数据线条的格式 */
  public void setLineFormat(LineStyle lineFormat) {
    if (lineFormat == null)
      updateValue(keyLineFormat, defaultDataFormat);
    else
      putValue(keyLineFormat, lineFormat);
  }

  /**
   * 获取该系列数据填充的格式
   */
  public Fill getFillFormat() {
    Object v = getAttribute(keyFillFormat);
    if (v == null)
      return defaultDataFill;
    return (Fill) v;
  }

  /** 设置该系列数据填充的格式 */
  public void setFillFormat(Fill fillFormat) {
    // Both null and a fill equal to defaultDataFill go to updateValue with the default, so only a
    // non-default fill reaches putValue.
    if (fillFormat == null || defaultDataFill.equals(fillFormat))
      updateValue(keyFillFormat, defaultDataFill);
    else
      putValue(keyFillFormat, fillFormat);
  }

  /**
   * 获取该系列的数值是否被显示出来
   */
  public boolean isShowValues() {
    // Reads through super.getAttribute. An absent flag reads as false, and a stored value must be
    // a Boolean for the unboxing cast to succeed.
    Object v = super.getAttribute(keyShowValue);
    if (v == null)
      return falseFlagF;
    return (boolean) v;
  }

  /** 设置该系列的数值是否被显示出来 */
  public void setShowValues(boolean showValue) {
    // Only true is stored through putValue; false is passed to updateValue as the falseFlagF
    // default.
    if (!showValue)
      updateValue(keyShowValue, falseFlagF);
    else
      putValue(keyShowValue, showValue);
  }

  /**
   * 获取该系列的分类是否显示
   */
  public boolean isShowCategories() {
    Object v = super.getAttribute(keyShowCategory);
    if (v == null)
      return falseFlagG;
    return (boolean) v;
  }

  /** 设置该系列的分类是否显示 */
  public void setShowCategories(boolean showValue) {
    if (!showValue)
      updateValue(keyShowCategory, falseFlagG);
    else
      putValue(keyShowCategory, showValue);
  }

  /**
   * 获取该系列名称是否被显示
   */
  public boolean isShowSeriesName() {
    Object v = super.getAttribute(keyShowSerialName);
    if (v == null)
      return falseFlagH;
    return (boolean) v;
  }

  /** 设置该系列名称是否被显示 */
  public void setShowSeriesName(boolean showValue) {
    if (!showValue)
      updateValue(keyShowSerialName, falseFlagH);
    else
      putValue(keyShowSerialName, showValue);
  }

  /**
   * 获取该系列的图例标记是否被显示
   */
  public boolean isShowLegendKey() {
    Object v = super.getAttribute(keyShowLegend);
    if (v == null)
      return falseFlagI;
    return (boolean) v;
  }

  /** 设置该系列的图例标记是否被显示 */
  public void setShowLegendKey(boolean showValue) {
    if (!showValue)
      updateValue(keyShowLegend, falseFlagI);
    else
      putValue(keyShowLegend, showValue);
  }

  /**
   * 获取该系列饼片分离量
   */
  public int getExplosion() {
    // An absent explosion reads as 0, and a stored value must be an Integer. setExplosion(0) goes
    // through updateValue, while any other value, for example 25, goes through putValue.
    Object v = getAttribute(keyExplosion);
    if (v == null)
      return zeroCountC;
    return (Integer) v;
  }

  /** 设置该系列饼片分离量 */
  public void setExplosion(int dimension) {
    if (dimension == zeroCountC)
      updateValue(keyExplosion, zeroCountC);
    else
      putValue(keyExplosion, dimension);
  }

  /**
   * 获取该系列是否采用光滑曲线
   */
  public boolean isSmooth() {
    // Uses the same falseFlagH default as isShowSeriesName, although the two read different keys.
    Object v = super.getAttribute(keySeriesSmooth);
    if (v == null)
      return falseFlagH;
    return (boolean) v;
  }

  /** 设置该系列是否采用光滑曲线 */
  public void setSmooth(boolean smooth) {
    if (!smooth)
      updateValue(keySeriesSmooth, falseFlagH);
    else
      putValue(keySeriesSmooth, smooth);
  }

  /**
   * 获取数据数值的格式
   */
  public String getNumberFormat() {
    // An absent format reads as emptyText2, an empty string.
    Object v = getAttribute(keyNumberFormatCode);
    if (v == null)
      return emptyText2;
    return (String) v;
  }

  /** 设置数据数值的格式 */
  public void setNumberFormat(String formatCode) {
    if (formatCode == emptyText2)
      updateValue(keyNumberFormatCode, emptyText2);
    else
      putValue(keyNumberFormatCode, formatCode);
  }

  @Override
  public AttributeSet duplicate() {
    // Builds a new ChartSeries over the inherited attributes field; clone returns this result.
    return new ChartSeries(attributes);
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
    // There is one case for each key from keyLineFormat to keyNumberFormatCode, and each returns
    // true only when obj equals that key's default. Any other key returns false, and a null obj
    // throws NullPointerException for the listed keys.
    switch (Integer.parseInt(key.toString())) {
      case keyLineFormat:
        return obj.equals(defaultDataFormat);
      case keyFillFormat:
        return obj.equals(defaultDataFill);
      case keyShowValue:
        return obj.equals(falseFlagF);
      case keyShowCategory:
        return obj.equals(falseFlagG);
      case keyShowSerialName:
        return obj.equals(falseFlagH);
      case keyShowLegend:
        return obj.equals(falseFlagI);
      case keyExplosion:
        return obj.equals(zeroCountC);
      case keySeriesSmooth:
        return obj.equals(falseFlagH);
      case keyNumberFormatCode:
        return obj.equals(emptyText2);
    }
    return false;
  }

  @Override
  public boolean hasAttribute(Object key) {
    // Accepts the nine consecutive keys 806355065 to 806355073. A key outside that range, such as
    // keyPlotBorder (806355079), gives false, and a non-Integer key makes the cast throw.
    int v = (int) key;
    if (v >= keyLineFormat && v <= keyNumberFormatCode) {
      return true;
    }
    return false;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return this.duplicate();
  }
}
