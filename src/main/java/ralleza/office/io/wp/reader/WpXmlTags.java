/*
 * Holds the tag and attribute names that the readers in this package use to recognise the
 * word-processing XML. Element names are mostly compared with equalsIgnoreCase, but the
 * getElementsByTagName lookups of "tr" and "tc" are case-sensitive. Attribute lookups through
 * hasAttribute and getAttribute always need the exact spelling given here. Some entries repeat a
 * value: DOC_TAG and DOC_LOWER_TAG differ only in case, EDIT_TAG_ALT equals EDIT_TAG, and
 * T_TAG_ALT equals T_TAG.
 */
package ralleza.office.io.wp.reader;

public class WpXmlTags {
	public static final String DOC_TAG = "Doc";
	public static final String DOC_LOWER_TAG = "doc";
	public static final String ESTAMPLIST_TAG = "estamplist";
	/**
	 * This is the attribute that carries the value for run properties such as font, b, i, color
	 * and sz.
	 */
	public static final String VAL_ATTR = "val";

	public static final String EDIT_TAG = "edit";
	/**
	 * These editor names are capitalised. EditInfoReader matches the tags ignoring case but reads
	 * the attributes with this exact casing, so "userid" would not be found.
	 */
	public static final String EDIT_INFO_TAG = "EditInfo";
	public static final String EDITOR_TAG = "Editor";
	public static final String TRACE_ID_ATTR = "TraceID";
	public static final String EDIT_STATE_TAG = "EditState";
	public static final String SHOW_TYPE_ATTR = "ShowType";
	public static final String NAME_ATTR = "Name";
	public static final String UNIT_ATTR = "Unit";
	public static final String TIME_ATTR = "Time";
	public static final String USER_ID_ATTR = "UserID";
	public static final String IP_ATTR = "IP";
	public static final String ID_ATTR = "ID";
	/**
	 * This name is used both as an attribute (a border side's color) and as an element name inside
	 * "rPr".
	 */
	public static final String COLOR_ATTR = "color";

	public static final String STYLES_TAG = "styles";
	public static final String STYLE_TAG = "style";
	public static final String TYPE_ATTR = "type";
	public static final String STYLE_ID_ATTR = "styleId";
	public static final String DEFAULT_ATTR = "default";
	public static final String USER_DEFINE_ATTR = "userDefine";
	public static final String IS_DYNAMIC_ATTR = "isDynamic";
	public static final String HIDDEN_ATTR = "hidden";
	public static final String DIRECT_ATTR = "direct";
	public static final String UI_NAME_ATTR = "UIName";
	public static final String BASE_ON_ATTR = "baseOn";
	public static final String NEXT_ATTR = "next";
	public static final String PPR_TAG = "pPr";
	public static final String RPR_TAG = "rPr";
	public static final String IND_TAG = "ind";
	/**
	 * LEFT_TAG, RIGHT_TAG, TOP_TAG and BOTTOM_TAG also name the border side children that
	 * TableReader reads.
	 */
	public static final String LEFT_TAG = "left";
	public static final String RIGHT_TAG = "right";
	public static final String BORDERS_TAG = "borders";
	public static final String TOP_TAG = "top";
	public static final String BOTTOM_TAG = "bottom";
	public static final String LINE_ATTR = "line";
	public static final String WIDTH_ATTR = "width";
	/**
	 * The val of a "font" element is "western:eastAsian".
	 */
	public static final String FONT_TAG = "font";
	public static final String SZ_TAG = "sz";
	/**
	 * "b" and "i" turn bold and italic on only when their val is "t".
	 */
	public static final String BOLD_TAG = "b";
	public static final String ITALIC_TAG = "i";

	public static final String BODY_TAG = "body";
	public static final String SECT_TAG = "sect";
	public static final String PG_SETTING_TAG = "pgSetting";
	public static final String DOC_PROPERTY_TAG = "docproperty";

	public static final String PROPERTY_TAG = "property";
	/**
	 * RunPropsReader sets underline 1 for "u" and emphasis 1 for "em", whatever their attributes.
	 */
	public static final String UNDERLINE_TAG = "u";
	public static final String EMPHASIS_TAG = "em";

	public static final String TBL_TAG = "tbl";
	public static final String TBL_PR_TAG = "tblPr";
	public static final String TBL_W_TAG = "tblW";
	/**
	 * This name is all lower case but is accepted in any case.
	 */
	public static final String TBL_BORDERS_TAG = "tblborders";
	/**
	 * This is the width attribute of "tblW", which TableReader stores without scaling.
	 */
	public static final String W_ATTR = "w";
	/**
	 * SectionReader counts rows and the first row's cells with these names when it sizes a new
	 * Table.
	 */
	public static final String TR_TAG = "tr";
	public static final String TC_TAG = "tc";
	public static final String TR_PR_TAG = "trPr";
	public static final String TC_PR_TAG = "tcPr";
	public static final String TC_W_TAG = "tcW";

	public static final String STRIKEOUT_TAG = "strikeout";
	public static final String ANNOTATION_TAG = "annotation";
	public static final String AUTHOR_TAG = "author";
	public static final String EDIT_TAG_ALT = "edit";
	
	public static final String LISTS_TAG = "lists";
	
	/**
	 * "t" holds run text, "p" marks a paragraph and "r" marks a run inside a paragraph.
	 */
	public static final String T_TAG = "t";
	public static final String P_TAG = "p";
	public static final String R_TAG = "r";
	public static final String DCBDY_TAG = "dcbdy";

	public static final String T_TAG_ALT = "t";
	public static final String F_TAG = "f";

}
