/*
 * Passes 17 to FieldBase and leaves updateField empty, so updating it changes nothing.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

public class PlaceholderField17 extends FieldBase {
	public PlaceholderField17(){
		super(17);
	}

	@Override
	public void updateField(WPDocument doc, ActionContext ac) {
	}

}
