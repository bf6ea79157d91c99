/*
 * Holds a title's name and a DefaultAttributeMap created on the first getTextFormat call, which
 * each returned TextStyle wraps.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attr.DefaultAttributeMap;

public class ChartTitle {
  private String name;// 标题名称
  private DomNodeList document;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public TextStyle getTextFormat() {
    if (document == null) {
      document = new DefaultAttributeMap();
    }
    return new TextStyle(document);
  }
}
