/*
 * Plain holder pairing a byte style, which starts at 1, with a LineStyle color that stays null
 * until setColor is called.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.dom.uof.LineStyle;

public class ChartBorder {
  private byte style = 1;
  private LineStyle color;

  public void setStyle(byte style) {
    this.style = style;
  }

  public byte getStyle() {
    return style;
  }

  public LineStyle getColor() {
    return color;
  }

  public void setColor(LineStyle color) {
    this.color = color;
  }
}
