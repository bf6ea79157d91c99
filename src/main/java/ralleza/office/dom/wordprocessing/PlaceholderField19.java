/*
 * Passes 19 to FieldBase and leaves updateField empty, so updating it changes nothing.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

public class PlaceholderField19 extends FieldBase {
	
	public PlaceholderField19() {
		super(19);
	}

	@Override
	public void updateField(WPDocument doc, ActionContext ac) {
	}

}
