/*
 * Defines a user-name field whose formatType from 1 to 7 picks one case or char-width conversion.
 * createParagraph writes a field code naming the user and the matching switch. formatName applies
 * the same choice to the name itself and keeps the result in cachedValue. updateField does
 * nothing.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

public class UserNameField extends FieldBase {
	/**
	 * Values 1 to 7 are handled. Any other value leaves createParagraph's instruction empty
	 * without calling loadParagraph, and makes formatName return its previous result, null at
	 * first.
	 */
	public int formatType = 1;

	private String userName = "使用者";

	/**
	 * Creates a new UserNameField object.
	 */
	public UserNameField() {
		super(32);
	}

	public UserNameField(int formatType, String userName) {
		super(32);
		this.formatType = formatType;
		this.userName = userName;
	}

	@Override
	public void updateField(WPDocument doc, ActionContext context) {
	}

	@Override
	public Paragraph createParagraph() {
		Paragraph paragraph = super.createParagraph();
		if (paragraph == null) {
			paragraph = new Paragraph();
		}
		Run run1 = new Run();
		paragraph.insertChildAt(0, run1);

		TextRun instruction = new TextRun();
		run1.appendChild(instruction);

		// E.g. type 2 with the name "ann lee" gives UserName"ann lee"\*Upper \*MERGEFORMAT; type 1
		// has only the MERGEFORMAT switch.
		if (this.formatType == 1) {
			String fieldStr = "UserName" + "\"" + userName + "\"" + "\\*"
					+ "MERGEFORMAT";
			instruction.setText(fieldStr);

			super.loadParagraph(paragraph);
		}

		if (this.formatType == 2) {
			String fieldStr = "UserName" + "\"" + userName + "\"" + "\\*"
					+ "Upper " + "\\*" + "MERGEFORMAT";
			instruction.setText(fieldStr);

			super.loadParagraph(paragraph);
		}

		if (this.formatType == 3) {
			String fieldStr = "UserName" + "\"" + userName + "\"" + "\\*"
					+ "Lower " + "\\*" + "MERGEFORMAT";
			instruction.setText(fieldStr);

			super.loadParagraph(paragraph);
		}

		if (this.formatType == 4) {
			String fieldStr = "UserName" + "\"" + userName + "\"" + "\\*"
					+ "FirstCap " + "\\*" + "MERGEFORMAT";
			instruction.setText(fieldStr);

			super.loadParagraph(paragraph);
		}

		if (this.formatType == 5) {
			String fieldStr = "UserName" + "\"" + userName + "\"" + "\\*"
					+ "Caps " + "\\*" + "MERGEFORMAT";
			instruction.setText(fieldStr);

			super.loadParagraph(paragraph);
		}

		if (this.formatType == 6) {
			String fieldStr = "UserName" + "\"" + userName + "\"" + "\\*"
					+ "SBCHAR " + "\\*" + "MERGEFORMAT";
			instruction.setText(fieldStr);

			super.loadParagraph(paragraph);
		}

		if (this.formatType == 7) {
			String fieldStr = "UserName" + "\"" + userName + "\"" + "\\*"
					+ "DBCHAR " + "\\*" + "MERGEFORMAT";
			instruction.setText(fieldStr);

			super.loadParagraph(paragraph);
		}

		// FORMAT 2 ==== UserName"" \*Upper \*MERGEFORMAT
		// FORMAT 3 ==== UserName"" \*Lower \*MERGEFORMAT
		// FORMAT 4 ==== UserName"" \*FirstCap \*MERGEFORMAT
		// FORMAT 5 ==== UserName"" \*Caps \*MERGEFORMAT
		// FORMAT 6 ==== UserName"" \*SBCHAR \*MERGEFORMAT
		// FORMAT 7 ==== UserName"" \*DBCHAR \*MERGEFORMAT
		return paragraph;
	}

	private String cachedValue = null;

	public String formatName() {
		if (formatType == 1) {
			cachedValue = userName;
		}
		if (formatType == 2) {
			cachedValue = userName.toUpperCase();
		}
		if (formatType == 3) {
			cachedValue = userName.toLowerCase();
		}
		if (formatType == 4) {
			// An empty userName stays empty.
			cachedValue = userName.isEmpty() ? userName : userName.substring(0, 1).toUpperCase()
					+ userName.substring(1);
		}
		// Capitalises a letter after a space or a non-ASCII char. Only ASCII a-z are shifted down by
		// 32, so 'a' becomes 'A'.
		if (formatType == 5) {
			// Starts true so the first char can be capitalised: "ann lee" gives "Ann Lee". A
			// non-letter first char such as '1' turns the flag off, so "1st" stays "1st".
			boolean doTocap = true;
			StringBuffer temp = new StringBuffer();
			for (int i = 0; i < userName.length(); i++) {
				char stringA = userName.charAt(i);
				if (stringA == ' ') {
					doTocap = true;
				}
				if (doTocap) {
					if (((int) userName.charAt(i)) >= 97
							&& ((int) userName.charAt(i)) <= 122) {
						temp.append((char) ((int) stringA - 32));
						doTocap = false;
					} else {
						temp.append(stringA);
						doTocap = stringA == ' ' || stringA <= 0 || stringA >= 126;
					}
				} else {

					temp.append(stringA);

					char defaultTag = userName.charAt(i);
					if ((int) defaultTag <= 0 || (int) defaultTag >= 126) {// 全角字符
						doTocap = true;
					}
				}

			}
			cachedValue = temp.toString();
		}

		// Spaces become char 12288 and every other char below 127 is raised by 65248. "A b" gives
		// 65313, 12288, 65346; chars from 127 up are kept.
		if (formatType == 6) {
			char[] values = userName.toCharArray();
			for (int i = 0; i < values.length; i++) {
				if (values[i] == ' ') {
					values[i] = 12288;
				} else {
					if (values[i] < 127) {
						values[i] += (65248);
					}
				}
			}
			cachedValue = new String(values);

		}

		// Reverses type 6: char 12288 becomes a space and chars from 65281 to 65374 drop by 65248,
		// so 65313 gives 'A'.
		if (formatType == 7) {

			char[] values = userName.toCharArray();
			for (int i = 0; i < values.length; i++) {
				if (values[i] == 12288) {
					values[i] = ' ';
				} else {
					if (values[i] > 65280 && values[i] < 65375) {
						values[i] -= (65248);
					}
				}
			}
			cachedValue = new String(values);
		}

		return cachedValue;
	}
}
