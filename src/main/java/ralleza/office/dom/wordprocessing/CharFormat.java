/*
 * Stores the character formatting of a text element as key-to-value entries in the inherited
 * PropertySet map. Most properties have a getter that returns a fixed default when the key is
 * absent, and a setter that sends that default through updateValue and any other value through
 * putValue. The container element, set through setContainer, drives two things. getDefaultValue
 * uses it to fall back to the enclosing paragraph's or spreadsheet cell's character style, and
 * createContext passes it to a FontAttributes view. That view supplies font size, graphics fonts
 * and the start of the description built by getTagName.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.UOFFont;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.FrameDefaults;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.uof.OperationList;
import ralleza.office.dom.uof.PropertySet;
import ralleza.office.dom.uof.TabStop;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;

import java.util.Enumeration;

public class CharFormat extends PropertySet implements FrameDefaults {
	
	/**
	 * Wraps the given attribute map. The container starts as null, so getDefaultValue returns null
	 * for every key until setContainer is called.
	 */
	public CharFormat(DomNodeList domnodelist) {
		super(domnodelist);
	}
	
	public Element2 getContainer() {
		return container;
	}
	
	/**
	 * The container is what gives this format inheritance: getDefaultValue looks at its parent,
	 * and createContext binds it to the FontAttributes view.
	 */
	public void setContainer(Element2 contentnode) {
		this.container = contentnode;
	}
	
	public float getKerning() {
		// Like the other simple getters, an absent key yields the default, here 0. A present value
		// is cast to the exact boxed type, so a value stored under this key as, say, an Integer
		// throws ClassCastException.
		Object obj = this.getAttribute(268501013);
		if (obj == null) {
			return 0.0F;
		}
		return (Float) obj;
	}

	public void setKerning(float f) {
		// Like the other paired setters, the default value goes through updateValue and any other
		// value through putValue. validateValue lists the same defaults for most of these keys.
		if (f == 0.0F) {
			updateValue(268501013, 0.0F);
		} else {
			putValue(268501013, f);
		}
	}
	
	public boolean isBold() {
		// Weights above 400 count as bold: 401 and 700 are bold, while 400 and anything lower are
		// not. setBold writes exactly 700 or 400.
		return this.getWeight() > 400;
	}
	
	/**
	 * 粗体
	 */
	 public void setBold(boolean bold) {
			if (bold) {
				setWeight(700);
			} else {
				setWeight(400);
			}
		}
	
	public int getWeight() {
		Object obj = this.getAttribute(268500993);
		if (obj == null) {
			return 400;
		}
		// 布尔值按粗体处理
		if (obj != null && obj instanceof Boolean) {
			obj = 700;
		}
		return (Integer) obj;
	}

	public void setWeight(int weight) {
		if (weight == 400) {
			updateValue(268500993,400);
		} else {
			putValue(268500993, weight);
		}
	}
	
	public Border getCharBorder() {
		// Returns DEFAULT_BORDER when no border is stored.
		Object obj = getAttribute(268500996);
		if (obj == null) {
			return DEFAULT_BORDER;
		} else {
			return (Border) obj;
		}
	}

	
	/**
	 * 边框
	 */
	public void setBorder(Border border) {
		// The DEFAULT_BORDER instance, matched by identity, and any non-null border whose
		// isEmpty() is true are both stored as DEFAULT_BORDER. Every other argument is put as
		// given.
		if (border == DEFAULT_BORDER) {
			updateValue(268500996, DEFAULT_BORDER);
		} else if (border != null && border.isEmpty()) {
			updateValue(268500996, DEFAULT_BORDER);
		} else {
			putValue(268500996, border);
		}
	}
	
	public byte getBorderLineType() {
		// The border line type, width, spacing and color are all read from the top edge of the
		// character border only. The null checks fall back to 0x01, 0.25, 0 and
		// DEFAULT_BORDER_COLOR respectively.
		if (getCharBorder() == null) {
			return 0x01;
		}
		return getCharBorder().getTop().getLineType();
	}

	public float getBorderWidth() {
		if (getCharBorder() == null) {
			return .25F; 
		} else if (getCharBorder().getTop() == null) {
			return .25F; 
		}
		return getCharBorder().getTop().getWidth();
	}
	/**
	 * 取边框的线型、宽度、边界、颜色等属性，暂时不支持单独的设置，通过setBorder统一设置
	 */
	public float getBorderSpacing() {
		if (getCharBorder() == null) {
			return 0.0F;
		}
		return getCharBorder().getTop().getSpacing();
	}

	public Color2 getBorderColor() {
		if (getCharBorder() == null) {
			return DEFAULT_BORDER_COLOR;
		}
		return getCharBorder().getTop().getColor();
	}
	
	public boolean isAllCaps() {
		Object obj = this.getAttribute(268500999);
		if (obj == null) {
			return false;
		}
		return (Boolean) obj;
	}

	public void setAllCaps(boolean allcaps) {
		if (!allcaps) {
			updateValue(268500999, false);
		} else {
			putValue(268500999, allcaps);
		}
	}
	
	public byte getScript() {
		// Stored as a Byte. getTagName reads 1 as superscript and 2 as subscript.
		Object obj = this.getAttribute(268501007);
		if (obj == null) {
			return 0;
		}
		return (Byte) obj;
	}

	public void setScript(int i) {
		if (i == 0) {
			// The value is narrowed to byte before storing, so values outside -128..127 wrap:
			// setScript(257) stores 1.
			updateValue(268501007, (byte) 0);
		} else {
			putValue(268501007, (byte) i);
		}
	}
	
	public float getCharSpacing() {
		Object obj = this.getAttribute(268501012);
		if (obj == null) {
			return 0.0F;
		}
		return (Float) obj;
	}

	public void setCharSpacing(float f) {
		if (f == 0.0F) {
			updateValue(268501012, 0.0F);
		} else {
			putValue(268501012, f);
		}
	}
	public byte getStrikeType() {
		// The strike type defaults to 1 rather than 0. getTagName labels strikethrough whenever
		// this key is present, whatever its value.
		Object obj = this.getAttribute(268501001);
		if (obj == null) {
			return 1;
		}
		return (Byte) obj;
	}

	public void setStrikeType(int i) {
		if (i == 1) {
			updateValue(268501001, (byte) 1);
		} else {
			putValue(268501001, (byte) i);
		}
	}
	
	/**
	 * 字符背景色
	 */
	public Fill getHighlight() {
		// Returns DEFAULT_FILL when no highlight is stored.
		Object obj = this.getAttribute(268501000);
		if (obj == null) {
			return DEFAULT_FILL;
		}
		return (Fill) obj;
	}
	
	public void setHighlight(Fill fill) {
		// Only the DEFAULT_FILL instance itself, compared by identity, takes the default path. An
		// equal but distinct fill is put as an explicit value.
		if (fill == DEFAULT_FILL) {
			updateValue(268501000, DEFAULT_FILL);
		} else {
			putValue(268501000, fill);
		}
	}
	
	public int getRankIndex() {
		Object obj = this.getAttribute(268501025);
		if (obj == null) {
			return 0;
		}
		return (Integer) obj;
	}

	public void setRankIndex(int index) {
		if (index == 0) {
			updateValue(268501025, 0);
		} else {
			putValue(268501025, index);
		}
	}
	
	public int getRankLevel() {
		Object obj = this.getAttribute(268501026);
		if (obj == null) {
			return 0;
		}
		return (Integer) obj;
	}

	public void setRankLevel(int level) {
		if (level == 0) {
			updateValue(268501026, 0);
		} else {
			putValue(268501026, level);
		}
	}

	public FontAttributes createContext() {
		// Builds a new FontAttributes over this format's attribute map on each call and binds it
		// to the container. toGraphics, toGraphicsAt, getTagName and getFontSettings all go
		// through this method.
		FontAttributes a = new FontAttributes(attributes);
		a.setNode(container);
		return a;
	}
	
	public boolean isHidden() {
		Object obj = this.getAttribute(268501002);
		if (obj == null) {
			return false;
		}
		return (Boolean) obj;
	}

	public void setHidden(boolean flag) {
		if (!flag) {
			updateValue(268501002, false);
		} else {
			putValue(268501002, flag);
		}
	}

	public int getFontSizeIndex() {
		Object obj = this.getAttribute(268501006);
		if (obj == null) {
			return 0;
		}
		// Parses the stored value's text, so both forms written by setFontSizeIndex read back as
		// int. A Byte 0 stored by the default path gives 0, and an Integer 14 gives 14.
		return java.lang.Integer.parseInt(obj.toString());
	}

	public void setFontSizeIndex(int i) {
		if (i == 0) {
			updateValue(268501006, (byte) 0);
		} else {
			putValue(268501006, i);
		}
	}
	
	public boolean isHollow() {
		Object obj = this.getAttribute(268501003);
		if (obj == null) {
			return false;
		}
		return (Boolean) obj;
	}

	public void setHollow(boolean flag) {
		if (!flag) {
			updateValue(268501003, false);
		} else {
			putValue(268501003, flag);
		}
	}
	
	/**
	 * 斜体
	 */		 
	 public boolean isItalic() {
		Object obj = this.getAttribute(268500994);
		if (obj == null) {
			return false;
		}
		return (Boolean) obj;
	}

	public void setItalic(boolean flag) {
		if (!flag) {
			updateValue(268500994, false);
		} else {
			putValue(268500994, flag);
		}
	}
	
	public Color2 getColor() {
		Object obj = this.getAttribute(268500995);
		if (obj == null) {
			return DEFAULT_COLOR;
		}
		return (Color2) obj;
	}

	/**
	 * 字体颜色
	 */
	public void setColor(Color2 color) {
		// Identity comparison: only the DEFAULT_COLOR instance takes the default path.
		if (color == DEFAULT_COLOR) {
			updateValue(268500995, DEFAULT_COLOR);
		} else {
			putValue(268500995, color);
		}
	}
	
	public TabStop getTextLayout() {
		Object obj = this.getAttribute(268501023);
		if (obj == null) {
			return DEFAULT_TAB_STOP;
		}
		return (TabStop) obj;
	}
	
	public void setTextLayout(TabStop tabstop) {
		if (tabstop == DEFAULT_TAB_STOP) {
			updateValue(268501023, DEFAULT_TAB_STOP);
		} else {
			putValue(268501023, tabstop);
		}
	}	
	
	public int getEmbossType() {
		Object obj = this.getAttribute(268501004);
		if (obj == null) {
			return 0;
		}
		return (Integer) obj;
	}

	public void setEmbossType(int i) {
		if (i == 0) {
			updateValue(268501004, 0);
		} else {
			putValue(268501004, i);
		}
	}
	
	public boolean isShadow() {
		Object obj = this.getAttribute(268501005);
		if (obj == null) {
			return false;
		}
		return (Boolean) obj;
	}

	public void setShadow(boolean flag) {
		if (!flag) {
			updateValue(268501005, false);
		} else {
			putValue(268501005, flag);
		}
	}
	
	public Color2 getUnderlineColor() {
		Object obj = this.getAttribute(268500998);
		if (obj == null) {
			return DEFAULT_UNDERLINE_COLOR;
		}
		return (Color2) obj;
	}

	public void setUnderlineColor(Color2 color) {
		// Unlike setColor, the default test compares RGB values, so any Color2 with the default's
		// RGB takes the default path. The argument must be non-null, or getRGB throws.
		if (DEFAULT_UNDERLINE_COLOR.getRGB() == color.getRGB()) {
			updateValue(268500998, DEFAULT_UNDERLINE_COLOR);
		} else {
			putValue(268500998, color);
		}
	}
	
	
	/**
	 * 下划线
	 */
	public byte getUnderlineType() {
		// The underline type defaults to 1, as the strike type does.
		Object obj = this.getAttribute(268500997);
		if (obj == null) {
			return 1;
		}
		return (Byte) obj;
	}

	public void setUnderlineType(int i) {
		if (i == 1) {
			updateValue(268500997, (byte) 1);
		} else {
			putValue(268500997, (byte) i);
		}
	}
	
	public byte getTextEffect() {
		Object obj = this.getAttribute(268501028);
		if (obj == null) {
			return 1;
		}
		return (Byte) obj;
	}

	public void setTextEffect(int i) {
		if (i == 1) {
			updateValue(268501028, (byte) 1);
		} else {
			putValue(268501028, (byte) i);
		}
	}
	
    
	public boolean isGridAligned() {
		Object obj = this.getAttribute(268501014);
		if (obj == null) {
			// Grid alignment defaults to true, so the setter reverses the usual pattern: true
			// takes the default path and false is put explicitly.
			return true;
		}
		return (Boolean) obj;
	}

	public void setGridAligned(boolean flag) {
		if (flag) {
			updateValue(268501014, true);
		} else {
			putValue(268501014, flag);
		}
	}							
	public float getScale() {
		Object obj = this.getAttribute(268501011);
		if (obj == null) {
			return 1.0F;
		}
		return (Float) obj;
	}

	public void setScale(float value) {
		// 大于10时视为百分比
		if (value > 10.0F)
			value = value / 100.0f;
		if (value == 1.0F) {
			updateValue(268501011, 1.0F);
		} else {
			putValue(268501011, value);
		}
	}					
	public byte getEmphasisMark() {
		// The mark is stored as a Byte. getTagName labels it whenever the key is present.
		Object obj = this.getAttribute(268501015);
		if (obj == null) {
			return 0;
		}
		return (Byte) obj;
	}

	/**
	 * 着重号
	 */

	public void setEmphasisMark(int value) {
		if (value == 0) {
			updateValue(268501015, (byte) 0);
		} else {
			putValue(268501015, (byte) value);
		}
	}
	
	public Color2 getEmphasisColor() {
		Object obj = this.getAttribute(268501016);
		if (obj == null) {
			return DEFAULT_EMPHASIS_COLOR;
		}
		return (Color2) obj;
	}
	
	public void setEmphasisColor(Color2 color) {
		if (color == DEFAULT_EMPHASIS_COLOR) {
			updateValue(268501016, DEFAULT_EMPHASIS_COLOR);
		} else {
			putValue(268501016, color);
		}
	}
	
	public boolean isDoubleStrike() {
		Object obj = this.getAttribute(268501008);
		if (obj == null) {
			return false;
		}
		return (Boolean) obj;
	}
	
	/**
	 * 删除双线
	 */
	public void setDoubleStrike(boolean flag) {
		if (!flag) {
			updateValue(268501008, false);
		} else {
			putValue(268501008, flag);
		}
	}
	
	public float getPositionOffset() {
		Object obj = this.getAttribute(268501009);
		if (obj == null) {
			return 0.0F;
		}
		return (Float) obj;
	}

	public void setPositionOffset(float f) {
		if (f == 0.0F) {
			updateValue(268501009, 0.0F);
		} else {
			putValue(268501009, f);
		}
	}
	/**
	 * 取位置缩放
	 */
	public float getPositionScale() {
		Object obj = this.getAttribute(268501010);
		if (obj == null) {
			// The position scale defaults to 100, a percentage, while getScale's default is the
			// factor 1.0.
			return 100.0F;
		}
		return (Float) obj;
	}

	public void setPositionScale(float f) {
		if (f == 100.0F) {
			updateValue(268501010, 100.0F);
		} else {
			putValue(268501010, f);
		}
	}
	
    /**
     * 设置相关区域
     */
	public void setEntries(RegionList regions) {
		// A null list is stored as DEFAULT_REGIONS through the default path. removeEntry relies on
		// this when its last region is removed.
		if (regions == null) {
			updateValue(268501022, DEFAULT_REGIONS);
		} else {
			putValue(268501022, regions);
		}
	}

	public RegionList getEntries() {
		Object obj = this.getAttribute(268501022);
		if (obj == null) {
			return DEFAULT_REGIONS;
		}
		return (RegionList) obj;
	}

	public void setSpacingAfter(float model) {
		// The after spacing lives under key 10 with a default of 10. Values within 0.01 of it
		// count as the default, so 10.005 takes the default path and 10.02 is stored. Keys 10 and
		// 0 lie outside the range that hasAttribute accepts.
		if (Math.abs(model - 10.0F) < 0.01) {
			updateValue(10, 10.0F);
		} else {
			putValue(10, model);
		}
	}
	
	public void setSpacingBefore(float model) {
		if (Math.abs(model - 0.0F) < 0.01) {
			updateValue(0, 0.0F);
		} else {
			putValue(0, model);
		}
	}
	
	public float getSpacingAfter() {
		Object obj = this.getAttribute(10);
		if (obj == null) {
			return 10.0F;
		}
		return (Float) obj;
	}
	
	public float getSpacingBefore() {
		Object obj = this.getAttribute(0);
		if (obj == null) {
			return 0.0F;
		}
		return (Float) obj;
	}
	
	/**
	 * 额外的样式
	 */
	 public void setExtraInfo(Object style) {
			// A null style stores DEFAULT_EXTRA_INFO, which is itself null, through the default
			// path.
			if (style == null) {
				updateValue(268501024, DEFAULT_EXTRA_INFO);
			} else {
				putValue(268501024, style);
			}
		}
	
	public Object getExtraInfo() {
		Object obj = this.getAttribute(268501024);
		if (obj == null) {
			return DEFAULT_EXTRA_INFO;
		}
		return obj;
	}
	
	public CharFormat duplicateFormat() {
		// The new format gets attributes.copy() but not the container. Its getDefaultValue
		// therefore returns null until setContainer is called on it. duplicate() and clone() both
		// return this result, and clone never throws.
		return new CharFormat(attributes.copy());
	}
	
	public GraphicsFont toGraphics(UOFFont prnts) {
		// Takes the context's font size in points and converts it to pixels with
		// PageUnit.point2pixel. It builds the font from the given UOFFont at that size, then
		// copies this format's bold and italic flags onto it.
		float f = (float) PageUnit.point2pixel(this.createContext().getFontSize());
		GraphicsFont f1 = new GraphicsFont(prnts, f);
		f1.setBold(this.isBold());
		f1.setItalic(this.isItalic());
		return f1;
	}
	
	public GraphicsFont toGraphicsAt(int i) {
		// Lets the context build the font spec for index i, then overrides its bold and italic
		// with this format's own values.
		GraphicsFont font = this.createContext().createFontSpec(i);
		font.setBold(this.isBold());
		font.setItalic(this.isItalic());
		return font;
	}
	
	
	@Override
	public String toString() {
		// Printing a format gives the same description as getTagName.
		return getTagName();
	}

	@Override
	public Object getDefaultValue(Object key) {
		// Only a Run container produces an inherited value. A null container or any other element
		// type returns null.
		if (container == null)
			return null;

		DocumentNode documentnode = container.getParent();
		if (container instanceof Run) {
			// Inside a spreadsheet cell, the value comes from the cell format's resolved style.
			// Otherwise the Run's parent is cast to Paragraph, so the parent must be an SSCell or
			// a Paragraph, or the cast throws ClassCastException.
			if (documentnode instanceof SSCell) {
				return((SSCell)documentnode).getCellFormat().getResolvedStyle().getStyle().createContext().getAttribute(key);
			} else
			{
				Paragraph paragraph = (Paragraph) documentnode;
				if (paragraph != null) {
					// Reads the key from the character attributes that the paragraph copies out.
					CharFormat p = paragraph.copyAttributes();
					return p.getAttribute(key);
				}
				return null;
			}
		}
		return null;
	}            

	@Override
	public boolean hasAttribute(Object key) {
		// Accepts the keys 268500992 through 268501026 inclusive, plus -4 and -3. Every other key
		// returns false, including FONT, FONT_SIZE, the char height key 268501027 and the spacing
		// keys 0 and 10. A key that is not an Integer throws ClassCastException.
		if ((((Integer) key).intValue() >= 268500992 && ((Integer) key)
				.intValue() <= 268501026)
				|| ((Integer) key).intValue() == -4
				|| ((Integer) key).intValue() == -3) {
			return true;
		}
		return false;
	}  
	
	@Override
	public boolean validateValue(Object key, Object value) {
		// Returns true when the value equals the listed default for its key, and false for
		// unlisted keys. The equals check needs the exact boxed type, so an Integer 0 does not
		// match the Byte 0 expected for the script key.
		switch (((Integer) key).intValue()) {
		case 268500993:
			return value.equals(400);

		case 268500994:
			return value.equals(false);

		case 268500995:
			return value.equals(DEFAULT_COLOR);

		case 268500996:
			return value.equals(DEFAULT_BORDER);

		case 268500997:
			return value.equals((byte) 1);

		case 268500998:
			return value.equals(DEFAULT_UNDERLINE_COLOR);

		case 268500999:
			return value.equals(false);

		case 268501000:
			return value.equals(DEFAULT_FILL);

		case 268501001:
			return value.equals((byte) 1);

		case 268501002:
			return value.equals(false);

		case 268501003:
			return value.equals(false);

		case 268501004:
			return value.equals(0);

		case 268501005:
			return value.equals(false);

		case 268501006:
			return value.equals((byte) 0);

		case 268501007:
			return value.equals((byte) 0);

		case 268501008:
			return value.equals(false);

		case 268501009:
			return value.equals(0.0f);

		case 268501010:
			return value.equals(0.0f);

		case 268501011:
			return value.equals(1.0f);

		case 268501012:
			return value.equals(0.0f);

		case 268501013:
			return value.equals(0.0f);

		case 268501014:
			return value.equals(true);

		case 268501015:
			return value.equals((byte) 0);

		case 268501016:
			return value.equals(DEFAULT_EMPHASIS_COLOR);

		case 268501017:
			return value.equals(0);

		case 268501018:
			return value.equals((byte) 1);

		case 268501019:
			return value.equals(0.25f);

		case 268501020:
			return value.equals(0.0f);

		case 268501021:
			return value.equals(DEFAULT_BORDER_COLOR);

		case 268501022:
			return value.equals(DEFAULT_REGIONS);

		case 268501023:
			return value.equals(DEFAULT_TAB_STOP);
		}
		return false;
	}   
	
	public void copyFrom(CharFormat charformat) {
		// Copies every entry of the other format's map with putValue, including entries that hold
		// default values. Keys absent from the other format keep their current values here.
		DomNodeList domnodelist = charformat.getAttributeMap();
		Enumeration enumeration = domnodelist.keys();
		while (enumeration.hasMoreElements()) {
			Object key = enumeration.nextElement();
			Object value = domnodelist.get(key);
			putValue(key, value);
		}
	}
	
	public boolean isApplicable(FontAttributes a) {
		return false;
	}  
	
	
	/**
	 * 添加相关区域
	 */
	public void addEntry(Region region) {
		// getEntries falls back to DEFAULT_REGIONS. A new list is created only when that lookup
		// gives null; otherwise the region is added to the returned list in place.
		if (this.getEntries() == null) {
			this.setEntries(new RegionList(region));
		} else {
			this.getEntries().addRegion(region);
		}
	}

	/**
	 * 删除对应标识的相关区域
	 */
	 public void removeEntry(String strid) {
			if (this.getEntries() == null) {
				return;
			}
			this.getEntries().removeByName(strid);

			// When the last region is removed, setEntries(null) resets the key through the default
			// path.
			if (this.getEntries().size() == 0) {
				this.setEntries((RegionList) null);
			}
		}
	
	@Override
	public String getTagName() {
		// Starts from the context's tag name and appends one label per key found with containsKey.
		// Whether a key is present, not its value, decides each label.
		StringBuffer b = new StringBuffer();
		b.append(createContext().getTagName());

		if (this.containsKey(268500993)) {
			b.append("粗体,");
		}

		if (this.containsKey(268500994)) {
			b.append("斜体,");
		}

		if (this.containsKey(268500994)) {
			b.append("突出显示,");
		}

		if (this.containsKey(268501018)) {
			b.append("边框线型:" + ralleza.office.dom.LineTypes.getName(this.getBorderLineType()));
		}

		if (this.containsKey(268501000)) {
			b.append(this.getHighlight().getDescription() + ",");
		}

		if (this.containsKey(268501001)) {
			b.append("删除线,");
		}

		if (this.containsKey(268500997)) {
			b.append("下划线,");
		}

		if (this.containsKey(268501015)) {
			b.append("着重号,");
		}

		if (this.containsKey(268501002)) {
			b.append("隐藏文字,");
		}
		if (this.containsKey(268501003)) {
			b.append("空心,");
		}
		if (this.containsKey(268501004)) {
			// Emboss types 2 and 1 get their own labels; any other stored value adds nothing.
			int type = this.getEmbossType();
			if (type == 2) {
				b.append("阳文,");
			} else if (type == 1) {
				b.append("阴文,");
			}
		}
		if (this.containsKey(268501005)) {
			b.append("阴影,");
		}

		if (this.containsKey(268501009)) {
			b.append("位置偏移:" + this.getPositionOffset() + ",");
		}

		if (this.containsKey(268501010)) {
			b.append("位置缩放:" + this.getPositionScale() + ",");
		}

		if (this.containsKey(268501007)) {
			byte script = this.getScript();
			if (script == 1) {
				b.append("上标,");
			} else if (script == 2) {
				b.append("下标,");
			}
		}

		if (this.containsKey(268501011)) {
			// The scale is shown as a percentage: a stored 1.5 prints as 150.0%.
			b.append("缩放:" + this.getScale() * 100 + "%,");
		}
		if (this.containsKey(268501012)) {
			b.append("字符间距:" + this.getCharSpacing() + "磅,");
		}

		if (this.containsKey(268501013)) {
			b.append("调整字间距:" + this.getKerning() + "磅,");
		}

		if (this.containsKey(268501014)) {
			b.append("字符对齐网格:" + this.isGridAligned() + ",");
		}
		// The recorded operations are appended last, through their toString, when present.
		OperationList operations = this.getBorder();
		if (operations != null) {
			b.append(operations.toString());
		}

		return b.toString();
	}
	
	public void setCharHeight(int height) {
		if (height == 16) {
			updateValue(268501027, 16);
		} else {
			putValue(268501027, height);
		}
	}         
	
	public int getCharHeight() {
		// Defaults to 16. Parsing the stored value's text lets any boxed integer read back.
		if(getAttribute(268501027)==null){
			return 16;
		}
		return Integer.parseInt(String.valueOf(getAttribute(268501027)));
	}
	
	@Override
	public PropertySet duplicate() {
		return duplicateFormat();
	}
	
	@Override
	public Object clone()throws CloneNotSupportedException{
		return duplicateFormat();
	}
	/**
	 * The element this format describes. It is read by createContext and getDefaultValue and
	 * changed only through setContainer.
	 */
	private Element2 container;

  /** Key of the font. */
  public static final int FONT = 0x20010001;
  /**
   * setFont and setAsciiFont write the same FONT key, so the later call wins. The same holds for
   * setAsianFont and setEastAsiaFont under ASIAN_FONT.
   */
  public void setFont(UOFFont value) {
    putValue(Integer.valueOf(FONT), value);
  }
  public void setAsciiFont(UOFFont value) {
    putValue(Integer.valueOf(FONT), value);
  }
  /** Key of the asian font. */
  public static final int ASIAN_FONT = 0x20010002;
  public void setAsianFont(UOFFont value) {
    putValue(Integer.valueOf(ASIAN_FONT), value);
  }
  public void setEastAsiaFont(UOFFont value) {
    putValue(Integer.valueOf(ASIAN_FONT), value);
  }
  /** Key of the font size. */
  public static final int FONT_SIZE = 0x20010005;
  public float getFontSize() {
    // Accepts any Number stored under FONT_SIZE and widens it to float. Returns 12 when the key is
    // unset.
    Object o = getAttribute(Integer.valueOf(FONT_SIZE));
    return o == null ? 12.0F : ((Number) o).floatValue();
  }
  public void setFontSize(float value) {
    putValue(Integer.valueOf(FONT_SIZE), Float.valueOf((float) value));
  }
  /** Key of the field. */
  public static final int FIELD = 268501039;
  public FieldBase getField() {
    Object o = getAttribute(Integer.valueOf(FIELD));
    return o == null ? null : (FieldBase) o;
  }
  public void setField(FieldBase value) {
    // setField and addField both replace the single value under FIELD, so only the last field
    // given is kept.
    putValue(Integer.valueOf(FIELD), value);
  }
  public void addField(FieldBase value) {
    putValue(Integer.valueOf(FIELD), value);
  }
  /** Key of the style. */
  public static final int STYLE = 268501029;
  public NamedNode getStyle() {
    Object o = getAttribute(Integer.valueOf(STYLE));
    return o == null ? null : (NamedNode) o;
  }
  public void setStyle(NamedNode value) {
    putValue(Integer.valueOf(STYLE), value);
  }
  /** Key of the underline width. */
  public static final int UNDERLINE_WIDTH = 268501030;
  /**
   * The setters from here down to setAutoDefaultStyle always use putValue, with no default path.
   */
  public void setUnderlineWidth(int value) {
    putValue(Integer.valueOf(UNDERLINE_WIDTH), Integer.valueOf((int) value));
  }
  /** Key of the char width. */
  public static final int CHAR_WIDTH = 268501031;
  public void setWidth(float value) {
    putValue(Integer.valueOf(CHAR_WIDTH), Float.valueOf((float) value));
  }
  /** Key of the merged. */
  public static final int MERGED = 268501032;
  public void setMerged(boolean value) {
    putValue(Integer.valueOf(MERGED), Boolean.valueOf(value));
  }
  /** Key of the vertical alignment. */
  public static final int VERTICAL_ALIGNMENT = 268501033;
  public void setVerticalAlignment(int value) {
    putValue(Integer.valueOf(VERTICAL_ALIGNMENT), Integer.valueOf((int) value));
  }
  /** Key of the first line unit. */
  public static final int FIRST_LINE_UNIT = 268501034;
  public void setFirstLineUnit(int value) {
    putValue(Integer.valueOf(FIRST_LINE_UNIT), Integer.valueOf((int) value));
  }
  /** Key of the enabled. */
  public static final int ENABLED = 268501035;
  public void setEnabled(boolean value) {
    putValue(Integer.valueOf(ENABLED), Boolean.valueOf(value));
  }
  /** Key of the indent level. */
  public static final int INDENT_LEVEL = 268501036;
  public void setIndentLevel(int value) {
    putValue(Integer.valueOf(INDENT_LEVEL), Integer.valueOf((int) value));
  }
  /** Key of the modified. */
  public static final int MODIFIED = 268501037;
  public void setModified(boolean value) {
    putValue(Integer.valueOf(MODIFIED), Boolean.valueOf(value));
  }
  /** Key of the locked. */
  public static final int LOCKED = 268501038;
  public void setLocked(boolean value) {
    putValue(Integer.valueOf(LOCKED), Boolean.valueOf(value));
  }
  /** Key of the auto default style. */
  public static final int AUTO_DEFAULT_STYLE = 268501040;
  public void setAutoDefaultStyle(boolean value) {
    putValue(Integer.valueOf(AUTO_DEFAULT_STYLE), Boolean.valueOf(value));
  }

  public boolean hasStyle() {
    // Checks the raw map only, so a style that getAttribute might supply through inheritance does
    // not count.
    return attributes.containsKey(Integer.valueOf(STYLE));
  }

  public void setVisible(boolean visible) {
    // Visible maps to not hidden, so setVisible(true) takes setHidden's default path.
    setHidden(!visible);
  }

  public void setUnderlineStyle(int type) {
    setUnderlineType(type);
  }

  public void setUnderline(int type) {
    setUnderlineType(type);
  }

  public void setUnderlineMode(int type) {
    setUnderlineType(type);
  }

  public void setStrikeMode(int type) {
    setStrikeType(type);
  }

  public void setStrikeout(int type) {
    setStrikeType(type);
  }

  public void setEmphasis(int mark) {
    setEmphasisMark(mark);
  }

  public void setFontScale(float scale) {
    setScale(scale);
  }

  /** The edit operations recorded on the text (kept under key -4). */
  public OperationList getOperations() {
    return getBorder();
  }

  public OperationList getOperationList() {
    return getBorder();
  }

  public void setOperations(OperationList operations) {
    setBorder(operations);
  }

  public void addOperation(ralleza.office.dom.uof.Operation operation) {
    addBorderEdge(operation);
  }

  public RegionList getRegions() {
    return getEntries();
  }

  public RegionList getRegionList() {
    return getEntries();
  }

  public String getDescription() {
    return toString();
  }

  public DomNodeList getAttributeMap() {
    return attributes;
  }


  /** Takes the values of the other set that are not set here. */
  public void mergeAttributes(ralleza.office.dom.uof.AttributeSet other) {
    mergeAttributes(other.getAttributes());
  }

  /** The values that the getters read when a key is not set. */
  public static final TabStop DEFAULT_TAB_STOP = null;
  public static final Color2 DEFAULT_UNDERLINE_COLOR = Color2.DEFAULT_COLOR;
  public static final Color2 DEFAULT_EMPHASIS_COLOR = Color2.DEFAULT_COLOR;
  public static final Color2 DEFAULT_BORDER_COLOR = Color2.DEFAULT_COLOR;
  public static final Object DEFAULT_EXTRA_INFO = null;

  public FontAttributes getFontSettings() {
    return createContext();
  }

  public DomNodeList getProperties() {
    return attributes;
  }

  public DomNodeList toAttributeMap() {
    return attributes;
  }

  public void setBaselineOffset(float offset) {
    setPositionOffset(offset);
  }

  public void setShading(Fill fill) {
    setHighlight(fill);
  }

  public void setStrikethrough(int type) {
    setStrikeType(type);
  }

  public void setOutline(boolean outline) {
    setHollow(outline);
  }

  public void setHighlight(Color2 color) {
    // Wraps the color in a solid Fill and stores it through the Fill overload.
    setHighlight(Fill.createSolid(color));
  }

  /** Key of the enclosure (the circle or square) drawn around the characters. */
  public static final int ENCLOSURE = 268501041;

  public void setEnclosure(EnclosedCharacter enclosure) {
    putValue(Integer.valueOf(ENCLOSURE), enclosure);
  }

  public void setUnderline(boolean underline) {
    // true maps to underline type 0 and false to 1, the type's default.
    setUnderlineType(underline ? 0 : 1);
  }

  public void setHidden(int hidden) {
    // Any nonzero value hides the text.
    setHidden(hidden != 0);
  }

  /** Keys of the layout values that drawn text (fixed layout) keeps with its characters. */
  public static final int ROTATION = 268501042;
  public static final int GLYPH_ROTATION = 268501043;
  public static final int LETTER_SPACING = 268501044;
  public static final int UNIT_SCALE = 268501045;

  public int getRotation() {
    // Reads any Number as an int and defaults to 0. getGlyphRotation works the same way.
    Object o = getAttribute(Integer.valueOf(ROTATION));
    return o == null ? 0 : ((Number) o).intValue();
  }

  public void setRotation(int degrees) {
    putValue(Integer.valueOf(ROTATION), Integer.valueOf(degrees));
  }

  public int getGlyphRotation() {
    Object o = getAttribute(Integer.valueOf(GLYPH_ROTATION));
    return o == null ? 0 : ((Number) o).intValue();
  }

  public void setSpacing(int spacing) {
    // Stores an Integer under LETTER_SPACING, a different key from the float read by
    // getCharSpacing.
    putValue(Integer.valueOf(LETTER_SPACING), Integer.valueOf(spacing));
  }

  /** The scale of the units of the drawn text; 1 when not set. */
  public double getUnitScale() {
    Object o = getAttribute(Integer.valueOf(UNIT_SCALE));
    return o == null ? 1.0 : ((Number) o).doubleValue();
  }

  /** The distance of the characters from the base line. */
  public float getBaseOffset() {
    return getPositionOffset();
  }

  public void bind(Object owner) {
  }

  private boolean keepDefaults = true;

  public void setKeepDefaults(boolean keepDefaults) {
    this.keepDefaults = keepDefaults;
  }
}
