/*
 * Holds the 字:-prefixed tag and attribute names used by the word-processing XML handlers, plus a
 * few locIDs and long constants. Handlers implement this interface to use the names directly, as
 * TableRowPropertiesElement, FieldStartElement and UserElement do with HEIGHT_TAG, TYPE_TAG,
 * VALUE_TAG and ID_TAG. It extends XmlNames, so those names are visible too. Some constants share
 * the same text, for example FILL_TAG2 and FILL_ATTR_TAG, so a match on one also matches the
 * other. Several suffixed names carry no 字: prefix and compare equal only to an unprefixed name.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.io.uof.XmlNames;

/**
 * 功能： 字处理XML的常量。
 */
public interface WpXmlConstants extends XmlNames {
  /** 修订开始标记 */
  public static final String REVISION_START_TAG = "字:修订开始";
  /** 修订结束标记 */
  public static final String REVISION_END_TAG = "字:修订结束";
  /** 绝对值 */
  public static final String ABSOLUTE_VALUE_TAG = "字:绝对值";
  /** 相对值 */
  public static final String RELATIVE_VALUE_TAG = "字:相对值";
  /** 格式修订 */
  public static final String FORMAT_REVISION_TAG = "字:格式修订";

  /** 字体 */
  public static final String FONT_TAG = "字:字体";
  /** 粗体 */
  public static final String BOLD_TAG = "字:粗体";
  /** 斜体 */
  public static final String ITALIC_TAG = "字:斜体";
  /** 突出显示 */
  public static final String HIGHLIGHT_TAG = "字:突出显示";
  /** 填充 */
  public static final String FILL_TAG2 = "字:填充";
  /** 删除线 */
  public static final String STRIKE_TAG = "字:删除线";
  /** 下划线 */
  public static final String UNDERLINE_TAG = "字:下划线";
  /** 字下划线 */
  public static final String CHAR_UNDERLINE_TAG = "字:字下划线";
  /** 着重号 */
  public static final String EMPHASIS_MARK_TAG = "字:着重号";
  /** 隐藏文字 */
  public static final String HIDDEN_TEXT_TAG = "字:隐藏文字";
  /** 空心 */
  public static final String OUTLINE_TAG = "字:空心";
  /** 浮雕 */
  public static final String EMBOSS_TAG = "字:浮雕";
  /** 阴影 */
  public static final String SHADOW_TAG = "字:阴影";
  /** 醒目字体 */
  public static final String SHADOW_FONT_TAG = "字:醒目字体";
  /** 位置 */
  public static final String POSITION_TAG = "字:位置";
  /** 上下标 */
  public static final String SUPER_SUB_TAG = "字:上下标";
  /** 缩放 */
  public static final String SCALE_TAG = "字:缩放";
  /** 字符间距 */
  public static final String CHAR_SPACING_TAG = "字:字符间距";
  /** 调整字间距 */
  public static final String ADJUST_SPACING_TAG = "字:调整字间距";
  /** 字符对齐网格 */
  public static final String CHAR_GRID_TAG = "字:字符对齐网格";
  /** W3C专有名称 */
  public static final String TEXT_NODE_NAME = "#text";

  /**
   * Its text differs from EMPHASIS_MARK_TAG by an extra 字 after the prefix, so the two never
   * compare equal.
   */
  public static final String CHAR_ATTR_TAG = "字:字着重号";

  /**
   * Both are long values; a comparison against them uses long arithmetic.
   */
  public static final long ZERO_LONG = 0;
  /**
   * Ten billion is beyond int range, so the literal needs the l suffix to compile.
   */
  public static final long LARGE_LONG = 10000000000l;

  /** 标识符 */
  public static final String ID_TAG = "字:标识符";
  /** 类型标记 */
  public static final String TYPE_TAG = "字:类型";
  /** 名称 */
  public static final String NAME_TAG = "字:名称";
  /** 值标记 */
  public static final String VALUE_TAG = "字:值";
  /** 左标记 */
  public static final String LEFT_TAG = "字:左";
  /** 上标记 */
  public static final String TOP_TAG = "字:上";
  /** 右标记 */
  public static final String RIGHT_TAG = "字:右";
  /** 下标记 */
  public static final String BOTTOM_TAG = "字:下";
  /** 自动） */
  public static final String AUTO_TAG = "字:自动";
  /** 绝对） */
  public static final String ABSOLUTE_TAG = "字:绝对";
  /** 相对） */
  public static final String RELATIVE_TAG = "字:相对";
  /** 绝对值） */
  public static final String ABSOLUTE_VALUE_ATTR = "字:绝对值";
  /** 相对值） */
  public static final String RELATIVE_VALUE_ATTR = "字:相对值";
  /** 宽度） */
  public static final String WIDTH_TAG = "字:宽度";
  /** 高度） */
  public static final String HEIGHT_TAG = "字:高度";
  /** 水平） */
  public static final String HORIZONTAL_TAG = "字:水平";
  /** 垂直） */
  public static final String VERTICAL_TAG = "字:垂直";
  /** 位置） */
  public static final String POSITION_ATTR_TAG = "字:位置";
  /** 显示模式） */
  public static final String DISPLAY_MODE_TAG = "字:显示模式";
  /** t0216-常量值加强定义 */
  public static final String TABLE_LOC_ID = "t0216";
  /** 式样引用） */
  public static final String STYLE_REF_TAG = "字:式样引用";
  /** 边距） */
  public static final String MARGIN_TAG = "字:边距";
  /** 颜色） */
  public static final String COLOR_TAG = "字:颜色";
  /** 填充） */
  public static final String FILL_ATTR_TAG = "字:填充";
  /** 边框） */
  public static final String BORDER_TAG = "字:边框";
  /** 间距） */
  public static final String SPACING_TAG = "字:间距";
  /** 宽度_41A1） */
  public static final String WIDTH_ATTR_41A1 = "字:宽度_41A1";
  /** 宽度_41E1） */
  public static final String WIDTH_ATTR_41E1 = "宽度_41E1";
  /** 左_410E） */
  public static final String LEFT_ATTR_410E = "字:左_410E";
  /** 右_4110） */
  public static final String RIGHT_ATTR_4110 = "字:右_4110";
  /** 值_410F） */
  public static final String VALUE_ATTR_410F = "值_410F";
  /** 值_4108） */
  public static final String VALUE_ATTR_4108 = "值_4108";
  /** 绝对值_41A2） */
  public static final String ABSOLUTE_VALUE_ATTR_41A2 = "绝对值_41A2";
  /** 相对值_41A3） */
  public static final String RELATIVE_VALUE_ATTR_41A3 = "相对值_41A3";
  /** 间距_41E2） */
  public static final String SPACING_ATTR_41E2 = "间距_41E2";
  /** 填充_4134） */
  public static final String FILL_ATTR_4134 = "字:填充_4134";
  /** 绝对_4107） */
  public static final String ABSOLUTE_ATTR_4107 = "字:绝对_4107";
  /** 相对_4109） */
  public static final String RELATIVE_ATTR_4109 = "字:相对_4109";
  /** 边框_4133） */
  public static final String BORDER_ATTR_4133 = "字:边框_4133";
  /** 式样引用_419C） */
  public static final String STYLE_REF_ATTR_419C = "式样引用_419C";
  /** 类型_417F） */
  public static final String TYPE_ATTR_417F = "类型_417F";
  /** 字符数_4228） */
  public static final String CHAR_COUNT_ATTR_4228 = "字符数_4228";
  /** 行数_4210） */
  public static final String ROW_COUNT_ATTR_4210 = "行数_4210";
  /**
   * Like FILL_ATTR_4134 and BORDER_ATTR_4133, it keeps the 字: prefix, so only a prefixed name
   * matches it.
   */
  public static final String TABLE_BORDER_ATTR_4227 = "字:文字表边框_4227";
}
