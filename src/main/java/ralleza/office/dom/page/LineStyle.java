package ralleza.office.dom.page;

import java.util.ArrayList;

public abstract class LineStyle
{
  public static final byte TYPE_PLAIN = 0;

  public static final byte TYPE_LINKED = 1;

  public static final byte TYPE_GROUPED = 2;

  public static final byte TYPE_NAMED = 3;

  public static LineStyle ofName(String name)
  {
    return new NamedLine(name);
  }

  public static LineStyle createGroup() {
    return new GroupLine((byte)1);
  }

  public static LineStyle createSequence() {
    return new SequenceLine((byte)2);
  }

  /**
   * Simple lines report kind 3.
   */
  public static LineStyle createSimple() {
    return new SimpleLine((byte)3);
  }

  public abstract int getKind();

  public static class SequenceLine extends LineStyle
  {
    private ArrayList<Fill> children = new ArrayList<>();

    /**
     * The type argument is ignored; new SequenceLine((byte)0) still reports kind 2.
     */
    public SequenceLine(byte type) {
    }

    @Override
    public int getKind()
    {
      return 2;
    }

    public ArrayList<Fill> getChildren() {
      return this.children;
    }

    /**
     * Null children are dropped, so this method never adds a null entry.
     */
    public void addChild(Fill child) {
      if (child != null)
        this.children.add(child);
    }
  }

  public static class NamedLine extends LineStyle
  {
    private String label;
    private String style;
    private String unit;
    private String color;
    private boolean italic;
    private String link;

    /**
     * Only the label is set here; the other strings stay null and italic stays false until their
     * setters run.
     */
    public NamedLine(String label)
    {
      this.label = label;
    }

    @Override
    public int getKind()
    {
      return 0;
    }

    public void setLabel(String label) {
      this.label = label;
    }

    public String getLabel() {
      return this.label;
    }

    public String getStyle() {
      return this.style;
    }

    public void setStyle(String style) {
      this.style = style;
    }

    public String getLink() {
      return this.link;
    }

    public void setLink(String link) {
      this.link = link;
    }

    public String getColor() {
      return this.color;
    }

    public void setColor(String color) {
      this.color = color;
    }

    public String getUnit() {
      return this.unit;
    }

    public void setUnit(String unit) {
      this.unit = unit;
    }

    public boolean isItalic() {
      return this.italic;
    }

    public void setItalic(boolean italic) {
      this.italic = italic;
    }
  }

  public static class GroupLine extends LineStyle
  {
    private ArrayList<Fill> children = new ArrayList<>();

    /**
     * As with SequenceLine, the byte argument is ignored.
     */
    public GroupLine(byte type) {
    }

    @Override
    public int getKind()
    {
      return 1;
    }

    public ArrayList<Fill> getChildren() {
      return this.children;
    }

    public void addChild(Fill child) {
      if (child != null)
        this.children.add(child);
    }
  }

  public static class SimpleLine extends LineStyle
  {
    public SimpleLine(byte type)
    {
    }

    @Override
    public int getKind()
    {
      return 3;
    }
  }
}
