/*
 * Tab stop with a position, a type code, an alignment character used for decimal alignment and a
 * leader character; toString labels it by type.
 */
package ralleza.office.dom.uof;

public class TabStop {

	/**
	 * 默认的对齐字符。
	 */
	public static final char DEFAULT_ALIGN_CHAR = ' ';

	/**
	 * 默认的联合标记。
	 */
	public static final char DEFAULT_LEADER_CHAR = 0x3;

	private float position = 0.0f;

	/**
	 * Stored as a byte: the constructors and setType cast the int, so values outside -128..127
	 * wrap; for example, 257 becomes 1.
	 */
	private byte type = 1;

	/**
	 * 对齐字符，当此制表位被设置为小数点对齐方式时，它用于指示对齐的字符。
	 */
	private char decimalChar = DEFAULT_ALIGN_CHAR;

	/**
	 * 联合标记。
	 */
	private char leaderChar = DEFAULT_LEADER_CHAR;

	public TabStop(float pos, int type) {
		this.position = pos;
		this.type = (byte) type;
	}
	
	public TabStop(float pos, int type,char decimalChar) {
		this.position = pos;
		this.type = (byte) type;
        this.decimalChar=decimalChar;
    }

	public float getPosition() {
		return position;
	}

	public void setPosition(float position) {
		this.position = position;
	}

	public char getDecimalChar() {
		return decimalChar;
	}

	public void setDecimalChar(char decimalChar) {
		this.decimalChar = decimalChar;
	}

	public byte getType() {
		return type;
	}

	public void setType(int type) {
		this.type = (byte) type;
	}

	public char getLeaderChar() {
		return leaderChar;
	}

	public void setLeaderChar(char leaderChar) {
		this.leaderChar = leaderChar;
	}
	
	public String toString() {
		String t = "\u5c0f\u6570\u70b9\u5bf9\u9f50";
		// Types 1, 2 and 3 each pick their own label. Any other type keeps the label assigned
		// above.
		switch (this.type) {
		case 1:			
			t = "\u5de6\u5bf9\u9f50";
			break;
		case 2:			
			t = "\u53f3\u5bf9\u9f50";
			break;
		case 3:			
			t = "\u5c45\u4e2d\u5bf9\u9f50";
			break;
		}		
		return "\u5236\u8868\u4f4d" + "," + t + "," + this.getPosition();
	}

}
