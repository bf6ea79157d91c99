/*
 * Holds a string value and a byte scale that starts at 1, plus a fixed tag constant. Neither
 * setter checks its input.
 */
package ralleza.office.dom.page;

/**
 * 主题信息
 */
public class ThemeInfo {
	public static final String VERSION_TAG="a000012";
	private byte scale = (byte) 1;
	private String value;
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public byte getScale() {
		return scale;
	}
	public void setScale(byte scale) {
		this.scale = scale;
	}


	
}
