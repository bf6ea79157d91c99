/*
 * Fill descriptions for shapes, built through the static factories and told apart by getKind.
 * Solid, gradient and pattern fills report the fixed kinds 0, 1 and 2, while a path fill reports
 * whatever kind byte it was created with, so create(KIND_PICTURE) reports 4. Each subclass is a
 * plain holder of settings with no behaviour beyond its getters and setters.
 */
package ralleza.office.dom.page;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;

import ralleza.office.graphics.Color2;

public abstract class Fill
{
  public static final byte KIND_NONE = 0;
  public static final byte KIND_SOLID = 1;
  public static final byte KIND_GRADIENT = 2;
  public static final byte KIND_PATTERN = 3;
  public static final byte KIND_PICTURE = 4;
  public static final byte KIND_TEXTURE = 5;
  public static final byte KIND_GROUP = 6;

  public static Fill createSolid()
  {
    return new SolidFill();
  }

  public static Fill createGradient() {
    return new GradientFill();
  }

  public static Fill createPattern() {
    return new PatternFill();
  }

  /**
   * The byte is stored unchanged and returned as the kind; no range check is made, so any byte
   * value is accepted.
   */
  public static Fill create(byte type) {
    return new PathFill(type);
  }

  public abstract int getKind();

  public static class PathFill extends Fill
  {
    /**
     * Points are kept in the order they were added; getPoints returns this same list, so changes
     * made through it show up here.
     */
    private ArrayList<PageInfo> points = new ArrayList<>();
    private byte kind;
    /**
     * Null until setPath is called; it is kept apart from points and never derived from them.
     */
    private GeneralPath path;

    public PathFill(byte kind) {
      this.kind = kind;
    }

    public void addPoint(PageInfo point) {
      this.points.add(point);
    }

    public ArrayList<PageInfo> getPoints() {
      return this.points;
    }

    @Override
    public int getKind() {
      return this.kind;
    }

    public GeneralPath getPath() {
      return this.path;
    }

    public void setPath(GeneralPath path) {
      this.path = path;
    }
  }

  public static class PatternFill extends Fill
  {
    /**
     * Mode starts at 0 until setMode is called; text and flag start as null and false.
     */
    private byte mode = 0;
    private String text;
    private boolean flag;

    public void setMode(byte mode)
    {
      this.mode = mode;
    }

    public void setText(String text) {
      this.text = text;
    }

    public void setFlag(boolean flag) {
      this.flag = flag;
    }

    @Override
    public int getKind() {
      return 2;
    }

    public byte getMode() {
      return this.mode;
    }

    public String getText() {
      return this.text;
    }

    public boolean isFlag() {
      return this.flag;
    }
  }

  public static class GradientFill extends Fill
  {
    private boolean enabled;
    /**
     * A boxed Float, so width stays null until setWidth is called, unlike the primitive fields
     * that start at false or 0.
     */
    private Float width;
    private boolean visible;
    private byte mode;
    private String name;

    @Override
    public int getKind()
    {
      return 1;
    }

    public boolean isEnabled() {
      return this.enabled; } 
    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public Float getWidth() {
      return this.width;
    }

    public void setWidth(Float width) {
      this.width = width;
    }

    public boolean isVisible() {
      return this.visible;
    }

    public void setVisible(boolean visible) {
      this.visible = visible;
    }

    public byte getMode() {
      return this.mode;
    }

    public void setMode(byte mode) {
      this.mode = mode;
    }

    public String getName() {
      return this.name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  public static class SolidFill extends Fill
  {
    /**
     * Null until setColor is called; the three flags all start false.
     */
    private Color2 color;
    private boolean locked;
    private boolean enabled;
    private boolean visible;

    @Override
    public int getKind()
    {
      return 0;
    }

    public boolean isEnabled() {
      return this.enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public Color2 getColor() {
      return this.color;
    }

    public void setColor(Color2 color) {
      this.color = color;
    }

    public boolean isVisible() {
      return this.visible;
    }

    public void setVisible(boolean visible) {
      this.visible = visible;
    }

    public boolean isLocked() {
      return this.locked;
    }

    public void setLocked(boolean locked) {
      this.locked = locked;
    }
  }
}
