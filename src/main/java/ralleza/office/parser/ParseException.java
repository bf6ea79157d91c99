/*
 * Checked parse failure that carries a ParseCode. getMessage is built only from the code's summary
 * and number, so a message passed to a constructor is not what it returns.
 */
package ralleza.office.parser;

import ralleza.convert.ParseCode;

public class ParseException extends Exception {

	private static final long serialVersionUID = 2695228616351206657L;

	private ParseCode code;

	public ParseException(ParseCode code) {
		this.code = code;
	}

	public ParseException(ParseCode code, Throwable cause) {
		super(cause);
		this.code = code;
	}

	public ParseException(ParseCode code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code.code();
	}

	@Override
	public String getMessage() {
		return code.summary() + "(code=" + code.code() + ")";
	}

}
