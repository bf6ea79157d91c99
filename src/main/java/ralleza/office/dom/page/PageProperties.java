/*
 * Typed getters and setters over a page's attribute list, using 30 consecutive integer keys that
 * each pair with a DEFAULT_ constant. Each getter reads the raw attribute and returns the default
 * when it is absent; otherwise it casts or parses the stored value. Each setter sends the default
 * value to updateValue and anything else to putValue, though most text setters test for null
 * instead of the default. duplicate and clone rebuild from attributes.copy(), hasAttribute answers
 * by key range, and getTagName describes only the measure unit.
 */
package ralleza.office.dom.page;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.PropertySet;
import ralleza.office.graphics.Color2;

public class PageProperties extends PropertySet {
	/**
	 * 本类属性键的取值范围
	 */
	public static final int KEY_RANGE_START=1342181376;
	
	/**
	 * Both bounds are inclusive and only hasAttribute uses them. The 30 named keys run one apart
	 * from START+1 to END, so START itself has no accessor yet still counts as in range.
	 */
	public static final int KEY_RANGE_END=1342181406;
	
	/**
	 * 度量单位
	 */
	public static final int KEY_MEASURE_UNIT=1342181377;
	/**
	 * getTagName labels 3 as points (1/72 inch), so a page with no stored unit reports points
	 * through getMeasureUnit.
	 */
	public static final byte DEFAULT_MEASURE_UNIT=3;
	
	/**
	 * 显示模式
	 */
	public static final int KEY_DISPLAY_MODE=1342181378;
	public static final String DEFAULT_DISPLAY_MODE="normal";
	
	/**
	 * 显示比例
	 */
	public static final int KEY_SCALE=1342181379;
	public static final float DEFAULT_SCALE=1f;
	
	/**
	 * 页眉文字
	 */
	public static final int KEY_HEADER_TEXT=1342181380;
	public static final String DEFAULT_HEADER_TEXT="";
	
	/**
	 * 页脚文字
	 */
	public static final int KEY_FOOTER_TEXT=1342181381;
	public static final String DEFAULT_FOOTER_TEXT="";
	
	/**
	 * 是否显示页眉
	 */
	public static final int KEY_HEADER_VISIBLE=1342181382;
	public static final boolean DEFAULT_HEADER_VISIBLE=true;
	
	/**
	 * 是否显示页脚
	 */
	public static final int KEY_FOOTER_VISIBLE=1342181383;
	public static final boolean DEFAULT_FOOTER_VISIBLE=false;
	
	/**
	 * 上边距
	 */
	public static final int KEY_MARGIN_TOP=1342181384;
	public static final float DEFAULT_MARGIN_TOP=0f;
	
	/**
	 * 首页页眉页脚是否与其他页面不同
	 */
	public static final int KEY_FIRST_PAGE_DIFFERENT=1342181385;
	public static final boolean DEFAULT_FIRST_PAGE_DIFFERENT=false;
	
	/**
	 * 确定是否打印网格线
	 */
	public static final int KEY_PRINT_GRID=1342181386;
	public static final boolean DEFAULT_PRINT_GRID=false;
	
	/**
	 * 确定是否打印背景
	 */
	public static final int KEY_PRINT_BACKGROUND=1342181387;
	public static final boolean DEFAULT_PRINT_BACKGROUND=true;
	
	/**
	 * 确定是否打印水印
	 */
	public static final int KEY_WATERMARK_VISIBLE=1342181388;
	public static final boolean DEFAULT_WATERMARK_VISIBLE=false;
	
	/**
	 * 页面打印方向
	 */
	public static final int KEY_ORIENTATION=1342181389;
	public static final byte DEFAULT_ORIENTATION=0;
	
	/**
	 * 纸张来源
	 */
	public static final int KEY_PAPER_SOURCE=1342181390;
	public static final String DEFAULT_PAPER_SOURCE="";
	
	/**
	 * 锁定
	 */
	public static final int KEY_LOCKED=1342181391;
	public static final boolean DEFAULT_LOCKED=false;
	
	/**
	 * 背景颜色
	 */
	public static final int KEY_BACKGROUND_COLOR=1342181392;
	public static final Color2 DEFAULT_BACKGROUND_COLOR=Color2.DEFAULT_BACKGROUND;
	
	/**
	 * 可见度
	 */
	public static final int KEY_VISIBLE=1342181393;
	public static final boolean DEFAULT_VISIBLE=true;
	
	/**
	 * 活动状态
	 */
	public static final int KEY_ENABLED=1342181394;
	public static final boolean DEFAULT_ENABLED=true;
	
	/**
	 * 是否被选中
	 */
	public static final int KEY_SELECTED=1342181395;
	public static final boolean DEFAULT_SELECTED=false;
	
	/**
	 * 是否固定
	 */
	public static final int KEY_FIXED=1342181396;
	public static final boolean DEFAULT_FIXED=false;
	
	/**
	 * 是否被隐藏
	 */
	public static final int KEY_HIDDEN=1342181397;
	public static final boolean DEFAULT_HIDDEN=false;
	
	/**
	 * 备注
	 */
	public static final int KEY_NOTE=1342181398;
	public static final String DEFAULT_NOTE="";
	
	/**
	 * 批注
	 */
	public static final int KEY_REMARK=1342181399;
	public static final String DEFAULT_REMARK="";
	
	/**
	 * 是否显示网格
	 */
	public static final int KEY_SHOW_GRID=1342181400;
	public static final boolean DEFAULT_SHOW_GRID=true;
	
	/**
	 * 对齐网格
	 */
	public static final int KEY_SNAP=1342181401;
	public static final boolean DEFAULT_SNAP=true;
	
	/**
	 * 自动整形
	 */
	public static final int KEY_AUTO_FIT=1342181402;
	public static final boolean DEFAULT_AUTO_FIT=true;
	
	/**
	 * 自动循环
	 */
	public static final int KEY_REPEAT=1342181403;
	public static final boolean DEFAULT_REPEAT=true;
	
	/**
	 * 保护
	 */
	public static final int KEY_PROTECTED=1342181404;
	public static final boolean DEFAULT_PROTECTED=false;
	
	/**
	 * 作者
	 */
	public static final int KEY_AUTHOR=1342181405;
	public static final String DEFAULT_AUTHOR="";
	
	/**
	 * 标题
	 */
	public static final int KEY_TITLE=1342181406;
	public static final String DEFAULT_TITLE="";
	
	/**
	 * Held in a field rather than in the attribute list, so duplicate and clone leave it null in
	 * the copy.
	 */
	private ThemeInfo pageRef;

	
	public PageProperties(DomNodeList attributes) {
		super(attributes);
	}

	/**
	 * 度量单位
	 */
	public byte getMeasureUnit() {
		Object obj=getAttribute(KEY_MEASURE_UNIT);
		// The stored value must be a Byte; another type, such as an Integer, makes the cast throw
		// ClassCastException.
		return obj==null?DEFAULT_MEASURE_UNIT:(Byte)obj;
	}

	/**
	 * 度量单位
	 */
	public void setMeasureUnit(byte muType) {
		// Example: setMeasureUnit((byte)3) takes the updateValue path with the default, while
		// (byte)5 is boxed to a Byte and stored by putValue, which matches the cast in the getter.
		if (DEFAULT_MEASURE_UNIT==muType){
			updateValue(KEY_MEASURE_UNIT,DEFAULT_MEASURE_UNIT);
			return;
		}
		
		putValue(KEY_MEASURE_UNIT,muType);
	}

	/**
	 * 显示模式
	 */
	public String getDisplayMode() {
		Object obj=getAttribute(KEY_DISPLAY_MODE);
		// Any stored object is turned into text with toString, so a value that is not a String
		// still yields a string.
		return obj==null?DEFAULT_DISPLAY_MODE:obj.toString();
	}

	/**
	 * 显示模式
	 * @see #getDisplayMode()
	 */
	public void setDisplayMode(String mode) {
		if (DEFAULT_DISPLAY_MODE==mode){
			updateValue(KEY_DISPLAY_MODE,DEFAULT_DISPLAY_MODE);
			return;
		}
		
		putValue(KEY_DISPLAY_MODE,mode);
	}

	/**
	 * 显示比例
	 */
	public float getScale() {
		Object obj=getAttribute(KEY_SCALE);
		// Parsing the string form accepts a stored Float or a numeric String alike; a non-numeric
		// value throws NumberFormatException.
		return obj==null?DEFAULT_SCALE:Float.parseFloat(obj.toString());
	}

	/**
	 * 显示比例
	 * @see #getScale()
	 */
	public void setScale(float ratio) {
		// Exact float comparison: 1.0f goes to updateValue, while a computed value such as
		// 0.99999994f is passed to putValue.
		if (DEFAULT_SCALE==ratio){
			updateValue(KEY_SCALE,DEFAULT_SCALE);
			return;
		}
		
		putValue(KEY_SCALE,ratio);
	}

	/**
	 * 页眉文字
	 */
	public String getHeaderText() {
		Object obj=getAttribute(KEY_HEADER_TEXT);
		return obj==null?DEFAULT_HEADER_TEXT:obj.toString();
	}

	/**
	 * 页眉文字
	 * @see #getHeaderText()
	 */
	public void setHeaderText(String text) {
		// Only null takes the default path; any non-null text, whatever its content, goes to
		// putValue. The footer, paper source, note, remark, author and title setters follow the
		// same rule.
		if (text==null){
			updateValue(KEY_HEADER_TEXT,DEFAULT_HEADER_TEXT);
			return;
		}
		
		putValue(KEY_HEADER_TEXT,text);
	}

	/**
	 * 页脚文字
	 */
	public String getFooterText() {
		Object obj=getAttribute(KEY_FOOTER_TEXT);
		return obj==null?DEFAULT_FOOTER_TEXT:obj.toString();
	}

	/**
	 * 页脚文字
	 * @see #getFooterText()
	 */
	public void setFooterText(String text) {
		if (text==null){
			updateValue(KEY_FOOTER_TEXT,DEFAULT_FOOTER_TEXT);
			return;
		}
		
		putValue(KEY_FOOTER_TEXT,text);
	}

	/**
	 * 是否显示页眉
	 */
	public boolean isHeaderVisible() {
		Object obj=getAttribute(KEY_HEADER_VISIBLE);
		// The raw value must be a Boolean; a String such as "true" stored under this key makes the
		// cast throw ClassCastException.
		return obj==null?DEFAULT_HEADER_VISIBLE:(Boolean)obj;
	}

	/**
	 * 是否显示页眉
	 * @see #isHeaderVisible()
	 */
	public void setHeaderVisible(boolean visible) {
		// The default here is true, so setHeaderVisible(true) takes the updateValue path and false
		// is stored through putValue. Footer visibility is the reverse, with false as its default.
		if (DEFAULT_HEADER_VISIBLE==visible){
			updateValue(KEY_HEADER_VISIBLE,DEFAULT_HEADER_VISIBLE);
			return;
		}
		
		putValue(KEY_HEADER_VISIBLE,visible);
	}

	/**
	 * 是否显示页脚
	 */
	public boolean isFooterVisible() {
		Object obj=getAttribute(KEY_FOOTER_VISIBLE);
		return obj==null?DEFAULT_FOOTER_VISIBLE:(Boolean)obj;
	}

	/**
	 * 是否显示页脚
	 * @see #isFooterVisible()
	 */
	public void setFooterVisible(boolean visible) {
		if (DEFAULT_FOOTER_VISIBLE==visible){
			updateValue(KEY_FOOTER_VISIBLE,DEFAULT_FOOTER_VISIBLE);
			return;
		}
		
		putValue(KEY_FOOTER_VISIBLE,visible);
	}

	/**
	 * 上边距
	 */
	public float getMarginTop() {
		Object obj=getAttribute(KEY_MARGIN_TOP);
		// Parsed from text like the scale, so Float and numeric String values both work; an absent
		// value yields 0.
		return obj==null?DEFAULT_MARGIN_TOP:Float.parseFloat(obj.toString());
	}

	/**
	 * 上边距
	 * @see #getMarginTop()
	 */
	public void setMarginTop(float margin) {
		// Under float ==, both 0f and -0f equal the default, so either one takes the updateValue
		// path.
		if (DEFAULT_MARGIN_TOP==margin){
			updateValue(KEY_MARGIN_TOP,DEFAULT_MARGIN_TOP);
			return;
		}
		
		putValue(KEY_MARGIN_TOP,margin);
	}
	
	/**
	 * 首页页眉页脚是否与其他页面不同
	 */
	public boolean isFirstPageDifferent() {
		Object obj=getAttribute(KEY_FIRST_PAGE_DIFFERENT);
		return obj==null?DEFAULT_FIRST_PAGE_DIFFERENT:(Boolean)obj;
	}

	/**
	 * 首页页眉页脚是否与其他页面不同
	 * @see #isFirstPageDifferent()
	 */
	public void setFirstPageDifferent(boolean print) {
		if (DEFAULT_FIRST_PAGE_DIFFERENT==print){
			updateValue(KEY_FIRST_PAGE_DIFFERENT,DEFAULT_FIRST_PAGE_DIFFERENT);
			return;
		}
		
		putValue(KEY_FIRST_PAGE_DIFFERENT,print);
	}

	/**
	 * 确定是否打印网格线
	 */
	public boolean isPrintGrid() {
		Object obj=getAttribute(KEY_PRINT_GRID);
		return obj==null?DEFAULT_PRINT_GRID:(Boolean)obj;
	}

	/**
	 * 确定是否打印网格线
	 * @see #isPrintGrid()
	 */
	public void setPrintGrid(boolean print) {
		if (DEFAULT_PRINT_GRID==print){
			updateValue(KEY_PRINT_GRID,DEFAULT_PRINT_GRID);
			return;
		}
		
		putValue(KEY_PRINT_GRID,print);
	}

	/**
	 * 确定是否打印背景
	 */
	public boolean isPrintBackground() {
		Object obj=getAttribute(KEY_PRINT_BACKGROUND);
		return obj==null?DEFAULT_PRINT_BACKGROUND:(Boolean)obj;
	}

	/**
	 * 确定是否打印背景
	 * @see #isPrintBackground()
	 */
	public void setPrintBackground(boolean print) {
		if (DEFAULT_PRINT_BACKGROUND==print){
			updateValue(KEY_PRINT_BACKGROUND,DEFAULT_PRINT_BACKGROUND);
			return;
		}
		
		putValue(KEY_PRINT_BACKGROUND,print);
	}

	/**
	 * 确定是否打印水印
	 */
	public boolean isWatermarkVisible() {
		Object obj=getAttribute(KEY_WATERMARK_VISIBLE);
		return obj==null?DEFAULT_WATERMARK_VISIBLE:(Boolean)obj;
	}

	/**
	 * 确定是否打印水印
	 * @see #isWatermarkVisible()
	 */
	public void setWatermarkVisible(boolean visible) {
		if (DEFAULT_WATERMARK_VISIBLE==visible){
			updateValue(KEY_WATERMARK_VISIBLE,DEFAULT_WATERMARK_VISIBLE);
			return;
		}
		
		putValue(KEY_WATERMARK_VISIBLE,visible);
	}

	/**
	 * 页面打印方向
	 */
	public byte getOrientation() {
		Object obj=getAttribute(KEY_ORIENTATION);
		// Cast to Byte as with the measure unit; an absent value yields 0.
		return obj==null?DEFAULT_ORIENTATION:(Byte)obj;	
	}

	/**
	 * 页面打印方向
	 * @see #getOrientation()
	 */
	public void setOrientation(byte orientation) {
		// Example: orientation 0 takes the updateValue path, while 1 is boxed to a Byte and stored
		// by putValue, so getOrientation reads it back as 1.
		if (DEFAULT_ORIENTATION==orientation){
			updateValue(KEY_ORIENTATION,DEFAULT_ORIENTATION);
			return;
		}
		
		putValue(KEY_ORIENTATION,orientation);
	}

	/**
	 * 纸张来源
	 */
	public String getPaperSource() {
		Object obj=getAttribute(KEY_PAPER_SOURCE);
		return obj==null?DEFAULT_PAPER_SOURCE:obj.toString();
	}

	/**
	 * 纸张来源
	 * @see #getPaperSource()
	 */
	public void setPaperSource(String papaerSource) {
		if (papaerSource==null){
			updateValue(KEY_PAPER_SOURCE,DEFAULT_PAPER_SOURCE);
			return;
		}
		
		putValue(KEY_PAPER_SOURCE,papaerSource);
	}

	/**
	 * 是否被锁住
	 */
	public boolean isLocked() {
		Object obj=getAttribute(KEY_LOCKED);
		return obj==null?DEFAULT_LOCKED:(Boolean)obj;
	}

	/**
	 * 是否被锁住
	 * @see #isLocked()
	 */
	public void setLocked(boolean locked) {
		// Locked and protected both default to false, and each reaches putValue only when set to
		// true. Nothing here ties them to each other or to KEY_FIXED.
		if (DEFAULT_LOCKED==locked){
			updateValue(KEY_LOCKED,DEFAULT_LOCKED);
			return;
		}
		
		putValue(KEY_LOCKED,locked);
	}

	/**
	 * 背景颜色
	 */
	public Color2 getBackgroundColor() {
		Object obj=getAttribute(KEY_BACKGROUND_COLOR);
		// When the key is absent this returns the Color2.DEFAULT_BACKGROUND constant itself, the
		// same reference on every call.
		return obj==null?DEFAULT_BACKGROUND_COLOR:(Color2)obj;
	}

	/**
	 * 背景颜色
	 * @see #getBackgroundColor()
	 */
	public void setBackgroundColor(Color2 color) {
		// Uses equals rather than ==, so a separate Color2 object equal to the default still takes
		// the updateValue path.
		if (DEFAULT_BACKGROUND_COLOR.equals(color)){
			updateValue(KEY_BACKGROUND_COLOR,DEFAULT_BACKGROUND_COLOR);
			return;
		}
		
		putValue(KEY_BACKGROUND_COLOR,color);
	}

	/**
	 * 可见度
	 */
	public boolean isVisible() {
		Object obj=getAttribute(KEY_VISIBLE);
		return obj==null?DEFAULT_VISIBLE:(Boolean)obj;
	}

	/**
	 * 可见度
	 * @see #isVisible()
	 */
	public void setVisible(boolean visible) {
		if (DEFAULT_VISIBLE==visible){
			updateValue(KEY_VISIBLE,DEFAULT_VISIBLE);
			return;
		}
		
		putValue(KEY_VISIBLE,visible);
	}

	/**
	 * 活动状态
	 */
	public boolean isEnabled() {
		Object obj=getAttribute(KEY_ENABLED);
		return obj==null?DEFAULT_ENABLED:(Boolean)obj;
	}

	/**
	 * 活动状态
	 * @see #isEnabled()
	 */
	public void setEnabled(boolean enabled) {
		if (DEFAULT_ENABLED==enabled){
			updateValue(KEY_ENABLED,DEFAULT_ENABLED);
			return;
		}
		
		putValue(KEY_ENABLED,enabled);
	}

	/**
	 * 是否被选中
	 */
	public boolean isSelected() {
		Object obj=getAttribute(KEY_SELECTED);
		return obj==null?DEFAULT_SELECTED:(Boolean)obj;
	}

	/**
	 * 是否被选中
	 * @see #isSelected()
	 */
	public void setSelected(boolean selected) {
		if (DEFAULT_SELECTED==selected){
			updateValue(KEY_SELECTED,DEFAULT_SELECTED);
			return;
		}
		
		putValue(KEY_SELECTED,selected);
	}

	/**
	 * 是否固定
	 */
	public boolean isFixed() {
		Object obj=getAttribute(KEY_FIXED);
		return obj==null?DEFAULT_FIXED:(Boolean)obj;
	}

	/**
	 * 是否固定
	 * @see #isFixed()
	 */
	public void setFixed(boolean fixed) {
		if (DEFAULT_FIXED==fixed){
			updateValue(KEY_FIXED,DEFAULT_FIXED);
			return;
		}
		
		putValue(KEY_FIXED,fixed);
	}

	/**
	 * 是否被隐藏
	 */
	public boolean isHidden() {
		// KEY_HIDDEN and KEY_VISIBLE are separate keys with their own defaults, and nothing here
		// keeps them in step.
		Object obj=getAttribute(KEY_HIDDEN);
		return obj==null?DEFAULT_HIDDEN:(Boolean)obj;
	}

	/**
	 * 是否被隐藏
	 * @see #isHidden()
	 */
	public void setHidden(boolean hidden) {
		if (DEFAULT_HIDDEN==hidden){
			updateValue(KEY_HIDDEN,DEFAULT_HIDDEN);
			return;
		}
		
		putValue(KEY_HIDDEN,hidden);
	}

	/**
	 * 备注
	 */
	public String getNote() {
		Object obj=getAttribute(KEY_NOTE);
		return obj==null?DEFAULT_NOTE:obj.toString();
	}

	/**
	 * 备注
	 * @see #getNote()
	 */
	public void setNote(String note) {
		if (note==null){
			updateValue(KEY_NOTE,DEFAULT_NOTE);
			return;
		}
		
		putValue(KEY_NOTE,note);
	}

	/**
	 * 批注
	 */
	public String getRemark() {
		Object obj=getAttribute(KEY_REMARK);
		return obj==null?DEFAULT_REMARK:obj.toString();
	}

	/**
	 * 批注
	 * @see #getRemark()
	 */
	public void setRemark(String remark) {
		if (remark==null){
			updateValue(KEY_REMARK,DEFAULT_REMARK);
			return;
		}
		
		putValue(KEY_REMARK,remark);
	}

	/**
	 * 是否显示网格
	 */
	public boolean isShowGrid() {
		Object obj=getAttribute(KEY_SHOW_GRID);
		return obj==null?DEFAULT_SHOW_GRID:(Boolean)obj;
	}

	/**
	 * 是否显示网格
	 * @see #isShowGrid()
	 */
	public void setShowGrid(boolean show) {
		// Show-grid, snap, auto-fit and repeat all default to true, so for each of them only false
		// reaches putValue.
		if (DEFAULT_SHOW_GRID==show){
			updateValue(KEY_SHOW_GRID,DEFAULT_SHOW_GRID);
			return;
		}
		
		putValue(KEY_SHOW_GRID,show);
	}

	/**
	 * 对齐网格
	 */
	public boolean isSnap() {
		Object obj=getAttribute(KEY_SNAP);
		return obj==null?DEFAULT_SNAP:(Boolean)obj;
	}

	/**
	 * 对齐网格
	 * @see #isSnap()
	 */
	public void setSnap(boolean snap) {
		if (DEFAULT_SNAP==snap){
			updateValue(KEY_SNAP,DEFAULT_SNAP);
			return;
		}
		
		putValue(KEY_SNAP,snap);
	}

	/**
	 * 自动整形
	 */
	public boolean isAutoFit() {
		Object obj=getAttribute(KEY_AUTO_FIT);
		return obj==null?DEFAULT_AUTO_FIT:(Boolean)obj;
	}

	/**
	 * 自动整形
	 * @see #isAutoFit()
	 */
	public void setAutoFit(boolean fit) {
		if (DEFAULT_AUTO_FIT==fit){
			updateValue(KEY_AUTO_FIT,DEFAULT_AUTO_FIT);
			return;
		}
		
		putValue(KEY_AUTO_FIT,fit);
	}

	/**
	 * 自动循环
	 */
	public boolean isRepeat() {
		Object obj=getAttribute(KEY_REPEAT);
		return obj==null?DEFAULT_REPEAT:(Boolean)obj;
	}

	/**
	 * 自动循环
	 * @see #isRepeat()
	 */
	public void setRepeat(boolean repeat) {
		if (DEFAULT_REPEAT==repeat){
			updateValue(KEY_REPEAT,DEFAULT_REPEAT);
			return;
		}
		
		putValue(KEY_REPEAT,repeat);
	}

	/**
	 * 保护
	 */
	public boolean isProtected() {
		Object obj=getAttribute(KEY_PROTECTED);
		return obj==null?DEFAULT_PROTECTED:(Boolean)obj;
	}

	/**
	 * 保护
	 * @see #isProtected()
	 */
	public void setProtected(boolean protect) {
		if (DEFAULT_PROTECTED==protect){
			updateValue(KEY_PROTECTED,DEFAULT_PROTECTED);
			return;
		}
		
		putValue(KEY_PROTECTED,protect);
	}

	/**
	 * 作者
	 */
	public String getAuthor() {
		Object obj=getAttribute(KEY_AUTHOR);
		return obj==null?DEFAULT_AUTHOR:obj.toString();
	}

	/**
	 * 作者
	 * @see #getAuthor()
	 */
	public void setAuthor(String author) {
		if (author==null){
			updateValue(KEY_AUTHOR,DEFAULT_AUTHOR);
			return;
		}
		
		putValue(KEY_AUTHOR,author);
	}

	/**
	 * 标题
	 */
	public String getTitle() {
		Object obj=getAttribute(KEY_TITLE);
		return obj==null?DEFAULT_TITLE:obj.toString();
	}

	/**
	 * 标题
	 * @see #getTitle()
	 */
	public void setTitle(String title) {
		if (title==null){
			updateValue(KEY_TITLE,DEFAULT_TITLE);
			return;
		}
		
		putValue(KEY_TITLE,title);
	}
	
	/**
	 * @return Returns the pageRef.
	 */
	public ThemeInfo getPageRef() {
		return pageRef;
	}

	/**
	 * @param pageRef The pageRef to set.
	 */
	public void setPageRef(ThemeInfo pageRef) {
		// Any ThemeInfo, or null, is kept as given. It is not written to the attributes, so
		// containsKey and getTagName never see it.
		this.pageRef = pageRef;
	}
	
	@Override
	public PropertySet duplicate() {
		// Wraps the result of attributes.copy() in a new PageProperties; only the attribute list
		// travels, so pageRef is not carried across.
		return new PageProperties(attributes.copy());
	}

	@Override
	public Object getDefaultValue(Object key) {
		return null;
	}

	@Override
	public boolean hasAttribute(Object key) {
		// Answers by key range, not by what is stored: any Integer key from START to END inclusive
		// returns true even if it was never set, for example KEY_TITLE at the upper bound. A key
		// that is not an Integer makes the cast throw ClassCastException.
		if (((Integer)key).intValue()>=KEY_RANGE_START && 
				((Integer)key).intValue()<=KEY_RANGE_END) return true;
		
		return false;
	}

	@Override
	public boolean validateValue(Object key, Object value) {
		// The key is parsed from its string form, so an Integer key and a numeric String key both
		// work. Only the measure-unit key has a rule: the value must equal the boxed default, so
		// Byte 3 passes while Integer 3 or Byte 5 fails. Every other key returns false.
		switch(Integer.parseInt(key.toString())){
			case KEY_MEASURE_UNIT:
				return value.equals(DEFAULT_MEASURE_UNIT);
			default:
				return false;
		}
	}
	
	@Override
	public String getTagName() {
		StringBuilder sb=new StringBuilder();
		
		// Only a stored measure unit adds text, so with no such key the result is empty. Each case
		// ends in a comma that the trim below removes; for example, unit 10 gives the label, a
		// colon and 厘米. A unit without a case, such as 4, leaves the label and colon, and the trim
		// then drops the colon.
		if (containsKey(KEY_MEASURE_UNIT)){
			sb.append("度量单位:");
			switch(getMeasureUnit()){
				case 1:
					sb.append("文档单位(1/300 英寸),");
					break;
				case 2:
					sb.append("像素,");
					break;
				case 3:
					sb.append("磅(1/72英寸),");
					break;
				case 5:
					sb.append("毫米,");
					break;
				case 6:
					sb.append("英寸,");
					break;
				case 7:
					sb.append("1/75英寸,");
					break;
				case 8:
					sb.append("1/1440英寸,");
					break;
				case 9:
					sb.append("磅(1/200英寸),");
					break;
				case 10:
					sb.append("厘米,");
					break;
				default:
					break;
			}
		}
		
		// 去掉末尾的分隔符
		if (sb.length()>0){
			sb.delete(sb.length()-1,sb.length());
		}
		
		return sb.toString();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// duplicate declares no checked exception, so this never throws
		// CloneNotSupportedException. It returns a PageProperties built over the copied attribute
		// list, without pageRef.
		return duplicate();
	}
}
