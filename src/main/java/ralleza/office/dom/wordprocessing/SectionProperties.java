package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.OperationList;
import ralleza.office.dom.uof.PropertySet;

/**
 * Section (page) settings seen over a section's attribute list, keyed by integer ids in the
 * section range 0x10020000: page size and margins, columns, document grid, header/footer flags.
 */
public class SectionProperties extends PropertySet {

  public SectionProperties(DomNodeList attributes) {
    super(attributes);
  }

  /** "landscape" sets orientation 1, anything else 0 (portrait). */
  public void setOrientation(String orientation) {
    // The comparison ignores case, so "Landscape" also gives 1, and a null string gives 0 without
    // an exception.
    setOrientation((byte) ("landscape".equalsIgnoreCase(orientation) ? 1 : 0));
  }

  public boolean isLandscape() {
    // getOrientation narrows the stored number to a byte before the comparison, and returns 0 when
    // nothing is stored, so the default is portrait.
    return getOrientation() == 1;
  }

  /** The edit operations recorded on the section (kept under key -4). */
  public OperationList getOperations() {
    // The cast fails with ClassCastException if anything other than an OperationList is stored
    // under this key; null comes back when nothing is stored.
    return (OperationList) attributes.get(Integer.valueOf(KEY_BORDER));
  }

  /**
   * Alias of getOperations; both read the same key.
   */
  public OperationList getOperationList() {
    return getOperations();
  }

  /** A copy of the settings as they are now. */
  public ralleza.office.dom.uof.AttributeSet getAttributeSet() {
    return duplicate();
  }

  /** The values a following section takes over: all of them. */
  public DomNodeList getInheritableAttributes() {
    return attributes.copy();
  }

  @Override
  public PropertySet duplicate() {
    return new SectionProperties(attributes.copy());
  }

  @Override
  public Object getDefaultValue(Object key) {
    return null;
  }

  @Override
  public boolean hasAttribute(Object key) {
    return attributes.containsKey(key);
  }

  @Override
  public boolean validateValue(Object key, Object value) {
    return value != null;
  }

  @Override
  public String getTagName() {
    return "节属性";
  }

  /** Key of the type. */
  public static final int TYPE = 268566529;
  public void setType(byte value) {
    putValue(Integer.valueOf(TYPE), Byte.valueOf((byte) value));
  }
  /** Key of the page width. */
  public static final int PAGE_WIDTH = 268566530;
  public float getPageWidth() {
    Object o = getAttribute(Integer.valueOf(PAGE_WIDTH));
    return o == null ? 595.35F : ((Number) o).floatValue();
  }
  public void setPageWidth(float value) {
    putValue(Integer.valueOf(PAGE_WIDTH), Float.valueOf((float) value));
  }
  /** Key of the page height. */
  public static final int PAGE_HEIGHT = 268566531;
  public float getPageHeight() {
    Object o = getAttribute(Integer.valueOf(PAGE_HEIGHT));
    return o == null ? 841.95F : ((Number) o).floatValue();
  }
  public void setPageHeight(float value) {
    putValue(Integer.valueOf(PAGE_HEIGHT), Float.valueOf((float) value));
  }
  /** Key of the top margin. */
  public static final int TOP_MARGIN = 268566532;
  public float getTopMargin() {
    Object o = getAttribute(Integer.valueOf(TOP_MARGIN));
    return o == null ? 72.0F : ((Number) o).floatValue();
  }
  public void setTopMargin(float value) {
    putValue(Integer.valueOf(TOP_MARGIN), Float.valueOf((float) value));
  }
  /**
   * The int overload stores a Float, for example 72 becomes 72.0F, so the getter reads the same
   * type either setter stored.
   */
  public void setTopMargin(int value) {
    putValue(Integer.valueOf(TOP_MARGIN), Float.valueOf((float) value));
  }
  /** Key of the bottom margin. */
  public static final int BOTTOM_MARGIN = 268566533;
  public float getBottomMargin() {
    Object o = getAttribute(Integer.valueOf(BOTTOM_MARGIN));
    return o == null ? 72.0F : ((Number) o).floatValue();
  }
  public void setBottomMargin(float value) {
    putValue(Integer.valueOf(BOTTOM_MARGIN), Float.valueOf((float) value));
  }
  public void setBottomMargin(int value) {
    putValue(Integer.valueOf(BOTTOM_MARGIN), Float.valueOf((float) value));
  }
  /** Key of the left margin. */
  public static final int LEFT_MARGIN = 268566534;
  public float getLeftMargin() {
    Object o = getAttribute(Integer.valueOf(LEFT_MARGIN));
    return o == null ? 90.0F : ((Number) o).floatValue();
  }
  public void setLeftMargin(float value) {
    putValue(Integer.valueOf(LEFT_MARGIN), Float.valueOf((float) value));
  }
  public void setLeftMargin(int value) {
    putValue(Integer.valueOf(LEFT_MARGIN), Float.valueOf((float) value));
  }
  /** Key of the right margin. */
  public static final int RIGHT_MARGIN = 268566535;
  public float getRightMargin() {
    Object o = getAttribute(Integer.valueOf(RIGHT_MARGIN));
    return o == null ? 90.0F : ((Number) o).floatValue();
  }
  public void setRightMargin(float value) {
    putValue(Integer.valueOf(RIGHT_MARGIN), Float.valueOf((float) value));
  }
  public void setRightMargin(int value) {
    putValue(Integer.valueOf(RIGHT_MARGIN), Float.valueOf((float) value));
  }
  /** Key of the header margin. */
  public static final int HEADER_MARGIN = 268566536;
  public float getHeaderMargin() {
    Object o = getAttribute(Integer.valueOf(HEADER_MARGIN));
    return o == null ? 42.55F : ((Number) o).floatValue();
  }
  public void setHeaderMargin(float value) {
    putValue(Integer.valueOf(HEADER_MARGIN), Float.valueOf((float) value));
  }
  /** Key of the footer margin. */
  public static final int FOOTER_MARGIN = 268566537;
  public float getFooterMargin() {
    Object o = getAttribute(Integer.valueOf(FOOTER_MARGIN));
    return o == null ? 49.6F : ((Number) o).floatValue();
  }
  public void setFooterMargin(float value) {
    putValue(Integer.valueOf(FOOTER_MARGIN), Float.valueOf((float) value));
  }
  /** Key of the column count. */
  public static final int COLUMN_COUNT = 268566538;
  /**
   * With nothing stored this is 1. A stored float is truncated by intValue, for example 2.9 gives
   * 2.
   */
  public int getColumnCount() {
    Object o = getAttribute(Integer.valueOf(COLUMN_COUNT));
    return o == null ? 1 : ((Number) o).intValue();
  }
  public void setColumnCount(int value) {
    putValue(Integer.valueOf(COLUMN_COUNT), Integer.valueOf((int) value));
  }
  /** Key of the column widths. */
  public static final int COLUMN_WIDTHS = 268566539;
  /**
   * The array is stored as given, with no copy made here, so later writes to the caller's array
   * show through.
   */
  public void setColumnWidths(float[] value) {
    putValue(Integer.valueOf(COLUMN_WIDTHS), value);
  }
  /** Key of the column spacings. */
  public static final int COLUMN_SPACINGS = 268566540;
  public void setColumnSpacings(float[] value) {
    putValue(Integer.valueOf(COLUMN_SPACINGS), value);
  }
  /** Key of the equal column width. */
  public static final int EQUAL_COLUMN_WIDTH = 268566541;
  public void setEqualColumnWidth(boolean value) {
    putValue(Integer.valueOf(EQUAL_COLUMN_WIDTH), Boolean.valueOf(value));
  }
  /** Key of the lines per page. */
  public static final int LINES_PER_PAGE = 268566542;
  /**
   * 0 is returned when nothing is stored, so callers cannot tell a stored 0 from an unset value.
   */
  public float getLinesPerPage() {
    Object o = getAttribute(Integer.valueOf(LINES_PER_PAGE));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setLinesPerPage(float value) {
    putValue(Integer.valueOf(LINES_PER_PAGE), Float.valueOf((float) value));
  }
  /** Key of the chars per line. */
  public static final int CHARS_PER_LINE = 268566543;
  public void setCharsPerLine(float value) {
    putValue(Integer.valueOf(CHARS_PER_LINE), Float.valueOf((float) value));
  }
  /** Key of the page setup mode. */
  public static final int PAGE_SETUP_MODE = 268566544;
  public void setPageSetupMode(byte value) {
    putValue(Integer.valueOf(PAGE_SETUP_MODE), Byte.valueOf((byte) value));
  }
  /** Key of the vertical alignment. */
  public static final int VERTICAL_ALIGNMENT = 268566545;
  public void setVerticalAlignment(int value) {
    putValue(Integer.valueOf(VERTICAL_ALIGNMENT), Integer.valueOf((int) value));
  }
  /** Key of the odd even different. */
  public static final int ODD_EVEN_DIFFERENT = 268566546;
  public void setOddEvenDifferent(boolean value) {
    putValue(Integer.valueOf(ODD_EVEN_DIFFERENT), Boolean.valueOf(value));
  }
  /**
   * Alias of setOddEvenDifferent; both write ODD_EVEN_DIFFERENT.
   */
  public void setDifferentOddEven(boolean value) {
    putValue(Integer.valueOf(ODD_EVEN_DIFFERENT), Boolean.valueOf(value));
  }
  /** Key of the first page different. */
  public static final int FIRST_PAGE_DIFFERENT = 268566547;
  public void setFirstPageDifferent(boolean value) {
    putValue(Integer.valueOf(FIRST_PAGE_DIFFERENT), Boolean.valueOf(value));
  }
  /**
   * Alias of setFirstPageDifferent; both write FIRST_PAGE_DIFFERENT.
   */
  public void setDifferentFirstPage(boolean value) {
    putValue(Integer.valueOf(FIRST_PAGE_DIFFERENT), Boolean.valueOf(value));
  }
  /** Key of the page number start. */
  public static final int PAGE_NUMBER_START = 268566548;
  public void setPageNumberStart(int value) {
    putValue(Integer.valueOf(PAGE_NUMBER_START), Integer.valueOf((int) value));
  }
  /** Key of the orientation. */
  public static final int ORIENTATION = 268566549;
  public byte getOrientation() {
    Object o = getAttribute(Integer.valueOf(ORIENTATION));
    return o == null ? 0 : ((Number) o).byteValue();
  }
  public void setOrientation(byte value) {
    putValue(Integer.valueOf(ORIENTATION), Byte.valueOf((byte) value));
  }
  /** Key of the text direction. */
  public static final int TEXT_DIRECTION = 268566550;
  public void setTextDirection(int value) {
    putValue(Integer.valueOf(TEXT_DIRECTION), Integer.valueOf((int) value));
  }
  /** Key of the display mode. */
  public static final int DISPLAY_MODE = 268566551;
  public void setDisplayMode(int value) {
    putValue(Integer.valueOf(DISPLAY_MODE), Integer.valueOf((int) value));
  }
  /** Key of the fill. */
  public static final int FILL = 268566552;
  /**
   * null when no fill is stored. A value of another type under this key fails the cast.
   */
  public Fill getFill() {
    Object o = getAttribute(Integer.valueOf(FILL));
    return o == null ? null : (Fill) o;
  }
  /**
   * Alias of getFill; setBackground and setFill likewise write the same key.
   */
  public Fill getBackground() {
  	return getFill();
  }
  public void setFill(Fill value) {
    putValue(Integer.valueOf(FILL), value);
  }
  public void setBackground(Fill value) {
    putValue(Integer.valueOf(FILL), value);
  }
  /** Key of the section type. */
  public static final int SECTION_TYPE = 268566553;
  public void setSectionType(int value) {
    putValue(Integer.valueOf(SECTION_TYPE), Integer.valueOf((int) value));
  }
  /**
   * Alias of setSectionType; both write SECTION_TYPE.
   */
  public void setSectionBreak(int value) {
    putValue(Integer.valueOf(SECTION_TYPE), Integer.valueOf((int) value));
  }
  /** Key of the header flag. */
  public static final int HEADER_FLAG = 268566554;
  public void setHeaderFlag(boolean value) {
    putValue(Integer.valueOf(HEADER_FLAG), Boolean.valueOf(value));
  }
  /** Key of the level. */
  public static final int LEVEL = 268566555;
  public void setLevel(byte value) {
    putValue(Integer.valueOf(LEVEL), Byte.valueOf((byte) value));
  }
  /** Key of the name. */
  public static final int NAME = 268566556;
  public void setName(String value) {
    putValue(Integer.valueOf(NAME), value);
  }
  /** Key of the grid type. */
  public static final int GRID_TYPE = 268566557;
  public int getGridType() {
    Object o = getAttribute(Integer.valueOf(GRID_TYPE));
    return o == null ? 0 : ((Number) o).intValue();
  }
  public void setGridType(int value) {
    putValue(Integer.valueOf(GRID_TYPE), Integer.valueOf((int) value));
  }
  /** Key of the identifier. */
  public static final int IDENTIFIER = 268566558;
  public void setIdentifier(String value) {
    putValue(Integer.valueOf(IDENTIFIER), value);
  }
  /** Key of the grid char pitch. */
  public static final int GRID_CHAR_PITCH = 268566567;
  public void setGridCharPitch(float value) {
    putValue(Integer.valueOf(GRID_CHAR_PITCH), Float.valueOf((float) value));
  }
  /** Key of the grid line pitch. */
  public static final int GRID_LINE_PITCH = 268566568;
  public void setGridLinePitch(float value) {
    putValue(Integer.valueOf(GRID_LINE_PITCH), Float.valueOf((float) value));
  }
  /** Key of the grid enabled. */
  public static final int GRID_ENABLED = 268566569;
  public void setGridEnabled(boolean value) {
    putValue(Integer.valueOf(GRID_ENABLED), Boolean.valueOf(value));
  }
  /** Key of the padding left. */
  public static final int PADDING_LEFT = 268566570;
  /**
   * These three keys have only getters here; each returns 0 when nothing is stored.
   */
  public float getPaddingLeft() {
    Object o = getAttribute(Integer.valueOf(PADDING_LEFT));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  /** Key of the padding right. */
  public static final int PADDING_RIGHT = 268566571;
  public float getPaddingRight() {
    Object o = getAttribute(Integer.valueOf(PADDING_RIGHT));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  /** Key of the width. */
  public static final int WIDTH = 268566572;
  public float getWidth() {
    Object o = getAttribute(Integer.valueOf(WIDTH));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  /** Key of the page border. */
  public static final int PAGE_BORDER = 268566573;
  public void setBorder(Border value) {
    putValue(Integer.valueOf(PAGE_BORDER), value);
  }
}
