/*
 * Named group holding a string value and an ordered list of LineStyle children.
 */
package ralleza.office.dom.page;

import java.util.ArrayList;

public class ElementGroup
{
  private String name;
  private String value;
  private ArrayList<LineStyle> children = new ArrayList<>();

  public ElementGroup(String value)
  {
    this.value = value;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return this.value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public ArrayList<LineStyle> getChildren() {
    return this.children;
  }

  /**
   * Null children are skipped, so this method never adds a null entry to the list.
   */
  public void addChild(LineStyle child) {
    if (child != null)
      this.children.add(child);
  }
}
