/*
 * Keeps a leaf run of text as a char array placed in the document by the inherited getOffset.
 * getEndOffset is the offset of the last char, so a run at 10 holding "hello" spans 10 to 14.
 * Editing methods turn absolute positions into array indexes by subtracting getOffset, and
 * insertText and deleteRange record TextEditCommand actions in a given ActionContext. split,
 * extractRange and mergeChild create or remove sibling runs under the same parent. SpaceRun holds
 * a repeated fill char; EscapeRun holds chars built from int codes.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.clipboard.ClipboardData;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.history.ActionContext;
import ralleza.office.history.HistoryAction;
import ralleza.office.history.text.TextEditCommand;
import ralleza.office.util.FontSpaceResolver;

import java.util.Arrays;

public class TextRun extends InlineObject {
	public static final int KIND_TEXT = 0;// 普通文本元素

	public static final int KIND_SPACE = 1;// 空格元素

	public static final int KIND_ESCAPE = 2;// 转义字符串元素\和ascii码

	public static final int KIND_FIELD = 3;// 域元素（可断词域）

	public TextRun() {
	}

	@Override
	public long getLength2() {
		// A null or empty array counts as length 0 without touching the cache; otherwise the array
		// length is cached on first use.
		if (this.chars == null || this.chars.length == 0) {
			return 0;
		}
		if (this.cachedLength == -1) {
			this.cachedLength = chars.length;
		}
		return this.cachedLength;
	}

	@Override
	public int getType() {
		return 40;
	}

	public void setText(String text) {
		if (text == null) {
			return;
		}

		chars = text.toCharArray();

		cachedLength = chars.length;
	}

	public void setChars(char[] chars) {
		this.chars = chars;
		if (chars != null) {
			this.cachedLength = chars.length;
		}
	}

	@Override
	public String getText() {
		if (this.chars == null || this.chars.length == 0) {
			return null;
		}
		return new String(chars);
	}

	public String appendChar(char c) {
		int len = 0;
		if (chars != null) {
			len = chars.length;
		}

		char[] n = new char[len + 1];
		if (len > 0) {
			System.arraycopy(chars, 0, n, 0, len);
		}

		n[len] = c;
		chars = n;
		cachedLength = chars.length;
		return new String(chars);
	}

	public String appendString(String content, ActionContext context) {
		long s = this.getEndOffset();
		if (this.getLength2() != 0) {
			s++;
		}
		insertText(s, content, context);
		return getText();
	}

	/**
	 * Clamps the absolute range into the run and always returns at least one char. For a run at 10
	 * holding "hello", (8, 12) becomes (10, 12) and gives "he", and (12, 12) widens to (12, 13)
	 * and gives "l".
	 */
	public String getSubstring(long s, long e) {
		long ms = this.getOffset();

		long me = this.getEndOffset();

		if (s < ms) {
			s = ms;
		}
		if (s > me) {
			s = me;
		}

		if (e > me + 1) {
			e = me + 1;
		}

		if (e <= s) {
			e = s + 1;
		}

		return this.getText().substring((int) (s - ms), (int) (e - ms));
	}

	public char charAt(long pos) {
		return chars[(int) (pos - this.getOffset())];
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

	@Override
	public void deleteRange(long s, long e, ActionContext context) {
		int me = (int) (e - getOffset());
		if (me > getLength2()) {
			me = (int) (this.getLength2());
		}

		// Local indexes are clamped to 0 and the array length, so a range partly outside the run
		// deletes only the overlap.
		int ms = (int) (s - getOffset());

		if (ms < 0) {
			ms = 0;
		}

		StringBuffer buffer = new StringBuffer();
		// The buffer copy is taken before the action runs. The final setText writes this
		// pre-execute copy minus the range, whatever execute changed.
		buffer.append(chars);

		// 构造记录行为类实例并直接执行，然后压入历史序列
		if (context != null) {

			HistoryAction action = new TextEditCommand(this, (buffer
					.substring(ms, me)), getOffset() + ms,
					2);
			action.execute();
			context.addAction(action);
		}

		buffer.delete(ms, me);

		this.setText(buffer.toString());

		this.setLengthDirty(true);
	}

	/**
	 * atPos must lie from getOffset up to one past the last char, or StringBuffer.insert throws.
	 * E.g. a run at 10 holding "hello" with insertText(12, "XY") becomes "heXYllo". Unlike
	 * deleteRange, the recorded action is not executed here.
	 */
	public void insertText(long atPos, String content, ActionContext context) {
		
		StringBuffer buffer = new StringBuffer();
		if (chars == null) {
			chars = new char[0];
		}
		buffer.append(chars);

		if (context != null) {
			context.addAction(new TextEditCommand(this, content, atPos,
					0));
		}

		buffer.insert((int) (atPos - getOffset()), content);

		chars = buffer.toString().toCharArray();

		cachedLength = chars.length;
		this.setLengthDirty(true);
	}

	/**
	 * -1 means the length has not been computed yet; setText, setChars and the edit methods keep
	 * it equal to the array length.
	 */
	private int cachedLength = -1;

	@Override
	public Element2 extractRange(long s, long e, ClipboardData clipboard) {
		if (e >= getOffset() && s <= getEndOffset()) {
			if (e == s) {
				return null;
			}

			StringBuffer buffer = new StringBuffer();
			int s2 = (int) (s - this.getOffset());
			int e2 = (int) (e - this.getOffset());

			if (s2 < 0) {
				s2 = 0;
			}
			if (e2 > getLength2()) {
				e2 = (int) getLength2();
			}

			buffer.append(chars);
			String newStr = buffer.substring(s2, e2);
			if (this instanceof SpaceRun) {
				SpaceRun thisFrg = new SpaceRun();
				thisFrg.setText(newStr);

				if (clipboard != null) {
					clipboard.appendText(newStr);
				}

				return thisFrg;
			} else {
				TextRun thisFrg = new TextRun();
				thisFrg.setText(newStr);

				if (clipboard != null) {
					clipboard.appendText(newStr);
				}
				return thisFrg;
			}
		}
		return null;
	}

	/**
	 * The result is relative to start, not to the document: for a run at 10 holding "hello",
	 * searching "l" from 11 returns 1, and a miss returns -1.
	 */
	public long indexOfText(String textx, long start, boolean UpperAndLower) {
		long position = start - getOffset();
		String textthis = getText().substring((int) position);

		return textthis.indexOf(textx);
	}

	/**
	 * 在 pos 处拆分，后半部分作为新的兄弟节点插入到当前节点之后
	 */
	@Override
	public Element2[] split(long pos, ActionContext context) {
		long mp = this.getOffset();
		if (pos <= mp || pos > this.getEndOffset()) {
			return new Element2[] { this };
		}

		int idx = getParent().getChildIndex(this);
		String newStr = this.getSubstring(pos, this.getEndOffset() + 1);
		this.deleteRange(pos, this.getEndOffset() + 1, context);

		if (this instanceof SpaceRun) {
			SpaceRun thisFrg = new SpaceRun();
			thisFrg.setText(newStr);
			getParent().insertChild(idx + 1, thisFrg, context);
			return new Element2[] { this, thisFrg };
		} else {
			TextRun thisFrg = new TextRun();
			thisFrg.setText(newStr);
			getParent().insertChild(idx + 1, thisFrg, context);
			return new Element2[] { this, thisFrg };
		}

	}

	@Override
	public boolean canMergeWith(Element2 r) {
		boolean m = false;

		if (this instanceof TextRun && !(this instanceof SpaceRun) && !(this instanceof EscapeRun)) {
			if (r instanceof TextRun && !(r instanceof SpaceRun) && !(r instanceof EscapeRun)) {
				m = true;
			}
		}

		if (!m && this instanceof SpaceRun) {
			if (r instanceof SpaceRun) {
				m = true;
			}
		}

		return m;
	}

	@Override
	public void mergeChild(Element2 child, ActionContext context) {
		long sp = getEndOffset() + 1;
		if (child.getText() != null) {
			insertText(sp, child.getText(), context);
		}

		getParent().removeChild(child, context);
	}

	public char[] getChars() {
		return this.chars;
	}

	public static final class SpaceRun extends TextRun {
		/**
		 * Starts as a space; resize falls back to a space when FontSpaceResolver rejects the fill
		 * char.
		 */
		private char fillChar = ' ';

		public SpaceRun() {
			resize(1);
		}

		public SpaceRun(int length) {
			resize(length);
		}

		public SpaceRun(int length, char fillChar) {
			this.fillChar = fillChar;
			resize(length);
		}

		public long getLength() {
			return (int) this.getLength2();
		}

		/**
		 * Rebuilds the array to exactly newLength fill chars, so it both grows and truncates.
		 */
		public void resize(int newLength) {
			char[] n = new char[newLength];

			if (!FontSpaceResolver.isSpaceChar(fillChar)) {
				fillChar = ' ';
			}

			Arrays.fill(n, fillChar);
			this.setChars(n);
		}

		@Override
		public int getType() {
			return 41;
		}

		@Override
		public void mergeChild(Element2 child, ActionContext context) {
			// The other SpaceRun is removed and its length added, so 2 spaces merged with 3 give
			// 5. A non-SpaceRun child is ignored.
			if (child instanceof SpaceRun) {
				// 进行常规合并
				child.getParent().removeChild(child, context);
				SpaceRun tf = (SpaceRun) child;
				resize((int) (getLength() + tf.getLength()));
			}
		}

		/**
		 * With a context, records the missing fill chars as an insert at the end and resizes to
		 * length, which truncates if length is smaller. With a null context nothing changes.
		 */
		public void padTo(int length, ActionContext context) {

			String newStr = new String();

			for (int i = 0; i < length - this.getLength(); i++) {
				newStr += this.fillChar;
			}

			if (context != null) {
				context
						.addAction(new TextEditCommand(this, newStr,
								getEndOffset() + 1, 0));

				resize(length);
			}

		}

		/**
		 * The copy keeps the length but starts from the default space fill char.
		 */
		@Override
		public Element2 deepCopy() {
			SpaceRun space = new SpaceRun();
			space.resize((int) this.getLength());
			return space;
		}
		
		@Override
		public String toString() {
			return "空格符:" + this.getLength() + "个";
		}

		@Override
		public String getTypeName() {
			return "blank";
		}

	}

	public static final class EscapeRun extends TextRun {

		/**
		 * Each int is narrowed to a char, keeping its low 16 bits.
		 */
		public EscapeRun(int charIntValue) {
			char[] value = new char[1];
			value[0] = (char) charIntValue;
			super.setText(new String(value));
		}

		public EscapeRun(int[] charIntValues) {
			char[] value = new char[charIntValues.length];
			for (int i = 0; i < charIntValues.length; i++) {
				value[i] = (char) charIntValues[i];
			}
			super.setText(new String(value));
		}
		
		@Override
		public int getType() {
			return 52;
		}

		@Override
		public String toString() {
			return "转义符:" + this.getLength2() + "个";
		}

		@Override
		public String getTypeName() {
			return "code";
		}
	}

	private char[] chars;

	@Override
	public Element2 deepCopy() {
		TextRun run = new TextRun();
		run.setText(this.getText());
		return run;
	}

	public FontAttributes getContainer() {
		if (this.getParent() == null)
			return null;
		// Assumes the parent is a Run and returns its char properties; a detached run gives null.
		return ((Run) this.getParent()).getCharProperties();
	}

	@Override
	public String toString() {
		return "文本串:" + this.getText();
	}

	/**
	 * Splits the text into two strings at a local index: "hello" at 2 gives "he" and "llo", at 0
	 * gives "" and the text, and at the length gives the text and "". Indexes outside 0 to the
	 * length return null.
	 */
	public String[] splitAt(int at) {
		String[] splits = new String[2];
		System.out.println(this.getText());

		if (at < 0 || at > this.getLength2())
			return null;
		if (at == 0) {
			splits[1] = this.getText();
			splits[0] = "";
		} else if (at == this.getLength2()) {
			splits[0] = this.getText();
			splits[1] = "";
		} else {
			char[] c0 = new char[at];
			System.arraycopy(this.chars, 0, c0, 0, at);
			splits[0] = new String(c0);
			char[] c1 = new char[this.chars.length - at];
			System.arraycopy(this.chars, at, c1, 0, this.chars.length - at);
			splits[1] = new String(c1);
		}
		System.out.println(splits[0] + splits[1]);
		return splits;
	}
}
