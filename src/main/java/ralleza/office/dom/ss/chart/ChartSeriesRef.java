/*
 * Keeps the three cell-reference strings for one chart series, each starting empty, plus a
 * DefaultAttributeMap created on first use. That map backs the ColumnStyle format. getFormat wraps
 * the map in a new ColumnStyle on each call, so the constructor and copyFrom both write through
 * it.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attr.DefaultAttributeMap;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.spreadsheet.ChartPalette;

/**
 * 每个系列所引用到的数据区域
 */
public class ChartSeriesRef {
  /**
   * 系列名称的单元格引用，如 Sheet1!A1
   */
  private String seriesNameRef = "";
  /**
   * 标识数据值的单元格区域引用，如 Sheet1!B1:M1
   */
  private String valuesRef = "";
  /**
   * 标识作为 xAxis 上分组数据的单元格区域引用，如 Sheet1!B1:M1
   */
  private String categoriesRef = "";
  /** 格式 */
  private DomNodeList document;

  public ChartSeriesRef() {}

  /**
   * 创建图表系列引用，指定系列名称，数据范围和分类范围，以及样式类型和序号
   * 
   * @param seriesNameRef 格式如 ='sheet'!A2
   * @param valuesRef 格式如 ='sheet'!B2:D2
   * @param categoriesRef 格式如 ='sheet'!B1:D1
   * @param type 样式类型
   * @param order 序号，从 1 开始，用于选取系列颜色
   */
  public ChartSeriesRef(String seriesNameRef, String valuesRef, String categoriesRef, String type, int order) {
    this();
    this.seriesNameRef = seriesNameRef;
    this.valuesRef = valuesRef;
    this.categoriesRef = categoriesRef;
    // order selects the palette color at index order - 1: order 1 uses seriesColors[0]. An order
    // of 0, or one beyond the palette length, throws ArrayIndexOutOfBoundsException.
    ColumnStyle format = getFormat();
    format.setType(type);
    format.setCount(order);
    format.setFill(Fill.createSolid(ChartPalette.seriesColors[order - 1]));

  }

  public ColumnStyle getFormat() {
    if (document == null) {
      document = new DefaultAttributeMap();
    }
    return new ColumnStyle(document);
  }

  public String getSeriesNameRef() {
    return seriesNameRef;
  }

  public void setSeriesNameRef(String seriesNameRef) {
    this.seriesNameRef = seriesNameRef;
  }

  public String getValuesRef() {
    return valuesRef;
  }

  public void setValuesRef(String valuesRef) {
    this.valuesRef = valuesRef;
  }

  public String getCategoriesRef() {
    return categoriesRef;
  }

  public void setCategoriesRef(String categoriesRef) {
    this.categoriesRef = categoriesRef;
  }

  public void copyFrom(ChartSeriesRef o) {
    seriesNameRef = o.getSeriesNameRef();
    valuesRef = o.getValuesRef();
    categoriesRef = o.getCategoriesRef();
    // The three references are taken from o directly; the format is passed on by calling copyFrom
    // on this object's ColumnStyle with o's ColumnStyle.
    getFormat().copyFrom(o.getFormat());
  }
}
