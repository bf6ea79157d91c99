/*
 * Stores a shape's drawing properties as typed values under integer keys, using AttributeSet's
 * getAttribute, putValue and getAttributes. Each getter casts the stored object to its boxed type
 * and, when the key is absent, substitutes its own default, because getDefaultValue supplies none.
 * Several public setters are aliases that write the same key, so the last call wins. Clearing an
 * object-valued property removes its key instead of storing null. validateValue accepts only keys
 * from FIRST_KEY to LAST_KEY.
 */
package ralleza.office.dom.fill;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.graphics.Color2;

/**
 * The drawing properties of a shape: fill, line (colour, style, width, cap, fill, whether
 * drawn), size, offsets, rotation, layer, visibility, flip, position in its group and name. Keys 537133058 to
 * 537133081; an unset key reads as its default.
 */
public class ShapeProperties extends ralleza.office.dom.uof.AttributeSet {
	/**
	 * These are inclusive bounds for validateValue, and LAST_KEY is the path-name key, the highest
	 * key written here.
	 */
	private static final int FIRST_KEY = 537133057;
	private static final int LAST_KEY = 537133082;

	public ShapeProperties() {
		// Backs the properties with a new DefaultAttributeMap of their own rather than a caller's
		// list.
		this(new DefaultAttributeMap());
	}

	public ShapeProperties(DomNodeList attributes) {
		super(attributes);
	}

	public Fill getFill() {
		return (Fill) getAttribute(Integer.valueOf(537133058));
	}

	public void setFill(Fill value) {
		// A null fill removes the key rather than storing null, so getFill and hasProperty see it
		// as unset.
		if (value == null) {
			getAttributes().remove(Integer.valueOf(537133058));
		} else {
			putValue(Integer.valueOf(537133058), value);
		}
	}

	/**
	 * This is the raw stored line colour and may be null; getLineColor converts it and falls back
	 * to black.
	 */
	private Color2 lineColor2() {
		return (Color2) getAttribute(Integer.valueOf(537133059));
	}

	public void setLineColor(Color2 value) {
		if (value == null) {
			getAttributes().remove(Integer.valueOf(537133059));
		} else {
			putValue(Integer.valueOf(537133059), value);
		}
	}

	/**
	 * Outline colour and colour read the same key as the line colour, so any of their setters
	 * overwrites the others.
	 */
	public Color2 getOutlineColor() {
		return (Color2) getAttribute(Integer.valueOf(537133059));
	}

	public void setOutlineColor(Color2 value) {
		setLineColor(value);
	}

	public Color2 getColor() {
		return (Color2) getAttribute(Integer.valueOf(537133059));
	}

	public void setColor(Color2 value) {
		setLineColor(value);
	}

	public float getWidth() {
		Object o = getAttribute(Integer.valueOf(537133060));
		// The stored value must be a Float, as setWidth writes it, or the cast throws; an unset
		// width or height reads as 0.
		return o == null ? 0f : ((Float) o).floatValue();
	}

	public void setWidth(float value) {
		putValue(Integer.valueOf(537133060), Float.valueOf(value));
	}

	public float getHeight() {
		Object o = getAttribute(Integer.valueOf(537133061));
		return o == null ? 0f : ((Float) o).floatValue();
	}

	public void setHeight(float value) {
		putValue(Integer.valueOf(537133061), Float.valueOf(value));
	}

	public float getLineWidth() {
		Object o = getAttribute(Integer.valueOf(537133067));
		// Unlike width and height, an unset line width reads as 1 rather than 0.
		return o == null ? 1f : ((Float) o).floatValue();
	}

	public void setLineWidth(float value) {
		putValue(Integer.valueOf(537133067), Float.valueOf(value));
	}

	public int getLineCap() {
		Object o = getAttribute(Integer.valueOf(537133068));
		// The cap must be stored as an Integer; an unset cap reads as 0.
		return o == null ? 0 : ((Integer) o).intValue();
	}

	public float getRotation() {
		Object o = getAttribute(Integer.valueOf(537133073));
		return o == null ? 0f : ((Float) o).floatValue();
	}

	public void setRotation(float value) {
		putValue(Integer.valueOf(537133073), Float.valueOf(value));
	}

	public void setLayer(int value) {
		putValue(Integer.valueOf(537133074), Integer.valueOf(value));
	}

	public void setVisible(boolean value) {
		putValue(Integer.valueOf(537133075), Boolean.valueOf(value));
	}

	public byte getFlipDirection() {
		Object o = getAttribute(Integer.valueOf(537133076));
		// Flip is stored as a Byte, and setFlip and setFlipDirection both write this key while
		// getFlip reads it.
		return o == null ? (byte) 0 : ((Byte) o).byteValue();
	}

	public void setFlipDirection(byte value) {
		putValue(Integer.valueOf(537133076), Byte.valueOf(value));
	}

	public byte getFlip() {
		return getFlipDirection();
	}

	public void setFlip(byte value) {
		putValue(Integer.valueOf(537133076), Byte.valueOf(value));
	}

	public float getGroupX() {
		Object o = getAttribute(Integer.valueOf(537133077));
		return o == null ? 0f : ((Float) o).floatValue();
	}

	public void setGroupX(float value) {
		putValue(Integer.valueOf(537133077), Float.valueOf(value));
	}

	public float getGroupY() {
		Object o = getAttribute(Integer.valueOf(537133078));
		return o == null ? 0f : ((Float) o).floatValue();
	}

	public void setGroupY(float value) {
		putValue(Integer.valueOf(537133078), Float.valueOf(value));
	}

	public boolean isLineVisible() {
		Object o = getAttribute(Integer.valueOf(537133079));
		// An unset key means the outline is shown, so only an explicit false hides it; setStroked
		// writes the same key.
		return o == null ? true : ((Boolean) o).booleanValue();
	}

	public void setLineVisible(boolean value) {
		putValue(Integer.valueOf(537133079), Boolean.valueOf(value));
	}


	public Fill getLineFill() {
		return (Fill) getAttribute(Integer.valueOf(537133080));
	}

	public void setLineFill(Fill value) {
		if (value == null) {
			getAttributes().remove(Integer.valueOf(537133080));
		} else {
			putValue(Integer.valueOf(537133080), value);
		}
	}

	public void setOutlineFill(Fill value) {
		setLineFill(value);
	}

	public void setName(String value) {
		if (value == null) {
			getAttributes().remove(Integer.valueOf(537133081));
		} else {
			putValue(Integer.valueOf(537133081), value);
		}
	}

	public void setLineStyle(int value) {
		// setLineStyle, setLineType and setMode all write key 537133066, so whichever runs last
		// decides the value.
		putValue(Integer.valueOf(537133066), Integer.valueOf(value));
	}

	public void setLineType(int value) {
		setLineStyle(value);
	}

	public void setMode(int value) {
		putValue(Integer.valueOf(537133066), Integer.valueOf(value));
	}

	public void setMinWidth(float value) {
		putValue(Integer.valueOf(537133069), Float.valueOf(value));
	}

	public void setOffset(float value) {
		putValue(Integer.valueOf(537133070), Float.valueOf(value));
	}

	/**
	 * setHorizontalOffset and setLeft share key 537133071, just as setVerticalOffset and setTop
	 * share 537133072.
	 */
	public void setHorizontalOffset(float value) {
		putValue(Integer.valueOf(537133071), Float.valueOf(value));
	}

	public void setLeft(float value) {
		putValue(Integer.valueOf(537133071), Float.valueOf(value));
	}

	public void setVerticalOffset(float value) {
		putValue(Integer.valueOf(537133072), Float.valueOf(value));
	}

	public void setTop(float value) {
		putValue(Integer.valueOf(537133072), Float.valueOf(value));
	}

	public String getPathName() {
		return (String) getAttribute(Integer.valueOf(537133082));
	}

	public void setPathName(String value) {
		if (value == null) {
			getAttributes().remove(Integer.valueOf(537133082));
		} else {
			putValue(Integer.valueOf(537133082), value);
		}
	}

	public void setStroked(boolean stroked) {
		setLineVisible(stroked);
	}

	/** The properties that are set, by key. */
	public DomNodeList getProperties() {
		return getAttributes();
	}

	/** The line colour for drawing; black when unset. */
	public java.awt.Color getLineColor() {
		Color2 c = lineColor2();
		return c == null ? java.awt.Color.BLACK : c.toColor();
	}

	/** Sets a solid fill of the colour. */
	public void setFillColor(Color2 color) {
		// A null colour clears the fill through setFill; any other colour is wrapped in a solid
		// Fill.
		setFill(color == null ? null : Fill.createSolid(color));
	}

	/** Whether the property is set on this shape. */
	public boolean hasProperty(int key) {
		// This is true only when the key was written, even if the getter would otherwise return a
		// default for it.
		return containsKey(Integer.valueOf(key));
	}

	public boolean hasProperty(Integer key) {
		return containsKey(key);
	}

	public boolean containsKey(int key) {
		return containsKey(Integer.valueOf(key));
	}

	/** Whether the property is set on this shape. */
	@Override
	public boolean hasAttribute(Object key) {
		return containsKey(key);
	}

	@Override
	public Object getDefaultValue(Object key) {
		// There are no shared defaults here, because each getter supplies its own value when the
		// key is unset.
		return null;
	}

	@Override
	public boolean validateValue(Object key, Object value) {
		// Only the key is checked, not the value, and it must be an Integer or the cast throws;
		// for example, 537133082 passes and 537133083 fails.
		int k = ((Integer) key).intValue();
		return k >= FIRST_KEY && k <= LAST_KEY;
	}

	@Override
	public String getTagName() {
		return "图:属性";
	}

	@Override
	public ralleza.office.dom.uof.AttributeSet duplicate() {
		// The duplicate wraps a new DefaultAttributeMap built from the current attributes, so it
		// is a separate ShapeProperties instance.
		return new ShapeProperties(new DefaultAttributeMap(getAttributes()));
	}
}
