/*
 * Holds the settings of one list level as entries of the inherited attribute map, each under its
 * own int key constant, and turns an entry index into its label text. Each getter reads its key
 * and returns a fixed default when nothing is stored there: 1 for the level number, the start
 * number and the three indent modes, and 0, 0.0, null or false for the rest. So an empty map reads
 * as a complete level. Many keys have two or three setters or getters under different names, and
 * these read and write one shared entry, so the last write wins whatever name it used. formatLabel
 * and its three helpers are static and touch no state.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.StyledElement;
import ralleza.office.dom.attr.DefaultAttributeMap;
import ralleza.office.dom.uof.AnchorContent;
import ralleza.office.dom.uof.EmbedImage;

/**
 * The properties of one level of a list (numbering) definition: number format and text, start
 * number, bullet symbol or picture, indents and tab position. Values are kept in the element's
 * attribute list under keys of the range 0x10040000; a value that is not set reads as its default.
 */
public class CharProperties extends StyledElement {

  /** Key of the font of the bullet symbol. */
  public static final int SYMBOL_FONT = 268697607;

  public CharProperties(String id, NamedNode parent) {
    super(id, parent);
  }

  /** The font of the bullet symbol, made on first use. */
  public CharFormat getSymbolFont() {
    Object o = attributes.get(Integer.valueOf(SYMBOL_FONT));
    if (o == null) {
      // The empty map is stored under the key before it is wrapped, so later calls find this same
      // map instead of making a new one each time.
      o = new DefaultAttributeMap();
      attributes.put(Integer.valueOf(SYMBOL_FONT), o);
    }
    // The stored value is cast to DomNodeList, so anything else put under SYMBOL_FONT through the
    // inherited map makes this throw ClassCastException.
    return new CharFormat((DomNodeList) o);
  }

  /**
   * The label of a list entry: the "%n" of the template (n = level) replaced by the entry's index
   * written in the number type (0 decimal, 1/2 upper/lower letter, 3/4 upper/lower roman, 5
   * Chinese numerals).
   */
  public static String formatLabel(String template, int numberType, int level, int index) {
    // A null template gives an empty label before the number type is looked at.
    if (template == null)
      return "";
    String number;
    // Number types outside 1 to 5, including 0, fall to the decimal default.
    switch (numberType) {
      case 1:
        number = letters(index).toUpperCase();
        break;
      case 2:
        number = letters(index);
        break;
      case 3:
        number = roman(index);
        break;
      case 4:
        number = roman(index).toLowerCase();
        break;
      case 5:
        number = chinese(index);
        break;
      default:
        number = String.valueOf(index);
    }
    // String.replace swaps every occurrence of the marker and leaves markers of other levels as
    // they are. For example, template "%1.%2" at level 2, index 3 and type 0 gives "%1.3", and
    // type 3 at index 4 gives "%1.IV".
    return template.replace("%" + level, number);
  }

  /**
   * Writes n in bijective base 26, building from the right: each round takes (n - 1) % 26 as the
   * next letter and carries (n - 1) / 26. So 1 is "a", 26 is "z", 27 is "aa" and 28 is "ab". An n
   * of 0 or less skips the loop and gives an empty string.
   */
  private static String letters(int n) {
    StringBuilder b = new StringBuilder();
    for (; n > 0; n = (n - 1) / 26)
      b.insert(0, (char) ('a' + (n - 1) % 26));
    return b.toString();
  }

  /**
   * Greedy: for each value from the largest down, appends its symbol while it still fits. The
   * subtractive pairs are in the table, so 1994 gives M, CM, XC, IV = "MCMXCIV". An n of 0 or less
   * gives an empty string, and there is no upper bound: 4000 gives "MMMM".
   */
  private static String roman(int n) {
    int[] v = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    String[] s = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < v.length; i++)
      for (; n >= v[i]; n -= v[i])
        b.append(s[i]);
    return b.toString();
  }

  /**
   * Uses the digit string for 0 to 9. It writes 10 to 19 as 十 plus the ones digit (10 is 十, 15 is
   * 十五), and 20 to 99 as tens digit, 十, ones digit (20 is 二十, 23 is 二十三). From 100 on it falls
   * back to decimal digits.
   */
  private static String chinese(int n) {
    String digits = "〇一二三四五六七八九";
    if (n < 10)
      return String.valueOf(digits.charAt(n));
    if (n < 20)
      return "十" + (n % 10 == 0 ? "" : String.valueOf(digits.charAt(n % 10)));
    if (n < 100)
      return digits.charAt(n / 10) + "十" + (n % 10 == 0 ? "" : String.valueOf(digits.charAt(n % 10)));
    return String.valueOf(n);
  }

  /** Key of the level number. */
  public static final int LEVEL_NUMBER = 268697601;
  /**
   * A missing entry reads as level 1, not 0. Any stored Number is accepted and truncated to int.
   */
  public int getLevelNumber() {
    Object o = attributes.get(Integer.valueOf(LEVEL_NUMBER));
    return o == null ? 1 : ((Number) o).intValue();
  }
  /**
   * Unboxing the argument means a null value throws NullPointerException.
   */
  public void setLevelNumber(Integer value) {
    attributes.put(Integer.valueOf(LEVEL_NUMBER), Integer.valueOf(value.intValue()));
  }
  /**
   * Writes the same key as setLevelNumber, so both names share one value.
   */
  public void setLevelIndex(int value) {
    attributes.put(Integer.valueOf(LEVEL_NUMBER), Integer.valueOf((int) value));
  }
  /** Key of the level value. */
  public static final int LEVEL_VALUE = 268697602;
  public int getLevelValue() {
    Object o = attributes.get(Integer.valueOf(LEVEL_VALUE));
    return o == null ? 0 : ((Number) o).intValue();
  }
  public void setLevelValue(int value) {
    attributes.put(Integer.valueOf(LEVEL_VALUE), Integer.valueOf((int) value));
  }
  /** Key of the number alignment. */
  public static final int NUMBER_ALIGNMENT = 268697603;
  /**
   * Reads back with byteValue, so a wider Number stored under this key elsewhere is narrowed to a
   * byte.
   */
  public byte getNumberAlignment() {
    Object o = attributes.get(Integer.valueOf(NUMBER_ALIGNMENT));
    return o == null ? 0 : ((Number) o).byteValue();
  }
  public void setNumberAlignment(byte value) {
    attributes.put(Integer.valueOf(NUMBER_ALIGNMENT), Byte.valueOf((byte) value));
  }
  /**
   * Same key as setNumberAlignment.
   */
  public void setAlignment(byte value) {
    attributes.put(Integer.valueOf(NUMBER_ALIGNMENT), Byte.valueOf((byte) value));
  }
  /** Key of the trailing char. */
  public static final int TRAILING_CHAR = 268697604;
  public String getTrailingChar() {
    Object o = attributes.get(Integer.valueOf(TRAILING_CHAR));
    // Null both when unset and when null was stored; a non-String value throws ClassCastException.
    return o == null ? null : (String) o;
  }
  public void setTrailingChar(String value) {
    attributes.put(Integer.valueOf(TRAILING_CHAR), value);
  }
  /** Key of the item symbol. */
  public static final int ITEM_SYMBOL = 268697605;
  public String getItemSymbol() {
    Object o = attributes.get(Integer.valueOf(ITEM_SYMBOL));
    return o == null ? null : (String) o;
  }
  public String getBulletSymbol() {
  	return getItemSymbol();
  }
  public void setItemSymbol(String value) {
    attributes.put(Integer.valueOf(ITEM_SYMBOL), value);
  }
  /**
   * This setter, setItemSymbol and setBulletText all write the ITEM_SYMBOL entry.
   */
  public void setBulletSymbol(String value) {
    attributes.put(Integer.valueOf(ITEM_SYMBOL), value);
  }
  public void setBulletText(String value) {
    attributes.put(Integer.valueOf(ITEM_SYMBOL), value);
  }
  /** Key of the image bullet. */
  public static final int IMAGE_BULLET = 268697606;
  /**
   * Returns whichever object was stored last, an EmbedImage from setImageBullet or an
   * AnchorContent from setImage, so a caller has to check its type.
   */
  public Object getImageBullet() {
    Object o = attributes.get(Integer.valueOf(IMAGE_BULLET));
    return o == null ? null : (Object) o;
  }
  public Object getImage() {
  	return getImageBullet();
  }
  public void setImageBullet(EmbedImage value) {
    attributes.put(Integer.valueOf(IMAGE_BULLET), value);
  }
  public void setImage(AnchorContent value) {
    attributes.put(Integer.valueOf(IMAGE_BULLET), value);
  }
  /** Key of the image bullet ref. */
  public static final int IMAGE_BULLET_REF = 268697862;
  /**
   * This key has only setters here; nothing in this class reads it back.
   */
  public void setImageBulletRef(String value) {
    attributes.put(Integer.valueOf(IMAGE_BULLET_REF), value);
  }
  public void setImageRef(String value) {
    attributes.put(Integer.valueOf(IMAGE_BULLET_REF), value);
  }
  /** Key of the link style. */
  public static final int LINK_STYLE = 268697608;
  /**
   * A non-NamedNode value under this key throws ClassCastException.
   */
  public NamedNode getLinkStyle() {
    Object o = attributes.get(Integer.valueOf(LINK_STYLE));
    return o == null ? null : (NamedNode) o;
  }
  public NamedNode getLinkedStyle() {
  	return getLinkStyle();
  }
  public void setLinkStyle(NamedNode value) {
    attributes.put(Integer.valueOf(LINK_STYLE), value);
  }
  public void setLinkedStyle(NamedNode value) {
    attributes.put(Integer.valueOf(LINK_STYLE), value);
  }
  /** Key of the number format. */
  public static final int NUMBER_FORMAT = 268697609;
  /**
   * Reads 0 when unset, which formatLabel handles as decimal numbering.
   */
  public int getNumberFormat() {
    Object o = attributes.get(Integer.valueOf(NUMBER_FORMAT));
    return o == null ? 0 : ((Number) o).intValue();
  }
  public int getNumberType() {
  	return getNumberFormat();
  }
  public void setNumberFormat(int value) {
    attributes.put(Integer.valueOf(NUMBER_FORMAT), Integer.valueOf((int) value));
  }
  public void setNumberingType(int value) {
    attributes.put(Integer.valueOf(NUMBER_FORMAT), Integer.valueOf((int) value));
  }
  /** Key of the number format text. */
  public static final int NUMBER_FORMAT_TEXT = 268697610;
  /**
   * Null when unset; formatLabel turns a null template into an empty label.
   */
  public String getNumberFormatText() {
    Object o = attributes.get(Integer.valueOf(NUMBER_FORMAT_TEXT));
    return o == null ? null : (String) o;
  }
  public String getFormatTemplate() {
  	return getNumberFormatText();
  }
  public void setNumberFormatText(String value) {
    attributes.put(Integer.valueOf(NUMBER_FORMAT_TEXT), value);
  }
  public void setLevelText(String value) {
    attributes.put(Integer.valueOf(NUMBER_FORMAT_TEXT), value);
  }
  /** Key of the left indent. */
  public static final int LEFT_INDENT = 268697611;
  /**
   * Indents, tab position and image size all read 0.0 when unset.
   */
  public float getLeftIndent() {
    Object o = attributes.get(Integer.valueOf(LEFT_INDENT));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setLeftIndent(float value) {
    attributes.put(Integer.valueOf(LEFT_INDENT), Float.valueOf((float) value));
  }
  /**
   * The Float overload unboxes, so a null argument throws NullPointerException.
   */
  public void setLeftIndent(Float value) {
    attributes.put(Integer.valueOf(LEFT_INDENT), Float.valueOf(value.floatValue()));
  }
  /** Key of the left indent mode. */
  public static final int LEFT_INDENT_MODE = 268697867;
  /**
   * The mode defaults to 1 while the matching indent defaults to 0.0, so the two defaults differ.
   */
  public byte getLeftIndentMode() {
    Object o = attributes.get(Integer.valueOf(LEFT_INDENT_MODE));
    return o == null ? 1 : ((Number) o).byteValue();
  }
  public byte getLeftIndentType() {
  	return getLeftIndentMode();
  }
  public void setLeftIndentMode(byte value) {
    attributes.put(Integer.valueOf(LEFT_INDENT_MODE), Byte.valueOf((byte) value));
  }
  public void setLeftIndentType(byte value) {
    attributes.put(Integer.valueOf(LEFT_INDENT_MODE), Byte.valueOf((byte) value));
  }
  /** Key of the right indent. */
  public static final int RIGHT_INDENT = 268697612;
  public float getRightIndent() {
    Object o = attributes.get(Integer.valueOf(RIGHT_INDENT));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setRightIndent(float value) {
    attributes.put(Integer.valueOf(RIGHT_INDENT), Float.valueOf((float) value));
  }
  public void setRightIndent(Float value) {
    attributes.put(Integer.valueOf(RIGHT_INDENT), Float.valueOf(value.floatValue()));
  }
  /** Key of the right indent mode. */
  public static final int RIGHT_INDENT_MODE = 268697868;
  public byte getRightIndentMode() {
    Object o = attributes.get(Integer.valueOf(RIGHT_INDENT_MODE));
    return o == null ? 1 : ((Number) o).byteValue();
  }
  public byte getRightIndentType() {
  	return getRightIndentMode();
  }
  public void setRightIndentMode(byte value) {
    attributes.put(Integer.valueOf(RIGHT_INDENT_MODE), Byte.valueOf((byte) value));
  }
  public void setRightIndentType(byte value) {
    attributes.put(Integer.valueOf(RIGHT_INDENT_MODE), Byte.valueOf((byte) value));
  }
  /** Key of the first line indent. */
  public static final int FIRST_LINE_INDENT = 268697613;
  public float getFirstLineIndent() {
    Object o = attributes.get(Integer.valueOf(FIRST_LINE_INDENT));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setFirstLineIndent(float value) {
    attributes.put(Integer.valueOf(FIRST_LINE_INDENT), Float.valueOf((float) value));
  }
  public void setFirstLineIndent(Float value) {
    attributes.put(Integer.valueOf(FIRST_LINE_INDENT), Float.valueOf(value.floatValue()));
  }
  /** Key of the first line indent mode. */
  public static final int FIRST_LINE_INDENT_MODE = 268697869;
  public byte getFirstLineIndentMode() {
    Object o = attributes.get(Integer.valueOf(FIRST_LINE_INDENT_MODE));
    return o == null ? 1 : ((Number) o).byteValue();
  }
  public byte getFirstLineIndentType() {
  	return getFirstLineIndentMode();
  }
  public void setFirstLineIndentMode(byte value) {
    attributes.put(Integer.valueOf(FIRST_LINE_INDENT_MODE), Byte.valueOf((byte) value));
  }
  public void setFirstLineIndentType(byte value) {
    attributes.put(Integer.valueOf(FIRST_LINE_INDENT_MODE), Byte.valueOf((byte) value));
  }
  /** Key of the tab position. */
  public static final int TAB_POSITION = 268697614;
  /**
   * This key has a single float setter, with no boxed overload.
   */
  public float getTabPosition() {
    Object o = attributes.get(Integer.valueOf(TAB_POSITION));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setTabPosition(float value) {
    attributes.put(Integer.valueOf(TAB_POSITION), Float.valueOf((float) value));
  }
  /** Key of the regular format. */
  public static final int REGULAR_FORMAT = 268697615;
  /**
   * Reads false when unset; a non-Boolean value throws ClassCastException.
   */
  public boolean isRegularFormat() {
    Object o = attributes.get(Integer.valueOf(REGULAR_FORMAT));
    return o == null ? false : ((Boolean) o).booleanValue();
  }
  public boolean isUseStandardFormat() {
  	return isRegularFormat();
  }
  public void setRegularFormat(boolean value) {
    attributes.put(Integer.valueOf(REGULAR_FORMAT), Boolean.valueOf(value));
  }
  /**
   * Takes a Boolean and stores it as given, while setRegularFormat boxes a primitive.
   */
  public void setUseStandardFormat(Boolean value) {
    attributes.put(Integer.valueOf(REGULAR_FORMAT), value);
  }
  /** Key of the start number. */
  public static final int START_NUMBER = 268697616;
  /**
   * Numbering starts at 1 when no start number is stored.
   */
  public int getStartNumber() {
    Object o = attributes.get(Integer.valueOf(START_NUMBER));
    return o == null ? 1 : ((Number) o).intValue();
  }
  public void setStartNumber(int value) {
    attributes.put(Integer.valueOf(START_NUMBER), Integer.valueOf((int) value));
  }
  /**
   * Same key as setStartNumber.
   */
  public void setStartValue(int value) {
    attributes.put(Integer.valueOf(START_NUMBER), Integer.valueOf((int) value));
  }
  /** Key of the image width. */
  public static final int IMAGE_WIDTH = 268697617;
  public float getImageWidth() {
    Object o = attributes.get(Integer.valueOf(IMAGE_WIDTH));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  public void setImageWidth(float value) {
    attributes.put(Integer.valueOf(IMAGE_WIDTH), Float.valueOf((float) value));
  }
  public void setImageWidth(Float value) {
    attributes.put(Integer.valueOf(IMAGE_WIDTH), Float.valueOf(value.floatValue()));
  }
  /** Key of the image height. */
  public static final int IMAGE_HEIGHT = 268697618;
  public float getImageHeight() {
    Object o = attributes.get(Integer.valueOf(IMAGE_HEIGHT));
    return o == null ? 0.0F : ((Number) o).floatValue();
  }
  /**
   * Reads the same entry as getImageHeight.
   */
  public float getImageLength() {
  	return getImageHeight();
  }
  public void setImageHeight(float value) {
    attributes.put(Integer.valueOf(IMAGE_HEIGHT), Float.valueOf((float) value));
  }
  /**
   * Unlike setImageHeight, this one takes a Float and throws NullPointerException on null.
   */
  public void setImageLength(Float value) {
    attributes.put(Integer.valueOf(IMAGE_HEIGHT), Float.valueOf(value.floatValue()));
  }
  /** Key of the paragraph attributes. */
  public static final int PARAGRAPH_ATTRIBUTES = 268697619;
  /**
   * This key has only a setter here; the list is stored as given.
   */
  public void setParagraphAttributes(DomNodeList value) {
    attributes.put(Integer.valueOf(PARAGRAPH_ATTRIBUTES), value);
  }
}
