/*
 * Typed view over a DomNodeList of float-object attributes, with each property stored under a
 * fixed integer key between 537001985 and 537002014. Each keyed getter returns a fixed default
 * when its key is absent. Each keyed setter passes that default to updateValue and any other value
 * to putValue. validateValue tests whether a value equals a key's default, and getTagName builds a
 * readable summary from only the keys present in the list. GraphicObject wraps its own attribute
 * list in this class to read and change position, size and wrap settings.
 */
package ralleza.office.dom.uof;

import ralleza.office.dom.ConstantsA;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.StyleProperties;
import ralleza.office.dom.page.ElementTypes;
import ralleza.office.dom.spreadsheet.EmbedObject;
import ralleza.office.dom.wordprocessing.Element2;

public class FloatObjectAttributes extends AbstractAttributes implements StyleProperties, ConstantsA {
	/**
	 * Held as a plain field, not in the attribute list. duplicate and clone build a new instance
	 * and do not carry it over.
	 */
	private Element2 layoutObject;

	public boolean isAllowOverlap() {
		// An absent key means false. A stored value that is not a Boolean makes the cast throw
		// ClassCastException.
		Object tmpObj = getAttribute(537002002);
		if (tmpObj == null) {
			return false;
		}
		return ((Boolean) tmpObj).booleanValue();
	}

	public void setAllowOverlap(boolean allowOverlap) {
		// The default false goes through updateValue and true is added with putValue. This split,
		// default to updateValue and anything else to putValue, is repeated by the keyed setters
		// below.
		if (!allowOverlap) {
			updateValue(537002002, Boolean.valueOf(false));
			return;
		}
		putValue(537002002, Boolean.valueOf(allowOverlap));
	}

	public int getTextWrapSide() {
		// Defaults to 0 when absent. getTagName gives labels only to codes 0 to 3.
		Object tmpObj = getAttribute(537001994);
		if (tmpObj == null) {
			return 0;
		}
		return ((Integer) tmpObj).intValue();
	}

	public void setTextWrapSide(int textWrapSide) {
		if (textWrapSide == 0) {
			updateValue(537001994, Integer.valueOf(0));
			return;
		}
		putValue(537001994, Integer.valueOf(textWrapSide));
	}

	public float getWrapMarginLeft() {
		Object tmpObj = getAttribute(537001996);
		if (tmpObj == null) {
			return 0.0F;
		}
		// The cast needs a Float. The setters always box with Float.valueOf, so values they store
		// pass it.
		return ((Float) tmpObj).floatValue();
	}

	public void setWrapMarginLeft(float wrapMarginLeft) {
		// An exact float comparison: only 0f, or -0f since it compares equal, counts as the
		// default.
		if (wrapMarginLeft == 0f) {
			updateValue(537001996, Float.valueOf(0f));
			return;
		}
		putValue(537001996, Float.valueOf(wrapMarginLeft));
	}

	public float getWrapMarginTop() {
		Object tmpObj = getAttribute(537001997);
		if (tmpObj == null) {
			// The top and bottom margins default to 9.0, while left and right default to 0. So a
			// list with none of these keys reads as top 9, left 0, bottom 9, right 0.
			return 9.0F;
		}
		return ((Float) tmpObj).floatValue();
	}

	public void setWrapMarginTop(float wrapMarginTop) {
		if (wrapMarginTop == 9.0F) {
			updateValue(537001997, Float.valueOf(9.0F));
			return;
		}
		putValue(537001997, Float.valueOf(wrapMarginTop));
	}

	public float getWrapMarginBottom() {
		Object tmpObj = getAttribute(537001998);
		if (tmpObj == null) {
			return 9.0F;
		}
		return ((Float) tmpObj).floatValue();
	}

	public void setWrapMarginBottom(float wrapMarginBottom) {
		if (wrapMarginBottom == 9f) {
			updateValue(537001998, Float.valueOf(9.0F));
			return;
		}
		putValue(537001998, Float.valueOf(wrapMarginBottom));
	}

	public float getWrapMarginRight() {
		Object tmpObj = getAttribute(537001999);
		if (tmpObj == null) {
			return 0.0F;
		}
		return ((Float) tmpObj).floatValue();
	}

	public void setWrapMarginRight(float wrapMarginRight) {
		if (wrapMarginRight == 0f) {
			updateValue(537001999, Float.valueOf(0f));
			return;
		}
		putValue(537001999, Float.valueOf(wrapMarginRight));
	}

	public float getHeight() {
		// Defaults to 0. setBoxSize in GraphicObject stores the pixel2point conversion of its
		// height argument here.
		Object tmpObj = getAttribute(537001986);
		if (tmpObj == null) {
			return 0f;
		}
		return ((Float) tmpObj).floatValue();
	}

	public void setHeight(float height) {
		if (height == 0f) {
			updateValue(537001986, Float.valueOf(0));
			return;
		}
		putValue(537001986, Float.valueOf(height));
	}

	public boolean isLocked() {
		Object tmpObj = getAttribute(537002000);
		if (tmpObj == null) {
			return false;
		}
		return ((Boolean) tmpObj).booleanValue();
	}

	public void setLocked(boolean locked) {
		if (!locked) {
			updateValue(537002000, Boolean.valueOf(false));
			return;
		}
		putValue(537002000, Boolean.valueOf(locked));
	}

	public boolean isProtected() {
		Object tmpObj = getAttribute(537002001);
		if (tmpObj == null) {
			return false;
		}
		return ((Boolean) tmpObj).booleanValue();
	}

	public void setProtected(boolean protectedValue) {
		if (!protectedValue) {
			updateValue(537002001, Boolean.valueOf(false));
			return;
		}
		putValue(537002001, Boolean.valueOf(protectedValue));
	}

	public boolean isAnchorLocked() {
		Object tmpObj = getAttribute(537002014);
		if (tmpObj == null) {
			return false;
		}
		return ((Boolean) tmpObj).booleanValue();
	}

	public void setAnchorLocked(boolean anchorLocked) {
		if (!anchorLocked) {
			updateValue(537002014, Boolean.valueOf(false));
			return;
		}
		putValue(537002014, Boolean.valueOf(anchorLocked));
	}

	public boolean isMoveWithText() {
		Object tmpObj = getAttribute(537002013);
		if (tmpObj == null) {
			return false;
		}
		return ((Boolean) tmpObj).booleanValue();
	}

	public void setMoveWithText(boolean moveWithText) {
		if (!moveWithText) {
			updateValue(537002013, Boolean.valueOf(false));
			return;
		}
		putValue(537002013, Boolean.valueOf(moveWithText));
	}

	// 宽度
	public float getWidth() {
		// Width follows the same rule as height: default 0, and stored as a Float.
		Object tmpObj = getAttribute(537001985);
		if (tmpObj == null) {
			return 0f;
		}
		return ((Float) tmpObj).floatValue();
	}

	public void setWidth(float width) {
		if (width == 0f) {
			updateValue(537001985, Float.valueOf(0.0F));
			return;
		}
		putValue(537001985, Float.valueOf(width));
	}

	/**
	 * An absent key returns the shared VALUE_43 array itself, so callers must not write into
	 * the result.
	 */
	public float[] getWrapPolygon() {
		Object tmpObj = getAttribute(537001995);
		if (tmpObj == null) {
			return VALUE_43;
		}
		return (float[]) tmpObj;
	}

	public void setWrapPolygon(float[] wrapPolygon) {
		// The comparison is by reference, so only the VALUE_43 array itself goes through
		// updateValue. An equal but separate array is stored with putValue.
		if (wrapPolygon == VALUE_43) {
			updateValue(537001995, VALUE_43);
			return;
		}
		putValue(537001995, wrapPolygon);
	}

	public int getWrapType() {
		// Wrap type defaults to 1. getTagName gives labels to codes 1 to 7 and appends nothing for
		// other codes.
		Object tmpObj = getAttribute(537001993);
		if (tmpObj == null) {
			return 1;
		}
		return ((Integer) tmpObj).intValue();
	}

	public void setWrapType(int wrapType) {
		if (wrapType == 1) {
			updateValue(537001993, Integer.valueOf(1));
			return;
		}
		putValue(537001993, Integer.valueOf(wrapType));
	}

	public int getAnchorMode() {
		// Anchor mode defaults to 1. validateValue checks it against Integer 1, not Byte, so the
		// boxed type has to match.
		Object tmpObj = getAttribute(537002004);
		if (tmpObj == null) {
			return 1;
		}
		return ((Integer) tmpObj).intValue();
	}

	public void setAnchorMode(int anchorMode) {
		if (anchorMode == 1) {
			updateValue(537002004, Integer.valueOf(1));
			return;
		}
		putValue(537002004, Integer.valueOf(anchorMode));
	}

	public String getDescription() {
		Object tmpObj = getAttribute(537002010);
		if (tmpObj == null) {
			return VALUE_32;
		}
		return (String) tmpObj;
	}

	public void setDescription(String description) {
		// The check is by reference, so a string that equals VALUE_32 but is a different
		// object is stored with putValue.
		if (description == VALUE_32) {
			updateValue(537002010, VALUE_32);
			return;
		}
		putValue(537002010, description);
	}

	@Override
	public boolean isHorizontalAbsolute() {
		// Key 537001988 backs both isHorizontalAbsolute and setHorizontalAbsolute. getTagName reads
		// it to choose between a point value and a percentage for the horizontal distance.
		Object tmpObj = getAttribute(537001988);
		if (tmpObj == null) {
			return false;
		}
		return ((Boolean) tmpObj).booleanValue();
	}

	@Override
	public void setHorizontalAbsolute(boolean horizontalAbsolute) {
		if (!horizontalAbsolute) {
			updateValue(537001988, Boolean.valueOf(false));
			return;
		}
		putValue(537001988, Boolean.valueOf(horizontalAbsolute));
	}

	@Override
	public byte getHorizontalRelativeTo() {
		Object tmpObj = getAttribute(537001987);
		if (tmpObj == null) {
			return 3;
		}
		// The setter boxes with Byte.valueOf, which matches this cast. A value stored as an
		// Integer under this key would throw here.
		return ((Byte) tmpObj).byteValue();
	}

	@Override
	public void setHorizontalRelativeTo(byte horizontalRelativeTo) {
		if (horizontalRelativeTo == 3) {
			updateValue(537001987, Byte.valueOf((byte) 3));
			return;
		}
		putValue(537001987, Byte.valueOf(horizontalRelativeTo));
	}

	@Override
	public float getHorizontalDistance() {
		Object tmpObj = getAttribute(537001989);
		if (tmpObj == null) {
			return 0f;
		}
		return ((Float) tmpObj).floatValue();
	}

	@Override
	public void setHorizontalDistance(float horizontalDistance) {
		if (horizontalDistance == 0.0F) {
			// Float.valueOf(0) widens the int 0 to 0.0f. This is the same value the getter returns
			// when the key is absent.
			updateValue(537001989, Float.valueOf(0));
			return;
		}
		putValue(537001989, Float.valueOf(horizontalDistance));
	}

	@Override
	public boolean isVerticalAbsolute() {
		Object tmpObj = getAttribute(537001991);
		if (tmpObj == null) {
			return false;
		}
		return ((Boolean) tmpObj).booleanValue();
	}

	@Override
	public void setVerticalAbsolute(boolean verticalAbsolute) {
		if (!verticalAbsolute) {
			updateValue(537001991, Boolean.valueOf(false));
			return;
		}
		putValue(537001991, Boolean.valueOf(verticalAbsolute));
	}

	@Override
	public byte getVerticalRelativeTo() {
		// The vertical relative-to (key 537001990) defaults to 3; the horizontal reference (key
		// 537002008) defaults to 1.
		Object tmpObj = getAttribute(537001990);
		if (tmpObj == null) {
			return 3;
		}
		return ((Byte) tmpObj).byteValue();
	}

	@Override
	public void setVerticalRelativeTo(byte verticalRelativeTo) {
		if (verticalRelativeTo == 3) {
			updateValue(537001990, Byte.valueOf((byte) 3));
			return;
		}
		putValue(537001990, Byte.valueOf(verticalRelativeTo));
	}

	@Override
	public float getVerticalDistance() {
		// Key 537001992 holds the vertical distance. isVerticalAbsolute (537001991) chooses between
		// a point value and a percentage for it.
		Object tmpObj = getAttribute(537001992);
		if (tmpObj == null) {
			return 0f;
		}
		return ((Float) tmpObj).floatValue();
	}

	// 竖直距离
	@Override
	public void setVerticalDistance(float verticalDistance) {
		if (verticalDistance == 0f) {
			updateValue(537001992, Float.valueOf(0.0F));
			return;
		}
		putValue(537001992, Float.valueOf(verticalDistance));
	}

	@Override
	public void setHorizontalReference(byte horizontalReference) {
		// The horizontal and vertical references both default to 1. Neither key has a case in
		// validateValue, so validateValue returns false for them.
		if (horizontalReference == 1) {
			updateValue(537002008, Byte.valueOf((byte) 1));
			return;
		}
		putValue(537002008, Byte.valueOf(horizontalReference));
	}

	@Override
	public byte getHorizontalReference() {

		Object tmpObj = getAttribute(537002008);
		if (tmpObj == null) {
			return 1;
		}
		return ((Byte) tmpObj).byteValue();
	}

	@Override
	public void setVerticalReference(byte verticalReference) {
		if (verticalReference == 1) {
			updateValue(537002009, Byte.valueOf((byte) 1));
			return;
		}
		putValue(537002009, Byte.valueOf(verticalReference));
	}

	@Override
	public byte getVerticalReference() {
		Object tmpObj = getAttribute(537002009);
		if (tmpObj == null) {
			return 1;
		}
		return ((Byte) tmpObj).byteValue();
	}

	public byte getWrapMode() {
		// Wrap mode defaults to 2, and the stored value is a Byte.
		Object tmpObj = getAttribute(537002005);
		if (tmpObj == null) {
			return 2;
		}
		return ((Byte) tmpObj).byteValue();
	}

	public void setWrapMode(byte wrapMode) {
		if (wrapMode == 2) {
			updateValue(537002005, Byte.valueOf((byte) 2));
			return;
		}
		putValue(537002005, Byte.valueOf(wrapMode));
	}

	public boolean isInTable() {
		// An absent key means false. Only true is stored with putValue.
		Object tmpObj = getAttribute(537002006);
		if (tmpObj == null) {
			return false;
		}
		return ((Boolean) tmpObj).booleanValue();
	}

	public void setInTable(boolean inTable) {
		if (!inTable) {
			updateValue(537002006, Boolean.valueOf(false));
			return;
		}
		putValue(537002006, Boolean.valueOf(inTable));
	}

	/**
	 * Key 537002007 defaults to 22.
	 */
	public byte getPlaceholderType() {
		Object tmpObj = getAttribute(537002007);
		if (tmpObj == null) {
			return 22;
		}
		return ((Byte) tmpObj).byteValue();
	}

	public void setPlaceholderType(int placeholderType) {
		// The int is narrowed to a byte when stored. Values outside -128 to 127 wrap around, so
		// 300 is stored as 44.
		if (placeholderType == 22) {
			updateValue(537002007, Byte.valueOf((byte) 22));
			return;
		}
		putValue(537002007, Byte.valueOf((byte) placeholderType));
	}

	public void setPlaceholderType(String placeholderType) {
		// ElementTypes.typeOf turns the name into a byte code. A name that maps to 22 is treated
		// as the default.
		if (ElementTypes.typeOf(placeholderType) == 22) {
			updateValue(537002007, Byte.valueOf((byte) 22));
			return;
		}
		putValue(537002007, Byte.valueOf(ElementTypes.typeOf(placeholderType)));
	}

	public void setEmbedObject(EmbedObject embedObject) {
		// null goes to updateValue and any other object to putValue. The getter then returns null
		// for an absent key.
		if (embedObject == null) {
			updateValue(537002011, null);
		} else {
			putValue(537002011, embedObject);
		}
	}

	public EmbedObject getEmbedObject() {
		Object tmpObj = getAttribute(537002011);
		if (tmpObj == null) {
			return null;
		}
		return (EmbedObject) tmpObj;
	}

	public FloatObjectAttributes(DomNodeList attributes) {
		super(attributes);
	}

	@Override
	public AbstractAttributes duplicate() {
		// Builds a new instance over a list from DocumentFactory.createAttributeList, not a copy
		// of this instance's list. clone relies on this method.
		return new FloatObjectAttributes(DocumentFactory.createAttributeList());
	}

	@Override
	public Object getDefaultValue(Object key) {
		// Returns null for every key. The defaults are held in each getter and in validateValue
		// instead.
		return null;
	}

	public Element2 getLayoutObject() {
		return layoutObject;
	}

	public void setLayoutObject(Element2 layoutObject) {
		this.layoutObject = layoutObject;
	}

	@Override
	public boolean hasAttribute(Object key) {
		// The key must be an Integer, or the cast throws. Only keys from 537001984 to 537002012
		// inclusive return true.
		if (((Integer) key).intValue() < 537001984 || ((Integer) key).intValue() > 537002012) {
			return false;
		}
		return true;
	}

	@Override
	public boolean validateValue(Object key, Object value) {
		// Parses the key's string form, so an Integer key and a numeric String key both work. It
		// returns true only when the value equals the default the matching getter reports. For
		// example, key 537001997 with 9.0f gives true and with 9.5f gives false. Because
		// Float.equals also checks the type, Integer 0 under key 537001985 gives false. Keys
		// without a case give false.
		switch (Integer.parseInt(key.toString())) {
		case 537001985:
			return value.equals(Float.valueOf(0f));
		case 537001986:
			return value.equals(Float.valueOf(0f));
		case 537001987:
			return value.equals(Byte.valueOf((byte) 3));
		case 537001988:
			return value.equals(Boolean.valueOf(false));
		case 537001989:
			return value.equals(Float.valueOf(0f));
		case 537001990:
			return value.equals(Byte.valueOf((byte) 3));
		case 537001991:
			return value.equals(Boolean.valueOf(false));
		case 537001992:
			return value.equals(Float.valueOf(0f));
		case 537001993:
			return value.equals(Integer.valueOf(1));
		case 537001994:
			return value.equals(Integer.valueOf(0));
		case 537001995:
			return value.equals(VALUE_43);
		case 537001996:
			return value.equals(Float.valueOf(0f));
		case 537001997:
			return value.equals(Float.valueOf(9F));
		case 537001998:
			return value.equals(Float.valueOf(9F));
		case 537001999:
			return value.equals(Float.valueOf(0f));
		case 537002000:
			return value.equals(Boolean.valueOf(false));
		case 537002001:
			return value.equals(Boolean.valueOf(false));
		case 537002002:
			return value.equals(Boolean.valueOf(false));
		case 537002004:
			return value.equals(Integer.valueOf(1));
		case 537002005:
			return value.equals(Byte.valueOf((byte) 2));
		case 537002006:
			return value.equals(Boolean.valueOf(false));
		case 537002007:
			return value.equals(Byte.valueOf((byte) 22));
		}
		return false;
	}

	// 输出节点的图形格式表现
	@Override
	public String getTagName() {
		// Only keys present in the list add text, so a default that was never stored is left out.
		// Each part ends with a comma.
		StringBuffer sb = new StringBuffer();
		if (containsKey(537001985)) {
			sb.append("宽度:" + getWidth() + ",");
		}
		if (containsKey(537001986)) {
			sb.append("高度:" + getHeight() + ",");
		}
		if (containsKey(537001987)) {
			sb.append("水平相对于:");
			// A relative-to code outside 1 to 4 adds the label with nothing after it.
			switch (getHorizontalRelativeTo()) {
			case 1:
				sb.append("边界,");
				break;
			case 2:
				sb.append("页面,");
				break;
			case 3:
				sb.append("栏,");
				break;
			case 4:
				sb.append("字符,");
				break;
			default:
				break;
			}
		}
		if (containsKey(537001989)) {
			sb.append("水平距离:");
			if (isHorizontalAbsolute()) {
				sb.append(getHorizontalDistance() + "磅,");
			} else {
				sb.append(getHorizontalDistance() + "%,");
			}
		}

		if (containsKey(537001990)) {
			sb.append("垂直相对于:");
			// The vertical labels for codes 3 and 4 differ from the horizontal labels for the same
			// codes.
			switch (getVerticalRelativeTo()) {
			case 1:
				sb.append("边界,");
				break;
			case 2:
				sb.append("页面,");
				break;
			case 3:
				sb.append("段落,");
				break;
			case 4:
				sb.append("行,");
				break;
			default:
				break;
			}
		}
		if (containsKey(537001992)) {
			sb.append("垂直距离:");
			if (isVerticalAbsolute()) {
				sb.append(getVerticalDistance() + "磅,");
			} else {
				sb.append(getVerticalDistance() + "%,");
			}
		}
		if (containsKey(537001993)) {
			sb.append("绕排:");
			switch (getWrapType()) {
			case 1:
				sb.append("嵌入型,");
				break;
			case 2:
				sb.append("紧密型,");
				break;
			case 3:
				sb.append("四周型,");
				break;
			case 4:
				sb.append("穿越型,");
				break;
			case 5:
				sb.append("上下型,");
				break;
			case 6:
				sb.append("文字之下,");
				break;
			case 7:
				sb.append("文字之上,");
				break;
			default:
				break;
			}
		}

		if (containsKey(537001994)) {
			sb.append("文字绕排:");
			switch (getTextWrapSide()) {
			case 0:
				sb.append("左侧,");
				break;
			case 1:
				sb.append("右侧,");
				break;
			case 2:
				sb.append("两侧,");
				break;
			case 3:
				sb.append("最大一侧,");
				break;
			default:
				break;
			}
		}

		// Any one of the four margin keys prints all four, in the order top, left, bottom, right,
		// using getter defaults for the missing ones. With only the left margin set to 4, the
		// output reads 9.0 4.0 9.0 0.0.
		if (containsKey(537001996) || containsKey(537001999) || containsKey(537001997) || containsKey(537001998)) {
			sb.append("绕排边距:" + getWrapMarginTop() + " " + getWrapMarginLeft() + " " + getWrapMarginBottom() + " " + getWrapMarginRight() + ",");
		}

		// These three labels depend only on whether the key is present, not on the stored boolean.
		if (containsKey(537002000)) {
			sb.append("锁定,");
		}
		if (containsKey(537002001)) {
			sb.append("保护,");
		}
		if (containsKey(537002002)) {
			sb.append("允许重叠,");
		}
		if (containsKey(537002004)) {
			sb.append("锚点模式:");
			if (2 == getWrapType()){
			sb.append("绕排,");
			}else{
				sb.append("嵌入,");
			}
		}
		return sb.toString();

	}

	/**
	 * 设置嵌入对象和文字的间距。 16 - 为默认值
	 */
	public void setSpacing(int spacing) {
		if (spacing == 16) {
			updateValue(537002012, Integer.valueOf(16));
			return;
		}
		putValue(537002012, Integer.valueOf(spacing));
	}

	public int getSpacing() {
		Object tmpObj = getAttribute(537002012);
		// Defaults to 16 when absent. A present value is converted through its string form, so an
		// Integer and a numeric String both give an int, while other text throws
		// NumberFormatException.
		if (getAttribute(537002012) == null) {
			return 16;
		}
		return Integer.parseInt(String.valueOf(tmpObj));
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to duplicate instead of Object.clone, so it never throws
		// CloneNotSupportedException.
		return this.duplicate();
	}

}
