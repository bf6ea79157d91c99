/*
 * Presents table formatting as typed properties over one shared DomNodeList whose keys are ints
 * from 0x10060000 up to, but not including, 0x10070000. Each property has a public key constant.
 * Getters read the key through getAttribute and substitute their own default when the value is
 * absent. Setters box the argument and store it through putValue, and several setter aliases write
 * the same key. Every read and write goes to the inherited attributes list, so any other holder of
 * that same list object sees each change. hasAttribute decides which keys belong to this set, and
 * validateValue rejects only null values.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.PropertySet;
import ralleza.office.graphics.Color2;

/**
 * Table formatting seen over a table's attribute list (see {@link Table#getTableAttributes()}),
 * keyed by integer ids in the table range 0x10060000: width, column widths, alignment, borders,
 * cell margins and the floating position. A value that is not set reads as its default.
 */
public class ParagraphFormat extends PropertySet {

  /**
   * Hands the list to PropertySet. Every getter and setter below then works on that list through
   * attributes, getAttribute and putValue.
   */
  public ParagraphFormat(DomNodeList attributes) {
    super(attributes);
  }

  private Table owner;

  public void setOwner(Table owner) {
    this.owner = owner;
  }

  private boolean fillDefaults = true;

  public void setFillDefaults(boolean fillDefaults) {
    this.fillDefaults = fillDefaults;
  }

  /**
   * Tests whether the key is actually stored in the list. hasAttribute, by contrast, only tests
   * whether a key belongs to this property set.
   */
  public boolean hasProperty(int key) {
    return attributes.containsKey(Integer.valueOf(key));
  }

  /**
   * Returns the attributes field itself, so edits made through the returned list change this
   * format directly.
   */
  public DomNodeList getAttributeList() {
    return attributes;
  }

  /**
   * Hands the whole swap to DomNodeList.replace. The field keeps pointing at the same list object.
   */
  public void replaceAttributes(DomNodeList list) {
    attributes.replace(list);
  }

  /**
   * Builds a new instance around whatever attributes.copy() returns. Only the list goes through
   * the constructor, so owner and fillDefaults start fresh (null and true) on the duplicate.
   */
  @Override
  public PropertySet duplicate() {
    return new ParagraphFormat(attributes.copy());
  }

  /**
   * Gives no default at this level. Each typed getter below applies its own fallback when the
   * stored value is null.
   */
  @Override
  public Object getDefaultValue(Object key) {
    return null;
  }

  @Override
  public boolean hasAttribute(Object key) {
    // The key must be an Integer; any other type throws ClassCastException here.
    int k = ((Integer) key).intValue();
    // The range is half-open. 268828672 is 0x10060000 and 268894208 is 0x10070000, so STYLE
    // (268828673) is accepted and 0x10070000 itself is not. KEY_BORDER and KEY_INHERITED_PROPS are
    // accepted even though they lie outside the range.
    return (k >= 268828672 && k < 268894208) || k == KEY_BORDER || k == KEY_INHERITED_PROPS;
  }

  @Override
  public boolean validateValue(Object key, Object value) {
    // Accepts any non-null value of any type. Checking the type is left to the casts in the
    // getters.
    return value != null;
  }

  @Override
  public String getTagName() {
    return "表格属性";
  }

  /** Key of the style. */
  public static final int STYLE = 268828673;
  /**
   * Returns null when no style is stored. A stored value that is not a NamedNode throws
   * ClassCastException on the cast.
   */
  public NamedNode getStyle() {
    Object o = getAttribute(Integer.valueOf(STYLE));
    return o == null ? null : (NamedNode) o;
  }
  public NamedNode getTableStyle() {
  	return getStyle();
  }
  public void setTableStyle(NamedNode value) {
    putValue(Integer.valueOf(STYLE), value);
  }
  /** Key of the table width. */
  public static final int TABLE_WIDTH = 268828674;
  /**
   * Reads any Number subtype through floatValue, so a Byte, Integer or Float stored under this key
   * all work. An unset width reads as 0.0F.
   */
  public float getTableWidth() {
    Object o = getAttribute(Integer.valueOf(TABLE_WIDTH));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public float getWidth() {
  	return getTableWidth();
  }
  /**
   * setTableWidth and setWidth write the same key. The (float) cast is a no-op because the
   * argument is already a float.
   */
  public void setTableWidth(float value) {
    putValue(Integer.valueOf(TABLE_WIDTH), Float.valueOf((float) value));
  }
  public void setWidth(float value) {
    putValue(Integer.valueOf(TABLE_WIDTH), Float.valueOf((float) value));
  }
  /** Key of the width type. */
  public static final int WIDTH_TYPE = 268828675;
  public byte getWidthType() {
    Object o = getAttribute(Integer.valueOf(WIDTH_TYPE));
    return o == null ? 0 : ((Number) o).byteValue();
  }
  public void setWidthType(byte value) {
    putValue(Integer.valueOf(WIDTH_TYPE), Byte.valueOf((byte) value));
  }
  /** Key of the column widths. */
  public static final int COLUMN_WIDTHS = 268828676;
  /**
   * An unset key gives a new zero-length array, so callers can loop over the result without a null
   * check.
   */
  public float[] getColumnWidths() {
    Object o = getAttribute(Integer.valueOf(COLUMN_WIDTHS));
    return o == null ? new float[0] : (float[]) o;
  }
  public void setColumnWidths(float[] value) {
    putValue(Integer.valueOf(COLUMN_WIDTHS), value);
  }
  public void setGridColumns(float[] value) {
    putValue(Integer.valueOf(COLUMN_WIDTHS), value);
  }
  /** Key of the column width types. */
  public static final int COLUMN_WIDTH_TYPES = 268828677;
  /**
   * Also falls back to a zero-length array. The three setters below it all store under
   * COLUMN_WIDTH_TYPES.
   */
  public byte[] getColumnWidthTypes() {
    Object o = getAttribute(Integer.valueOf(COLUMN_WIDTH_TYPES));
    return o == null ? new byte[0] : (byte[]) o;
  }
  public void setColumnWidthTypes(byte[] value) {
    putValue(Integer.valueOf(COLUMN_WIDTH_TYPES), value);
  }
  public void setColumnWidthUnits(byte[] value) {
    putValue(Integer.valueOf(COLUMN_WIDTH_TYPES), value);
  }
  public void setColumnTypes(byte[] value) {
    putValue(Integer.valueOf(COLUMN_WIDTH_TYPES), value);
  }
  /** Key of the alignment. */
  public static final int ALIGNMENT = 268828678;
  /**
   * Reads the stored Number through byteValue. An unset alignment reads as 0.
   */
  public byte getAlignment() {
    Object o = getAttribute(Integer.valueOf(ALIGNMENT));
    return o == null ? 0 : ((Number) o).byteValue();
  }
  public void setAlignment(byte value) {
    putValue(Integer.valueOf(ALIGNMENT), Byte.valueOf((byte) value));
  }
  /**
   * Narrows the int to a byte before storing. For example, 300 is stored as 44, because 300 - 256
   * = 44, and 2 is stored as 2.
   */
  public void setAlignment(int value) {
    putValue(Integer.valueOf(ALIGNMENT), Byte.valueOf((byte) value));
  }
  public void setHorizontalAlignment(byte value) {
    putValue(Integer.valueOf(ALIGNMENT), Byte.valueOf((byte) value));
  }
  /** Key of the indent. */
  public static final int INDENT = 268828679;
  /**
   * getIndent and getLeftIndent read the same INDENT key and default to 0.0F.
   */
  public float getIndent() {
    Object o = getAttribute(Integer.valueOf(INDENT));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public float getLeftIndent() {
  	return getIndent();
  }
  public void setIndent(float value) {
    putValue(Integer.valueOf(INDENT), Float.valueOf((float) value));
  }
  public void setLeftIndent(float value) {
    putValue(Integer.valueOf(INDENT), Float.valueOf((float) value));
  }
  /** Key of the right indent. */
  public static final int RIGHT_INDENT = 268828680;
  public void setRightIndent(float value) {
    putValue(Integer.valueOf(RIGHT_INDENT), Float.valueOf((float) value));
  }
  /** Key of the border. */
  public static final int BORDER = 268828681;
  /**
   * Returns null when no border is set. setBorders and setBorder both overwrite this single key.
   */
  public Border getTableBorder() {
    Object o = getAttribute(Integer.valueOf(BORDER));
    return o == null ? null : (Border) o;
  }
  public void setBorders(Border value) {
    putValue(Integer.valueOf(BORDER), value);
  }
  public void setBorder(Border value) {
    putValue(Integer.valueOf(BORDER), value);
  }
  /** Key of the border visible. */
  public static final int BORDER_VISIBLE = 268828682;
  public void setBorderVisible(boolean value) {
    putValue(Integer.valueOf(BORDER_VISIBLE), Boolean.valueOf(value));
  }
  /** Key of the border type. */
  public static final int BORDER_TYPE = 268828683;
  public void setBorderType(byte value) {
    putValue(Integer.valueOf(BORDER_TYPE), Byte.valueOf((byte) value));
  }
  /** Key of the shading. */
  public static final int SHADING = 268828684;
  /**
   * Returns null when unset. The stored value must be a Fill.
   */
  public Fill getShading() {
    Object o = getAttribute(Integer.valueOf(SHADING));
    return o == null ? null : (Fill) o;
  }
  public void setShading(Fill value) {
    putValue(Integer.valueOf(SHADING), value);
  }
  /** Key of the top margin. */
  public static final int TOP_MARGIN = 268828685;
  /**
   * The top margin defaults to 0.0F, unlike the left and right margins.
   */
  public float getTopMargin() {
    Object o = getAttribute(Integer.valueOf(TOP_MARGIN));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setTopMargin(float value) {
    putValue(Integer.valueOf(TOP_MARGIN), Float.valueOf((float) value));
  }
  public void setTopCellMargin(float value) {
    putValue(Integer.valueOf(TOP_MARGIN), Float.valueOf((float) value));
  }
  public void setMarginTop(float value) {
    putValue(Integer.valueOf(TOP_MARGIN), Float.valueOf((float) value));
  }
  /**
   * Takes an int and stores it as a Float, so setTopPadding(3) later reads back as 3.0F from
   * getTopMargin.
   */
  public void setTopPadding(int value) {
    putValue(Integer.valueOf(TOP_MARGIN), Float.valueOf((float) value));
  }
  /** Key of the bottom margin. */
  public static final int BOTTOM_MARGIN = 268828686;
  /**
   * The bottom margin defaults to 0.0F. All four setters below store under BOTTOM_MARGIN.
   */
  public float getBottomMargin() {
    Object o = getAttribute(Integer.valueOf(BOTTOM_MARGIN));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setBottomMargin(float value) {
    putValue(Integer.valueOf(BOTTOM_MARGIN), Float.valueOf((float) value));
  }
  public void setBottomCellMargin(float value) {
    putValue(Integer.valueOf(BOTTOM_MARGIN), Float.valueOf((float) value));
  }
  public void setMarginBottom(float value) {
    putValue(Integer.valueOf(BOTTOM_MARGIN), Float.valueOf((float) value));
  }
  public void setBottomPadding(int value) {
    putValue(Integer.valueOf(BOTTOM_MARGIN), Float.valueOf((float) value));
  }
  /** Key of the left margin. */
  public static final int LEFT_MARGIN = 268828687;
  /**
   * An unset left margin reads as 5.4F rather than 0. So a fresh format reads 5.4F, while after
   * setLeftPadding(0) it reads 0.0F, because an explicit zero is stored.
   */
  public float getLeftMargin() {
    Object o = getAttribute(Integer.valueOf(LEFT_MARGIN));
    return o == null ? 5.4F : ((Number) o).floatValue();
  }
  public void setLeftMargin(float value) {
    putValue(Integer.valueOf(LEFT_MARGIN), Float.valueOf((float) value));
  }
  public void setLeftCellMargin(float value) {
    putValue(Integer.valueOf(LEFT_MARGIN), Float.valueOf((float) value));
  }
  public void setMarginLeft(float value) {
    putValue(Integer.valueOf(LEFT_MARGIN), Float.valueOf((float) value));
  }
  public void setLeftPadding(int value) {
    putValue(Integer.valueOf(LEFT_MARGIN), Float.valueOf((float) value));
  }
  public void setPaddingLeft(float value) {
    putValue(Integer.valueOf(LEFT_MARGIN), Float.valueOf((float) value));
  }
  /** Key of the right margin. */
  public static final int RIGHT_MARGIN = 268828688;
  /**
   * The right margin also falls back to 5.4F. Its five setters all write RIGHT_MARGIN.
   */
  public float getRightMargin() {
    Object o = getAttribute(Integer.valueOf(RIGHT_MARGIN));
    return o == null ? 5.4F : ((Number) o).floatValue();
  }
  public void setRightMargin(float value) {
    putValue(Integer.valueOf(RIGHT_MARGIN), Float.valueOf((float) value));
  }
  public void setRightCellMargin(float value) {
    putValue(Integer.valueOf(RIGHT_MARGIN), Float.valueOf((float) value));
  }
  public void setMarginRight(float value) {
    putValue(Integer.valueOf(RIGHT_MARGIN), Float.valueOf((float) value));
  }
  public void setRightPadding(int value) {
    putValue(Integer.valueOf(RIGHT_MARGIN), Float.valueOf((float) value));
  }
  public void setPaddingRight(float value) {
    putValue(Integer.valueOf(RIGHT_MARGIN), Float.valueOf((float) value));
  }
  /** Key of the cell spacing. */
  public static final int CELL_SPACING = 268828689;
  /**
   * Cell spacing defaults to 0.0F, which makes isCollapsed true on a format with nothing set.
   */
  public float getCellSpacing() {
    Object o = getAttribute(Integer.valueOf(CELL_SPACING));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setCellSpacing(float value) {
    putValue(Integer.valueOf(CELL_SPACING), Float.valueOf((float) value));
  }
  /** Key of the top from text. */
  public static final int TOP_FROM_TEXT = 268828690;
  public void setTopFromText(float value) {
    putValue(Integer.valueOf(TOP_FROM_TEXT), Float.valueOf((float) value));
  }
  /** Key of the bottom from text. */
  public static final int BOTTOM_FROM_TEXT = 268828691;
  public void setBottomFromText(float value) {
    putValue(Integer.valueOf(BOTTOM_FROM_TEXT), Float.valueOf((float) value));
  }
  /** Key of the left from text. */
  public static final int LEFT_FROM_TEXT = 268828692;
  /**
   * Defaults to 0.0F, like getRightFromText below.
   */
  public float getLeftFromText() {
    Object o = getAttribute(Integer.valueOf(LEFT_FROM_TEXT));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setLeftFromText(float value) {
    putValue(Integer.valueOf(LEFT_FROM_TEXT), Float.valueOf((float) value));
  }
  /** Key of the right from text. */
  public static final int RIGHT_FROM_TEXT = 268828693;
  public float getRightFromText() {
    Object o = getAttribute(Integer.valueOf(RIGHT_FROM_TEXT));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setRightFromText(float value) {
    putValue(Integer.valueOf(RIGHT_FROM_TEXT), Float.valueOf((float) value));
  }
  /** Key of the horizontal mode. */
  public static final int HORIZONTAL_MODE = 268828694;
  public void setHorizontalMode(boolean value) {
    putValue(Integer.valueOf(HORIZONTAL_MODE), Boolean.valueOf(value));
  }
  /** Key of the vertical mode. */
  public static final int VERTICAL_MODE = 268828695;
  public void setVerticalMode(boolean value) {
    putValue(Integer.valueOf(VERTICAL_MODE), Boolean.valueOf(value));
  }
  /** Key of the x offset. */
  public static final int X_OFFSET = 268828696;
  public void setXOffset(float value) {
    putValue(Integer.valueOf(X_OFFSET), Float.valueOf((float) value));
  }
  /** Key of the y offset. */
  public static final int Y_OFFSET = 268828697;
  public void setYOffset(float value) {
    putValue(Integer.valueOf(Y_OFFSET), Float.valueOf((float) value));
  }
  /** Key of the display mode. */
  public static final int DISPLAY_MODE = 268828698;
  /**
   * Reads through intValue and defaults to 0. No setter for DISPLAY_MODE appears in this class.
   */
  public int getDisplayMode() {
    Object o = getAttribute(Integer.valueOf(DISPLAY_MODE));
    return o == null ? 0 : ((Number) o).intValue();
  }
  /** Key of the keep lines. */
  public static final int KEEP_LINES = 268828699;
  public void setKeepLines(boolean value) {
    putValue(Integer.valueOf(KEEP_LINES), Boolean.valueOf(value));
  }
  /** Key of the right indent space. */
  public static final int RIGHT_INDENT_SPACE = 268828700;
  public void setSpaceBefore(float value) {
    putValue(Integer.valueOf(RIGHT_INDENT_SPACE), Float.valueOf((float) value));
  }
  /** Key of the space after. */
  public static final int SPACE_AFTER = 268828701;
  public void setSpaceAfter(float value) {
    putValue(Integer.valueOf(SPACE_AFTER), Float.valueOf((float) value));
  }
  /** Key of the first line indent. */
  public static final int FIRST_LINE_INDENT = 268828702;
  public void setFirstLineIndent(float value) {
    putValue(Integer.valueOf(FIRST_LINE_INDENT), Float.valueOf((float) value));
  }
  /** Key of the line pitch. */
  public static final int LINE_PITCH = 268828703;
  public void setLinePitch(float value) {
    putValue(Integer.valueOf(LINE_PITCH), Float.valueOf((float) value));
  }
  /** Key of the pattern. */
  public static final int PATTERN = 268828704;
  public void setPattern(byte[] value) {
    putValue(Integer.valueOf(PATTERN), value);
  }
  /** Key of the vertical alignment. */
  public static final int VERTICAL_ALIGNMENT = 268828705;
  public void setVerticalAlignment(byte value) {
    putValue(Integer.valueOf(VERTICAL_ALIGNMENT), Byte.valueOf((byte) value));
  }
  /** Key of the line style. */
  public static final int LINE_STYLE = 268828706;
  public void setLineStyle(byte value) {
    putValue(Integer.valueOf(LINE_STYLE), Byte.valueOf((byte) value));
  }
  /** Key of the weight. */
  public static final int WEIGHT = 268828707;
  public void setWeight(byte value) {
    putValue(Integer.valueOf(WEIGHT), Byte.valueOf((byte) value));
  }
  /** Key of the spacing. */
  public static final int SPACING = 268828708;
  public void setSpacing(float value) {
    putValue(Integer.valueOf(SPACING), Float.valueOf((float) value));
  }
  /** Key of the column count. */
  public static final int COLUMN_COUNT = 268828709;
  /**
   * Stored as an Integer, so a reader using intValue gets the exact count back.
   */
  public void setColumnCount(int value) {
    putValue(Integer.valueOf(COLUMN_COUNT), Integer.valueOf((int) value));
  }
  /** Key of the x spec. */
  public static final int X_SPEC = 268828710;
  public void setXSpec(byte value) {
    putValue(Integer.valueOf(X_SPEC), Byte.valueOf((byte) value));
  }
  /** Key of the y spec. */
  public static final int Y_SPEC = 268828711;
  public void setYSpec(byte value) {
    putValue(Integer.valueOf(Y_SPEC), Byte.valueOf((byte) value));
  }
  /** Key of the level. */
  public static final int LEVEL = 268828712;
  public void setLevel(int value) {
    putValue(Integer.valueOf(LEVEL), Integer.valueOf((int) value));
  }
  /** Key of the outline. */
  public static final int OUTLINE = 268828713;
  public void setOutline(boolean value) {
    putValue(Integer.valueOf(OUTLINE), Boolean.valueOf(value));
  }
  /** Key of the float mode. */
  public static final int FLOAT_MODE = 268828714;
  public void setFloatMode(byte value) {
    putValue(Integer.valueOf(FLOAT_MODE), Byte.valueOf((byte) value));
  }
  /** Key of the wrap side. */
  public static final int WRAP_SIDE = 268828715;
  public void setWrapSide(byte value) {
    putValue(Integer.valueOf(WRAP_SIDE), Byte.valueOf((byte) value));
  }
  /** Key of the border color. */
  public static final int BORDER_COLOR = 268828716;
  public void setBorderColor(Color2 value) {
    putValue(Integer.valueOf(BORDER_COLOR), value);
  }

  /** The settings view of a table: spacing 0 means collapsed borders. */
  public float getZoom() {
    // Returns the cell spacing value unchanged, including its 0.0F default.
    return getCellSpacing();
  }

  public boolean isCollapsed() {
    // Uses exact float equality; -0.0F also compares equal to 0.0F here. Any positive spacing,
    // even 0.01F, makes the table non-collapsed.
    return getCellSpacing() == 0.0F;
  }

  public Border getDefaultBorder() {
    // Returns the same object as getTableBorder, or null when no border is stored.
    return getTableBorder();
  }
}
