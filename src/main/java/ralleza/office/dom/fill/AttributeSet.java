/*
 * Stores the text box settings of a drawing object as typed values under twelve consecutive
 * integer keys in the attribute map passed to the superclass. Each getter reads its key through
 * getAttribute and falls back to false, 0 or null when it is unset, since getDefaultValue supplies
 * nothing; each setter boxes its value and writes it with putValue. Several accessor pairs are
 * aliases for one key, so a value set through one name is seen through the other. DrawingContext
 * makes one of these on first use and copies it with duplicate when a drawing is cloned.
 */
package ralleza.office.dom.fill;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attribute.DefaultAttributeMap;

/**
 * The text box settings of a drawing object: whether it is a text box, the margins, the
 * alignment and direction of the text, wrapping and fitting, and the boxes linked before and
 * after it. Keys 537198593 to 537198604; an unset key reads as its default.
 */
public class AttributeSet extends ralleza.office.dom.uof.AttributeSet {
	/**
	 * Bounds of the key range that validateValue accepts, inclusive at both ends.
	 */
	private static final int FIRST_KEY = 537198593;
	private static final int LAST_KEY = 537198604;

	public AttributeSet() {
		this(new DefaultAttributeMap());
	}

	public AttributeSet(DomNodeList attributes) {
		super(attributes);
	}

	public boolean isTextBox() {
		// Unset reads as false; a stored value that is not a Boolean makes the cast throw
		// ClassCastException.
		Object o = getAttribute(Integer.valueOf(537198593));
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	public void setTextBox(boolean value) {
		putValue(Integer.valueOf(537198593), Boolean.valueOf(value));
	}

	public float getRightMargin() {
		Object o = getAttribute(Integer.valueOf(537198594));
		return o == null ? 0f : ((Float) o).floatValue();
	}

	public void setRightMargin(float value) {
		putValue(Integer.valueOf(537198594), Float.valueOf(value));
	}

	/**
	 * Alias of getRightMargin: both use key 537198594, as do both right margin setters.
	 */
	public float getMarginRight() {
		return getRightMargin();
	}

	public void setMarginRight(float value) {
		putValue(Integer.valueOf(537198594), Float.valueOf(value));
	}

	public float getTopMargin() {
		Object o = getAttribute(Integer.valueOf(537198595));
		return o == null ? 0f : ((Float) o).floatValue();
	}

	public void setTopMargin(float value) {
		putValue(Integer.valueOf(537198595), Float.valueOf(value));
	}

	public float getMarginTop() {
		return getTopMargin();
	}

	public void setMarginTop(float value) {
		putValue(Integer.valueOf(537198595), Float.valueOf(value));
	}

	public float getBottomMargin() {
		Object o = getAttribute(Integer.valueOf(537198596));
		return o == null ? 0f : ((Float) o).floatValue();
	}

	public void setBottomMargin(float value) {
		putValue(Integer.valueOf(537198596), Float.valueOf(value));
	}

	public float getMarginBottom() {
		return getBottomMargin();
	}

	public void setMarginBottom(float value) {
		putValue(Integer.valueOf(537198596), Float.valueOf(value));
	}

	public byte getHorizontalAlign() {
		Object o = getAttribute(Integer.valueOf(537198597));
		return o == null ? (byte) 0 : ((Byte) o).byteValue();
	}

	public void setHorizontalAlign(byte value) {
		putValue(Integer.valueOf(537198597), Byte.valueOf(value));
	}

	public byte getVerticalAlign() {
		Object o = getAttribute(Integer.valueOf(537198598));
		return o == null ? (byte) 0 : ((Byte) o).byteValue();
	}

	public void setVerticalAlign(byte value) {
		putValue(Integer.valueOf(537198598), Byte.valueOf(value));
	}

	/**
	 * Text alignment has no key of its own; it reads and writes the vertical alignment key
	 * 537198598.
	 */
	public byte getTextAlign() {
		return getVerticalAlign();
	}

	public void setTextAlign(byte value) {
		putValue(Integer.valueOf(537198598), Byte.valueOf(value));
	}

	public byte getTextDirection() {
		Object o = getAttribute(Integer.valueOf(537198599));
		return o == null ? (byte) 0 : ((Byte) o).byteValue();
	}

	public void setTextDirection(byte value) {
		putValue(Integer.valueOf(537198599), Byte.valueOf(value));
	}

	public boolean isAutoWrap() {
		Object o = getAttribute(Integer.valueOf(537198600));
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	public void setAutoWrap(boolean value) {
		putValue(Integer.valueOf(537198600), Boolean.valueOf(value));
	}

	/**
	 * Auto fit and size to text share key 537198601, so setAutoFit(true) makes isSizeToText return
	 * true.
	 */
	public boolean isAutoFit() {
		return isSizeToText();
	}

	public void setAutoFit(boolean value) {
		putValue(Integer.valueOf(537198601), Boolean.valueOf(value));
	}

	public boolean isSizeToText() {
		Object o = getAttribute(Integer.valueOf(537198601));
		return o == null ? false : ((Boolean) o).booleanValue();
	}

	public void setSizeToText(boolean value) {
		putValue(Integer.valueOf(537198601), Boolean.valueOf(value));
	}

	public DrawingContext getPreviousLink() {
		return (DrawingContext) getAttribute(Integer.valueOf(537198602));
	}

	public void setPreviousLink(DrawingContext value) {
		// A null link is removed from the map directly rather than stored, so getPreviousLink then
		// returns null.
		if (value == null) {
			getAttributes().remove(Integer.valueOf(537198602));
		} else {
			putValue(Integer.valueOf(537198602), value);
		}
	}

	public DrawingContext getNextLink() {
		return (DrawingContext) getAttribute(Integer.valueOf(537198603));
	}

	public void setNextLink(DrawingContext value) {
		if (value == null) {
			getAttributes().remove(Integer.valueOf(537198603));
		} else {
			putValue(Integer.valueOf(537198603), value);
		}
	}

	/**
	 * The left margin has the last key, 537198604, apart from the other three margins at 537198594
	 * to 537198596.
	 */
	public float getLeftMargin() {
		Object o = getAttribute(Integer.valueOf(537198604));
		return o == null ? 0f : ((Float) o).floatValue();
	}

	public void setLeftMargin(float value) {
		putValue(Integer.valueOf(537198604), Float.valueOf(value));
	}

	public float getMarginLeft() {
		return getLeftMargin();
	}

	public void setMarginLeft(float value) {
		putValue(Integer.valueOf(537198604), Float.valueOf(value));
	}

	/** 1 when the box fits its size to the text, else 0. */
	public double getAutoFitValue() {
		// Example: after setSizeToText(true) this gives 1.0; with the key unset it gives 0.0.
		return isSizeToText() ? 1 : 0;
	}

	/** Whether the key is set in this box. */
	@Override
	public boolean hasAttribute(Object key) {
		return containsKey(key);
	}

	@Override
	public Object getDefaultValue(Object key) {
		// No defaults come from here; the getters apply their own fallback values of false, 0 or
		// null.
		return null;
	}

	/** Any value of a text box key is valid. */
	@Override
	public boolean validateValue(Object key, Object value) {
		// Only the key is checked: 537198600 passes with any value, 537198605 fails, and a key
		// that is not an Integer throws ClassCastException.
		int k = ((Integer) key).intValue();
		return k >= FIRST_KEY && k <= LAST_KEY;
	}

	@Override
	public String getTagName() {
		return "图:文本框";
	}

	@Override
	public ralleza.office.dom.uof.AttributeSet duplicate() {
		// The copy gets a new map holding the same entries, so later puts do not reach this set,
		// but values such as linked drawings stay shared.
		return new AttributeSet(new DefaultAttributeMap(getAttributes()));
	}

	/** Whether the set takes the values that it lacks from its parent. */
	public void setFlag(boolean inheritable) {
		setInheritable(inheritable);
	}

	/** Copies every entry of another set into this one, replacing those with the same key. */
	public void addAll(ralleza.office.dom.uof.AttributeSet o) {
		// Keys are read from the other set's map, and each value is written straight into this
		// set's attributes field without validateValue.
		java.util.Enumeration<Integer> ks = o.getAttributes().keys();
		while (ks.hasMoreElements()) {
			Integer key = ks.nextElement();
			attributes.put(key, o.getAttributes().get(key));
		}
	}
}
