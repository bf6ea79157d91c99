/*
 * Keeps two on/off settings of a single-line text box in the attribute list passed to the
 * constructor: whether input is required and whether it is masked. Both default to false and read
 * back as false when absent. Setting false goes through updateValue and setting true through
 * putValue.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.DomNodeList;

/**
 * Settings of the single-line text box (TextBox): the text settings of TextStyle plus whether
 * the box must be filled in and whether it hides its input as a password.
 */
public class PasswordField extends TextStyle {
	public static final int MUST_INPUT_KEY = 807403619;
	public static final boolean MUST_INPUT_DEFAULT = false;
	public static final int PASSWORD_KEY = 807403620;
	public static final boolean PASSWORD_DEFAULT = false;

	public PasswordField(DomNodeList attributes) {
		super(attributes);
	}

	public boolean isMustInput() {
		Object o = getAttribute(MUST_INPUT_KEY);
		return o == null ? MUST_INPUT_DEFAULT : ((Boolean) o).booleanValue();
	}

	public void setMustInput(boolean mustInput) {
		if (mustInput == MUST_INPUT_DEFAULT) {
			updateValue(MUST_INPUT_KEY, MUST_INPUT_DEFAULT);
		} else {
			putValue(MUST_INPUT_KEY, mustInput);
		}
	}

	public boolean isPassword() {
		Object o = getAttribute(PASSWORD_KEY);
		return o == null ? PASSWORD_DEFAULT : ((Boolean) o).booleanValue();
	}

	public void setPassword(boolean password) {
		if (password == PASSWORD_DEFAULT) {
			updateValue(PASSWORD_KEY, PASSWORD_DEFAULT);
		} else {
			putValue(PASSWORD_KEY, password);
		}
	}

	@Override
	public boolean validateValue(Object key, Object value) {
		if (super.validateValue(key, value)) {
			return true;
		}
		// Once TextStyle has declined, returns true only when the value equals its key's default
		// false; other keys give false, and non-numeric key text throws.
		switch (Integer.parseInt(key.toString())) {
		case MUST_INPUT_KEY:
			return value.equals(MUST_INPUT_DEFAULT);
		case PASSWORD_KEY:
			return value.equals(PASSWORD_DEFAULT);
		default:
			return false;
		}
	}
}
