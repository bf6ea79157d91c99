/*
 * Passes 24 to FieldBase and leaves updateField empty, so updating it changes nothing.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

public class PlaceholderField24 extends FieldBase {
	
	public PlaceholderField24() {
		super(24);
	}

	@Override
	public void updateField(WPDocument doc, ActionContext ac) {
	}

}
