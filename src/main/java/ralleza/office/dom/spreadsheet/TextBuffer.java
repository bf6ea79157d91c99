/*
 * Text being typed into a Run, edited one character at a time with each call building a new
 * string. findContainer reports the cell that directly holds the Run.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.wordprocessing.Run;

/**
 * 用于表示实时文本缓冲单元。
 */
public class TextBuffer {

	private Run owner;

	/**
	 * 使用Run对象构造实时缓冲字符串对象。
	 * 
	 * @param owner
	 */
	public TextBuffer(Run owner) {
		this.owner = owner;
	}

	private String text;

	/**
	 * 向实时缓冲字符串中添加一个字符。
	 * 
	 * @param ch
	 * @return
	 */
	public String appendChar(char ch) {
		StringBuilder builder = new StringBuilder();
		// A null text acts as empty, so the first append on a new buffer yields a one-character
		// string.
		if (text != null) {
			builder.append(text);
		}
		builder.append(ch);
		text = builder.toString();
		return this.text;
	}

	/**
	 * 删除实时文本缓冲串中最后一个字符。
	 * 
	 * @return
	 */
	public Character removeLastChar() {
		// Null and empty text both return null and leave the buffer unchanged.
		if (text == null || text.length() < 1) {
			return null;
		}
		int last = text.length() - 1;
		Character oldValue = text.charAt(last);
		text = text.substring(0, last);
		return oldValue;
	}

	/**
	 * 在字符串指定的位置插入一个字符
	 * 
	 * @param insert
	 * @param offset
	 * @return
	 */
	public String insertChar(char insert, int offset) {
		StringBuilder builder = new StringBuilder();
		if (text != null) {
			builder.append(text);
		}
		// offset must be between 0 and the current length or StringBuilder throws
		// StringIndexOutOfBoundsException. Example: "ac" with 'b' at 1 gives "abc".
		builder.insert(offset, insert);
		text = builder.toString();
		return this.text;
	}

	/**
	 * 返回实时缓冲字符串对象的拥有者。
	 * 
	 * @return
	 */
	public Run getOwner() {
		return owner;
	}

	/**
	 * 获取实时缓冲字符串对象中文本。
	 * 
	 * @return
	 */
	public String getText() {
		return text;
	}

	/**
	 * 设置实时缓冲字符串文本。
	 * 
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 获得Run缓冲对象所在的单元格，不在单元格中时返回null
	 * 
	 * @return
	 */
	public SSCell findContainer() {
		Run runOwner = this.getOwner();
		if (runOwner == null) {
			return null;
		}

		DocumentNode parent = runOwner.getParent();
		// Only the Run's direct parent is checked, so a Run nested deeper under a cell returns
		// null.
		if (parent instanceof SSCell) {
			return (SSCell) parent;
		}
		return null;
	}

}
