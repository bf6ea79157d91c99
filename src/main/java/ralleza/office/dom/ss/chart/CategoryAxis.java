/*
 * Gives typed access to 29 consecutive integer keys in a chart attribute store, with key base + n
 * holding the nth property. Each getter reads its key and unboxes it, returning a fixed default
 * when the key is missing. Each setter stores the boxed value with putValue. A subclass picks a
 * different base through the protected constructor, so the same accessors serve another axis.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.UOFFont;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.AttributeGroup;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.graphics.Color2;

/**
 * 图表分类轴的刻度、字体与对齐格式，保存在图表共用属性表中从 {@link #CATEGORY_AXIS_KEY} 起的
 * {@link #KEY_COUNT} 个键下。数值轴（{@link ChartTickFormat}）用同样的格式，只是键不同。分类标签与刻度线间隔
 * 默认为1，其余属性默认为0、false或null。
 */
public class CategoryAxis extends ChartFormatBase implements ChartPropertySet, ChartConstants {

	/**
	 * With this base, the category axis uses keys 806355103 to 806355131.
	 */
	public static final int CATEGORY_AXIS_KEY = 806355103;

	/**
	 * hasAttribute and the accessors rely on this count, so a new property needs key base + 29 and
	 * a larger count.
	 */
	public static final int KEY_COUNT = 29;

	/** The first of this axis' keys. */
	private final int base;

	public CategoryAxis(DomNodeList store) {
		// The public constructor fixes the category axis base.
		this(store, CATEGORY_AXIS_KEY);
	}

	/**
	 * base decides which 29 keys this object reads and writes.
	 */
	protected CategoryAxis(DomNodeList store, int base) {
		super(store);
		this.base = base;
	}

	public byte getAlignment() {
		// The stored value must be a Byte, as setAlignment stores it; any other type throws
		// ClassCastException on the cast.
		Object value = getAttribute(base + 0);
		return value == null ? 0 : (Byte) value;
	}

	public void setAlignment(byte value) {
		// Autoboxes to Byte, which is what the getter's cast expects.
		putValue(base + 0, value);
	}

	public byte getVerticalAlignment() {
		Object value = getAttribute(base + 1);
		return value == null ? 0 : (Byte) value;
	}

	public void setVerticalAlignment(byte value) {
		putValue(base + 1, value);
	}

	public byte getOrientation() {
		Object value = getAttribute(base + 2);
		return value == null ? 0 : (Byte) value;
	}

	public void setOrientation(byte value) {
		putValue(base + 2, value);
	}

	public UOFFont getFont() {
		Object value = getAttribute(base + 3);
		// Missing fonts stay null, so callers must handle a null font.
		return value == null ? null : (UOFFont) value;
	}

	public void setFont(UOFFont value) {
		putValue(base + 3, value);
	}

	public UOFFont getAsianFont() {
		Object value = getAttribute(base + 4);
		return value == null ? null : (UOFFont) value;
	}

	public void setAsianFont(UOFFont value) {
		putValue(base + 4, value);
	}

	public Color2 getColor() {
		Object value = getAttribute(base + 5);
		return value == null ? null : (Color2) value;
	}

	public void setColor(Color2 value) {
		putValue(base + 5, value);
	}

	public float getSize() {
		Object value = getAttribute(base + 6);
		// Unset float properties read as 0f, and a stored value of another numeric type, such as
		// Double, fails the Float cast.
		return value == null ? 0f : (Float) value;
	}

	public void setSize(float value) {
		putValue(base + 6, value);
	}

	public boolean isBold() {
		Object value = getAttribute(base + 7);
		return value == null ? false : (Boolean) value;
	}

	public void setBold(boolean value) {
		putValue(base + 7, value);
	}

	public boolean isItalic() {
		Object value = getAttribute(base + 8);
		return value == null ? false : (Boolean) value;
	}

	public void setItalic(boolean value) {
		putValue(base + 8, value);
	}

	public LineStyle getFill() {
		Object value = getAttribute(base + 9);
		// Key base + 9 holds a LineStyle, not a Fill object.
		return value == null ? null : (LineStyle) value;
	}

	public void setFill(LineStyle value) {
		putValue(base + 9, value);
	}

	public boolean isUnderline() {
		Object value = getAttribute(base + 10);
		return value == null ? false : (Boolean) value;
	}

	public void setUnderline(boolean value) {
		putValue(base + 10, value);
	}

	public byte getUnderlineStyle() {
		Object value = getAttribute(base + 11);
		return value == null ? 0 : (Byte) value;
	}

	public void setUnderlineStyle(byte value) {
		putValue(base + 11, value);
	}

	public String getText() {
		Object value = getAttribute(base + 12);
		return value == null ? null : (String) value;
	}

	public void setText(String value) {
		putValue(base + 12, value);
	}

	public float getSpacing() {
		Object value = getAttribute(base + 13);
		return value == null ? 0f : (Float) value;
	}

	public void setSpacing(float value) {
		putValue(base + 13, value);
	}

	public float getRotation() {
		Object value = getAttribute(base + 14);
		return value == null ? 0f : (Float) value;
	}

	public void setRotation(float value) {
		putValue(base + 14, value);
	}

	public float getX() {
		Object value = getAttribute(base + 15);
		return value == null ? 0f : (Float) value;
	}

	public void setX(float value) {
		putValue(base + 15, value);
	}

	public float getY() {
		Object value = getAttribute(base + 16);
		return value == null ? 0f : (Float) value;
	}

	public void setY(float value) {
		putValue(base + 16, value);
	}

	public float getMarginLeft() {
		Object value = getAttribute(base + 17);
		return value == null ? 0f : (Float) value;
	}

	public void setMarginLeft(float value) {
		putValue(base + 17, value);
	}

	public byte getCapStyle() {
		Object value = getAttribute(base + 18);
		return value == null ? 0 : (Byte) value;
	}

	public void setCapStyle(byte value) {
		putValue(base + 18, value);
	}

	public boolean isStrikethrough() {
		Object value = getAttribute(base + 19);
		return value == null ? false : (Boolean) value;
	}

	public void setStrikethrough(boolean value) {
		putValue(base + 19, value);
	}

	public boolean isShadow() {
		Object value = getAttribute(base + 20);
		return value == null ? false : (Boolean) value;
	}

	public void setShadow(boolean value) {
		putValue(base + 20, value);
	}

	public boolean isOutline() {
		Object value = getAttribute(base + 21);
		return value == null ? false : (Boolean) value;
	}

	public void setOutline(boolean value) {
		putValue(base + 21, value);
	}

	public int getIndex() {
		Object value = getAttribute(base + 22);
		return value == null ? 0 : (Integer) value;
	}

	public void setIndex(int value) {
		putValue(base + 22, value);
	}

	public int getCount() {
		Object value = getAttribute(base + 23);
		// Unlike the other int properties, an unset count reads as 1.
		return value == null ? 1 : (Integer) value;
	}

	public void setCount(int value) {
		putValue(base + 23, value);
	}

	public int getDepth() {
		Object value = getAttribute(base + 24);
		// Depth also reads as 1 when unset, like count.
		return value == null ? 1 : (Integer) value;
	}

	public void setDepth(int value) {
		putValue(base + 24, value);
	}

	public boolean isVisible() {
		// An unset axis reads as not visible.
		Object value = getAttribute(base + 25);
		return value == null ? false : (Boolean) value;
	}

	public void setVisible(boolean value) {
		putValue(base + 25, value);
	}

	public byte getTickMark() {
		Object value = getAttribute(base + 26);
		return value == null ? 0 : (Byte) value;
	}

	public void setTickMark(byte value) {
		putValue(base + 26, value);
	}

	public int getRank() {
		Object value = getAttribute(base + 27);
		return value == null ? 0 : (Integer) value;
	}

	public void setRank(int value) {
		putValue(base + 27, value);
	}

	public int getPosition() {
		// Position is the last key, base + 28.
		Object value = getAttribute(base + 28);
		return value == null ? 0 : (Integer) value;
	}

	public void setPosition(int value) {
		putValue(base + 28, value);
	}

	@Override
	public AttributeGroup duplicate() {
		// The copy is built over the same attributes object and base, so it reads the same keys as
		// this one.
		return new CategoryAxis(attributes, base);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public Object getDefaultValue(Object key) {
		// No per-key defaults come from here; the getters hold them instead.
		return null;
	}

	@Override
	public boolean validateValue(Object key, Object value) {
		// Always false, so no value here counts as the default for its key, whereas
		// ChartPlotFormat matches its border and fill defaults.
		return false;
	}

	@Override
	public boolean hasAttribute(Object key) {
		// The key must be an Integer; any other type throws ClassCastException.
		int intValue = (Integer) key;
		// Half-open range: with the category base, 806355131 is inside and 806355132 is not.
		return intValue >= base && intValue < base + KEY_COUNT;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Returns duplicate, so it never throws CloneNotSupportedException.
		return duplicate();
	}
}
