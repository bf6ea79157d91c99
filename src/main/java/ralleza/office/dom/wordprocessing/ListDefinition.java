/*
 * Stores a list's settings in the inherited attributes map under integer keys: one key for the
 * multi-level flag, and one per level at 268763138 plus the level number. getLevel and setLevel
 * read and write the level entries. isMultiLevel decides whether getDescription prints levels 1 to
 * 9 or only level 1. resolveProperties picks the level a paragraph asks for. The parent given to
 * the constructor is read back by getParentNumbering when it is itself a list definition.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.ConstantsB;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.StyledElement;

/**
 * 列表定义
 */
public class ListDefinition extends StyledElement implements ConstantsB, StyleNode {

  public static final String BOOKMARK_NAME_10 = "bn10";
  public static final String BOOKMARK_NAME_11 = "bn11";
  public static final String BOOKMARK_NAME_12 = "bn12";
  public static final String BOOKMARK_NAME_13 = "bn13";
  public static final String BOOKMARK_NAME_14 = "bn14";
  public static final String BOOKMARK_NAME_15 = "bn15";
  public static final String BOOKMARK_NAME_16 = "bn16";
  public static final String BOOKMARK_NAME_17 = "bn17";
  public static final String BOOKMARK_NAME_010 = "bn010";
  public static final String BOOKMARK_NAME_011 = "bn011";
  public static final String BOOKMARK_NAME_012 = "bn012";
  public static final String BOOKMARK_NAME_013 = "bn013";
  public static final String BOOKMARK_NAME_014 = "bn014";
  public static final String BOOKMARK_NAME_015 = "bn015";
  public static final String BOOKMARK_NAME_016 = "bn016";
  public static final String BOOKMARK_NAME_017 = "bn017";
  public static final String BOOKMARK_NAME_0010 = "bn0010";
  public static final String BOOKMARK_NAME_0011 = "bn0011";
  public static final String BOOKMARK_NAME_0012 = "bn0012";
  public static final String BOOKMARK_NAME_0013 = "bn0013";
  public static final String BOOKMARK_NAME_0014 = "bn0014";
  public static final String BOOKMARK_NAME_0015 = "bn0015";
  public static final String BOOKMARK_NAME_0016 = "bn0016";
  public static final String BOOKMARK_NAME_0017 = "bn0017";

  public ListDefinition() {
    this(null, null);
  }

  public ListDefinition(String name) {
    this(name, null);
  }

  public ListDefinition(NamedNode parent) {
    this(null, parent);
  }

  public ListDefinition(String name, NamedNode parent) {
    super(name, parent);
  }

  /**
   * @return 是否多级列表
   * @see #setMultiLevel(boolean)
   */
  public boolean isMultiLevel() {
    DomNodeList domNodeList = attributes;
    // An absent key reads as single-level, so a new definition stays single-level until
    // setMultiLevel is called.
    if (!domNodeList.containsKey(268763137)) return false;
    return (boolean) domNodeList.get(268763137);
  }

  /**
   * @param multiLevel 是否多级列表
   */
  public void setMultiLevel(boolean multiLevel) {
    attributes.put(268763137, multiLevel);
  }

  /**
   * @param level 起始为1
   * @return 该级别的属性
   */
  /** The properties of a level that is not defined. */
  private final CharProperties defaultProperties = new CharProperties(null, null);

  /**
   * Every level without an entry returns the same defaultProperties instance, so a change made to
   * that object shows up at every unset level.
   */
  public CharProperties getLevel(int level) {
    DomNodeList domNodeList = attributes;
    // Level n maps to key 268763138 + n, so level 1 is 268763139 and level 9 is 268763147. The
    // level is not range-checked, so any int is accepted.
    if (!domNodeList.containsKey(268763138 + level))
      return defaultProperties;
    return (CharProperties) domNodeList.get(268763138 + level);
  }

  /**
   * @param level 起始为1
   * @param cp 该级别的属性
   */
  public void setLevel(int level, CharProperties cp) {
    setAttribute(268763138 + level, cp);
  }

  /**
   * @return 第一级是否带编号
   */
  public boolean isLevelOneNumbered() {
    CharProperties level1 = getLevel(1);
    // True when level 1 carries a bullet (ITEM_SYMBOL or IMAGE_BULLET); when level 1 is unset this
    // checks defaultProperties.
    return level1.containsAttribute(268697605) || level1.containsAttribute(268697606);
  }

  @Override
  public int getChildCount() {
    // The count is fixed at 32, whatever the attributes hold.
    return 32;
  }

  @Override
  public String getDescription() {
    StringBuffer desc = new StringBuffer();
    // When attribute 268435457 is present, the text starts with the parent's value and a plus sign
    // instead of this definition's type, id, name and alias.
    if (hasAttribute(268435457)) {
      desc.append(getParent().getValue() + "+");
    }
    else {
      desc.append(getTypeName() + ":标识=" + getId() + ",名称=" + getName() + ",别名=" + getValue() + " ");
    }
    if (isMultiLevel()) {
      desc.append(",多级\r");
      for (int i = 1; i <= 9; i++) {
        desc.append("    " + getLevel(i) + "\r");
      }
    }
    else {
      desc.append(",单级\r");
      desc.append("    " + getLevel(1) + "\r"); //单级时显示第一级属性
    }
    // Each branch ends its last line with "\r", so removing the final char drops that trailing
    // separator.
    desc.deleteCharAt(desc.length() - 1);
    return desc.toString();
  }

  /** The list definition that this one is based on, or null. */
  public ListDefinition getParentNumbering() {
    NamedNode parent = getParent();
    return parent instanceof ListDefinition ? (ListDefinition) parent : null;
  }

  /** The properties of the level that the paragraph attributes ask for (level 1 when none). */
  public CharProperties resolveProperties(DomNodeList paragraphAttributes) {
    int level = new ParagraphAttribute(paragraphAttributes).getListLevel();
    // A level of 0 or below, such as a paragraph with no list level, falls back to level 1.
    return getLevel(level > 0 ? level : 1);
  }
}
