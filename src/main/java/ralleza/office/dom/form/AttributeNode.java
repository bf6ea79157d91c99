/*
 * Keeps a container's layout settings under seven consecutive integer keys: one position byte, two
 * alignment bytes and four margin floats. Getters read any stored Number, narrow it, and fall back
 * to the key's default when the key is unset. Setters send a value equal to the default through
 * updateValue and any other value through putValue. Many public accessors are aliases over the
 * same four margin keys. getDefaultValue and validateValue tie each key to its default.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.DomNodeList;

/**
 * Layout properties of a container (form, panel, cell): how its children are positioned, the
 * margins between its edges and its children, and the alignment of its children. The margins are
 * also read as spaces and insets by the callers that name them so.
 */
public class AttributeNode extends ControlProperties {
	/**
	 * The keys run from 1342201857 to 1342201863 without gaps, and hasAttribute relies on that to
	 * test them as one range.
	 */
	public static final int POSITION_KEY = 1342201857;
	public static final byte POSITION_DEFAULT = 0;
	public static final int LEFT_MARGIN_KEY = 1342201858;
	public static final int RIGHT_MARGIN_KEY = 1342201859;
	public static final int TOP_MARGIN_KEY = 1342201860;
	public static final int BOTTOM_MARGIN_KEY = 1342201861;
	public static final float MARGIN_DEFAULT = 0.0F;
	public static final int HORIZONTAL_ALIGN_KEY = 1342201862;
	public static final int VERTICAL_ALIGN_KEY = 1342201863;
	public static final byte ALIGN_DEFAULT = 0;

	public AttributeNode(DomNodeList attributes) {
		super(attributes);
	}

	private byte getByte(int key, byte def) {
		Object o = getAttribute(key);
		// Any Number is accepted and then narrowed, so an Integer 300 stored here reads as byte
		// 44.
		return o == null ? def : ((Number) o).byteValue();
	}

	private void setByte(int key, byte value, byte def) {
		// A value equal to the default is written through updateValue rather than putValue; every
		// other value is put.
		if (value == def) {
			updateValue(key, def);
		} else {
			putValue(key, value);
		}
	}

	private float getFloat(int key) {
		Object o = getAttribute(key);
		// An unset margin reads as 0, and a stored Integer or Double is also accepted through
		// Number.
		return o == null ? MARGIN_DEFAULT : ((Number) o).floatValue();
	}

	private void setFloat(int key, float value) {
		// This is a float comparison, so -0.0F equals 0.0F here and is also treated as the
		// default.
		if (value == MARGIN_DEFAULT) {
			updateValue(key, MARGIN_DEFAULT);
		} else {
			putValue(key, value);
		}
	}

	public byte getPosition() {
		return getByte(POSITION_KEY, POSITION_DEFAULT);
	}

	public void setPosition(byte position) {
		setByte(POSITION_KEY, position, POSITION_DEFAULT);
	}

	/**
	 * Position method and position mode are aliases of the same key.
	 */
	public byte getPositionMethod() {
		return getPosition();
	}

	public void setPositionMethod(byte position) {
		setPosition(position);
	}

	public byte getPositionMode() {
		return getPosition();
	}

	public void setPositionMode(byte position) {
		setPosition(position);
	}

	public byte getHorizontalAlign() {
		return getByte(HORIZONTAL_ALIGN_KEY, ALIGN_DEFAULT);
	}

	public void setHorizontalAlign(byte align) {
		setByte(HORIZONTAL_ALIGN_KEY, align, ALIGN_DEFAULT);
	}

	public byte getVerticalAlign() {
		return getByte(VERTICAL_ALIGN_KEY, ALIGN_DEFAULT);
	}

	public void setVerticalAlign(byte align) {
		setByte(VERTICAL_ALIGN_KEY, align, ALIGN_DEFAULT);
	}

	public byte getHorizontalAlignment() {
		return getHorizontalAlign();
	}

	public byte getVerticalAlignment() {
		return getVerticalAlign();
	}

	public float getLeftMargin() {
		return getFloat(LEFT_MARGIN_KEY);
	}

	public void setLeftMargin(float margin) {
		setFloat(LEFT_MARGIN_KEY, margin);
	}

	public float getRightMargin() {
		return getFloat(RIGHT_MARGIN_KEY);
	}

	public void setRightMargin(float margin) {
		setFloat(RIGHT_MARGIN_KEY, margin);
	}

	public float getTopMargin() {
		return getFloat(TOP_MARGIN_KEY);
	}

	public void setTopMargin(float margin) {
		setFloat(TOP_MARGIN_KEY, margin);
	}

	public float getBottomMargin() {
		return getFloat(BOTTOM_MARGIN_KEY);
	}

	public void setBottomMargin(float margin) {
		setFloat(BOTTOM_MARGIN_KEY, margin);
	}

	/**
	 * The Space, Border, Inset and Padding names all read the four margin keys, but only Space and
	 * Border have setters.
	 */
	public float getLeftSpace() {
		return getLeftMargin();
	}

	public void setLeftSpace(float space) {
		setLeftMargin(space);
	}

	public float getRightSpace() {
		return getRightMargin();
	}

	public void setRightSpace(float space) {
		setRightMargin(space);
	}

	public float getTopSpace() {
		return getTopMargin();
	}

	public void setTopSpace(float space) {
		setTopMargin(space);
	}

	public float getBottomSpace() {
		return getBottomMargin();
	}

	public void setBottomSpace(float space) {
		setBottomMargin(space);
	}

	public float getLeftInset() {
		return getLeftMargin();
	}

	public float getRightInset() {
		return getRightMargin();
	}

	public float getTopInset() {
		return getTopMargin();
	}

	public float getBottomInset() {
		return getBottomMargin();
	}

	public float getLeftBorder() {
		return getLeftMargin();
	}

	public void setLeftBorder(float border) {
		setLeftMargin(border);
	}

	public float getRightBorder() {
		return getRightMargin();
	}

	public void setRightBorder(float border) {
		setRightMargin(border);
	}

	public float getTopBorder() {
		return getTopMargin();
	}

	public void setTopBorder(float border) {
		setTopMargin(border);
	}

	public float getBottomBorder() {
		return getBottomMargin();
	}

	public void setBottomBorder(float border) {
		setBottomMargin(border);
	}

	public float getLeftPadding() {
		return getLeftMargin();
	}

	public float getRightPadding() {
		return getRightMargin();
	}

	public float getTopPadding() {
		return getTopMargin();
	}

	public float getBottomPadding() {
		return getBottomMargin();
	}

	/** The layout keys belong to this set besides those of ControlProperties. */
	@Override
	public boolean hasAttribute(Object name) {
		// The name must be an Integer here, whereas getDefaultValue parses its text instead.
		int key = (Integer) name;
		return (key >= POSITION_KEY && key <= VERTICAL_ALIGN_KEY) || super.hasAttribute(name);
	}

	@Override
	public Object getDefaultValue(Object name) {
		// Parsing toString accepts either an Integer key or a numeric String, and the boxed
		// results are Byte 0 or Float 0.0.
		switch (Integer.parseInt(name.toString())) {
		case POSITION_KEY:
			return POSITION_DEFAULT;
		case HORIZONTAL_ALIGN_KEY:
		case VERTICAL_ALIGN_KEY:
			return ALIGN_DEFAULT;
		case LEFT_MARGIN_KEY:
		case RIGHT_MARGIN_KEY:
		case TOP_MARGIN_KEY:
		case BOTTOM_MARGIN_KEY:
			return MARGIN_DEFAULT;
		default:
			return super.getDefaultValue(name);
		}
	}

	@Override
	public boolean validateValue(Object name, Object value) {
		Object def = getDefaultValue(name);
		if (def != null) {
			// When a default exists, a value is valid only if it equals that boxed default: Float
			// 0.0 passes for a margin, but Integer 0 does not, because equals also compares the
			// type.
			return def.equals(value);
		}
		return super.validateValue(name, value);
	}
}
