/*
 * Records a chart's starting row and column and creates, on first use, one DefaultAttributeMap
 * that backs its series. getSeries returns a new ChartSeries wrapper over that same map on each
 * call, so copyFrom and copy work through those wrappers rather than through a stored series.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attr.DefaultAttributeMap;

public class ChartGroup {
  private int startRow;
  private int startColumn;// 图表起始列
  private DomNodeList document;

  /**
   * 获取用于描述图表数据的系列
   */
  public ChartSeries getSeries() {
    if (document == null) {
      document = new DefaultAttributeMap();
    }
    return new ChartSeries(document);
  }

  public int getStartRow() {
    return startRow;
  }

  public void setStartRow(int startRow) {
    this.startRow = startRow;
  }

  public int getStartColumn() {
    return startColumn;
  }

  public void setStartColumn(int startColumn) {
    this.startColumn = startColumn;
  }

  public void copyFrom(ChartGroup o) {
    startRow = o.getStartRow();
    startColumn = o.getStartColumn();
    getSeries().copyFrom(o.getSeries());
  }

  /**
   * Builds a new group, copies the two positions, then calls copyFrom on the new group's series
   * with this group's series; clone returns this result.
   */
  public ChartGroup copy() {
    ChartGroup g = new ChartGroup();
    g.startRow = this.startRow;
    g.startColumn = this.startColumn;
    g.getSeries().copyFrom(getSeries());
    return g;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }
}
