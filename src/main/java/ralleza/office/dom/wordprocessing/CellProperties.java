/*
 * Exposes one cell's formatting as typed getters and setters over an integer-keyed attribute list
 * held by the parent class. Most keys pair a constant with a getter that returns a fixed default
 * when the key is absent, and with one or more alias setters that box the value under that key.
 * hasAttribute and validateValue decide which keys and values the set admits, while
 * getDefaultValue leaves defaults to the typed getters. duplicate copies the list, whereas
 * getAttributeList and getFontFormat hand out the list itself.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attr.DefaultAttributeMap;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.dom.uof.PropertySet;


/**
 * Cell formatting seen over a cell's attribute list, keyed by integer ids of the cell range
 * 0x30010000: width, spans, margins, border, fill, alignments. A value that is not set reads as
 * its default. Its border is read with getCellBorder (getBorder is the edit list of the set).
 */
public class CellProperties extends PropertySet {

  public CellProperties(DomNodeList attributes) {
    // A null list is replaced by a new empty map, so attributes is never null for objects built
    // here.
    super(attributes == null ? new DefaultAttributeMap() : attributes);
  }

  private Cell cell;

  public void setCell(Cell cell) {
    this.cell = cell;
  }

  private boolean fillDefaults = true;

  public void setFillDefaults(boolean fillDefaults) {
    this.fillDefaults = fillDefaults;
  }

  /**
   * True only for keys actually stored; the getters cannot show this, since getLeftMargin returns
   * 5.4 whether or not LEFT_MARGIN is set.
   */
  public boolean hasProperty(int key) {
    return attributes.containsKey(Integer.valueOf(key));
  }

  /**
   * Returns the held list itself, so changes made through it are seen by every getter here.
   */
  public DomNodeList getAttributeList() {
    return attributes;
  }

  /** Makes this list equal to the other one. */
  public void copyAllFrom(CellProperties other) {
    // Clearing first drops keys the other list lacks; copyAttributes then adds the other's
    // entries.
    attributes.clear();
    copyAttributes(other.attributes);
  }

  /** The four edges at once. */
  public void setBorder(LineStyle top, LineStyle bottom, LineStyle left, LineStyle right) {
    // Arguments go top, bottom, left, right, in that order, into the four-line Border, which is
    // stored under BORDER.
    setBorder(Border.newWithFourLines(top, bottom, left, right));
  }

  /**
   * Inverse of isAutoWrap, so it reads false while AUTO_WRAP is unset.
   */
  public boolean getNoWrap() {
    return !isAutoWrap();
  }

  /** The character formatting kept in the same list. */
  public CharFormat getFontFormat() {
    // Passes this object's own list, not a copy, so character and cell keys live side by side in
    // it.
    return new CharFormat(attributes);
  }

  @Override
  public PropertySet duplicate() {
    // Only the list is copied; the new object starts with no cell and with fillDefaults true.
    return new CellProperties(attributes.copy());
  }

  @Override
  public Object getDefaultValue(Object key) {
    // Null for every key; defaults live in the typed getters, e.g. 1 for spans and true for auto
    // wrap.
    return null;
  }

  @Override
  public boolean hasAttribute(Object key) {
    // The key must be an Integer or the cast throws. 805371904 is 0x30010000 and the bound lies
    // 65536 above it, so WIDTH through DISPLAY_MODE all pass, as do the two inherited keys.
    int k = ((Integer) key).intValue();
    return (k >= 805371904 && k < 805437440) || k == KEY_BORDER || k == KEY_INHERITED_PROPS;
  }

  @Override
  public boolean validateValue(Object key, Object value) {
    // Any non-null value of any type passes; types are only checked when a typed getter casts.
    return value != null;
  }

  @Override
  public String getTagName() {
    return "单元格属性";
  }

  /** Key of the width. */
  public static final int WIDTH = 805371906;
  /**
   * Reads any Number, so a stored Integer or Double also works; absent means 0.
   */
  public float getWidth() {
    Object o = attributes.get(Integer.valueOf(WIDTH));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setWidth(float value) {
    attributes.put(Integer.valueOf(WIDTH), Float.valueOf((float) value));
  }
  /** Key of the top margin. */
  public static final int TOP_MARGIN = 805371907;
  /**
   * Top and bottom margins default to 0 while left and right default to 5.4, so an empty list
   * gives side padding only.
   */
  public float getTopMargin() {
    Object o = attributes.get(Integer.valueOf(TOP_MARGIN));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setTopMargin(float value) {
    attributes.put(Integer.valueOf(TOP_MARGIN), Float.valueOf((float) value));
  }
  /**
   * setMarginTop and setTopPadding write the same key as setTopMargin; each margin has such alias
   * setters.
   */
  public void setMarginTop(float value) {
    attributes.put(Integer.valueOf(TOP_MARGIN), Float.valueOf((float) value));
  }
  public void setTopPadding(float value) {
    attributes.put(Integer.valueOf(TOP_MARGIN), Float.valueOf((float) value));
  }
  /** Key of the left margin. */
  public static final int LEFT_MARGIN = 805371908;
  public float getLeftMargin() {
    Object o = attributes.get(Integer.valueOf(LEFT_MARGIN));
    return o == null ? 5.4F : ((Number) o).floatValue();
  }
  public void setLeftMargin(float value) {
    attributes.put(Integer.valueOf(LEFT_MARGIN), Float.valueOf((float) value));
  }
  public void setMarginLeft(float value) {
    attributes.put(Integer.valueOf(LEFT_MARGIN), Float.valueOf((float) value));
  }
  public void setPaddingLeft(float value) {
    attributes.put(Integer.valueOf(LEFT_MARGIN), Float.valueOf((float) value));
  }
  public void setLeftPadding(float value) {
    attributes.put(Integer.valueOf(LEFT_MARGIN), Float.valueOf((float) value));
  }
  /** Key of the right margin. */
  public static final int RIGHT_MARGIN = 805371909;
  public float getRightMargin() {
    Object o = attributes.get(Integer.valueOf(RIGHT_MARGIN));
    return o == null ? 5.4F : ((Number) o).floatValue();
  }
  public void setRightMargin(float value) {
    attributes.put(Integer.valueOf(RIGHT_MARGIN), Float.valueOf((float) value));
  }
  public void setMarginRight(float value) {
    attributes.put(Integer.valueOf(RIGHT_MARGIN), Float.valueOf((float) value));
  }
  public void setPaddingRight(float value) {
    attributes.put(Integer.valueOf(RIGHT_MARGIN), Float.valueOf((float) value));
  }
  public void setRightPadding(float value) {
    attributes.put(Integer.valueOf(RIGHT_MARGIN), Float.valueOf((float) value));
  }
  /** Key of the bottom margin. */
  public static final int BOTTOM_MARGIN = 805371910;
  public float getBottomMargin() {
    Object o = attributes.get(Integer.valueOf(BOTTOM_MARGIN));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setBottomMargin(float value) {
    attributes.put(Integer.valueOf(BOTTOM_MARGIN), Float.valueOf((float) value));
  }
  public void setMarginBottom(float value) {
    attributes.put(Integer.valueOf(BOTTOM_MARGIN), Float.valueOf((float) value));
  }
  public void setBottomPadding(float value) {
    attributes.put(Integer.valueOf(BOTTOM_MARGIN), Float.valueOf((float) value));
  }
  /** Key of the border. */
  public static final int BORDER = 805371911;
  /**
   * Null when unset; a stored value that is not a Border makes the cast throw.
   */
  public Border getCellBorder() {
    Object o = attributes.get(Integer.valueOf(BORDER));
    return o == null ? null : (Border) o;
  }
  public void setBorder(Border value) {
    // setBorder and setBorders share BORDER, and neither touches BORDER_SET.
    attributes.put(Integer.valueOf(BORDER), value);
  }
  public void setBorders(Border value) {
    attributes.put(Integer.valueOf(BORDER), value);
  }
  /** Key of the fill. */
  public static final int FILL = 805371912;
  /**
   * Null means no fill; getShading and getCellFill read the same key, and four setters write it.
   */
  public Fill getBackground() {
    Object o = attributes.get(Integer.valueOf(FILL));
    return o == null ? null : (Fill) o;
  }
  public Fill getShading() {
  	return getBackground();
  }
  public Fill getCellFill() {
  	return getBackground();
  }
  public void setBackground(Fill value) {
    attributes.put(Integer.valueOf(FILL), value);
  }
  public void setShading(Fill value) {
    attributes.put(Integer.valueOf(FILL), value);
  }
  public void setCellFill(Fill value) {
    attributes.put(Integer.valueOf(FILL), value);
  }
  public void setFill(Fill value) {
    attributes.put(Integer.valueOf(FILL), value);
  }
  /** Key of the vertical alignment. */
  public static final int VERTICAL_ALIGNMENT = 805371913;
  /**
   * Absent reads as 0; the value is kept as a Byte.
   */
  public byte getVerticalAlign() {
    Object o = attributes.get(Integer.valueOf(VERTICAL_ALIGNMENT));
    return o == null ? 0 : ((Number) o).byteValue();
  }
  public byte getVerticalAlignment() {
  	return getVerticalAlign();
  }
  public void setVerticalAlign(byte value) {
    attributes.put(Integer.valueOf(VERTICAL_ALIGNMENT), Byte.valueOf((byte) value));
  }
  public void setVerticalAlignment(byte value) {
    attributes.put(Integer.valueOf(VERTICAL_ALIGNMENT), Byte.valueOf((byte) value));
  }
  /**
   * The int is narrowed to a byte, so 300 is stored as 44; setAlignment(int) narrows the same way.
   */
  public void setVerticalAlignment(int value) {
    attributes.put(Integer.valueOf(VERTICAL_ALIGNMENT), Byte.valueOf((byte) value));
  }
  /** Key of the column span. */
  public static final int COLUMN_SPAN = 805371914;
  /**
   * Defaults to 1, a single column; getColSpan and getGridSpan return the same.
   */
  public int getColumnSpan() {
    Object o = attributes.get(Integer.valueOf(COLUMN_SPAN));
    return o == null ? 1 : ((Number) o).intValue();
  }
  public int getColSpan() {
  	return getColumnSpan();
  }
  public int getGridSpan() {
  	return getColumnSpan();
  }
  public void setColumnSpan(int value) {
    attributes.put(Integer.valueOf(COLUMN_SPAN), Integer.valueOf((int) value));
  }
  public void setColSpan(int value) {
    attributes.put(Integer.valueOf(COLUMN_SPAN), Integer.valueOf((int) value));
  }
  /** Key of the row span. */
  public static final int ROW_SPAN = 805371915;
  /**
   * Defaults to 1; getVMerge and getRepeat return this same value.
   */
  public int getRowSpan() {
    Object o = attributes.get(Integer.valueOf(ROW_SPAN));
    return o == null ? 1 : ((Number) o).intValue();
  }
  public int getVMerge() {
  	return getRowSpan();
  }
  public int getRepeat() {
  	return getRowSpan();
  }
  public void setRowSpan(int value) {
    attributes.put(Integer.valueOf(ROW_SPAN), Integer.valueOf((int) value));
  }
  /** Key of the auto wrap. */
  public static final int AUTO_WRAP = 805371916;
  /**
   * Absent reads true, so wrapping is on unless explicitly turned off.
   */
  public boolean isAutoWrap() {
    Object o = attributes.get(Integer.valueOf(AUTO_WRAP));
    return o == null ? true : ((Boolean) o).booleanValue();
  }
  public void setAutoWrap(boolean value) {
    attributes.put(Integer.valueOf(AUTO_WRAP), Boolean.valueOf(value));
  }
  /** Key of the fit text. */
  public static final int FIT_TEXT = 805371917;
  /**
   * Absent reads false, so text is not fitted unless set.
   */
  public boolean isFitText() {
    Object o = attributes.get(Integer.valueOf(FIT_TEXT));
    return o == null ? false : ((Boolean) o).booleanValue();
  }
  public boolean getFitText() {
  	return isFitText();
  }
  public void setFitText(boolean value) {
    attributes.put(Integer.valueOf(FIT_TEXT), Boolean.valueOf(value));
  }
  /** Key of the horizontal alignment. */
  public static final int HORIZONTAL_ALIGNMENT = 805371918;
  /**
   * Horizontal alignment can be set three ways but has no getter in this class.
   */
  public void setHorizontalAlignment(byte value) {
    attributes.put(Integer.valueOf(HORIZONTAL_ALIGNMENT), Byte.valueOf((byte) value));
  }
  public void setAlignment(byte value) {
    attributes.put(Integer.valueOf(HORIZONTAL_ALIGNMENT), Byte.valueOf((byte) value));
  }
  public void setAlignment(int value) {
    attributes.put(Integer.valueOf(HORIZONTAL_ALIGNMENT), Byte.valueOf((byte) value));
  }
  /** Key of the absolute width. */
  public static final int ABSOLUTE_WIDTH = 805371919;
  /**
   * Absent reads true; setWidthFixed and setFixedWidth write the same key.
   */
  public boolean isAbsoluteWidth() {
    Object o = attributes.get(Integer.valueOf(ABSOLUTE_WIDTH));
    return o == null ? true : ((Boolean) o).booleanValue();
  }
  public void setAbsoluteWidth(boolean value) {
    attributes.put(Integer.valueOf(ABSOLUTE_WIDTH), Boolean.valueOf(value));
  }
  public void setWidthFixed(boolean value) {
    attributes.put(Integer.valueOf(ABSOLUTE_WIDTH), Boolean.valueOf(value));
  }
  public void setFixedWidth(boolean value) {
    attributes.put(Integer.valueOf(ABSOLUTE_WIDTH), Boolean.valueOf(value));
  }
  /** Key of the has width. */
  public static final int HAS_WIDTH = 805371920;
  /**
   * Independent of WIDTH: setWidth does not set this flag, so hasWidth stays false until
   * setHasWidth or setWidthSet is called.
   */
  public boolean hasWidth() {
    Object o = attributes.get(Integer.valueOf(HAS_WIDTH));
    return o == null ? false : ((Boolean) o).booleanValue();
  }
  public void setHasWidth(boolean value) {
    attributes.put(Integer.valueOf(HAS_WIDTH), Boolean.valueOf(value));
  }
  public void setWidthSet(boolean value) {
    attributes.put(Integer.valueOf(HAS_WIDTH), Boolean.valueOf(value));
  }
  /** Key of the spacing enabled. */
  public static final int SPACING_ENABLED = 805371921;
  /**
   * Overloads on different keys: setSpacing(true) writes SPACING_ENABLED, while setSpacing(2.5f),
   * or an int argument widened to float, writes SPACING.
   */
  public void setSpacing(boolean value) {
    attributes.put(Integer.valueOf(SPACING_ENABLED), Boolean.valueOf(value));
  }
  public void setPaddingEnabled(boolean value) {
    attributes.put(Integer.valueOf(SPACING_ENABLED), Boolean.valueOf(value));
  }
  /** Key of the spacing. */
  public static final int SPACING = 805371922;
  public void setSpacing(float value) {
    attributes.put(Integer.valueOf(SPACING), Float.valueOf((float) value));
  }
  /** Key of the enabled. */
  public static final int ENABLED = 805371923;
  /**
   * This key and the following four can be set but not read through this class.
   */
  public void setEnabled(boolean value) {
    attributes.put(Integer.valueOf(ENABLED), Boolean.valueOf(value));
  }
  /** Key of the visible. */
  public static final int VISIBLE = 805371924;
  public void setVisible(boolean value) {
    attributes.put(Integer.valueOf(VISIBLE), Boolean.valueOf(value));
  }
  /** Key of the row count. */
  public static final int ROW_COUNT = 805371925;
  public void setRowCount(int value) {
    attributes.put(Integer.valueOf(ROW_COUNT), Integer.valueOf((int) value));
  }
  /** Key of the border set. */
  public static final int BORDER_SET = 805371926;
  /**
   * A flag separate from BORDER; storing a border leaves it as it was.
   */
  public void setBorderSet(boolean value) {
    attributes.put(Integer.valueOf(BORDER_SET), Boolean.valueOf(value));
  }
  public void setBorderEnabled(boolean value) {
    attributes.put(Integer.valueOf(BORDER_SET), Boolean.valueOf(value));
  }
  /** Key of the border type. */
  public static final int BORDER_TYPE = 805371927;
  public void setBorderType(byte value) {
    attributes.put(Integer.valueOf(BORDER_TYPE), Byte.valueOf((byte) value));
  }
  /** Key of the display mode. */
  public static final int DISPLAY_MODE = 805371932;
  /**
   * Its key skips 805371928 through 805371931, which no constant here uses; absent reads as 0.
   */
  public int getDisplayMode() {
    Object o = attributes.get(Integer.valueOf(DISPLAY_MODE));
    return o == null ? 0 : ((Number) o).intValue();
  }
  public void setDisplayMode(int value) {
    attributes.put(Integer.valueOf(DISPLAY_MODE), Integer.valueOf((int) value));
  }
}
