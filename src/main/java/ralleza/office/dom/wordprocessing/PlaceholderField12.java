/*
 * Passes 12 to FieldBase and leaves updateField empty, so updating it changes nothing.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

public class PlaceholderField12 extends FieldBase {
	public PlaceholderField12(){
		super(12);
	}

	@Override
	public void updateField(WPDocument doc, ActionContext ac) {
	}

}
