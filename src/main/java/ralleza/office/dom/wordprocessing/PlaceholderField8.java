package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

/**
 * Field type 8 with no update behaviour.
 */
public class PlaceholderField8 extends FieldBase {
	public PlaceholderField8(){
		super(8);
	}

	/**
	 * Updating this field does nothing and records no action.
	 */
	@Override
	public void updateField(WPDocument doc, ActionContext ac) {
	}

}
