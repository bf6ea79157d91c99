/*
 * Typed accessors over a style's attribute list for alignment, indent, text direction, rotation,
 * wrap and shrink, each keyed by a CellConstants field. Every getter returns a fixed value when
 * its key is absent: 1 for the alignments and direction, 0 for indent and rotation, false for the
 * two flags. A value that is present is cast, so one of another type throws ClassCastException.
 * Every setter sends that fixed value through updateValue and any other value through putValue.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.BaseProperties;

public class StyleProperties extends BaseProperties implements CellConstants {

	public void bind(NamedObject owner) {
	}

	private boolean keepDefaults;

	public void setKeepDefaults(boolean keepDefaults) {
		this.keepDefaults = keepDefaults;
	}


	public StyleProperties(DomNodeList attributes) {
		super(attributes);
	}

	public byte getHorizontalAlignment() {
		Object
		valueOf = getAttribute(CELL_FLAG_O);
		if (valueOf == null) {
			return 1;
		} else {
			return (Byte) valueOf;
		}
	}

	public void setHorizontalAlignment(byte horizontal) {
		if (horizontal == 1) {
			updateValue(CELL_FLAG_O, Byte.valueOf((byte) 1));
		} else {
			putValue(CELL_FLAG_O, Byte.valueOf(horizontal));
		}
	}

	public byte getVerticalAlignment() {
		Object
		evalue = getAttribute(CELL_FLAG_J);
		if (evalue == null) {
			return 1;
		} else {
			return (Byte) evalue;
		}
	}

	/**
	 * Only 0 takes the default path here, unlike CellFormat.setIndent, so setIndent(-1) stores -1.
	 */
	public void setIndent(int indent) {
		if (indent == 0) {
			updateValue(CELL_FLAG_P, 0);
		} else {
			putValue(CELL_FLAG_P, indent);
		}
	}

	public int getIndent() {
		Object
		ovalue = getAttribute(CELL_FLAG_P);
		if (ovalue == null) {
			return 0;
		} else {
			return (Integer) ovalue;
		}
	}

	public void setVerticalAlignment(byte vertical) {
		if (vertical == 1) {
			updateValue(CELL_FLAG_J, Byte.valueOf((byte) 1));
		} else {
			putValue(CELL_FLAG_J, Byte.valueOf(vertical));
		}
	}

	/**
	 * The direction is narrowed to a byte, so values above 127 wrap around: 200 is stored as -56.
	 */
	public void setTextDirection(int direction) {
		if (direction == 1) {
			updateValue(CELL_FLAG_Q, Byte.valueOf((byte) 1));
		} else {
			putValue(CELL_FLAG_Q, Byte.valueOf((byte) direction));
		}
	}

	public byte getTextDirection() {
		Object
		ovalue = getAttribute(CELL_FLAG_Q);
		if (ovalue == null) {
			return 1;
		} else {
			return (Byte) ovalue;
		}
	}

	public void setRotation(int angle) {
		// Angles are stored as given, without normalising, so 450 stays 450.
		if (angle == 0) {
			updateValue(CELL_FLAG_R, 0);
		} else {
			putValue(CELL_FLAG_R, angle);
		}
	}

	public int getRotation() {
		Object
		ovalue = getAttribute(CELL_FLAG_R);
		if (ovalue == null) {
			return 0;
		} else {
			return (Integer) ovalue;
		}
	}

	public boolean isWrapText() {
		Object
		val = getAttribute(CELL_FLAG_M);
		if (val == null) {
			return false;
		} else {
			return (Boolean) val;
		}
	}

	public void setWrapText(boolean bold) {
		if (!bold) {
			updateValue(CELL_FLAG_M, Boolean.FALSE);
		} else {
			putValue(CELL_FLAG_M, bold);
		}
	}

	public boolean isShrinkToFit() {
		Object
		val = getAttribute(CELL_FLAG_N);
		if (val == null) {
			return false;
		} else {
			return (Boolean) val;
		}
	}

	public void setShrinkToFit(boolean italic) {
		if (!italic) {
			updateValue(CELL_FLAG_N, Boolean.FALSE);
		} else {
			putValue(CELL_FLAG_N, italic);
		}
	}

	@Override
	public BaseProperties duplicate() {
		// The new instance gets a copied attribute list, and keepDefaults returns to false.
		return new StyleProperties(attributes.copy());
	}

	@Override
	public boolean hasAttribute(Object attr) {
		// Every key throws here, whereas CellFormat answers by checking a key range.
		throw new UnsupportedOperationException();
	}

	@Override
	public Object getDefaultValue(Object attr) {
		return null;
	}

	@Override
	public boolean validateValue(Object attr, Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getTagName() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.duplicate();
	}
}
