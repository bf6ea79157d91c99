/* Stand-in for the JAI codec library (not served by any registry here): one field of a TIFF directory. */
package com.sun.media.jai.codec;

public class TIFFField {

	public static final int TIFF_RATIONAL = 5;

	private final int tag;
	private final int type;
	private final int count;
	private final Object data;

	public TIFFField(int tag, int type, int count, Object data) {
		this.tag = tag;
		this.type = type;
		this.count = count;
		this.data = data;
	}

	public int getTag() {
		return tag;
	}

	public int getType() {
		return type;
	}

	public int getCount() {
		return count;
	}

	public Object getData() {
		return data;
	}
}
