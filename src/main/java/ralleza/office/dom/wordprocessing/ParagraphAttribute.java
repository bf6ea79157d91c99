/*
 * Gives typed access to paragraph formatting stored in a shared attribute list. Each property has
 * an integer key, a getter that reads the stored Number or object and falls back to a fixed
 * default when the key is absent, and one or more setters that box the value and store it through
 * putValue. A unit or type sits on a second key 256 above its measure's key, so LEFT_INDENT
 * 268632070 pairs with LEFT_INDENT_TYPE 268632326. hasAttribute tells the base set which keys
 * belong here, and getDefaultValue returns null for every key, so defaults come from the getters
 * alone.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.AttributeSet;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.uof.OperationList;
import ralleza.office.dom.uof.PropertySet;
import ralleza.office.dom.uof.TabStop;

/**
 * Paragraph formatting seen over a paragraph's (or a paragraph style's) attribute list, keyed by
 * integer ids in the paragraph range 0x10030000. A value that is not set reads as its default.
 * Several setters write the same key: the readers and writers name one property in several ways.
 */
public class ParagraphAttribute extends PropertySet {

  /**
   * The given list is handed to the base set; getAttributeMap and the CharFormat and
   * FontAttributes views all use the same attributes field, so their writes land in the list this
   * set reads.
   */
  public ParagraphAttribute(DomNodeList attributes) {
    super(attributes);
  }

  /** The character formatting kept in the same attribute list. */
  public CharFormat getCharFormat() {
    return new CharFormat(attributes);
  }

  public FontAttributes getFontAttributes() {
    return new FontAttributes(attributes);
  }

  public DomNodeList getAttributeMap() {
    return attributes;
  }

  /**
   * Tests the raw list rather than going through getAttribute, so it answers only whether a STYLE
   * entry is stored in this list.
   */
  public boolean hasStyle() {
    return attributes.containsKey(Integer.valueOf(STYLE));
  }

  /** Whether any character property (key range 0x10010000) is set in this list. */
  public boolean hasCharFormat() {
    // Scans the keys and stops at the first one in [0x10010000, 0x10020000). For example, a stored
    // key 268500993 makes this true, while paragraph keys such as ALIGNMENT fall outside the range
    // and are ignored. Every key must be an Integer, or the cast fails.
    for (java.util.Enumeration<Integer> e = attributes.keys(); e.hasMoreElements();) {
      int k = e.nextElement().intValue();
      if (k >= 268500992 && k < 268566528)
        return true;
    }
    return false;
  }

  /** The edit operations recorded on the paragraph (kept under the border key, -4). */
  public OperationList getOperationList() {
    // The stored object is cast, so any object other than an OperationList under this key throws
    // ClassCastException.
    return (OperationList) attributes.get(Integer.valueOf(KEY_BORDER));
  }

  public void setOperationList(OperationList operations) {
    // A null argument removes the key instead of storing null, so a later getOperationList finds
    // no entry.
    if (operations == null)
      attributes.remove(Integer.valueOf(KEY_BORDER));
    else
      attributes.put(Integer.valueOf(KEY_BORDER), operations);
  }

  /** Takes every value of the other set. */
  public void setStyleFrom(AttributeSet other) {
    copyFrom(other);
  }

  /** Hanging indent: the first line starts left of the others. */
  public void setHangingIndent(float value) {
    // The value is negated into the first-line key: setHangingIndent(12) stores -12, and
    // getFirstLineIndent then reads -12. No separate hanging key exists.
    setFirstLineIndent(-value);
  }

  @Override
  public PropertySet duplicate() {
    // The duplicate is built over attributes.copy(), so it does not share this set's list object.
    return new ParagraphAttribute(attributes.copy());
  }

  @Override
  public Object getDefaultValue(Object key) {
    // No key has a base-set default. Each getter picks its own fallback instead, such as 1 for the
    // indent and spacing types, 0 for the unit keys and 1.0 for line spacing.
    return null;
  }

  @Override
  public boolean hasAttribute(Object key) {
    // Accepts the paragraph range from 0x10030000 up to but not including 0x10040000, which covers
    // every key declared below, including the keys 256 above their base, plus the two special
    // keys. A character key such as 268500992 is refused here, even though hasCharFormat looks for
    // such keys in the same list. The key must be an Integer, or the cast throws.
    int k = ((Integer) key).intValue();
    return (k >= 268632064 && k < 268697600) || k == KEY_BORDER || k == KEY_INHERITED_PROPS;
  }

  @Override
  public boolean validateValue(Object key, Object value) {
    // Any non-null value is reported valid; null is the only value this rejects.
    return value != null;
  }

  @Override
  public String getTagName() {
    return "段落属性";
  }

  /** Key of the style. */
  public static final int STYLE = 268632067;
  public NamedNode getStyle() {
    // Returns null when STYLE is unset, otherwise the stored object cast to NamedNode.
    Object o = getAttribute(Integer.valueOf(STYLE));
    return o == null ? null : (NamedNode) o;
  }
  public void setStyle(NamedNode value) {
    putValue(Integer.valueOf(STYLE), value);
  }
  /** Key of the style id. */
  public static final int STYLE_ID = 268632068;
  public void setStyleId(String value) {
    putValue(Integer.valueOf(STYLE_ID), value);
  }
  /** Key of the alignment. */
  public static final int ALIGNMENT = 268632069;
  public byte getAlignment() {
    Object o = getAttribute(Integer.valueOf(ALIGNMENT));
    // Any stored Number is narrowed to byte; an unset alignment reads 0.
    return o == null ? 0 : ((Number) o).byteValue();
  }
  public void setAlignment(byte value) {
    putValue(Integer.valueOf(ALIGNMENT), Byte.valueOf((byte) value));
  }
  public void setAlignment(int value) {
    // The int overload narrows before boxing, so values outside -128..127 wrap: setAlignment(300)
    // stores (byte) 44.
    putValue(Integer.valueOf(ALIGNMENT), Byte.valueOf((byte) value));
  }
  /** Key of the left indent. */
  public static final int LEFT_INDENT = 268632070;
  public float getIndentValue() {
    Object o = getAttribute(Integer.valueOf(LEFT_INDENT));
    // The value is read through Number, so an Integer or Double put straight into the list still
    // reads back as a float; an unset indent reads 0.
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public float getLeftIndent() {
  	return getIndentValue();
  }
  public void setLeftIndent(float value) {
    putValue(Integer.valueOf(LEFT_INDENT), Float.valueOf((float) value));
  }
  public void setIndent(float value) {
    putValue(Integer.valueOf(LEFT_INDENT), Float.valueOf((float) value));
  }
  public void setIndentLeft(float value) {
    putValue(Integer.valueOf(LEFT_INDENT), Float.valueOf((float) value));
  }
  /** Key of the left indent type. */
  public static final int LEFT_INDENT_TYPE = 268632326;
  public int getIndentType() {
    Object o = getAttribute(Integer.valueOf(LEFT_INDENT_TYPE));
    // An unset indent type reads 1, unlike the chars unit keys, which read 0.
    return o == null ? 1 : ((Number) o).intValue();
  }
  public int getLeftIndentType() {
  	return getIndentType();
  }
  public void setIndentType(int value) {
    // setIndentType, setLeftIndentType, setLeftIndentUnit and setIndentUnit all store into
    // LEFT_INDENT_TYPE, so whichever runs last decides the value.
    putValue(Integer.valueOf(LEFT_INDENT_TYPE), Integer.valueOf((int) value));
  }
  public void setLeftIndentType(int value) {
    putValue(Integer.valueOf(LEFT_INDENT_TYPE), Integer.valueOf((int) value));
  }
  public void setLeftIndentUnit(int value) {
    putValue(Integer.valueOf(LEFT_INDENT_TYPE), Integer.valueOf((int) value));
  }
  public void setIndentUnit(int value) {
    putValue(Integer.valueOf(LEFT_INDENT_TYPE), Integer.valueOf((int) value));
  }
  /** Key of the left chars. */
  public static final int LEFT_CHARS = 268632071;
  /**
   * LEFT_CHARS is one key above LEFT_INDENT, and LEFT_CHARS_UNIT is 256 above LEFT_CHARS.
   */
  public float getLeftChars() {
    Object o = getAttribute(Integer.valueOf(LEFT_CHARS));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setLeftChars(float value) {
    putValue(Integer.valueOf(LEFT_CHARS), Float.valueOf((float) value));
  }
  /** Key of the left chars unit. */
  public static final int LEFT_CHARS_UNIT = 268632327;
  public int getLeftCharsUnit() {
    Object o = getAttribute(Integer.valueOf(LEFT_CHARS_UNIT));
    // An unset chars unit reads 0.
    return o == null ? 0 : ((Number) o).intValue();
  }
  public void setLeftCharsUnit(int value) {
    putValue(Integer.valueOf(LEFT_CHARS_UNIT), Integer.valueOf((int) value));
  }
  /** Key of the right indent. */
  public static final int RIGHT_INDENT = 268632072;
  public float getRightIndentValue() {
    Object o = getAttribute(Integer.valueOf(RIGHT_INDENT));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public float getRightIndent() {
  	return getRightIndentValue();
  }
  public void setRightIndent(float value) {
    putValue(Integer.valueOf(RIGHT_INDENT), Float.valueOf((float) value));
  }
  public void setIndentRight(float value) {
    putValue(Integer.valueOf(RIGHT_INDENT), Float.valueOf((float) value));
  }
  /** Key of the right indent type. */
  public static final int RIGHT_INDENT_TYPE = 268632328;
  public int getRightIndentType() {
    Object o = getAttribute(Integer.valueOf(RIGHT_INDENT_TYPE));
    // An unset right indent type reads 1, the same as the left indent type.
    return o == null ? 1 : ((Number) o).intValue();
  }
  public void setRightIndentType(int value) {
    putValue(Integer.valueOf(RIGHT_INDENT_TYPE), Integer.valueOf((int) value));
  }
  public void setRightIndentUnit(int value) {
    putValue(Integer.valueOf(RIGHT_INDENT_TYPE), Integer.valueOf((int) value));
  }
  /** Key of the right chars. */
  public static final int RIGHT_CHARS = 268632073;
  public float getRightChars() {
    Object o = getAttribute(Integer.valueOf(RIGHT_CHARS));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setRightChars(float value) {
    putValue(Integer.valueOf(RIGHT_CHARS), Float.valueOf((float) value));
  }
  /** Key of the right chars unit. */
  public static final int RIGHT_CHARS_UNIT = 268632329;
  public int getRightCharsUnit() {
    Object o = getAttribute(Integer.valueOf(RIGHT_CHARS_UNIT));
    return o == null ? 0 : ((Number) o).intValue();
  }
  public void setRightCharsUnit(int value) {
    putValue(Integer.valueOf(RIGHT_CHARS_UNIT), Integer.valueOf((int) value));
  }
  /** Key of the first line. */
  public static final int FIRST_LINE = 268632074;
  public float getFirstLineValue() {
    Object o = getAttribute(Integer.valueOf(FIRST_LINE));
    // A negative value here is what setHangingIndent leaves; getFirstLineValue and
    // getFirstLineIndent read the same key.
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public float getFirstLineIndent() {
  	return getFirstLineValue();
  }
  public void setFirstLineValue(float value) {
    putValue(Integer.valueOf(FIRST_LINE), Float.valueOf((float) value));
  }
  public void setFirstLineIndent(float value) {
    putValue(Integer.valueOf(FIRST_LINE), Float.valueOf((float) value));
  }
  /** Key of the first line type. */
  public static final int FIRST_LINE_TYPE = 268632330;
  public int getFirstLineType() {
    Object o = getAttribute(Integer.valueOf(FIRST_LINE_TYPE));
    // An unset first-line type reads 1.
    return o == null ? 1 : ((Number) o).intValue();
  }
  public void setFirstLineType(int value) {
    putValue(Integer.valueOf(FIRST_LINE_TYPE), Integer.valueOf((int) value));
  }
  public void setFirstLineIndentType(int value) {
    putValue(Integer.valueOf(FIRST_LINE_TYPE), Integer.valueOf((int) value));
  }
  public void setHangingUnit(int value) {
    // setHangingUnit writes FIRST_LINE_TYPE, the same key as setFirstLineType, and does not touch
    // the first-line measure.
    putValue(Integer.valueOf(FIRST_LINE_TYPE), Integer.valueOf((int) value));
  }
  public void setSpecialIndent(int value) {
    // setSpecialIndent also stores its int in FIRST_LINE_TYPE, not in FIRST_LINE.
    putValue(Integer.valueOf(FIRST_LINE_TYPE), Integer.valueOf((int) value));
  }
  /** Key of the first line chars. */
  public static final int FIRST_LINE_CHARS = 268632075;
  public float getFirstLineChars() {
    Object o = getAttribute(Integer.valueOf(FIRST_LINE_CHARS));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setFirstLineChars(float value) {
    putValue(Integer.valueOf(FIRST_LINE_CHARS), Float.valueOf((float) value));
  }
  /** Key of the first line unit. */
  public static final int FIRST_LINE_UNIT = 268632331;
  public int getFirstLineUnit() {
    Object o = getAttribute(Integer.valueOf(FIRST_LINE_UNIT));
    // An unset first-line unit reads 0, for the chars value one key above FIRST_LINE.
    return o == null ? 0 : ((Number) o).intValue();
  }
  public void setFirstLineUnit(int value) {
    putValue(Integer.valueOf(FIRST_LINE_UNIT), Integer.valueOf((int) value));
  }
  /** Key of the line spacing. */
  public static final int LINE_SPACING = 268632076;
  public float getLineSpacing() {
    Object o = getAttribute(Integer.valueOf(LINE_SPACING));
    // Unset line spacing reads 1.0; every other float getter in this set falls back to 0.
    return o == null ? 1.0F : ((Number) o).floatValue();
  }
  public void setLineSpacing(float value) {
    putValue(Integer.valueOf(LINE_SPACING), Float.valueOf((float) value));
  }
  /** Key of the line rule. */
  public static final int LINE_RULE = 268632077;
  public int getLineRule() {
    Object o = getAttribute(Integer.valueOf(LINE_RULE));
    return o == null ? 0 : ((Number) o).intValue();
  }
  public void setLineRule(int value) {
    putValue(Integer.valueOf(LINE_RULE), Integer.valueOf((int) value));
  }
  /**
   * setLineRule and setLineSpacingType share LINE_RULE, and an unset rule reads 0.
   */
  public void setLineSpacingType(int value) {
    putValue(Integer.valueOf(LINE_RULE), Integer.valueOf((int) value));
  }
  /** Key of the auto line spacing. */
  public static final int AUTO_LINE_SPACING = 268632333;
  public void setAutoLineSpacing(boolean value) {
    // AUTO_LINE_SPACING is LINE_RULE plus 256 and holds a Boolean; no getter in this set reads it.
    putValue(Integer.valueOf(AUTO_LINE_SPACING), Boolean.valueOf(value));
  }
  /** Key of the space before. */
  public static final int SPACE_BEFORE = 268632078;
  public float getTopSpacingValue() {
    Object o = getAttribute(Integer.valueOf(SPACE_BEFORE));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public float getSpaceBefore() {
  	return getTopSpacingValue();
  }
  public void setSpaceBefore(float value) {
    putValue(Integer.valueOf(SPACE_BEFORE), Float.valueOf((float) value));
  }
  public void setSpacingBefore(float value) {
    putValue(Integer.valueOf(SPACE_BEFORE), Float.valueOf((float) value));
  }
  public void setBeforeSpacing(float value) {
    putValue(Integer.valueOf(SPACE_BEFORE), Float.valueOf((float) value));
  }
  /** Key of the space before type. */
  public static final int SPACE_BEFORE_TYPE = 268632334;
  public int getTopSpacingType() {
    Object o = getAttribute(Integer.valueOf(SPACE_BEFORE_TYPE));
    // An unset before-spacing type reads 1, while BEFORE_LINES_UNIT reads 0.
    return o == null ? 1 : ((Number) o).intValue();
  }
  public void setSpaceBeforeUnit(int value) {
    putValue(Integer.valueOf(SPACE_BEFORE_TYPE), Integer.valueOf((int) value));
  }
  public void setBeforeSpacingType(int value) {
    // setSpaceBeforeUnit and setBeforeSpacingType both store into SPACE_BEFORE_TYPE.
    putValue(Integer.valueOf(SPACE_BEFORE_TYPE), Integer.valueOf((int) value));
  }
  /** Key of the before lines. */
  public static final int BEFORE_LINES = 268632079;
  public float getBeforeLines() {
    Object o = getAttribute(Integer.valueOf(BEFORE_LINES));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setBeforeLines(float value) {
    putValue(Integer.valueOf(BEFORE_LINES), Float.valueOf((float) value));
  }
  /** Key of the before lines unit. */
  public static final int BEFORE_LINES_UNIT = 268632335;
  public int getBeforeLinesUnit() {
    Object o = getAttribute(Integer.valueOf(BEFORE_LINES_UNIT));
    return o == null ? 0 : ((Number) o).intValue();
  }
  public void setBeforeLinesUnit(int value) {
    putValue(Integer.valueOf(BEFORE_LINES_UNIT), Integer.valueOf((int) value));
  }
  /** Key of the space after. */
  public static final int SPACE_AFTER = 268632080;
  public float getBottomSpacingValue() {
    Object o = getAttribute(Integer.valueOf(SPACE_AFTER));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public float getSpaceAfter() {
  	return getBottomSpacingValue();
  }
  public void setSpaceAfter(float value) {
    putValue(Integer.valueOf(SPACE_AFTER), Float.valueOf((float) value));
  }
  public void setSpacingAfter(float value) {
    putValue(Integer.valueOf(SPACE_AFTER), Float.valueOf((float) value));
  }
  public void setAfterSpacing(float value) {
    putValue(Integer.valueOf(SPACE_AFTER), Float.valueOf((float) value));
  }
  /** Key of the space after type. */
  public static final int SPACE_AFTER_TYPE = 268632336;
  public int getBottomSpacingType() {
    Object o = getAttribute(Integer.valueOf(SPACE_AFTER_TYPE));
    // An unset after-spacing type reads 1, matching the before side.
    return o == null ? 1 : ((Number) o).intValue();
  }
  public void setSpaceAfterUnit(int value) {
    putValue(Integer.valueOf(SPACE_AFTER_TYPE), Integer.valueOf((int) value));
  }
  public void setAfterSpacingType(int value) {
    putValue(Integer.valueOf(SPACE_AFTER_TYPE), Integer.valueOf((int) value));
  }
  public void setAfterUnit(int value) {
    // setAfterUnit stores into SPACE_AFTER_TYPE, the same key as setSpaceAfterUnit and
    // setAfterSpacingType, not into AFTER_LINES_UNIT.
    putValue(Integer.valueOf(SPACE_AFTER_TYPE), Integer.valueOf((int) value));
  }
  /** Key of the after lines. */
  public static final int AFTER_LINES = 268632081;
  public float getAfterLines() {
    Object o = getAttribute(Integer.valueOf(AFTER_LINES));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setAfterLines(float value) {
    putValue(Integer.valueOf(AFTER_LINES), Float.valueOf((float) value));
  }
  /** Key of the after lines unit. */
  public static final int AFTER_LINES_UNIT = 268632337;
  public int getAfterLinesUnit() {
    Object o = getAttribute(Integer.valueOf(AFTER_LINES_UNIT));
    return o == null ? 0 : ((Number) o).intValue();
  }
  public void setAfterLinesUnit(int value) {
    putValue(Integer.valueOf(AFTER_LINES_UNIT), Integer.valueOf((int) value));
  }
  /** Key of the outline level. */
  public static final int OUTLINE_LEVEL = 268632082;
  public byte getOutlineLevel() {
    Object o = getAttribute(Integer.valueOf(OUTLINE_LEVEL));
    // An unset outline level reads 0. Paragraph.collectHeadings counts a paragraph as a heading
    // only when this is above 0, so an unset level keeps it out of the outline.
    return o == null ? 0 : ((Number) o).byteValue();
  }
  public void setOutlineLevel(byte value) {
    putValue(Integer.valueOf(OUTLINE_LEVEL), Byte.valueOf((byte) value));
  }
  public void setOutlineLevel(int value) {
    // The int overload narrows like setAlignment: setOutlineLevel(257) stores 1.
    // Paragraph.setOutlineLevel and setDepth both call this overload.
    putValue(Integer.valueOf(OUTLINE_LEVEL), Byte.valueOf((byte) value));
  }
  /** Key of the list definition. */
  public static final int LIST_DEFINITION = 268632083;
  public ListDefinition getListDefinition() {
    Object o = getAttribute(Integer.valueOf(LIST_DEFINITION));
    // Returns null when no list definition is stored, otherwise the stored object cast to
    // ListDefinition.
    return o == null ? null : (ListDefinition) o;
  }
  public ListDefinition getNumbering() {
  	return getListDefinition();
  }
  public void setListDefinition(ListDefinition value) {
    putValue(Integer.valueOf(LIST_DEFINITION), value);
  }
  public void setStyle(ListDefinition value) {
    // This overload writes LIST_DEFINITION, not STYLE. Java picks the overload by the argument's
    // compile-time type, so passing a ListDefinition leaves STYLE unchanged.
    putValue(Integer.valueOf(LIST_DEFINITION), value);
  }
  /** Key of the list level. */
  public static final int LIST_LEVEL = 268632084;
  public byte getListLevel() {
    Object o = getAttribute(Integer.valueOf(LIST_LEVEL));
    // An unset list level reads 0. Paragraph.setIndentLevel and setStyleIndex both cast their int
    // to byte and store it here.
    return o == null ? 0 : ((Number) o).byteValue();
  }
  public void setListLevel(byte value) {
    putValue(Integer.valueOf(LIST_LEVEL), Byte.valueOf((byte) value));
  }
  public void setLevel(byte value) {
    // setListLevel and setLevel store into the same LIST_LEVEL key.
    putValue(Integer.valueOf(LIST_LEVEL), Byte.valueOf((byte) value));
  }
  /** Key of the list type. */
  public static final int LIST_TYPE = 268632085;
  public void setListType(int value) {
    putValue(Integer.valueOf(LIST_TYPE), Integer.valueOf((int) value));
  }
  /** Key of the keep lines. */
  public static final int KEEP_LINES = 268632086;
  public void setKeepLines(boolean value) {
    putValue(Integer.valueOf(KEEP_LINES), Boolean.valueOf(value));
  }
  public void setKeepTogether(boolean value) {
    putValue(Integer.valueOf(KEEP_LINES), Boolean.valueOf(value));
  }
  /** Key of the keep next. */
  public static final int KEEP_NEXT = 268632087;
  public void setKeepNext(boolean value) {
    putValue(Integer.valueOf(KEEP_NEXT), Boolean.valueOf(value));
  }
  public void setKeepWithNext(boolean value) {
    putValue(Integer.valueOf(KEEP_NEXT), Boolean.valueOf(value));
  }
  /** Key of the page break before. */
  public static final int PAGE_BREAK_BEFORE = 268632088;
  public void setPageBreakBefore(boolean value) {
    // PAGE_BREAK_BEFORE holds a Boolean, while PAGE_BREAK, 256 above it, holds an int.
    putValue(Integer.valueOf(PAGE_BREAK_BEFORE), Boolean.valueOf(value));
  }
  /** Key of the page break. */
  public static final int PAGE_BREAK = 268632344;
  public void setPageBreak(int value) {
    putValue(Integer.valueOf(PAGE_BREAK), Integer.valueOf((int) value));
  }
  /** Key of the widow control. */
  public static final int WIDOW_CONTROL = 268632089;
  public void setWidowControl(boolean value) {
    putValue(Integer.valueOf(WIDOW_CONTROL), Boolean.valueOf(value));
  }
  public void setWidowControl(int value) {
    // Any non-zero int becomes true: setWidowControl(2) stores Boolean.TRUE and 0 stores
    // Boolean.FALSE, so both overloads leave a Boolean under this key.
    putValue(Integer.valueOf(WIDOW_CONTROL), Boolean.valueOf(value != 0));
  }
  /** Key of the snap to grid. */
  public static final int SNAP_TO_GRID = 268632090;
  public void setSnapToGrid(boolean value) {
    putValue(Integer.valueOf(SNAP_TO_GRID), Boolean.valueOf(value));
  }
  /** Key of the border. */
  public static final int BORDER = 268632091;
  public Border getParagraphBorder() {
    Object o = getAttribute(Integer.valueOf(BORDER));
    // BORDER is a paragraph-range key separate from KEY_BORDER, which holds the operation list;
    // getParagraphBorder reads only BORDER.
    return o == null ? null : (Border) o;
  }
  public void setBorder(Border value) {
    putValue(Integer.valueOf(BORDER), value);
  }
  /** Key of the fill. */
  public static final int FILL = 268632092;
  public Fill getFill() {
    Object o = getAttribute(Integer.valueOf(FILL));
    return o == null ? null : (Fill) o;
  }
  /**
   * setShading stores under FILL, which getFill reads back; it is null when unset.
   */
  public void setShading(Fill value) {
    putValue(Integer.valueOf(FILL), value);
  }
  /** Key of the tab stops. */
  public static final int TAB_STOPS = 268632093;
  public TabStop[] getTabStops() {
    Object o = getAttribute(Integer.valueOf(TAB_STOPS));
    // The tab stops are stored as one array; a missing key reads as null, not as an empty array.
    return o == null ? null : (TabStop[]) o;
  }
  public void setTabs(TabStop[] value) {
    putValue(Integer.valueOf(TAB_STOPS), value);
  }
  public void setTabStops(TabStop[] value) {
    putValue(Integer.valueOf(TAB_STOPS), value);
  }
  /** Key of the auto space. */
  public static final int AUTO_SPACE = 268632094;
  public void setAutoSpace(boolean value) {
    putValue(Integer.valueOf(AUTO_SPACE), Boolean.valueOf(value));
  }
  /** Key of the auto space de. */
  public static final int AUTO_SPACE_DE = 268632095;
  public void setAutoSpaceDE(boolean value) {
    putValue(Integer.valueOf(AUTO_SPACE_DE), Boolean.valueOf(value));
  }
  /** Key of the auto space dn. */
  public static final int AUTO_SPACE_DN = 268632096;
  public void setAutoSpaceDN(boolean value) {
    putValue(Integer.valueOf(AUTO_SPACE_DN), Boolean.valueOf(value));
  }
  /** Key of the direction. */
  public static final int DIRECTION = 268632097;
  public void setDirection(int value) {
    putValue(Integer.valueOf(DIRECTION), Integer.valueOf((int) value));
  }
  public void setTextDirection(int value) {
    putValue(Integer.valueOf(DIRECTION), Integer.valueOf((int) value));
  }
  /** Key of the line break. */
  public static final int LINE_BREAK = 268632098;
  public void setLineBreak(int value) {
    putValue(Integer.valueOf(LINE_BREAK), Integer.valueOf((int) value));
  }
  /** Key of the vertical alignment. */
  public static final int VERTICAL_ALIGNMENT = 268632099;
  public void setVerticalAlignment(byte value) {
    // The byte is boxed as given, so this key holds a Byte like ALIGNMENT.
    putValue(Integer.valueOf(VERTICAL_ALIGNMENT), Byte.valueOf((byte) value));
  }
  /** Key of the hyphenate. */
  public static final int HYPHENATE = 268632100;
  public void setHyphenate(boolean value) {
    putValue(Integer.valueOf(HYPHENATE), Boolean.valueOf(value));
  }
  /** Key of the suppress auto hyphens. */
  public static final int SUPPRESS_AUTO_HYPHENS = 268632101;
  public void setSuppressAutoHyphens(boolean value) {
    putValue(Integer.valueOf(SUPPRESS_AUTO_HYPHENS), Boolean.valueOf(value));
  }
  /** Key of the suppress line numbers. */
  public static final int SUPPRESS_LINE_NUMBERS = 268632102;
  public void setSuppressLineNumbers(boolean value) {
    putValue(Integer.valueOf(SUPPRESS_LINE_NUMBERS), Boolean.valueOf(value));
  }
  /** Key of the top line punct. */
  public static final int TOP_LINE_PUNCT = 268632103;
  public void setTopLinePunct(boolean value) {
    putValue(Integer.valueOf(TOP_LINE_PUNCT), Boolean.valueOf(value));
  }
  /** Key of the kinsoku. */
  public static final int KINSOKU = 268632104;
  public void setKinsoku(boolean value) {
    putValue(Integer.valueOf(KINSOKU), Boolean.valueOf(value));
  }
  /** Key of the width. */
  public static final int WIDTH = 268632105;
  public float getWidth() {
    Object o = getAttribute(Integer.valueOf(WIDTH));
    // An unset width reads 0.
    return o == null ? 0.0F : ((Number) o).floatValue();
  }

  /** Takes the values of the other set that are not set here. */
  public void mergeAttributes(ralleza.office.dom.uof.AttributeSet other) {
    // Unwraps the other set to its attribute list and hands it to the list overload of the base
    // set, so other need not be a ParagraphAttribute. Paragraph.applyParagraphStyle calls the list
    // overload directly.
    mergeAttributes(other.getAttributes());
  }

  /** Ties the field to the paragraph's text. */
  public void addField(FieldBase field) {
    // A fresh CharFormat over the same attributes records the field, so the field lands in the
    // list that also holds the paragraph keys.
    getCharFormat().addField(field);
  }
}
